/*
 * Repository over B2BUnregInwardSupplies inward-supply rows, where transType splits suppliers into
 * two kinds: rows with 0 are matched by supplierGstin and rows with 1 by supplierName. Fixed JPQL
 * aggregates return one entity instance holding a row count and sums of tax and availed ITC
 * amounts for a company and inclusive invoiceDate range, optionally narrowed to a supplier or one
 * invoice. Derived finders return the rows themselves, paged or streamed. Two native queries over
 * view_gst_inv_wise_pur_dtl first sum per invoice and then count and total those invoices. One
 * join selects invoices marked ACCEPT_MINE whose last update predates reconciliation.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSuppliesPk;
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
 * Keyed by B2BUnregInwardSuppliesPk; JpaSpecificationExecutor adds criteria-based queries on top
 * of the fixed ones.
 */
@Repository
public interface B2BUnregInwardSuppliesRepo extends CrudRepository<B2BUnregInwardSupplies, B2BUnregInwardSuppliesPk>, JpaSpecificationExecutor<B2BUnregInwardSupplies> {

    /**
     * Unlike the supplier and invoice totals, this one binds the transaction type as a parameter,
     * so one query serves both supplier kinds. Without group by it always yields one row, with
     * count 0 and null sums when nothing matches. count(invoiceNumber) counts rows, not distinct
     * invoices, so one invoice stored as three rows adds 3. The ten constructor arguments must
     * keep this order to match the entity constructor.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies(" +
            "count(invoiceNumber), " +
            "sum(taxableValue), " +
            "sum(cessAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(igstAmount), " +
            "sum(availedItcIgstAmount), " +
            "sum(availedItcCgstAmount), " +
            "sum(availedItcSgstAmount), " +
            "sum(availedItcCessAmount)) from B2BUnregInwardSupplies " +
            "where companyId = :company_id " +
            "and invoiceDate between :start_date and :end_date " +
            "and transType = :transaction_type")
    B2BUnregInwardSupplies total(@Param("company_id") Long companyId,
                                @Param("start_date") Date startDate,
                                @Param("end_date") Date endDate,
                                @Param("transaction_type") InwardTransactionType transactionType);


    /**
     * Registered-supplier total: transType is fixed to the literal 0 and the supplier is matched
     * by exact supplierGstin. It pairs with unRegTotalForSupplier, which uses 1 and supplierName;
     * passing a name here or a GSTIN there matches nothing.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies(" +
                                                        "count(invoiceNumber), " +
                                                        "sum(taxableValue), " +
                                                        "sum(cessAmount), " +
                                                        "sum(cgstAmount), " +
                                                        "sum(sgstAmount), " +
                                                        "sum(igstAmount), " +
                                                        "sum(availedItcIgstAmount), " +
                                                        "sum(availedItcCgstAmount), " +
                                                        "sum(availedItcSgstAmount), " +
                                                        "sum(availedItcCessAmount)) from B2BUnregInwardSupplies " +
                                                        "where companyId = :company_id " +
                                                        "and invoiceDate between :start_date and :end_date " +
                                                        "and supplierGstin = :supplier_gstin " +
                                                        "and transType = 0")
    B2BUnregInwardSupplies regTotalForSupplier(@Param("company_id") Long companyId,
                                                @Param("start_date") Date startDate,
                                                @Param("end_date") Date endDate,
                                               @Param("supplier_gstin") String supplierGstin);

    /**
     * Counterpart of regTotalForSupplier with transType fixed to 1 and the supplier matched by
     * exact supplierName, so two spellings of one name give separate totals.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies(" +
            "count(invoiceNumber), " +
            "sum(taxableValue), " +
            "sum(cessAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(igstAmount), " +
            "sum(availedItcIgstAmount), " +
            "sum(availedItcCgstAmount), " +
            "sum(availedItcSgstAmount), " +
            "sum(availedItcCessAmount)) from B2BUnregInwardSupplies " +
            "where companyId = :company_id " +
            "and invoiceDate between :start_date and :end_date " +
            "and supplierName = :supplier_name " +
            "and transType = 1")
    B2BUnregInwardSupplies unRegTotalForSupplier(@Param("company_id") Long companyId,
                                              @Param("start_date") Date startDate,
                                              @Param("end_date") Date endDate,
                                              @Param("supplier_name") String supplierName);

    /**
     * Total for one invoice of a GSTIN-keyed supplier, matching supplierGstin and invoiceNumber
     * with transType 0; the count shows how many rows that invoice spans within the date range.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies(" +
            "count(invoiceNumber), " +
            "sum(taxableValue), " +
            "sum(cessAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(igstAmount), " +
            "sum(availedItcIgstAmount), " +
            "sum(availedItcCgstAmount), " +
            "sum(availedItcSgstAmount), " +
            "sum(availedItcCessAmount)) from B2BUnregInwardSupplies " +
            "where companyId = :company_id " +
            "and invoiceDate between :start_date and :end_date " +
            "and supplierGstin = :supplier_gstin " +
            "and invoiceNumber = :invoice_number " +
            "and transType = 0")
    B2BUnregInwardSupplies regTotalForInvoice(@Param("company_id") Long companyId,
                                              @Param("start_date") Date startDate,
                                              @Param("end_date") Date endDate,
                                              @Param("supplier_gstin") String supplierGstin,
                                              @Param("invoice_number") String invoiceNumber);

    /**
     * Total for one invoice of a name-keyed supplier, matching supplierName and invoiceNumber with
     * transType 1; the same invoice number under another name is not included.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies(" +
            "count(invoiceNumber), " +
            "sum(taxableValue), " +
            "sum(cessAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(igstAmount), " +
            "sum(availedItcIgstAmount), " +
            "sum(availedItcCgstAmount), " +
            "sum(availedItcSgstAmount), " +
            "sum(availedItcCessAmount)) from B2BUnregInwardSupplies " +
            "where companyId = :company_id " +
            "and invoiceDate between :start_date and :end_date " +
            "and supplierName = :supplier_name " +
            "and invoiceNumber = :invoice_number " +
            "and transType = 1")
    B2BUnregInwardSupplies unRegTotalForInvoice(@Param("company_id") Long companyId,
                                              @Param("start_date") Date startDate,
                                              @Param("end_date") Date endDate,
                                              @Param("supplier_name") String supplierName,
                                              @Param("invoice_number") String invoiceNumber);
    /**
     * Derived paged query for one transaction type over an inclusive date range; with a List
     * return Spring Data applies the page's offset, size and sort but runs no count query.
     */
    List<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId,
                                                                  InwardTransactionType transType,
                                                                  Date startDate,
                                                                  Date endDate,
                                                                  Pageable pageable);

    /**
     * Row-level counterpart of regTotalForSupplier, except that the transaction type is passed in
     * rather than fixed.
     */
    List<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstin(Long companyId,
                                                                               InwardTransactionType transType,
                                                                               Date startDate,
                                                                               Date endDate,
                                                                               String supplierGstin,
                                                                               Pageable pageable);


    /**
     * Row-level counterpart of unRegTotalForSupplier, with the transaction type passed in instead
     * of fixed to 1.
     */
    List<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierName(Long companyId,
                                                                              InwardTransactionType transType,
                                                                              Date startDate,
                                                                              Date endDate,
                                                                              String supplierName,
                                                                              Pageable pageable);

    /**
     * Paged rows of one invoice of a GSTIN-keyed supplier; the list holds every row sharing that
     * supplierGstin and invoiceNumber in the range.
     */
    List<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierGstinAndInvoiceNumber(Long companyId,
                                                                              InwardTransactionType transType,
                                                                              Date startDate,
                                                                              Date endDate,
                                                                              String supplierGstin,
                                                                              String invoiceNumber,
                                                                              Pageable pageable);

    /**
     * Paged rows of one invoice of a name-keyed supplier, matching supplierName and invoiceNumber
     * exactly.
     */
    List<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndSupplierNameAndInvoiceNumber(Long companyId,
                                                                              InwardTransactionType transType,
                                                                              Date startDate,
                                                                              Date endDate,
                                                                              String supplierName,
                                                                              String invoiceNumber,
                                                                              Pageable pageable);

    /**
     * Unpaged stream of all rows of one type in the range; Spring Data requires it to be consumed
     * inside a transaction and closed to release the cursor.
     */
    Stream<B2BUnregInwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId,
                                                                    InwardTransactionType transType,
                                                                    Date startDate,
                                                                    Date endDate);
    /**
     * Joins each invoice to GSTR2aMissingInSupplierPurchases rows on company, invoice month and
     * year, supplier GSTIN and invoice number, then keeps pairs for the company and date range
     * where the action is ACCEPT_MINE and the invoice was last updated strictly before
     * reconciledOn, so editing an invoice after reconciliation drops it. An invoice with no such
     * entry is left out, and one matched by two entries is returned twice because the select is
     * not distinct. transType is not filtered.
     */
    @Query("select i from B2BUnregInwardSupplies i, GSTR2aMissingInSupplierPurchases m " +
            "where i.companyId = m.companyId " +
            "and i.invoiceMonth = m.invoiceMonth " +
            "and i.invoiceYear = m.invoiceYear " +
            "and i.supplierGstin = m.supplierGstin " +
            "and i.invoiceNumber = m.invoiceNumber " +
            "   and i.companyId = :company_id " +
            "and i.invoiceDate between :start_date and :end_date " +
            "and i.lastUpdatedAt < m.reconciledOn " +
            "and m.action = 'ACCEPT_MINE'")
    Stream<B2BUnregInwardSupplies> b2bInvoicesMissingInSuppliersLedgerFile(@Param("company_id") Long companyId,
                                                                           @Param("start_date") Date startDate,
                                                                           @Param("end_date") Date endDate);

    /**
     * Native two-level aggregate: the inner select sums taxable value and the four paid tax
     * columns per supplier_gstin and invoice_number for trans_type 0, and the outer select counts
     * those invoices and totals them. For invoice A with taxable rows 100 and 50 and invoice B
     * with 200, the result is count 2, taxable_value 350. Each Object[] holds count, taxable_value
     * and tax_amount in that order; the outer select is ungrouped, so the list has one entry, and
     * tax_amount is null if any of its four sums is null.
     */
    @Query(nativeQuery = true, value = "select " +
            "count(*) as count, " +
            "sum(grp.taxable_value) as taxable_value, " +
            "(sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
            "from (select " +
            "sum(taxable_value) as taxable_value, " +
            "sum(cgst_amount_paid) cgst_amount_paid, " +
            "sum(sgst_amount_paid) as sgst_amount_paid, " +
            "sum(igst_amount_paid) as igst_amount_paid, " +
            "sum(cess_amount_paid) as cess_amount_paid " +
            "from view_gst_inv_wise_pur_dtl " +
            "where company_id = :company_id " +
            "and invoice_date between :start_date and :end_date " +
            "and trans_type = 0 " +
            "group by supplier_gstin, invoice_number) grp")
    List<Object[]> b2bInwardSupplySummary(@Param("company_id") Long companyId,
                                               @Param("start_date") Date startDate,
                                               @Param("end_date") Date endDate);

    /**
     * Same two-level summary for trans_type 1, grouping invoices by supplier_name instead of
     * supplier_gstin, so the same invoice number under two names counts as two invoices.
     */
    @Query(nativeQuery = true, value = "select " +
            "count(*) as count, " +
            "sum(grp.taxable_value) as taxable_value, " +
            "(sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
            "from (select " +
            "sum(taxable_value) as taxable_value, " +
            "sum(cgst_amount_paid) cgst_amount_paid, " +
            "sum(sgst_amount_paid) as sgst_amount_paid, " +
            "sum(igst_amount_paid) as igst_amount_paid, " +
            "sum(cess_amount_paid) as cess_amount_paid " +
            "from view_gst_inv_wise_pur_dtl " +
            "where company_id = :company_id " +
            "and invoice_date between :start_date and :end_date " +
            "and trans_type = 1 " +
            "group by supplier_name, invoice_number) grp")
    List<Object[]> unregB2BInwardSupplySummary(@Param("company_id") Long companyId,
                                           @Param("start_date") Date startDate,
                                           @Param("end_date") Date endDate);

    /**
     * Grouping on invoice number, supplier name and GSTIN returns one Invoice per distinct
     * combination for the given transaction type. Each entry stands for an invoice, so a supplier
     * with five invoices in the range appears five times.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.models.Invoice(invoiceNumber, supplierName, supplierGstin) from B2BUnregInwardSupplies where companyId = :companyId and invoiceDate between :startDate and :endDate and transType = :transType group by invoiceNumber, supplierName, supplierGstin")
    List<Invoice> getSuppliers(@Param("companyId") Long companyId,
                              @Param("startDate") Date startDate,
                              @Param("endDate") Date endDate,
                              @Param("transType") InwardTransactionType transType);
}
