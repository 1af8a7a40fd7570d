/*
 * Carries one page of results: the items on that page, the number of pages, the total item count
 * across all pages and this page's index. The annotated constructor lets a deserializer bind all
 * four properties by name, and the empty constructor leaves them null. There are no setters, so
 * the getters return whatever the constructor received.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.util.List;

public class Paged<T> {

  /**
   * All four fields list the same fifteen JSON views, so serializing a page under any of them
   * emits every paging field together. A view added to one field must be added to the other three,
   * or that view will carry only part of the page.
   */
  @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class, Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class, Views.B2BInwardSupplies.class, Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,Views.GSTR2aB2BInwardSupplies.class,Views.GSTR2aReturns.class,
          Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class, Views.GSTR4UnregCreditDebitNoteView.class})
  private List<T> items;
  /**
   * An Integer, like pageIndex, whereas totalItemCount is a Long.
   */
  @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class, Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class, Views.B2BInwardSupplies.class, Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,Views.GSTR2aB2BInwardSupplies.class,Views.GSTR2aReturns.class,
          Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class, Views.GSTR4UnregCreditDebitNoteView.class})
  private Integer pageCount;
  /**
   * A Long, so a total beyond Integer.MAX_VALUE (2,147,483,647) still fits. Because items holds
   * only the current page, items.size() can be smaller than this total.
   */
  @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class, Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class, Views.B2BInwardSupplies.class, Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,Views.GSTR2aB2BInwardSupplies.class,Views.GSTR2aReturns.class,
          Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class, Views.GSTR4UnregCreditDebitNoteView.class})
  private Long totalItemCount;
  /**
   * This page's position among pageCount pages; the class does not check that it lies within that
   * range.
   */
  @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class, Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class, Views.B2BInwardSupplies.class, Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,Views.GSTR2aB2BInwardSupplies.class,Views.GSTR2aReturns.class,
          Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class, Views.GSTR4UnregCreditDebitNoteView.class})
  private Integer pageIndex;

  /**
   * The names are listed in parameter order so a bean-aware deserializer passes items, pageCount,
   * totalItemCount and pageIndex to the right slots. Reordering the parameters without updating
   * this list would bind values to the wrong fields.
   */
  @ConstructorProperties({"items", "pageCount", "totalItemCount", "pageIndex"})
  public Paged(List<T> items, Integer pageCount, Long totalItemCount, Integer pageIndex) {
    this.items = items;
    this.pageCount = pageCount;
    this.totalItemCount = totalItemCount;
    this.pageIndex = pageIndex;
  }

  /**
   * Leaves all four fields null, and the getters then return null.
   */
  public Paged() {
  }

  /**
   * Returns the stored list reference, so changes made through it show up in this page.
   */
  public List<T> getItems() {
    return items;
  }

  public Integer getPageCount() {
    return pageCount;
  }

  public Long getTotalItemCount() {
    return totalItemCount;
  }

  public Integer getPageIndex() {
    return pageIndex;
  }
}
