/*
 * Serves B2B, B2CL and export outward supplies of one transaction type for the company in the
 * client context, within the dates DateUtils derives from the filing months and financial year.
 * Each public method reads the company id from ContextHolder and then calls the repository for a
 * customer lookup, a count plus a total, or a page of rows. Totals and pages share one precedence
 * over the optional invoice number and customer name, so a page and its total describe the same
 * rows.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BExportB2CLOutwardSuppliesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2BExportB2CLOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.B2BExportB2CLOutwardSuppliesSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Paged listing, counts and customer lookups for B2B, B2CL and export outward supplies, scoped to
 * the current company and the filing months' date range.
 */
@Service
public class B2BExportB2CLOutwardSuppliesService {

    @Autowired
    private B2BExportB2CLOutwardSuppliesRepo b2BExportB2CLOutwardSuppliesRepo;

    public List<TradingParty> getCustomers(String financialYear, List<Integer> filingMonth, OutwardTransactionType transactionType) {
        // The company id arrives as text in the client context; a null or non-numeric value throws
        // NumberFormatException before any query runs.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<Invoice> invoices = b2BExportB2CLOutwardSuppliesRepo.getCustomers(companyId, DateUtils.filingStartDate(filingMonth, financialYear), DateUtils.filingEndDate(filingMonth, financialYear), transactionType);
        // Customers are derived from the matching invoices rather than queried as parties.
        return TradingParty.tradingPartyFromInvoices(invoices);
    }

    public Map<String, Object> getOutwardSupplyCount(List<Integer> filingMonth, String financialYear, String invoiceNumber, String customerName, OutwardTransactionType transactionType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        B2BExportB2CLOutwardSuppliesFilter filter = new B2BExportB2CLOutwardSuppliesFilter(filingMonth, financialYear, companyId, invoiceNumber, customerName, transactionType);
        // totalCount comes from the specification built from every filter, while total follows
        // getTotal's precedence; the map is an anonymous HashMap subclass filled in its
        // initializer.
        return new HashMap<String, Object>() {{
            put("totalCount", b2BExportB2CLOutwardSuppliesRepo.count(new B2BExportB2CLOutwardSuppliesSpecification(filter)));
            put("total", getTotal(companyId, customerName, invoiceNumber, filingMonth, financialYear, transactionType));
        }};
    }

    /**
     * No filters gives the period total, a name alone the customer total; once an invoice number
     * is set, the customer name is ignored.
     */
    private B2BExportB2CLOutwardSupplies getTotal(Long companyId, String customerName, String invoiceNumber, List<Integer> filingMonth, String financialYear, OutwardTransactionType transactionType) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        // Both null selects the whole period for the transaction type; an empty string is not
        // null, so it selects a filtered total instead.
        if(customerName == null && invoiceNumber == null) {
            return b2BExportB2CLOutwardSuppliesRepo.total(companyId, filingStartDate, filingEndDate, transactionType);
        }

        if(invoiceNumber == null) {
            return b2BExportB2CLOutwardSuppliesRepo.totalForCustomer(companyId, filingStartDate, filingEndDate, customerName, transactionType);
        }

        // Reached whenever invoiceNumber is set: invoice 7 with any customer name totals invoice 7
        // alone.
        return b2BExportB2CLOutwardSuppliesRepo.totalForInvoice(companyId, filingStartDate, filingEndDate, invoiceNumber, transactionType);
    }

    public Paged<B2BExportB2CLOutwardSupplies> getPagedOutwardSupplies(Integer page, Integer size, List<Integer> filingMonth, String financialYear, String invoiceNumber, String customerName, OutwardTransactionType transactionType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Page and size go to PageRequest.of, so page is zero-based and must not be negative, size
        // must be at least one, and a null Integer fails on unboxing. The Paged wrapper gets 0 and
        // 0L for its other arguments.
        return new Paged<>(getPagedOutwardSupplies(companyId, customerName, invoiceNumber, filingMonth, financialYear, transactionType, PageRequest.of(page, size)), 0, 0L, page);
    }

    /**
     * Same precedence as getTotal, so the rows match the total for the same arguments.
     */
    private List<B2BExportB2CLOutwardSupplies> getPagedOutwardSupplies(Long companyId, String customerName, String invoiceNumber, List<Integer> filingMonth, String financialYear, OutwardTransactionType transactionType, Pageable pageable) {
        // The dates are recomputed from the same inputs getTotal uses, so both cover an identical
        // range.
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if(customerName == null && invoiceNumber == null) {
            return b2BExportB2CLOutwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, transactionType, filingStartDate, filingEndDate, pageable);
        }

        // A customer name alone narrows the page to that customer's rows.
        if(invoiceNumber == null) {
            return b2BExportB2CLOutwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndCustomerName(companyId, transactionType, filingStartDate, filingEndDate, customerName, pageable);
        } else {
            // With an invoice number set, only that number filters, whatever the customer name.
            return b2BExportB2CLOutwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndInvoiceNumber(companyId, transactionType, filingStartDate, filingEndDate, invoiceNumber, pageable);
        }
    }
}
