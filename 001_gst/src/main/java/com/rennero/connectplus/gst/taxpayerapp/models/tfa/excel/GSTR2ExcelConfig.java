/*
 * Defines one sheet layout for each GSTR2 section: b2b, b2bur, cdnr, cdnur, exemp and hsnsum. Each
 * layout names its sheet and gives two row values. It maps each column index to a getter, a
 * declared cell type (String or Double) and an optional value conversion. It also lists summary
 * cells, each filled by a unique-count or unique-sum evaluator. The second constructor value is 4
 * in every layout, and every evaluator range starts at row 4 and ends at 4 plus the third value
 * minus one, so these numbers must change together.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.DateConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.EnumConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelBigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelFilingSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1PreGSTConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1ReverseChargeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelItcEligibleConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelNilRatedSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelPlaceOfSupplyConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelReasonConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelUQCConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators.UniqueCountEvaluator;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators.UniqueSumEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lombok.Getter;
import org.springframework.stereotype.Component;

/**
 * As a Spring component this class is built once per container by default. All six layouts are
 * created in field order during that construction, and none of the fields refers to another.
 */
@Component
public class GSTR2ExcelConfig {
    /**
     * Layout for the b2b sheet, read from B2BUnregInwardSupplies. It has 18 columns (0–17), each
     * map entry is an anonymous HashMap subclass filled in an instance initializer, and three
     * summary cells sit in row 2 over rows 4 to 20003.
     */
    @Getter
    private final TemplateExcelConfig<B2BUnregInwardSupplies> b2bConfig = new TemplateExcelConfig<>(
            "b2b",
            4,
            20000,
            new HashMap<Integer, ExcelCellDataProviderConfig<B2BUnregInwardSupplies>>() {{
                // The map key is the same column index that each CellPosition gives as its second
                // coordinate, so summary cells below point at these columns by number. Column 0
                // holds the supplier GSTIN as text.
                put(0, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getSupplierGstin, String.class));
                put(1, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceNumber, String.class));
                // The invoice date is declared as text and formatted by DateConversion with the
                // pattern dd-MMM-yyyy: a two-digit day, an abbreviated month name and a four-digit
                // year, separated by hyphens. Every date column in this class uses the same
                // pattern.
                put(2, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
                // Numeric columns pair ExcelBigDecimalDecimalDigitsConversion with Double.class,
                // so the cell is declared numeric rather than text. Every amount, rate and
                // quantity column below uses this same pairing.
                put(3, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(4, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getPlaceOfSupply, String.class, new ExcelPlaceOfSupplyConversion()));
                // Reverse charge (5) and invoice type (6) appear only in this sheet. b2bur puts
                // supply type at 5 instead, so from the tax rate onward its indices are one lower
                // than here, for example rate at 7 here and 6 there.
                put(5, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getReverseCharge, String.class, new ExcelGSTR1ReverseChargeConversion()));
                put(6, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceType, String.class, new ExcelInvoiceTypeConversion()));
                // The tax rate is followed by taxable value and the IGST, CGST, SGST and cess
                // amounts at 8–12. The summary cells read none of these columns.
                put(7, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(8, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(9, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(10, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(11, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(12, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                // ITC eligibility has its own conversion. Columns 14–17 then hold the availed ITC
                // amounts in the same IGST, CGST, SGST and cess order as the tax amounts at 9–12.
                put(13, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getItcEligibility, String.class, new ExcelItcEligibleConversion()));
                put(14, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(15, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(16, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(17, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            new ArrayList<FormulaCellConfig>() {{
                // Row 2, column 0 counts distinct supplier GSTINs in rows 4 to 20003. The end row
                // is 4 + 20000 − 1, so it must move if either row value in the constructor
                // changes.
                add(new FormulaCellConfig(
                        new CellPosition(2, 0),
                        new UniqueCountEvaluator(new CellPosition(4, 0), new CellPosition(20003, 0))
                ));
                // Row 2, column 1 counts distinct invoice numbers over the same rows.
                add(new FormulaCellConfig(
                        new CellPosition(2, 1),
                        new UniqueCountEvaluator(new CellPosition(4, 1), new CellPosition(20003, 1))
                ));
                // Row 2, column 3 sums invoice values from column 3. The trailing 1 equals the
                // index of this sheet's invoice-number column, and each other unique-sum here also
                // passes the index of its invoice- or note-number column.
                add(new FormulaCellConfig(
                        new CellPosition(2, 3),
                        new UniqueSumEvaluator(new CellPosition(4, 3), new CellPosition(20003, 3), 1)
                ));
            }});

    /**
     * Layout for b2bur, built from the same B2BUnregInwardSupplies type as b2b. It has 17 columns
     * (0–16), shows the supplier name in place of the GSTIN, and has no reverse-charge or
     * invoice-type columns.
     */
    @Getter
    private final TemplateExcelConfig<B2BUnregInwardSupplies> b2bUnRegConfig = new TemplateExcelConfig<>(
            "b2bur",
            4,
            20000,
            new HashMap<Integer, ExcelCellDataProviderConfig<B2BUnregInwardSupplies>>() {{
                // Supplier name takes column 0, and no summary cell counts this column, unlike the
                // GSTIN column in b2b.
                put(0, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getSupplierName, String.class));
                put(1, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceNumber, String.class));
                put(2, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
                put(3, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getInvoiceValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(4, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getPlaceOfSupply, String.class, new ExcelPlaceOfSupplyConversion()));
                // Supply type at column 5 uses ExcelFilingSupplyTypeConversion, the same
                // conversion cdnr applies to its supply-type column.
                put(5, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getSupplyType, String.class, new ExcelFilingSupplyTypeConversion()));
                put(6, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(7, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(8, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(9, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(10, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(11, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                // ITC eligibility and the four availed ITC amounts sit at 12–16, each one column
                // to the left of its b2b position.
                put(12, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getItcEligibility, String.class, new ExcelItcEligibleConversion()));
                put(13, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(14, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(15, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(16, new ExcelCellDataProviderConfig<>(B2BUnregInwardSupplies::getAvailedItcCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            new ArrayList<FormulaCellConfig>() {{
                // Counts distinct invoice numbers in column 1 over rows 4 to 20003. This sheet has
                // no count on column 0.
                add(new FormulaCellConfig(
                        new CellPosition(2, 1),
                        new UniqueCountEvaluator(new CellPosition(4, 1), new CellPosition(20003, 1))
                ));
                // Sums invoice values in column 3 with trailing argument 1, which here also
                // matches the invoice-number column index.
                add(new FormulaCellConfig(
                        new CellPosition(2, 3),
                        new UniqueSumEvaluator(new CellPosition(4, 3), new CellPosition(20003, 3), 1)
                ));
            }});

    /**
     * Layout for cdnr, read from InwardCreditDebitNotes, with 21 columns (0–20). The third value
     * is 997, so its evaluator ranges stop at row 1000 (4 + 997 − 1) rather than 20003.
     */
    @Getter
    private final TemplateExcelConfig<InwardCreditDebitNotes> cdnrConfig = new TemplateExcelConfig<>(
            "cdnr",
            4,
            997,
            new HashMap<Integer, ExcelCellDataProviderConfig<InwardCreditDebitNotes>>() {{
                // Columns 0–4 hold the supplier GSTIN, the note number and note date, then the
                // referenced invoice number and invoice date.
                put(0, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getSupplierGstin, String.class));
                put(1, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCreditNoteNumber, String.class));
                put(2, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCreditNoteDate, String.class, new DateConversion("dd-MMM-yyyy")));
                put(3, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getInvoiceNumber, String.class));
                put(4, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
                // The pre-GST flag reuses the GSTR1 conversion. Document type at 6 uses the
                // general EnumConversion, while reason at 7 has its own ExcelReasonConversion.
                put(5, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getPreGST, String.class, new ExcelGSTR1PreGSTConversion()));
                put(6, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getDocumentType, String.class, new EnumConversion()));
                put(7, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReason, String.class, new ExcelReasonConversion()));
                // Supply type here uses the filing conversion. cdnur converts the same getter with
                // EnumConversion instead, so changing one conversion does not affect the other
                // sheet.
                put(8, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getSupplyType, String.class, new ExcelFilingSupplyTypeConversion()));
                // Return amount at 9 is the column the row-2 sum reads. Rate, taxable value and
                // tax amounts fill 10–15, and ITC eligibility and availed amounts fill 16–20, in
                // the same order as in b2b.
                put(9, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReturnAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(10, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(11, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReturnTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(12, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(13, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(14, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(15, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(16, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getItcEligibility, String.class, new ExcelItcEligibleConversion()));
                put(17, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(18, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(19, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(20, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            new ArrayList<FormulaCellConfig>() {{
                // Row 2, column 0 counts distinct supplier GSTINs in rows 4 to 1000.
                add(new FormulaCellConfig(
                        new CellPosition(2, 0),
                        new UniqueCountEvaluator(new CellPosition(4, 0), new CellPosition(1000, 0))
                ));
                // Row 2, column 1 counts distinct note numbers over the same rows.
                add(new FormulaCellConfig(
                        new CellPosition(2, 1),
                        new UniqueCountEvaluator(new CellPosition(4, 1), new CellPosition(1000, 1))
                ));
                // Row 2, column 3 counts distinct referenced invoice numbers, which sit in column
                // 3 of this sheet.
                add(new FormulaCellConfig(
                        new CellPosition(2, 3),
                        new UniqueCountEvaluator(new CellPosition(4, 3), new CellPosition(1000, 3))
                ));
                // Sums return amounts in column 9 with trailing argument 1, the note-number column
                // index in this sheet.
                add(new FormulaCellConfig(
                        new CellPosition(2, 9),
                        new UniqueSumEvaluator(new CellPosition(4, 9), new CellPosition(1000, 9), 1)
                ));
            }});

    /**
     * Layout for cdnur, with the same entity and row values as cdnr but no supplier GSTIN. Columns
     * 0–7 therefore sit one to the left of their cdnr positions, and column 8 holds a fixed value
     * so that columns 9–20 line up with cdnr again.
     */
    @Getter
    private final TemplateExcelConfig<InwardCreditDebitNotes> cdnrUnRegConfig = new TemplateExcelConfig<>(
            "cdnur",
            4,
            997,
            new HashMap<Integer, ExcelCellDataProviderConfig<InwardCreditDebitNotes>>() {{
                // The note number is at 0 and the invoice number at 2, which are the two columns
                // the row-2 counts read.
                put(0, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCreditNoteNumber, String.class));
                put(1, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCreditNoteDate, String.class, new DateConversion("dd-MMM-yyyy")));
                put(2, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getInvoiceNumber, String.class));
                put(3, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getInvoiceDate, String.class, new DateConversion("dd-MMM-yyyy")));
                put(4, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getPreGST, String.class, new ExcelGSTR1PreGSTConversion()));
                put(5, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getDocumentType, String.class, new EnumConversion()));
                put(6, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReason, String.class, new ExcelReasonConversion()));
                // Supply type here goes through EnumConversion, not the filing conversion cdnr
                // uses for the same getter.
                put(7, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getSupplyType, String.class, new EnumConversion()));
                // Every row gets the literal text B2BUR here, whatever the note holds, because the
                // lambda ignores its argument.
                put(8, new ExcelCellDataProviderConfig<>(inwardCreditDebitNotes -> "B2BUR", String.class));
                // From here to column 20 the getters and conversions match cdnr exactly, index for
                // index.
                put(9, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReturnAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(10, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getGstTaxPercentage, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(11, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getReturnTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(12, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(13, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(14, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(15, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(16, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getItcEligibility, String.class, new ExcelItcEligibleConversion()));
                put(17, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(18, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(19, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(20, new ExcelCellDataProviderConfig<>(InwardCreditDebitNotes::getAvailedItcCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            new ArrayList<FormulaCellConfig>() {{
                // Row 2, column 0 counts distinct note numbers in rows 4 to 1000. No summary cell
                // counts suppliers, because this sheet has no supplier column.
                add(new FormulaCellConfig(
                        new CellPosition(2, 0),
                        new UniqueCountEvaluator(new CellPosition(4, 0), new CellPosition(1000, 0))
                ));
                // Row 2, column 2 counts distinct referenced invoice numbers, which sit one column
                // left of their cdnr position.
                add(new FormulaCellConfig(
                        new CellPosition(2, 2),
                        new UniqueCountEvaluator(new CellPosition(4, 2), new CellPosition(1000, 2))
                ));
                // The sum over return amounts passes 0 where cdnr passes 1. In both sheets that
                // value equals the note-number column index, so reordering columns means
                // revisiting this argument.
                add(new FormulaCellConfig(
                        new CellPosition(2, 9),
                        new UniqueSumEvaluator(new CellPosition(4, 9), new CellPosition(1000, 9), 0)
                ));
            }});

    /**
     * Layout for exemp: five columns from NilRatedInwardSupplies and no summary cells.
     * Collections.emptyList() is immutable, so no formula cell can be added to it later.
     */
    @Getter
    private final TemplateExcelConfig<NilRatedInwardSupplies> nilRatedConfig = new TemplateExcelConfig<>(
            "exemp",
            4,
            2000,
            new HashMap<Integer, ExcelCellDataProviderConfig<NilRatedInwardSupplies>>() {{
                // Column 0 gives the supply type through its own conversion. Columns 1–4 hold the
                // composition, nil-rated, exempted and non-GST amounts, all as numeric cells.
                put(0, new ExcelCellDataProviderConfig<>(NilRatedInwardSupplies::getSupplyType, String.class, new ExcelNilRatedSupplyTypeConversion()));
                put(1, new ExcelCellDataProviderConfig<>(NilRatedInwardSupplies::getCompositionAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(2, new ExcelCellDataProviderConfig<>(NilRatedInwardSupplies::getNilRatedAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(3, new ExcelCellDataProviderConfig<>(NilRatedInwardSupplies::getExemptedAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(4, new ExcelCellDataProviderConfig<>(NilRatedInwardSupplies::getNonGstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            Collections.emptyList()
    );

    /**
     * Layout for hsnsum from HSNDetails, with ten columns (0–9) and one summary cell in an
     * immutable single-element list. That cell, at row 2, column 0, counts distinct codes in rows
     * 4 to 2003, which is 4 + 2000 − 1.
     */
    @Getter
    private final TemplateExcelConfig<HSNDetails> hsnConfig = new TemplateExcelConfig<>(
            "hsnsum",
            4,
            2000,
            new HashMap<Integer, ExcelCellDataProviderConfig<HSNDetails>>() {{
                // The HSN/SAC code in column 0 is the only column the summary count reads.
                put(0, new ExcelCellDataProviderConfig<>(HSNDetails::getHsnSacCode, String.class));
                put(1, new ExcelCellDataProviderConfig<>(HSNDetails::getItemName, String.class));
                // Unit of measure is the one text column with a conversion, ExcelUQCConversion.
                put(2, new ExcelCellDataProviderConfig<>(HSNDetails::getUnitOfMeasure, String.class, new ExcelUQCConversion()));
                // Quantity, total value, taxable value and the tax amounts in columns 3–9 all use
                // the decimal-digits conversion with Double.class.
                put(3, new ExcelCellDataProviderConfig<>(HSNDetails::getTotalQuantity, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(4, new ExcelCellDataProviderConfig<>(HSNDetails::getTotalValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(5, new ExcelCellDataProviderConfig<>(HSNDetails::getTaxableValue, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(6, new ExcelCellDataProviderConfig<>(HSNDetails::getIgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(7, new ExcelCellDataProviderConfig<>(HSNDetails::getCgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(8, new ExcelCellDataProviderConfig<>(HSNDetails::getSgstAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                put(9, new ExcelCellDataProviderConfig<>(HSNDetails::getCessAmount, Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
            }},
            Collections.singletonList(new FormulaCellConfig(
                    new CellPosition(2, 0),
                    new UniqueCountEvaluator(new CellPosition(4, 0), new CellPosition(2003, 0))
            ))
    );
}
