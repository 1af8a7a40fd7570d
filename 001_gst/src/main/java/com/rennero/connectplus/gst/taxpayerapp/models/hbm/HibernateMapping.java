/*
 * Root element of the generated mapping XML, wrapping exactly one class element. JAXB needs the
 * no-arg constructor that Lombok adds here.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@XmlRootElement(name = "hibernate-mapping")
public class HibernateMapping {

  HBMClass className;


  @XmlElement(name = "class")
  public HBMClass getClassName() {
    return className;
  }
}
