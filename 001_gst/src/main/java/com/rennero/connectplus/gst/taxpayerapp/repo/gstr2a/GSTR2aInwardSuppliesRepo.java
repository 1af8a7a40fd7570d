/*
 * Keeps the invoice tax-slab rows of gst_2a_inv_wise_pur_dtl for a company and filing month and
 * year, and reads reconciliation listings built on them. An import calls
 * createTemporaryImportTable, then batchInsertInvoices into the temp table, then
 * mergeFromTempTable. That last call upserts the staged rows into the main table and then clears
 * reconciliation columns across the slabs of matching invoices. batchUpdate stores reconciliation
 * decisions, then recomputes exact_match and reconciliation_status in SQL. Writes go through
 * JdbcTemplates built on the routing data source, while reads run native SQL from the two query
 * providers through the EntityManager.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries.GSTR2aInwardSuppliesQueriesProvider;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries.GSTR2aReconcileInwardSupplySuppliersQueryProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.QueryUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.hibernate.jpa.TypedParameterValue;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class GSTR2aInwardSuppliesRepo {

    /**
     * Every write in this class goes through a JdbcTemplate built on this data source by
     * jdbcTemplate(); the reads use entityManager instead.
     */
    @Autowired
    private RoutingDataSource routingDataSource;

    @Autowired
    private EntityManager entityManager;

    /**
     * Supplies the DbQueryGenerator that builds the temp table, merge and joined-update statements
     * used here; each method fetches it with get().
     */
    @Autowired
    private DbQueryGeneratorFactory dbQueryGeneratorFactory;

    /**
     * Its FIND_RECONCILE_TAX_DETAILS and FIND_RECONCILE_TAX_DETAILS_COUNT functions take a boolean
     * and return SQL with named parameters companyId, filingMonth and filingYear, plus
     * supplierGstin and invoiceNumber when given true.
     */
    @Autowired
    private GSTR2aInwardSuppliesQueriesProvider gstr2aInwardSuppliesQueriesProvider;

    /**
     * Its supplier query and invoice tax-slab queries are fetched with get() and bound by the same
     * named parameters as the other reads.
     */
    @Autowired
    private GSTR2aReconcileInwardSupplySuppliersQueryProvider gstr2AReconcileInwardSupplySuppliersQueryProvider;

    /**
     * Runs, in order, each statement the generator gives for temp_gst_2a_inv_wise_pur_dtl, with
     * gst_2a_inv_wise_pur_dtl as the second argument; it has to run before batchInsertInvoices,
     * which inserts into that table under the generator's tempTableName.
     */
    public void createTemporaryImportTable() {
        JdbcTemplate jdbcTemplate = jdbcTemplate();
        dbQueryGeneratorFactory.get()
            .tempTableCreationQueries("temp_gst_2a_inv_wise_pur_dtl", "gst_2a_inv_wise_pur_dtl")
            .forEach(jdbcTemplate::execute);
    }

    /**
     * Moves the rows staged by batchInsertInvoices into gst_2a_inv_wise_pur_dtl for one company
     * and filing period, then clears reconciliation data tied to the affected invoices. All
     * statements are first built as SQL text by the generator and only then executed one by one.
     */
    public void mergeFromTempTable(Long companyId, Integer filingMonth, Integer filingYear) {

        JdbcTemplate jdbcTemplate = jdbcTemplate();
        DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();
        // The 26 columns copied from the temp table; invoice_internal_id, reconciliation_action
        // and reconciliation_status are listed here but are not among the columns
        // batchInsertInvoices writes.
        List<String> columnNames = Arrays.asList(
            "invoice_number",
            "invoice_date",
            "invoice_value",
            "place_of_supply",
            "gst_tax_percentage",
            "taxable_value",
            "cess_amount_paid",
            "cgst_amount_paid",
            "sgst_amount_paid",
            "igst_amount_paid",
            "supplier_gstin",
            "reverse_charge",
            "invoice_type",
            "filing_month",
            "filing_year",
            "company_id",
            "invoice_internal_id",
            "reconciled_on",
            "reconciled_by",
            "reconciliation_action",
            "item_number",
            "reconciliation_checksum",
            "gstin",
            "invoice_month",
            "invoice_year",
            "reconciliation_status"
        );

        // Key that pairs a staged row with an existing row: one row per supplier, invoice, period,
        // company and tax rate, so an invoice billed at 5% and 18% has two rows that merge
        // independently.
        List<String> uniqueColumns = Arrays.asList("supplier_gstin", "invoice_number", "filing_month", "filing_year", "company_id", "gst_tax_percentage");

        // Value columns passed as the comparison set for each reconciliation column;
        // place_of_supply, reverse_charge, invoice_type, item_number and the checksum are not in
        // it, so they play no part in that comparison.
        List<String> columnsToCompareForConditionalUpdate = Arrays.asList("invoice_date", "invoice_value", "taxable_value", "cess_amount_paid", "cgst_amount_paid", "sgst_amount_paid", "igst_amount_paid");


        // Gives mergeQueries, for each of the five reconciliation columns, the columns to compare
        // before that column is updated.
        Map<String, List<String>> conditionalUpdateColumns = new HashMap<String, List<String>>() {{
            put("invoice_internal_id", columnsToCompareForConditionalUpdate);
            put("reconciled_on", columnsToCompareForConditionalUpdate);
            put("reconciled_by", columnsToCompareForConditionalUpdate);
            put("reconciliation_action", columnsToCompareForConditionalUpdate);
            put("reconciliation_status", columnsToCompareForConditionalUpdate);
        }};

        // Builds the merge as a list of statements scoped by companyId, filingMonth and
        // filingYear; they run first in the stream below.
        List<String> mergeQueries = dbQueryGenerator.mergeQueries(
            "gst_2a_inv_wise_pur_dtl", dbQueryGenerator.tempTableName("temp_gst_2a_inv_wise_pur_dtl"),
            columnNames, uniqueColumns, conditionalUpdateColumns, companyId, filingMonth, filingYear
        );

        // Clears the five reconciliation columns of gst_2a_inv_wise_pur_dtl rows joined to rows of
        // the same table on company, supplier, invoice and period. The join leaves out
        // gst_tax_percentage, so a qualifying row at one rate reaches every rate of that invoice;
        // the filter map gives the period and null for each reconciliation column.
        String clearReconciliationForAllSlabsOfUpdatedInvoices = dbQueryGenerator.updateExistsQuery("gst_2a_inv_wise_pur_dtl", "gst_2a_inv_wise_pur_dtl",
            new HashMap<String, String>() {{
                put("invoice_internal_id", null);
                put("reconciled_on", null);
                put("reconciled_by", null);
                put("reconciliation_action", null);
                put("reconciliation_status", null);
            }},
            Arrays.asList("company_id", "supplier_gstin", "invoice_number", "filing_month", "filing_year"),
            new HashMap<String, Object>() {{
                put("company_id", companyId);
                put("filing_month", filingMonth);
                put("filing_year", filingYear);
                put("invoice_internal_id", null);
                put("reconciled_on", null);
                put("reconciled_by", null);
                put("reconciliation_action", null);
                put("reconciliation_status", null);
            }}
        );

        // Deletes gst_2a_missing_dist_pur rows that join to gst_2a_inv_wise_pur_dtl on the same
        // five columns, under the same filter as the clearing step above.
        String clearReconciliationForUpdatedInvoicesMissingInSupplierLedger = dbQueryGenerator.deleteExistsQuery("gst_2a_missing_dist_pur", "gst_2a_inv_wise_pur_dtl",
            Arrays.asList("company_id", "supplier_gstin", "invoice_number", "filing_month", "filing_year"),
            new HashMap<String, Object>() {{
                put("company_id", companyId);
                put("filing_month", filingMonth);
                put("filing_year", filingYear);
                put("invoice_internal_id", null);
                put("reconciled_on", null);
                put("reconciled_by", null);
                put("reconciliation_action", null);
                put("reconciliation_status", null);
            }}
        );

        // Executes the merge statements first and the two clearing statements last, so the
        // clearing filters see the rows as the merge left them; each statement runs as its own
        // execute call.
        Stream
            .concat(mergeQueries.stream(), Stream.of(
                clearReconciliationForAllSlabsOfUpdatedInvoices,
                clearReconciliationForUpdatedInvoicesMissingInSupplierLedger
            ))
            .forEach(jdbcTemplate::execute);

    }

    /**
     * Saves reconciliation decisions for a list of invoices, then recomputes exact_match and
     * reconciliation_status in the database. The list must be non-empty, since the company and
     * period for the recompute come from its first element. Rows of any other company or period in
     * the list are written, but they keep exact_match null after this call.
     */
    public void batchUpdate(List<GSTR2aReconcileInvoiceTaxDetails> inwardSupplies, String reconciledBy) {
        // The where clause has no gst_tax_percentage, so each element updates every tax-rate row
        // of its invoice; exact_match is reset to null to mark those rows for the recompute below,
        // which only looks at rows where it is null.
        String updateQuery = "update gst_2a_inv_wise_pur_dtl set reconciliation_action = ?, reconciled_by = ?, reconciled_on = ?, invoice_internal_id = ?, reconciliation_status = ?, exact_match = null where company_id = ? and filing_year = ? and filing_month = ? and supplier_gstin = ? and invoice_number = ?";
        // One timestamp for the whole batch, so every row saved by one call shares reconciled_on.
        Timestamp now = new Timestamp(new Date().getTime());

        // Runs the update once per list element as one JDBC batch, with setValues binding element
        // i.
        jdbcTemplate().batchUpdate(updateQuery, new BatchPreparedStatementSetter() {
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aReconcileInvoiceTaxDetails supplies = inwardSupplies.get(i);
                ps.setString(1, supplies.getAction().name());
                ps.setString(2, reconciledBy);
                ps.setTimestamp(3, now);
                DbUtils.safeSetLong(ps, 4, supplies.getMatchingInvoiceInternalId());
                // A status of PENDING_COMPUTATION written here is replaced by the last update of
                // this method once exact_match is known.
                ps.setString(5, supplies.computedReconciliationStatus().name());
                ps.setLong(6, supplies.getCompanyId());
                // Year is bound before month to follow the where clause order (filing_year = ? and
                // filing_month = ?).
                ps.setInt(7, supplies.getFilingYear());
                ps.setInt(8, supplies.getFilingMonth());

                ps.setString(9, supplies.getSupplierSupplierGstin());
                ps.setString(10, supplies.getSupplierInvoiceNumber());
            }

            public int getBatchSize() {
                return inwardSupplies.size();
            }
        });

        // Recompute exact_match per invoice: 1 only if every tax slab matches the own purchase record exactly
        GSTR2aReconcileInvoiceTaxDetails first = inwardSupplies.get(0);
        // Example: 2A rows at 5% and 18% whose purchase has the same two rates with equal values
        // give min(1, 1) = 1. An extra 12% purchase slab adds a 0, giving 0, and a different 18%
        // taxable value gives min(1, 0) = 0. The extra-slab 0 is grouped under the purchase's own
        // supplier GSTIN and invoice number.
        DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();
        // Builds an update of gst_2a_inv_wise_pur_dtl (alias dtl_4) from a per-invoice summary
        // sumy_1. The first union branch scores each pending slab row 1 when it null-safely
        // equals, column by column, the own purchase row with the same company, internal id and
        // tax rate, and 0 otherwise. A slab with no such purchase row has null purchase columns
        // and scores 0. The second branch adds a 0 for each purchase slab of the matched internal
        // id that no pending row covers at that rate, and min per supplier and invoice gives the
        // invoice value.
        String exactMatchUpdateQuery = dbQueryGenerator.updateJoinedSubQuery(
            "gst_2a_inv_wise_pur_dtl", "dtl_4",
            "(select " +
                "supplier_gstin, invoice_number, min(exact_match) exact_match " +
                "   from " +
                "       (select dtl_1.supplier_gstin, dtl_1.invoice_number, dtl_1.gst_tax_percentage, " +
                "            case when " +
                "            ((pur_1.supplier_gstin is null and dtl_1.supplier_gstin is null) or (pur_1.supplier_gstin is not null and dtl_1.supplier_gstin is not null and pur_1.supplier_gstin = dtl_1.supplier_gstin)) " +
                "            and ((pur_1.invoice_number is null and dtl_1.invoice_number is null) or (pur_1.invoice_number is not null and dtl_1.invoice_number is not null and pur_1.invoice_number = dtl_1.invoice_number)) " +
                "            and ((pur_1.taxable_value is null and dtl_1.taxable_value is null) or (pur_1.taxable_value is not null and dtl_1.taxable_value is not null and pur_1.taxable_value = dtl_1.taxable_value)) " +
                "            and ((pur_1.gst_tax_percentage is null and dtl_1.gst_tax_percentage is null) or (pur_1.gst_tax_percentage is not null and dtl_1.gst_tax_percentage is not null and pur_1.gst_tax_percentage = dtl_1.gst_tax_percentage)) " +
                "            and ((pur_1.invoice_date is null and dtl_1.invoice_date is null) or (pur_1.invoice_date is not null and dtl_1.invoice_date is not null and pur_1.invoice_date = dtl_1.invoice_date)) " +
                "            and ((pur_1.invoice_value is null and dtl_1.invoice_value is null) or (pur_1.invoice_value is not null and dtl_1.invoice_value is not null and pur_1.invoice_value = dtl_1.invoice_value)) " +
                "            and ((pur_1.cess_amount_paid is null and dtl_1.cess_amount_paid is null) or (pur_1.cess_amount_paid is not null and dtl_1.cess_amount_paid is not null and pur_1.cess_amount_paid = dtl_1.cess_amount_paid)) " +
                "            and ((pur_1.cgst_amount_paid is null and dtl_1.cgst_amount_paid is null) or (pur_1.cgst_amount_paid is not null and dtl_1.cgst_amount_paid is not null and pur_1.cgst_amount_paid = dtl_1.cgst_amount_paid)) " +
                "            and ((pur_1.sgst_amount_paid is null and dtl_1.sgst_amount_paid is null) or (pur_1.sgst_amount_paid is not null and dtl_1.sgst_amount_paid is not null and pur_1.sgst_amount_paid = dtl_1.sgst_amount_paid)) " +
                "            and ((pur_1.igst_amount_paid is null and dtl_1.igst_amount_paid is null) or (pur_1.igst_amount_paid is not null and dtl_1.igst_amount_paid is not null and pur_1.igst_amount_paid = dtl_1.igst_amount_paid)) " +
                "            and ((pur_1.reverse_charge is null and dtl_1.reverse_charge is null) or (pur_1.reverse_charge is not null and dtl_1.reverse_charge is not null and pur_1.reverse_charge = dtl_1.reverse_charge)) " +
                "            and ((pur_1.invoice_type is null and dtl_1.invoice_type is null) or (pur_1.invoice_type is not null and dtl_1.invoice_type is not null and pur_1.invoice_type = dtl_1.invoice_type)) " +
                "            and ((pur_1.company_id is null and dtl_1.company_id is null) or (pur_1.company_id is not null and dtl_1.company_id is not null and pur_1.company_id = dtl_1.company_id)) " +
                "            and ((pur_1.invoice_month is null and dtl_1.invoice_month is null) or (pur_1.invoice_month is not null and dtl_1.invoice_month is not null and pur_1.invoice_month = dtl_1.invoice_month)) " +
                "            and ((pur_1.invoice_year is null and dtl_1.invoice_year is null) or (pur_1.invoice_year is not null and dtl_1.invoice_year is not null and pur_1.invoice_year = dtl_1.invoice_year)) " +
                "            then 1 else 0 end as exact_match " +
                "        from gst_2a_inv_wise_pur_dtl dtl_1 " +
                "        left join view_gst_inv_wise_pur_dtl pur_1 " +
                "        on pur_1.company_id = dtl_1.company_id and pur_1.invoice_internal_id = dtl_1.invoice_internal_id and pur_1.gst_tax_percentage = dtl_1.gst_tax_percentage" +
                "        where dtl_1.company_id = ? and dtl_1.filing_year = ? and dtl_1.filing_month = ? and dtl_1.exact_match is null and dtl_1.reconciliation_action is not null " +
                "    union all " +
                "    select pur_1.supplier_gstin, pur_1.invoice_number, pur_1.gst_tax_percentage, 0 " +
                "         from view_gst_inv_wise_pur_dtl pur_1 " +
                "        join " +
                "        (select * from gst_2a_inv_wise_pur_dtl dtl_2 where dtl_2.company_id = ? and dtl_2.filing_year = ? and dtl_2.filing_month = ? and dtl_2.exact_match is null and dtl_2.reconciliation_action is not null) dtl_3 " +
                "        on pur_1.company_id = dtl_3.company_id and pur_1.invoice_internal_id = dtl_3.invoice_internal_id " +
                "        left join " +
                "        (select * from gst_2a_inv_wise_pur_dtl dtl where dtl.company_id = ? and dtl.filing_year = ? and dtl.filing_month = ? and dtl.exact_match is null and dtl.reconciliation_action is not null) dtl_1 " +
                "        on pur_1.company_id = dtl_1.company_id and pur_1.invoice_internal_id = dtl_1.invoice_internal_id and pur_1.gst_tax_percentage = dtl_1.gst_tax_percentage " +
                "        where dtl_1.invoice_number is null " +
                "    ) un " +
                "    group by supplier_gstin, invoice_number " +
                ") sumy_1",
            "exact_match = sumy_1.exact_match ",
            "dtl_4.company_id = ? and dtl_4.filing_year = ? and dtl_4.filing_month = ? and dtl_4.reconciliation_action is not null and dtl_4.supplier_gstin = sumy_1.supplier_gstin and dtl_4.invoice_number = sumy_1.invoice_number",
            "dtl_4.exact_match is null");

        // Binds twelve values: the query holds four placeholder triples (three in the subquery,
        // one in the where clause), each in company, year, month order, so repeating that triple
        // fits wherever the generator places the subquery.
        jdbcTemplate()
            .update(
                exactMatchUpdateQuery,
                first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(), first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(), first.getCompanyId(), first.getFilingYear(), first.getFilingMonth(), first.getCompanyId(), first.getFilingYear(), first.getFilingMonth()
            );

        // Maps rows of this period still marked PENDING_COMPUTATION. exact_match 1 with
        // ACCEPT_MINE or ACCEPT_SUPPLIERS gives ACCEPT, 0 with ACCEPT_MINE gives MODIFY, and 0
        // with ACCEPT_SUPPLIERS gives ACCEPT. Any other action, or an exact_match still null, sets
        // the status to null. Example: a mismatched invoice resolved with ACCEPT_MINE ends as
        // MODIFY.
        jdbcTemplate()
            .update(
                "update gst_2a_inv_wise_pur_dtl set reconciliation_status = " +
                    "   case when exact_match = 1 and (reconciliation_action = 'ACCEPT_MINE' or reconciliation_action = 'ACCEPT_SUPPLIERS') then 'ACCEPT'" +
                    "       when exact_match = 0 and reconciliation_action = 'ACCEPT_MINE' then 'MODIFY'" +
                    "       when exact_match = 0 and reconciliation_action = 'ACCEPT_SUPPLIERS' then 'ACCEPT'" +
                    "   else null end where company_id = ? and filing_year = ? and filing_month = ? and reconciliation_status = 'PENDING_COMPUTATION'",
                first.getCompanyId(),
                first.getFilingYear(),
                first.getFilingMonth()
            );
    }

    /**
     * Stages invoice rows in the temp table for mergeFromTempTable, so createTemporaryImportTable
     * must have run first. The insert lists 23 columns and leaves out invoice_internal_id,
     * reconciliation_action and reconciliation_status.
     */
    public void batchInsertInvoices(List<GSTR2aInwardSupplies> inwardSupplies) {
        String tempTableName = dbQueryGeneratorFactory.get().tempTableName("temp_gst_2a_inv_wise_pur_dtl");
        String insertQuery = String.format("insert into %s(invoice_number, invoice_date, invoice_value, place_of_supply, gst_tax_percentage, taxable_value, cess_amount_paid, " +
                "cgst_amount_paid, sgst_amount_paid, igst_amount_paid, supplier_gstin, reverse_charge, invoice_type, filing_month, filing_year, " +
                "company_id, reconciled_on, reconciled_by, item_number, reconciliation_checksum, gstin, invoice_month, invoice_year) values(?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", tempTableName);

        jdbcTemplate().batchUpdate(insertQuery, new BatchPreparedStatementSetter() {
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aInwardSupplies supplies = inwardSupplies.get(i);
                ps.setString(1, supplies.getInvoiceNumber());
                ps.setDate(2, supplies.getInvoiceDate());
                ps.setBigDecimal(3, supplies.getInvoiceValue());
                // setInt, setBoolean and setLong unbox their argument, so place of supply, reverse
                // charge, filing month and year, company id and item number must be non-null; the
                // setString, setDate, setBigDecimal and setTimestamp calls accept null.
                ps.setInt(4, supplies.getPlaceOfSupply());
                ps.setBigDecimal(5, supplies.getGstTaxPercentage());
                ps.setBigDecimal(6, supplies.getTaxableValue());
                ps.setBigDecimal(7, supplies.getCessAmount());
                ps.setBigDecimal(8, supplies.getCgstAmount());
                ps.setBigDecimal(9, supplies.getSgstAmount());
                ps.setBigDecimal(10, supplies.getIgstAmount());
                ps.setString(11, supplies.getSupplierGstin());
                ps.setBoolean(12, supplies.getReverseCharge());
                // Stores the enum constant's name, so getInvoiceType() must not return null.
                ps.setString(13, supplies.getInvoiceType().name());
                ps.setInt(14, supplies.getFilingMonth());
                ps.setInt(15, supplies.getFilingYear());
                ps.setLong(16, supplies.getCompanyId());
                ps.setTimestamp(17, supplies.getReconciledOn());
                ps.setString(18, supplies.getReconciledBy());
                ps.setLong(19, supplies.getItemNumber());
                ps.setString(20, supplies.getReconciliationChecksum());
                ps.setString(21, supplies.getGstin());
                // invoice_month and invoice_year come from the invoice date via DateUtils;
                // batchUpdate compares both with the own purchase row when computing exact_match.
                ps.setInt(22, DateUtils.getMonth(supplies.getInvoiceDate()));
                ps.setInt(23, DateUtils.getYear(supplies.getInvoiceDate()));
            }

            public int getBatchSize() {
                return inwardSupplies.size();
            }
        });
    }

    /**
     * Removes every tax-rate row of the period, reconciled or not, and leaves
     * gst_2a_missing_dist_pur as it is. Arguments arrive as month, year, company but bind in the
     * SQL's company, month, year order.
     */
    public void delete(Integer filingMonth, Integer filingYear, Long companyId) {
        jdbcTemplate().update("delete from gst_2a_inv_wise_pur_dtl where company_id = ? and filing_month = ? and filing_year = ?", companyId, filingMonth, filingYear);
    }

    /**
     * Count for the unfiltered reconcile listing. DataAccessUtils.longResult turns the single
     * numeric result into a Long and throws if the query returns no row or more than one distinct
     * value.
     */
    public Long reconcileTaxDetailsCount(Long companyId, Integer filingMonth, Integer filingYear) {
        return DataAccessUtils.longResult(
             entityManager
                .createNativeQuery(gstr2aInwardSuppliesQueriesProvider.FIND_RECONCILE_TAX_DETAILS_COUNT.apply(false))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .getResultList()
        );
    }

    /**
     * Page of the unfiltered listing; QueryUtils turns the page request into the offset and row
     * cap, and reconcileTaxDetailsCount gives the matching total.
     */
    public List<Object[]> reconcileTaxDetails(Long companyId, Integer filingMonth, Integer filingYear, PageRequest pageRequest) {
        return entityManager
            .createNativeQuery(gstr2aInwardSuppliesQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(false))
            .setParameter("companyId", companyId)
            .setParameter("filingMonth", filingMonth)
            .setParameter("filingYear", filingYear)
            .setFirstResult(QueryUtils.getFirstResult(pageRequest))
            .setMaxResults(QueryUtils.getMaxResults(pageRequest))
            .getResultList();
    }

    /**
     * Same query without paging, so all rows of the period come back at once.
     */
    public List<Object[]> reconcileTaxDetails(Long companyId, Integer filingMonth, Integer filingYear) {
        return entityManager
            .createNativeQuery(gstr2aInwardSuppliesQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(false))
            .setParameter("companyId", companyId)
            .setParameter("filingMonth", filingMonth)
            .setParameter("filingYear", filingYear)
            .getResultList();
    }

    /**
     * Filtered page; reconcileTaxDetailsForSupplierCount builds its count from the same function
     * with true and binds the same parameters, so page and total agree.
     */
    public List<Object[]> reconcileTaxDetailsForSupplier(
        Long companyId,
        Integer filingMonth,
        Integer filingYear,
        String supplierGstin,
        String invoiceNumber,
        PageRequest pageRequest
    ) {
        // Passing true adds the supplier and invoice filters; a null one matches every row, and is
        // bound as a typed string so that the database can read it.
        return entityManager
            .createNativeQuery(gstr2aInwardSuppliesQueriesProvider.FIND_RECONCILE_TAX_DETAILS.apply(true))
            .setParameter("companyId", companyId)
            .setParameter("filingMonth", filingMonth)
            .setParameter("filingYear", filingYear)
            .setParameter("supplierGstin", new TypedParameterValue(StandardBasicTypes.STRING, supplierGstin))
            .setParameter("invoiceNumber", new TypedParameterValue(StandardBasicTypes.STRING, invoiceNumber))
            .setFirstResult(QueryUtils.getFirstResult(pageRequest))
            .setMaxResults(QueryUtils.getMaxResults(pageRequest))
            .getResultList();
    }

    /**
     * Supplier and invoice are bound as typed strings, as in the paged method, so a null filter
     * binds the same way in both.
     */
    public Long reconcileTaxDetailsForSupplierCount(Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, String invoiceNumber) {
        return DataAccessUtils.longResult(
            entityManager
                .createNativeQuery(gstr2aInwardSuppliesQueriesProvider.FIND_RECONCILE_TAX_DETAILS_COUNT.apply(true))
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", new TypedParameterValue(StandardBasicTypes.STRING, supplierGstin))
                .setParameter("invoiceNumber", new TypedParameterValue(StandardBasicTypes.STRING, invoiceNumber))
                .getResultList()
        );
    }

    /**
     * Lists the suppliers of the period from the supplier query, without paging.
     */
    public List<Object[]> getGSTR2aReconcileSuppliers(Long companyId, Integer filingMonth, Integer filingYear) {
        return entityManager
            .createNativeQuery(gstr2AReconcileInwardSupplySuppliersQueryProvider.GSTR_2A_RECONCILE_SUPPLIERS_QUERY.get())
            .setParameter("companyId", companyId)
            .setParameter("filingMonth", filingMonth)
            .setParameter("filingYear", filingYear)
            .getResultList();
    }

    /**
     * Total for gstr2aInvoiceTaxSlabReconcileDetails with the same five parameters; supplier and
     * invoice are bound as plain values here, not as TypedParameterValue.
     */
    public Long gstr2aInvoiceTaxSlabReconcileDetailsCount(
        Long companyId,
        Integer filingMonth,
        Integer filingYear,
        String supplierGstin,
        String invoiceNumber
    ) {
        return DataAccessUtils.longResult(
            entityManager
                .createNativeQuery(gstr2AReconcileInwardSupplySuppliersQueryProvider.INVOICE_TAX_SLAB_RECONCILE_DETAILS_COUNT.get())
                .setParameter("companyId", companyId)
                .setParameter("filingMonth", filingMonth)
                .setParameter("filingYear", filingYear)
                .setParameter("supplierGstin", supplierGstin)
                .setParameter("invoiceNumber", invoiceNumber)
                .getResultList()
        );
    }

    /**
     * Page of tax-slab rows for one supplier invoice; offset and cap come from QueryUtils, as in
     * the other paged reads.
     */
    public List<Object[]> gstr2aInvoiceTaxSlabReconcileDetails(
        Long companyId,
        Integer filingMonth,
        Integer filingYear,
        String supplierGstin,
        String invoiceNumber,
        PageRequest pageRequest
    ) {
        return entityManager
            .createNativeQuery(gstr2AReconcileInwardSupplySuppliersQueryProvider.INVOICE_TAX_SLAB_RECONCILE_DETAILS.get())
            .setParameter("companyId", companyId)
            .setParameter("filingMonth", filingMonth)
            .setParameter("filingYear", filingYear)
            .setParameter("supplierGstin", supplierGstin)
            .setParameter("invoiceNumber", invoiceNumber)
            .setFirstResult(QueryUtils.getFirstResult(pageRequest))
            .setMaxResults(QueryUtils.getMaxResults(pageRequest))
            .getResultList();
    }

    /**
     * Builds a new template on every call; it keeps only the data source reference, so each one
     * reaches the same routingDataSource.
     */
    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(routingDataSource);
    }
}
