/*
 * Holds one SQL string that sorts a company's suppliers into reconciliation categories for credit
 * notes. It compares the gst_2a_credit_notes rows of one filing month and year with the
 * view_gstr2_credit_notes rows of that year. The ret_gtwoa CTE groups each side per company,
 * supplier GSTIN and credit note number, summing return amounts, taxable values and tax columns
 * and taking the latest credit note date. It then full-joins the two sides on company, GSTIN and
 * lower-cased credit note number. Seven UNION ALL branches emit gstin, name and a category label,
 * and :companyId, :filingMonth and :filingYear must be bound.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

/**
 * The gret side is filtered by return_year only and grouped by return_month too. A gtwoa note
 * therefore pairs with a same-numbered gret note from any month of that year, and one number
 * booked in two months gives two paired rows. An unpaired gret note survives the CTE filter only
 * when its return_month equals :filingMonth. The INVOICE_VALUE_MISMATCH branch compares
 * return_amount, and TAXABLE_VALUE_MISMATCH compares return_taxable_value. For example, a gtwoa
 * return_amount of 500 against a gret return_amount of 450 for the same note yields
 * INVOICE_VALUE_MISMATCH, and it may also yield DATE_MISMATCH or TAX_MISMATCH when those columns
 * differ. UNION ALL keeps such overlaps, so one GSTIN may appear under several labels. NULL
 * amounts or dates fail both the = and <> tests, so that pair reaches neither a matching nor a
 * mismatch branch for that column. Supplier names come from LEFT JOINs to view_gst_ledger_master
 * and are NULL when no ledger row has that GSTIN.
 */
public class GSTR2aReconcileReturnSuppliersQuery {
  //language=SQL
  public static final String GSTR_2A_RECONCILE_SUPPLIERS_QUERY = "" +
    "WITH ret_gtwoa as (" +
    "    SELECT /*+ INLINE */" +
    "       gret.credit_note_number," +
    "       gret.return_amount," +
    "       gret.credit_note_date," +
    "       gret.return_taxable_value," +
    "       gret.cess_amount_paid," +
    "       gret.igst_amount_paid," +
    "       gret.cgst_amount_paid," +
    "       gret.sgst_amount_paid," +
    "       gret.supplier_gstin," +
    "       gret.supplier_name," +
    "       gtwoa.credit_note_number AS supplier_credit_note_number," +
    "       gtwoa.return_amount AS supplier_return_amount," +
    "       gtwoa.credit_note_date AS supplier_credit_note_date," +
    "       gtwoa.return_taxable_value AS supplier_return_taxable_value," +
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
    "             twoa.credit_note_number," +
    "             Sum(twoa.return_amount) return_amount," +
    "             Max(twoa.credit_note_date) credit_note_date," +
    "             Count(DISTINCT twoa.credit_note_date) credit_note_date_count," +
    "             Sum(twoa.return_taxable_value) return_taxable_value," +
    "             Sum(twoa.cess_amount_paid) cess_amount_paid," +
    "             Sum(twoa.igst_amount_paid) igst_amount_paid," +
    "             Sum(twoa.cgst_amount_paid) cgst_amount_paid," +
    "             Sum(twoa.sgst_amount_paid) sgst_amount_paid," +
    "             sup_mast1.ledger_name supplier_name" +
    "          FROM" +
    "             gst_2a_credit_notes twoa" +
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
    "             twoa.credit_note_number" +
    "       )" +
    "       gtwoa" +
    "       FULL JOIN" +
    "          (" +
    "             SELECT" +
    "                ret.company_id," +
    "                ret.supplier_gstin," +
    "                ret.credit_note_number," +
    "                Sum(ret.return_amount) return_amount," +
    "                Max(ret.credit_note_date) credit_note_date," +
    "                Count(DISTINCT ret.credit_note_date) credit_note_date_count," +
    "                Sum(ret.return_taxable_value) return_taxable_value," +
    "                Sum(ret.cess_amount_paid) cess_amount_paid," +
    "                Sum(ret.igst_amount_paid) igst_amount_paid," +
    "                Sum(ret.cgst_amount_paid) cgst_amount_paid," +
    "                Sum(ret.sgst_amount_paid) sgst_amount_paid," +
    "                sup_mast2.ledger_name supplier_name," +
    "                ret.return_month" +
    "             FROM" +
    "                view_gstr2_credit_notes ret" +
    "                LEFT JOIN" +
    "                   view_gst_ledger_master sup_mast2" +
    "                   ON ret.supplier_gstin = sup_mast2.gstin" +
    "                   AND ret.company_id = sup_mast2.company_id" +
    "             WHERE" +
    "                ret.company_id = :companyId" +
    "                AND ret.return_year = :filingYear" +
    "                AND ret.trans_type = 0" +
    "             GROUP BY" +
    "                ret.company_id," +
    "                ret.supplier_gstin," +
    "                sup_mast2.ledger_name," +
    "                ret.credit_note_number," +
    "                ret.return_month" +
    "          )" +
    "          gret" +
    "          ON gret.company_id = gtwoa.company_id" +
    "            AND gret.supplier_gstin = gtwoa.supplier_gstin" +
    "            AND lower(gret.credit_note_number) = lower(gtwoa.credit_note_number)" +
    "          WHERE gtwoa.credit_note_number IS NOT NULL" +
    "            OR (gtwoa.credit_note_number IS NULL AND gret.return_month = :filingMonth)) " +

    "SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'MISSING_SUPPLIERS_LEDGER' AS category" +
    " FROM" +
    "    ret_gtwoa" +
    " WHERE" +
    "    supplier_credit_note_number is null" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_supplier_gstin AS gstin," +
    "    supplier_supplier_name AS name," +
    "    'MISSING_MY_LEDGER' AS category" +
    " FROM" +
    "    ret_gtwoa" +
    " WHERE" +
    "    credit_note_number is null" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'MATCHING_TAX_DETAILS' AS category" +
    " FROM" +
    "    ret_gtwoa" +
    " WHERE" +
    "    supplier_credit_note_number is not null" +
    "    and credit_note_number is not null" +
    "    and credit_note_date = supplier_credit_note_date" +
    "    and return_amount = supplier_return_amount" +
    "    and return_taxable_value = supplier_return_taxable_value" +
    "    and lower(credit_note_number) = lower(supplier_credit_note_number)" +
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
    "    ret_gtwoa" +
    " WHERE" +
    "    credit_note_number is not null" +
    "    and supplier_credit_note_number is not null" +
    "    and credit_note_date <> supplier_credit_note_date" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'TAX_MISMATCH' AS category" +
    " FROM" +
    "    ret_gtwoa" +
    " WHERE" +
    "    credit_note_number is not null" +
    "    and supplier_credit_note_number is not null" +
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
    "    ret_gtwoa" +
    " WHERE" +
    "    credit_note_number is not null" +
    "    and supplier_credit_note_number is not null" +
    "    and return_taxable_value <> supplier_return_taxable_value" +

    " UNION ALL" +

    " SELECT distinct" +
    "    supplier_gstin AS gstin," +
    "    supplier_name AS name," +
    "    'INVOICE_VALUE_MISMATCH' AS category" +
    " FROM" +
    "    ret_gtwoa" +
    " WHERE" +
    "    credit_note_number is not null" +
    "    and supplier_credit_note_number is not null" +
    "    and return_amount <> supplier_return_amount";
}
