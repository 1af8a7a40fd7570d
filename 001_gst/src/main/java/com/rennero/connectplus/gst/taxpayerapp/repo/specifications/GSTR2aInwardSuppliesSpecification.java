/*
 * Selects GSTR2aInwardSupplies rows for one company and one filing month and year. A supplier
 * GSTIN or invoice number narrows the result when supplied. Unlike the date-range specifications,
 * the period here is matched as exact month and year values, and all terms are ANDed.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aInwardSuppliesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("gstr2aInwardSuppliesFilter")))
public class GSTR2aInwardSuppliesSpecification implements Specification<GSTR2aInwardSupplies> {

    // Supplies all criteria and is read on every toPredicate call.
    private GSTR2aInwardSuppliesFilter gstr2aInwardSuppliesFilter;

    @Override
    public Predicate toPredicate(final Root<GSTR2aInwardSupplies> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();
        // A null GSTIN or invoice number skips that condition, so leaving both unset returns every
        // row in the company and period.
        if (this.gstr2aInwardSuppliesFilter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), this.gstr2aInwardSuppliesFilter.getSupplierGstin()));
        }
        if (this.gstr2aInwardSuppliesFilter.getInvoiceNumber() != null) {
            predicates.add(cb.equal(root.get("invoiceNumber"), this.gstr2aInwardSuppliesFilter.getInvoiceNumber()));
        }
        predicates.add(cb.equal(root.get("companyId"), this.gstr2aInwardSuppliesFilter.getCompanyId()));
        // Month and year are compared separately, so both must be set to the intended period. For
        // example, month 3 and year 2 select just that one filing period.
        predicates.add(cb.equal(root.get("filingMonth"), this.gstr2aInwardSuppliesFilter.getFilingMonth()));
        predicates.add(cb.equal(root.get("filingYear"), this.gstr2aInwardSuppliesFilter.getFilingYear()));

        // The three mandatory equality tests are always present, so the returned predicate always
        // restricts company, month and year.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
