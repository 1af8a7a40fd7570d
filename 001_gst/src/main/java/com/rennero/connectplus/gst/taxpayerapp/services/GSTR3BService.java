/*
 * Builds the GSTR-3B return view for the current client's company for one filing month and year.
 * It queries six repositories, one per return section, each filtered by the same company id, month
 * and year. Each section's rows are sorted by the display order of their lookup type (nature of
 * supplies, nature of tax or type of credit) and then passed to the GSTR3b constructor in a fixed
 * positional order. The company id is read from the request's client context, so that context must
 * be set before fetch is called.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.GSTR3b;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bInterStateOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bInwardExemptedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bInwardTaxablesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bPaymentOfTaxRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b.GSTR3bTcsTdsCreditRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.util.Comparator;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GSTR3BService {
    @Autowired
    private GSTR3bOutwardSuppliesRepo gstr3bOutwardSuppliesRepo;
    @Autowired
    private GSTR3bInterStateOutwardSuppliesRepo gstr3bInterStateOutwardSuppliesRepo;
    @Autowired
    private GSTR3bInwardTaxablesRepo gstr3bInwardTaxablesRepo;
    @Autowired
    private GSTR3bInwardExemptedRepo gstr3bInwardExemptedRepo;
    @Autowired
    private GSTR3bPaymentOfTaxRepo gstr3bPaymentOfTaxRepo;
    @Autowired
    private GSTR3bTcsTdsCreditRepo gstr3bTcsTdsCreditRepo;

    /**
     * All six reads run in one read-only transaction at READ_UNCOMMITTED, so rows that other
     * transactions have written but not yet committed may appear in the result.
     */
    @Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public GSTR3b fetch(Integer filingMonth, Integer financialYear) {
        // The company id string is parsed again for each of the six calls, and a null or
        // non-numeric id throws NumberFormatException. Comparator.comparing sorts each list
        // ascending by display order and throws NullPointerException if a row's lookup or its
        // display order is null. An empty query result stays an empty list.
        return new GSTR3b(
                gstr3bOutwardSuppliesRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(e -> e.getNatureOfSupplies().getDisplayOrder()))
                        .collect(Collectors.toList()),
                gstr3bInterStateOutwardSuppliesRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(e -> e.getNatureOfSupplies().getDisplayOrder()))
                        .collect(Collectors.toList()),
                gstr3bInwardTaxablesRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(e -> e.getNatureOfSupplies().getDisplayOrder()))
                        .collect(Collectors.toList()),
                gstr3bInwardExemptedRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(e -> e.getNatureOfSupplies().getDisplayOrder()))
                        .collect(Collectors.toList()),
                gstr3bPaymentOfTaxRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(s -> s.getNatureOfTax().getDisplayOrder()))
                        .collect(Collectors.toList()),
                gstr3bTcsTdsCreditRepo.findByCompanyIdAndMonthAndYear(Long.parseLong(ContextHolder.getClientContext().getCompanyId()), filingMonth, financialYear).stream()
                        .sorted(Comparator.comparing(s -> s.getTypeOfCredit().getDisplayOrder()))
                        .collect(Collectors.toList())
        );

    }
}
