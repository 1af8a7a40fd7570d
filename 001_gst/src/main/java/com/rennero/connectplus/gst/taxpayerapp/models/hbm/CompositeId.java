/*
 * Holds the key columns of a table as key-property entries for the JAXB-written mapping XML.
 * from() keeps only columns whose isKey() is true, in list order, and copies each one's name, data
 * type and column name into a KeyProperty.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class CompositeId {

  List<KeyProperty> keyPropertyList;

  public static CompositeId from(List<Column> columns) {
    // The columns list must not be null. If no column is a key, the result is an empty list, not
    // null.
    List<KeyProperty> keyProperties = columns.stream().filter(Column::isKey)
        .map(keyColumn -> new KeyProperty(keyColumn.getName(), keyColumn.getDataType(), keyColumn
            .getColumnName())).collect(Collectors.toList());

    return new CompositeId(keyProperties);
  }

  @XmlElement(name = "key-property")
  public List<KeyProperty> getKeyPropertyList() {
    return keyPropertyList;
  }
}
