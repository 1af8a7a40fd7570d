/*
 * Builds GST return exports for the company in the current request context: zipped CSV sets, Excel
 * workbooks filled from bundled templates, and JSON payloads. Each public export opens repository
 * streams for one filing period and turns them into temporary files through shared helpers. For
 * CSV, chunkAndWriteToCSVFiles writes one file per partition; for XLSX, chunkAndWriteToExcel
 * writes into a CachedFile of template copies. GSTR4 writes straight into a POI workbook, and the
 * JSON exports use Jackson. Most results are then bundled by createArchive, with entry names from
 * from(). Period bounds come from DateUtils, either as a start/end date pair for date-filtered
 * queries or as a month list plus a year for month-filtered ones, and the company id is read from
 * ContextHolder inside the methods, so that context must be set before any export is called.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.InvalidDataException;
import com.rennero.connectplus.gst.taxpayerapp.models.CachedFile;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportFilingReport;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportType;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.GSTR3b;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2a;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1AdvanceRecieved;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1B2BOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1B2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1DocumentIssuedDetail;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1ExportOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1HSNDetail;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1HsnOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1Json;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1NilRatedInvoices;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1RegCreditDebitOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1.GSTR1UnRegCreditDebitOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b.GSTR3bJson;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.CsvConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.GSTNOfflineUploadConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.CustomExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.GSTR1ExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.GSTR2AExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.GSTR2AReconcilationConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.GSTR2ExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.GSTR4ExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.TemplateExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceAdjustedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceReceivedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2BExportB2CLOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2CSOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.DocumentIssuedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.HSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.NilRatedOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.B2BUnregInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.NilRatedInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4B2BInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4CreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4OutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.CSVWriter;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ExcelWriter;
import com.rennero.connectplus.gst.taxpayerapp.utils.JsonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.StreamUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.TableZipEntrySource;
import com.rennero.connectplus.gst.taxpayerapp.utils.TemplateConstants;
import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.zeroturnaround.zip.ZipUtil;

/**
 * One Spring-managed bean shared by all callers; apart from the injected collaborators, its only
 * state is the ObjectMapper created in initialize, and every export otherwise works from its
 * arguments and the request context.
 */
@Component
public class OfflineExportService {
  @Autowired
  private B2BExportB2CLOutwardSuppliesRepo b2BExportB2CLOutwardSuppliesRepo;

  @Autowired
  private B2CSOutwardSuppliesRepo b2CSOutwardSuppliesRepo;

  @Autowired
  private OutwardSuppliesHSNDetailsRepo outwardSuppliesHsnDetailsRepo;

  @Autowired
  private InwardSuppliesHSNDetailsRepo inwardSuppliesHSNDetailsRepo;

  @Autowired
  private OutwardCreditDebitNotesRepo outwardCreditDebitNotesRepo;

  @Autowired
  private InwardCreditDebitNotesRepo inwardCreditDebitNotesRepo;

  /**
   * Source of the per-section CsvConfig objects used by every CSV export, both the chunked
   * GSTR1/GSTR2 sets and the single-file section-wise inward exports.
   */
  @Autowired
  private GSTNOfflineUploadConfig offlineCsvConfig;

  @Autowired
  private AdvanceAdjustedRepo advanceAdjustedRepo;

  @Autowired
  private AdvanceReceivedRepo advanceReceivedRepo;

  @Autowired
  private NilRatedOutwardSuppliesRepo nilRatedOutwardSuppliesRepo;

  @Autowired
  private B2BUnregInwardSuppliesRepo b2BUnregInwardSuppliesRepo;

  /**
   * Streams the reconciled inward invoice rows that reconciledInwardTransactions serializes into
   * the GSTR2 JSON chunk files.
   */
  @Autowired
  private GSTR2aInwardSuppliesCrudRepo gstr2aInwardSuppliesCrudRepo;

  /**
   * Serves both the reconciled return rows for the GSTR2 JSON files and the GSTR2A credit-note
   * rows for the GSTR2A workbook.
   */
  @Autowired
  private GSTR2aReturnsCrudRepo gstr2aReturnsCrudRepo;

  /**
   * Its reconcileTaxDetails query feeds the B2B invoice side of exportGSTR2AReconcileToExcel.
   */
  @Autowired
  private GSTR2aInwardSuppliesRepo gstr2aInwardSuppliesRepo;

  @Autowired
  private NilRatedInwardSuppliesRepo nilRatedInwardSuppliesRepo;

  @Autowired
  private GSTR2aInwardSuppliesCrudRepo gstr2AInwardSuppliesCrudRepo;

  @Autowired
  GSTR4ExcelConfig gstr4ExcelConfig;

  @Autowired
  GSTR1ExcelConfig gstr1ExcelConfig;

  @Autowired
  GSTR2ExcelConfig gstr2ExcelConfig;

  @Autowired
  GSTR4B2BInwardSuppliesRepo gstr4B2BInwardSuppliesRepo;

  @Autowired
  GSTR4CreditDebitNotesRepo gstr4CreditDebitNotesRepo;

  @Autowired
  GSTR4OutwardSuppliesRepo gstr4OutwardSuppliesRepo;

  /**
   * Its reconcileTaxDetails query feeds the credit-note side of exportGSTR2AReconcileToExcel.
   */
  @Autowired
  GSTR2aReturnsRepo gstr2aReturnsRepo;

  /**
   * Supplies the tax registration number written into the GSTR1 and GSTR3B JSON headers and onto
   * the GSTR4 Home sheet.
   */
  @Autowired
  GSTSettingsService gstSettingsService;

  @Autowired
  private CSVWriter csvWriter;

  @Autowired
  private ExcelWriter excelWriter;

  /**
   * Holds eight sheet configs, four for B2B invoices and four for credit notes, whose start row
   * indexes seed the running row counters of the reconciliation writers.
   */
  @Autowired
  private GSTR2AReconcilationConfig reconcilationConfig;

  @Autowired
  private GSTR2AExcelConfig gstr2AExcelConfig;

  @Autowired
  private DocumentIssuedRepo documentIssuedRepo;

  /**
   * Shared mapper read by reconciledInwardTransactions; writeToJson builds its own mapper per call
   * instead.
   */
  private ObjectMapper objectMapper;

  /**
   * Runs once after injection, so the mapper exists before any export method can reach
   * reconciledInwardTransactions.
   */
  @PostConstruct
  public void initialize() {
    objectMapper = new ObjectMapper();
  }

  /**
   * Produces the GSTR1 offline-upload CSV set as one ZIP; every section is streamed, split by
   * recordCountPerFile into several CSV files, and named under its own folder inside the archive.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR1(List<Integer> filingMonths, String financialYear, Long recordCountPerFile) {
    // The start/end dates bound the invoice-date and note-date queries, while the HSN, B2CS,
    // advance, nil-rated and document-issued sections filter on the month list plus the year
    // derived here.
    Date filingStartDate = DateUtils.filingStartDate(filingMonths, financialYear);
    Date filingEndDate = DateUtils.filingEndDate(filingMonths, financialYear);
    Integer year = DateUtils.parseFinancialYearFromMonths(financialYear, filingMonths);

    // B2B, B2CL and export invoices share one helper and one repository query; only the
    // transaction type and the CSV column config differ.
    List<TemporaryFile> b2bOutwardSuppliesFiles = outwardSuppliesFile(filingStartDate, filingEndDate,
        OutwardTransactionType.B2B, offlineCsvConfig.getB2bOutwardSuppliesConfig(), recordCountPerFile);

    List<TemporaryFile> b2clOutwardSuppliesFile = outwardSuppliesFile(filingStartDate, filingEndDate,
        OutwardTransactionType.B2CL, offlineCsvConfig.getB2clOutwardSuppliesConfig(), recordCountPerFile);

    List<TemporaryFile> exportsFile = outwardSuppliesFile(filingStartDate, filingEndDate,
        OutwardTransactionType.Export, offlineCsvConfig.getExportsConfig(), recordCountPerFile);

    List<TemporaryFile> hsnSummaryFiles = hsnSummary(filingMonths, year, offlineCsvConfig.getHsnConfig(),
        recordCountPerFile, outwardSuppliesHsnDetailsRepo, OutwardSuppliesHSNDetails.class);

    List<TemporaryFile> b2csOutwardSuppliesFile = b2csOutwardSuppliesFile(filingMonths, year,
        offlineCsvConfig.getB2csConfig(), recordCountPerFile);

    // Registered credit/debit notes are only the B2B note type, while the unregistered set below
    // gathers the B2CL and both export note types into one CSV group.
    List<TemporaryFile> b2bCreditDebitNotesFile = creditDebitNotesFile(filingStartDate, filingEndDate,
        Collections.singletonList(OutwardCreditDebitNoteType.B2B), offlineCsvConfig.getB2bCreditDebitNotesConfig(),
        recordCountPerFile);

    List<TemporaryFile> unregCreditDebitNotesFile = creditDebitNotesFile(filingStartDate, filingEndDate,
        Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
        OutwardCreditDebitNoteType.EXP_WPAY), offlineCsvConfig.getUnregCreditDebitNotesConfig(), recordCountPerFile);

    List<TemporaryFile> advanceAdjustedFile = advanceAdjustedSummary(filingMonths, year,
        offlineCsvConfig.getAdvanceAdjustedConfig(),
        recordCountPerFile);

    List<TemporaryFile> advanceReceivedFile = advanceReceivedSummary(filingMonths, year,
        offlineCsvConfig.getAdvanceReceivedConfig(),
        recordCountPerFile);

    List<TemporaryFile> nilRatedSuppliesFile = nilRatedOutwardSuppliesFiles(filingMonths, year,
        offlineCsvConfig.getNilRatedOutwardSuppliesConfig(),
        recordCountPerFile);

    List<TemporaryFile> documentIssuedFiles = documentIssuedFiles(
        filingMonths, year, offlineCsvConfig.getDocumentIssued(),
        recordCountPerFile);

    // The first stream lists files passed to TemporaryFile.consume around the zip step, the second
    // lists named entries; for example two B2B chunks become files/b2b_invoices/0_b2b_invoices.csv
    // and files/b2b_invoices/1_b2b_invoices.csv.
    return createArchive(
        Stream.of(b2bOutwardSuppliesFiles, b2clOutwardSuppliesFile, exportsFile, hsnSummaryFiles, b2csOutwardSuppliesFile,
            b2bCreditDebitNotesFile, unregCreditDebitNotesFile, advanceAdjustedFile, advanceReceivedFile),
        Stream.of(from(b2bOutwardSuppliesFiles, "b2b_invoices", "csv"),
            from(b2clOutwardSuppliesFile, "b2c_large_invoices", "csv"),
            from(hsnSummaryFiles, "hsn_wise_summary", "csv"),
            from(b2csOutwardSuppliesFile, "b2c_small_details", "csv"),
            from(exportsFile, "exports_invoices", "csv"),
            from(b2bCreditDebitNotesFile, "credit_debit_notes_registered", "csv"),
            from(unregCreditDebitNotesFile, "credit_debit_notes_unregistered", "csv"),
            from(advanceAdjustedFile, "adjustment_of_advances", "csv"),
            from(advanceReceivedFile, "tax_liability_advance_received", "csv"),
            from(nilRatedSuppliesFile, "nil_and_exempted_supplies", "csv"),
            from(documentIssuedFiles, "doc_issued_files", "csv")
        )
    );
  }

  /**
   * Fills copies of the GSTR1 XLSX template section by section and returns them zipped; a section
   * larger than its configured row limit spills into further template copies held by the same
   * CachedFile.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR1ToExcel(List<Integer> filingMonths, String financialYear) {
    Date startDate = DateUtils.filingStartDate(filingMonths, financialYear);
    Date endDate = DateUtils.filingEndDate(filingMonths, financialYear);
    Integer filingYear = DateUtils.parseFinancialYearFromMonths(financialYear, filingMonths);
    Long companyId = ContextHolder.getCompanyId();
    // The supplier copies the template into a fresh XLSX temporary file; CachedFile is handed this
    // supplier and is asked for the workbook at each chunk index by chunkAndWriteToExcel.
    CachedFile cachedFiles = new CachedFile(getXLSXFileCreator(TemplateConstants.GSTR1_XLS_FILE));
    // Each writer puts its chunk 0 into workbook 0, chunk 1 into workbook 1 and so on, so all
    // sections share the first workbook and later workbooks hold only the overflow of the larger
    // sections.
    writeGSTR1B2BB2CLExpToExcel(companyId, startDate, endDate, OutwardTransactionType.B2B, cachedFiles,
        gstr1ExcelConfig.getB2bConfig());
    writeGSTR1B2BB2CLExpToExcel(companyId, startDate, endDate, OutwardTransactionType.B2CL, cachedFiles,
        gstr1ExcelConfig.getB2clConfig());
    writeGSTR1B2BB2CLExpToExcel(companyId, startDate, endDate, OutwardTransactionType.Export, cachedFiles,
        gstr1ExcelConfig.getExpConfig());
    writeGSTR1B2CSToExcel(companyId, filingMonths, filingYear, cachedFiles, gstr1ExcelConfig.getB2csConfig());
    writeGSTR1CDNRToExcel(companyId, startDate, endDate, cachedFiles,
        Collections.singletonList(OutwardCreditDebitNoteType.B2B), gstr1ExcelConfig.getCdnrConfig());
    writeGSTR1CDNRToExcel(companyId, startDate, endDate, cachedFiles,
        Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
            OutwardCreditDebitNoteType.EXP_WPAY),
        gstr1ExcelConfig.getCdnrUnregConfig());
    writeGSTR1AdvanceReceivedToExcel(companyId, filingMonths, filingYear, cachedFiles,
        gstr1ExcelConfig.getAdvancedRecConfig());
    writeGSTR1AdvanceAdjustedToExcel(companyId, filingMonths, filingYear, cachedFiles,
        gstr1ExcelConfig.getAdvancedAdjConfig());
    writeGSTR1NilRatedSuppliesToExcel(companyId, filingMonths, filingYear, cachedFiles,
        gstr1ExcelConfig.getExempConfig());
    writeGSTR1HsnToExcel(companyId, filingMonths, filingYear, cachedFiles, gstr1ExcelConfig.getHsnConfig());
    writeGSTR1DocIssuedToExcel(companyId, filingMonths, filingYear, cachedFiles,
        gstr1ExcelConfig.getDocumentIssuedConfig());
    // Formula cells are recalculated only after every section has been written, so template totals
    // reflect the data in each workbook rather than the empty template.
    cachedFiles.operate(temporaryFile -> withTempFileAsXSSFWorkbook(temporaryFile,
        XSSFFormulaEvaluator::evaluateAllFormulaCells));
    // Workbooks are named by their position in the cache, e.g. files/gstr1/0_gstr1.xlsx and
    // files/gstr1/1_gstr1.xlsx when one section overflowed into a second copy.
    return createArchive(
        Stream.of(cachedFiles.getFiles()),
        Stream.of(from(cachedFiles.getFiles(), "gstr1", "xlsx"))
    );
  }

  /**
   * Builds the GSTR1 JSON payload in one file: invoice sections are grouped into nested per-key
   * objects, the others are mapped row by row, and empty sections end up as null fields.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR1ToJson(List<Integer> filingMonths, String financialYear,
      BigDecimal prevFpTurnOver, BigDecimal aprToJunTurnOver) {
    Date startDate = DateUtils.filingStartDate(filingMonths, financialYear);
    Date endDate = DateUtils.filingEndDate(filingMonths, financialYear);
    Long companyId = ContextHolder.getCompanyId();
    Integer filingYear = DateUtils.parseFinancialYearFromMonths(financialYear, filingMonths);
    // The filing period string is derived from the same year and month list that drive the
    // month-based queries below.
    String filingPeriod = DateUtils.safeGetFilingPeriod(filingYear, filingMonths);

    // These streams are only opened here; each is consumed further down when it is mapped, grouped
    // or read by a supplier, all inside the read-only transaction of this method.
    Stream<B2CSOutwardSupplies> b2csOutwardSupplies = getB2CSOutwardSupplies(companyId, filingMonths, filingYear);
    Stream<OutwardCreditDebitNotes> unRegCreditDebitOutwardSupplies = getOutwardRegOrUnRegCreditDebitNotes(companyId,
        startDate, endDate, Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
        OutwardCreditDebitNoteType.EXP_WPAY));
    Stream<AdvanceReceived> outwardAdvanceReceived = getOutwardAdvanceReceived(companyId, filingMonths, filingYear);
    Stream<AdvanceAdjusted> outwardAdvanceAdjusted = getOutwardAdvanceAdjusted(companyId, filingMonths, filingYear);
    Stream<NilRatedOutwardSupplies> nilRatedOutwardSupplies = getNilRatedOutwardSupplies(companyId, filingMonths,
        filingYear);
    Stream<OutwardSuppliesHSNDetails> outwardHsnDetails = getOutwardHsnDetail(companyId, filingMonths, filingYear);
    Stream<DocumentIssued> documentIssued = fetchDocumentIssued(companyId, filingMonths, filingYear);

    // B2B invoices are grouped by customer GSTIN, so each key ends up holding one
    // GSTR1B2BOutwardSupplies with all invoices for that customer.
    Map<String, GSTR1B2BOutwardSupplies> b2b = new HashMap<>();
    getB2BJsonDetail(getB2BExportB2CLOutwardSupplies(companyId, startDate, endDate, OutwardTransactionType.B2B), b2b);

    // B2CL invoices are grouped by place of supply instead of by customer.
    Map<Integer, GSTR1B2CLOutwardSupplies> b2cl = new HashMap<>();
    getB2CLJsonDetail(getB2BExportB2CLOutwardSupplies(companyId, startDate, endDate, OutwardTransactionType.B2CL),
        b2cl);

    // Export invoices are grouped by their ExportType, giving at most one entry per enum constant.
    Map<ExportType, GSTR1ExportOutwardSupplies> export = new HashMap<>();
    getExportJsonDetail(getB2BExportB2CLOutwardSupplies(companyId, startDate, endDate,
        OutwardTransactionType.Export), export);

    // Registered credit/debit notes are grouped by customer GSTIN like the B2B invoices.
    Map<String, GSTR1RegCreditDebitOutwardSupplies> regCreditDebit = new HashMap<>();
    getRegCreditDebitJsonDetail(getOutwardRegOrUnRegCreditDebitNotes(companyId, startDate, endDate,
        Collections.singletonList(OutwardCreditDebitNoteType.B2B)), regCreditDebit);

    // Document-issued rows are grouped by the number of their document issue type.
    Map<Integer, GSTR1DocumentIssuedDetail> documentIssuedDetail = new HashMap<>();
    getDocIssuedJsonDetail(documentIssued, documentIssuedDetail);

    // Map values are copied into lists in HashMap iteration order, which need not match the order
    // the rows came from the repository; an empty map yields null through safeGetNullOrList.
    List<GSTR1B2BOutwardSupplies> b2bOutwardInvoices = safeGetNullOrList(new ArrayList<>(b2b.values()));
    List<GSTR1B2CLOutwardSupplies> b2clOutwardInvoices = safeGetNullOrList(new ArrayList<>(b2cl.values()));
    List<GSTR1ExportOutwardSupplies> exportOutwardInvoices = safeGetNullOrList(new ArrayList<>(export.values()));
    // B2CS, unregistered notes and advance rows are not grouped: each repository row becomes one
    // JSON element through its converting constructor.
    List<GSTR1B2CSOutwardSupplies> b2csOutwardInvoices = safeGetNullOrList(
        b2csOutwardSupplies.map(GSTR1B2CSOutwardSupplies::new).collect(Collectors.toList()));
    List<GSTR1RegCreditDebitOutwardSupplies> regCreditDebitNotes = safeGetNullOrList(
        new ArrayList<>(regCreditDebit.values()));
    List<GSTR1UnRegCreditDebitOutwardSupplies> unRegCreditDebitNotes = safeGetNullOrList(
        unRegCreditDebitOutwardSupplies.map(GSTR1UnRegCreditDebitOutwardSupplies::new).collect(Collectors.toList()));
    List<GSTR1AdvanceRecieved> advanceRecieved = safeGetNullOrList(
        outwardAdvanceReceived.map(GSTR1AdvanceRecieved::new).collect(Collectors.toList()));
    List<GSTR1AdvanceAdjusted> advanceAdjusted = safeGetNullOrList(
        outwardAdvanceAdjusted.map(GSTR1AdvanceAdjusted::new).collect(Collectors.toList()));
    List<GSTR1DocumentIssuedDetail> documentIssuedList = safeGetNullOrList(
        new ArrayList<>(documentIssuedDetail.values()));

    // Turns the nil-rated rows into invoices and wraps them only when at least one exists, so a
    // period without nil-rated supplies gives a null section rather than an empty wrapper.
    Supplier<GSTR1NilRatedOutwardSupplies> nilRatedProvider = () -> {
      List<GSTR1NilRatedInvoices> gstr1NilRatedInvoices = nilRatedOutwardSupplies.map(GSTR1NilRatedInvoices::new)
          .collect(Collectors.toList());
      return !gstr1NilRatedInvoices.isEmpty() ? new GSTR1NilRatedOutwardSupplies(gstr1NilRatedInvoices) : null;
    };

    GSTR1NilRatedOutwardSupplies nilRatedInvoices = nilRatedProvider.get();

    // Each HSN detail receives the number of details already added when it is built, so the first
    // gets 0, the second 1 and the third 2; the section is null when no rows exist.
    Supplier<GSTR1HsnOutwardSupplies> hsnProvider = () -> {
      List<GSTR1HSNDetail> gstr1HSNDetails = new ArrayList<>();
      outwardHsnDetails.forEach(gstr1HsnDetail -> gstr1HSNDetails.add(
          new GSTR1HSNDetail(gstr1HSNDetails.size(), gstr1HsnDetail)));
      return !gstr1HSNDetails.isEmpty() ? new GSTR1HsnOutwardSupplies(gstr1HSNDetails) : null;
    };

    GSTR1HsnOutwardSupplies hsnDetails = hsnProvider.get();

    // The turnover figures are passed through unchanged from the caller, and the document-issued
    // wrapper is always built even when its list is null.
    GSTR1Json gstr1Json = new GSTR1Json(
        gstSettingsService.getGSTSettings(companyId).getTaxRegistrationNumber(),
        filingPeriod,
        prevFpTurnOver,
        aprToJunTurnOver,
        b2bOutwardInvoices,
        b2clOutwardInvoices,
        exportOutwardInvoices,
        b2csOutwardInvoices,
        regCreditDebitNotes,
        unRegCreditDebitNotes,
        hsnDetails,
        advanceRecieved,
        advanceAdjusted,
        nilRatedInvoices,
        new GSTR1DocumentIssued(documentIssuedList)
    );
    // The finished object is serialized as a whole into one JSON temporary file, which is returned
    // directly rather than zipped.
    return writeToJson(gstr1Json);
  }

  /**
   * Groups registered notes into the given map keyed by customer GSTIN; the map is filled in place
   * and the method returns nothing.
   */
  private void getRegCreditDebitJsonDetail(Stream<OutwardCreditDebitNotes> regCreditDebitOutwardSupplies,
      Map<String, GSTR1RegCreditDebitOutwardSupplies> regCreditDebit) {
    regCreditDebitOutwardSupplies.forEach(creditDebitNotes -> {
      String ctin = creditDebitNotes.getCustomerGstIn();
      // Spring's ObjectUtils.isEmpty is true for a null lookup, so the first note for a GSTIN
      // creates the group and later ones are appended; notes with a null GSTIN share the HashMap's
      // null key.
      if (ObjectUtils.isEmpty(regCreditDebit.get(ctin))) {
        regCreditDebit.put(ctin, new GSTR1RegCreditDebitOutwardSupplies(creditDebitNotes));
      } else {
        regCreditDebit.get(ctin).addNotes(creditDebitNotes);
      }
    });
  }

  /**
   * Groups export invoices in place by export type; the first invoice of a type creates the entry
   * and later ones are added to it.
   */
  private void getExportJsonDetail(Stream<B2BExportB2CLOutwardSupplies> exportOutwardSupplies,
      Map<ExportType, GSTR1ExportOutwardSupplies> export) {
    exportOutwardSupplies.forEach(exportSupplies -> {
      ExportType exportType = exportSupplies.getExportType();
      if (ObjectUtils.isEmpty(export.get(exportType))) {
        export.put(exportType, new GSTR1ExportOutwardSupplies(exportSupplies));
      } else {
        export.get(exportType).addInvoice(exportSupplies);
      }
    });
  }

  /**
   * Groups document-issued rows in place by issue type number; containsKey is used here, which for
   * non-null groups has the same effect as the isEmpty checks in the sibling methods.
   */
  private void getDocIssuedJsonDetail(Stream<DocumentIssued> documentIssued,
      Map<Integer, GSTR1DocumentIssuedDetail> documentIssuedDetail) {
    documentIssued.forEach(docIssued -> {
      Integer docNum = docIssued.getDocIssueType().getDocIssueTypeNo();
      if (documentIssuedDetail.containsKey(docNum)) {
        documentIssuedDetail.get(docNum).addDocs(docIssued);
      } else {
        documentIssuedDetail.put(docNum, new GSTR1DocumentIssuedDetail(docIssued));
      }
    });
  }

  /**
   * Groups B2CL invoices in place by place of supply; a null place of supply is grouped under the
   * HashMap's null key.
   */
  private void getB2CLJsonDetail(Stream<B2BExportB2CLOutwardSupplies> b2clOutwardSupplies,
      Map<Integer, GSTR1B2CLOutwardSupplies> b2cl) {
    b2clOutwardSupplies.forEach(b2clSupplies -> {
      Integer placeOfSupply = b2clSupplies.getPlaceOfSupply();
      if (ObjectUtils.isEmpty(b2cl.get(placeOfSupply))) {
        b2cl.put(placeOfSupply, new GSTR1B2CLOutwardSupplies(b2clSupplies));
      } else {
        b2cl.get(placeOfSupply).addInvoice(b2clSupplies);
      }
    });
  }

  /**
   * Groups B2B invoices in place by customer GSTIN, creating the group on the first invoice and
   * appending the rest.
   */
  private void getB2BJsonDetail(Stream<B2BExportB2CLOutwardSupplies> b2bOutwardSupplies,
      Map<String, GSTR1B2BOutwardSupplies> b2b) {
    b2bOutwardSupplies.forEach(b2bSupplies -> {
      String customerGstIn = b2bSupplies.getCustomerGstIn();
      if (ObjectUtils.isEmpty(b2b.get(customerGstIn))) {
        b2b.put(customerGstIn, new GSTR1B2BOutwardSupplies(b2bSupplies));
      } else {
        b2b.get(customerGstIn).addInvoice(b2bSupplies);
      }
    });
  }

  /**
   * Serializes any object into a new JSON temporary file, turning a Jackson IOException into an
   * unchecked RuntimeException so it can escape the file callback.
   */
  private <T> TemporaryFile writeToJson(T jsonObject) {
    return new TemporaryFile(null, TemporaryFile.FileType.JSON).operate(file -> {
      try {
        new ObjectMapper().writeValue(file, jsonObject);
      } catch (IOException ex) {
        throw new RuntimeException(ex);
      }
    });
  }

  /**
   * Maps both null and empty lists to null and leaves non-empty lists untouched.
   */
  private <T> List<T> safeGetNullOrList(List<T> list) {
    return !CollectionUtils.isEmpty(list) ? list : null;
  }

  /**
   * Returns a factory rather than a file so each call produces a fresh copy of the classpath
   * template; copy failures surface as RuntimeException.
   */
  private Supplier<TemporaryFile> getXLSXFileCreator(String excelFile) {
    return () -> new TemporaryFile(TemporaryFile.FileType.XLSX).operate(file -> {
      try {
        FileUtils.copyInputStreamToFile(new ClassPathResource(excelFile).getInputStream(), file);
      } catch (IOException ex) {
        throw new RuntimeException(ex);
      }
    });
  }

  /**
   * Produces the GSTR2 offline set for a single month: CSV sections split by recordCountPerFile
   * plus JSON chunk files of reconciled transactions, all zipped.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR2(String filingMonth, String financialYear, Long recordCountPerFile) {
    // The month string is parsed once, and the number is reused as a one-element list for the HSN
    // query and directly for the nil-rated and reconciliation queries.
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
    Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
    Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);
    // The same generic HSN helper as GSTR1 is reused with the inward repository and entity class.
    List<TemporaryFile> hsnSummaryFiles = hsnSummary(Collections.singletonList(parsedFilingMonth), parsedFilingYear,
        offlineCsvConfig.getHsnConfig(), recordCountPerFile, inwardSuppliesHSNDetailsRepo,
        InwardSuppliesHSNDetails.class);
    // Registered inward invoices come from a dedicated query for invoices missing in suppliers'
    // ledgers rather than a plain transaction-type filter.
    List<TemporaryFile> b2bInwardSuppliesFiles = b2bInwardSuppliesMissingInSuppliersLedgerFile(filingStartDate,
        filingEndDate, offlineCsvConfig.getRegInwardSupplies(), recordCountPerFile);

    List<TemporaryFile> unregInwardSuppliesFiles = inwardSuppliesFile(filingStartDate, filingEndDate,
        InwardTransactionType.B2B_UR, offlineCsvConfig.getUnregInwardSupplies(), recordCountPerFile);

    List<TemporaryFile> b2bReturnsFiles = b2bReturnsMissingInSuppliersLedgerFile(filingStartDate, filingEndDate,
        offlineCsvConfig.getInwardRegCreditDebitNotes(),
        recordCountPerFile);

    List<TemporaryFile> unregInwardCreditDebitNoteFile = inwardCreditDebitNoteFile(filingStartDate, filingEndDate,
        InwardCreditDebitNoteType.UN_REGISTERED, offlineCsvConfig.getInwardUnRegCreditDebitNotes(), recordCountPerFile);

    List<TemporaryFile> nilRatedInwardSuppliesFiles = nilRatedInwardSuppliesFiles(parsedFilingMonth, parsedFilingYear,
        offlineCsvConfig.getNilRatedInwardSupplies(), recordCountPerFile);

    // Invoice chunks come first and return chunks after them in this list, which decides their
    // numbering in the archive.
    List<TemporaryFile> reconciledInwardTransactions = reconciledInwardTransactions(parsedFilingMonth, parsedFilingYear,
        recordCountPerFile);

    // Every list is named in the second stream and so appears in the ZIP; the reconciliation files
    // get the json extension.
    return createArchive(Stream.of(
            hsnSummaryFiles,
            b2bInwardSuppliesFiles,
            unregInwardSuppliesFiles
        ),
        Stream.of(
            from(hsnSummaryFiles, "hsn_wise_summary", "csv"),
            from(b2bInwardSuppliesFiles, "b2b_inward_invoices_missing_in_suppliers_ledger", "csv"),
            from(unregInwardSuppliesFiles, "unregistered_inward_invoices", "csv"),
            from(b2bReturnsFiles, "b2b_credit_debit_notes_missing_in_suppliers_ledger", "csv"),
            from(unregInwardCreditDebitNoteFile, "unregistered_credit_debit_notes", "csv"),
            from(reconciledInwardTransactions, "gstr_2a_reconciliated_transactions", "json"),
            from(nilRatedInwardSuppliesFiles, "nil_rated_supplies", "csv")
        )
    );
  }

  /**
   * Fills the GSTR2 template with either every section or the single section chosen by
   * filingReport, then recalculates formulas and zips the workbooks.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR2ToExcel(List<Integer> filingMonths, String financialYear, String filingReport) {
    Date startDate = DateUtils.filingStartDate(filingMonths, financialYear);
    Date endDate = DateUtils.filingEndDate(filingMonths, financialYear);
    Integer filingYear = DateUtils.parseFinancialYearFromMonths(financialYear, filingMonths);
    Long companyId = ContextHolder.getCompanyId();
    CachedFile cachedFiles = new CachedFile(getXLSXFileCreator(TemplateConstants.GSTR2_XLS_FILE));

    // The report name is converted by ExportFilingReport.fromValue before the switch selects which
    // sections to write.
    writeGSTR2Excel(companyId, startDate, endDate, cachedFiles, filingMonths, filingYear,
        ExportFilingReport.fromValue(filingReport));
    cachedFiles
        .operate(temporaryFile -> withTempFileAsXSSFWorkbook(temporaryFile, XSSFFormulaEvaluator::evaluateAllFormulaCells));
    return createArchive(
        Stream.of(cachedFiles.getFiles()),
        Stream.of(from(cachedFiles.getFiles(), "gstr2", "xlsx"))
    );
  }

  /**
   * Dispatches one report type to its section writer; ALL runs every writer in turn against the
   * same CachedFile, so the sections share workbook 0.
   */
  private void writeGSTR2Excel(Long companyId, Date startDate, Date endDate, CachedFile cachedFiles,
      List<Integer> filingMonths, Integer filingYear, ExportFilingReport filingReport) {
    // A null report fails here with a NullPointerException, since a Java switch on an enum unboxes
    // its ordinal.
    switch (filingReport) {
      // Writes the six sections in a fixed order: B2B, unregistered B2B, registered notes,
      // unregistered notes, nil-rated and HSN.
      case ALL:
        writeGSTR2B2BInwardsSuppliesToExcel(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getB2bConfig());
        writeGSTR2B2BUnRegInwardSuppliesToExcel(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getB2bUnRegConfig(), InwardTransactionType.B2B_UR);
        writeGSTR2B2BReturnFiles(companyId, startDate, endDate, cachedFiles, gstr2ExcelConfig.getCdnrConfig());
        writeGSTR2B2BUnRegReturn(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getCdnrUnRegConfig(), InwardCreditDebitNoteType.UN_REGISTERED);
        writeGSTR2NilRatedInwardSupplies(companyId, filingMonths, filingYear, cachedFiles,
            gstr2ExcelConfig.getNilRatedConfig());
        writeGSTR2HsnToExcel(companyId, filingMonths, filingYear, cachedFiles, inwardSuppliesHSNDetailsRepo,
            gstr2ExcelConfig.getHsnConfig());
        break;
      case B2B:
        writeGSTR2B2BInwardsSuppliesToExcel(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getB2bConfig());
        break;
      case B2BUR:
        writeGSTR2B2BUnRegInwardSuppliesToExcel(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getB2bUnRegConfig(), InwardTransactionType.B2B_UR);
        break;
      case CDNR:
        writeGSTR2B2BReturnFiles(companyId, startDate, endDate, cachedFiles, gstr2ExcelConfig.getCdnrConfig());
        break;
      case CDNUR:
        writeGSTR2B2BUnRegReturn(companyId, startDate, endDate, cachedFiles,
            gstr2ExcelConfig.getCdnrUnRegConfig(), InwardCreditDebitNoteType.UN_REGISTERED);
        break;
      case EXEMPTED:
        writeGSTR2NilRatedInwardSupplies(companyId, filingMonths, filingYear, cachedFiles,
            gstr2ExcelConfig.getNilRatedConfig());
        break;
      case HSN:
        writeGSTR2HsnToExcel(companyId, filingMonths, filingYear, cachedFiles, inwardSuppliesHSNDetailsRepo,
            gstr2ExcelConfig.getHsnConfig());
        break;
      // Any constant without a case of its own ends here with a RuntimeException naming the
      // report.
      default:
        throw new RuntimeException(String.format("UnSupported Export Filing Report %s.", filingReport));
    }
  }

  /**
   * Writes GSTR2A B2B invoice rows and credit-note rows for one month and year into copies of the
   * GSTR2A template and zips them as gstr2A entries.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR2AToExcel(Integer filingMonth, Integer financialYear) {
    CachedFile cachedFiles = new CachedFile(getXLSXFileCreator(TemplateConstants.GSTR2A_XLS_FILE));
    writeGSTR2AB2BInvoices(ContextHolder.getCompanyId(), filingMonth, financialYear, cachedFiles,
        gstr2AExcelConfig.getB2bGSTR2AConfig());
    writeGSTR2AReturnInvoices(ContextHolder.getCompanyId(), filingMonth, financialYear, cachedFiles,
        gstr2AExcelConfig.getReturnGSTR2AConfig());
    return createArchive(
        Stream.of(cachedFiles.getFiles()),
        Stream.of(from(cachedFiles.getFiles(), "gstr2A", "xlsx"))
    );
  }

  /**
   * Builds two separate reconciliation workbooks, one for B2B invoices and one for credit notes,
   * from the tax-detail reconciliation queries and zips them under their own entry names.
   */
  public TemporaryFile exportGSTR2AReconcileToExcel(Integer filingMonth, Integer financialYear) {
    Long companyId = ContextHolder.getCompanyId();
    // fromDetails receives the raw reconciliation rows with the month and year and returns the
    // list that is later split across the four B2B sheets.
    List<GSTR2aReconcileInvoiceTaxDetails> gstr2aReconcileInvoiceTaxDetails =
        GSTR2aReconcileInvoiceTaxDetails
            .fromDetails(gstr2aInwardSuppliesRepo
                .reconcileTaxDetails(companyId, filingMonth, financialYear), filingMonth, financialYear);
    List<GSTR2aReconcileReturnTaxDetails> gstr2aReconcileReturnTaxDetails =
        GSTR2aReconcileReturnTaxDetails
            .fromDetails(gstr2aReturnsRepo
                    .reconcileTaxDetails(companyId, filingMonth, financialYear),
                filingMonth, financialYear);
    // A null return list selects the B2B template and writer; a non-null one selects the return
    // template and writer.
    TemporaryFile b2bTemporaryFile = getGSTR2ATemporaryFile(gstr2aReconcileInvoiceTaxDetails, null);
    TemporaryFile returnTemporaryFile = getGSTR2ATemporaryFile(null, gstr2aReconcileReturnTaxDetails);
    return createArchive(
        Stream.of(Collections.singletonList(b2bTemporaryFile)),
        Stream.of(
            from(Collections.singletonList(b2bTemporaryFile),
                "GSTR2A_B2B_invoice", "xlsx"
            ),
            from(Collections.singletonList(returnTemporaryFile),
                "GSTR2A_RETURN_invoice", "xlsx"
            )
        ));
  }

  // Without return details the B2B template is filled, otherwise the return template.
  private TemporaryFile getGSTR2ATemporaryFile(
      List<GSTR2aReconcileInvoiceTaxDetails> gstr2aReconcileInvoiceTaxDetails,
      List<GSTR2aReconcileReturnTaxDetails> gstr2aReconcileReturnTaxDetails) {
    // The template is copied into the temporary file first, then opened as a workbook, filled and
    // written back over the same file.
    return new TemporaryFile(TemporaryFile.FileType.XLSX).operate(file -> {
      try {
        FileUtils.copyInputStreamToFile(new ClassPathResource(gstr2aReconcileReturnTaxDetails == null
            ? TemplateConstants.GSTR2A_B2B_XLSX_FILE : TemplateConstants.GSTR2A_RETURN_XLSX_FILE)
            .getInputStream(), file);

        // The XSSFWorkbook is loaded from the stream in full, which is why the same file can be
        // overwritten by the output stream inside this block.
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file))) {
          try (XSSFWorkbook workbook = new XSSFWorkbook(is)) {
            if (gstr2aReconcileReturnTaxDetails == null) {
              writeGSTR2AB2BInwardSupplies(gstr2aReconcileInvoiceTaxDetails, workbook);
            } else {
              writeGSTR2AReturnInwardSupplies(gstr2aReconcileReturnTaxDetails, workbook);
            }
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
              workbook.write(os);
            }
          }
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    });
  }

  /**
   * Sorts each reconciled invoice into one of four sheets, each with its own running row counter
   * that starts at that sheet's configured start row and grows by one per row written.
   */
  private void writeGSTR2AB2BInwardSupplies(List<GSTR2aReconcileInvoiceTaxDetails> gstr2aReconcileInvoiceTaxDetails,
      XSSFWorkbook workbook) {
    CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> missingInMyLedger = reconcilationConfig
        .getB2bMissingInMyLedger();
    int missingInMyLedgerIndex = missingInMyLedger.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> missingInSupplierLedger = reconcilationConfig
        .getB2bMissingInSupplierLedger();
    int missingInSupplierLedgerIndex = missingInSupplierLedger.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> mismatchedInvoices = reconcilationConfig
        .getB2bMismatchedInvoices();
    int mismatchedInvoiceIndex = mismatchedInvoices.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> matchingInvoices = reconcilationConfig
        .getB2bMatchingInvoice();
    int matchingInvoiceIndex = matchingInvoices.getStartRowIndex();

    // Priority decides the sheet: missing in my ledger first, then missing with the supplier, then
    // matching when neither a date nor a tax mismatch exists, else mismatched; e.g. a detail
    // present on both sides with only a tax mismatch goes to the mismatched sheet.
    for (int i = 0; i < gstr2aReconcileInvoiceTaxDetails.size(); i++) {
      GSTR2aReconcileInvoiceTaxDetails detail = gstr2aReconcileInvoiceTaxDetails.get(i);
      if (detail.getInvoiceMissing()) {
        excelWriter.writeToSheet(workbook, detail, missingInMyLedgerIndex, missingInMyLedger);
        missingInMyLedgerIndex += 1;
      } else if (detail.getSupplierInvoiceMissing()) {
        excelWriter.writeToSheet(workbook, detail, missingInSupplierLedgerIndex, missingInSupplierLedger);
        missingInSupplierLedgerIndex += 1;
      } else if (!(detail.getInvoiceDateMismatch() || detail.getTaxMismatch())) {
        excelWriter.writeToSheet(workbook, detail, matchingInvoiceIndex, matchingInvoices);
        matchingInvoiceIndex += 1;
      } else {
        excelWriter.writeToSheet(workbook, detail, mismatchedInvoiceIndex, mismatchedInvoices);
        mismatchedInvoiceIndex += 1;
      }
    }
  }

  /**
   * Same four-way split as the invoice writer, but for credit notes, using the credit-note missing
   * flags and the note date and note value mismatch flags.
   */
  private void writeGSTR2AReturnInwardSupplies(List<GSTR2aReconcileReturnTaxDetails> gstr2aReconcileReturnTaxDetails,
      XSSFWorkbook workbook) {
    CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> missingInMyLedger = reconcilationConfig
        .getReturnMissingInMyLedger();
    int missingInMyLedgerIndex = missingInMyLedger.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> missingInSupplier = reconcilationConfig
        .getReturnMissingInSupplierLedger();
    int missingInSupplierIndex = missingInSupplier.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> mismatchedInvoices = reconcilationConfig
        .getReturnMisMatchedInvoices();
    int mismatchedInvoiceIndex = mismatchedInvoices.getStartRowIndex();
    CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> matchingInvoices = reconcilationConfig
        .getReturnMatchingInvoices();
    int matchingInvoiceIndex = matchingInvoices.getStartRowIndex();

    // A note missing in my ledger lands there even if it also has mismatch flags, because that
    // branch is tested first; for example, a note with only a value mismatch goes to the
    // mismatched sheet.
    for (int i = 0; i < gstr2aReconcileReturnTaxDetails.size(); i++) {
      GSTR2aReconcileReturnTaxDetails detail = gstr2aReconcileReturnTaxDetails.get(i);
      if (detail.getCreditNoteMissing()) {
        excelWriter.writeToSheet(workbook, detail, missingInMyLedgerIndex, missingInMyLedger);
        missingInMyLedgerIndex += 1;
      } else if (detail.getSupplierCreditNoteMissing()) {
        excelWriter.writeToSheet(workbook, detail, missingInSupplierIndex, missingInSupplier);
        missingInSupplierIndex += 1;
      } else if (!(detail.getCreditNoteDateMismatch() || detail.getCreditNoteValueMismatch())) {
        excelWriter.writeToSheet(workbook, detail, matchingInvoiceIndex, matchingInvoices);
        matchingInvoiceIndex += 1;
      } else {
        excelWriter.writeToSheet(workbook, detail, mismatchedInvoiceIndex, mismatchedInvoices);
        mismatchedInvoiceIndex += 1;
      }
    }
  }

  /**
   * Streams one month's GSTR2A invoices into the cached template copies; the try block closes the
   * stream after every chunk has been written.
   */
  private void writeGSTR2AB2BInvoices(Long companyId, Integer filingMonth, Integer filingYear,
      CachedFile cachedFiles, TemplateExcelConfig<GSTR2aInwardSupplies> config) {
    try (Stream<GSTR2aInwardSupplies> gstr2aB2BSupplies =
             gstr2AInwardSuppliesCrudRepo
                 .findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscInvoiceNumberAscInvoiceDate(
                     companyId, filingMonth, filingYear)) {
      chunkAndWriteToExcel(cachedFiles, config, gstr2aB2BSupplies);
    }
  }

  /**
   * Same as the invoice writer but for GSTR2A credit notes, in the return sheet config.
   */
  private void writeGSTR2AReturnInvoices(Long companyId, Integer filingMonth, Integer filingYear,
      CachedFile cachedFiles, TemplateExcelConfig<GSTR2aReturns> config) {
    try (Stream<GSTR2aReturns> gstr2aReturnSupplies = gstr2aReturnsCrudRepo
        .findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscCreditNoteNumberAscCreditNoteDate(
            companyId,
            filingMonth, filingYear)) {
      chunkAndWriteToExcel(cachedFiles, config, gstr2aReturnSupplies);
    }
  }

  /**
   * Nil-rated inward rows are filtered by months and year, unlike the date-filtered inward invoice
   * and note sections.
   */
  private void writeGSTR2NilRatedInwardSupplies(Long companyId, List<Integer> filingMonths, Integer filingYear,
      CachedFile cachedFiles, TemplateExcelConfig<NilRatedInwardSupplies> config) {
    try (Stream<NilRatedInwardSupplies> nilRatedInwardSuppliesStream =
             nilRatedInwardSuppliesRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId,
                 filingMonths, filingYear)) {
      chunkAndWriteToExcel(cachedFiles, config, nilRatedInwardSuppliesStream);
    }
  }

  /**
   * Unregistered inward notes are read by note type and credit-note date range.
   */
  private void writeGSTR2B2BUnRegReturn(Long companyId, Date startDate, Date endDate, CachedFile cachedFiles,
      TemplateExcelConfig<InwardCreditDebitNotes> config, InwardCreditDebitNoteType creditDebitNoteType) {
    try (Stream<InwardCreditDebitNotes> creditDebitNotesStream =
             inwardCreditDebitNotesRepo
                 .findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(creditDebitNoteType, companyId,
                     startDate, endDate)) {
      chunkAndWriteToExcel(cachedFiles, config, creditDebitNotesStream);
    }
  }

  /**
   * Registered inward notes come from the query for notes missing in suppliers' ledgers, the same
   * source used by the GSTR2 CSV export.
   */
  private void writeGSTR2B2BReturnFiles(Long companyId, Date startDate, Date endDate, CachedFile cachedFiles,
      TemplateExcelConfig<InwardCreditDebitNotes> config) {
    try (Stream<InwardCreditDebitNotes> inwardCreditDebitNotesStream =
             inwardCreditDebitNotesRepo.b2bCreditDebitNotesMissingInSuppliersLedgerFile(companyId,
                 startDate, endDate)) {
      chunkAndWriteToExcel(cachedFiles, config, inwardCreditDebitNotesStream);
    }
  }

  /**
   * The transaction type is a parameter here, though both callers pass B2B_UR.
   */
  private void writeGSTR2B2BUnRegInwardSuppliesToExcel(Long companyId, Date startDate, Date endDate,
      CachedFile cachedFiles, TemplateExcelConfig<B2BUnregInwardSupplies> config,
      InwardTransactionType transactionType) {
    try (Stream<B2BUnregInwardSupplies> b2BUnregInwardSuppliesStream =
             b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId,
                 transactionType, startDate, endDate)) {
      chunkAndWriteToExcel(cachedFiles, config, b2BUnregInwardSuppliesStream);
    }
  }

  /**
   * Registered inward invoices use the missing-in-suppliers'-ledger query, matching the CSV export
   * of the same section.
   */
  private void writeGSTR2B2BInwardsSuppliesToExcel(Long companyId, Date filingStartDate, Date filingEndDate,
      CachedFile cachedFiles, TemplateExcelConfig<B2BUnregInwardSupplies> config) {
    try (Stream<B2BUnregInwardSupplies> b2bInwardSupplyStream =
             b2BUnregInwardSuppliesRepo.b2bInvoicesMissingInSuppliersLedgerFile(companyId,
                 filingStartDate, filingEndDate)) {
      chunkAndWriteToExcel(cachedFiles, config, b2bInwardSupplyStream);
    }
  }

  /**
   * Writes all registered B2B inward invoices of one month into a single unchunked CSV with the
   * section-wise config, returned without a ZIP.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportInwardB2B(String filingMonth, String financialYear) {
    Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
    Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);
    return unChunkedInwardSuppliesFile(filingStartDate, filingEndDate, InwardTransactionType.B2B,
        offlineCsvConfig.getRegInwardSuppliesForSectionWiseExport());
  }

  /**
   * Writes all registered inward credit/debit notes of one month into a single unchunked CSV,
   * returned without a ZIP.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportInwardRegisteredCreditNotes(String filingMonth, String financialYear) {
    Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
    Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);
    return unChunkedInwardCreditDebitNotesFile(filingStartDate, filingEndDate,
        InwardCreditDebitNoteType.REGISTERED,
        offlineCsvConfig.getInwardRegCreditDebitNotesForSectionWiseExport());
  }

  /**
   * Fills one GSTR4 XLS template for a financial quarter in place and returns that file directly;
   * unlike the XLSX exports, rows are not split across template copies.
   */
  @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
  public TemporaryFile exportGSTR4(String financialYear, FinancialQuarter quarter) {
    Date startDate = DateUtils.filingStartDate(quarter, financialYear);
    Date endDate = DateUtils.filingEndDate(quarter, financialYear);
    Long companyId = ContextHolder.getCompanyId();
    // Template copy, workbook load, section writes, formula evaluation and write-back all happen
    // inside one callback on the same file, and any IOException is rethrown as RuntimeException.
    return new TemporaryFile(TemporaryFile.FileType.XLS).operate(file -> {
      try {
        FileUtils.copyInputStreamToFile(new ClassPathResource(TemplateConstants.GSTR4_XLS_FILE).getInputStream(),
            file);
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file))) {
          try (HSSFWorkbook workbook = new HSSFWorkbook(is)) {
            // The Home sheet header is filled first, then the four inward sections from the
            // quarter's date range, then the single outward-supplies summary row.
            writeGSTR4TaxpayerDetails(companyId, financialYear, quarter, workbook);
            writeGSTR4B2BRegInwardSupplies(companyId, startDate, endDate, workbook,
                gstr4ExcelConfig.getGstr4B2BInwardSuppliesConfig());
            writeGSTR4B2BUnregInwardSupplies(companyId, startDate, endDate, workbook,
                gstr4ExcelConfig.getGstr4B2BUnregInwardSuppliesConfig());
            writeGSTR4RegCreditDebitNotes(companyId, startDate, endDate, workbook,
                gstr4ExcelConfig.getGstr4RegCreditDebitNotesConfig());
            writeGSTR4UnregCreditDebitNotes(companyId, startDate, endDate, workbook,
                gstr4ExcelConfig.getGstr4UnregCreditDebitNotesConfig());
            writeGSTR4OutwardSupplies(companyId, financialYear, quarter, workbook,
                gstr4ExcelConfig.getGstr4OutwardSuppliesConfig());
            // Formulas are recalculated after all sections are in place and before the workbook is
            // written back over the template copy.
            HSSFFormulaEvaluator.evaluateAllFormulaCells(workbook);
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
              workbook.write(os);
            }
          }
        }
      } catch (IOException ex) {
        throw new RuntimeException(ex);
      }
    });
  }

  /**
   * Wraps a caller-built GSTR3b model into the JSON layout with the company's registration number
   * and a period derived from the single month, returning one JSON file.
   */
  public TemporaryFile exportGSTR3BToJson(GSTR3b gstr3b, String financialYear, Integer filingMonth) {
    // The single month is wrapped in a list so the same multi-month DateUtils helpers used by
    // GSTR1 can derive the year and period.
    Integer filingYear = DateUtils.parseFinancialYearFromMonths(financialYear, Collections.singletonList(filingMonth));
    String filingPeriod = DateUtils.safeGetFilingPeriod(filingYear, Collections.singletonList(filingMonth));
    GSTR3bJson gstr3bJson = new GSTR3bJson(
        gstSettingsService.getGSTSettings(ContextHolder.getCompanyId()).getTaxRegistrationNumber(),
        filingPeriod,
        gstr3b.getOutwardSupplies(),
        gstr3b.getInterStateOutwardSupplies(),
        gstr3b.getInwardTaxables(),
        gstr3b.getInwardExempteds(),
        gstr3b.getPaymentOfTaxes()
    );
    return writeToJson(gstr3bJson);
  }

  /**
   * Shared by the B2B, B2CL and export sections of the GSTR1 workbook; only the transaction type
   * and sheet config differ.
   */
  private void writeGSTR1B2BB2CLExpToExcel(Long companyId, Date startDate, Date endDate,
      OutwardTransactionType transactionType, CachedFile cachedFile,
      TemplateExcelConfig<B2BExportB2CLOutwardSupplies> config) {
    try (Stream<B2BExportB2CLOutwardSupplies> stream =
             getB2BExportB2CLOutwardSupplies(companyId, startDate, endDate, transactionType)) {
      chunkAndWriteToExcel(cachedFile, config, stream);
    }
  }

  /**
   * Returns an open stream; callers must close it, which the Excel writers do with
   * try-with-resources.
   */
  private Stream<B2BExportB2CLOutwardSupplies> getB2BExportB2CLOutwardSupplies(Long companyId, Date startDate,
      Date endDate, OutwardTransactionType transactionType) {
    return b2BExportB2CLOutwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, transactionType, startDate, endDate);
  }

  private void writeGSTR1B2CSToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<B2CSOutwardSupplies> config) {
    try (Stream<B2CSOutwardSupplies> b2CSOutwardSuppliesStream = getB2CSOutwardSupplies(companyId, invoiceMonths,
        invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, b2CSOutwardSuppliesStream);
    }
  }

  /**
   * B2CS rows are filtered by invoice months and year rather than by invoice date.
   */
  private Stream<B2CSOutwardSupplies> getB2CSOutwardSupplies(Long companyId, List<Integer> invoiceMonths,
      Integer invoiceYear) {
    return b2CSOutwardSuppliesRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths,
        invoiceYear);
  }

  private void writeGSTR1CDNRToExcel(Long companyId, Date filingStartDate, Date filingEndDate, CachedFile cachedFiles,
      List<OutwardCreditDebitNoteType> creditDebitNoteTypes, TemplateExcelConfig<OutwardCreditDebitNotes> cdnrConfig) {
    try (Stream<OutwardCreditDebitNotes> creditDebitNotesStream =
             getOutwardRegOrUnRegCreditDebitNotes(companyId, filingStartDate, filingEndDate, creditDebitNoteTypes)) {
      chunkAndWriteToExcel(cachedFiles, cdnrConfig, creditDebitNotesStream);
    }
  }

  /**
   * Matches any of the given note types, so one call can collect B2CL and both export note types
   * together.
   */
  private Stream<OutwardCreditDebitNotes> getOutwardRegOrUnRegCreditDebitNotes(Long companyId, Date filingStartDate,
      Date filingEndDate, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
    return outwardCreditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(
        creditDebitNoteTypes, companyId, filingStartDate, filingEndDate);
  }

  private void writeGSTR1NilRatedSuppliesToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<NilRatedOutwardSupplies> config) {
    try (Stream<NilRatedOutwardSupplies> nilRatedOutwardSuppliesStream =
             getNilRatedOutwardSupplies(companyId, invoiceMonths, invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, nilRatedOutwardSuppliesStream);
    }
  }

  private Stream<NilRatedOutwardSupplies> getNilRatedOutwardSupplies(Long companyId,
      List<Integer> invoiceMonths, Integer invoiceYear) {
    return nilRatedOutwardSuppliesRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths,
        invoiceYear);
  }

  private void writeGSTR1AdvanceReceivedToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<AdvanceReceived> config) {
    try (Stream<AdvanceReceived> advanceReceivedStream =
             getOutwardAdvanceReceived(companyId, invoiceMonths, invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, advanceReceivedStream);
    }
  }

  private Stream<AdvanceReceived> getOutwardAdvanceReceived(Long companyId, List<Integer> invoiceMonths,
      Integer invoiceYear) {
    return advanceReceivedRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths, invoiceYear);
  }

  private void writeGSTR1AdvanceAdjustedToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<AdvanceAdjusted> config) {
    try (Stream<AdvanceAdjusted> advanceAdjustedStream =
             getOutwardAdvanceAdjusted(companyId, invoiceMonths, invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, advanceAdjustedStream);
    }
  }

  private Stream<AdvanceAdjusted> getOutwardAdvanceAdjusted(Long companyId,
      List<Integer> invoiceMonths, Integer invoiceYear) {
    return advanceAdjustedRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths,
        invoiceYear);
  }

  /**
   * The config is typed to HSNDetails while the stream carries OutwardSuppliesHSNDetails;
   * chunkAndWriteToExcel takes a raw config, so the two need not match exactly.
   */
  private void writeGSTR1HsnToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<HSNDetails> config) {
    try (Stream<OutwardSuppliesHSNDetails> hsnDetailsStream = getOutwardHsnDetail(companyId, invoiceMonths,
        invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, hsnDetailsStream);
    }
  }

  private void writeGSTR1DocIssuedToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, TemplateExcelConfig<DocumentIssued> config) {
    try (Stream<DocumentIssued> documentIssuedStream = fetchDocumentIssued(companyId, invoiceMonths,
        invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, documentIssuedStream);
    }
  }

  /**
   * The HSN repository is passed in rather than read from a field, and the GSTR2 export supplies
   * the inward HSN repository.
   */
  private void writeGSTR2HsnToExcel(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
      CachedFile cachedFiles, HSNDetailsRepo hsnDetailsRepo, TemplateExcelConfig<HSNDetails> config) {
    try (Stream<InwardSuppliesHSNDetails> hsnDetailsStream = hsnDetailsRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths, invoiceYear)) {
      chunkAndWriteToExcel(cachedFiles, config, hsnDetailsStream);
    }
  }

  private Stream<OutwardSuppliesHSNDetails> getOutwardHsnDetail(Long companyId, List<Integer> invoiceMonths,
      Integer invoiceYear) {
    return outwardSuppliesHsnDetailsRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, invoiceMonths,
        invoiceYear);
  }

  /**
   * Writes the header of the GSTR4 Home sheet: registration number in cell 1, the year derived
   * from the quarter in cell 3 and the quarter's display label in cell 4.
   */
  private void writeGSTR4TaxpayerDetails(Long companyId, String financialYear, FinancialQuarter quarter,
      HSSFWorkbook workbook) {
    HSSFSheet sheet = workbook.getSheet("Home");
    // POI row indexes are zero-based, so index 6 is the seventh row of the sheet.
    Row row = excelWriter.getOrCreateRow(sheet, 6);
    GSTSettingsView gstSettings = gstSettingsService.getGSTSettings(companyId);
    excelWriter.writeToCell(row.getCell(1), String.class, gstSettings.getTaxRegistrationNumber());
    excelWriter.writeToCell(row.getCell(3), Integer.class,
        DateUtils.parseFinancialYearFromQuarter(financialYear, quarter));
    excelWriter.writeToCell(row.getCell(4), String.class, quarter.getHumanFriendlyMonth());
  }

  /**
   * Registered and unregistered GSTR4 inward rows come from the same query and differ only in the
   * transaction type passed.
   */
  private void writeGSTR4B2BRegInwardSupplies(Long companyId, Date startDate, Date endDate, HSSFWorkbook workbook,
      TemplateExcelConfig<GSTR4B2BInwardSupplies> templateExcelConfig) {
    try (Stream<GSTR4B2BInwardSupplies> stream = gstr4B2BInwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, InwardTransactionType.B2B, startDate, endDate)) {
      excelWriter.write(workbook, stream, templateExcelConfig);
    }
  }

  private void writeGSTR4B2BUnregInwardSupplies(Long companyId, Date startDate, Date endDate, HSSFWorkbook workbook,
      TemplateExcelConfig<GSTR4B2BInwardSupplies> templateExcelConfig) {
    try (Stream<GSTR4B2BInwardSupplies> stream = gstr4B2BInwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, InwardTransactionType.B2B_UR, startDate,
            endDate)) {
      excelWriter.write(workbook, stream, templateExcelConfig);
    }
  }

  /**
   * Registered and unregistered GSTR4 notes likewise differ only in the note type passed to the
   * shared query.
   */
  private void writeGSTR4RegCreditDebitNotes(Long companyId, Date startDate, Date endDate, HSSFWorkbook workbook,
      TemplateExcelConfig<GSTR4CreditDebitNotes> templateExcelConfig) {
    try (Stream<GSTR4CreditDebitNotes> stream = gstr4CreditDebitNotesRepo
        .findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetween(companyId,
            InwardCreditDebitNoteType.REGISTERED, startDate, endDate)) {
      excelWriter.write(workbook, stream, templateExcelConfig);
    }
  }

  private void writeGSTR4UnregCreditDebitNotes(Long companyId, Date startDate, Date endDate, HSSFWorkbook workbook,
      TemplateExcelConfig<GSTR4CreditDebitNotes> templateExcelConfig) {
    try (Stream<GSTR4CreditDebitNotes> stream = gstr4CreditDebitNotesRepo
        .findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetween(companyId,
            InwardCreditDebitNoteType.UN_REGISTERED, startDate, endDate)) {
      excelWriter.write(workbook, stream, templateExcelConfig);
    }
  }

  /**
   * Writes at most one summary row, placed on the template row that belongs to the company's
   * composite tax rate.
   */
  private void writeGSTR4OutwardSupplies(Long companyId, String financialYear, FinancialQuarter quarter,
      HSSFWorkbook workbook, TemplateExcelConfig<GSTR4OutwardSupplies> templateExcelConfig) {
    Integer year = DateUtils.parseFinancialYearFromQuarter(financialYear, quarter);
    List<GSTR4OutwardSupplies> outwardSupplies = gstr4OutwardSuppliesRepo
        .outwardSupplies(companyId, year, quarter.getMonths());
    // Zero rows writes nothing and raises no error; exactly one row is placed; more than one is
    // rejected further down.
    if (outwardSupplies.size() == 1) {
      // The business tax rate becomes a Double so it can be looked up in the map; a missing rate
      // becomes null and therefore matches no key.
      Double taxPercentage = !ObjectUtils.isEmpty(outwardSupplies.get(0).getBusinessTaxRate())
          ? outwardSupplies.get(0).getBusinessTaxRate().doubleValue() : null;
      // Template row for each allowed composite tax rate
      Map<Double, Integer> rowsByTax = new HashMap<Double, Integer>() {{
          put(1.0, 6);
          put(2.0, 7);
          put(5.0, 8);
        }};
      // For a rate of 5 the row starts at index 8 and for 1 at index 6; a rate such as 3 finds no
      // key and raises the error below.
      if (rowsByTax.containsKey(taxPercentage)) {
        Integer startRowIndex = rowsByTax.get(taxPercentage);
        excelWriter.write(workbook, outwardSupplies.stream(), templateExcelConfig, startRowIndex);
      } else {
        // With a null rate, %.2f prints the word null, so the message still builds instead of
        // throwing a formatting error.
        throw new InvalidDataException(String
            .format("Invalid Composite Tax Percentage - %.2f, must be one of %s.Please change the tax percentage "
                + "in Registration master ", taxPercentage, rowsByTax.keySet().toString()));
      }
    } else if (outwardSupplies.size() > 1) {
      // The message lists every rate found, so the user can see which conflicting rates need to be
      // reduced to one.
      throw new InvalidDataException(String.format(
          "GSTR4 Outward supplies contains more than one tax percent entry - %s",
          outwardSupplies.stream().map(GSTR4OutwardSupplies::getBusinessTaxRate).collect(Collectors.toList())));
    }
  }

  /**
   * Flattens the file lists into one list for TemporaryFile.consume and flattens the entry lists
   * into an array that ZipUtil adds to the new ZIP file; each stream argument is consumed once
   * here.
   */
  private TemporaryFile createArchive(Stream<List<TemporaryFile>> individualFiles,
      Stream<List<TableZipEntrySource>> zipEntries) {
    return new TemporaryFile(TemporaryFile.FileType.ZIP).operate(archive -> TemporaryFile.consume(
        individualFiles.flatMap(Collection::stream).collect(Collectors.toList()),
        () -> ZipUtil.addOrReplaceEntries(archive, zipEntries.flatMap(Collection::stream)
            .toArray(TableZipEntrySource[]::new))
    ));
  }

  /**
   * Names each file by its position in the list, so entries sort as 0_, 1_, 2_; an empty list
   * yields no entries and no folder for that section.
   */
  private List<TableZipEntrySource> from(List<TemporaryFile> temporaryFiles, String entityName, String fileExt) {
    List<TableZipEntrySource> tableZipEntrySources = new ArrayList<>();
    for (int i = 0; i < temporaryFiles.size(); i++) {
      TemporaryFile temporaryFile = temporaryFiles.get(i);
      tableZipEntrySources.add(
          new TableZipEntrySource(
              temporaryFile,
              String.format("files/%s/%s_%s.%s", entityName, i, entityName, fileExt)
          )
      );
    }
    return tableZipEntrySources;
  }

  /**
   * Nil-rated inward rows here filter on a single month, unlike the month-list queries used by the
   * Excel path.
   */
  private List<TemporaryFile> nilRatedInwardSuppliesFiles(Integer filingMonth, Integer filingYear,
      CsvConfig nilRatedInwardSuppliesConfig, Long recordCountPerFile) {
    try (Stream<NilRatedInwardSupplies> nilRatedInwardSuppliesStream = nilRatedInwardSuppliesRepo
        .findByCompanyIdAndInvoiceMonthAndInvoiceYear(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, filingYear)) {
      return chunkAndWriteToCSVFiles(
          nilRatedInwardSuppliesConfig,
          recordCountPerFile,
          nilRatedInwardSuppliesStream,
          NilRatedInwardSupplies.class
      );
    }
  }

  private List<TemporaryFile> inwardCreditDebitNoteFile(Date filingStartDate, Date filingEndDate,
      InwardCreditDebitNoteType creditDebitNoteType, CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<InwardCreditDebitNotes> creditDebitNotesStream = inwardCreditDebitNotesRepo
        .findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(
            creditDebitNoteType,
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            filingStartDate,
            filingEndDate
        )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, creditDebitNotesStream,
          InwardCreditDebitNotes.class);
    }
  }

  private List<TemporaryFile> b2csOutwardSuppliesFile(List<Integer> filingMonth, Integer financialYear,
      CsvConfig b2csConfig, Long recordCountPerFile) {
    try (Stream<B2CSOutwardSupplies> b2CSOutwardSuppliesStream = getB2CSOutwardSupplies(
        Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth,
        financialYear)) {
      return chunkAndWriteToCSVFiles(b2csConfig, recordCountPerFile, b2CSOutwardSuppliesStream,
          B2CSOutwardSupplies.class);
    }
  }

  /**
   * Generic over the HSN entity so the same method serves both the outward GSTR1 and the inward
   * GSTR2 summaries through the repository and class passed in.
   */
  private <T> List<TemporaryFile> hsnSummary(List<Integer> filingMonth, Integer financialYear, CsvConfig hsnConfig,
      Long recordCountPerFile, HSNDetailsRepo hsnDetailsRepo, Class<T> type) {
    try (Stream<T> hsnDetailsStream = hsnDetailsRepo.findByCompanyIdAndInvoiceMonthInAndInvoiceYear(
        Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear)) {
      return chunkAndWriteToCSVFiles(hsnConfig, recordCountPerFile, hsnDetailsStream, type);
    }
  }

  private List<TemporaryFile> advanceAdjustedSummary(List<Integer> filingMonth, Integer financialYear,
      CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<AdvanceAdjusted> advanceAdjustedStream = advanceAdjustedRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear)) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, advanceAdjustedStream, AdvanceAdjusted.class);
    }
  }

  private List<TemporaryFile> advanceReceivedSummary(List<Integer> filingMonth, Integer financialYear,
      CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<AdvanceReceived> advanceReceivedStream = advanceReceivedRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear)) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, advanceReceivedStream, AdvanceReceived.class);
    }
  }

  private List<TemporaryFile> nilRatedOutwardSuppliesFiles(List<Integer> filingMonth, Integer filingYear,
      CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<NilRatedOutwardSupplies> nilRatedOutwardSuppliesStream = nilRatedOutwardSuppliesRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, filingYear)) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, nilRatedOutwardSuppliesStream,
          NilRatedOutwardSupplies.class);
    }
  }

  private List<TemporaryFile> documentIssuedFiles(List<Integer> filingMonth, Integer filingYear,
      CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<DocumentIssued> documentIssuedStream = fetchDocumentIssued(
        Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, filingYear)) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile,
          documentIssuedStream, DocumentIssued.class);
    }
  }

  /**
   * The repository takes the year before the month list, the reverse of the other month-based
   * queries, so arguments are reordered here.
   */
  private Stream<DocumentIssued> fetchDocumentIssued(Long companyId,
      List<Integer> filingMonth, Integer filingYear) {
    return documentIssuedRepo.findByCompanyIdAndInvoiceYearAndInvoiceMonthIn(companyId, filingYear, filingMonth);
  }

  /**
   * Writes the whole stream into one CSV regardless of size, which is what the section-wise
   * exports return.
   */
  private TemporaryFile unChunkedInwardSuppliesFile(Date filingStartDate, Date filingEndDate,
      InwardTransactionType transactionType, CsvConfig csvConfig) {
    try (Stream<B2BUnregInwardSupplies> inwardSupplyStream = b2BUnregInwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            transactionType,
            filingStartDate,
            filingEndDate
        )) {
      return writeToCSVFile(csvConfig, inwardSupplyStream, B2BUnregInwardSupplies.class);
    }
  }

  private List<TemporaryFile> inwardSuppliesFile(Date filingStartDate, Date filingEndDate,
      InwardTransactionType transactionType, CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<B2BUnregInwardSupplies> inwardSupplyStream = b2BUnregInwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            transactionType,
            filingStartDate,
            filingEndDate
        )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, inwardSupplyStream,
          B2BUnregInwardSupplies.class);
    }
  }

  private List<TemporaryFile> b2bInwardSuppliesMissingInSuppliersLedgerFile(Date filingStartDate,
      Date filingEndDate, CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<B2BUnregInwardSupplies> inwardSupplyStream =
             b2BUnregInwardSuppliesRepo.b2bInvoicesMissingInSuppliersLedgerFile(
                 Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
                 filingStartDate,
                 filingEndDate
             )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, inwardSupplyStream,
          B2BUnregInwardSupplies.class);
    }
  }

  private List<TemporaryFile> b2bReturnsMissingInSuppliersLedgerFile(Date filingStartDate, Date filingEndDate,
      CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<InwardCreditDebitNotes> creditDebitNotesStream =
             inwardCreditDebitNotesRepo.b2bCreditDebitNotesMissingInSuppliersLedgerFile(
                 Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
                 filingStartDate,
                 filingEndDate
             )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, creditDebitNotesStream,
          InwardCreditDebitNotes.class);
    }
  }

  /**
   * Each partition of reconciled invoices and of reconciled returns becomes its own JSON file
   * through GSTR2a conversion and the shared mapper.
   */
  private List<TemporaryFile> reconciledInwardTransactions(Integer filingMonth,
      Integer filingYear, Long recordCountPerFile) {
    // The invoice stream is opened in the outer block and the return stream in the inner one, so
    // both stay open until all their partitions are serialized.
    try (
        Stream<GSTR2aReconciledInvoiceDetails> inwardSupplyStream =
            GSTR2aReconciledInvoiceDetails.fromMyInvoiceLevelDetails(
                gstr2aInwardSuppliesCrudRepo
                    .reconciledInwardSuppliesLeavingInvoicesMissingWithSuppliers(
                        Long.parseLong(ContextHolder.getClientContext()
                            .getCompanyId()), filingMonth, filingYear)
            )
    ) {
      try (
          Stream<GSTR2aReconciledReturnDetails> returnsStream = GSTR2aReconciledReturnDetails.fromMyReturnLevelDetails(
              gstr2aReturnsCrudRepo
                  .reconciledReturnsLeavingInvoicesMissingWithSuppliers(
                      Long.parseLong(ContextHolder.getClientContext()
                          .getCompanyId()), filingMonth, filingYear)
          )
      ) {
        // With two invoice partitions and one return partition the list holds three files, named
        // 0_ and 1_ for invoices and 2_ for returns in the archive.
        List<TemporaryFile> result = new ArrayList<>();
        result.addAll(
            StreamUtils.partition(inwardSupplyStream, recordCountPerFile.intValue())
                .map(slidingStream -> new TemporaryFile().operate(file ->
                    JsonUtils.safeSerializeValue(objectMapper, file, GSTR2a.fromInwardSupplyDetails(slidingStream))
                ))
                .collect(Collectors.toList())
        );
        result.addAll(
            StreamUtils.partition(returnsStream, recordCountPerFile.intValue())
                .map(slidingStream -> new TemporaryFile().operate(file ->
                    JsonUtils.safeSerializeValue(objectMapper, file, GSTR2a.fromReturnDetails(slidingStream))
                ))
                .collect(Collectors.toList())
        );
        return result;
      }
    }
  }

  private List<TemporaryFile> outwardSuppliesFile(Date filingStartDate, Date filingEndDate,
      OutwardTransactionType transactionType, CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<B2BExportB2CLOutwardSupplies> outwardSupplyStream = b2BExportB2CLOutwardSuppliesRepo
        .findByCompanyIdAndTransTypeAndInvoiceDateBetween(
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            transactionType,
            filingStartDate,
            filingEndDate
        )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, outwardSupplyStream,
          B2BExportB2CLOutwardSupplies.class);
    }
  }

  private List<TemporaryFile> creditDebitNotesFile(Date filingStartDate, Date filingEndDate,
      List<OutwardCreditDebitNoteType> creditDebitNoteTypes, CsvConfig csvConfig, Long recordCountPerFile) {
    try (Stream<OutwardCreditDebitNotes> creditDebitNotesStream = outwardCreditDebitNotesRepo
        .findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(
            creditDebitNoteTypes,
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            filingStartDate,
            filingEndDate
        )) {
      return chunkAndWriteToCSVFiles(csvConfig, recordCountPerFile, creditDebitNotesStream,
          OutwardCreditDebitNotes.class);
    }
  }

  private TemporaryFile unChunkedInwardCreditDebitNotesFile(Date filingStartDate, Date filingEndDate,
      InwardCreditDebitNoteType creditDebitNoteType, CsvConfig csvConfig) {
    try (Stream<InwardCreditDebitNotes> inwardCreditDebitNotesStream = inwardCreditDebitNotesRepo
        .findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(
            creditDebitNoteType,
            Long.parseLong(ContextHolder.getClientContext().getCompanyId()),
            filingStartDate,
            filingEndDate
        )) {
      return writeToCSVFile(csvConfig, inwardCreditDebitNotesStream, InwardCreditDebitNotes.class);
    }
  }

  /**
   * Writes the entire stream into a single CSV temporary file with the given column config.
   */
  private <T> TemporaryFile writeToCSVFile(CsvConfig config, Stream<T> dataStream, Class<T> type) {
    return new TemporaryFile().operate(file -> csvWriter.write(file.toPath(), dataStream, type, config));
  }

  /**
   * Each partition from StreamUtils.partition becomes its own CSV file, so the returned list has
   * one file per partition; recordCountPerFile must be non-null and values above Integer.MAX_VALUE
   * are narrowed by intValue.
   */
  private <T> List<TemporaryFile> chunkAndWriteToCSVFiles(CsvConfig config, Long recordCountPerFile,
      Stream<T> dataStream, Class<T> type) {
    return StreamUtils.partition(dataStream, recordCountPerFile.intValue())
        .map(slidingStream -> new TemporaryFile()
            .operate(file -> csvWriter.write(file.toPath(), slidingStream, type, config)))
        .collect(Collectors.toList());
  }

  /**
   * Chunk sizes come from the sheet config, and a missing row limit stops the export with the
   * sheet name in the message.
   */
  private <T> void chunkAndWriteToExcel(CachedFile cachedFile, TemplateExcelConfig config,
      Stream<T> dataStream) {
    if (config.getNoOfRecords() == null) {
      throw new RuntimeException(
          String.format("No of records for %s sheet is null. Please configure and then proceed",
              config.getSheetName()));
    }
    // Chunk index i is written into the cached workbook at index i, so if one section yields three
    // chunks and another one chunk, workbook 0 gets both sections and workbooks 1 and 2 only the
    // first section.
    List<Stream<T>> streams = StreamUtils.partitionToList(dataStream, config.getNoOfRecords());
    IntStream.range(0, streams.size()).forEach(index -> {
      TemporaryFile temporaryFile = cachedFile.get(index);
      // Each chunk opens, parses and rewrites the whole workbook file, so several sections
      // touching the same workbook each cause one full load and save.
      withTempFileAsXSSFWorkbook(temporaryFile, workbook ->
          excelWriter.write(workbook, streams.get(index), config));
    });
  }

  /**
   * Loads the file as an XSSFWorkbook, lets the consumer change it and writes the result back over
   * the same file; any IOException is rethrown as RuntimeException.
   */
  private void withTempFileAsXSSFWorkbook(TemporaryFile temporaryFile, Consumer<XSSFWorkbook> consumer) {
    temporaryFile.operate(file -> {
      try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file))) {
        try (XSSFWorkbook workbook = new XSSFWorkbook(is)) {
          consumer.accept(workbook);
          try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            workbook.write(os);
          }
        }
      } catch (IOException ex) {
        throw new RuntimeException(ex);
      }
    });
  }
}
