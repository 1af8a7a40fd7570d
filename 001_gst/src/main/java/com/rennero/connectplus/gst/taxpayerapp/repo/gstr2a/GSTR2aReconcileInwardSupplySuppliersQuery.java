/*
 * Holds one SQL string that sorts a company's suppliers into reconciliation categories by
 * comparing the gst_2a_inv_wise_pur_dtl rows for one filing month and year with the
 * view_gst_inv_wise_pur_dtl rows of that year. The pur_gtwoa CTE groups each side per company,
 * supplier GSTIN and invoice number, summing amounts and taking the latest date. It then
 * full-joins the two sides on company, GSTIN and lower-cased invoice number. Seven SELECT DISTINCT
 * branches, joined by UNION ALL, read that CTE and each emits gstin, name and a fixed category
 * label. The caller must bind :companyId, :filingMonth and :filingYear.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

/**
 * The purchase side is filtered by year only and grouped by invoice_month as well. A purchase from
 * another month of the same year can therefore still pair with a filing-month gtwoa invoice, while
 * an unpaired purchase is kept only when its month equals :filingMonth. UNION ALL does not remove
 * rows across branches, so one GSTIN can carry several labels. For example, "inv-7" with igst 90
 * on the gtwoa side and "INV-7" with igst 100 on the purchase side pair through lower() and yield
 * TAX_MISMATCH, while another invoice of that supplier that agrees on every compared column adds
 * MATCHING_TAX_DETAILS. A NULL amount makes both = and <> unknown, so that pair reaches neither a
 * matching nor a mismatch branch for that column. MISSING_SUPPLIERS_LEDGER takes its gstin and
 * name from the purchase side, and MISSING_MY_LEDGER takes them from the gtwoa side. Names come
 * from a LEFT JOIN to view_gst_ledger_master and are NULL when no ledger row has that GSTIN.
 */
public class GSTR2aReconcileInwardSupplySuppliersQuery {
  //language=SQL
  public static final String GSTR_2A_RECONCILE_SUPPLIERS_QUERY = "" +
    "WITH pur_gtwoa as (" +
    "    SELECT /*+ INLINE */" +
    "       gpur.invoice_number," +
    "       gpur.invoice_value," +
    "       gpur.invoice_date," +
    "       gpur.taxable_value," +
    "       gpur.cess_amount_paid," +
    "       gpur.igst_amount_paid," +
    "       gpur.cgst_amount_paid," +
    "       gpur.sgst_amount_paid," +
    "       gpur.supplier_gstin," +
    "       gpur.supplier_name," +
    "       gtwoa.invoice_number AS supplier_invoice_number," +
    "       gtwoa.invoice_value AS supplier_invoice_value," +
    "       gtwoa.invoice_date AS supplier_invoice_date," +
    "       gtwoa.taxable_value AS supplier_taxable_value," +
    "       gtwoa.cess_amount_paid AS supplier_cess_amount_paid," +
    "       gtwoa.igst_amount_paid AS supplier_igst_amount_paid," +
    "       gtwoa.cgst_amount_paid AS supplier_cgst_amount_paid," +
    "       gtwoa.sgst_amount_paid AS supplier_sgst_amount_paid," +
    "       gtwoa.supplier_gstin AS supplier_supplier_gstin," +
    "       gtwoa.supplier_name AS supplier_supplier_name" +
    "    FROM" +
    "       (" +
    "          SELECT" +
    "             twoa.company_id," +
    "             twoa.supplier_gstin," +
    "             twoa.invoice_number," +
    "             Sum(twoa.invoice_value) invoice_value," +
    "             Max(twoa.invoice_date) invoice_date," +
    "             Count(DISTINCT twoa.invoice_date) invoice_date_count," +
    "             Sum(twoa.taxable_value) taxable_value," +
    "             Sum(twoa.cess_amount_paid) cess_amount_paid," +
    "             Sum(twoa.igst_amount_paid) igst_amount_paid," +
    "             Sum(twoa.cgst_amount_paid) cgst_amount_paid," +
    "             Sum(twoa.sgst_amount_paid) sgst_amount_paid," +
    "             sup_mast1.ledger_name supplier_name" +
    "          FROM" +
    "             gst_2a_inv_wise_pur_dtl twoa" +
    "             LEFT JOIN" +
    "                view_gst_ledger_master sup_mast1" +
    "                ON twoa.supplier_gstin = sup_mast1.gstin" +
    "                AND twoa.company_id = sup_mast1.company_id" +
    "          WHERE" +
    "             twoa.company_id = :companyId" +
    "             AND twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear" +
    "          GROUP BY" +
    "             twoa.company_id," +
    "             twoa.supplier_gstin," +
    "             sup_mast1.ledger_name," +
    "             twoa.invoice_number" +
    "       )" +
    "       gtwoa" +
    "       FULL JOIN" +
    "          (" +
    "             SELECT" +
    "                pur.company_id," +
    "                pur.supplier_gstin," +
    "                pur.invoice_number," +
    "                Sum(pur.invoice_value) invoice_value," +
    "                Max(pur.invoice_date) invoice_date," +
    "                Count(DISTINCT pur.invoice_date) invoice_date_count," +
    "                Sum(pur.taxable_value) taxable_value," +
    "                Sum(pur.cess_amount_paid) cess_amount_paid," +
    "                Sum(pur.igst_amount_paid) igst_amount_paid," +
    "                Sum(pur.cgst_amount_paid) cgst_amount_paid," +
    "                Sum(pur.sgst_amount_paid) sgst_amount_paid," +
    "                sup_mast2.ledger_name supplier_name," +
    "                pur.invoice_month" +
    "             FROM" +
    "                view_gst_inv_wise_pur_dtl pur" +
    "                LEFT JOIN" +
    "                   view_gst_ledger_master sup_mast2" +
    "                   ON pur.supplier_gstin = sup_mast2.gstin" +
    "                   AND pur.company_id = sup_mast2.company_id" +
    "             WHERE" +
    "                pur.company_id = :companyId" +
    "                AND pur.invoice_year = :filingYear" +
    "                AND pur.trans_type = 0" +
    "             GROUP BY" +
    "                pur.company_id," +
    "                pur.supplier_gstin," +
    "                sup_mast2.ledger_name," +
    "                pur.invoice_number," +
    "                pur.invoice_month" +
    "          )" +
    "          gpur" +
    "          ON gpur.company_id = gtwoa.company_id" +
    "            AND gpur.supplier_gstin = gtwoa.supplier_gstin" +
    "            AND lower(gpur.invoice_number) = lower(gtwoa.invoice_number)" +
    "          WHERE gtwoa.invoice_number IS NOT NULL" +
    "            OR (gtwoa.invoice_number IS NULL AND gpur.invoice_month = :filingMonth)) " +

    "SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'MISSING_SUPPLIERS_LEDGER' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    supplier_invoice_number is null" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_supplier_gstin AS gstin," +
    "    supplier_supplier_name AS name," +
    "    'MISSING_MY_LEDGER' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    invoice_number is null" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'MATCHING_TAX_DETAILS' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    supplier_invoice_number is not null" +
    "    and invoice_number is not null" +
    "    and invoice_date = supplier_invoice_date" +
    "    and invoice_value = supplier_invoice_value" +
    "    and taxable_value = supplier_taxable_value" +
    "    and lower(invoice_number) = lower(supplier_invoice_number)" +
    "    and cess_amount_paid = supplier_cess_amount_paid" +
    "    and igst_amount_paid = supplier_igst_amount_paid" +
    "    and cgst_amount_paid = supplier_cgst_amount_paid" +
    "    and sgst_amount_paid = supplier_sgst_amount_paid" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'DATE_MISMATCH' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    invoice_number is not null" +
    "    and supplier_invoice_number is not null" +
    "    and invoice_date <> supplier_invoice_date" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'TAX_MISMATCH' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    invoice_number is not null" +
    "    and supplier_invoice_number is not null" +
    "    and" +
    "    (" +
    "       cess_amount_paid <> supplier_cess_amount_paid" +
    "       or igst_amount_paid <> supplier_igst_amount_paid" +
    "       or cgst_amount_paid <> supplier_cgst_amount_paid" +
    "       or sgst_amount_paid <> supplier_sgst_amount_paid" +
    "    )" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'TAXABLE_VALUE_MISMATCH' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    invoice_number is not null" +
    "    and supplier_invoice_number is not null" +
    "    and taxable_value <> supplier_taxable_value" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'INVOICE_VALUE_MISMATCH' AS category" +
    " FROM" +
    "    pur_gtwoa" +
    " WHERE" +
    "    invoice_number is not null" +
    "    and supplier_invoice_number is not null" +
    "    and invoice_value <> supplier_invoice_value";
}
