/*
 * JPA attribute converter that stores a Country as its country name and maps a stored name back
 * through Country.fromCountryName.
 */
package com.rennero.connectplus.gst.taxpayerapp.converters;

import com.rennero.connectplus.gst.taxpayerapp.models.Country;

import javax.persistence.AttributeConverter;

public class CountryConverter implements AttributeConverter<Country, String> {
    @Override
    public String convertToDatabaseColumn(Country country) {
        return country.getCountryName();
    }

    @Override
    public Country convertToEntityAttribute(String countryName) {
        return Country.fromCountryName(countryName);
    }
}
