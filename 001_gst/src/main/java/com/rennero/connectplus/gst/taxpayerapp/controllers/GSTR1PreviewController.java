/*
 * Serves read-only JSON previews of GSTR-1 sections for a company, mostly as a pair of GET
 * endpoints per section: one page of rows, and a count map, with customer lists for some sections.
 * The B2B, B2CL and export sections go through B2BExportB2CLOutwardSuppliesService, and the
 * credit/debit note sections go through CreditDebitNotesService. A TransactionType or a list of
 * CreditDebitNoteType values picks the section. The B2CS, HSN, nil-rated and advance sections
 * query their repositories directly, all in the same way. Each takes the company id from
 * ContextHolder's client context and converts month and year with BaseController's
 * parseFilingMonth and parseFinancialYear. Their lists wrap results in Paged with zero figures, so
 * counts and totals come only from the matching /count call.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.Customer;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TransactionType;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceAdjustedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceReceivedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2CSOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.HSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.NilRatedSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.services.B2BExportB2CLOutwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.CreditDebitNotesService;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Inherits parseFilingMonth and parseFinancialYear from BaseController; every directly queried
 * endpoint here and GSTR3PreviewController rely on them to turn request strings into the Integer
 * month and year the repositories expect.
 */
@Controller
public class GSTR1PreviewController extends BaseController {

    /**
     * Queried directly rather than through a service; like the other repositories below, it offers
     * a find, count and total trio keyed by company id, invoice month and invoice year.
     */
    @Autowired
    private HSNDetailsRepo hsnDetailsRepo;

    @Autowired
    private B2CSOutwardSuppliesRepo b2CSOutwardSuppliesRepo;

    @Autowired
    private NilRatedSuppliesRepo nilRatedSuppliesRepo;

    /**
     * Backs the advance-received endpoints; same find, count and total trio as the other
     * repositories.
     */
    @Autowired
    private AdvanceReceivedRepo advancedReceivedRepo;

    @Autowired
    private AdvanceAdjustedRepo advanceAdjustedRepo;

    /**
     * One service covers the B2B, B2CL and export endpoints; the TransactionType argument is the
     * only thing that differs between those calls.
     */
    @Autowired
    private B2BExportB2CLOutwardSuppliesService b2BExportB2CLOutwardSuppliesService;

    /**
     * Covers the b2b and unreg credit-debit note endpoints; the CreditDebitNoteType list passed on
     * each call chooses which note types are included.
     */
    @Autowired
    private CreditDebitNotesService creditDebitNotesService;

    /**
     * Lists one page of B2B invoices for a filing month; invoiceNumber and customerName are
     * optional filters that arrive as null when absent and are forwarded unchanged. JsonView
     * limits serialization to fields tagged for Views.B2BOutwardSupplies. The {companyId} path
     * segment is matched but not bound to any parameter.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.B2BOutwardSupplies.class)
    public Paged<B2BExportB2CLOutwardSupplies> fetchB2BOutwardSupply(@RequestParam("page") Integer page,
                                                                     @RequestParam("size") Integer size,
                                                                     @RequestParam("filingMonth") String filingMonth,
                                                                     @RequestParam("financialYear") String financialYear,
                                                                     @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                                     @RequestParam(value = "customerName", required = false) String customerName) {
        // Service argument order is page, size, month, year, filters, type; the B2CL and export
        // lists make the same call with a different TransactionType.
        return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonth, financialYear,
                                                                           invoiceNumber, customerName, TransactionType.B2B);

    }

    /**
     * Takes the list endpoint's filters without page and size; no JsonView is applied, so the
     * whole map the service returns is serialized.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchB2BOutwardSupplyCount(@RequestParam("filingMonth") String filingMonth,
                                                          @RequestParam("financialYear") String financialYear,
                                                          @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                          @RequestParam(value = "customerName", required = false) String customerName) {
        // TransactionType.B2B here must stay in step with the list endpoint above, or the count
        // would describe a different section than the rows shown.
        return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonth, financialYear, invoiceNumber,
                                                                         customerName, TransactionType.B2B);
    }

    /**
     * Customer list for the B2B section, serialized through Views.CustomerInvoicesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies/customers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<Customer> fetchB2BOutwardSupplyCustomers(@RequestParam("financialYear") String financialYear,
                                                         @RequestParam("filingMonth") String filingMonth) {
        // getCustomers takes financialYear before filingMonth, the reverse of
        // getPagedOutwardSupplies, so swapping the two strings here would compile but query the
        // wrong period.
        return b2BExportB2CLOutwardSuppliesService.getCustomers(financialYear, filingMonth, TransactionType.B2B);
    }

    /**
     * B2CL counterpart of fetchB2BOutwardSupply; only the JsonView and TransactionType.B2CL
     * differ.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.B2CLOutwardSupplies.class)
    public Paged<B2BExportB2CLOutwardSupplies> fetchB2CLOutwardSupply(@RequestParam("page") Integer page,
                                                                     @RequestParam("size") Integer size,
                                                                     @RequestParam("filingMonth") String filingMonth,
                                                                     @RequestParam("financialYear") String financialYear,
                                                                     @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                                     @RequestParam(value = "customerName", required = false) String customerName) {
        return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonth, financialYear,
                                                                           invoiceNumber, customerName, TransactionType.B2CL);
    }

    /**
     * Count for the B2CL section with the same optional filters as its list.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchB2CLOutwardSupplyCount(@RequestParam("filingMonth") String filingMonth,
                                                          @RequestParam("financialYear") String financialYear,
                                                          @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                          @RequestParam(value = "customerName", required = false) String customerName) {
        return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonth, financialYear, invoiceNumber,
                                                                         customerName, TransactionType.B2CL);
    }

    /**
     * Customers for the B2CL section; the year-then-month order of getCustomers applies here as
     * well.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies/customers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<Customer> fetchB2CLOutwardSupplyCustomers(@RequestParam("financialYear") String financialYear,
                                                         @RequestParam("filingMonth") String filingMonth) {
        return b2BExportB2CLOutwardSuppliesService.getCustomers(financialYear, filingMonth, TransactionType.B2CL);
    }

    /**
     * Export counterpart of the B2B and B2CL lists, serialized with Views.Exports and selected by
     * TransactionType.Export.
     */
    @RequestMapping(value = "/company/{companyId}/preview/export-outward-supplies", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.Exports.class)
    public Paged<B2BExportB2CLOutwardSupplies> fetchExports(@RequestParam("page") Integer page,
                                                                     @RequestParam("size") Integer size,
                                                                     @RequestParam("filingMonth") String filingMonth,
                                                                     @RequestParam("financialYear") String financialYear,
                                                                     @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                                     @RequestParam(value = "customerName", required = false) String customerName) {
        return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonth, financialYear,
                                                                           invoiceNumber, customerName, TransactionType.Export);
    }

    /**
     * Count for the export section, selected by TransactionType.Export.
     */
    @RequestMapping(value = "/company/{companyId}/preview/export-outward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchExportsCount(@RequestParam("filingMonth") String filingMonth,
                                                          @RequestParam("financialYear") String financialYear,
                                                          @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
                                                          @RequestParam(value = "customerName", required = false) String customerName) {
        return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonth, financialYear, invoiceNumber,
                                                                         customerName, TransactionType.Export);
    }

    /**
     * Lists one page of B2CS rows straight from the repository, without any JsonView and without
     * name or number filters.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2cs-outward-supplies", method = RequestMethod.GET)
    @ResponseBody
    public Paged<B2CSOutwardSupplies> fetchB2CSOutwardSupply(@RequestParam("page") Integer page,
                                                             @RequestParam("size") Integer size,
                                                             @RequestParam("financialYear") String financialYear,
                                                             @RequestParam("filingMonth") String filingMonth) {
        // The company id comes from the request's client context, not from the path;
        // Long.parseLong throws NumberFormatException if that id is null or not numeric, which
        // fails the request.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException for a
        // negative page or a size below one; for example, page=2 and size=20 ask for rows 40 to
        // 59.
        List<B2CSOutwardSupplies> salesPages = b2CSOutwardSuppliesRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(
                companyId, parseFilingMonth(filingMonth),
                parseFinancialYear(financialYear), PageRequest.of(page, size));
        // The paging figures handed to Paged are fixed at 0 and 0L; the real row count and total
        // are only available from the /count endpoint.
        return new Paged<>(salesPages, 0, 0L);
    }

    /**
     * Returns a two-entry map, totalCount and total, for the B2CS rows of one month and year.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2cs-outward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchB2CSOutwardSupplyCount(@RequestParam("financialYear") String financialYear,
                                                           @RequestParam("filingMonth") String filingMonth) {
        // Parsed into final locals before the map is built, because the anonymous HashMap subclass
        // below can only capture final or effectively final variables.
        final Integer invoiceMonth = parseFilingMonth(filingMonth);
        final Integer invoiceYear = parseFinancialYear(financialYear);

        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // runs the puts. As an inner class it also keeps a reference to this controller.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            // totalCount uses the same company, month and year key as the list query, so it counts
            // every row that paging over fetchB2CSOutwardSupply could return.
            put("totalCount", b2CSOutwardSuppliesRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear
                    (companyId, invoiceMonth, invoiceYear));
            // total is whatever the repository's total query yields for that key; it is stored as
            // an Object and serialized as is.
            put("total", b2CSOutwardSuppliesRepo.total(companyId, invoiceMonth, invoiceYear));
        }};
    }

    /**
     * Same pattern as fetchB2CSOutwardSupply, run against hsnDetailsRepo.
     */
    @RequestMapping(value = "/company/{companyId}/preview/hsn-summary", method = RequestMethod.GET)
    @ResponseBody
    public Paged<HSNDetails> fetchHSNSummary(@RequestParam("page") Integer page,
                                             @RequestParam("size") Integer size,
                                             @RequestParam("financialYear") String financialYear,
                                             @RequestParam("filingMonth") String filingMonth) {
        // The context company id is used, not the path segment; a non-numeric id fails with
        // NumberFormatException before any query runs.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<HSNDetails> hsnSummary = hsnDetailsRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(
                companyId, parseFilingMonth(filingMonth),
                parseFinancialYear(financialYear), PageRequest.of(page, size));
        // Zero figures in Paged again; clients need /hsn-summary/count for the count and total.
        return new Paged<>(hsnSummary, 0, 0L);
    }

    /**
     * HSN count map with the same totalCount and total keys as the other direct sections.
     */
    @RequestMapping(value = "/company/{companyId}/preview/hsn-summary/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchHSNSummaryCount(@RequestParam("financialYear") String financialYear,
                                                    @RequestParam("filingMonth") String filingMonth) {
        // Year is parsed before month here, while the B2CS count parses month first; both end up
        // passed to the repository in month, year order.
        final Integer invoiceYear = parseFinancialYear(financialYear);
        final Integer invoiceMonth = parseFilingMonth(filingMonth);

        // Anonymous HashMap subclass filled in its initializer, as in fetchB2CSOutwardSupplyCount.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            put("totalCount", hsnDetailsRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear
                    (companyId, invoiceMonth, invoiceYear));
            // Keyed identically to the list query so the total covers the same HSN rows.
            put("total", hsnDetailsRepo.total(companyId, invoiceMonth, invoiceYear));
        }};
    }

    /**
     * Lists one page of b2b credit/debit notes; creditNoteNumber and customerName are optional and
     * arrive as null when absent. Views.B2BCreditDebitNoteView controls the serialized fields.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-credit-debit-notes", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.B2BCreditDebitNoteView.class)
    public Paged<CreditDebitNotes> fetchB2BCreditDebitNotes(@RequestParam("page") Integer page,
                                                            @RequestParam("size") Integer size,
                                                            @RequestParam("filingMonth") String filingMonth,
                                                            @RequestParam("financialYear") String financialYear,
                                                            @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                            @RequestParam(value = "customerName", required = false) String customerName) {
        // Collections.singletonList yields an immutable one-element list, so the service sees only
        // CreditDebitNoteType.B2B.
        return creditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonth, financialYear, creditNoteNumber,
                                                                customerName, Collections.singletonList(CreditDebitNoteType.B2B));
    }

    /**
     * Count of b2b notes with the same optional filters as the list.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-credit-debit-notes/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchB2BCreditDebitNotesCount(@RequestParam("filingMonth") String filingMonth,
                                                             @RequestParam("financialYear") String financialYear,
                                                             @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                             @RequestParam(value = "customerName", required = false) String customerName) {
        // The type list must match the list endpoint's, or counts and rows would cover different
        // note types.
        return creditDebitNotesService.getCreditNotesCount(filingMonth, financialYear, creditNoteNumber, customerName,
                                                           Collections.singletonList(CreditDebitNoteType.B2B));
    }

    /**
     * Customers having b2b notes in the period, serialized through Views.CustomerCreditNotesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-credit-debit-notes/customers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<Customer> fetchB2BCreditDebitNotesCustomers(@RequestParam("financialYear") String financialYear,
                                                            @RequestParam("filingMonth") String filingMonth) {
        // getCreditNotesCustomer takes financialYear first and filingMonth second.
        return creditDebitNotesService.getCreditNotesCustomer(financialYear, filingMonth, Collections.singletonList(CreditDebitNoteType.B2B));
    }

    /**
     * GetMapping is shorthand for the RequestMapping GET form used elsewhere in this class. The
     * three-type list B2CL, EXP_WOPAY, EXP_WPAY is repeated in the count and customers endpoints,
     * so changing the set means editing all three.
     */
    @GetMapping("/company/{companyId}/preview/unreg-credit-debit-notes")
    @ResponseBody
    @JsonView(Views.UnRegCreditDebitNoteView.class)
    public Paged<CreditDebitNotes> fetchUnRegCreditDebitNotes(@RequestParam("page") Integer page,
                                                              @RequestParam("size") Integer size,
                                                              @RequestParam("filingMonth") String filingMonth,
                                                              @RequestParam("financialYear") String financialYear,
                                                              @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                              @RequestParam(value = "customerName", required = false) String customerName) {
        // Arrays.asList gives a fixed-size list of the three types; the service receives them in
        // this order.
        return creditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonth, financialYear, creditNoteNumber,
                                                                customerName,
                                                                Arrays.asList(CreditDebitNoteType.B2CL, CreditDebitNoteType.EXP_WOPAY, CreditDebitNoteType.EXP_WPAY));
    }

    /**
     * Count of unreg notes, using the same three-type list as the list endpoint.
     */
    @GetMapping("/company/{companyId}/preview/unreg-credit-debit-notes/count")
    @ResponseBody
    public Map<String, Object> fetchUnRegCreditDebitNotesCount(@RequestParam("filingMonth") String filingMonth,
                                                               @RequestParam("financialYear") String financialYear,
                                                               @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
                                                               @RequestParam(value = "customerName", required = false) String customerName) {
        return creditDebitNotesService.getCreditNotesCount(filingMonth, financialYear, creditNoteNumber, customerName,
                                                           Arrays.asList(CreditDebitNoteType.B2CL, CreditDebitNoteType.EXP_WOPAY,
                                                                  CreditDebitNoteType.EXP_WPAY));
    }


    /**
     * Customers having unreg notes in the period, with the same three types and the
     * year-then-month argument order.
     */
    @GetMapping("/company/{companyId}/preview/unreg-credit-debit-notes/customers")
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<Customer> fetchUnRegCreditDebitNotesCustomers(@RequestParam("financialYear") String financialYear,
                                                              @RequestParam("filingMonth") String filingMonth) {
        return creditDebitNotesService.getCreditNotesCustomer(financialYear, filingMonth,
                                                              Arrays.asList(CreditDebitNoteType.B2CL, CreditDebitNoteType.EXP_WOPAY,
                                                                     CreditDebitNoteType.EXP_WPAY));
    }

    /**
     * Nil-rated rows follow the direct repository pattern: context company id, parsed month and
     * year, and a zero-based PageRequest.
     */
    @RequestMapping(value = "/company/{companyId}/preview/nil-rated-supplies", method = RequestMethod.GET)
    @ResponseBody
    public Paged<NilRatedSupplies> fetchNilRatedSupplies(@RequestParam("page") Integer page,
                                             @RequestParam("size") Integer size,
                                             @RequestParam("financialYear") String financialYear,
                                             @RequestParam("filingMonth") String filingMonth) {
        // Fails with NumberFormatException before querying if the context company id is not
        // numeric.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<NilRatedSupplies> nilRatedSupplies = nilRatedSuppliesRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(
                companyId, parseFilingMonth(filingMonth),
                parseFinancialYear(financialYear), PageRequest.of(page, size));
        // Zero paging figures; count and total come from /nil-rated-supplies/count.
        return new Paged<>(nilRatedSupplies, 0, 0L);
    }

    /**
     * Count map for nil-rated supplies with the keys totalCount and total.
     */
    @RequestMapping(value = "/company/{companyId}/preview/nil-rated-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchNilRatedSuppliesCount(@RequestParam("financialYear") String financialYear,
                                                    @RequestParam("filingMonth") String filingMonth) {
        // Final locals are needed for capture by the anonymous map below.
        final Integer invoiceYear = parseFinancialYear(financialYear);
        final Integer invoiceMonth = parseFilingMonth(filingMonth);

        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            put("totalCount", nilRatedSuppliesRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear
                    (companyId, invoiceMonth, invoiceYear));
            // Same company, month and year key as the list, so the total matches the rows it pages
            // over.
            put("total", nilRatedSuppliesRepo.total(companyId, invoiceMonth, invoiceYear));
        }};
    }

    /**
     * Advance-received rows, fetched directly from the repository with no JsonView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/advance-received", method = RequestMethod.GET)
    @ResponseBody
    public Paged<AdvanceReceived> fetchAdvanceReceived(@RequestParam("page") Integer page,
                                                             @RequestParam("size") Integer size,
                                                             @RequestParam("financialYear") String financialYear,
                                                             @RequestParam("filingMonth") String filingMonth) {
        // The company id is taken from the context, not from the path.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<AdvanceReceived> advancedReceived = advancedReceivedRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(
                companyId, parseFilingMonth(filingMonth),
                parseFinancialYear(financialYear), PageRequest.of(page, size));
        // Paged figures fixed at zero, as in the other direct sections.
        return new Paged<>(advancedReceived, 0, 0L);
    }

    /**
     * Count map for advances received; month is parsed before year here.
     */
    @RequestMapping(value = "/company/{companyId}/preview/advance-received/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchAdvanceReceivedCount(@RequestParam("financialYear") String financialYear,
                                                          @RequestParam("filingMonth") String filingMonth) {
        final Integer invoiceMonth = parseFilingMonth(filingMonth);
        final Integer invoiceYear = parseFinancialYear(financialYear);

        // Anonymous HashMap subclass; its initializer issues the count query and then the total
        // query.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            put("totalCount", advancedReceivedRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear
                                                         (companyId, invoiceMonth, invoiceYear));
            put("total", advancedReceivedRepo.total(companyId, invoiceMonth, invoiceYear));
        }};
    }

    /**
     * Advance-adjusted rows, paged with the same zero-based PageRequest rules as the other direct
     * sections.
     */
    @RequestMapping(value = "/company/{companyId}/preview/advance-adjusted", method = RequestMethod.GET)
    @ResponseBody
    public Paged<AdvanceAdjusted> fetchAdvanceAdjusted(@RequestParam("page") Integer page,
                                                    @RequestParam("size") Integer size,
                                                    @RequestParam("financialYear") String financialYear,
                                                    @RequestParam("filingMonth") String filingMonth) {
        // A non-numeric or null context company id throws NumberFormatException here.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        List<AdvanceAdjusted> advancedAdjusted = advanceAdjustedRepo.findByCompanyIdAndInvoiceMonthAndInvoiceYear(
                companyId, parseFilingMonth(filingMonth),
                parseFinancialYear(financialYear), PageRequest.of(page, size));
        // Zero figures in Paged; totals come from /advance-adjusted/count.
        return new Paged<>(advancedAdjusted, 0, 0L);
    }

    /**
     * Count map for adjusted advances with totalCount and total.
     */
    @RequestMapping(value = "/company/{companyId}/preview/advance-adjusted/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetchAdvanceAdjustedCount(@RequestParam("financialYear") String financialYear,
                                                         @RequestParam("filingMonth") String filingMonth) {
        final Integer invoiceYear = parseFinancialYear(financialYear);
        final Integer invoiceMonth = parseFilingMonth(filingMonth);

        // Both queries run once, while the map is built, and use the same company id.
        return new HashMap<String, Object>() {{
            Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
            put("totalCount", advanceAdjustedRepo.countByCompanyIdAndInvoiceMonthAndInvoiceYear
                    (companyId, invoiceMonth, invoiceYear));
            // total comes from advanceAdjustedRepo's own total query for the same key as the
            // count.
            put("total", advanceAdjustedRepo.total(companyId, invoiceMonth, invoiceYear));
        }};
    }


}
