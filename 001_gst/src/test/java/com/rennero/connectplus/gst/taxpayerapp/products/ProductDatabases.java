package com.rennero.connectplus.gst.taxpayerapp.products;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** The stand-in host databases of stubs/hostdb beside the one the app's JdbcTemplate reaches. */
final class ProductDatabases {

    private ProductDatabases() {
    }

    /**
     * Opens a new DriverManager connection to the named local PostgreSQL database, with the
     * gst/gst login, on each use. Nothing is pooled.
     */
    static JdbcTemplate database(String name) {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://localhost:5432/" + name, "gst", "gst"));
    }

    /** The database the app routes to under the given client context (null: none). */
    static String routedTo(RoutingDataSource routing, ClientContext context) {
        // The client context is held per thread, so it is cleared in finally. If left set, it
        // would steer later queries on this thread to the same database.
        ContextHolder.setClientContext(context);
        try {
            return new JdbcTemplate(routing.discoverDataSource()).queryForObject("select current_database()", String.class);
        } finally {
            ContextHolder.clearClientContext();
        }
    }

    /** One B2CS row of May 2019 for the company. */
    static void b2cs(JdbcTemplate db, long companyId, int taxableValue) {
        // Deleting first leaves the company exactly one B2CS row, however often setup runs.
        db.update("delete from view_gst_b2cs_sale_details where company_id = ?", companyId);
        // Values follow the view's column order. The month 5 and year 2019 near the end put the
        // row in May 2019, the month the previews ask for.
        db.update("insert into view_gst_b2cs_sale_details values ('E', 27, 18, ?, 0, '27AAACE1234F1Z5', 9, 9, 0, 100, 5, 2019, ?)",
                taxableValue, companyId);
    }
}
