/*
 * Serves the reconciliation screens for inward supplier returns of one filing period. Each public
 * method reads the company id from the current client context, turns the month and financial-year
 * strings into integers through DateUtils, and queries GSTR2aReturnsRepo. The listing and the
 * count choose between an all-suppliers query and a filtered query by the same rule, so a page and
 * its count cover the same rows. The supplier list gives the filter choices for that period.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.ReconcilableTradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsRepo;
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
public class GSTR2aReconcileReturnsService {

    /**
     * Injected repository that holds the reconcile queries. The class keeps no other state, so
     * calls share nothing between requests.
     */
    @Autowired
    private GSTR2aReturnsRepo gstr2aReturnsRepo;

    /**
     * Page and size go straight into PageRequest.of, so page is zero-based and must not be
     * negative, and size must be at least one; otherwise IllegalArgumentException is thrown.
     * Long.parseLong throws NumberFormatException when the context's company id is not numeric.
     * The year is parsed after the month because parseFinancialYearFromMonth takes the parsed
     * month as input.
     */
    public Paged<GSTR2aReconcileReturnTaxDetails> getPagedInwardSupplies(final Integer page, final Integer size,
            final String filingMonth,
            final String financialYear, final String returnNumber, final String supplierGstin) {
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        final Integer parseFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        final Integer parseFinancialYear = DateUtils.parseFinancialYearFromMonth(financialYear, parseFilingMonth);
        return new Paged<>(
                getPagedInwardSupplies(companyId, supplierGstin,
                        returnNumber, parseFilingMonth, parseFinancialYear, PageRequest.of(page, size)),
                0, 0L, page);
    }

    private List<GSTR2aReconcileReturnTaxDetails> getPagedInwardSupplies(Long companyId, String supplierGstin,
            String returnNumber, Integer parseFilingMonth, Integer parseFinancialYear, PageRequest pageRequest) {
        // With neither filter set, all suppliers' rows for the period are returned; else the rows
        // that match each given filter.
        if (supplierGstin == null && returnNumber == null) {
            // The raw rows are mapped to details together with the same month and year, so each
            // result carries the period it was queried for.
            return GSTR2aReconcileReturnTaxDetails.fromDetails(gstr2aReturnsRepo.reconcileTaxDetails(
                    companyId, parseFilingMonth, parseFinancialYear,
                    pageRequest), parseFilingMonth, parseFinancialYear);
        } else {
            // Reached when either filter is present. Both values are passed on as given, including
            // a null for the filter that is not set.
            return GSTR2aReconcileReturnTaxDetails.fromDetails(gstr2aReturnsRepo.reconcileTaxDetailsForSupplier(
                    companyId, parseFilingMonth, parseFinancialYear,
                    supplierGstin, returnNumber, pageRequest), parseFilingMonth, parseFinancialYear);
        }
    }

    public Map<String, Object> getInwardSupplyCount(String filingMonth, String financialYear,
            String returnNumber, String supplierGstin) {
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        final Integer parseFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        final Integer parseFinancialYear = DateUtils.parseFinancialYearFromMonth(financialYear, parseFilingMonth);
        // Double-brace initialisation builds an anonymous HashMap subclass. Both entries are
        // computed while it is being constructed, so the count query runs before this method
        // returns.
        return new HashMap<String, Object>() {
            {
                put("totalCount",
                        getCount(companyId, supplierGstin,
                                returnNumber, parseFilingMonth, parseFinancialYear));
                // getTotal gives an empty map here, so callers receive an empty object under the
                // "total" key.
                put("total",
                        getTotal(companyId, supplierGstin,
                                returnNumber, parseFilingMonth, parseFinancialYear));
            }
        };
    }

    private Long getCount(Long companyId, String supplierGstin,
            String returnNumber, Integer parseFilingMonth, Integer parseFinancialYear) {
        // Count mirrors the listing filters: no filters counts all rows, else the rows that match
        // each given filter.
        if (supplierGstin == null && returnNumber == null) {
            return gstr2aReturnsRepo.reconcileTaxDetailsCount(
                    companyId, parseFilingMonth, parseFinancialYear);
        }
        return gstr2aReturnsRepo.reconcileTaxDetailsCountForSupplier(
                companyId, parseFilingMonth, parseFinancialYear, supplierGstin, returnNumber);
    }

    private Map<String, GSTR2aReconcileInvoiceTaxDetails> getTotal(Long companyId, String supplierGstin,
            String returnNumber, Integer parseFilingMonth, Integer parseFinancialYear) {
        return new HashMap<>();
    }

    /**
     * The repository query and the conversion through ReconcilableTradingParty.from both run
     * inside one transaction.
     */
    @Transactional
    public List<ReconcilableTradingParty> getSuppliers(String financialYear, String filingMonth) {
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        final Integer parseFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        return ReconcilableTradingParty.from(gstr2aReturnsRepo.
                getGSTR2aReconcileSuppliers(companyId, parseFilingMonth,
                        DateUtils.parseFinancialYearFromMonth(financialYear, parseFilingMonth)));
    }

}
