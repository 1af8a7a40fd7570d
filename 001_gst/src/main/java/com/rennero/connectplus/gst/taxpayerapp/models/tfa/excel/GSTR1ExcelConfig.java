/*
 * Defines one fixed spreadsheet layout for each GSTR-1 section. Each layout is a
 * TemplateExcelConfig that ties a sheet name to a map of ExcelCellDataProviderConfig entries,
 * keyed by small integers, and to a list of FormulaCellConfig summary cells. Each provider pairs a
 * getter on a domain object with the Java type the cell takes and, where the raw value needs
 * reshaping, a conversion object. Every summary cell sits at position (2, c). It runs a
 * UniqueCountEvaluator or UniqueSumEvaluator over a range from (4, c) down to a fixed end, where c
 * reuses a provider key. All layouts are built once in final field initializers when the Spring
 * bean is created, and are exposed only through Lombok-generated getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.DateConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.EnumConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelBigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelCreditDebitNoteTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelDocIssueTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1B2CLInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1PreGSTConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelGSTR1ReverseChargeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelPlaceOfSupplyConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelUQCConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators.UniqueCountEvaluator;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators.UniqueSumEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lombok.Getter;

import org.springframework.stereotype.Component;

/**
 * The HashMap and ArrayList instances below use double-brace initialization, which creates
 * anonymous subclasses. They are Serializable through their superclasses but declare no
 * serialVersionUID. That is the warning this annotation silences for the whole class.
 */
@SuppressWarnings("serial")
@Component
public class GSTR1ExcelConfig {

  /**
   * Layout for the "b2b" sheet. The summary ranges below run from 4 to 20003, which is 4 + 20000 -
   * 1, so they span exactly 20000 positions starting at the 4 passed here. Because the field is
   * final and Spring's default component scope is singleton, every caller of the getter receives
   * the same config object.
   */
  @Getter private final TemplateExcelConfig<B2BExportB2CLOutwardSupplies> b2bConfig =
      new TemplateExcelConfig<B2BExportB2CLOutwardSupplies>(
          "b2b",
          4,
          20000,
          new HashMap<Integer, ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>>() {
            {
              // The formula positions further down reuse these keys. Key 0 holds the customer
              // GSTIN, and the first summary counts distinct values under that same key. Plain
              // string getters like this one are given no conversion object.
              put(
                  0,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getCustomerGstIn, String.class));
              put(
                  1,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getCustomerName, String.class));
              put(
                  2,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceNumber, String.class));
              // Every date column in this class uses DateConversion with the same pattern,
              // dd-MMM-yyyy: a two-digit day, an abbreviated month name and a four-digit year,
              // joined by hyphens.
              put(
                  3,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              // Numeric columns are declared as Double cells and passed through
              // ExcelBigDecimalDecimalDigitsConversion. Every Double column in this class uses
              // this pairing. The only non-string columns that differ are the two Integer counts
              // on the docs sheet.
              put(
                  4,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // Place of supply goes through ExcelPlaceOfSupplyConversion on every sheet that maps
              // it: b2b, b2cl, b2cs, cdnr, cdnur, at and atadj.
              put(
                  5,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              // The b2b sheet is the only one that maps the reverse-charge getter, through
              // ExcelGSTR1ReverseChargeConversion.
              put(
                  6,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getReverseCharge,
                      String.class,
                      new ExcelGSTR1ReverseChargeConversion()));
              // No entry uses key 7; the keys jump from 6 to 8. Invoice type here goes through
              // ExcelInvoiceTypeConversion. The b2cl sheet maps the same getter through
              // ExcelGSTR1B2CLInvoiceTypeConversion instead, so the two sheets can render the same
              // field differently.
              put(
                  8,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceType,
                      String.class,
                      new ExcelInvoiceTypeConversion()));
              put(
                  9,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getEcommerceGstIn, String.class));
              // This sheet maps getGstTaxPercentage but not getApplicableTaxRate. The b2cl, b2cs,
              // exp, cdnr, cdnur, at and atadj layouts carry both.
              put(
                  10,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  11,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // Cess is the last key, 12. Taxable value sits at 11 and tax percentage at 10, all
              // as converted Double cells.
              put(
                  12,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          new ArrayList<FormulaCellConfig>() {
            {
              // The summary at (2, 0) counts distinct customer GSTINs over (4, 0) to (20003, 0).
              // The end 20003 is tied to the 20000 passed to the constructor above, so changing
              // one without the other would leave rows outside the counted range, or count empty
              // ones.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 0),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 0),
                          new CellPosition(20003, 0))));
              // The summary at (2, 2) counts distinct invoice numbers, since key 2 maps
              // getInvoiceNumber on this sheet.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 2),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 2),
                          new CellPosition(20003, 2))));
              // This sums the invoice values under key 4, over rows 4 to 20003. The third
              // argument, 2, equals the key of the invoice-number column. Every UniqueSumEvaluator
              // in this class follows the same pattern: its third argument matches the key of that
              // sheet's document-number column. Those keys are 0 on b2cl, 1 on exp, 4 on cdnr and
              // 1 on cdnur.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 4),
                      new UniqueSumEvaluator(
                          new CellPosition(4, 4),
                          new CellPosition(20003, 4),
                          2)));
            }
          });

  /**
   * The "b2cl" layout reads the same entity type as b2b, with the same 4 and 20000, but a
   * different column order. The invoice number comes first, there are no customer GSTIN or name
   * columns, and the applicable tax rate is added before the GST rate.
   */
  @Getter private final TemplateExcelConfig<B2BExportB2CLOutwardSupplies> b2clConfig =
      new TemplateExcelConfig<B2BExportB2CLOutwardSupplies>(
          "b2cl",
          4,
          20000,
          new HashMap<Integer, ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>>() {
            {
              put(
                  0,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceNumber, String.class));
              put(
                  1,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              put(
                  2,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  3,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              // The applicable tax rate takes key 4, just before the GST rate at key 5. The b2cs,
              // exp, at and atadj layouts also place the applicable rate immediately before the
              // GST rate.
              put(
                  4,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  5,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  6,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  7,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The e-commerce GSTIN moves to key 8 here. On b2b it sits at key 9.
              put(
                  8,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getEcommerceGstIn, String.class));
              // Invoice type is the last column on this sheet and uses the B2CL-specific
              // conversion rather than the one on b2b.
              put(
                  9,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceType,
                      String.class,
                      new ExcelGSTR1B2CLInvoiceTypeConversion()));
            }
          },
          new ArrayList<FormulaCellConfig>() {
            {
              // The summary at (2, 0) counts distinct invoice numbers, because key 0 maps
              // getInvoiceNumber on this sheet. Rows 4 to 20003 again equal 4 + 20000 - 1.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 0),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 0),
                          new CellPosition(20003, 0))));
              // This sums invoice values under key 2, with third argument 0 matching the
              // invoice-number key. This sheet has no GSTIN count, since it maps no customer
              // GSTIN.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 2),
                      new UniqueSumEvaluator(
                          new CellPosition(4, 2),
                          new CellPosition(20003, 2),
                          0)));
            }
          });

  /**
   * The "b2cs" layout uses 396 where the larger sheets use 20000. Collections.emptyList() is an
   * immutable empty list, so this layout declares no summary cells and nothing derives a range end
   * from 396.
   */
  @Getter private final TemplateExcelConfig<B2CSOutwardSupplies> b2csConfig =
      new TemplateExcelConfig<B2CSOutwardSupplies>(
          "b2cs",
          4,
          396,
          new HashMap<Integer, ExcelCellDataProviderConfig<B2CSOutwardSupplies>>() {
            {
              // Delivery type goes through EnumConversion. The same conversion handles document
              // type on cdnr and cdnur and export type on exp.
              put(
                  0,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getDeliveryType, String.class, new EnumConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              put(
                  2,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  3,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // Taxable value and cess follow at keys 4 and 5, as Double cells with the shared
              // decimal-digits conversion.
              put(
                  4,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  5,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The e-commerce GSTIN takes the final key, 6, as a plain string.
              put(
                  6,
                  new ExcelCellDataProviderConfig<B2CSOutwardSupplies>(
                      B2CSOutwardSupplies::getEcommerceGstIn, String.class));
            }
          },
          Collections.<FormulaCellConfig>emptyList());

  /**
   * The "cdnr" layout uses 997. Its summary ranges end at 1000, which is 4 + 997 - 1, the same
   * relation b2b keeps between 20000 and 20003.
   */
  @Getter
  private final TemplateExcelConfig<OutwardCreditDebitNotes> cdnrConfig =
      new TemplateExcelConfig<OutwardCreditDebitNotes>(
          "cdnr",
          4,
          997,
          new HashMap<Integer, ExcelCellDataProviderConfig<OutwardCreditDebitNotes>>() {
            {
              put(
                  0,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCustomerGstIn, String.class));
              put(
                  1,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCustomerName, String.class));
              // The original invoice number and date occupy keys 2 and 3. The credit note number
              // and date follow at 4 and 5, so this sheet has two date columns, both in
              // dd-MMM-yyyy.
              put(
                  2,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getInvoiceNumber, String.class));
              put(
                  3,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getInvoiceDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              put(
                  4,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCreditNoteNumber, String.class));
              put(
                  5,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCreditNoteDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              // Document type is rendered through EnumConversion, the same way as on cdnur at key
              // 3.
              put(
                  6,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getDocumentType, String.class, new EnumConversion()));
              put(
                  7,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              // The return amount at key 8 is the column the last summary below adds up.
              put(
                  8,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getReturnAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  9,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  10,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The return taxable value uses its own getter, getReturnTaxableValue, not the
              // getTaxableValue used by the supply sheets.
              put(
                  11,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getReturnTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  12,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The pre-GST flag goes through ExcelGSTR1PreGSTConversion. The cdnur layout maps
              // the same getter at the same key, 13.
              put(
                  13,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getPreGST,
                      String.class,
                      new ExcelGSTR1PreGSTConversion()));
            }
          },
          new ArrayList<FormulaCellConfig>() {
            {
              // This sheet has three distinct counts, under keys 0, 2 and 4: customer GSTIN,
              // invoice number and credit note number. Each runs over rows 4 to 1000.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 0),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 0),
                          new CellPosition(1000, 0))));
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 2),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 2),
                          new CellPosition(1000, 2))));
              // Key 4 is the credit note number, so this counts distinct notes rather than
              // distinct invoices.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 4),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 4),
                          new CellPosition(1000, 4))));
              // This sums return amounts under key 8. The third argument, 4, equals the key of the
              // credit note number column, following the pattern described on the b2b sum.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 8),
                      new UniqueSumEvaluator(
                          new CellPosition(4, 8),
                          new CellPosition(1000, 8),
                          4)));
            }
          });

  /**
   * The "cdnur" layout, held in a field named cdnrUnregConfig, reads the same entity as cdnr with
   * the same 4 and 997. It has no customer GSTIN or name columns. It opens with the note type and
   * places the note number and date before the invoice number and date.
   */
  @Getter
  private final TemplateExcelConfig<OutwardCreditDebitNotes> cdnrUnregConfig =
      new TemplateExcelConfig<OutwardCreditDebitNotes>(
          "cdnur",
          4,
          997,
          new HashMap<Integer, ExcelCellDataProviderConfig<OutwardCreditDebitNotes>>() {
            {
              // Note type uses ExcelCreditDebitNoteTypeConversion. This is the only layout that
              // maps getCreditDebitNoteType.
              put(
                  0,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCreditDebitNoteType,
                      String.class,
                      new ExcelCreditDebitNoteTypeConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCreditNoteNumber, String.class));
              put(
                  2,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCreditNoteDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              // Document type moves to key 3 here, against key 6 on cdnr, and still uses
              // EnumConversion.
              put(
                  3,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getDocumentType, String.class, new EnumConversion()));
              put(
                  4,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getInvoiceNumber, String.class));
              put(
                  5,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getInvoiceDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              put(
                  6,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              put(
                  7,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getReturnAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // No entry uses key 8; the keys jump from 7 to 9. From 9 through 13 the getters
              // match cdnr's keys 9 through 13 one for one: applicable rate, GST rate, return
              // taxable value, cess and pre-GST.
              put(
                  9,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  10,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  11,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getReturnTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  12,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  13,
                  new ExcelCellDataProviderConfig<OutwardCreditDebitNotes>(
                      OutwardCreditDebitNotes::getPreGST,
                      String.class,
                      new ExcelGSTR1PreGSTConversion()));
            }
          },
          new ArrayList<FormulaCellConfig>() {
            {
              // Distinct counts run under key 1 (credit note number) and key 4 (invoice number),
              // over rows 4 to 1000, the same 4 + 997 - 1 as cdnr.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 1),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 1),
                          new CellPosition(1000, 1))));
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 4),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 4),
                          new CellPosition(1000, 4))));
              // This sums return amounts under key 7. The third argument, 1, equals the key of the
              // credit note number column on this sheet.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 7),
                      new UniqueSumEvaluator(
                          new CellPosition(4, 7),
                          new CellPosition(1000, 7),
                          1)));
            }
          });

  /**
   * The "exp" layout shares the entity type and the 4 and 20000 with b2b and b2cl. Its summary
   * ranges therefore also end at 20003.
   */
  @Getter
  private final TemplateExcelConfig<B2BExportB2CLOutwardSupplies> expConfig =
      new TemplateExcelConfig<B2BExportB2CLOutwardSupplies>(
          "exp",
          4,
          20000,
          new HashMap<Integer, ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>>() {
            {
              // Export type leads the sheet at key 0 and goes through EnumConversion.
              put(
                  0,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getExportType,
                      String.class,
                      new EnumConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceNumber, String.class));
              put(
                  2,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              put(
                  3,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getInvoiceValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // Shipping bill port code and shipping bill number are plain strings at keys 4 and
              // 5. The shipping bill date at key 6 reuses the dd-MMM-yyyy pattern.
              put(
                  4,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getShippingBillPortCode, String.class));
              put(
                  5,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getShippingBillNo, String.class));
              put(
                  6,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getShippingBillDate,
                      String.class,
                      new DateConversion("dd-MMM-yyyy")));
              // The applicable rate, GST rate, taxable value and cess fill keys 7 through 10, all
              // as converted Double cells.
              put(
                  7,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  8,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  9,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  10,
                  new ExcelCellDataProviderConfig<B2BExportB2CLOutwardSupplies>(
                      B2BExportB2CLOutwardSupplies::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          new ArrayList<FormulaCellConfig>() {
            {
              // The summary at (2, 1) counts distinct invoice numbers, since key 1 maps
              // getInvoiceNumber on this sheet.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 1),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 1),
                          new CellPosition(20003, 1))));
              // This sums invoice values under key 3. The third argument, 1, equals the
              // invoice-number key.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 3),
                      new UniqueSumEvaluator(
                          new CellPosition(4, 3),
                          new CellPosition(20003, 3),
                          1)));
              // The summary at (2, 5) counts distinct shipping bill numbers. It is added after the
              // sum, so the list holds the entries in the order count, sum, count.
              add(
                  new FormulaCellConfig(
                      new CellPosition(2, 5),
                      new UniqueCountEvaluator(
                          new CellPosition(4, 5),
                          new CellPosition(20003, 5))));
            }
          });

  /**
   * The "at" layout uses 4000 and an empty, immutable formula list, so no summaries are declared.
   * It has five columns, keyed 0 to 4.
   */
  @Getter
  private final TemplateExcelConfig<AdvanceReceived> advancedRecConfig =
      new TemplateExcelConfig<AdvanceReceived>(
          "at",
          4,
          4000,
          new HashMap<Integer, ExcelCellDataProviderConfig<AdvanceReceived>>() {
            {
              put(
                  0,
                  new ExcelCellDataProviderConfig<AdvanceReceived>(
                      AdvanceReceived::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<AdvanceReceived>(
                      AdvanceReceived::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  2,
                  new ExcelCellDataProviderConfig<AdvanceReceived>(
                      AdvanceReceived::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The received taxable value sits at key 3. The atadj layout is identical except
              // that it maps getAdjustedTaxableValue from AdvanceAdjusted at this key.
              put(
                  3,
                  new ExcelCellDataProviderConfig<AdvanceReceived>(
                      AdvanceReceived::getReceivedTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  4,
                  new ExcelCellDataProviderConfig<AdvanceReceived>(
                      AdvanceReceived::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          Collections.<FormulaCellConfig>emptyList());

  /**
   * The "atadj" layout mirrors "at": the same 4 and 4000, the same key order, and no summary
   * cells.
   */
  @Getter
  private final TemplateExcelConfig<AdvanceAdjusted> advancedAdjConfig =
      new TemplateExcelConfig<AdvanceAdjusted>(
          "atadj",
          4,
          4000,
          new HashMap<Integer, ExcelCellDataProviderConfig<AdvanceAdjusted>>() {
            {
              put(
                  0,
                  new ExcelCellDataProviderConfig<AdvanceAdjusted>(
                      AdvanceAdjusted::getPlaceOfSupply,
                      String.class,
                      new ExcelPlaceOfSupplyConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<AdvanceAdjusted>(
                      AdvanceAdjusted::getApplicableTaxRate,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  2,
                  new ExcelCellDataProviderConfig<AdvanceAdjusted>(
                      AdvanceAdjusted::getGstTaxPercentage,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // Key 3 carries the adjusted taxable value. This is the only column whose getter
              // differs from the "at" layout.
              put(
                  3,
                  new ExcelCellDataProviderConfig<AdvanceAdjusted>(
                      AdvanceAdjusted::getAdjustedTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  4,
                  new ExcelCellDataProviderConfig<AdvanceAdjusted>(
                      AdvanceAdjusted::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          Collections.<FormulaCellConfig>emptyList());

  /**
   * The "exemp" layout passes 4 for both numeric arguments, the smallest of all the layouts, and
   * maps four providers keyed 0 to 3.
   */
  @Getter
  private final TemplateExcelConfig<NilRatedOutwardSupplies> exempConfig =
      new TemplateExcelConfig<NilRatedOutwardSupplies>(
          "exemp",
          4,
          4,
          new HashMap<Integer, ExcelCellDataProviderConfig<NilRatedOutwardSupplies>>() {
            {
              // Supply type goes through ExcelSupplyTypeConversion, which is used only on this
              // sheet.
              put(
                  0,
                  new ExcelCellDataProviderConfig<NilRatedOutwardSupplies>(
                      NilRatedOutwardSupplies::getSupplyType,
                      String.class,
                      new ExcelSupplyTypeConversion()));
              // The nil-rated, exempted and non-GST amounts follow at keys 1 to 3, as converted
              // Double cells.
              put(
                  1,
                  new ExcelCellDataProviderConfig<NilRatedOutwardSupplies>(
                      NilRatedOutwardSupplies::getNilRatedAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  2,
                  new ExcelCellDataProviderConfig<NilRatedOutwardSupplies>(
                      NilRatedOutwardSupplies::getExemptedAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  3,
                  new ExcelCellDataProviderConfig<NilRatedOutwardSupplies>(
                      NilRatedOutwardSupplies::getNonGstAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          Collections.<FormulaCellConfig>emptyList());

  /**
   * The "hsn" layout uses 2000. Its single summary range ends at 2003, which is 4 + 2000 - 1.
   * Collections.singletonList yields an immutable one-element list.
   */
  @Getter
  private final TemplateExcelConfig<HSNDetails> hsnConfig =
      new TemplateExcelConfig<HSNDetails>(
          "hsn",
          4,
          2000,
          new HashMap<Integer, ExcelCellDataProviderConfig<HSNDetails>>() {
            {
              put(
                  0,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getHsnSacCode, String.class));
              put(
                  1,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getItemName, String.class));
              // Unit of measure uses ExcelUQCConversion, which appears only on this sheet.
              put(
                  2,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getUnitOfMeasure, String.class, new ExcelUQCConversion()));
              // Quantity is treated like the money columns: a Double cell with the decimal-digits
              // conversion.
              put(
                  3,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getTotalQuantity,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  4,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getTotalValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  5,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getTaxableValue,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              // The IGST, CGST and SGST amounts take keys 6 to 8, and cess follows at key 9. All
              // are converted Double cells.
              put(
                  6,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getIgstAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  7,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getCgstAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  8,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getSgstAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
              put(
                  9,
                  new ExcelCellDataProviderConfig<HSNDetails>(
                      HSNDetails::getCessAmount,
                      Double.class,
                      new ExcelBigDecimalDecimalDigitsConversion()));
            }
          },
          Collections.singletonList(
              new FormulaCellConfig(
                  new CellPosition(2, 0),
                  new UniqueCountEvaluator(
                      new CellPosition(4, 0),
                      new CellPosition(2003, 0)))));

  /**
   * The "docs" layout uses 1004. It is the only layout with Integer-typed cells, and those cells
   * have no conversion.
   */
  @Getter
  private final TemplateExcelConfig<DocumentIssued> documentIssuedConfig =
      new TemplateExcelConfig<DocumentIssued>(
          "docs",
          4,
          1004,
          new HashMap<Integer, ExcelCellDataProviderConfig<DocumentIssued>>() {
            {
              // Document issue type goes through ExcelDocIssueTypeConversion. The serial-number
              // bounds at keys 1 and 2 stay plain strings.
              put(
                  0,
                  new ExcelCellDataProviderConfig<DocumentIssued>(
                      DocumentIssued::getDocIssueType, String.class, new ExcelDocIssueTypeConversion()));
              put(
                  1,
                  new ExcelCellDataProviderConfig<DocumentIssued>(
                      DocumentIssued::getFromSerialNo, String.class));
              put(
                  2,
                  new ExcelCellDataProviderConfig<DocumentIssued>(
                      DocumentIssued::getToSerialNo, String.class));
              // The total and cancelled counts at keys 3 and 4 are declared as Integer and passed
              // with no conversion object, unlike every numeric column on the other sheets.
              put(
                  3,
                  new ExcelCellDataProviderConfig<DocumentIssued>(
                      DocumentIssued::getTotalInvoices, Integer.class));
              put(
                  4,
                  new ExcelCellDataProviderConfig<DocumentIssued>(
                      DocumentIssued::getCancelledInvoices, Integer.class));
            }
          },
          null);
}
