/*
 * Provides a fixed list of SGST tax percentages.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SGSTService {
  public List<BigDecimal> getSGSTTaxPercentage() {
    // Arrays.asList returns a fixed-size list. The values stay in the order written, with 1.5
    // last, so they are not sorted.
    return Arrays.asList(
            new BigDecimal(0),
            new BigDecimal(0.125),
            new BigDecimal(2.5),
            new BigDecimal(6),
            new BigDecimal(9),
            new BigDecimal(14),
            new BigDecimal(1.5));
  }
}
