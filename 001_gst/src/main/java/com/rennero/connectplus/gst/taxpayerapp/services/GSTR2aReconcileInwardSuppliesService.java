/*
 * Serves GSTR-2A reconciliation views for the company in the client context: a paged list of
 * invoice tax details, a count for the same filters and the list of reconcilable suppliers. Each
 * public method parses the filing month, then derives the year from the financial-year string and
 * that month. Repository rows are converted by GSTR2aReconcileInvoiceTaxDetails.fromDetails
 * together with the month and year, and suppliers are converted by ReconcilableTradingParty.from.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.ReconcilableTradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GSTR2aReconcileInwardSuppliesService {

  @Autowired
  private GSTR2aInwardSuppliesRepo gstr2aInwardSuppliesRepo;

  public Paged<GSTR2aReconcileInvoiceTaxDetails> getPagedInwardSupplies(
    Integer page,
    Integer size,
    String filingMonth,
    String financialYear,
    String invoiceNumber,
    String supplierGstin) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    // The month is parsed first because the year is derived from it together with the
    // financial-year string.
    Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
    return new Paged<>(getPagedInwardSupplies(
      companyId,
      supplierGstin,
      invoiceNumber,
      parsedFilingMonth,
      parsedFilingYear,
      PageRequest.of(page, size)
    ), 0, 0L, page);
  }

  /**
   * With a supplier or an invoice number set, only the rows that match each given filter are
   * returned.
   */
  private List<GSTR2aReconcileInvoiceTaxDetails> getPagedInwardSupplies(
    Long companyId,
    String supplierGstin,
    String invoiceNumber,
    Integer filingMonth,
    Integer financialYear,
    PageRequest pageRequest) {
    if(supplierGstin == null && invoiceNumber == null) {
      return GSTR2aReconcileInvoiceTaxDetails.fromDetails(
        gstr2aInwardSuppliesRepo.reconcileTaxDetails(companyId, filingMonth, financialYear, pageRequest),
        filingMonth,
        financialYear
      );
    }
    // Every other filter combination goes to the supplier query, which receives both supplierGstin
    // and invoiceNumber, either of which may be null here.
    return GSTR2aReconcileInvoiceTaxDetails.fromDetails(
      gstr2aInwardSuppliesRepo.reconcileTaxDetailsForSupplier(companyId, filingMonth, financialYear, supplierGstin, invoiceNumber, pageRequest),
      filingMonth, financialYear
    );
  }

  /**
   * Puts getCount's result under "totalCount" and getTotal's under "total", both computed from the
   * same parsed filters as the list.
   */
  public Map<String, Object> getInwardSupplyCount(
    String filingMonth,
    String financialYear,
    String invoiceNumber,
    String supplierGstin) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
    return new HashMap<String, Object>() {{
      put("totalCount", getCount(companyId, supplierGstin, invoiceNumber, parsedFilingMonth, parsedFilingYear));
      put("total", getTotal(companyId, supplierGstin, invoiceNumber, parsedFilingMonth, parsedFilingYear));
    }};
  }

  /**
   * Counts the rows that the list gives for the same filters.
   */
  private Long getCount(Long companyId, String supplierGstin, String invoiceNumber, Integer filingMonth, Integer financialYear) {
    // This branch test mirrors getPagedInwardSupplies, so the count and the list use matching
    // queries.
    if (supplierGstin == null && invoiceNumber == null) {
      return gstr2aInwardSuppliesRepo.reconcileTaxDetailsCount(companyId, filingMonth, financialYear);
    }
    return gstr2aInwardSuppliesRepo.reconcileTaxDetailsForSupplierCount(companyId, filingMonth, financialYear, supplierGstin, invoiceNumber);
  }

  private Map<String, GSTR2aReconcileInvoiceTaxDetails> getTotal(Long companyId, String supplierGstin, String invoiceNumber, Integer filingMonth, Integer financialYear) {
    return new HashMap<>();
  }

  /**
   * The supplier query and its conversion run inside one transaction, so
   * ReconcilableTradingParty.from works on results loaded within that transaction.
   */
  @Transactional
  public List<ReconcilableTradingParty> getSuppliers(String financialYear, String filingMonth) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    final Integer month = DateUtils.parseFilingMonth(filingMonth);
    final Integer year = DateUtils.parseFinancialYearFromMonth(financialYear, month);
    return ReconcilableTradingParty.from(gstr2aInwardSuppliesRepo.getGSTR2aReconcileSuppliers(companyId, month, year));
  }
}
