/*
 * Lets a document expose its tax amounts and place of supply. Default methods then read the
 * company settings from the current client context to decide whether the supply crosses state
 * lines.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.math.BigDecimal;

public interface TaxDetailsProvider {
  BigDecimal getIgstAmount();

  BigDecimal getSgstAmount();

  BigDecimal getCgstAmount();

  Integer getPlaceOfSupply();

  Long getCompanyId();

  default GSTSettingsView getCompanySetting() {
    return ContextHolder.getClientContext().getGstSettingsView();
  }

  default Integer getHomeStateCode() {
    GSTSettingsView companySetting = getCompanySetting();
    return (companySetting != null) ? companySetting.getStateCode() : null;
  }

  /**
   * True only when the home state is known, the place of supply is positive and the two differ.
   * With home state 27, place 29 counts as inter-state; place 27, 0 or null does not.
   */
  default boolean isInterStateSupply() {
    return (getHomeStateCode() != null) && isValidPlaceOfSupply() && !getPlaceOfSupply().equals(getHomeStateCode());
  }

  default boolean isValidPlaceOfSupply() {
    return (getPlaceOfSupply() != null) && (getPlaceOfSupply() > 0);
  }
}
