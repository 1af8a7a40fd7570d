/*
 * Builds the Criteria WHERE clause for InwardCreditDebitNotes searches. Supplier GSTIN, supplier
 * name and credit note number are optional equality filters added only when non-null. Company, a
 * credit-note-date window and a set of allowed note types are always enforced, and every term is
 * ANDed.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.InwardCreditDebitNotesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("inwardCreditDebitNotesFilter")))
public class InwardCreditDebitNotesSpecification implements Specification<InwardCreditDebitNotes> {

    // The filter object that every predicate reads. Its getters are called on each application of
    // the specification.
    private InwardCreditDebitNotesFilter inwardCreditDebitNotesFilter;

    @Override
    public Predicate toPredicate(final Root<InwardCreditDebitNotes> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();

        // Each optional field is checked on its own. Supplying GSTIN and name requires rows to
        // match both values exactly.
        if (inwardCreditDebitNotesFilter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), inwardCreditDebitNotesFilter.getSupplierGstin()));
        }
        if (inwardCreditDebitNotesFilter.getSupplierName() != null) {
            predicates.add(cb.equal(root.get("supplierName"), inwardCreditDebitNotesFilter.getSupplierName()));
        }
        if (inwardCreditDebitNotesFilter.getCreditNoteNumber() != null) {
            predicates.add(cb.equal(root.get("creditNoteNumber"), inwardCreditDebitNotesFilter.getCreditNoteNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), inwardCreditDebitNotesFilter.getCompanyId()));
        // The window is inclusive at both ends and uses creditNoteDate. For example, matching
        // start and end dates restrict results to notes from that single day.
        predicates.add(cb.between(root.get("creditNoteDate"), inwardCreditDebitNotesFilter.filingStartDate(),
                                  inwardCreditDebitNotesFilter.filingEndDate()));
        // Membership test against the filter's list. A row passes when its creditDebitNoteType
        // equals any listed value.
        predicates.add(root.get("creditDebitNoteType").in(inwardCreditDebitNotesFilter.getCreditDebitNoteTypes()));

        // Because the mandatory terms are always appended, the list has at least three entries and
        // the result is their AND.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
