/*
 * Builds the Criteria WHERE clause for GSTR4CreditDebitNotes searches. Supplier GSTIN, supplier
 * name and note number are optional equality tests. Company and an inclusive credit-note-date
 * range always apply, and the note type must be one of a list the filter supplies. All terms are
 * ANDed, so each added field can only shrink the result.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4CreditDebitNotesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("gstr4CreditDebitNotesFilter")))
public class GSTR4CreditDebitNotesSpecification implements Specification<GSTR4CreditDebitNotes> {

    // Read on every toPredicate call for both the optional and the mandatory values.
    private GSTR4CreditDebitNotesFilter gstr4CreditDebitNotesFilter;

    @Override
    public Predicate toPredicate(final Root<GSTR4CreditDebitNotes> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();

        // A null field is treated as "any", so no predicate is added for it.
        if (gstr4CreditDebitNotesFilter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), gstr4CreditDebitNotesFilter.getSupplierGstin()));
        }
        if (gstr4CreditDebitNotesFilter.getSupplierName() != null) {
            predicates.add(cb.equal(root.get("supplierName"), gstr4CreditDebitNotesFilter.getSupplierName()));
        }
        if (gstr4CreditDebitNotesFilter.getCreditNoteNumber() != null) {
            predicates.add(cb.equal(root.get("creditNoteNumber"), gstr4CreditDebitNotesFilter.getCreditNoteNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), gstr4CreditDebitNotesFilter.getCompanyId()));
        // The range runs over creditNoteDate, not an invoice date, and is inclusive. A note dated
        // on filingEndDate is still returned.
        predicates.add(cb.between(root.get("creditNoteDate"), gstr4CreditDebitNotesFilter.filingStartDate(),
                                  gstr4CreditDebitNotesFilter.filingEndDate()));
        // Uses an IN test, so a row matches when its creditDebitNoteType equals any entry. A list
        // holding both credit and debit types returns both kinds.
        predicates.add(root.get("creditDebitNoteType").in(gstr4CreditDebitNotesFilter.getCreditDebitNoteTypes()));

        // The list always holds the company, date and type terms, so this returns their
        // conjunction with any optional matches.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
