/*
 * Answers queries over credit and debit notes for the company taken from the current client
 * context. Each public method parses that company id, turns the filing month and financial year
 * into a start and end date with DateUtils, and hands both to CreditDebitNotesRepo. The count and
 * the paged listing pick their query by the same rule: a note number filter beats a customer name,
 * and when both are null every note of the requested types in the period is used. The only state
 * held is the injected repository.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.Customer;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.CreditDebitNotesFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.CreditDebitNotesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.CreditDebitNotesSpecification;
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
public class CreditDebitNotesService {
    @Autowired
    private CreditDebitNotesRepo creditDebitNotesRepo;

    public List<Customer> getCreditNotesCustomer(String financialYear, String filingMonth, List<CreditDebitNoteType> creditDebitNoteTypes) {
        // Long.parseLong throws NumberFormatException if the context's company id is not a plain
        // decimal number, so nothing below runs in that case.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<CreditNote> creditNotes =
                this.creditDebitNotesRepo.getCustomers(companyId, DateUtils.filingStartDate(filingMonth, financialYear),
                DateUtils.filingEndDate(filingMonth, financialYear), creditDebitNoteTypes);
        // The repository returns notes, not customers, and Customer.customersFromCreditNotes turns
        // that list into the customer list returned.
        return Customer.customersFromCreditNotes(creditNotes);
    }

    public Map<String, Object> getCreditNotesCount(String filingMonth, String financialYear, String creditNoteNumber,
        String customerName, List<CreditDebitNoteType> creditDebitNoteTypes) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // The filter feeds only the count specification. The total is computed separately from the
        // same raw arguments.
        CreditDebitNotesFilter filter = new CreditDebitNotesFilter(filingMonth, financialYear, companyId, creditNoteNumber, customerName,
                creditDebitNoteTypes);
        // The map is filled in an instance initializer, which reads the captured effectively final
        // locals filter, companyId and the arguments.
        return new HashMap<String, Object>() {
            {
                // Under "totalCount" is the number of rows matching the specification. Under
                // "total" is one aggregated CreditDebitNotes from getTotal.
                put("totalCount", creditDebitNotesRepo.count(new CreditDebitNotesSpecification(filter)));
                put("total", getTotal(companyId, customerName, creditNoteNumber, filingMonth, financialYear, creditDebitNoteTypes));
            }
        };
    }

    private CreditDebitNotes getTotal(Long companyId, String customerName, String creditNoteNumber, String filingMonth,
        String financialYear, List<CreditDebitNoteType> creditDebitNoteTypes) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);
        // When creditNoteNumber is set, that branch wins even if customerName is also set, and the
        // name is ignored. For example, customerName "A" with a null number gives
        // totalForCustomer, while customerName "A" with number "CN1" gives
        // totalForCreditDebitNote.
        if (customerName == null && creditNoteNumber == null)
            return creditDebitNotesRepo.total(companyId, filingStartDate, filingEndDate, creditDebitNoteTypes);
        else if (creditNoteNumber == null)
            return creditDebitNotesRepo.totalForCustomer(companyId, filingStartDate, filingEndDate, customerName, creditDebitNoteTypes);
        else
            return creditDebitNotesRepo.totalForCreditDebitNote(companyId, filingStartDate, filingEndDate, creditNoteNumber, creditDebitNoteTypes);
    }

    public Paged<CreditDebitNotes> getPagedCreditDebitNotes(Integer page, Integer size, String filingMonth, String financialYear,
        String creditNoteNumber, String customerName, List<CreditDebitNoteType> creditDebitNoteTypes) {
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // PageRequest.of rejects a negative page or a size below one with
        // IllegalArgumentException. A null page or size fails on unboxing with
        // NullPointerException.
        return new Paged<>(getPagedCreditDebitNotes(companyId, customerName, creditNoteNumber, filingMonth, financialYear,
                creditDebitNoteTypes, PageRequest.of(page, size)), 0, 0l);
    }

    private List<CreditDebitNotes> getPagedCreditDebitNotes(Long companyId, String customerName, String creditNoteNumber,
        String filingMonth, String financialYear, List<CreditDebitNoteType> creditDebitNoteTypes, Pageable pageable) {
        Date filingStartDate = DateUtils.filingStartDate(filingMonth, financialYear);
        Date filingEndDate = DateUtils.filingEndDate(filingMonth, financialYear);
        // The branch order matches getTotal, so the listed rows and the total always use the same
        // filter for the same arguments.
        if (customerName == null && creditNoteNumber == null)
            return creditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(
                    creditDebitNoteTypes, companyId, filingStartDate, filingEndDate, pageable);
        else if (creditNoteNumber == null)
            return creditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCustomerName(creditDebitNoteTypes,
                    companyId, filingStartDate, filingEndDate, customerName, pageable);
        else
            return creditDebitNotesRepo.findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCreditNoteNumber(creditDebitNoteTypes,
                    companyId, filingStartDate, filingEndDate, creditNoteNumber, pageable);
    }
}
