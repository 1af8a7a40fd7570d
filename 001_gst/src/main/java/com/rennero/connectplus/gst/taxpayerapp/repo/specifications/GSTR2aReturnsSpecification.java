/*
 * Selects GSTR2aReturns rows for one company and one filing month and year. A supplier GSTIN or
 * return number narrows the result when present. Period matching uses exact month and year values,
 * and every condition is ANDed.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReturnsFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("gstr2aReturnsFilter")))
public class GSTR2aReturnsSpecification implements Specification<GSTR2aReturns> {

    // Provides every criterion and is read afresh each time the specification is applied.
    private GSTR2aReturnsFilter gstr2aReturnsFilter;

    @Override
    public Predicate toPredicate(final Root<GSTR2aReturns> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) {
        final List<Predicate> predicates = new ArrayList<>();

        if (this.gstr2aReturnsFilter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), this.gstr2aReturnsFilter.getSupplierGstin()));
        }
        if (this.gstr2aReturnsFilter.getReturnNumber() != null) {
            // The filter's return number is compared against the entity's creditNoteNumber
            // attribute, so renaming either side breaks this mapping.
            predicates.add(cb.equal(root.get("creditNoteNumber"), this.gstr2aReturnsFilter.getReturnNumber()));
        }
        predicates.add(cb.equal(root.get("companyId"), this.gstr2aReturnsFilter.getCompanyId()));
        // Month and year are matched exactly and separately, so a query for month 4 ignores rows
        // filed in month 4 of any other year.
        predicates.add(cb.equal(root.get("filingMonth"), this.gstr2aReturnsFilter.getFilingMonth()));
        predicates.add(cb.equal(root.get("filingYear"), this.gstr2aReturnsFilter.getFilingYear()));

        // The three mandatory terms are always present, so the result is their AND together with
        // any optional terms.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
