/*
 * Builds a JPA criteria predicate from a GSTR4B2BInwardSuppliesFilter for use with the
 * JpaSpecificationExecutor methods of GSTR4B2BInwardSuppliesRepo. Supplier GSTIN, supplier name
 * and invoice number are added only when set, while company, invoice date range and transaction
 * type always apply, all joined by AND.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4B2BInwardSuppliesFilter;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;

/**
 * Lombok generates the one-argument constructor, and the annotation names its parameter "filter"
 * for frameworks that bind by constructor property names.
 */
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"filter"})))
public class GSTR4B2bInwardSuppliesSpecification implements Specification<GSTR4B2BInwardSupplies> {

    private GSTR4B2BInwardSuppliesFilter filter;

    // The filter must not be null, since its getters are called unconditionally. Each null
    // optional field simply drops its condition, so a filter with only company, dates and type set
    // matches every supplier and invoice.
    @Override
    public Predicate toPredicate(Root<GSTR4B2BInwardSupplies> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

        List<Predicate> predicates = new ArrayList<>();

        if (filter.getSupplierGstin() != null) {
            predicates.add(cb.equal(root.get("supplierGstin"), filter.getSupplierGstin()));
        }

        if (filter.getSupplierName() != null) {
            predicates.add(cb.equal(root.get("supplierName"), filter.getSupplierName()));
        }

        if (filter.getInvoiceNumber() != null) {
            predicates.add(cb.equal(root.get("invoiceNumber"), filter.getInvoiceNumber()));
        }

        predicates.add(cb.equal(root.get("companyId"), filter.getCompanyId()));
        // The range comes from the filter's filingStartDate and filingEndDate methods, not from
        // stored fields, and between includes both ends.
        predicates.add(cb.between(root.get("invoiceDate"), filter.filingStartDate(), filter.filingEndDate()));
        predicates.add(cb.equal(root.get("transType"), filter.getTransactionType()));

        // cb.and joins every collected predicate, so a row must satisfy all of them.
        return predicates.isEmpty() ? null : cb.and(predicates.toArray(new Predicate[predicates.size()]));
    }
}
