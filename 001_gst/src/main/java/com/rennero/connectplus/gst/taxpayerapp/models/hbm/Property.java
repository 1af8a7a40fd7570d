package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import javax.xml.bind.annotation.XmlAttribute;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JAXB-bound property element of a Hibernate mapping: entity property name, Hibernate type and
 * table column, all written as attributes.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class Property {

  String name;
  String type;
  String column;

  /**
   * JAXB binds these getters as attributes; the package-private fields are not bound.
   */
  @XmlAttribute(name = "name")
  public String getName() {
    return name;
  }

  @XmlAttribute(name = "type")
  public String getType() {
    return type;
  }

  @XmlAttribute(name = "column")
  public String getColumn() {
    return column;
  }
}
