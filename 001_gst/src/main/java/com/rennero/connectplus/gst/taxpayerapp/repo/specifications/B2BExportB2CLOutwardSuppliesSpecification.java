/*
 * Builds the Criteria WHERE clause for B2BExportB2CLOutwardSupplies searches from a single filter
 * object. Customer name and invoice number narrow the results only when set. Company, invoice-date
 * window and transaction type always apply, and all conditions are combined with AND.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BExportB2CLOutwardSuppliesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("b2BExportB2CLOutwardSuppliesFilter")))
public class B2BExportB2CLOutwardSuppliesSpecification implements Specification<B2BExportB2CLOutwardSupplies> {

    // The only source of criteria. Its getters are read again on every toPredicate call, so
    // changes made to it after construction show up in later queries.
    private B2BExportB2CLOutwardSuppliesFilter b2BExportB2CLOutwardSuppliesFilter;

    @Override
    public Predicate toPredicate(final Root<B2BExportB2CLOutwardSupplies> root,
                                 final CriteriaQuery<?> query,
                                 final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();

        // A null value means no filtering on that field, so no predicate is added and every
        // customer name matches.
        if (b2BExportB2CLOutwardSuppliesFilter.getCustomerName() != null) {
            predicates.add(cb.equal(root.get("customerName"), b2BExportB2CLOutwardSuppliesFilter.getCustomerName()));
        }
        if (b2BExportB2CLOutwardSuppliesFilter.getInvoiceNumber() != null) {
            predicates.add(cb.equal(root.get("invoiceNumber"), b2BExportB2CLOutwardSuppliesFilter.getInvoiceNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), b2BExportB2CLOutwardSuppliesFilter.getCompanyId()));
        // Criteria between is inclusive at both ends, so an invoice dated exactly on the start or
        // end bound is kept.
        predicates.add(cb.between(root.get("invoiceDate"), b2BExportB2CLOutwardSuppliesFilter.filingStartDate(),
                                  b2BExportB2CLOutwardSuppliesFilter.filingEndDate()));
        predicates.add(cb.equal(root.get("transType"), b2BExportB2CLOutwardSuppliesFilter.getTransactionType()));

        // The three mandatory predicates keep the list non-empty, so the result is their
        // conjunction together with any optional matches.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
