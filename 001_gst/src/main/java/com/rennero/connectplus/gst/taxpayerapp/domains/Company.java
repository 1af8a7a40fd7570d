/*
 * Maps one company row from view_tfa_company_hdr, keyed by company_id, with its name and country.
 * Id, name and country carry the Identity JSON view, so they can be serialized when a user's
 * companies are written under that view. The numeric country code carries no view.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.converters.CountryConverter;
import com.rennero.connectplus.gst.taxpayerapp.models.Country;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "view_tfa_company_hdr")
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"id", "name", "countryCode" ,"countryName"})}))
@NoArgsConstructor @Getter  @Setter
public class Company {
    @JsonView(Views.Identity.class)
    @Id @Column(name = "company_id") private Long id;

    @JsonView(Views.Identity.class)
    @Column(name = "company_name") private String name;

    @Column(name = "country_code") private Integer countryCode;

    // CountryConverter turns the country_name text into a Country value when reading and back into
    // text when writing.
    @Column(name = "country_name")
    @JsonView(Views.Identity.class)
    @Convert(converter = CountryConverter.class)
    private Country countryName;

}
