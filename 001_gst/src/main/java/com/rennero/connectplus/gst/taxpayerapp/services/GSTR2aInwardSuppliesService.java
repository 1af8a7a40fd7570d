/*
 * Serves GSTR-2A inward supply lookups for the company in the client context: a paged list, a
 * count with a total, and the supplier list for a filing month. Each public method parses the
 * filing month, then turns the financial-year string into a year for that month before querying.
 * The list and the total choose among repository queries based on which of supplier GSTIN and
 * invoice number are null. The count always uses one specification built from all the filters.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aInwardSuppliesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.GSTR2aInwardSuppliesSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class GSTR2aInwardSuppliesService {

  @Autowired private GSTR2aInwardSuppliesCrudRepo gstr2AInwardSuppliesCrudRepo;

  public Paged<GSTR2aInwardSupplies> getPagedInwardSupplies(
      Integer page,
      Integer size,
      String filingMonth,
      String financialYear,
      String invoiceNumber,
      String supplierGstin) {
    // Long.parseLong throws NumberFormatException if the context's company id is not a numeric
    // string.
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    // The year depends on the month as well as the financial-year string, so the month is parsed
    // first.
    Integer parsedFilingYear =
        DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
    return new Paged<>(
        getPagedInwardSupplies(
            companyId,
            supplierGstin,
            invoiceNumber,
            parsedFilingMonth,
            parsedFilingYear,
            PageRequest.of(page, size)),
        0,
        0L,
        page);
  }

  /**
   * Chooses the query by filter. With neither filter, all rows of the period are returned, sorted
   * by supplier, invoice number and date. With only a supplier, rows are narrowed to that GSTIN.
   * With any invoice number, the query matching both supplier and invoice is used, and
   * supplierGstin is passed even when it is null.
   */
  private List<GSTR2aInwardSupplies> getPagedInwardSupplies(
      Long companyId,
      String supplierGstin,
      String invoiceNumber,
      Integer filingMonth,
      Integer filingYear,
      PageRequest pageRequest) {
    if (supplierGstin == null && invoiceNumber == null) {
      return gstr2AInwardSuppliesCrudRepo
          .findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscInvoiceNumberAscInvoiceDate(
              companyId, filingMonth, filingYear, pageRequest);
    }
    if (invoiceNumber == null) {
      return gstr2AInwardSuppliesCrudRepo
          .findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinOrderByInvoiceNumberAscInvoiceDateAsc(
              companyId, filingMonth, filingYear, supplierGstin, pageRequest);
    }
    return gstr2AInwardSuppliesCrudRepo
        .findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinAndInvoiceNumberOrderByInvoiceNumberAscInvoiceDateAsc(
            companyId, filingMonth, filingYear, supplierGstin, invoiceNumber, pageRequest);
  }

  /**
   * The count goes through GSTR2aInwardSuppliesSpecification, so the filters it applies are set
   * there and not by the branches used for the list and the total.
   */
  public Map<String, Object> getInwardSupplyCount(
      String filingMonth, String filingYear, String invoiceNumber, String supplierGstin) {
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(filingYear, parsedFilingMonth);
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    GSTR2aInwardSuppliesFilter filter =
        new GSTR2aInwardSuppliesFilter(
            parsedFilingMonth, parsedFilingYear, companyId, invoiceNumber, supplierGstin);
    return new HashMap<String, Object>() {
      {
        put(
            "totalCount",
            gstr2AInwardSuppliesCrudRepo.count(new GSTR2aInwardSuppliesSpecification(filter)));
        put(
            "total",
            getTotal(
                companyId, supplierGstin, invoiceNumber, parsedFilingMonth, parsedFilingYear));
      }
    };
  }

  /**
   * Follows the same filter branches as the list. The first two branches sum rows through
   * fromTotal and keep a single result, while a given invoice number queries that invoice
   * directly.
   */
  private GSTR2aInwardSupplies getTotal(
      Long companyId,
      String supplierGstin,
      String invoiceNumber,
      Integer filingMonth,
      Integer filingYear) {
    if (supplierGstin == null && invoiceNumber == null) {
      return CommonUtils.safeGetFirst(
          GSTR2aInwardSupplies.fromTotal(
                  gstr2AInwardSuppliesCrudRepo.total(companyId, filingMonth, filingYear))
              .iterator());
    }
    if (invoiceNumber == null) {
      return CommonUtils.safeGetFirst(
          GSTR2aInwardSupplies.fromTotal(
                  gstr2AInwardSuppliesCrudRepo.totalForSuppliers(
                      companyId, filingMonth, filingYear, supplierGstin))
              .iterator());
    }
    // An invoice number of "-1" skips the query and returns a new empty GSTR2aInwardSupplies.
    if (!invoiceNumber.equals("-1")) {
      return gstr2AInwardSuppliesCrudRepo.totalForInvoice(
          companyId, filingMonth, filingYear, supplierGstin, invoiceNumber);
    }
    return new GSTR2aInwardSupplies();
  }

  public List<TradingParty> getSuppliers(String financialYear, String filingMonth) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
    List<Invoice> invoices =
        gstr2AInwardSuppliesCrudRepo.getGSTR2aSuppliers(
            companyId,
            parsedFilingMonth,
            DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth));
    // The suppliers are derived from the invoices returned for the period, through
    // TradingParty.tradingPartyFromInvoices.
    return TradingParty.tradingPartyFromInvoices(invoices);
  }
}
