/*
 * Unit tests build an EwayHeader in memory and read back the names of its validation errors. Each
 * test varies one field of a bill that starts with no errors. They cover the format-wide error
 * flag, the vehicle number and type patterns, code ranges and the transport-mode message. They
 * also cover the order of header and item errors, and that a bill without items is an error.
 */
package com.rennero.connectplus.gst.ewaybill;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.ewaybill.dto.EwayFormat;
import com.rennero.connectplus.gst.ewaybill.models.TestEwayDtl;
import com.rennero.connectplus.gst.ewaybill.models.TestEwayHdr;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The rules an e-way bill is checked by before it is converted (bean validation of the header and its items);
 * the GSTIN, pin and HSN code constraints alone are in rules/ValidatorsTest.
 */
class EwayValidationTest {

    private static final String SELLER = "33AAACR1234A1ZA";

    private static EwayHeader bill(String... hsnCodes) {
        // Every item shares bill 501, company 700 and SALE with the header; get(0) takes the first
        // header the builder returns.
        List<TestEwayDtl> items = Stream.of(hsnCodes).map(hsn -> new TestEwayDtl(1, 1, 501, hsn, 700L, "SALE")).collect(toList());
        return TestEwayHdr.build(new TestEwayHdr(1, 501, SELLER, 1, SELLER, "600001", 33, "29AABCT5678B1Z6", "560001", 29,
                1, "TN01AB1234", 700L, 33, 29, "R", "8471", items, "SALE")).get(0);
    }

    private static List<String> errors(EwayHeader bill) {
        return bill.errors().stream().map(ValidationError::getName).collect(toList());
    }

    private static List<String> errorsWith(Consumer<EwayHeader> change) {
        // This one-item bill has no errors of its own, so the list holds only errors caused by the
        // change.
        EwayHeader bill = bill("8471");
        change.accept(bill);
        return errors(bill);
    }

    @Test
    void theFormatHasErrorsAsSoonAsOneBillHas() {
        EwayHeader good = bill("8471", "847160");
        assertEquals(List.of(), errors(good));
        assertFalse(new EwayFormat(List.of(good)).hasErrors());
        assertFalse(new EwayFormat(List.of()).hasErrors());
        // One bill with HSN code 84A1 is enough to flag the whole format.
        assertTrue(new EwayFormat(List.of(good, bill("84A1"))).hasErrors());
    }

    @Test
    void vehicleNumberMayBeEmptyOtherwiseNeedsAStateCodeAndTheFormat() {
        // An empty vehicle number passes while null fails, as the bad list below shows.
        for (String ok : new String[]{"", "KA01ABC1234"}) {
            assertEquals(List.of(), errorsWith(b -> b.setVehicleNo(ok)), ok);
        }
        for (String bad : new String[]{null, "T", "XX01AB1234", "TN01AB12", "tn01ab1234"}) {
            assertEquals(List.of("vehicleNo"), errorsWith(b -> b.setVehicleNo(bad)), bad);
        }
    }

    @Test
    void vehicleTypeIsROrOdcOrEmpty() {
        for (String ok : new String[]{"ODC", ""}) {
            assertEquals(List.of(), errorsWith(b -> b.setVehicleType(ok)), ok);
        }
        // Lower-case r is rejected, so the check is case-sensitive.
        for (String bad : new String[]{null, "r", "ROAD"}) {
            assertEquals(List.of("vehicleType"), errorsWith(b -> b.setVehicleType(bad)), bad);
        }
    }

    @Test
    void codesOutsideTheirRangesAndAMissingTransportModeAreErrors() {
        // 13, 0 and 37 each fall outside their field's accepted range, and each yields one error
        // named after the field.
        assertEquals(List.of("subSupplyType"), errorsWith(b -> b.setSubSupplyType(13)));
        assertEquals(List.of("transType"), errorsWith(b -> b.setTransType(0)));
        assertEquals(List.of("actualToStateCode"), errorsWith(b -> b.setActualToStateCode(37)));
        EwayHeader noMode = bill("8471");
        noMode.setTransMode(null);
        // The missing transport mode is checked by message text rather than by field name.
        assertTrue(noMode.errors().get(0).getMessage().contains("update transportation mode"));
    }

    @Test
    void itemErrorsFollowTheHeaderErrorsAndABillNeedsItems() {
        // Of the three items, 8471 is valid while the nine-digit code and the empty code are not.
        // With the bad pin, the header error comes first, then the two item errors.
        EwayHeader bill = bill("8471", "123456789", "");
        bill.setFromPincode("60001");
        assertEquals(List.of("fromPincode", "hsnCode", "hsnCode"), errors(bill));
        // bill() with no codes gives an empty item list, reported under itemList.
        assertEquals(List.of("itemList"), errors(bill()));
    }
}
