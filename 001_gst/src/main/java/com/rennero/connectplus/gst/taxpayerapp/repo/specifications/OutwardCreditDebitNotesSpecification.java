/*
 * Builds the Criteria WHERE clause for OutwardCreditDebitNotes searches. Customer name and credit
 * note number narrow results only when set. Company, an inclusive credit-note-date range and a
 * list of permitted note types always apply, and all conditions are ANDed.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.OutwardCreditDebitNotesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("outwardCreditDebitNotesFilter")))
public class OutwardCreditDebitNotesSpecification implements Specification<OutwardCreditDebitNotes> {

    // Supplies every value the predicate uses and is consulted on each toPredicate call.
    private OutwardCreditDebitNotesFilter outwardCreditDebitNotesFilter;

    @Override
    public Predicate toPredicate(final Root<OutwardCreditDebitNotes> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();

        // A null name or note number skips that test, so leaving both unset returns every note in
        // the company, period and type list.
        if (outwardCreditDebitNotesFilter.getCustomerName() != null) {
            predicates.add(cb.equal(root.get("customerName"), outwardCreditDebitNotesFilter.getCustomerName()));
        }
        if (outwardCreditDebitNotesFilter.getCreditNoteNumber() != null) {
            predicates.add(cb.equal(root.get("creditNoteNumber"), outwardCreditDebitNotesFilter.getCreditNoteNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), outwardCreditDebitNotesFilter.getCompanyId()));
        predicates.add(cb.between(root.get("creditNoteDate"), outwardCreditDebitNotesFilter.filingStartDate(),
                                  outwardCreditDebitNotesFilter.filingEndDate()));
        // IN test over the filter's note types. A note passes when its type equals any listed
        // entry.
        predicates.add(root.get("creditDebitNoteType").in(outwardCreditDebitNotesFilter.getCreditDebitNoteTypes()));

        // The mandatory company, date and type terms keep the list non-empty, so cb.and always
        // receives them.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
