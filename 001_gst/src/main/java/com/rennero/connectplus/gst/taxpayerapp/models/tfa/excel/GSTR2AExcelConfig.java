/*
 * Defines, as a Spring component, two fixed column layouts that turn GSTR2aInwardSupplies and
 * GSTR2aReturns objects into spreadsheet rows on the sheets named b2b and return. Each layout is a
 * TemplateExcelConfig whose map sends a zero-based column index to an ExcelCellDataProviderConfig:
 * a getter pulls the value from the object, then its conversion reshapes it before it reaches the
 * cell. Dates use DateConversion with the pattern dd-MMM-yyyy, coded fields pass through dedicated
 * conversions, and amounts and rates use ExcelBigDecimalDecimalDigitsConversion with Double as the
 * declared output type. Both layouts are built in field initializers when the instance is
 * constructed and are reachable only through their getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.DateConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelBigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1ReverseChargeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelPlaceOfSupplyConversion;

import java.util.HashMap;

import lombok.Getter;

import org.springframework.stereotype.Component;

@Component
public class GSTR2AExcelConfig {

    /**
     * Layout for the b2b sheet. The double-brace block is an anonymous HashMap subclass whose
     * initializer fills the map; each key must stay unique, because a repeated put silently
     * replaces the earlier column, and renumbering a key moves that field to a different column.
     */
    @Getter
    private final TemplateExcelConfig<GSTR2aInwardSupplies> b2bGSTR2AConfig = new TemplateExcelConfig<GSTR2aInwardSupplies>("b2b", 1, 20_000, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aInwardSupplies>>() {
        {
            // Columns 0 to 2 pass no conversion, so the two-argument constructor applies the
            // identity default and the getter's value is written as is.
            put(0, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getSupplierGstin, String.class));
            put(1, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getSupplierName, String.class));
            put(2, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getInvoiceNumber, String.class));
            // The date is turned into text with the given pattern, which is why its declared
            // output type is String rather than a date class.
            put(3, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
            // Place of supply, reverse charge and invoice type each go through their own
            // conversion but still declare String output.
            put(4, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getPlaceOfSupply, String.class, new ExcelPlaceOfSupplyConversion()));
            put(5, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getReverseCharge, String.class, new ExcelGSTR1ReverseChargeConversion()));
            put(6, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getInvoiceType, String.class, new ExcelInvoiceTypeConversion()));
            // From here through column 13, every value is numeric, passed through the same
            // decimal-digits conversion and declared as Double.
            put(7, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getInvoiceValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(8, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(9, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(10, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(11, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(12, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(13, new ExcelCellDataProviderConfig<>(GSTR2aInwardSupplies::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
        }
    }, null);


    /**
     * Layout for the return sheet, keyed the same way; it has 12 columns, 0 to 11, against 14 for
     * b2b, since it carries credit note fields and a single return amount instead of invoice type,
     * place of supply and invoice values.
     */
    @Getter
    private final TemplateExcelConfig<GSTR2aReturns> returnGSTR2AConfig = new TemplateExcelConfig<GSTR2aReturns>("return", 1, 20_000, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReturns>>() {
        {
            // Columns 0 and 1 match b2b, identifying the supplier by GSTIN and name.
            put(0, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getSupplierGstin, String.class));
            put(1, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getSupplierName, String.class));
            // The credit note number and date come before the invoice number and date, and both
            // dates use the same dd-MMM-yyyy pattern as b2b.
            put(2, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getCreditNoteNumber, String.class));
            put(3, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getCreditNoteDate, String.class, new DateConversion("dd-MMM-yyyy")));
            put(4, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getInvoiceNumber, String.class));
            put(5, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
            // Return amount, rate and the four tax amounts use the same decimal-digits conversion
            // and Double output type as the b2b amounts.
            put(6, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getReturnAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(7, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(8, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(9, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(10, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            put(11, new ExcelCellDataProviderConfig<>(GSTR2aReturns::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
        }
    }, null);
}
