/*
 * Lists the GSTR-2A return rows of one filing period for the company in the client context, keyed
 * by supplier GSTIN and credit-note number, along with a row count, a summed total and the
 * suppliers found. Each public method parses the month and the financial-year strings through
 * DateUtils, the year after the month because it depends on it, and then calls
 * GSTR2aReturnsCrudRepo. The supplier GSTIN and return-number filters decide which derived query
 * or total query runs. The count instead goes through a specification built from the same filters.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReturnsFilter;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.specifications.GSTR2aReturnsSpecification;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class GSTR2aReturnsService {

    @Autowired
    private GSTR2aReturnsCrudRepo gstr2aReturnsCrudRepo;

    /**
     * Returns one page of rows; the count and total come from getReturnsCount, which takes the
     * same filters. PageRequest.of requires a page of zero or more and a size of at least one, and
     * throws IllegalArgumentException otherwise.
     */
    public Paged<GSTR2aReturns> getPagedReturns(final Integer page, final Integer size, final String filingMonth,
            final String financialYear, final String creditNoteNumber, final String supplierGstin) {
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        final Integer parseFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        final Integer parseFinancialYear = DateUtils.parseFinancialYearFromMonth(financialYear, parseFilingMonth);
        return new Paged<>(getPagedReturns(companyId, supplierGstin, creditNoteNumber, parseFilingMonth,
                parseFinancialYear, PageRequest.of(page, size)), 0, 0L, page);
    }

    private List<GSTR2aReturns> getPagedReturns(Long companyId, String supplierGstin, String creditNoteNumber,
            Integer parseFilingMonth,
            Integer parseFinancialYear, PageRequest pageRequest) {
        // The filters give three cases. With none set, the whole period is sorted by supplier,
        // credit-note number and date. With only supplierGstin set, the rows are narrowed to that
        // supplier. With a credit-note number set, the query that matches both supplier and number
        // runs, and supplierGstin is passed as it is, even when null.
        if (supplierGstin == null && creditNoteNumber == null) {
            return gstr2aReturnsCrudRepo.
                    findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscCreditNoteNumberAscCreditNoteDate(
                            companyId,
                            parseFilingMonth, parseFinancialYear, pageRequest);
        } else if (creditNoteNumber == null) {
            return gstr2aReturnsCrudRepo.
                    findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinOrderByCreditNoteNumberAscCreditNoteDateAsc(
                            companyId, parseFilingMonth,
                            parseFinancialYear, supplierGstin, pageRequest);
        } else {
            return gstr2aReturnsCrudRepo.
                    findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinAndCreditNoteNumberOrderByCreditNoteNumberAscInvoiceDateAsc(
                            companyId, parseFilingMonth,
                            parseFinancialYear, supplierGstin, creditNoteNumber, pageRequest);
        }
    }

    public Map<String, Object> getReturnsCount(String filingMonth, String filingYear,
            String returnNumber, String supplierGstin) {
        final Integer parseFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        final Integer parseFilingYear = DateUtils.parseFinancialYearFromMonth(filingYear, parseFilingMonth);
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        // The count does not use the listing's derived queries: it builds a GSTR2aReturnsFilter
        // and counts through GSTR2aReturnsSpecification, so its matching rules live in that
        // specification.
        GSTR2aReturnsFilter filter = new GSTR2aReturnsFilter(
                parseFilingMonth, parseFilingYear, companyId, returnNumber, supplierGstin);
        // Double-brace HashMap: both the count and the total are queried while the map is being
        // constructed.
        return new HashMap<String, Object>() {
            {
                put("totalCount", gstr2aReturnsCrudRepo.count(new GSTR2aReturnsSpecification(filter)));
                put("total", getTotal(companyId, supplierGstin,
                        returnNumber, parseFilingMonth, parseFilingYear));
            }
        };
    }

    /**
     * Chooses a total query using the same filter order as the listing. The aggregate rows are
     * mapped by GSTR2aReturns.fromTotal, and CommonUtils.safeGetFirst takes the first mapped entry
     * from the iterator.
     */
    private GSTR2aReturns getTotal(Long companyId, String supplierGstin,
            String returnNumber, Integer parseFilingMonth,
            Integer parseFilingYear) {
        if (supplierGstin == null && returnNumber == null) {
            return CommonUtils.safeGetFirst(GSTR2aReturns.fromTotal(gstr2aReturnsCrudRepo.
                    total(companyId, parseFilingMonth, parseFilingYear)).iterator());
        } else if (returnNumber == null) {
            return CommonUtils.safeGetFirst(GSTR2aReturns.fromTotal(gstr2aReturnsCrudRepo.
                    totalForSuppliers(companyId, parseFilingMonth,
                            parseFilingYear, supplierGstin)).iterator());
        } else if (!returnNumber.equals("-1")) {
            // Runs only when a return number is given and it is not "-1"; that path returns the
            // repository's per-invoice total directly.
            return gstr2aReturnsCrudRepo.
                    totalForInvoice(companyId, parseFilingMonth,
                            parseFilingYear, supplierGstin, returnNumber);
        }
        // Reached only when returnNumber equals "-1": an empty GSTR2aReturns is returned, not
        // null.
        return new GSTR2aReturns();
    }

    /**
     * The repository returns suppliers as CreditNote rows, which
     * TradingParty.tradingPartyFromCreditNotes turns into TradingParty values.
     */
    public List<TradingParty> getSuppliers(String financialYear, String filingMonth) {
        Long companyId = Long.parseLong(ContextHolder.
                getClientContext().getCompanyId());
        Integer month = DateUtils.parseFilingMonth(filingMonth);
        Integer year = DateUtils.parseFinancialYearFromMonth(financialYear, month);
        List<CreditNote> returns = gstr2aReturnsCrudRepo.getGSTR2aSuppliers(companyId, month, year);
        return TradingParty.tradingPartyFromCreditNotes(returns);
    }

}
