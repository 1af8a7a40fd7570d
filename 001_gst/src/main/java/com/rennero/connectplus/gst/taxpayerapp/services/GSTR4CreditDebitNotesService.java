/*
 * Serves the GSTR-4 credit and debit note screens for the current company: a page of notes, a
 * count with an aggregate total, and the suppliers behind the notes, each limited to note dates
 * within one filing quarter of a financial year. DateUtils gives the date window. The list and
 * total paths pick a repository query by which of note number, supplier GSTIN and supplier name
 * are non-null, matching registered note types on GSTIN and other types on name. Each public
 * method reads the company id from the client context.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4CreditDebitNotesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4CreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.GSTR4CreditDebitNotesSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class GSTR4CreditDebitNotesService {
    @Autowired
    GSTR4CreditDebitNotesRepo gstr4CreditDebitNotesRepo;

    /**
     * Paged carries only the list, and its counters are zero; the count comes from
     * getCreditDebitNotesCount. PageRequest.of rejects a negative page index or a page size below
     * one.
     */
    public Paged<GSTR4CreditDebitNotes> getPagedCreditDebitNotes(Integer pageNo, Integer pageSize, FinancialQuarter filingQuarter, String fy, String creditNoteNumber, String supplierName, String supplierGstin, InwardCreditDebitNoteType creditDebitNoteType) {
        PageRequest pageRequest = PageRequest.of(pageNo, pageSize);
        Long companyId = ContextHolder.getCompanyId();

        return new Paged<>(getPagedCreditDebitNotes(companyId, supplierGstin, supplierName, filingQuarter, fy, creditNoteNumber, creditDebitNoteType, pageRequest), 0, 0L, 0);
    }


    /**
     * With no note number, GSTIN or name, the query returns every note of the type in the window.
     * A supplier filter without a note number returns one supplier's notes, and a note number
     * narrows this to that supplier's note. For instance, a registered type with supplierGstin and
     * creditNoteNumber set uses the GSTIN-and-number query. The type must be non-null once a
     * filter is set, since isRegisteredType is called on it.
     */
    private List<GSTR4CreditDebitNotes> getPagedCreditDebitNotes(Long companyId, String supplierGstin, String supplierName, FinancialQuarter filingQuarter, String fy, String creditNoteNumber, InwardCreditDebitNoteType creditDebitNoteType, PageRequest pageRequest) {
        Date fromDate = DateUtils.filingStartDate(filingQuarter, fy);
        Date toDate = DateUtils.filingEndDate(filingQuarter, fy);
        if (null == creditNoteNumber && null == supplierGstin && null == supplierName) {
            return gstr4CreditDebitNotesRepo.
                    findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetween(companyId, creditDebitNoteType, fromDate, toDate, pageRequest);
        } else if (null == creditNoteNumber) {
            if (creditDebitNoteType.isRegisteredType())
                return gstr4CreditDebitNotesRepo.findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierGstin(companyId, creditDebitNoteType, fromDate, toDate, supplierGstin, pageRequest);
            else
                return gstr4CreditDebitNotesRepo.findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierName(companyId, creditDebitNoteType, fromDate, toDate, supplierName, pageRequest);
        } else {
            if (creditDebitNoteType.isRegisteredType())
                return gstr4CreditDebitNotesRepo.findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierGstinAndCreditNoteNumber(companyId, creditDebitNoteType, fromDate, toDate, supplierGstin, creditNoteNumber, pageRequest);
            else
                return gstr4CreditDebitNotesRepo.findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierNameAndCreditNoteNumber(companyId, creditDebitNoteType, fromDate, toDate, supplierName, creditNoteNumber, pageRequest);
        }
    }

    /**
     * The count filter gets the GSTIN for registered types and the name otherwise, so both the
     * count and the total branch on isRegisteredType. The result map holds "totalCount" and
     * "total".
     */
    public HashMap<String, Object> getCreditDebitNotesCount(FinancialQuarter filingQuarter, String fy, String supplierGstin, String supplierName, String creditNoteNumber, InwardCreditDebitNoteType creditDebitNoteType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());

        GSTR4CreditDebitNotesFilter filter =
                creditDebitNoteType.isRegisteredType()
                        ? new GSTR4CreditDebitNotesFilter(filingQuarter, fy, companyId, supplierGstin, null, creditNoteNumber, creditDebitNoteType)
                        : new GSTR4CreditDebitNotesFilter(filingQuarter, fy, companyId, null, supplierName, creditNoteNumber, creditDebitNoteType);

        // The map is an anonymous HashMap subclass filled in its instance initializer, capturing
        // filter and the method's arguments.
        return new HashMap<String, Object>() {{
            put("totalCount", gstr4CreditDebitNotesRepo.count(new GSTR4CreditDebitNotesSpecification(filter)));
            put("total", getTotal(companyId, supplierGstin, supplierName, creditNoteNumber, filingQuarter, fy, creditDebitNoteType));
        }};

    }

    /**
     * Follows the list branching over the repository's aggregate queries. Only the unfiltered
     * total receives creditDebitNoteType; the supplier and note totals are called with company,
     * window and supplier key alone.
     */
    private GSTR4CreditDebitNotes getTotal(Long companyId, String supplierGstin, String supplierName, String creditNoteNumber, FinancialQuarter filingQuarter, String fy, InwardCreditDebitNoteType creditDebitNoteType) {
        Date fromDate = DateUtils.filingStartDate(filingQuarter, fy);
        Date toDate = DateUtils.filingEndDate(filingQuarter, fy);

        if (null == supplierName && null == supplierGstin && null == creditNoteNumber) {
            return gstr4CreditDebitNotesRepo.total(companyId, fromDate, toDate, creditDebitNoteType);
        } else if (null == creditNoteNumber) {
            if (creditDebitNoteType.isRegisteredType())
                return gstr4CreditDebitNotesRepo.regTotalForSupplier(companyId, fromDate, toDate, supplierGstin);
            else
                return gstr4CreditDebitNotesRepo.unRegTotalForSupplier(companyId, fromDate, toDate, supplierName);
        } else {
            if (creditDebitNoteType.isRegisteredType())
                return gstr4CreditDebitNotesRepo.regTotalForCreditDebitNote(companyId, fromDate, toDate, supplierGstin, creditNoteNumber);
            else
                return gstr4CreditDebitNotesRepo.unRegTotalForCreditDebitNote(companyId, fromDate, toDate, supplierName, creditNoteNumber);
        }

    }

    /**
     * Returns the parties behind notes of the given type in the quarter's window, built by
     * TradingParty.tradingPartyFromCreditNotes. No supplier or note-number filter applies here.
     */
    public List<TradingParty> getSuppliers(String fy, FinancialQuarter filingQuarter, InwardCreditDebitNoteType creditDebitNoteType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        Date fromDate = DateUtils.filingStartDate(filingQuarter, fy);
        Date toDate = DateUtils.filingEndDate(filingQuarter, fy);
        List<CreditNote> creditNotes = gstr4CreditDebitNotesRepo.getSuppliers(companyId, fromDate, toDate, creditDebitNoteType);
        return TradingParty.tradingPartyFromCreditNotes(creditNotes);
    }
}
