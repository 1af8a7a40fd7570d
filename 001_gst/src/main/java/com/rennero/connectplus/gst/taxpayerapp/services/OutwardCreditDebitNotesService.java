/*
 * Serves outward credit and debit notes for the current company: the customers in them, a count
 * with a summed total, and a page of notes. The filing period is a list of months in a financial
 * year, which DateUtils turns into one date range. The note types are a list passed to the
 * repository as given. The count uses a specification filter built from all inputs, while the
 * total and the paged list each choose a repository query by which of customer name and note
 * number are set.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.OutwardCreditDebitNotesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardCreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.OutwardCreditDebitNotesSpecification;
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
public class OutwardCreditDebitNotesService {

    @Autowired
    private OutwardCreditDebitNotesRepo outwardCreditDebitNotesRepo;

    /**
     * The company id must parse as a long; the customer rows of the matching notes are turned into
     * TradingParty entries.
     */
    public List<TradingParty> getCreditNotesCustomer(String financialYear, List<Integer> filingMonth, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<CreditNote> creditNotes =  outwardCreditDebitNotesRepo.getCustomers(companyId, DateUtils.filingStartDate(filingMonth, financialYear), DateUtils.filingEndDate(filingMonth, financialYear), creditDebitNoteTypes);
        return TradingParty.tradingPartyFromCreditNotes(creditNotes);
    }

    public Map<String, Object> getCreditNotesCount(List<Integer> filingMonth, String financialYear, String creditNoteNumber, String customerName, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Customer name and note number both go into the filter, with no split between registered
        // and unregistered types.
        OutwardCreditDebitNotesFilter filter = new OutwardCreditDebitNotesFilter(filingMonth, financialYear, companyId, creditNoteNumber, customerName, creditDebitNoteTypes);
        return new HashMap<String, Object>() {{
            put("totalCount", outwardCreditDebitNotesRepo.count(new OutwardCreditDebitNotesSpecification(filter)));
            put("total", getTotal(companyId, customerName, creditNoteNumber, filingMonth, financialYear, creditDebitNoteTypes));
        }};
    }

    /**
     * Three cases: with neither customer name nor note number set, the total covers all listed
     * types; with only the name set, it is the customer's total; with a note number set, it is
     * that note's total and the customer name is not used.
     */
    private OutwardCreditDebitNotes getTotal(Long companyId, String customerName, String creditNoteNumber, List<Integer> filingMonth, String financialYear, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if(customerName == null && creditNoteNumber == null) {
            return outwardCreditDebitNotesRepo.total(companyId, filingStartDate, filingEndDate, creditDebitNoteTypes);
        }

        if(creditNoteNumber == null) {
            return outwardCreditDebitNotesRepo.totalForCustomer(companyId, filingStartDate, filingEndDate, customerName, creditDebitNoteTypes);
        }

        return outwardCreditDebitNotesRepo.totalForCreditDebitNote(companyId, filingStartDate, filingEndDate, creditNoteNumber, creditDebitNoteTypes);
    }

    public Paged<OutwardCreditDebitNotes> getPagedCreditDebitNotes(Integer page, Integer size, List<Integer> filingMonth, String financialYear, String creditNoteNumber, String customerName, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // The page is zero-based and PageRequest.of needs it to be 0 or more, with size at least
        // 1; the Paged also carries 0, 0L and the requested page.
        return new Paged<>(getPagedCreditDebitNotes(companyId, customerName, creditNoteNumber, filingMonth, financialYear, creditDebitNoteTypes, PageRequest.of(page, size)), 0 , 0L, page);
    }

    /**
     * Mirrors getTotal's three cases, and each derived query keeps notes whose type is in the
     * list, whose company matches and whose date lies between the start and end dates inclusive,
     * then applies the page. With a note number given the name is ignored, so name A with number N
     * returns note N from any customer.
     */
    private List<OutwardCreditDebitNotes> getPagedCreditDebitNotes(Long companyId, String customerName, String creditNoteNumber, List<Integer> filingMonth, String financialYear, List<OutwardCreditDebitNoteType> creditDebitNoteTypes, Pageable pageable) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);

        if(customerName == null && creditNoteNumber == null) {
            return outwardCreditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(creditDebitNoteTypes, companyId, filingStartDate, filingEndDate, pageable);
        }

        if(creditNoteNumber == null) {
            return outwardCreditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCustomerName(creditDebitNoteTypes, companyId, filingStartDate, filingEndDate, customerName, pageable);
        } else {
            return outwardCreditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCreditNoteNumber(creditDebitNoteTypes, companyId, filingStartDate, filingEndDate, creditNoteNumber, pageable);
        }
    }
}
