/*
 * Records reconciliation outcomes for purchase invoices in gst_2a_missing_dist_pur, one row per
 * supplier GSTIN, invoice number, period and company. batchUpsert turns each tax-detail entry into
 * a GSTR2aMissingInSupplierPurchases and runs a batch update first. Only the entries that matched
 * no row are passed on to a batch insert, so the update has to run before the insert. Both steps
 * share one reconciler name and one timestamp. delete clears all rows of a company for one filing
 * month and year, and every statement runs through a JdbcTemplate built on the routing data
 * source.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aMissingInSupplierPurchases;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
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
public class GSTR2aMissingPurchasesRepo {

    /**
     * Every JdbcTemplate in this repo is built on this data source, so each statement runs on
     * whatever connection it hands out.
     */
    @Autowired
    private RoutingDataSource routingDataSource;

    /**
     * Supplies the generator whose from-clause text is spliced into the insert statement.
     */
    @Autowired
    private DbQueryGeneratorFactory dbQueryGeneratorFactory;

    /**
     * Each input entry maps to one row; with three entries where the update batch returns counts
     * {1, 0, 1}, only the second entry reaches the insert.
     */
    public void batchUpsert(final List<GSTR2aReconcileInvoiceTaxDetails> missingTaxDetails, final String reconciledBy) {
        // Taken once, so every row updated or inserted in this call carries the same reconciled_on
        // value.
        final Timestamp now = new Timestamp(new Date().getTime());
        final List<GSTR2aMissingInSupplierPurchases> missingPurchases = missingTaxDetails.stream()
                .map(GSTR2aMissingInSupplierPurchases::new).collect(Collectors.toList());

        final List<GSTR2aMissingInSupplierPurchases> notUpdatedPurchases = update(missingPurchases, reconciledBy, now);
        insert(notUpdatedPurchases, reconciledBy, now);
    }

    /**
     * Writes each remaining entry with insert-select guarded by not exists, so an entry whose key
     * already has a row is skipped rather than stored twice.
     */
    private void insert(final List<GSTR2aMissingInSupplierPurchases> missingPurchases, final String reconciledBy,
            final Timestamp now) {
        final DbQueryGenerator dbQueryGenerator = dbQueryGeneratorFactory.get();
        // The generator's text sits between the bound select list and the not exists clause;
        // whatever it returns must let a select of bare parameters act as the row source.
        final String fromClause = dbQueryGenerator.conditionalInsertFromClauseForInsertedValues();
        final String insertQuery = "insert into "
                + "   gst_2a_missing_dist_pur(supplier_gstin, invoice_number, invoice_month, invoice_year, company_id, reconciliation_action, reconciled_by,"
                + " reconciled_on, invoice_internal_id, filing_month, filing_year, reconciliation_status) "
                + "   select ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + fromClause + "       where not exists (select 1 "
                + "from gst_2a_missing_dist_pur pur where (pur.supplier_gstin = ? or (pur.supplier_gstin is null and ? is null)) and"
                + " pur.invoice_number = ? and pur.invoice_month = ? "
                + "and pur.invoice_year = ? and pur.company_id = ?)";

        jdbcTemplate().batchUpdate(insertQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                GSTR2aMissingInSupplierPurchases purchase = missingPurchases.get(i);

                // Parameters 1 to 12 follow the column list in order; the invoice_month and
                // invoice_year columns (3 and 4) take the filing month and year, the same values
                // that are bound again at 10 and 11.
                ps.setString(1, purchase.getSupplierGstin());
                ps.setString(2, purchase.getInvoiceNumber());
                ps.setInt(3, purchase.getFilingMonth());
                ps.setInt(4, purchase.getFilingYear());
                ps.setLong(5, purchase.getCompanyId());
                ps.setString(6, purchase.getAction().name());
                ps.setString(7, reconciledBy);
                ps.setTimestamp(8, now);
                ps.setLong(9, purchase.getInvoiceInternalId());
                ps.setInt(10, purchase.getFilingMonth());
                ps.setInt(11, purchase.getFilingYear());
                ps.setString(12, purchase.getReconciliationStatus().name());

                // Parameters 13 to 18 feed the not exists subquery in its own order: the GSTIN
                // twice for the null-safe match, then invoice number, month, year and company.
                ps.setString(13, purchase.getSupplierGstin());
                ps.setString(14, purchase.getSupplierGstin());
                ps.setString(15, purchase.getInvoiceNumber());
                ps.setInt(16, purchase.getFilingMonth());
                ps.setInt(17, purchase.getFilingYear());
                ps.setLong(18, purchase.getCompanyId());
            }

            @Override
            public int getBatchSize() {
                return missingPurchases.size();
            }
        });
    }

    /**
     * Returns, in input order, the entries whose update touched no row; batchUpsert hands this
     * list to insert.
     */
    private List<GSTR2aMissingInSupplierPurchases> update(final List<GSTR2aMissingInSupplierPurchases> missingPurchases,
            final String reconciledBy, final Timestamp now) {
        final String updateQuery =
                "update gst_2a_missing_dist_pur set reconciliation_action = ?, reconciled_by = ?, reconciled_on = ?, "
                        + "invoice_internal_id = ?, reconciliation_status = ? where company_id = ?  and "
                        + "filing_year = ? and filing_month = ?  and (supplier_gstin = ? or (supplier_gstin is null and ? is null))"
                        + " and invoice_number = ?";

        // updatedRows holds one count per entry, at the same index as in missingPurchases.
        final int[] updatedRows = jdbcTemplate().batchUpdate(updateQuery, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                final GSTR2aMissingInSupplierPurchases purchase = missingPurchases.get(i);

                ps.setString(1, purchase.getAction().name());
                ps.setString(2, reconciledBy);
                ps.setTimestamp(3, now);
                ps.setLong(4, purchase.getInvoiceInternalId());
                ps.setString(5, purchase.getReconciliationStatus().name());

                ps.setLong(6, purchase.getCompanyId());
                ps.setInt(7, purchase.getFilingYear());
                ps.setInt(8, purchase.getFilingMonth());
                // The GSTIN is bound twice so the match holds for equal values or two nulls.
                ps.setString(9, purchase.getSupplierGstin());
                ps.setString(10, purchase.getSupplierGstin());
                ps.setString(11, purchase.getInvoiceNumber());
            }

            @Override
            public int getBatchSize() {
                return missingPurchases.size();
            }
        });

        final List<GSTR2aMissingInSupplierPurchases> notUpdatedPurchases = new ArrayList<>();

        for (int i = 0; i < missingPurchases.size(); i++) {
            // A count below one, which also covers a driver reporting -2 for success without a
            // count, sends the entry to insert, where the not exists guard still keeps an existing
            // row from being doubled.
            if (updatedRows[i] < 1) {
                notUpdatedPurchases.add(missingPurchases.get(i));
            } else if (updatedRows[i] > 1) {
                throw new RuntimeException("Should not happen, more than one purchases missing in suppliers ledger matching the constraint");
            }
        }

        return notUpdatedPurchases;
    }

    /**
     * A fresh template on each call; it keeps no state beyond the data source.
     */
    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(routingDataSource);
    }

    public void delete(final Integer filingMonth, final Integer filingYear, final Long companyId) {
        final String query = "delete from gst_2a_missing_dist_pur where company_id = ? and filing_month = ? and filing_year = ?";

        // Arguments are given as company, month, year to match the placeholder order, which
        // differs from the order of this method's parameters.
        jdbcTemplate().update(query, companyId, filingMonth, filingYear);
    }

}
