/*
 * Builds the SQL text for reconciling a company's credit notes from its own returns against those
 * in the 2A data for one filing month and year. Each public Supplier assembles select, source,
 * pairing and filter fragments and hands them to the DbQueryGenerator fetched from the factory
 * when get() runs, so the SQL is rebuilt on every call. The first supplier reduces both sides to
 * per-note totals and sorts suppliers into match and mismatch categories. The other two look at
 * the lines of a single note, paired by tax rate, and either count or list them. The caller binds
 * :companyId, :filingMonth and :filingYear, and for the single-note queries also :creditNoteNumber
 * and :supplierGstin.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries;

import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GSTR2aReconcileReturnSuppliersQueriesProvider {
    @Autowired
    private DbQueryGeneratorFactory queryGeneratorFactory;

    /**
     * Looks the generator up on each call rather than holding one, so every query build uses
     * whatever the factory returns at that moment.
     */
    private DbQueryGenerator queryGenerator() {
         return queryGeneratorFactory.get();
    }

    /**
     * Produces one row per supplier GSTIN and category. Each side is first reduced to one row per
     * company, supplier GSTIN, ledger name and note number. The two sides are then paired in a
     * shared expression that seven category selects read from.
     */
    public final Supplier<String> GSTR_2A_RECONCILE_SUPPLIERS_QUERY = () -> {
        String WITH_CLAUSE_QUERY = "";

        // Return-side columns keep their names and the 2A side's carry a supplier_ prefix. After
        // pairing, both sides of a note sit on one row, e.g. return_amount next to
        // supplier_return_amount.
        String SELECT = "gret.credit_note_number, gret.return_amount, gret.credit_note_date, gret.return_taxable_value, gret.cess_amount_paid, gret.igst_amount_paid, gret.cgst_amount_paid, gret.sgst_amount_paid, gret.supplier_gstin, gret.supplier_name, gtwoa.credit_note_number AS supplier_credit_note_number, gtwoa.return_amount AS supplier_return_amount, gtwoa.credit_note_date AS supplier_credit_note_date, gtwoa.return_taxable_value AS supplier_return_taxable_value, gtwoa.cess_amount_paid AS supplier_cess_amount_paid, gtwoa.igst_amount_paid AS supplier_igst_amount_paid, gtwoa.cgst_amount_paid AS supplier_cgst_amount_paid, gtwoa.sgst_amount_paid AS supplier_sgst_amount_paid, gtwoa.supplier_gstin AS supplier_supplier_gstin, gtwoa.supplier_name AS supplier_supplier_name" +
                         "";

        // The 2A side is limited to the filing month and year, with amounts summed per note.
        // credit_note_date is the latest date among the note's lines and credit_note_date_count is
        // how many distinct dates they had; lines dated the 3rd and the 9th give the 9th and a
        // count of 2. Ledger names come from a left join, so a GSTIN with no ledger entry keeps
        // its rows with a null name.
        String LEFT_FROM_SOURCE =  "(SELECT " +
                                        "twoa.company_id, " +
                                        "twoa.supplier_gstin, " +
                                        "twoa.credit_note_number, " +
                                        "Sum(twoa.return_amount) return_amount, " +
                                        "Max(twoa.credit_note_date) credit_note_date, " +
                                        "Count(DISTINCT twoa.credit_note_date) credit_note_date_count, " +
                                        "Sum(twoa.return_taxable_value) return_taxable_value, " +
                                        "Sum(twoa.cess_amount_paid) cess_amount_paid, " +
                                        "Sum(twoa.igst_amount_paid) igst_amount_paid, " +
                                        "Sum(twoa.cgst_amount_paid) cgst_amount_paid, " +
                                        "Sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
                                        "sup_mast1.ledger_name supplier_name " +
                                        "FROM gst_2a_credit_notes twoa " +
                                        "LEFT JOIN view_gst_ledger_master sup_mast1 ON twoa.supplier_gstin = sup_mast1.gstin AND twoa.company_id = sup_mast1.company_id " +
                                        "WHERE twoa.company_id = :companyId AND twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
                                        "GROUP BY twoa.company_id, twoa.supplier_gstin, sup_mast1.ledger_name, twoa.credit_note_number ) gtwoa";

        // The return side is limited by year only and to trans_type 0. It is also grouped by
        // return_month, so a note whose lines fall in two months gives two rows. The month is
        // applied later in WHERE_CLAUSE instead, which lets a 2A note pair with a return entry
        // from any month of the year.
        String RIGHT_FROM_SOURCE =  "(SELECT " +
                                        "ret.company_id, " +
                                        "ret.supplier_gstin, " +
                                        "ret.credit_note_number, " +
                                        "Sum(ret.return_amount) return_amount, " +
                                        "Max(ret.credit_note_date) credit_note_date, " +
                                        "Count(DISTINCT ret.credit_note_date) credit_note_date_count, " +
                                        "Sum(ret.return_taxable_value) return_taxable_value, " +
                                        "Sum(ret.cess_amount_paid) cess_amount_paid, " +
                                        "Sum(ret.igst_amount_paid) igst_amount_paid, " +
                                        "Sum(ret.cgst_amount_paid) cgst_amount_paid, " +
                                        "Sum(ret.sgst_amount_paid) sgst_amount_paid, " +
                                        "sup_mast2.ledger_name supplier_name, " +
                                        "ret.return_month " +
                                        "FROM view_gstr2_credit_notes ret " +
                                        "LEFT JOIN view_gst_ledger_master sup_mast2 ON ret.supplier_gstin = sup_mast2.gstin AND ret.company_id = sup_mast2.company_id " +
                                        "WHERE ret.company_id = :companyId AND ret.return_year = :filingYear AND ret.trans_type = 0 " +
                                        "GROUP BY ret.company_id, ret.supplier_gstin, sup_mast2.ledger_name, ret.credit_note_number, ret.return_month ) gret";

        // Note numbers are paired without regard to case, so CN-7 on the return side meets cn-7 in
        // 2A. The grouping inside each source still treats those two spellings as different notes
        // on the same side.
        String ON_CLAUSE = "gret.company_id = gtwoa.company_id " +
                           "AND gret.supplier_gstin = gtwoa.supplier_gstin " +
                           "AND lower(gret.credit_note_number) = lower(gtwoa.credit_note_number)";

        // Every row that has a 2A note stays. A return note with no 2A partner stays only when it
        // was recorded in the filing month: for filing month 4, an unpaired return note from month
        // 2 is dropped, while a paired one from month 2 is kept.
        String WHERE_CLAUSE = "gtwoa.credit_note_number IS NOT NULL OR (gtwoa.credit_note_number IS NULL AND gret.return_month = :filingMonth)";

        WITH_CLAUSE_QUERY = queryGenerator().fullJoinQuery(SELECT, LEFT_FROM_SOURCE, RIGHT_FROM_SOURCE, ON_CLAUSE, WHERE_CLAUSE);

        // This is the name under which the paired rows are given to SELECT_QUERY, whose
        // <<WITH_CLAUSE_REF>> markers stand for that combined result.
        String WITH_CLAUSE_ALIAS = "ret_gtwoa";

        // Seven selects are stacked with UNION ALL, and each is DISTINCT only within itself. A
        // supplier can therefore appear under several categories, e.g. one fully matching note and
        // another with a different date gives both MATCHING_TAX_DETAILS and DATE_MISMATCH. Rows
        // without a 2A note go to MISSING_SUPPLIERS_LEDGER under the return-side GSTIN, and rows
        // without a return note go to MISSING_MY_LEDGER under the 2A GSTIN. Comparisons with NULL
        // are never true, so a pair with a null amount on either side lands in neither the
        // matching category nor that field's mismatch category.
        String SELECT_QUERY = "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'MISSING_SUPPLIERS_LEDGER' AS category FROM <<WITH_CLAUSE_REF>> WHERE supplier_credit_note_number IS NULL " +
                              "UNION ALL " +
                              "SELECT distinct supplier_supplier_gstin AS gstin, supplier_supplier_name AS name, 'MISSING_MY_LEDGER' AS category FROM <<WITH_CLAUSE_REF>> WHERE credit_note_number IS NULL " +
                              "UNION ALL " +
                              "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'MATCHING_TAX_DETAILS' AS category FROM <<WITH_CLAUSE_REF>> " +
                              "WHERE supplier_credit_note_number IS NOT NULL " +
                              "AND credit_note_number IS NOT NULL " +
                              "AND credit_note_date = supplier_credit_note_date " +
                              "AND return_amount = supplier_return_amount " +
                              "AND return_taxable_value = supplier_return_taxable_value " +
                              "AND lower(credit_note_number) = lower(supplier_credit_note_number) " +
                              "AND cess_amount_paid = supplier_cess_amount_paid AND igst_amount_paid = supplier_igst_amount_paid " +
                              "AND cgst_amount_paid = supplier_cgst_amount_paid AND sgst_amount_paid = supplier_sgst_amount_paid " +
                              "UNION ALL " +
                              "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'DATE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE credit_note_number IS NOT NULL AND supplier_credit_note_number IS NOT NULL AND credit_note_date <> supplier_credit_note_date " +
                              "UNION ALL " +
                              "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'TAX_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE credit_note_number IS NOT NULL AND supplier_credit_note_number IS NOT NULL AND ( " +
                              "cess_amount_paid <> supplier_cess_amount_paid OR " +
                              "igst_amount_paid <> supplier_igst_amount_paid OR " +
                              "cgst_amount_paid <> supplier_cgst_amount_paid OR " +
                              "sgst_amount_paid <> supplier_sgst_amount_paid ) " +
                              "UNION ALL " +
                              "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'TAXABLE_VALUE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE credit_note_number IS NOT NULL AND supplier_credit_note_number IS NOT NULL AND return_taxable_value <> supplier_return_taxable_value " +
                              "UNION ALL " +
                              "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'INVOICE_VALUE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE credit_note_number IS NOT NULL AND supplier_credit_note_number IS NOT NULL AND return_amount <> supplier_return_amount";

        // The generator receives the pairing query, its alias and the category selects together,
        // so the pairing is written once in the text though seven selects read it.
        return queryGenerator().withClauseQuery(WITH_CLAUSE_QUERY, WITH_CLAUSE_ALIAS, SELECT_QUERY);
    };

    /**
     * Counts the lines of one supplier's credit note, pairing 2A lines with return lines by tax
     * percentage. Unlike the supplier query, nothing is summed, and note number and GSTIN are
     * compared with plain equality in both sources, so case matters here. The where part passed is
     * empty because all filtering sits inside the two sources. The paired query is wrapped as the
     * derived table whose rows are counted.
     */
    public Supplier<String> RETURN_TAX_SLAB_RECONCILE_DETAILS_COUNT = () -> {

        String SELECT = "ret.gst_tax_percentage ret_gst_tax_percentage, " +
                        "twoa.gst_tax_percentage twoa_gst_tax_percentage";

        // Takes every column of the matching 2A lines for the filing month and year, though only
        // the rate is read from them here.
        String LEFT_FROM_SOURCE = "(SELECT * FROM gst_2a_credit_notes " +
                                  "WHERE company_id = :companyId " +
                                  "AND filing_month = :filingMonth " +
                                  "AND filing_year = :filingYear " +
                                  "AND credit_note_number = :creditNoteNumber " +
                                  "AND supplier_gstin = :supplierGstin) twoa";

        // Return lines are limited by year rather than month, and to trans_type 0, as on the
        // supplier query's return side.
        String RIGHT_FROM_SOURCE = "(SELECT * FROM view_gstr2_credit_notes " +
                                   "WHERE company_id = :companyId " +
                                   "AND return_year = :filingYear " +
                                   "AND credit_note_number = :creditNoteNumber " +
                                   "AND supplier_gstin = :supplierGstin " +
                                   "AND trans_type = 0) ret";

        String ON_CLAUSE = "ret.gst_tax_percentage = twoa.gst_tax_percentage";

        return String.format("SELECT count(1) FROM (%s) derived", queryGenerator().fullJoinQuery(SELECT, LEFT_FROM_SOURCE, RIGHT_FROM_SOURCE, ON_CLAUSE, ""));
    };

    /**
     * Lists the lines that the count supplier counts, using the same filters and pairing by rate,
     * and adds the supplier's ledger name to the 2A lines. Return-line columns keep their names
     * and 2A columns carry a supplier_ prefix. Rate, document type, invoice reference, reason and
     * pre_gst flag are shown side by side for both sides.
     */
    public Supplier<String> RETURN_TAX_SLAB_RECONCILE_DETAILS = () -> {

        String SELECT = "ret.supplier_gstin, " +
                        "twoa.supplier_gstin supplier_supplier_gstin, " +
                        "ret.credit_note_number, " +
                        "twoa.credit_note_number supplier_credit_note_number, " +
                        "ret.credit_note_date, " +
                        "ret.return_amount, " +
                        "ret.return_taxable_value, " +
                        "ret.cess_amount_paid, " +
                        "ret.igst_amount_paid, " +
                        "ret.cgst_amount_paid, " +
                        "ret.sgst_amount_paid, " +
                        "twoa.credit_note_date supplier_credit_note_date, " +
                        "twoa.return_amount supplier_return_amount, " +
                        "twoa.return_taxable_value supplier_return_taxable_value, " +
                        "twoa.cess_amount_paid supplier_cess_amount_paid, " +
                        "twoa.igst_amount_paid supplier_igst_amount_paid, " +
                        "twoa.cgst_amount_paid supplier_cgst_amound_paid, " +
                        "twoa.sgst_amount_paid supplier_sgst_amount_paid, " +
                        "ret.supplier_name, " +
                        "twoa.supplier_supplier_name, " +
                        "ret.place_of_supply, " +
                        "ret.gst_tax_percentage, " +
                        "twoa.gst_tax_percentage supplier_gst_tax_percentage, " +
                        "ret.document_type, twoa.document_type supplier_document_type, " +
                        "ret.invoice_date, " +
                        "twoa.invoice_date supplier_invoice_date, " +
                        "ret.invoice_number, " +
                        "twoa.invoice_number supplier_invoice_number, " +
                        "ret.reason_code, " +
                        "twoa.reason_code supplier_reason, " +
                        "ret.pre_gst, " +
                        "twoa.pre_gst supplier_pre_gst";

        // The 2A lines are left joined to the ledger master to get supplier_supplier_name, so
        // lines of a GSTIN with no ledger entry still appear, with a null name.
        String LEFT_FROM_SOURCE = "(SELECT twoa_1.*, lm.ledger_name supplier_supplier_name FROM gst_2a_credit_notes twoa_1 " +
                                    "LEFT JOIN view_gst_ledger_master lm " +
                                    "ON twoa_1.supplier_gstin = lm.gstin AND twoa_1.company_id = lm.company_id " +
                                    "WHERE twoa_1.company_id = :companyId " +
                                    "AND twoa_1.filing_month = :filingMonth " +
                                    "AND twoa_1.filing_year = :filingYear " +
                                    "AND twoa_1.credit_note_number = :creditNoteNumber " +
                                    "AND twoa_1.supplier_gstin = :supplierGstin) twoa";

        String RIGHT_FROM_SOURCE = "(SELECT * FROM view_gstr2_credit_notes " +
                                   "WHERE company_id = :companyId " +
                                   "AND return_year = :filingYear " +
                                   "AND credit_note_number = :creditNoteNumber " +
                                   "AND supplier_gstin = :supplierGstin " +
                                   "AND trans_type = 0) ret";

        // Pairing is by rate alone, so two 2A lines and two return lines at the same rate join
        // into four rows whatever their amounts.
        String ON_CLAUSE = "ret.gst_tax_percentage = twoa.gst_tax_percentage";

        return queryGenerator().fullJoinQuery(SELECT, LEFT_FROM_SOURCE, RIGHT_FROM_SOURCE, ON_CLAUSE, "");
    };

}
