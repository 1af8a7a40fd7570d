/*
 * Reads GSTR-4 outward supplies for the current company in one filing quarter. It queries by a
 * year derived from the financial year and quarter, plus the quarter's months, rather than by a
 * date range. One method returns the rows and the other counts them.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr4.GSTR4OutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSTR4OutwardSuppliesService {
    @Autowired
    GSTR4OutwardSuppliesRepo gstr4OutwardSuppliesRepo;

    /**
     * All matching rows are returned in one Paged, whose counters are zero.
     */
    public Paged<GSTR4OutwardSupplies> getOutwardSupplies(FinancialQuarter filingQuarter, String fy) {
        Long companyId = ContextHolder.getCompanyId();
        Integer year = DateUtils.parseFinancialYearFromQuarter(fy, filingQuarter);

        return new Paged<>(gstr4OutwardSuppliesRepo.outwardSupplies(companyId, year, filingQuarter.getMonths()), 0, 0L, 0);
    }

    public HashMap<String, Object> getOutwardSupplyCount(FinancialQuarter filingQuarter, String fy) {
        Long companyId = ContextHolder.getCompanyId();
        Integer year = DateUtils.parseFinancialYearFromQuarter(fy, filingQuarter);

        // The "total" entry is always null here; only the row count is computed.
        return new HashMap<String, Object>() {{
            put("totalCount", gstr4OutwardSuppliesRepo.count(companyId, year, filingQuarter.getMonths()));
            put("total", null);
        }};
    }

}
