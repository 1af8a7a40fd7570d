/*
 * Holds one analytics entry, made of a category string, a date and a list of SubValues, set once
 * through the constructor and read back through getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.sam;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import java.beans.ConstructorProperties;
import java.util.List;

public class Analytics {
  @Key
  String category;

  @Key
  @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING, timezone = "IST")
  DateTime date;

  @Key
  List<SubValues> subvalues;

  @ConstructorProperties({"category", "date", "subvalues"})
  public Analytics(String category, DateTime date, List<SubValues> subvalues) {
    this.category = category;
    this.date = date;
    this.subvalues = subvalues;
  }

  public String getCategory() {
    return category;
  }

  public DateTime getDate() {
    return date;
  }

  public List<SubValues> getSubvalues() {
    return subvalues;
  }
}
