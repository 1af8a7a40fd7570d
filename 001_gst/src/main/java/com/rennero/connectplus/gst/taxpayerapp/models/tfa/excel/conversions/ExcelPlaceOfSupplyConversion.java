/*
 * Turns a numeric place-of-supply code into a label that joins the code and its PlaceOfSupply
 * name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;

import static java.lang.String.format;

public class ExcelPlaceOfSupplyConversion implements ExcelCellConversion<Integer, String> {
    @Override
    public String convert(Integer input) {
        PlaceOfSupply placeOfSupply = PlaceOfSupply.parseFromCode(input);
        // %02d zero-pads the code to two digits, so code 7 gives 07, followed by a hyphen and the
        // name.
        return format("%02d-%s", placeOfSupply.getCode(), placeOfSupply.getName());
    }
}
