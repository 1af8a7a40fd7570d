package com.rennero.connectplus.gst.taxpayerapp.services;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CGSTService {
  /**
   * The same rates as SGST: central and state tax each take half of the integrated rate.
   */
  public List<BigDecimal> getCGSTTaxPercentage() {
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
