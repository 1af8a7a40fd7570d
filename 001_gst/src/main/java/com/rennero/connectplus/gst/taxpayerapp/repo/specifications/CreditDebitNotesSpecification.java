/*
 * Turns a CreditDebitNotesFilter into a JPA criteria predicate for CreditDebitNotes, for use with
 * the repository's JpaSpecificationExecutor methods. Customer name and note number are matched
 * only when the filter sets them. Company, the filing date window and the allowed note types are
 * always applied. All conditions are joined with AND.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.CreditDebitNotesFilter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;
import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor
public class CreditDebitNotesSpecification implements Specification<CreditDebitNotes> {
    /**
     * Supplied once through the Lombok-generated constructor and read each time toPredicate runs.
     */
    private CreditDebitNotesFilter creditDebitNotesFilter;

    @Override
    public Predicate toPredicate(Root<CreditDebitNotes> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        List<Predicate> predicates = new ArrayList<>();
        // A null customer name or note number means that field is not filtered, so any value
        // matches.
        if (creditDebitNotesFilter.getCustomerName() != null)
            predicates.add(cb.equal(root.get("customerName"), creditDebitNotesFilter.getCustomerName()));
        if(creditDebitNotesFilter.getCreditNoteNumber() != null)
            predicates.add(cb.equal(root.get("creditNoteNumber"), creditDebitNotesFilter.getCreditNoteNumber()));

        // These three predicates are always added, so a null company or date bound reaches the
        // criteria builder as is.
        predicates.add(cb.equal(root.get("companyId"), creditDebitNotesFilter.getCompanyId()));
        // Bounds come from filingStartDate and filingEndDate on the filter, and between includes
        // both ends.
        predicates.add(cb.between(root.get("creditNoteDate"), creditDebitNotesFilter.filingStartDate(), creditDebitNotesFilter.filingEndDate()));
        predicates.add(root.get("creditDebitNoteType").in(creditDebitNotesFilter.getCreditDebitNoteTypes()));
        // All collected predicates are ANDed, so a row must meet every supplied criterion.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
