/*
 * Provides the fixed set of IGST rate percentages as a Spring service.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class IGSTService {

    public List<BigDecimal> getIGSTTaxPercentage() {
        // The rates are listed in this order, with 3 last rather than sorted; 0.25 is exact as a
        // double, so its BigDecimal holds exactly 0.25.
        return Arrays.asList(
                new BigDecimal(0),
                new BigDecimal(0.25),
                new BigDecimal(5),
                new BigDecimal(12),
                new BigDecimal(18),
                new BigDecimal(28),
                new BigDecimal(3)
        );
    }
}
