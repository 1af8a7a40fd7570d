/*
 * Serves the GSTR-4 inward B2B supplies screens for the current company: a page of rows, a count
 * with an aggregate total, and the list of suppliers, each limited to invoice dates within one
 * filing quarter of a financial year. DateUtils supplies the date window from the quarter and
 * year. The list and total paths choose a repository query by which of invoice number, supplier
 * GSTIN and supplier name were given. Registered transaction types are matched on supplier GSTIN
 * and other types on supplier name, and every method takes the company id from the client context.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4B2BInwardSuppliesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4B2BInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4B2bInwardSuppliesSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class GSTR4B2BInwardSuppliesService {
    @Autowired
    GSTR4B2BInwardSuppliesRepo gstr4B2BInwardSuppliesRepo;

    /**
     * Paged carries only the rows, and its numeric fields are passed as zeros, so callers get the
     * count and total from getInwardSuppliesCount. PageRequest.of takes a zero-based page and
     * rejects a negative page or a page size below one.
     */
    public Paged<GSTR4B2BInwardSupplies> getPagedInwardSupplies(Integer pageNo, Integer pageSize, FinancialQuarter filingQuarter, String fy, String invoiceNumber, String supplierName, String supplierGstin, InwardTransactionType transType) {
        PageRequest pageRequest = PageRequest.of(pageNo, pageSize);
        Long companyId = getCompanyId();

        return new Paged<>(getPagedInwardSupplies(companyId, supplierGstin, supplierName, filingQuarter, fy, invoiceNumber, transType, pageRequest), 0, 0L, 0);
    }

    /**
     * Parses the company id string held in the client context, and a null or non-numeric value
     * throws NumberFormatException.
     */
    private Long getCompanyId() {
        return Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    }


    /**
     * With no invoice number, GSTIN or name, the query returns all rows of the type in the window.
     * With a supplier filter but no invoice number, it returns one supplier's rows, and an invoice
     * number narrows this to that supplier's invoice. For example, B2B with supplierGstin set and
     * no invoice number uses the GSTIN query, while a non-registered type with the same arguments
     * uses the name query with whatever supplierName was passed.
     */
    private List<GSTR4B2BInwardSupplies> getPagedInwardSupplies(Long companyId, String supplierGstin, String supplierName, FinancialQuarter filingQuarter, String fy, String invoiceNumber, InwardTransactionType transType, PageRequest pageRequest) {
        Date fromDate = DateUtils.filingStartDate(filingQuarter, fy);
        Date toDate = DateUtils.filingEndDate(filingQuarter, fy);
        if (null == invoiceNumber && null == supplierGstin && null == supplierName) {
            return gstr4B2BInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetween(companyId, transType, fromDate, toDate, pageRequest);
        } else if (null == invoiceNumber) {
            // Once any filter is set, transType must be non-null because isRegisteredType is
            // called on it. For registered types supplierName is not used, and for other types
            // supplierGstin is not used.
            if (transType.isRegisteredType())
                return gstr4B2BInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstin(companyId, transType, fromDate, toDate, supplierGstin, pageRequest);
            else
                return gstr4B2BInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierName(companyId, transType, fromDate, toDate, supplierName, pageRequest);
        } else {
            if (transType.isRegisteredType())
                return gstr4B2BInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstinAndInvoiceNumber(companyId, transType, fromDate, toDate, supplierGstin, invoiceNumber, pageRequest);
            else
                return gstr4B2BInwardSuppliesRepo.findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierNameAndInvoiceNumber(companyId, transType, fromDate, toDate, supplierName, invoiceNumber, pageRequest);
        }
    }


    /**
     * Returns a map holding "totalCount", the number of rows counted through a JPA Specification,
     * and "total", the aggregate row from getInwardSuppliesTotal. The count filter keeps the GSTIN
     * only when transType is exactly B2B and keeps the name otherwise, while the total path
     * branches on isRegisteredType.
     */
    public HashMap<String, Object> getInwardSuppliesCount(FinancialQuarter filingQuarter, String fy, String supplierGstin, String supplierName, String invoiceNumber, InwardTransactionType transType) {

        GSTR4B2BInwardSuppliesFilter filter =
                (transType == InwardTransactionType.B2B)
                        ? new GSTR4B2BInwardSuppliesFilter(filingQuarter, fy, supplierGstin, null, invoiceNumber, getCompanyId(), transType)
                        : new GSTR4B2BInwardSuppliesFilter(filingQuarter, fy, null, supplierName, invoiceNumber, getCompanyId(), transType);

        Specification spec = new GSTR4B2bInwardSuppliesSpecification(filter);
        // The map is an anonymous HashMap subclass filled in its instance initializer, which
        // captures spec and the method's arguments.
        return new HashMap<String, Object>() {{
            put("totalCount", gstr4B2BInwardSuppliesRepo.count(spec));
            put("total", getInwardSuppliesTotal(filingQuarter, fy, supplierGstin, supplierName, invoiceNumber, transType));
        }};
    }

    /**
     * Follows the same branching as the paged lookup over the repository's aggregate queries,
     * choosing the all-rows, per-supplier or per-invoice total with the same company, type and
     * date window.
     */
    private GSTR4B2BInwardSupplies getInwardSuppliesTotal(FinancialQuarter filingQuarter, String fy, String supplierGstin, String supplierName, String invoiceNumber, InwardTransactionType transType) {
        Long companyId = getCompanyId();

        Date fromDate = DateUtils.filingStartDate(filingQuarter, fy);
        Date toDate = DateUtils.filingEndDate(filingQuarter, fy);

        if (null == invoiceNumber && null == supplierGstin && null == supplierName) {
            return gstr4B2BInwardSuppliesRepo.total(companyId, transType, fromDate, toDate);
        } else if (null == invoiceNumber) {
            if (transType.isRegisteredType())
                return gstr4B2BInwardSuppliesRepo.regTotalForSupplier(companyId, transType, fromDate, toDate, supplierGstin);
            else
                return gstr4B2BInwardSuppliesRepo.unregTotalForSupplier(companyId, transType, fromDate, toDate, supplierName);
        } else {
            if (transType.isRegisteredType())
                return gstr4B2BInwardSuppliesRepo.regTotalForInvoice(companyId, transType, fromDate, toDate, supplierGstin, invoiceNumber);
            else
                return gstr4B2BInwardSuppliesRepo.unregTotalForInvoice(companyId, transType, fromDate, toDate, supplierName, invoiceNumber);
        }
    }

    /**
     * Loads the invoices of the given type in the quarter's date window and turns them into
     * trading parties with TradingParty.tradingPartyFromInvoices. No supplier, invoice or paging
     * filter applies here.
     */
    public List<TradingParty> getSuppliers(String fy, FinancialQuarter filingQuarter, InwardTransactionType transactionType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<Invoice> invoices = gstr4B2BInwardSuppliesRepo.getSuppliers(companyId, DateUtils.filingStartDate(filingQuarter, fy), DateUtils.filingEndDate(filingQuarter, fy), transactionType);
        return TradingParty.tradingPartyFromInvoices(invoices);
    }
}
