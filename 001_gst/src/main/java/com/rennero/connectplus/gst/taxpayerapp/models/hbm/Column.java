package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Meta information about one column of a GST database table, as read from views/*.yml.
 */
@Getter
@Setter
@ToString
public class Column {

  /**
   * Property name in the entity; queries select and filter by it, and results are keyed by it.
   */
  private String name;

  /**
   * Column name in database
   */
  private String columnName;

  /**
   * Hibernate type of the column, e.g. string, long, big_decimal, date.
   */
  private String dataType;

  /**
   * Whether the column is part of the composite id.
   */
  private boolean key;

  /**
   * Tags of the queries that select this column, e.g. the table's default tag, "export" or
   * "totalSum".
   */
  private List<String> tags = new ArrayList<>();

  /**
   * The hbm property element for this column.
   */
  public Property getProperty() {
    // Key and tags stay out of the property element; dataType is written as given, so it must be a
    // Hibernate type name.
    return new Property(name, dataType, columnName);
  }
}
