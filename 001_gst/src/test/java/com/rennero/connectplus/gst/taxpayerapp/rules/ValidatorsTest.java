/*
 * Runs javax.validation's default validator against single property values of annotated domain
 * classes without building whole objects. errors collects the refusal messages, and assertValid
 * checks that every given value gets the same outcome. The tax-rate test starts a small Spring
 * context because the rate constraints are checked against the CGST, SGST and IGST services, and
 * it puts the previous context back afterwards.
 */
package com.rennero.connectplus.gst.taxpayerapp.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennero.connectplus.gst.ewaybill.domains.EwayDetail;
import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.services.ApplicationContextProvider;
import com.rennero.connectplus.gst.taxpayerapp.services.CGSTService;
import com.rennero.connectplus.gst.taxpayerapp.services.IGSTService;
import com.rennero.connectplus.gst.taxpayerapp.services.SGSTService;

import java.math.BigDecimal;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The constraints as javax.validation applies them to the annotated domain fields. */
class ValidatorsTest {

    /**
     * A GSTIN the checksum rule accepts; changing its last character to W makes it fail.
     */
    private static final String GSTIN = "27AAPFU0939F1ZV";

    /**
     * JUnit creates a new test instance per method, so each test gets its own validator.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /** The messages of the custom constraints (not @NotNull) that refuse the value. */
    private Set<String> errors(Class<?> type, String property, Object value) {
        // Since only messages containing "null" are dropped, a null value counts as invalid only
        // when a custom constraint refuses it, as customerGstIn does below.
        return validator.validateValue(type, property, value).stream().map(ConstraintViolation::getMessage)
                .filter(message -> !message.contains("null")).collect(Collectors.toSet());
    }

    private void assertValid(boolean valid, Class<?> type, String property, Object... values) {
        for (Object value : values) {
            // The message names the property and value, so the failing one among several values
            // can be identified.
            assertEquals(valid, errors(type, property, value).isEmpty(), property + " = " + value);
        }
    }

    @Test
    void gstinMustCarryItsChecksumUnlessExcludedOrSkipped() {
        // customerGstIn needs a valid checksum, uppercase and 15 characters; "URP", empty and null
        // are refused, and "X" gives exactly the message "Invalid GSTIN".
        assertValid(true, B2BExportB2CLOutwardSupplies.class, "customerGstIn", GSTIN);
        assertValid(false, B2BExportB2CLOutwardSupplies.class, "customerGstIn",
                "27AAPFU0939F1ZW", "27aapfu0939f1zv", "27AAPFU0939F1Z", "URP", "", null);
        assertEquals(Set.of("Invalid GSTIN"), errors(B2BExportB2CLOutwardSupplies.class, "customerGstIn", "X"));
        // ecommerceGstIn is optional (null and empty pass), but a filled-in value must still pass
        // the checksum.
        assertValid(true, B2BExportB2CLOutwardSupplies.class, "ecommerceGstIn", null, "", GSTIN);
        assertValid(false, B2BExportB2CLOutwardSupplies.class, "ecommerceGstIn", "27AAPFU0939F1ZW");
        // EwayHeader.toGstin accepts "URP" in any case, while fromGstin refuses it.
        assertValid(true, EwayHeader.class, "toGstin", "URP", "urp", GSTIN);
        assertValid(false, EwayHeader.class, "toGstin", "URD", null);
        assertValid(false, EwayHeader.class, "fromGstin", "URP");
    }

    @Test
    void lengthPinAndHsnCodeRules() {
        // Shipping bill numbers take 3 to 7 characters, PIN codes exactly 6, and HSN codes 4 to 8
        // digits with no spaces or letters.
        assertValid(true, B2BExportB2CLOutwardSupplies.class, "shippingBillNo", "123", "1234567");
        assertValid(false, B2BExportB2CLOutwardSupplies.class, "shippingBillNo", "12", "12345678", "", null);
        assertValid(true, EwayHeader.class, "toPincode", "560001");
        assertValid(false, EwayHeader.class, "toPincode", "56000", "5600011", "", null);
        assertValid(true, EwayDetail.class, "hsnCode", "1006", "10063010");
        assertValid(false, EwayDetail.class, "hsnCode", "100630101", "10 06", "1006A", "", null);
        assertEquals(Set.of("Invalid Main Hsn Code"), errors(EwayHeader.class, "mainHsnCode", "X"));
    }

    @Test
    void taxPercentagesMustBeOneOfTheGstRates() {
        // Saved so that later tests see the same context as before this one.
        ApplicationContext previous = ApplicationContextProvider.getApplicationContext();
        // Try-with-resources closes this context; the provider is registered alongside the three
        // rate services the constraints are checked against.
        try (AnnotationConfigApplicationContext rates = new AnnotationConfigApplicationContext(
                ApplicationContextProvider.class, CGSTService.class, SGSTService.class, IGSTService.class)) {
            Class<?> type = B2BExportB2CLOutwardSupplies.class;
            // Scale is ignored (9 and 9.00 both pass), 9.01 is refused, and null and zero pass.
            assertValid(true, type, "cgstPercentage", new BigDecimal("9"), new BigDecimal("9.00"),
                    new BigDecimal("0.125"), new BigDecimal("1.5"), BigDecimal.ZERO, null);
            // CGST and SGST accept half-rates such as 9, 2.50 and 14 but not full rates such as 18
            // or 28.
            assertValid(false, type, "cgstPercentage", new BigDecimal("18"), new BigDecimal("9.01"), new BigDecimal("5"));
            assertValid(true, type, "sgstPercentage", new BigDecimal("2.50"), new BigDecimal("14"), null);
            assertValid(false, type, "sgstPercentage", new BigDecimal("28"), new BigDecimal("0.25"));
            // IGST uses its own list: 18 and 28.0 pass, while the half-rates 9 and 0.125 are
            // refused.
            assertValid(true, type, "igstPercentage", new BigDecimal("18"), new BigDecimal("0.25"),
                    new BigDecimal("3"), new BigDecimal("28.0"), null);
            assertValid(false, type, "igstPercentage", new BigDecimal("9"), new BigDecimal("0.125"));
        } finally {
            // In finally, so even a failed assertion does not leave the closed context in the
            // provider.
            new ApplicationContextProvider().setApplicationContext(previous);
        }
    }
}
