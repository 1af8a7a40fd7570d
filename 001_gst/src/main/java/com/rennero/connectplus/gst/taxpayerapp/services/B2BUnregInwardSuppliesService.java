/*
 * Answers GSTR-2 inward-supply queries for the company id held in the client context. Each query
 * first turns a filing month and financial year into a from/to date pair through DateUtils.
 * Listing and totals then pick a repository call by which of invoice number, supplier GSTIN and
 * supplier name are null. Within the filtered branches, the transaction type decides whether the
 * supplier is matched by GSTIN or by name. Counting builds a specification filter instead, and the
 * supplier lookup turns the period's invoices into trading parties.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BUnregInwardSuppliesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.B2BUnregInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.B2BUnregInwardSuppliesSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Paged listing, counts and supplier lookups for GSTR-2 B2B and unregistered inward supplies,
 * scoped to the current company and the filing month's date range.
 */
@Service
public class B2BUnregInwardSuppliesService {
    /**
     * The derived finders and total queries called here all take the company id as their first
     * argument; count takes a specification instead.
     */
    @Autowired
    private B2BUnregInwardSuppliesRepo b2BUnregInwardSuppliesRepo;

    /**
     * page and size go straight into PageRequest.of, which rejects a negative page or a size below
     * one, and a null Integer fails on unboxing. The row count is not computed here;
     * getInwardSupplyCount does that. The private overload takes the supplier fields before month
     * and year, unlike this method.
     */
    public Paged<B2BUnregInwardSupplies> getPagedInwardSupplies(Integer page, Integer size, String filingMonth, String financialYear, String supplierGstin, String supplierName, String invoiceNumber, InwardTransactionType transType) {
        return new Paged<>(getPagedInwardSupplies(getCompanyId(), supplierGstin, supplierName, filingMonth, financialYear, invoiceNumber, transType, PageRequest.of(page, size)), 0, 0L, page);
    }

    /**
     * Every public method calls this, so each needs a client context whose company id is numeric;
     * Long.parseLong throws NumberFormatException on null or non-digits.
     */
    private Long getCompanyId() {
        return Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    }

    /**
     * With no filters it matches by type and date only. Without an invoice number it filters by
     * supplier, with one by supplier and invoice. Registered types match on GSTIN, others on name.
     */
    private List<B2BUnregInwardSupplies> getPagedInwardSupplies(Long companyId, String supplierGstin, String supplierName, String filingMonth, String financialYear, String invoiceNumber, InwardTransactionType transType, PageRequest pageRequest) {
        // Both bounds come from the same month and year, so every branch below searches one filing
        // period.
        Date fromDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date toDate = DateUtils.filingEndDate(filingMonth, financialYear);
        // Only null counts as absent: an empty string selects a filtered branch and is passed on
        // as a value to match.
        if (null == invoiceNumber && null == supplierGstin && null == supplierName) {
            return b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, transType, fromDate, toDate, pageRequest);
        } else if (null == invoiceNumber) {
            // transType must be non-null here and in the branch below, since isRegisteredType is
            // called on it.
            if (transType.isRegisteredType())
                return b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstin(companyId, transType, fromDate, toDate, supplierGstin, pageRequest);
            else
                return b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierName(companyId, transType, fromDate, toDate, supplierName, pageRequest);
        } else {
            if (transType.isRegisteredType())
                return b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstinAndInvoiceNumber(companyId, transType, fromDate, toDate, supplierGstin, invoiceNumber, pageRequest);
            else
                return b2BUnregInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierNameAndInvoiceNumber(companyId, transType, fromDate, toDate, supplierName, invoiceNumber, pageRequest);
        }
    }

    /**
     * Registered types are counted by supplier GSTIN and others by supplier name; the other field
     * is left null so it never narrows the count.
     */
    public Map<String, Object> getInwardSupplyCount(String filingMonth, String financialYear, String supplierGstin, String supplierName, String invoiceNumber, InwardTransactionType transType) {
        Long companyId = getCompanyId();
        // Both filters keep the invoice number and transType. The count therefore narrows on them
        // whenever they are set, while the supplier field the type does not use is dropped.
        B2BUnregInwardSuppliesFilter filter = transType.isRegisteredType()
                ? new B2BUnregInwardSuppliesFilter(filingMonth, financialYear, companyId, invoiceNumber, supplierGstin, null, transType)
                : new B2BUnregInwardSuppliesFilter(filingMonth, financialYear, companyId, invoiceNumber, null, supplierName, transType);

        // The double-brace map is an anonymous HashMap subclass holding a reference to this
        // service. Both entries are computed while it is built, so the count query and the total
        // query each run on every call.
        return new HashMap<String, Object>() {{
            put("totalCount", b2BUnregInwardSuppliesRepo.count(new B2BUnregInwardSuppliesSpecification(filter)));
            // total is the single row the chosen total query returns, not a sum worked out here.
            put("total", getInwardSuppliesTotal(companyId, filingMonth, financialYear, supplierGstin, supplierName, invoiceNumber, transType));
        }};
    }

    /**
     * Follows the same null checks and type split as the private listing method, but returns one
     * aggregate row from the repository's total queries.
     */
    private B2BUnregInwardSupplies getInwardSuppliesTotal(Long companyId, String filingMonth, String financialYear, String supplierGstin, String supplierName, String invoiceNumber, InwardTransactionType transType) {
        Date fromDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date toDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if (null == invoiceNumber && null == supplierGstin && null == supplierName) {
            return b2BUnregInwardSuppliesRepo.total(companyId, fromDate, toDate, transType);
        } else if (null == invoiceNumber) {
            // The supplier and invoice totals take no transaction type; only the reg or unReg
            // query choice reflects it. The all-null total above and the count both pass it.
            if (transType.isRegisteredType())
                return b2BUnregInwardSuppliesRepo.regTotalForSupplier(companyId, fromDate, toDate, supplierGstin);
            else
                return b2BUnregInwardSuppliesRepo.unRegTotalForSupplier(companyId, fromDate, toDate, supplierName);
        } else {
            if (transType.isRegisteredType())
                return b2BUnregInwardSuppliesRepo.regTotalForInvoice(companyId, fromDate, toDate, supplierGstin, invoiceNumber);
            else
                return b2BUnregInwardSuppliesRepo.unRegTotalForInvoice(companyId, fromDate, toDate, supplierName, invoiceNumber);
        }
    }

    /**
     * The parameter order here is financial year then filing month, the reverse of the other
     * public methods; DateUtils still receives month then year.
     */
    public List<TradingParty> getSuppliers(String financialYear, String filingMonth, InwardTransactionType transactionType) {
        List<Invoice> invoices = b2BUnregInwardSuppliesRepo.getSuppliers(getCompanyId(), DateUtils.filingStartDate(filingMonth, financialYear), DateUtils.filingEndDate(filingMonth, financialYear), transactionType);
        // The repository returns Invoice rows rather than entities, and TradingParty builds the
        // supplier list from them.
        return TradingParty.tradingPartyFromInvoices(invoices);
    }
}
