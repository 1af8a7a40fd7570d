/*
 * Builds the Criteria WHERE clause for B2BUnregInwardSupplies searches. The optional supplier
 * GSTIN, supplier name and invoice number become equality tests only when non-null. Company, an
 * invoice-date range and transaction type are always required, and everything is ANDed into one
 * predicate.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.specifications;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BUnregInwardSuppliesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("b2BUnregInwardSuppliesFilter")))
public class B2BUnregInwardSuppliesSpecification implements Specification<B2BUnregInwardSupplies> {

    // Holds every criterion. Its values are read each time toPredicate runs rather than captured
    // at construction.
    private B2BUnregInwardSuppliesFilter b2BUnregInwardSuppliesFilter;

    @Override
    public Predicate toPredicate(final Root<B2BUnregInwardSupplies> root,
                                 final CriteriaQuery<?> query,
                                 final CriteriaBuilder cb) {

        final List<Predicate> predicates = new ArrayList<>();

        // Each optional check runs independently. Setting both GSTIN and name requires a row to
        // match both, not either one.
        if (b2BUnregInwardSuppliesFilter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), b2BUnregInwardSuppliesFilter.getSupplierGstin()));
        }
        if (b2BUnregInwardSuppliesFilter.getSupplierName() != null) {
            predicates.add(cb.equal(root.get("supplierName"), b2BUnregInwardSuppliesFilter.getSupplierName()));
        }
        if (b2BUnregInwardSuppliesFilter.getInvoiceNumber() != null) {
            predicates.add(cb.equal(root.get("invoiceNumber"), b2BUnregInwardSuppliesFilter.getInvoiceNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), b2BUnregInwardSuppliesFilter.getCompanyId()));
        // Bounds come from the filter's filingStartDate and filingEndDate and are inclusive. With
        // the same start and end date, only invoices on that day match.
        predicates.add(cb.between(root.get("invoiceDate"), b2BUnregInwardSuppliesFilter.filingStartDate(),
                                  b2BUnregInwardSuppliesFilter.filingEndDate()));
        predicates.add(cb.equal(root.get("transType"), b2BUnregInwardSuppliesFilter.getTransactionType()));

        // Company, date range and type are always appended, so the list is never empty here and
        // cb.and receives at least three terms.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
