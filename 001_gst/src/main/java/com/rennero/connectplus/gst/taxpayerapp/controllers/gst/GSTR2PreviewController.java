/*
 * Serves GET previews of one filing month's inward-supply data for a company, as JSON. Each
 * section has a paged list route and a /count route, and the supplier-based sections also have a
 * supplier-list route. B2B and unregistered supplies share one service and differ only in the
 * InwardTransactionType they pass. Registered and unregistered credit/debit notes also share one
 * service, split by InwardCreditDebitNoteType. The HSN summary and nil-rated handlers skip the
 * services: they read the company id from ContextHolder, turn the request's filing month and
 * financial year into month and year numbers, and query their repositories directly.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.GrabCompanySettings;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.InwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2.NilRatedInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.services.B2BUnregInwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.InwardCreditDebitNotesService;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GSTR2PreviewController extends BaseGSTController {

    /**
     * Used directly, with no service in between, by the HSN summary page and count handlers.
     */
    @Autowired
    private InwardSuppliesHSNDetailsRepo inwardSuppliesHSNDetailsRepo;

    /**
     * Backs both the registered and unregistered credit/debit note routes; the
     * InwardCreditDebitNoteType argument selects which set is read.
     */
    @Autowired
    private InwardCreditDebitNotesService inwardCreditDebitNotesService;

    /**
     * Shared by the B2B and unregistered-supplier routes, which differ only in the
     * InwardTransactionType they pass.
     */
    @Autowired
    private B2BUnregInwardSuppliesService b2BUnregInwardSuppliesService;

    /**
     * Used directly by the nil-rated page and count handlers, in the same way as the HSN
     * repository.
     */
    @Autowired
    private NilRatedInwardSuppliesRepo nilRatedInwardSuppliesRepo;

    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.B2BInwardSupplies.class)
    @GrabCompanySettings
    public Paged<B2BUnregInwardSupplies> fetchB2BInwardSupply(@RequestParam("page") Integer page,
                                                              @RequestParam("size") Integer size,
                                                              @RequestParam("filingMonth") String filingMonth,
                                                              @RequestParam("financialYear") String financialYear,
                                                              @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                              @RequestParam(value = "supplierName", required = false) String supplierName,
                                                              @RequestParam(value = "supplierGstin", required = false) String supplierGstin) {

        // The service takes the three optional filters in the order gstin, name, invoice number,
        // which is the reverse of the request-parameter order above. Any of them is null when the
        // caller omits it.
        return b2BUnregInwardSuppliesService.getPagedInwardSupplies(page, size, filingMonth, financialYear,
                supplierGstin, supplierName, invoiceNumber, InwardTransactionType.B2B);

    }

    /**
     * Takes the same filters as the paged route without page and size, so both routes can be
     * called with matching arguments.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchB2BInwardSupplyCount(@RequestParam("filingMonth") String filingMonth,
                                                         @RequestParam("financialYear") String financialYear,
                                                         @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                         @RequestParam(value = "supplierName", required = false) String supplierName,
                                                         @RequestParam(value = "supplierGstin", required = false) String supplierGstin) {
        // Same argument order as getPagedInwardSupplies: gstin, then name, then invoice number.
        return b2BUnregInwardSuppliesService.getInwardSupplyCount(filingMonth, financialYear,
                supplierGstin, supplierName, invoiceNumber, InwardTransactionType.B2B);

    }

    /**
     * The returned TradingParty objects are serialized through CustomerInvoicesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<TradingParty> fetchB2BInwardSupplySuppliers(@RequestParam("financialYear") String financialYear,
                                                            @RequestParam("filingMonth") String filingMonth) {
        // Here financialYear comes before filingMonth, the opposite of the paged and count calls.
        return b2BUnregInwardSuppliesService.getSuppliers(financialYear, filingMonth, InwardTransactionType.B2B);

    }

    /**
     * Identical to fetchB2BInwardSupply apart from its JsonView class and the B2B_UR transaction
     * type.
     */
    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-supplies", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.UnregInwardSupplies.class)
    @GrabCompanySettings
    public Paged<B2BUnregInwardSupplies> fetchUnregInwardSupply(@RequestParam("page") Integer page,
                                                                @RequestParam("size") Integer size,
                                                                @RequestParam("filingMonth") String filingMonth,
                                                                @RequestParam("financialYear") String financialYear,
                                                                @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                                @RequestParam(value = "supplierName", required = false) String supplierName,
                                                                @RequestParam(value = "supplierGstin", required = false) String supplierGstin) {

        // B2B_UR is the only argument that differs from the B2B call; the filters again go gstin,
        // name, invoice number.
        return b2BUnregInwardSuppliesService.getPagedInwardSupplies(page, size, filingMonth, financialYear,
                supplierGstin, supplierName, invoiceNumber, InwardTransactionType.B2B_UR);

    }

    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchUnregInwardSupplyCount(@RequestParam("filingMonth") String filingMonth,
                                                           @RequestParam("financialYear") String financialYear,
                                                           @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                           @RequestParam(value = "supplierName", required = false) String supplierName,
                                                           @RequestParam(value = "supplierGstin", required = false) String supplierGstin) {
        // Must pass the same type as the paged route, B2B_UR, or the count would describe a
        // different set of rows.
        return b2BUnregInwardSuppliesService.getInwardSupplyCount(filingMonth, financialYear,
                supplierGstin, supplierName, invoiceNumber, InwardTransactionType.B2B_UR);

    }

    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-supplies/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<TradingParty> fetchUnregInwardSupplySuppliers(@RequestParam("financialYear") String financialYear,
                                                              @RequestParam("filingMonth") String filingMonth) {
        // Same service call as the B2B supplier list, narrowed to unregistered supplies by B2B_UR.
        return b2BUnregInwardSuppliesService.getSuppliers(financialYear, filingMonth, InwardTransactionType.B2B_UR);

    }

    /**
     * Takes no optional filters, only the period and paging. The page number is zero-based, as
     * PageRequest.of expects.
     */
    @RequestMapping(value = "/company/{companyId}/preview/inward-supplies-hsn-summary", method = RequestMethod.GET)
    @ResponseBody
    public Paged<InwardSuppliesHSNDetails> fetchHSNSummary(@RequestParam("page") Integer page,
                                                           @RequestParam("size") Integer size,
                                                           @RequestParam("financialYear") String financialYear,
                                                           @RequestParam("filingMonth") String filingMonth) {

        // The company id comes from the client context held by ContextHolder, not from the URL.
        // Long.parseLong throws NumberFormatException if that id is null or not numeric.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // The month is parsed first because parseFinancialYear takes it as its second argument
        // when deriving the year.
        Integer month = parseFilingMonth(filingMonth);
        Integer year = parseFinancialYear(financialYear, month);

        // PageRequest.of rejects a negative page or a size below one with
        // IllegalArgumentException. For example, page 2 with size 50 requests the rows at offsets
        // 100 to 149.
        List<InwardSuppliesHSNDetails> hsnSummary = inwardSuppliesHSNDetailsRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(companyId, month, year, PageRequest.of(page, size));

        // The Paged is built with literal 0 and 0L where counts could go, and only page is echoed
        // from the request. The count for this period comes from the /count route below.
        return new Paged<>(hsnSummary, 0, 0L, page);
    }

    @RequestMapping(value = "/company/{companyId}/preview/inward-supplies-hsn-summary/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchHSNSummaryCount(@RequestParam("financialYear") String financialYear,
                                                    @RequestParam("filingMonth") String filingMonth) {

        // Month and year are computed before the map because the anonymous subclass below can only
        // capture effectively final locals.
        Integer invoiceMonth = parseFilingMonth(filingMonth);
        Integer invoiceYear = parseFinancialYear(financialYear, invoiceMonth);

        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // fills both entries while the map is being constructed.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            // totalCount is the repository's row count for this company and period. It uses the
            // same three keys as the paged query, so it matches the rows that route can return.
            put("totalCount", inwardSuppliesHSNDetailsRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear(companyId, invoiceMonth, invoiceYear));
            // total holds whatever aggregate the repository's total query returns for the same
            // company, month and year.
            put("total", inwardSuppliesHSNDetailsRepo.total(companyId, invoiceMonth, invoiceYear));
        }};

    }

    /**
     * Credit and debit notes are filtered by creditNoteNumber where the supply routes use
     * invoiceNumber. The view used for registered notes is InwardB2BCreditDebitNoteView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/reg-inward-credit-debit-notes", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.InwardB2BCreditDebitNoteView.class)
    @GrabCompanySettings
    public Paged<InwardCreditDebitNotes> fetchRegInwardCreditDebitNotes(@RequestParam("page") Integer page,
                                                                        @RequestParam("size") Integer size,
                                                                        @RequestParam("filingMonth") String filingMonth,
                                                                        @RequestParam("financialYear") String financialYear,
                                                                        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                                        @RequestParam(value = "supplierName", required = false) String supplierName,
                                                                        @RequestParam(value = "supplierGstin", required = false) String supplierGstin){
        // creditNoteNumber goes last, after gstin and name, matching the position of invoiceNumber
        // in the supply service.
        return inwardCreditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonth, financialYear,
                supplierGstin, supplierName, creditNoteNumber, InwardCreditDebitNoteType.REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/reg-inward-credit-debit-notes/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchRegInwardCreditDebitNotesCount(@RequestParam("filingMonth") String filingMonth,
                                                                   @RequestParam("financialYear") String financialYear,
                                                                   @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                                   @RequestParam(value = "supplierName", required = false) String supplierName,
                                                                   @RequestParam(value = "supplierGstin", required = false) String supplierGstin){
        // Must use the same REGISTERED type and filters as the paged route so the count matches
        // its rows.
        return inwardCreditDebitNotesService.getCreditNotesCount(filingMonth, financialYear, supplierGstin,
                supplierName, creditNoteNumber, InwardCreditDebitNoteType.REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/reg-inward-credit-debit-notes/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<TradingParty> fetchRegInwardCreditDebitNotesSuppliers(@RequestParam("financialYear") String financialYear,
                                                                      @RequestParam("filingMonth") String filingMonth){
        // Argument order is financialYear, then filingMonth, then type, as in the supply service's
        // getSuppliers.
        return inwardCreditDebitNotesService.getCreditNotesSuppliers(financialYear, filingMonth, InwardCreditDebitNoteType.REGISTERED);
    }

    /**
     * Identical to fetchRegInwardCreditDebitNotes except for its JsonView class and the
     * UN_REGISTERED note type.
     */
    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-credit-debit-notes", method = RequestMethod.GET)
    @JsonView(Views.InwardUnRegCreditDebitNoteView.class)
    @ResponseBody
    @GrabCompanySettings
    public Paged<InwardCreditDebitNotes> fetchUnRegCreditDebitNotes(@RequestParam("page") Integer page,
                                                                        @RequestParam("size") Integer size,
                                                                        @RequestParam("filingMonth") String filingMonth,
                                                                        @RequestParam("financialYear") String financialYear,
                                                                        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                                        @RequestParam(value = "supplierName", required = false) String supplierName,
                                                                        @RequestParam(value = "supplierGstin", required = false) String supplierGstin){
        // UN_REGISTERED is the only argument that differs from the registered-notes call.
        return inwardCreditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonth, financialYear,
                supplierGstin, supplierName, creditNoteNumber, InwardCreditDebitNoteType.UN_REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-credit-debit-notes/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchUnRegCreditDebitNotesCount(@RequestParam("filingMonth") String filingMonth,
                                                                   @RequestParam("financialYear") String financialYear,
                                                                   @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                                   @RequestParam(value = "supplierName", required = false) String supplierName,
                                                                   @RequestParam(value = "supplierGstin", required = false) String supplierGstin){
        // Must use the same UN_REGISTERED type as the paged route so the count matches its rows.
        return inwardCreditDebitNotesService.getCreditNotesCount(filingMonth, financialYear, supplierGstin,
                supplierName, creditNoteNumber, InwardCreditDebitNoteType.UN_REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/unreg-inward-credit-debit-notes/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<TradingParty> fetchUnRegCreditDebitNotesSuppliers(@RequestParam("financialYear") String financialYear,
                                                                      @RequestParam("filingMonth") String filingMonth){
        // Same service call as the registered supplier list, narrowed by UN_REGISTERED.
        return inwardCreditDebitNotesService.getCreditNotesSuppliers(financialYear, filingMonth, InwardCreditDebitNoteType.UN_REGISTERED);
    }

    /**
     * Built the same way as fetchHSNSummary: the company id comes from the context, month and year
     * are parsed, and the repository is queried directly with no optional filters.
     */
    @RequestMapping(value = "/company/{companyId}/preview/nil-rated-inward-supplies", method = RequestMethod.GET)
    @ResponseBody
    public Paged<NilRatedInwardSupplies> fetchNilRatedSupplies(@RequestParam("page") Integer page,
                                                                     @RequestParam("size") Integer size,
                                                                     @RequestParam("financialYear") String financialYear,
                                                                     @RequestParam("filingMonth") String filingMonth) {

        // Long.parseLong throws NumberFormatException if the context's company id is null or not
        // numeric.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Parsed before the year because parseFinancialYear takes the parsed month as an argument.
        Integer invoiceMonth = parseFilingMonth(filingMonth);
        Integer invoiceYear = parseFinancialYear(financialYear, invoiceMonth);

        // Repository arguments go company, month, year, then the zero-based page request.
        List<NilRatedInwardSupplies> nilRatedInwardSupplies =
                nilRatedInwardSuppliesRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(companyId, invoiceMonth, invoiceYear, PageRequest.of(page, size));
        // As in the HSN handler, the two numeric slots get literal zeros; the count comes from the
        // /count route below.
        return new Paged<>(nilRatedInwardSupplies, 0, 0L, page);

    }

    @RequestMapping(value = "/company/{companyId}/preview/nil-rated-inward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchNilRatedSuppliesCount(@RequestParam("financialYear") String financialYear,
                                                          @RequestParam("filingMonth") String filingMonth) {

        // Parsed outside the map so the initializer below can capture them as effectively final
        // locals.
        Integer invoiceMonth = parseFilingMonth(filingMonth);
        Integer invoiceYear = parseFinancialYear(financialYear, invoiceMonth);

        // The anonymous HashMap subclass fills totalCount and total in its initializer. The keys
        // are the same as in the HSN count route, so both sections return the same response shape.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            put("totalCount", nilRatedInwardSuppliesRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear(companyId, invoiceMonth, invoiceYear));
            put("total", nilRatedInwardSuppliesRepo.total(companyId, invoiceMonth, invoiceYear));
        }};

    }
}
