/*
 * JAXB model of one mapped class element. Annotations on the getters write entity-name and table
 * as XML attributes, and write the composite id and the property list as nested elements.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class HBMClass {

  String entityName;
  String table;
  CompositeId id;
  List<Property> propertyList;

  @XmlAttribute(name = "entity-name")
  public String getEntityName() {
    return entityName;
  }

  @XmlAttribute(name = "table")
  public String getTable() {
    return table;
  }

  @XmlElement(name = "composite-id")
  public CompositeId getId() {
    return id;
  }

  /**
   * With no wrapper annotation, each list entry becomes its own repeated property element directly
   * under the class element.
   */
  @XmlElement(name = "property")
  public List<Property> getPropertyList() {
    return propertyList;
  }
}
