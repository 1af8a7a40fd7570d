/*
 * Countries with display names. fromCountryName maps a name back while ignoring case, so "united
 * arab emirates" gives UAE, and it throws IllegalArgumentException for an unknown or null name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public enum Country {
    INDIA("India"), UAE("United Arab Emirates");
    @Getter
    private String countryName;

    public static Country fromCountryName(String countryName) {
        return Arrays.stream(values())
            .filter(country -> country.getCountryName().equalsIgnoreCase(countryName))
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException(String.format("Invalid Country %s", countryName)));
    }
}
