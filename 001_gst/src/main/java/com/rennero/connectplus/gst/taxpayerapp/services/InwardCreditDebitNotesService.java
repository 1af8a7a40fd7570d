/*
 * Serves inward credit and debit notes for the current company within one filing month of a
 * financial year: the suppliers in them, a count with a summed total, and a page of notes. Each
 * public method reads the company id from ContextHolder's client context and turns the month and
 * year into a date range with DateUtils. The note type decides whether a supplier is matched by
 * GSTIN (registered types) or by name. Which filters are set decides which repository query runs,
 * and the count, the total and the paged list each make that choice separately.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.InwardCreditDebitNotesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.InwardCreditDebitNotesSpecification;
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

@Service
public class InwardCreditDebitNotesService {

    @Autowired
    private InwardCreditDebitNotesRepo inwardCreditDebitNotesRepo;

    /**
     * Fetches the supplier rows of the notes in the month's date range for the given type and lets
     * TradingParty build the supplier list from them; the company id must parse as a long,
     * otherwise Long.parseLong throws NumberFormatException.
     */
    public List<TradingParty> getCreditNotesSuppliers(String financialYear, String filingMonth, InwardCreditDebitNoteType creditDebitNoteType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<CreditNote> creditNotes =  inwardCreditDebitNotesRepo.getSuppliers(companyId, DateUtils.filingStartDate(filingMonth, financialYear), DateUtils.filingEndDate(filingMonth, financialYear), creditDebitNoteType);
        return TradingParty.tradingPartyFromCreditNotes(creditNotes);
    }

    public Map<String, Object> getCreditNotesCount(String filingMonth, String financialYear, String supplierGstin, String supplierName, String creditNoteNumber, InwardCreditDebitNoteType creditDebitNoteType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Registered types keep the GSTIN and drop the name from the filter, and other types keep
        // the name and drop the GSTIN; for example, a registered type with both given counts by
        // GSTIN only.
        InwardCreditDebitNotesFilter filter = creditDebitNoteType.isRegisteredType() ?
                new InwardCreditDebitNotesFilter(filingMonth, financialYear, companyId, supplierGstin, null, creditNoteNumber, creditDebitNoteType) : new InwardCreditDebitNotesFilter(filingMonth, financialYear, companyId, null, supplierName, creditNoteNumber, creditDebitNoteType);

        // An anonymous HashMap subclass whose initializer runs the count query and then the total
        // query, storing them under totalCount and total.
        return new HashMap<String, Object>() {{
            put("totalCount", inwardCreditDebitNotesRepo.count(new InwardCreditDebitNotesSpecification(filter)));
            put("total", getTotal(companyId, supplierGstin, supplierName, creditNoteNumber, filingMonth, financialYear, creditDebitNoteType));
        }};
    }

    /**
     * Picks one of five totals by which filters are non-null. With none set, the total covers the
     * whole month for the note type; with no note number, it is the supplier's total; with a note
     * number, it is that note's total. In the supplier and note branches the type is not passed on
     * and only chooses GSTIN or name.
     */
    private InwardCreditDebitNotes getTotal(Long companyId, String supplierGstin, String supplierName, String creditNoteNumber, String filingMonth, String financialYear, InwardCreditDebitNoteType creditDebitNoteType) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if(supplierName == null && supplierGstin == null && creditNoteNumber == null) {
            return inwardCreditDebitNotesRepo.total(companyId, filingStartDate, filingEndDate, creditDebitNoteType);
        }

        // Reached when a supplier GSTIN or name is set but no note number.
        if(creditNoteNumber == null) {
            if(creditDebitNoteType.isRegisteredType()) {
                return inwardCreditDebitNotesRepo.regTotalForSupplier(companyId, filingStartDate, filingEndDate, supplierGstin);
            } else {
                return inwardCreditDebitNotesRepo.unRegTotalForSupplier(companyId, filingStartDate, filingEndDate, supplierName);
            }
        }

        if(creditDebitNoteType.isRegisteredType()) {
            return inwardCreditDebitNotesRepo.regTotalForCreditDebitNote(companyId, filingStartDate, filingEndDate, supplierGstin, creditNoteNumber);
        } else {
            return inwardCreditDebitNotesRepo.unRegTotalForCreditDebitNote(companyId, filingStartDate, filingEndDate, supplierName, creditNoteNumber);
        }

    }

    /**
     * PageRequest.of takes a zero-based page and needs page at least 0 and size at least 1,
     * otherwise it throws IllegalArgumentException; a null page or size fails on unboxing. The
     * Paged carries the list, 0, 0L and the requested page.
     */
    public Paged<InwardCreditDebitNotes> getPagedCreditDebitNotes(Integer page, Integer size, String filingMonth, String financialYear, String supplierGstin, String supplierName, String creditNoteNumber, InwardCreditDebitNoteType creditDebitNoteType) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        return new Paged<>(getPagedCreditDebitNotes(companyId, supplierGstin, supplierName, creditNoteNumber, filingMonth, financialYear, creditDebitNoteType, PageRequest.of(page, size)), 0 , 0L, page);
    }

    /**
     * Uses the same branch order as getTotal, but every derived query also filters on the note
     * type, the company and a note date between the start and end dates inclusive, and returns
     * only the requested page.
     */
    private List<InwardCreditDebitNotes> getPagedCreditDebitNotes(Long companyId, String supplierGstin, String supplierName, String creditNoteNumber, String filingMonth, String financialYear, InwardCreditDebitNoteType creditDebitNoteType, Pageable pageable) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if(supplierName == null && supplierGstin == null && creditNoteNumber == null) {
            return inwardCreditDebitNotesRepo.findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(creditDebitNoteType, companyId, filingStartDate, filingEndDate, pageable);
        }

        if(creditNoteNumber == null) {
            if(creditDebitNoteType.isRegisteredType()) {
                return inwardCreditDebitNotesRepo.findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierGstin(creditDebitNoteType, companyId, filingStartDate, filingEndDate, supplierGstin, pageable);
            } else {
                return inwardCreditDebitNotesRepo.findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierName(creditDebitNoteType, companyId, filingStartDate, filingEndDate, supplierName, pageable);
            }
        }

        if(creditDebitNoteType.isRegisteredType()) {
            return inwardCreditDebitNotesRepo.findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierGstinAndCreditNoteNumber(creditDebitNoteType, companyId, filingStartDate, filingEndDate, supplierGstin, creditNoteNumber, pageable);
        } else {
            return inwardCreditDebitNotesRepo.findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierNameAndCreditNoteNumber(creditDebitNoteType, companyId, filingStartDate, filingEndDate, supplierName, creditNoteNumber, pageable);
        }

    }
}
