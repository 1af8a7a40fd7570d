/*
 * Reads GSTR4B2BInwardSupplies data for one company over an invoice-date window in three shapes.
 * Native SQL summaries first collapse the view view_gstr4_inv_pur_dtl to one row per supplier
 * GSTIN and invoice number and then count and sum those groups. Derived finders list the entity
 * rows for a transaction type, optionally narrowed by supplier and invoice and paged. JPQL
 * constructor queries fold the matching rows into a single totals entity. Every query declared
 * here takes the company id and a start and end date, and SQL and JPQL BETWEEN include both end
 * dates.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSuppliesPK;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;

import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * JpaSpecificationExecutor adds findAll and count methods that accept a Specification such as
 * GSTR4B2bInwardSuppliesSpecification, while the CrudRepository methods take the composite
 * GSTR4B2BInwardSuppliesPK as id.
 */
@Repository
public interface GSTR4B2BInwardSuppliesRepo extends CrudRepository<GSTR4B2BInwardSupplies, GSTR4B2BInwardSuppliesPK>,
        JpaSpecificationExecutor<GSTR4B2BInwardSupplies> {

    /**
     * The inner select sums each tax column per (supplier_gstin, invoice_number) for trans_type 0,
     * so the outer count(*) counts distinct invoices, not view rows. Example: rows (A, INV1,
     * taxable 100, cgst 9, sgst 9), (A, INV1, 50, 4.5, 4.5) and (B, INV7, 200, igst 36) form two
     * groups, so count is 2, taxable_value is 350 and tax_amount is 13.5 + 13.5 + 36 + 0 = 63. The
     * result is one Object[] in the order count, taxable_value, tax_amount. With no matching rows
     * the outer aggregate still returns one row, with count 0 and null sums, and tax_amount is
     * null whenever any of its four sums is null.
     */
    @Query(
            value = "select count(*) as count, sum(grp.taxable_value) as taxable_value, " +
                    "(sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
                    "from (select sum(taxable_value) as taxable_value, sum(cgst_amount_paid) cgst_amount_paid, " +
                    "sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid, " +
                    "sum(cess_amount_paid) as cess_amount_paid from view_gstr4_inv_pur_dtl " +
                    "where company_id = :company_id and invoice_date between :start_date and :end_date " +
                    "and trans_type = 0 " +
                    "group by supplier_gstin, invoice_number) grp",
            nativeQuery = true
    )
    List<Object[]> b2bInwardSupplySummary(@Param("company_id") Long companyId,
                                          @Param("start_date") Date startDate,
                                          @Param("end_date") Date endDate);

    /**
     * The same two-level aggregation as b2bInwardSupplySummary, differing only in the literal
     * trans_type = 1, so a caller can read the columns of both results by the same positions as
     * long as the two queries keep the same select list.
     */
    @Query(
            value = "select count(*) as count, sum(grp.taxable_value) as taxable_value, " +
                    "(sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
                    "from (select sum(taxable_value) as taxable_value, sum(cgst_amount_paid) cgst_amount_paid, " +
                    "sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid, " +
                    "sum(cess_amount_paid) as cess_amount_paid from view_gstr4_inv_pur_dtl " +
                    "where company_id = :company_id and invoice_date between :start_date and :end_date " +
                    "and trans_type = 1 " +
                    "group by supplier_gstin, invoice_number) grp",
            nativeQuery = true
    )
    List<Object[]> unregB2BInwardSupplySummary(@Param("company_id") Long companyId,
                                               @Param("start_date") Date startDate,
                                               @Param("end_date") Date endDate);

    /**
     * Streams every matching row instead of loading a list, so under Spring Data it has to be
     * consumed inside an open transaction and closed afterwards.
     */
    Stream<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId, InwardTransactionType transType,
                                                                                    Date startDate, Date endDate);

    /**
     * This overload adds a Pageable, and because it returns a List only the requested page of rows
     * comes back, with no total count query.
     */
    List<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId, InwardTransactionType transType,
                                                                                  Date startDate, Date endDate, Pageable pageable);

    /**
     * Adds an exact equality match on supplierGstin to the company, transaction type and
     * date-range filter, and returns one page.
     */
    List<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstin(Long companyId, InwardTransactionType transType,
                                                                                                  Date startDate, Date endDate, String supplierGstin,
                                                                                                  Pageable pageable);

    /**
     * Matches supplierName by equality with no partial matching, on top of the company,
     * transaction type and date filters, and returns one page.
     */
    List<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierName(Long companyId, InwardTransactionType transType,
                                                                                                 Date startDate, Date endDate, String supplierName,
                                                                                                 Pageable pageable);

    /**
     * Narrows to a single invoice of one supplier GSTIN. A single invoice can still span several
     * rows, which is why a paged list is returned.
     */
    List<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstinAndInvoiceNumber(Long companyId,
                                                                                                                  InwardTransactionType transType,
                                                                                                                  Date startDate, Date endDate, String supplierGstin,
                                                                                                                  String invoiceNumber, Pageable pageable);

    /**
     * Narrows to a single invoice of one supplier looked up by name instead of GSTIN, and returns
     * one page.
     */
    List<GSTR4B2BInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierNameAndInvoiceNumber(Long companyId,
                                                                                                                 InwardTransactionType transType,
                                                                                                                 Date startDate, Date endDate, String supplierName,
                                                                                                                 String invoiceNumber, Pageable pageable);

    /**
     * The constructor expression needs a GSTR4B2BInwardSupplies constructor whose parameters
     * follow this order: count, taxable value, cess, cgst, sgst, igst. count(invoiceNumber) counts
     * matching rows that have a non-null invoice number, so an invoice spread over three rows adds
     * 3, unlike the grouped native summaries. With no matching rows the count is 0 and every sum
     * is null. The parameter order here is company, type, start, end, which differs from
     * getSuppliers.
     */
    @Query("select new GSTR4B2BInwardSupplies(count(invoiceNumber), sum(taxableValue), sum(cessAmount), "
            + " sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4B2BInwardSupplies "
            + "where companyId = :company_id and invoiceDate between :start_date and :end_date and "
            + "transType = :trans_type")
    GSTR4B2BInwardSupplies total(@Param("company_id") Long companyId, @Param("trans_type") InwardTransactionType transactionType,
                                 @Param("start_date") Date startDate, @Param("end_date") Date endDate);

    /**
     * Same totals as total, restricted to one supplierGstin.
     */
    @Query("select new GSTR4B2BInwardSupplies(count(invoiceNumber), sum(taxableValue), sum(cessAmount), "
            + " sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4B2BInwardSupplies "
            + "where companyId = :company_id and invoiceDate between :start_date and :end_date and "
            + "transType = :trans_type and supplierGstin = :supplier_gstin")
    GSTR4B2BInwardSupplies regTotalForSupplier(@Param("company_id") Long companyId,
                                               @Param("trans_type") InwardTransactionType transactionType,
                                               @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                                               @Param("supplier_gstin") String supplierGstin);

    /**
     * Same totals as total, restricted to one supplierName instead of a GSTIN.
     */
    @Query("select new GSTR4B2BInwardSupplies(count(invoiceNumber), sum(taxableValue), sum(cessAmount), "
            + " sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4B2BInwardSupplies "
            + "where companyId = :company_id and invoiceDate between :start_date and :end_date and "
            + "transType = :trans_type and supplierName = :supplier_name")
    GSTR4B2BInwardSupplies unregTotalForSupplier(@Param("company_id") Long companyId,
                                                 @Param("trans_type") InwardTransactionType transactionType,
                                                 @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                                                 @Param("supplier_name") String supplierName);

    /**
     * Same totals as total for one invoice number of one supplier GSTIN, so the count is the
     * number of rows that invoice has in the range.
     */
    @Query("select new GSTR4B2BInwardSupplies(count(invoiceNumber), sum(taxableValue), sum(cessAmount), "
            + " sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4B2BInwardSupplies "
            + "where companyId = :company_id and invoiceDate between :start_date and :end_date and "
            + "transType = :trans_type and supplierGstin = :supplier_gstin and invoiceNumber = :invoice_number")
    GSTR4B2BInwardSupplies regTotalForInvoice(@Param("company_id") Long companyId,
                                              @Param("trans_type") InwardTransactionType transactionType,
                                              @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                                              @Param("supplier_gstin") String supplierGstin,
                                              @Param("invoice_number") String invoiceNumber);

    /**
     * Same totals as total for one invoice number of a supplier matched by name.
     */
    @Query("select new GSTR4B2BInwardSupplies(count(invoiceNumber), sum(taxableValue), sum(cessAmount), "
            + " sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4B2BInwardSupplies "
            + "where companyId = :company_id and invoiceDate between :start_date and :end_date and "
            + "transType = :trans_type and supplierName = :supplier_name and invoiceNumber = :invoice_number")
    GSTR4B2BInwardSupplies unregTotalForInvoice(@Param("company_id") Long companyId,
                                                @Param("trans_type") InwardTransactionType transactionType,
                                                @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                                                @Param("supplier_name") String supplierName,
                                                @Param("invoice_number") String invoiceNumber);

    /**
     * Grouping by all three fields gives one Invoice per distinct invoice, supplier name and GSTIN
     * combination, so an invoice number shared by two suppliers appears twice. Invoice is not the
     * queried entity and is named by its full class name for the constructor expression. The
     * transaction type comes last here, unlike in the totals queries.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.Invoice(invoiceNumber, supplierName, supplierGstin) "
            + "from GSTR4B2BInwardSupplies where companyId = :company_id and invoiceDate between "
            + ":start_date and :end_date and transType = :trans_type group by invoiceNumber, supplierName, supplierGstin")
    List<Invoice> getSuppliers(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                               @Param("end_date") Date endDate, @Param("trans_type") InwardTransactionType transType);

}
