/*
 * Records reconciliation outcomes for credit notes in gst_2a_missed_cr_notes, keyed by supplier
 * GSTIN, credit note number, period and company. batchUpsert wraps each return tax-detail entry in
 * a GSTR2aMissingInSupplierReturns and tries a batch update. Entries the update did not reach go
 * to a batch insert, so the order of the two calls matters. One reconciler name and one timestamp
 * are shared by both steps. delete removes a company's rows for a single filing month and year,
 * and all statements use a JdbcTemplate built on the routing data source.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aMissingInSupplierReturns;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class GSTR2aMissingReturnsRepo {

    /**
     * Source for each JdbcTemplate this repo creates; queries go to whichever connection it
     * provides.
     */
    @Autowired
    private RoutingDataSource routingDataSource;

    /**
     * Provides the generator whose from clause completes the insert-select statement.
     */
    @Autowired
    private DbQueryGeneratorFactory dbQueryGeneratorFactory;

    /**
     * One row per credit note entry; if the update counts come back {0, 1}, only the first entry
     * is inserted.
     */
    public void batchUpsert(final List<GSTR2aReconcileReturnTaxDetails> missingTaxDetails, final String reconciledBy) {
        // Captured once, so all rows written in this call share one reconciled_on.
        final Timestamp now = new Timestamp(new Date().getTime());
        final List<GSTR2aMissingInSupplierReturns> missingReturns = missingTaxDetails.stream()
                .map(GSTR2aMissingInSupplierReturns::new).collect(Collectors.toList());

        final List<GSTR2aMissingInSupplierReturns> notUpdatedReturns = update(missingReturns, reconciledBy, now);
        insert(notUpdatedReturns, reconciledBy, now);
    }

    /**
     * Inserts each leftover entry through insert-select with a not exists guard, so a key that
     * already has a row is silently skipped instead of duplicated.
     */
    private void insert(final List<GSTR2aMissingInSupplierReturns> missingReturns, final String reconciledBy,
            final Timestamp now) {
        final DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();
        // This text is placed between the parameter select list and the not exists clause, so it
        // must make a select of bound values usable as the inserted row.
        final String fromClause = dbQueryGenerator.conditionalInsertFromClauseForInsertedValues();
        final String insertQuery = "insert into "
                + "   gst_2a_missed_cr_notes(supplier_gstin, credit_note_number, return_month, return_year, company_id,"
                + " reconciliation_action, reconciled_by, reconciled_on, return_internal_id, filing_month, filing_year,"
                + " reconciliation_status) "
                + "   select ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + fromClause + "       where not exists(select 1 "
                + "from gst_2a_missed_cr_notes ret where (ret.supplier_gstin = ? or (ret.supplier_gstin is null and ? is null)) and"
                + " ret.credit_note_number = ? and ret.return_month = ? "
                + "and ret.return_year = ? and ret.company_id = ?)";

        jdbcTemplate().batchUpdate(insertQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aMissingInSupplierReturns returnEntry = missingReturns.get(i);

                // Parameters 1 to 12 follow the column list; return_month and return_year (3 and
                // 4) take the filing month and year, the same values that are bound again at 10
                // and 11.
                ps.setString(1, returnEntry.getSupplierGstin());
                ps.setString(2, returnEntry.getCreditNoteNumber());
                ps.setInt(3, returnEntry.getFilingMonth());
                ps.setInt(4, returnEntry.getFilingYear());
                ps.setLong(5, returnEntry.getCompanyId());
                ps.setString(6, returnEntry.getAction().name());
                ps.setString(7, reconciledBy);
                ps.setTimestamp(8, now);
                ps.setLong(9, returnEntry.getReturnInternalId());
                ps.setInt(10, returnEntry.getFilingMonth());
                ps.setInt(11, returnEntry.getFilingYear());
                ps.setString(12, returnEntry.getReconciliationStatus().name());

                // Parameters 13 to 18 follow the not exists subquery: the GSTIN twice for the
                // null-safe comparison, then credit note number, return month, return year and
                // company.
                ps.setString(13, returnEntry.getSupplierGstin());
                ps.setString(14, returnEntry.getSupplierGstin());
                ps.setString(15, returnEntry.getCreditNoteNumber());
                ps.setInt(16, returnEntry.getFilingMonth());
                ps.setInt(17, returnEntry.getFilingYear());
                ps.setLong(18, returnEntry.getCompanyId());
            }

            @Override
            public int getBatchSize() {
                return missingReturns.size();
            }
        });
    }

    /**
     * Gives back the entries whose update changed no row, keeping input order; batchUpsert passes
     * them to insert.
     */
    private List<GSTR2aMissingInSupplierReturns> update(final List<GSTR2aMissingInSupplierReturns> missingReturns, final String reconciledBy,
            final Timestamp now) {
        final String updateQuery =
                "update gst_2a_missed_cr_notes set reconciliation_action = ?, reconciled_by = ?, reconciled_on = ?, "
                        + "return_internal_id = ?, reconciliation_status = ? where company_id = ?  and "
                        + "filing_year = ? and filing_month = ?  and (supplier_gstin = ? or (supplier_gstin is null and ? is null))"
                        + " and credit_note_number = ?";

        // One count per entry, aligned by index with missingReturns.
        final int[] updatedRows = jdbcTemplate().batchUpdate(updateQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                final GSTR2aMissingInSupplierReturns returnEntry = missingReturns.get(i);

                ps.setString(1, returnEntry.getAction().name());
                ps.setString(2, reconciledBy);
                ps.setTimestamp(3, now);
                ps.setLong(4, returnEntry.getReturnInternalId());
                ps.setString(5, returnEntry.getReconciliationStatus().name());

                ps.setLong(6, returnEntry.getCompanyId());
                ps.setInt(7, returnEntry.getFilingYear());
                ps.setInt(8, returnEntry.getFilingMonth());
                // The GSTIN is bound twice so the match holds for equal values or two nulls.
                ps.setString(9, returnEntry.getSupplierGstin());
                ps.setString(10, returnEntry.getSupplierGstin());
                ps.setString(11, returnEntry.getCreditNoteNumber());
            }

            @Override
            public int getBatchSize() {
                return missingReturns.size();
            }
        });

        final List<GSTR2aMissingInSupplierReturns> notUpdatedReturns = new ArrayList<>();

        for (int i = 0; i < missingReturns.size(); i++) {
            // Any count under one, including -2 from a driver that reports success without a
            // count, routes the entry to insert; its not exists guard then stops a second row for
            // an existing key.
            if (updatedRows[i] < 1) {
                notUpdatedReturns.add(missingReturns.get(i));
            } else if (updatedRows[i] > 1) {
                throw new RuntimeException("Should not happen, more than one returns missing in suppliers ledger matching the constraint");
            }
        }

        return notUpdatedReturns;
    }

    /**
     * Built fresh for each statement; the template holds nothing but the data source.
     */
    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(routingDataSource);
    }

    public void delete(final Integer filingMonth, final Integer filingYear, final Long companyId) {
        final String query = "delete from gst_2a_missed_cr_notes where company_id = ? and filing_month = ? and filing_year = ?";

        // Bound as company, month, year to match the placeholders, not the method's parameter
        // order.
        jdbcTemplate().update(query, companyId, filingMonth, filingYear);
    }
}
