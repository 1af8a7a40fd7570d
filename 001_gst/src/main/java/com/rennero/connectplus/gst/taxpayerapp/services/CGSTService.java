package com.rennero.connectplus.gst.taxpayerapp.services;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CGSTService {
  @Autowired
  private SGSTService sgstService;

  /**
   * The same rates as SGST: central and state tax each take half of the integrated rate.
   */
  public List<BigDecimal> getCGSTTaxPercentage() {
    // Hands back SGSTService's list itself, so both taxes always accept the same rates.
    return sgstService.getSGSTTaxPercentage();
  }
}
