/*
 * Assembles composite-taxpayer summaries for the company read from ContextHolder. One method hands
 * a year and the quarter's months to a single summary query. The other builds a GSTR-4 summary
 * from five separate repository queries, each converted to summary objects and reduced through
 * CommonUtils.safeGetFirst. Outward supplies are filtered by year and months, while inward
 * supplies and credit/debit notes are filtered by a filing date range derived from the quarter and
 * the financial-year string.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.CompositeSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4B2BInwardSuppliesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4CreditDebitNotesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.OutwardSuppliesSummary;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4B2BInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4CreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4OutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.summary.GSTR4SummaryRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompositeSummaryService {
  @Autowired
  GSTR4SummaryRepo gstr4SummaryRepo;

  @Autowired
  GSTR4OutwardSuppliesRepo gstr4OutwardSuppliesRepo;

  @Autowired
  GSTR4B2BInwardSuppliesRepo gstr4B2BInwardSuppliesRepo;

  @Autowired
  GSTR4CreditDebitNotesRepo gstr4CreditDebitNotesRepo;

  /**
   * Takes the year already as an Integer and passes it through unchanged, unlike gstr4Summary,
   * which parses it from a financial-year string.
   */
  public CompositeSummary summary(Integer financialYear, FinancialQuarter financialQuarter) {
    long companyId = ContextHolder.getCompanyId();
    return new CompositeSummary(
        gstr4SummaryRepo.gstr4Summary(companyId, financialYear, financialQuarter.getMonths()));
  }

  public GSTR4Summary gstr4Summary(String financialYear, FinancialQuarter financialQuarter) {
    long companyId = ContextHolder.getCompanyId();
    // The year used for the outward-supplies query is derived from both the financial-year string
    // and the quarter, not from the string alone.
    Integer year = DateUtils.parseFinancialYearFromQuarter(financialYear, financialQuarter);
    // The five arguments are positional: outward supplies, registered B2B inward supplies,
    // unregistered B2B inward supplies, registered credit/debit notes, then unregistered
    // credit/debit notes. Swapping two of the same summary type would still compile.
    // filingStartDate and filingEndDate are recomputed with identical arguments for each of the
    // four date-filtered sections, so all four cover one period.
    return new GSTR4Summary(
        CommonUtils.safeGetFirst(
            OutwardSuppliesSummary.from(
                    gstr4OutwardSuppliesRepo.outwardSupplies(
                        companyId, year, financialQuarter.getMonths()))
                .iterator()),
        CommonUtils.safeGetFirst(
            GSTR4B2BInwardSuppliesSummary.from(
                    gstr4B2BInwardSuppliesRepo.b2bInwardSupplySummary(
                        companyId,
                        DateUtils.filingStartDate(financialQuarter, financialYear),
                        DateUtils.filingEndDate(financialQuarter, financialYear)))
                .iterator()),
        CommonUtils.safeGetFirst(
            GSTR4B2BInwardSuppliesSummary.from(
                    gstr4B2BInwardSuppliesRepo.unregB2BInwardSupplySummary(
                        companyId,
                        DateUtils.filingStartDate(financialQuarter, financialYear),
                        DateUtils.filingEndDate(financialQuarter, financialYear)))
                .iterator()),
        CommonUtils.safeGetFirst(
            GSTR4CreditDebitNotesSummary.from(
                    gstr4CreditDebitNotesRepo.regCreditDebitSummary(
                        companyId,
                        DateUtils.filingStartDate(financialQuarter, financialYear),
                        DateUtils.filingEndDate(financialQuarter, financialYear)))
                .iterator()),
        CommonUtils.safeGetFirst(
            GSTR4CreditDebitNotesSummary.from(
                    gstr4CreditDebitNotesRepo.unregCreditDebitSummary(
                        companyId,
                        DateUtils.filingStartDate(financialQuarter, financialYear),
                        DateUtils.filingEndDate(financialQuarter, financialYear)))
                .iterator()));
  }
}
