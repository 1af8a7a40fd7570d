/*
 * Builds the read-only summary models for the return screens by running aggregate queries through
 * the injected repositories, scoped to the company id taken from the per-request client context.
 * Each public method parses the month and financial-year strings with DateUtils. Depending on the
 * query, it then passes the repositories either month and year numbers or a filing start and end
 * date. Most results go through CommonUtils.safeGetFirst over the list's iterator, and the single
 * rows are assembled into one composite model. summary touches the GSTR2A tables only when
 * imported, unpurged files exist for the period.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.GSTR1Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.B2BInwardSuppliesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.GSTR2Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.InwardCreditDebitNotesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.UnregInwardSuppliesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aB2bInvoiceSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aMismatchSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReconcileSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReturnSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.OpenGstr2aSummary;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceAdjustedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceReceivedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2BExportB2CLOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2CSOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.DocumentIssuedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.NilRatedOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.B2BUnregInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.NilRatedInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aImportsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.summary.GSTR1SummaryRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.summary.GSTR2SummaryRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.summary.GSTR3bSummaryRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SummaryService {

    @Autowired
    private GSTR3bSummaryRepo gstr3bSummaryRepo;

    @Autowired
    private GSTR1SummaryRepo gstr1SummaryRepo;

    @Autowired
    private GSTR2SummaryRepo gstr2SummaryRepo;

    /**
     * Serves three date-range summaries in gstr1Summary: B2B, B2CL and exports.
     */
    @Autowired
    private B2BExportB2CLOutwardSuppliesRepo b2BExportB2CLOutwardSuppliesRepo;

    @Autowired
    private B2CSOutwardSuppliesRepo b2CSOutwardSuppliesRepo;

    /**
     * Queried twice in gstr1Summary, each time with a different list of note types.
     */
    @Autowired
    private OutwardCreditDebitNotesRepo outwardCreditDebitNotesRepo;

    @Autowired
    private OutwardSuppliesHSNDetailsRepo outwardSuppliesHsnDetailsRepo;

    @Autowired
    private AdvanceReceivedRepo advancedReceivedRepo;

    @Autowired
    private AdvanceAdjustedRepo advanceAdjustedRepo;

    @Autowired
    private NilRatedOutwardSuppliesRepo nilRatedOutwardSuppliesRepo;

    @Autowired
    private InwardSuppliesHSNDetailsRepo inwardSuppliesHSNDetailsRepo;

    /**
     * Backs both the B2B and the unregistered inward summaries in gstr2Summary.
     */
    @Autowired
    private B2BUnregInwardSuppliesRepo b2BUnregInwardSuppliesRepo;

    @Autowired
    private InwardCreditDebitNotesRepo inwardCreditDebitNotesRepo;

    @Autowired
    private NilRatedInwardSuppliesRepo nilRatedInwardSuppliesRepo;

    @Autowired
    private GSTR2aInwardSuppliesCrudRepo gstr2AInwardSuppliesCrudRepo;

    /**
     * Same repository type as gstr2AReturnCrudRepo below; gstr2aReconcileSummary uses this field,
     * while summary and gstr2aSummary use the other one.
     */
    @Autowired
    private GSTR2aReturnsCrudRepo gstr2aReturnsCrudRepo;

    @Autowired
    private GSTR2aReturnsCrudRepo gstr2AReturnCrudRepo;

    /**
     * Used only by summary, to decide whether GSTR2A figures are included at all.
     */
    @Autowired
    private GSTR2aImportsRepo gstr2AImportsRepo;

    @Autowired
    private DocumentIssuedRepo documentIssuedRepo;

    /**
     * All queries run in one read-only transaction at READ_UNCOMMITTED, so they may see rows that
     * other transactions have not yet committed.
     */
    @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public Summary summary(String month, String fy, List<Integer> monthsForGSTR1) {
        // The company id is held as a string in the client context; a non-numeric id throws
        // NumberFormatException here, before any query runs.
        long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // The filing start and end dates bound the two missing-in-supplier-ledger queries, while
        // the other queries take month and year numbers.
        Date filingStartDate = DateUtils.filingStartDate(month, fy);
        Date filingEndDate = DateUtils.filingEndDate(month, fy);
        Integer parsedMonth = DateUtils.parseFilingMonth(month);
        // The year handed to the repositories is derived from the fy string together with the
        // parsed month, not from fy alone.
        Integer parsedFY = DateUtils.parseFinancialYearFromMonth(fy, parsedMonth);
        // GSTR2A data counts as present only when at least one import row for this company and
        // period has purged set to false; otherwise every GSTR2A part of the result stays null.
        boolean gstr2aFilesImported = gstr2AImportsRepo.countByCompanyIdAndFilingMonthAndFilingYearAndPurged(companyId, parsedMonth, parsedFY, false) > 0;
        // Declared outside the if block so the row lists can be reused in the return statement;
        // they are read only when gstr2aFilesImported is true.
        OpenGstr2aSummary gstr2aReconciliationSummary = null;
        List<Object[]> gstr2aInwardSuppliesSummary = null;
        List<Object[]> gstr2aReturnsSummary = null;
        if (gstr2aFilesImported) {
            gstr2aInwardSuppliesSummary = gstr2AInwardSuppliesCrudRepo.gstr2aInwardSuppliesSummary(companyId, parsedMonth, parsedFY);
            // The method has the same name as the invoice query, but here it is called on the
            // returns repository.
            gstr2aReturnsSummary = gstr2AReturnCrudRepo.gstr2aInwardSuppliesSummary(companyId, parsedMonth, parsedFY);

            // Both row lists are reused below for the GSTR2aSummary, so each query runs only
            // once per call.
            OpenGstr2aSummary openGstr2aSummary = CommonUtils.safeGetFirst(OpenGstr2aSummary.from(gstr2aInwardSuppliesSummary, gstr2aReturnsSummary).iterator());
            // The missing-in-supplier-ledger queries take the filing date range as well as the
            // month and year; safeGetFirst keeps the first mapped row of each.
            GSTR2aMismatchSummary invoicesMissingInSuppliersLedger = CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2AInwardSuppliesCrudRepo.invoicesMissingInSupplierLedgerSummary(companyId, filingStartDate, filingEndDate, parsedMonth, parsedFY)).iterator());
            GSTR2aMismatchSummary returnsMissingInSuppliersLedger = CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2AReturnCrudRepo.returnsMissingInSupplierLedgerSummary(companyId, filingStartDate, filingEndDate, parsedMonth, parsedFY)).iterator());
            // The reconciliation figure is the open summary combined with both
            // missing-in-supplier-ledger summaries through add.
            gstr2aReconciliationSummary = openGstr2aSummary.add(invoicesMissingInSuppliersLedger, returnsMissingInSuppliersLedger);
        }
        // Argument order follows the Summary constructor: GSTR3B row, all GSTR1 summary rows for
        // the months in monthsForGSTR1, GSTR2 row, the GSTR2A summary built from the two reused
        // row lists (null without imports), then the reconciliation summary.
        return new Summary(
            CommonUtils.safeGetFirst(gstr3bSummaryRepo.findByCompanyIdAndMonthAndYear(companyId, parsedMonth, parsedFY).iterator()),
            gstr1SummaryRepo.findByCompanyIdAndMonthInAndYear(companyId, monthsForGSTR1, parsedFY),
            CommonUtils.safeGetFirst(gstr2SummaryRepo.findByCompanyIdAndMonthAndYear(companyId, parsedMonth, parsedFY).iterator()),
            gstr2aFilesImported ? new GSTR2aSummary(
                CommonUtils.safeGetFirst(GSTR2aB2bInvoiceSummary.from(gstr2aInwardSuppliesSummary).iterator()),
                CommonUtils.safeGetFirst(GSTR2aReturnSummary.from(gstr2aReturnsSummary).iterator())
            ) : null, gstr2aReconciliationSummary);
    }

    /**
     * Unlike summary, this runs both GSTR2A queries without first checking for imports and wraps
     * the first mapped row of each in a GSTR2aSummary.
     */
    public GSTR2aSummary gstr2aSummary(String month, String fy) {
        Integer parsedMonth = DateUtils.parseFilingMonth(month);
        Integer parsedFY = DateUtils.parseFinancialYearFromMonth(fy, parsedMonth);
        long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<Object[]> gstr2aInwardSuppliesSummary = gstr2AInwardSuppliesCrudRepo.gstr2aInwardSuppliesSummary(companyId, parsedMonth, parsedFY);
        List<Object[]> gstr2aReturnsSummary = gstr2AReturnCrudRepo.gstr2aInwardSuppliesSummary(companyId, parsedMonth, parsedFY);
        return new GSTR2aSummary(
            CommonUtils.safeGetFirst(GSTR2aB2bInvoiceSummary.from(gstr2aInwardSuppliesSummary).iterator()),
            CommonUtils.safeGetFirst(GSTR2aReturnSummary.from(gstr2aReturnsSummary).iterator())
        );
    }

    /**
     * Collects eight mismatch summaries in constructor order: four for invoices from the
     * inward-supplies repository, then four for returns from the returns repository. Each group
     * runs missing in my ledger, missing in supplier ledger, matching, then mismatching.
     */
    public GSTR2aReconcileSummary gstr2aReconcileSummary(String month, String fy) {
        Integer parsedMonth = DateUtils.parseFilingMonth(month);
        Integer parsedFY = DateUtils.parseFinancialYearFromMonth(fy, parsedMonth);
        // Kept as a string and parsed at every call, so a non-numeric id throws
        // NumberFormatException while the first constructor argument is built.
        String companyId = ContextHolder.getClientContext().getCompanyId();
        // Only the two missing-in-supplier-ledger queries take the filing date range; they derive
        // month and year again from the raw strings through the same DateUtils calls that gave
        // parsedMonth and parsedFY.
        return new GSTR2aReconcileSummary(
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2AInwardSuppliesCrudRepo.invoicesMissingInMyLedgerSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(
                gstr2AInwardSuppliesCrudRepo.invoicesMissingInSupplierLedgerSummary(Long.parseLong(companyId),
                    DateUtils.filingStartDate(month, fy),
                    DateUtils.filingEndDate(month, fy),
                    DateUtils.parseFilingMonth(month),
                    DateUtils.parseFinancialYearFromMonth(fy, parsedMonth))
            ).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2AInwardSuppliesCrudRepo.matchingInvoicesSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2AInwardSuppliesCrudRepo.misMatchingInvoicesSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2aReturnsCrudRepo.returnsMissingInMyLedgerSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(
                gstr2aReturnsCrudRepo.returnsMissingInSupplierLedgerSummary(Long.parseLong(companyId),
                    DateUtils.filingStartDate(month, fy),
                    DateUtils.filingEndDate(month, fy),
                    DateUtils.parseFilingMonth(month),
                    DateUtils.parseFinancialYearFromMonth(fy, parsedMonth))
            ).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2aReturnsCrudRepo.matchingReturnsSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator()),
            CommonUtils.safeGetFirst(GSTR2aMismatchSummary.from(gstr2aReturnsCrudRepo.misMatchingReturnsSummary(Long.parseLong(companyId), parsedMonth, parsedFY)).iterator())
        );
    }

    /**
     * Accepts several months at once. Month-based queries receive the parsed month list, and
     * date-range queries receive a start and end date that DateUtils computes from the whole list
     * and fy.
     */
    @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public GSTR1Summary gstr1Summary(List<String> month, String fy) {
        List<Integer> parsedMonths = DateUtils.parseFilingMonth(month);
        // The financial year is derived from fy together with all parsed months rather than from a
        // single month.
        Integer parsedFY = DateUtils.parseFinancialYearFromMonths(fy, parsedMonths);
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Constructor arguments in order: HSN, B2B, B2CL, exports, B2CS, B2B credit/debit notes,
        // B2CL and export credit/debit notes, nil-rated, advances received, advances adjusted,
        // documents issued.
        return new GSTR1Summary(
            CommonUtils.safeGetFirst(outwardSuppliesHsnDetailsRepo.hsnSummary(companyId, parsedMonths, parsedFY).iterator()),
            CommonUtils.safeGetFirst(b2BExportB2CLOutwardSuppliesRepo.b2bOutwardSupplySummary(companyId, DateUtils.filingStartDate(parsedMonths, fy), DateUtils.filingEndDate(parsedMonths, fy)).iterator()),
            CommonUtils.safeGetFirst(b2BExportB2CLOutwardSuppliesRepo.b2clOutwardSupplySummary(companyId, DateUtils.filingStartDate(parsedMonths, fy), DateUtils.filingEndDate(parsedMonths, fy)).iterator()),
            CommonUtils.safeGetFirst(b2BExportB2CLOutwardSuppliesRepo.exportsSummary(companyId, DateUtils.filingStartDate(parsedMonths, fy), DateUtils.filingEndDate(parsedMonths, fy)).iterator()),
            CommonUtils.safeGetFirst(b2CSOutwardSuppliesRepo.b2csOutwardSupplySummary(companyId, parsedMonths, parsedFY).iterator()),
            CommonUtils.safeGetFirst(outwardCreditDebitNotesRepo.creditDebitSummary(companyId, DateUtils.filingStartDate(parsedMonths, fy), DateUtils.filingEndDate(parsedMonths, fy), Collections.singletonList(OutwardCreditDebitNoteType.B2B)).iterator()),
            CommonUtils.safeGetFirst(outwardCreditDebitNotesRepo.creditDebitSummary(companyId, DateUtils.filingStartDate(parsedMonths, fy), DateUtils.filingEndDate(parsedMonths, fy), Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY, OutwardCreditDebitNoteType.EXP_WPAY)).iterator()),
            CommonUtils.safeGetFirst(nilRatedOutwardSuppliesRepo.nilRatedSuppliesSummary(companyId, parsedMonths, parsedFY).iterator()),
            CommonUtils.safeGetFirst(advancedReceivedRepo.advanceReceivedSummary(companyId, parsedMonths, parsedFY).iterator()),
            CommonUtils.safeGetFirst(advanceAdjustedRepo.advanceAdjustedSummary(companyId, parsedMonths, parsedFY).iterator()),
            CommonUtils.safeGetFirst(documentIssuedRepo.documentIssuedSummary(companyId, parsedMonths, parsedFY).iterator())
        );
    }

    /**
     * Mixes month-and-year queries (HSN and nil-rated) with date-range queries (B2B, unregistered
     * and both credit/debit note kinds). Only the date-range results are mapped through each
     * model's from method before the first row is taken.
     */
    @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public GSTR2Summary gstr2Summary(String month, String fy) {
        Integer parsedMonth = DateUtils.parseFilingMonth(month);
        Integer parsedFY = DateUtils.parseFinancialYearFromMonth(fy, parsedMonth);
        String companyId = ContextHolder.getClientContext().getCompanyId();
        return new GSTR2Summary(
            CommonUtils.safeGetFirst(inwardSuppliesHSNDetailsRepo.hsnSummary(Long.parseLong(companyId), parsedMonth, parsedFY).iterator()),
            CommonUtils.safeGetFirst(B2BInwardSuppliesSummary.from(b2BUnregInwardSuppliesRepo.b2bInwardSupplySummary(Long.parseLong(companyId), DateUtils.filingStartDate(month, fy), DateUtils.filingEndDate(month, fy))).iterator()),
            CommonUtils.safeGetFirst(UnregInwardSuppliesSummary.from(b2BUnregInwardSuppliesRepo.unregB2BInwardSupplySummary(Long.parseLong(companyId), DateUtils.filingStartDate(month, fy), DateUtils.filingEndDate(month, fy))).iterator()),
            CommonUtils.safeGetFirst(InwardCreditDebitNotesSummary.from(inwardCreditDebitNotesRepo.regCreditDebitSummary(Long.parseLong(companyId), DateUtils.filingStartDate(month, fy), DateUtils.filingEndDate(month, fy))).iterator()),
            CommonUtils.safeGetFirst(InwardCreditDebitNotesSummary.from(inwardCreditDebitNotesRepo.unRegCreditDebitSummary(Long.parseLong(companyId), DateUtils.filingStartDate(month, fy), DateUtils.filingEndDate(month, fy))).iterator()),
            CommonUtils.safeGetFirst(nilRatedInwardSuppliesRepo.nilRatedSuppliesSummary(Long.parseLong(companyId), parsedMonth, DateUtils.parseFinancialYearFromMonth(fy, parsedMonth)).iterator())
        );
    }
}
