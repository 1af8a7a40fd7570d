package com.rennero.connectplus.gst.taxpayerapp.products;

import org.junit.jupiter.api.Tag;

/** DE: the base database is also the discovery one; e-way reads the company's year database. */
@Tag("de")
class DeJobsTest extends PosProductJobs {

    /**
     * Company 530 discovers through BASE_DB and sends e-way requests to YEAR_DB.
     */
    DeJobsTest() {
        super(530, BASE_DB, YEAR_DB);
    }
}
