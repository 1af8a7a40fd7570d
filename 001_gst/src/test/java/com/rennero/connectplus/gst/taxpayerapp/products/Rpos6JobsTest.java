package com.rennero.connectplus.gst.taxpayerapp.products;

import org.junit.jupiter.api.Tag;

/** RPOS6: the e-way database is the base one. */
@Tag("rpos6")
class Rpos6JobsTest extends PosProductJobs {

    Rpos6JobsTest() {
        // The last argument is the e-way database, here BASE_DB, as the class comment states.
        super(520, "gst_rpos_trac", BASE_DB);
    }
}
