/*
 * Checks that a unit formats as its code, a hyphen and its description, both upper case.
 */
package com.rennero.connectplus.gst.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UnitOfMeasureTest {

    @Test
    void formatsCodeAndDescriptionAndRefusesAnUnknownCode() {
        assertEquals("KGS-KILOGRAMS", UnitOfMeasure.KGS.formatForGST());
        assertEquals("NOS-NUMBERS", UnitOfMeasure.parseAndFormatForGST("NOS"));
        // Lookup by code is case-sensitive, so lower-case input is rejected.
        assertThrows(IllegalArgumentException.class, () -> UnitOfMeasure.parseAndFormatForGST("kgs"));
    }
}
