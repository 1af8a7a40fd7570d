/*
 * Checks the static code lookups of the filing enums and the field-level Jackson serializers and
 * deserializers that write each value in the form the filing output expects. The first test calls
 * the lookup and format helpers directly with known and unknown codes. The second fills one Forms
 * object, writes it with a plain ObjectMapper and checks each key of the result. The third parses
 * a JSON string into Read. The shared mapper keeps no per-test state, so the tests do not depend
 * on each other's order.
 */
package com.rennero.connectplus.gst.taxpayerapp.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportFilingReport;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;
import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Code lookups of the enums and the JSON forms the portal, the offline tool and the UI read. */
class CodesAndJsonFormsTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void enumsAreFoundByTheirCodesAndUnknownCodesAreRefused() {
        // Code 37 maps to a constant and 38 throws, so the lookup has no fallback; formatForGST
        // gives a two-digit zero-padded code and the state name, and an empty string for -1 and 0
        // instead of throwing.
        assertEquals(PlaceOfSupply.ANDHRA_PRADESH_NEW, PlaceOfSupply.parseFromCode(37));
        assertThrows(RuntimeException.class, () -> PlaceOfSupply.parseFromCode(38));
        assertEquals("07-Delhi", PlaceOfSupply.formatForGST("7"));
        assertEquals("97-Other Territory", PlaceOfSupply.formatForGST("97"));
        assertEquals("", PlaceOfSupply.formatForGST("-1"));
        assertEquals("", PlaceOfSupply.formatForGST("0"));
        // Only positive codes are padded: 7 becomes "07", while -1 is returned unchanged as "-1".
        assertEquals("07", PlaceOfSupply.formatePlaceOfSupplyCode(7));
        assertEquals("-1", PlaceOfSupply.formatePlaceOfSupplyCode(-1));

        assertEquals(DocIssueType.DELIVERY_CHALLAN_IN_CASES_OTHER_THAN_BY_WAY_OF_SUPPLY, DocIssueType.fromDocIssueTypeNo(12));
        assertThrows(RuntimeException.class, () -> DocIssueType.fromDocIssueTypeNo(13));

        // Descriptions must match exactly: "Intra State" is found, but the short code "INTRA" is
        // refused, and SupplyType likewise refuses "INTRAB2C" as a description.
        assertEquals(FilingSupplyType.INTRA_STATE, FilingSupplyType.fromDescription("Intra State"));
        assertThrows(RuntimeException.class, () -> FilingSupplyType.fromDescription("INTRA"));
        assertEquals(SupplyType.LOCAL_SUPPLIES_TO_UNREGISTERED_PERSONS,
                SupplyType.fromDescription("Intra-State supplies to unregistered persons"));
        assertThrows(RuntimeException.class, () -> SupplyType.fromDescription("INTRAB2C"));

        // The reason description includes its numeric prefix, and without the prefix the lookup
        // throws; formatForGST takes the constant name, and safeValueOf answers null for null
        // instead of throwing.
        assertEquals(CreditDebitReason.CHANGE_IN_POS, CreditDebitReason.fromDescription("05-Change in POS"));
        assertThrows(RuntimeException.class, () -> CreditDebitReason.fromDescription("Change in POS"));
        assertEquals("07-Others", CreditDebitReason.formatForGST("OTHERS"));
        assertNull(CreditDebitReason.safeValueOf(null));

        // Matching is expected to ignore case ("b2bUr" finds B2BUR); an unlisted report fails with
        // IllegalArgumentException in particular.
        assertEquals(ExportFilingReport.B2BUR, ExportFilingReport.fromValue("b2bUr"));
        assertThrows(IllegalArgumentException.class, () -> ExportFilingReport.fromValue("b2cs"));
    }

    /**
     * One field per serializer, so each output form is checked under its own key; the field names
     * are the JSON keys asserted below.
     */
    static class Forms {
        @JsonSerialize(using = BooleanSerializer.class) public Boolean reverseCharge;
        @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class) public BigDecimal text;
        @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class) public BigDecimal number;
        @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class) public BigDecimal amount;
        @JsonSerialize(using = ApplicableTaxRateSerializer.class) public BigDecimal diffPercent;
        @JsonSerialize(using = PlaceOfSupplySerializer.class) public Integer placeOfSupply;
        @JsonSerialize(using = GSTR1JsonPlaceOfSupplyParser.class) public Integer pos;
        @JsonSerialize(using = ItemRateCodeSerailizer.class) public Integer rateCode;
        @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class) public Date portalDate;
        @JsonSerialize(using = DateWithoutTimeSerializer.class) public Date uiDate;
        @JsonSerialize(using = EwayTimeSerializer.class) public Date ewayDate;
        @JsonSerialize(using = RemoveSpecialCharactersSerializer.class) public String desc;
        @JsonSerialize(using = FilingSupplyTypeCodeSerializer.class) public FilingSupplyType splyTy;
        @JsonSerialize(using = InwardSupplyTypeSerializer.class) public FilingSupplyType supplyType;
        @JsonSerialize(using = SupplyTypeCodeSerializer.class) public SupplyType nilType;
        @JsonSerialize(using = InvoiceTypeSerializer.class) public InvoiceType invoiceType;
        @JsonSerialize(using = DocIssueTypeSerializer.class) public DocIssueType docType;
        @JsonSerialize(using = CreditDebitReasonSerializer.class) public CreditDebitReason reason;
    }

    @Test
    void valuesAreWrittenInTheirFiledForms() throws Exception {
        Forms forms = new Forms();
        forms.reverseCharge = true;
        // 2.345 must come out as the text "2.35", so the half is rounded up rather than to even,
        // which would give 2.34.
        forms.text = new BigDecimal("2.345");
        // 12.5 must be written as the number token 12.50, which a parsed JsonNode would read back
        // as 12.5, so the check further down searches the raw string instead.
        forms.number = new BigDecimal("12.5");
        forms.amount = new BigDecimal("2.345");
        // 65 is written as 0.65, the percentage divided by 100.
        forms.diffPercent = new BigDecimal("65");
        forms.placeOfSupply = 7;
        forms.pos = 7;
        // Rate code 18 is expected as 1801, and 7 (in the second round) as JSON null.
        forms.rateCode = 18;
        // One instant feeds three date serializers, built at local midnight in the system zone so
        // the date-only output is 1 Feb 2019 in any zone; the patterns differ: dd-MM-yyyy,
        // yyyy-MM-dd and dd/MM/yyyy.
        forms.portalDate = forms.uiDate = forms.ewayDate =
                Date.from(LocalDate.of(2019, 2, 1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // '&' and '-' become spaces while ':' is kept, so "Rice & Dal" turns into "Rice" plus
        // three spaces and "Dal", and "5kg-bag" into "5kg bag".
        forms.desc = "Rice & Dal: 5kg-bag";
        // The same enum value goes through two serializers: the code form "INTER" and the
        // description "Inter State".
        forms.splyTy = forms.supplyType = FilingSupplyType.INTER_STATE;
        forms.nilType = SupplyType.INTERSTATE_SUPPLIES_TO_REGISTERED_PERSONS;
        forms.invoiceType = InvoiceType.SEWP;
        forms.docType = DocIssueType.REFUND_VOUCHER;
        forms.reason = CreditDebitReason.SALES_RETURN;
        // Written to a string first so the exact number token of "number" can be inspected, then
        // parsed for the other keys.
        String written = mapper.writeValueAsString(forms);
        JsonNode json = mapper.readTree(written);

        assertEquals("Y", json.get("reverseCharge").textValue());
        assertEquals("2.35", json.get("text").textValue());
        assertTrue(written.contains("\"number\":12.50"), written);
        assertEquals(2.35, json.get("amount").doubleValue());
        assertEquals(0.65, json.get("diffPercent").doubleValue());
        assertEquals("07-Delhi", json.get("placeOfSupply").textValue());
        assertEquals("07", json.get("pos").textValue());
        assertEquals(1801, json.get("rateCode").intValue());
        assertEquals("01-02-2019", json.get("portalDate").textValue());
        assertEquals("2019-02-01", json.get("uiDate").textValue());
        assertEquals("01/02/2019", json.get("ewayDate").textValue());
        assertEquals("Rice   Dal: 5kg bag", json.get("desc").textValue());
        assertEquals("INTER", json.get("splyTy").textValue());
        assertEquals("Inter State", json.get("supplyType").textValue());
        assertEquals("INTRB2B", json.get("nilType").textValue());
        assertEquals("SEZ supplies with payment", json.get("invoiceType").textValue());
        assertEquals("Refund voucher", json.get("docType").textValue());
        assertEquals("Sales Return", json.get("reason").textValue());

        // The second round reuses the object and changes only the fields whose other branch is
        // checked; valueToTree skips the string step.
        forms.reverseCharge = false;
        forms.placeOfSupply = forms.pos = 33;
        forms.rateCode = 7;
        json = mapper.valueToTree(forms);
        assertEquals("N", json.get("reverseCharge").textValue());
        assertEquals("33-Tamil Nadu", json.get("placeOfSupply").textValue());
        assertEquals("33", json.get("pos").textValue());
        assertTrue(json.get("rateCode").isNull());
        // Place of supply 0 is written as an empty string, as formatForGST("0") gives above.
        forms.placeOfSupply = 0;
        assertEquals("", mapper.valueToTree(forms).get("placeOfSupply").textValue());
    }

    /**
     * Holds only the deserializers, read back from a JSON string.
     */
    static class Read {
        @JsonDeserialize(using = BooleanDeserializer.class) public Boolean flag;
        @JsonDeserialize(using = DateWithoutTimeDeserializer.class) public Date date;
        @JsonDeserialize(using = CreditDebitReasonDeSerializer.class) public CreditDebitReason reason;
    }

    @Test
    void portalFormsAreReadBack() throws Exception {
        // The date "2019-02-01" is read as local midnight in the system zone, so it is compared as
        // an instant with one built the same way.
        Read read = mapper.readValue("{\"flag\":\"Y\",\"date\":\"2019-02-01\",\"reason\":\"02-Post Sale Discount\"}", Read.class);
        assertEquals(true, read.flag);
        assertEquals(LocalDate.of(2019, 2, 1).atStartOfDay(ZoneId.systemDefault()).toInstant(), read.date.toInstant());
        assertEquals(CreditDebitReason.POST_SALE_DISCOUNT, read.reason);
        assertEquals(false, mapper.readValue("{\"flag\":\"N\"}", Read.class).flag);
        // Case matters: "y" makes readValue throw, while "Y" and "N" are read.
        assertThrows(Exception.class, () -> mapper.readValue("{\"flag\":\"y\"}", Read.class));
    }
}
