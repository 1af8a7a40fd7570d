/*
 * Keeps the gst_2a_credit_notes table for one company and filing period in step with imported
 * credit note rows, and records reconciliation choices against those rows. An import runs three
 * steps in order: createTemporaryImportTable, then batchInsertReturns into the temp table, then
 * mergeFromTempTable. The last two both get the temp table name from
 * DbQueryGenerator.tempTableName("temp_gst_2a_credit_notes"), so they address the same table.
 * batchUpdate writes the chosen actions and then derives exact_match and reconciliation_status in
 * SQL. Reads run native queries from the two injected query providers through the EntityManager,
 * while every write goes through a JdbcTemplate built over the routing data source.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import static com.rennero.connectplus.gst.taxpayerapp.utils.QueryUtils.getFirstResult;
import static com.rennero.connectplus.gst.taxpayerapp.utils.QueryUtils.getMaxResults;
import static java.util.Arrays.asList;
import static org.springframework.dao.support.DataAccessUtils.longResult;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries.GSTR2aReconcileReturnSuppliersQueriesProvider;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries.GSTR2aReturnsQueriesProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.hibernate.jpa.TypedParameterValue;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class GSTR2aReturnsRepo {

    /**
     * Every JdbcTemplate from jdbcTemplate() wraps this data source, so all inserts, merges,
     * updates and the delete run against it, while the read methods use the EntityManager instead.
     */
    @Autowired
    private RoutingDataSource routingDataSource;

    @Autowired
    private EntityManager entityManager;

    /**
     * Supplies the DbQueryGenerator that renders the temp table, merge, update and delete
     * statements; each method fetches it with get() when needed instead of keeping it in a field.
     */
    @Autowired
    private DbQueryGeneratorFactory dbQueryGeneratorFactory;

    @Autowired
    private GSTR2aReturnsQueriesProvider gstr2AReturnsQueriesProvider;

    @Autowired
    private GSTR2aReconcileReturnSuppliersQueriesProvider gstr2aReconcileReturnSuppliersQueriesProvider;

    /**
     * Runs each statement the generator returns for the temp import table, in list order, with
     * gst_2a_credit_notes given as the base table; it has to run before batchInsertReturns writes
     * into that table.
     */
    public void createTemporaryImportTable() {
        JdbcTemplate jdbcTemplate = jdbcTemplate();
        dbQueryGeneratorFactory.get().tempTableCreationQueries("temp_gst_2a_credit_notes", "gst_2a_credit_notes").
                forEach(jdbcTemplate::execute);
    }

    /**
     * Moves the temp table rows for one company and period into gst_2a_credit_notes, then clears
     * reconciliation data that depended on the rows the merge touched; it expects
     * batchInsertReturns to have filled the temp table first.
     */
    public void mergeFromTempTable(Long companyId, Integer filingMonth, Integer filingYear) {

        JdbcTemplate jdbcTemplate = jdbcTemplate();
        DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();

        // Columns carried from the temp table into the main table. The five reconciliation columns
        // and exact_match are listed here although batchInsertReturns never binds them.
        List<String> columnNames = asList("credit_note_number", "credit_note_date", "return_amount", "gst_tax_percentage",
                "return_taxable_value", "cess_amount_paid", "cgst_amount_paid", "sgst_amount_paid",
                "igst_amount_paid", "supplier_gstin", "document_type", "reason_code", "pre_gst",
                "filing_month", "filing_year", "company_id", "return_internal_id", "reconciled_on", "reconciled_by",
                "reconciliation_action", "item_number", "reconciliation_checksum", "exact_match",
                "gstin", "return_month", "return_year", "reconciliation_status", "invoice_number", "invoice_date");

        // A row is keyed per tax slab: one supplier's credit note in one period can hold one row
        // per gst_tax_percentage, so a note split at 5% and 12% is stored as two rows.
        List<String> uniqueColumns = asList("supplier_gstin", "credit_note_number", "filing_month", "filing_year", "company_id", "gst_tax_percentage");

        List<String> columnsToCompareForConditionalUpdate = asList("credit_note_date", "return_amount", "return_taxable_value",
                "cess_amount_paid", "cgst_amount_paid", "sgst_amount_paid", "igst_amount_paid");

        // Pairs each of the five reconciliation columns with the seven date and amount columns
        // above; the generator receives this map as the conditional update columns of the merge.
        Map<String, List<String>> conditionalUpdateColumns = new HashMap<String, List<String>>() {
            {
                put("return_internal_id", columnsToCompareForConditionalUpdate);
                put("reconciled_on", columnsToCompareForConditionalUpdate);
                put("reconciled_by", columnsToCompareForConditionalUpdate);
                put("reconciliation_action", columnsToCompareForConditionalUpdate);
                put("reconciliation_status", columnsToCompareForConditionalUpdate);
            }
        };

        List<String> mergeQueries = dbQueryGenerator.mergeQueries("gst_2a_credit_notes",
                dbQueryGenerator.tempTableName("temp_gst_2a_credit_notes"), columnNames, uniqueColumns,
                conditionalUpdateColumns, companyId, filingMonth, filingYear);

        // Builds an update that sets the five reconciliation columns to null on
        // gst_2a_credit_notes rows matched on company, supplier, note number and filing period.
        // Because gst_tax_percentage is not a key here, a match reaches every tax slab of a note;
        // the last map carries the company and period along with the same null values.
        String clearReconciliationForAllSlabsOfUpdatedInvoices = dbQueryGenerator.updateExistsQuery("gst_2a_credit_notes",
                "gst_2a_credit_notes",
                new HashMap<String, String>() {
                    {
                        put("return_internal_id", null);
                        put("reconciled_on", null);
                        put("reconciled_by", null);
                        put("reconciliation_action", null);
                        put("reconciliation_status", null);
                    }
                },
                asList("company_id", "supplier_gstin", "credit_note_number", "filing_month", "filing_year"),
                new HashMap<String, Object>() {
                    {
                        put("company_id", companyId);
                        put("filing_month", filingMonth);
                        put("filing_year", filingYear);
                        put("return_internal_id", null);
                        put("reconciled_on", null);
                        put("reconciled_by", null);
                        put("reconciliation_action", null);
                        put("reconciliation_status", null);
                    }
                });

        // Uses the same key columns and values, but the generator builds a delete on
        // gst_2a_missed_cr_notes that is correlated with gst_2a_credit_notes.
        String clearReconciliationForUpdatedInvoicesMissingInSupplierLedger = dbQueryGenerator.deleteExistsQuery("gst_2a_missed_cr_notes",
                "gst_2a_credit_notes",
                asList("company_id", "supplier_gstin", "credit_note_number", "filing_month", "filing_year"),
                new HashMap<String, Object>() {
                    {
                        put("company_id", companyId);
                        put("filing_month", filingMonth);
                        put("filing_year", filingYear);
                        put("return_internal_id", null);
                        put("reconciled_on", null);
                        put("reconciled_by", null);
                        put("reconciliation_action", null);
                        put("reconciliation_status", null);
                    }
                });

        // Statements run one at a time in this order: every merge statement, then the clearing
        // update, then the delete, so the last two see the table as merged.
        Stream.concat(mergeQueries.stream(), Stream.of(clearReconciliationForAllSlabsOfUpdatedInvoices,
                clearReconciliationForUpdatedInvoicesMissingInSupplierLedger)).forEach(jdbcTemplate::execute);
    }

    /**
     * Records reconciliation actions for a list of credit note items, then recomputes exact_match
     * and reconciliation_status for the period in two further SQL statements. Each statement gets
     * its own JdbcTemplate.
     */
    public void batchUpdate(List<GSTR2aReconcileReturnTaxDetails> inwardReturns, String reconciledBy) {
        // Also sets exact_match back to null on each updated row. The exact match step below only
        // touches rows whose exact_match is null, so without this a previously matched row would
        // keep its old value.
        String updateQuery = "update gst_2a_credit_notes set reconciliation_action = ?, reconciled_by = ?, " +
                "reconciled_on = ?, return_internal_id = ?, reconciliation_status = ?, exact_match = null " +
                "where company_id = ? and filing_year = ? and filing_month = ? and supplier_gstin = ? and credit_note_number = ?";

        // One timestamp is taken for the whole batch, so every row updated in this call gets the
        // same reconciled_on.
        Timestamp now = new Timestamp(new Date().getTime());

        // getBatchSize returns the list size, so setValues is called once for each index from 0 to
        // size-1 and binds that element.
        jdbcTemplate().batchUpdate(updateQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aReconcileReturnTaxDetails supplies = inwardReturns.get(i);
                ps.setString(1, supplies.getAction().name());
                ps.setString(2, reconciledBy);
                ps.setTimestamp(3, now);
                // The matching internal id goes through DbUtils.safeSetLong because setLong takes
                // a primitive and cannot bind null.
                DbUtils.safeSetLong(ps, 4, supplies.getMatchingReturnInternalId());
                // This status can be replaced by the last statement of this method, which rewrites
                // rows still marked 'PENDING_COMPUTATION'.
                ps.setString(5, supplies.computedReconciliationStatus().name());
                // Parameters 6 to 10 follow the order of the where clause: company, year, month,
                // supplier, note number. There is no tax percentage in that clause, so one item
                // updates every slab row of its note.
                ps.setLong(6, supplies.getCompanyId());
                ps.setInt(7, supplies.getFilingYear());
                ps.setInt(8, supplies.getFilingMonth());
                ps.setString(9, supplies.getSupplierSupplierGstin());
                ps.setString(10, supplies.getSupplierCreditNoteNumber());
            }

            @Override
            public int getBatchSize() {
                return inwardReturns.size();
            }
        });

        // The follow-up statements use only the first item's company, filing year and month. With
        // an empty list the batch does nothing and get(0) then throws IndexOutOfBoundsException.
        GSTR2aReconcileReturnTaxDetails first = inwardReturns.get(0);
        DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();

        // Computes one exact_match per supplier and note. The first branch joins each acted-on
        // slab row to view_gstr2_credit_notes on company, internal id and tax percentage, giving 1
        // only if every listed column is equal or null on both sides. The second branch adds a 0
        // for each view slab with no matching row. Taking min per note means one mismatched slab
        // marks the whole note 0: for example, a 5% slab that matches and a view slab at 18% give
        // min(1, 0) = 0. A row with no view match gets null view columns and so gets 0.
        String exactMatchUpdateQuery = dbQueryGenerator.updateJoinedSubQuery("gst_2a_credit_notes", "dtl_4",
                "(select supplier_gstin, credit_note_number, min(exact_match) exact_match " +
                        "from" +
                        "     (select dtl_1.supplier_gstin, dtl_1.credit_note_number, dtl_1.gst_tax_percentage, " +
                        "            case when " +
                        "            ((ret_1.supplier_gstin is null and dtl_1.supplier_gstin is null) or (ret_1.supplier_gstin is not null and dtl_1.supplier_gstin is not null and ret_1.supplier_gstin = dtl_1.supplier_gstin)) " +
                        "            and ((ret_1.credit_note_number is null and dtl_1.credit_note_number is null) or (ret_1.credit_note_number is not null and dtl_1.credit_note_number is not null and ret_1.credit_note_number = dtl_1.credit_note_number)) " +
                        "            and ((ret_1.gst_tax_percentage is null and dtl_1.gst_tax_percentage is null) or (ret_1.gst_tax_percentage is not null and dtl_1.gst_tax_percentage is not null and ret_1.gst_tax_percentage = dtl_1.gst_tax_percentage)) " +
                        "            and ((ret_1.credit_note_date is null and dtl_1.credit_note_date is null) or (ret_1.credit_note_date is not null and dtl_1.credit_note_date is not null and ret_1.credit_note_date = dtl_1.credit_note_date)) " +
                        "            and ((ret_1.invoice_number is null and dtl_1.invoice_number is null) or (ret_1.invoice_number is not null and dtl_1.invoice_number is not null and ret_1.invoice_number = dtl_1.invoice_number)) " +
                        "            and ((ret_1.invoice_date is null and dtl_1.invoice_date is null) or (ret_1.invoice_date is not null and dtl_1.invoice_date is not null and ret_1.invoice_date = dtl_1.invoice_date)) " +
                        "            and ((ret_1.document_type is null and dtl_1.document_type is null) or (ret_1.document_type is not null and dtl_1.document_type is not null and ret_1.document_type = dtl_1.document_type)) " +
                        "            and ((ret_1.reason_code is null and dtl_1.reason_code is null) or (ret_1.reason_code is not null and dtl_1.reason_code is not null and ret_1.reason_code = dtl_1.reason_code)) " +
                        "            and ((ret_1.return_amount is null and dtl_1.return_amount is null) or (ret_1.return_amount is not null and dtl_1.return_amount is not null and ret_1.return_amount = dtl_1.return_amount)) " +
                        "            and ((ret_1.return_taxable_value is null and dtl_1.return_taxable_value is null) or (ret_1.return_taxable_value is not null and dtl_1.return_taxable_value is not null and ret_1.return_taxable_value = dtl_1.return_taxable_value)) " +
                        "            and ((ret_1.cess_amount_paid is null and dtl_1.cess_amount_paid is null) or (ret_1.cess_amount_paid is not null and dtl_1.cess_amount_paid is not null and ret_1.cess_amount_paid = dtl_1.cess_amount_paid)) " +
                        "            and ((ret_1.cgst_amount_paid is null and dtl_1.cgst_amount_paid is null) or (ret_1.cgst_amount_paid is not null and dtl_1.cgst_amount_paid is not null and ret_1.cgst_amount_paid = dtl_1.cgst_amount_paid)) " +
                        "            and ((ret_1.sgst_amount_paid is null and dtl_1.sgst_amount_paid is null) or (ret_1.sgst_amount_paid is not null and dtl_1.sgst_amount_paid is not null and ret_1.sgst_amount_paid = dtl_1.sgst_amount_paid)) " +
                        "            and ((ret_1.igst_amount_paid is null and dtl_1.igst_amount_paid is null) or (ret_1.igst_amount_paid is not null and dtl_1.igst_amount_paid is not null and ret_1.igst_amount_paid = dtl_1.igst_amount_paid)) " +
                        "            and ((ret_1.pre_gst is null and dtl_1.pre_gst is null) or (ret_1.pre_gst is not null and dtl_1.pre_gst is not null and ret_1.pre_gst = dtl_1.pre_gst)) " +
                        "            and ((ret_1.company_id is null and dtl_1.company_id is null) or (ret_1.company_id is not null and dtl_1.company_id is not null and ret_1.company_id = dtl_1.company_id)) " +
                        "            and ((ret_1.return_month is null and dtl_1.return_month is null) or (ret_1.return_month is not null and dtl_1.return_month is not null and ret_1.return_month = dtl_1.return_month)) " +
                        "            and ((ret_1.return_year is null and dtl_1.return_year is null) or (ret_1.return_year is not null and dtl_1.return_year is not null and ret_1.return_year = dtl_1.return_year)) " +
                        "            then 1 else 0 end as exact_match " +
                        "         from gst_2a_credit_notes dtl_1 " +
                        "         left join view_gstr2_credit_notes ret_1 " +
                        "         on ret_1.company_id = dtl_1.company_id and ret_1.return_internal_id = dtl_1.return_internal_id and ret_1.gst_tax_percentage = dtl_1.gst_tax_percentage " +
                        "         where dtl_1.company_id = ? and dtl_1.filing_year = ? and dtl_1.filing_month = ? and dtl_1.exact_match is null and dtl_1.reconciliation_action is not null " +
                        "     union all" +
                        "     select ret_1.supplier_gstin, ret_1.credit_note_number, ret_1.gst_tax_percentage, 0 " +
                        "         from view_gstr2_credit_notes ret_1 " +
                        "         join" +
                        "         (select * from gst_2a_credit_notes dtl_2 where dtl_2.company_id = ? and dtl_2.filing_year = ? and dtl_2.filing_month = ? and dtl_2.exact_match is null and dtl_2.reconciliation_action is not null) dtl_3 " +
                        "         on ret_1.company_id = dtl_3.company_id and ret_1.return_internal_id = dtl_3.return_internal_id" +
                        "         left join" +
                        "         (select * from gst_2a_credit_notes dtl where dtl.company_id = ? and dtl.filing_year = ? and dtl.filing_month = ? and dtl.exact_match is null and dtl.reconciliation_action is not null) dtl_1 " +
                        "         on ret_1.company_id = dtl_1.company_id and ret_1.return_internal_id = dtl_1.return_internal_id and ret_1.gst_tax_percentage = dtl_1.gst_tax_percentage " +
                        "         where dtl_1.credit_note_number is null " +
                        "     ) un " +
                        "     group by supplier_gstin, credit_note_number " +
                        " ) sumy_1", "exact_match = sumy_1.exact_match ",
                "dtl_4.company_id = ? and dtl_4.filing_year = ? and dtl_4.filing_month = ? and dtl_4.reconciliation_action is not null and dtl_4.supplier_gstin = sumy_1.supplier_gstin and dtl_4.credit_note_number = sumy_1.credit_note_number", "dtl_4.exact_match is null");
        // There are twelve placeholders in four company, year, month triples. Three are inside the
        // subquery, one for each of its gst_2a_credit_notes reads, and the last is in the dtl_4
        // condition.
        jdbcTemplate().update(
                exactMatchUpdateQuery,
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(),
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(),
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(),
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth());

        // Maps exact_match and the action to a final status. A value of 1 with either accept
        // action gives ACCEPT. A value of 0 gives MODIFY for ACCEPT_MINE and ACCEPT for
        // ACCEPT_SUPPLIERS. Any other combination, including a null exact_match, gives null. Only
        // rows still at 'PENDING_COMPUTATION' are rewritten.
        jdbcTemplate().update("update gst_2a_credit_notes set reconciliation_status =    " +
                "case when exact_match = 1 and (reconciliation_action = 'ACCEPT_MINE' or reconciliation_action = 'ACCEPT_SUPPLIERS') then 'ACCEPT' " +
                "       when exact_match = 0 and reconciliation_action = 'ACCEPT_MINE' then 'MODIFY' " +
                "       when exact_match = 0 and reconciliation_action = 'ACCEPT_SUPPLIERS' then 'ACCEPT' " +
                "   else null end " +
                "where company_id = ? and filing_year = ? and filing_month = ? and reconciliation_status = 'PENDING_COMPUTATION'",
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth());
    }

    /**
     * Writes the parsed credit note rows into the temp import table in a single JDBC batch, one
     * row per list element. mergeFromTempTable later reads them from there.
     */
    public void batchInsertReturns(final List<GSTR2aReturns> returns) {
        // Resolves the same temp table name that mergeFromTempTable reads from, so both methods
        // use one table.
        String tempTableName = dbQueryGeneratorFactory.get().tempTableName("temp_gst_2a_credit_notes");
        // There are 23 placeholders, bound in setValues in the order of this column list. The
        // reconciliation columns and exact_match are left out, so this insert does not set them.
        String insertQuery = String.format("insert into %s(credit_note_number, credit_note_date, return_amount, "
                        + "gst_tax_percentage, return_taxable_value, cess_amount_paid, cgst_amount_paid, "
                        + "sgst_amount_paid, igst_amount_paid, supplier_gstin, document_type, reason_code, "
                        + "pre_gst, filing_month, filing_year, company_id, item_number, "
                        + "reconciliation_checksum, gstin, return_month, return_year, invoice_number, invoice_date) "
                        + "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                tempTableName);

        jdbcTemplate().batchUpdate(insertQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aReturns returnNote = returns.get(i);
                ps.setString(1, returnNote.getCreditNoteNumber());
                ps.setDate(2, returnNote.getCreditNoteDate());
                ps.setBigDecimal(3, returnNote.getReturnAmount());
                ps.setBigDecimal(4, returnNote.getGstTaxPercentage());
                ps.setBigDecimal(5, returnNote.getReturnTaxableValue());
                ps.setBigDecimal(6, returnNote.getCessAmount());
                ps.setBigDecimal(7, returnNote.getCgstAmount());
                ps.setBigDecimal(8, returnNote.getSgstAmount());
                ps.setBigDecimal(9, returnNote.getIgstAmount());
                ps.setString(10, returnNote.getSupplierGstin());
                // getDocumentType() must not be null here, since name() is called on it; the
                // stored value is the enum constant's name.
                ps.setString(11, returnNote.getDocumentType().name());
                ps.setString(12, returnNote.getReason());
                ps.setBoolean(13, returnNote.getPreGST());
                ps.setInt(14, returnNote.getFilingMonth());
                ps.setInt(15, returnNote.getFilingYear());
                ps.setLong(16, returnNote.getCompanyId());
                ps.setLong(17, returnNote.getItemNumber());
                ps.setString(18, returnNote.getReconciliationChecksum());
                ps.setString(19, returnNote.getGstin());
                // return_month and return_year are derived from the credit note date through
                // DateUtils rather than read from the note. The exact-match query in batchUpdate
                // compares both columns with view_gstr2_credit_notes.
                ps.setInt(20, DateUtils.getMonth(returnNote.getCreditNoteDate()));
                ps.setInt(21, DateUtils.getYear(returnNote.getCreditNoteDate()));
                ps.setString(22, returnNote.getInvoiceNumber());
                ps.setDate(23, returnNote.getInvoiceDate());
            }

            @Override
            public int getBatchSize() {
                return returns.size();
            }
        });
    }

    /**
     * Removes every gst_2a_credit_notes row for the company and period; gst_2a_missed_cr_notes is
     * not touched here.
     */
    public void delete(Integer filingMonth, Integer filingYear, Long companyId) {
        String deleteQuery = "delete from gst_2a_credit_notes where company_id = ? and filing_month = ? and filing_year = ?";
        // The array is bound positionally, so its order must stay company, month, year to match
        // the placeholders in deleteQuery.
        jdbcTemplate().update(deleteQuery, new Object[]{companyId, filingMonth, filingYear});
    }


    /**
     * apply(false) builds the query without a supplier filter; the ForSupplier variants use
     * apply(true), which expects the extra supplierGstin and creditNoteNumber parameters, bound as
     * typed strings since either may be null.
     */
    public Long reconcileTaxDetailsCount(Long companyId, Integer filingMonth, Integer filingYear) {
        // longResult takes the single row of the count query and converts it to Long.
        // DataAccessUtils throws if the list is empty or holds more than one distinct value.
        return longResult(entityManager.createNativeQuery(gstr2AReturnsQueriesProvider.FIND_RECONCILE_TAX_DETAILS_COUNT.apply(false))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .getResultList());
    }

    public Long reconcileTaxDetailsCountForSupplier(Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, String creditNoteNumber) {
        return longResult(entityManager.createNativeQuery(gstr2AReturnsQueriesProvider.FIND_RECONCILE_TAX_DETAILS_COUNT.apply(true))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", new TypedParameterValue(StandardBasicTypes.STRING, supplierGstin))
                .setParameter("creditNoteNumber", new TypedParameterValue(StandardBasicTypes.STRING, creditNoteNumber))
                .getResultList());
    }

    /**
     * Returns every matching row with no paging; each Object[] holds the columns in the order the
     * native query selects them.
     */
    public List<Object[]> reconcileTaxDetails(Long companyId, Integer filingMonth, Integer filingYear) {
        return (List<Object[]>) entityManager.createNativeQuery(gstr2AReturnsQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(false))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .getResultList();
    }

    /**
     * The offset and row limit come from pageRequest through QueryUtils; reconcileTaxDetailsCount
     * gives the total for the same filter.
     */
    public List<Object[]> reconcileTaxDetails(Long companyId, Integer filingMonth, Integer filingYear, PageRequest pageRequest) {
        return (List<Object[]>) entityManager.createNativeQuery(gstr2AReturnsQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(false))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setFirstResult(getFirstResult(pageRequest))
                .setMaxResults(getMaxResults(pageRequest))
                .getResultList();
    }

    /**
     * Paged form of the supplier-filtered query; its total comes from
     * reconcileTaxDetailsCountForSupplier with the same arguments.
     */
    public List<Object[]> reconcileTaxDetailsForSupplier(Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, String creditNoteNumber, PageRequest pageRequest) {
        return (List<Object[]>) entityManager.createNativeQuery(gstr2AReturnsQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(true))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", new TypedParameterValue(StandardBasicTypes.STRING, supplierGstin))
                .setParameter("creditNoteNumber", new TypedParameterValue(StandardBasicTypes.STRING, creditNoteNumber))
                .setFirstResult(getFirstResult(pageRequest))
                .setMaxResults(getMaxResults(pageRequest))
                .getResultList();
    }

    public List<Object[]> getGSTR2aReconcileSuppliers(Long companyId, Integer filingMonth, Integer filingYear) {
        // The supplier list query has no paging and no supplier filter, only the company and
        // period.
        return entityManager.createNativeQuery(gstr2aReconcileReturnSuppliersQueriesProvider.GSTR_2A_RECONCILE_SUPPLIERS_QUERY.get())
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .getResultList();
    }

    public Long gstr2aReturnsTaxSlabReconcileDetailsCount(Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin,
                                                    String creditNoteNumber) {
        // Unlike the ForSupplier variants, supplierGstin and creditNoteNumber are bound here as
        // plain values, not as typed strings.
        return longResult(entityManager.createNativeQuery(gstr2aReconcileReturnSuppliersQueriesProvider.RETURN_TAX_SLAB_RECONCILE_DETAILS_COUNT.get())
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", supplierGstin)
                .setParameter("creditNoteNumber", creditNoteNumber)
                .getResultList());
    }

    public List<Object[]> gstr2aReturnsTaxSlabReconcileDetails(Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin,
                                                         String creditNoteNumber, PageRequest pageRequest) {
        // Uses the same five parameters as gstr2aReturnsTaxSlabReconcileDetailsCount, so that
        // count gives the total for this paged list.
        return (List<Object[]>) entityManager.createNativeQuery(gstr2aReconcileReturnSuppliersQueriesProvider.RETURN_TAX_SLAB_RECONCILE_DETAILS.get())
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", supplierGstin)
                .setParameter("creditNoteNumber", creditNoteNumber)
                .setFirstResult(getFirstResult(pageRequest))
                .setMaxResults(getMaxResults(pageRequest))
                .getResultList();
    }

    /**
     * Each call builds a fresh JdbcTemplate with default settings over the routing data source;
     * batchUpdate, for example, builds three in a row.
     */
    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(routingDataSource);
    }

}
