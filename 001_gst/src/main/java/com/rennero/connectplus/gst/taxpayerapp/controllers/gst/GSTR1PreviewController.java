/*
 * Serves read-only JSON preview endpoints for each section of an outward-supplies return, for the
 * company held in the current client context. Each section has a paged list endpoint and a /count
 * endpoint, and four sections also list their customers; every endpoint takes a financial year and
 * one or more filing months. Invoice and credit/debit note sections hand filtering to a service
 * and fix the transaction or note type here. The other sections query a repository directly, using
 * the invoice year that the inherited parseFinancialYear derives from the year and months. Because
 * rows and counts come from separate calls, a client sends one filter set to both and pages
 * through the list.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.GrabCompanySettings;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceAdjustedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.AdvanceReceivedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2CSOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.DocumentIssuedRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.NilRatedOutwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.OutwardSuppliesHSNDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.services.B2BExportB2CLOutwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.OutwardCreditDebitNotesService;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GSTR1PreviewController extends BaseGSTController {
  /**
   * Each directly queried section has one repository below, and each repository is used by exactly
   * one list method and its count method.
   */
  @Autowired
  private OutwardSuppliesHSNDetailsRepo outwardSuppliesHsnDetailsRepo;
  @Autowired
  private B2CSOutwardSuppliesRepo b2CSOutwardSuppliesRepo;
  @Autowired
  private NilRatedOutwardSuppliesRepo nilRatedOutwardSuppliesRepo;

  @Autowired
  private AdvanceReceivedRepo advancedReceivedRepo;

  @Autowired
  private AdvanceAdjustedRepo advanceAdjustedRepo;

  /**
   * One service serves B2B, B2CL and export invoices; the OutwardTransactionType argument each
   * caller passes is the only thing that picks among them.
   */
  @Autowired
  private B2BExportB2CLOutwardSuppliesService b2BExportB2CLOutwardSuppliesService;

  /**
   * Serves both credit/debit note groups; callers choose registered or unregistered notes by the
   * list of note types they pass.
   */
  @Autowired
  private OutwardCreditDebitNotesService outwardCreditDebitNotesService;

  @Autowired
  private DocumentIssuedRepo documentIssuedRepo;


  /**
   * Spring rejects the request with 400 before this runs if page, size, filingMonth or
   * financialYear is missing. invoiceNumber and customerName arrive as null when absent. Repeating
   * the parameter selects several months, e.g. filingMonth=4&filingMonth=5 binds [4, 5]. The
   * JsonView limits the serialized fields to those marked for the B2B view.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.B2BOutwardSupplies.class)
  @GrabCompanySettings
  public Paged<B2BExportB2CLOutwardSupplies> fetchB2BOutwardSupply(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    // page and size go to the service unchanged; the B2B type is the only difference from the B2CL
    // and export list calls, which use the same service method.
    return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonths,
        financialYear, invoiceNumber, customerName, OutwardTransactionType.B2B);
  }

  /**
   * Takes the same filters as fetchB2BOutwardSupply without paging, so a client can reuse one
   * filter set for rows and count and keep them consistent.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchB2BOutwardSupplyCount(
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonths, financialYear,
        invoiceNumber, customerName, OutwardTransactionType.B2B);
  }

  /**
   * Only year and months narrow the result; there is no invoice or name filter. The
   * CustomerInvoicesView decides which TradingParty fields are written out.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2b-outward-supplies/customers", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.CustomerInvoicesView.class)
  public List<TradingParty> fetchB2BOutwardSupplyCustomers(
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    return b2BExportB2CLOutwardSuppliesService.getCustomers(financialYear, filingMonths,
        OutwardTransactionType.B2B);
  }

  /**
   * Same shape as the B2B list; annotation order has no effect, and only the B2CL type and the
   * B2CL JsonView differ.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies", method = RequestMethod.GET)
  @ResponseBody
  @GrabCompanySettings
  @JsonView(Views.B2CLOutwardSupplies.class)
  public Paged<B2BExportB2CLOutwardSupplies> fetchB2CLOutwardSupply(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonths,
        financialYear, invoiceNumber, customerName, OutwardTransactionType.B2CL);
  }

  /**
   * Pairs with fetchB2CLOutwardSupply; keep the type argument in step with it, or the count would
   * describe a different set of invoices.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchB2CLOutwardSupplyCount(
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonths, financialYear,
        invoiceNumber, customerName, OutwardTransactionType.B2CL);
  }

  /**
   * Same as the B2B customer list but for the B2CL type; it shares the CustomerInvoicesView.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2cl-outward-supplies/customers", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.CustomerInvoicesView.class)
  public List<TradingParty> fetchB2CLOutwardSupplyCustomers(
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    return b2BExportB2CLOutwardSuppliesService.getCustomers(financialYear, filingMonths,
        OutwardTransactionType.B2CL);
  }

  /**
   * Export list with its own JsonView; unlike B2B and B2CL, exports have no /customers endpoint in
   * this controller.
   */
  @RequestMapping(value = "/company/{companyId}/preview/export-outward-supplies", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.Exports.class)
  @GrabCompanySettings
  public Paged<B2BExportB2CLOutwardSupplies> fetchExports(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    return b2BExportB2CLOutwardSuppliesService.getPagedOutwardSupplies(page, size, filingMonths,
        financialYear, invoiceNumber, customerName, OutwardTransactionType.Export);

  }

  /**
   * Export count; passes the same Export type as fetchExports so both endpoints filter the same
   * invoices.
   */
  @RequestMapping(value = "/company/{companyId}/preview/export-outward-supplies/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchExportsCount(
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    return b2BExportB2CLOutwardSuppliesService.getOutwardSupplyCount(filingMonths, financialYear,
        invoiceNumber, customerName, OutwardTransactionType.Export);
  }

  /**
   * First of the sections read straight from a repository: company id, months and derived year
   * filter the rows, and the page request limits them. No JsonView is set, so every serializable
   * field of each row is written.
   */
  @RequestMapping(value = "/company/{companyId}/preview/b2cs-outward-supplies", method = RequestMethod.GET)
  @ResponseBody
  @GrabCompanySettings
  public Paged<B2CSOutwardSupplies> fetchB2CSOutwardSupply(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    // The company id comes from the client context, not from the {companyId} path segment, which
    // no method here binds. Long.parseLong throws NumberFormatException if the stored id is not a
    // plain decimal number.
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    // PageRequest.of is zero-based and rejects page < 0 or size < 1 with IllegalArgumentException.
    // Worked example: page=2, size=20 gives offset 40, so rows 41 to 60 of the matches. A List
    // return with a Pageable runs no count query, which is why counts live in a separate endpoint.
    List<B2CSOutwardSupplies> salesPages = this.b2CSOutwardSuppliesRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId,
            filingMonths, parseFinancialYear(financialYear, filingMonths),
            PageRequest.of(page, size));

    // The second and third arguments are fixed at zero rather than computed; the count for these
    // filters is served by fetchB2CSOutwardSupplyCount.
    return new Paged<>(salesPages, 0, 0L, page);
  }

  @RequestMapping(value = "/company/{companyId}/preview/b2cs-outward-supplies/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchB2CSOutwardSupplyCount(
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    // Computed before the map so the anonymous initializer below can capture it; a captured local
    // must be final or effectively final.
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    // Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
    // the puts. The instance keeps a reference to this controller, and Jackson serializes it as an
    // ordinary map.
    return new HashMap<String, Object>() {{
      // Read inside the initializer, which runs at once on the request thread, so the client
      // context is still the current request's.
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", b2CSOutwardSuppliesRepo
              .countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
                  invoiceYear));
      // total holds whatever the repository's total query returns for the same company, months and
      // year as totalCount, so both keys use one filter set.
      put("total", b2CSOutwardSuppliesRepo.total(companyId, filingMonths, invoiceYear));
    }};
  }

  /**
   * HSN summary rows, paged like the B2CS list. There is no JsonView and no GrabCompanySettings,
   * so full entities are returned.
   */
  @RequestMapping(value = "/company/{companyId}/preview/outward-supplies-hsn-summary", method = RequestMethod.GET)
  @ResponseBody
  public Paged<OutwardSuppliesHSNDetails> fetchHSNSummary(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    // Same client-context id as the other direct-repository methods; a non-numeric id fails here
    // before any query.
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    List<OutwardSuppliesHSNDetails> hsnSummary = this.outwardSuppliesHsnDetailsRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
            parseFinancialYear(financialYear, filingMonths),
            PageRequest.of(page, size));
    // Same fixed zero arguments as the other direct-repository lists; the count comes from
    // fetchHSNSummaryCount.
    return new Paged<>(hsnSummary, 0, 0L, page);
  }

  /**
   * Returns totalCount and total for the HSN section, with the invoice year derived once and
   * shared by both queries.
   */
  @RequestMapping(value = "/company/{companyId}/preview/outward-supplies-hsn-summary/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchHSNSummaryCount(@RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    return new HashMap<String, Object>() {{
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", outwardSuppliesHsnDetailsRepo
          .countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths, invoiceYear));
      put("total", outwardSuppliesHsnDetailsRepo
          .total(companyId, filingMonths, invoiceYear));
    }};
  }

  /**
   * Registered-customer credit/debit notes. Here the optional number filter is creditNoteNumber
   * instead of invoiceNumber, and the JsonView selects the B2B note fields.
   */
  @RequestMapping(value = "/company/{companyId}/preview/reg-outward-credit-debit-notes", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.OutwardB2BCreditDebitNoteView.class)
  @GrabCompanySettings
  public Paged<OutwardCreditDebitNotes> fetchB2BCreditDebitNotes(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    // The note-type list decides which notes are included. The count and customer endpoints below
    // must pass the same single B2B type, or counts and pages would disagree.
    // Collections.singletonList is immutable, so the service cannot add types to it.
    return this.outwardCreditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonths,
        financialYear, creditNoteNumber, customerName,
        Collections.singletonList(OutwardCreditDebitNoteType.B2B));
  }


  /**
   * Count for registered notes, using the same creditNoteNumber and customerName filters as the
   * paged call.
   */
  @RequestMapping(value = "/company/{companyId}/preview/reg-outward-credit-debit-notes/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchB2BCreditDebitNotesCount(
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
      @RequestParam(value = "customerName", required = false) String customerName
  ) {
    // Same singleton B2B list as fetchB2BCreditDebitNotes, which keeps count and rows matched.
    return this.outwardCreditDebitNotesService.getCreditNotesCount(filingMonths, financialYear,
        creditNoteNumber, customerName,
        Collections.singletonList(OutwardCreditDebitNoteType.B2B));
  }

  /**
   * Customers who have registered notes in the chosen months; the CustomerCreditNotesView controls
   * which TradingParty fields are sent.
   */
  @RequestMapping(value = "/company/{companyId}/preview/reg-outward-credit-debit-notes/customers", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.CustomerCreditNotesView.class)
  public List<TradingParty> fetchB2BCreditDebitNotesCustomers(
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths
  ) {
    return this.outwardCreditDebitNotesService
        .getCreditNotesCustomer(financialYear, filingMonths,
            Collections.singletonList(OutwardCreditDebitNoteType.B2B));
  }


  /**
   * Unregistered-customer notes group three note types under one endpoint, B2CL and both export
   * variants, and show them in the unregistered note view.
   */
  @RequestMapping(value = "/company/{companyId}/preview/unreg-outward-credit-debit-notes", method = RequestMethod.GET)
  @JsonView(Views.OutwardUnRegCreditDebitNoteView.class)
  @ResponseBody
  @GrabCompanySettings
  public Paged<OutwardCreditDebitNotes> fetchUnRegCreditDebitNotes(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
      @RequestParam(value = "customerName", required = false) String customerName) {
    // Arrays.asList returns a fixed-size list. The same three types are repeated in the count and
    // customer methods below; change all three places together.
    return this.outwardCreditDebitNotesService.getPagedCreditDebitNotes(page, size, filingMonths,
        financialYear, creditNoteNumber, customerName,
        Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
            OutwardCreditDebitNoteType.EXP_WPAY));
  }

  /**
   * Count for the unregistered group; filters and type list mirror fetchUnRegCreditDebitNotes.
   */
  @RequestMapping(value = "/company/{companyId}/preview/unreg-outward-credit-debit-notes/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchUnRegCreditDebitNotesCount(
      @RequestParam(value = "filingMonth") List<Integer> filingMonths,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
      @RequestParam(value = "customerName", required = false) String customerName
  ) {
    // Same B2CL, EXP_WOPAY and EXP_WPAY list as the paged call; a type missing here would make the
    // count smaller than the rows the list returns.
    return this.outwardCreditDebitNotesService.getCreditNotesCount(filingMonths, financialYear,
        creditNoteNumber, customerName,
        Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
            OutwardCreditDebitNoteType.EXP_WPAY));
  }

  /**
   * Customers for the unregistered group, with the same three types and the shared credit note
   * customer view.
   */
  @RequestMapping(value = "/company/{companyId}/preview/unreg-outward-credit-debit-notes/customers", method = RequestMethod.GET)
  @ResponseBody
  @JsonView(Views.CustomerCreditNotesView.class)
  public List<TradingParty> fetchUnRegCreditDebitNotesCustomers(
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths
  ) {
    // Year comes before months in this service call, unlike the paged and count calls, where
    // months come first.
    return this.outwardCreditDebitNotesService
        .getCreditNotesCustomer(financialYear, filingMonths,
            Arrays.asList(OutwardCreditDebitNoteType.B2CL, OutwardCreditDebitNoteType.EXP_WOPAY,
                OutwardCreditDebitNoteType.EXP_WPAY));
  }


  /**
   * Nil-rated supplies, paged straight from the repository with no JsonView and no
   * GrabCompanySettings.
   */
  @RequestMapping(value = "/company/{companyId}/preview/nil-rated-outward-supplies", method = RequestMethod.GET)
  @ResponseBody
  public Paged<NilRatedOutwardSupplies> fetchNilRatedSupplies(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    // Throws NumberFormatException before the query if the context id is not numeric.
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    List<NilRatedOutwardSupplies> nilRatedOutwardSupplies = nilRatedOutwardSuppliesRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
            parseFinancialYear(financialYear, filingMonths),
            PageRequest.of(page, size)
        );
    // Wrapped with fixed zero arguments; the count comes from fetchNilRatedSuppliesCount.
    return new Paged<>(nilRatedOutwardSupplies, 0, 0L, page);
  }

  /**
   * Count and total for nil-rated supplies, built the same way as the other direct-repository
   * counts.
   */
  @RequestMapping(value = "/company/{companyId}/preview/nil-rated-outward-supplies/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchNilRatedSuppliesCount(@RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    return new HashMap<String, Object>() {{
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", nilRatedOutwardSuppliesRepo
          .countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
              invoiceYear));
      put("total", nilRatedOutwardSuppliesRepo.total(companyId, filingMonths, invoiceYear));
    }};
  }

  /**
   * Advances received, filtered by company, months and derived year and limited by the page
   * request.
   */
  @RequestMapping(value = "/company/{companyId}/preview/advance-received", method = RequestMethod.GET)
  @ResponseBody
  @GrabCompanySettings
  public Paged<AdvanceReceived> fetchAdvanceReceived(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    // Example: page=0, size=10 returns at most the first ten matching rows.
    List<AdvanceReceived> advancedReceived = this.advancedReceivedRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
            parseFinancialYear(financialYear, filingMonths),
            PageRequest.of(page, size));
    return new Paged<>(advancedReceived, 0, 0L, page);
  }

  /**
   * Count and total for advances received; the invoice year is derived once and shared by both
   * queries.
   */
  @RequestMapping(value = "/company/{companyId}/preview/advance-received/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchAdvanceReceivedCount(@RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    return new HashMap<String, Object>() {{
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", advancedReceivedRepo
          .countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
              invoiceYear));
      put("total", advancedReceivedRepo.total(companyId, filingMonths, invoiceYear));
    }};
  }

  /**
   * Advances adjusted, built the same way as fetchAdvanceReceived but against its own repository.
   */
  @RequestMapping(value = "/company/{companyId}/preview/advance-adjusted", method = RequestMethod.GET)
  @ResponseBody
  @GrabCompanySettings
  public Paged<AdvanceAdjusted> fetchAdvanceAdjusted(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    List<AdvanceAdjusted> advancedAdjusted = this.advanceAdjustedRepo
        .findByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
            parseFinancialYear(financialYear, filingMonths),
            PageRequest.of(page, size));
    return new Paged<>(advancedAdjusted, 0, 0L, page);
  }

  /**
   * Document-issued count. Unlike the other count endpoints, only totalCount queries the
   * repository.
   */
  @RequestMapping(value = "/company/{companyId}/preview/document-issued/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchDocumentIssuedCount(@RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    return new HashMap<String, Object>() {{
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", documentIssuedRepo.countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
              invoiceYear));
      // total is a newly constructed DocumentIssued, not a repository aggregate, so its value does
      // not depend on the filters.
      put("total", new DocumentIssued());
    }};
  }

  /**
   * Documents issued, paged from the repository; the page argument is zero-based through
   * PageRequest.of.
   */
  @RequestMapping(value = "/company/{companyId}/preview/document-issued", method = RequestMethod.GET)
  @ResponseBody
  @GrabCompanySettings
  public Paged<DocumentIssued> fetchDocumentIssued(
      @RequestParam(value = "page") Integer page,
      @RequestParam(value = "size") Integer size,
      @RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    // The derived query name lists InvoiceYear before InvoiceMonthIn, so year comes before months
    // here, unlike the other repositories. Spring Data binds arguments in the order of the
    // properties in the method name, so swapping them would not compile.
    List<DocumentIssued> documentIssued = this.documentIssuedRepo.
            findByCompanyIdAndInvoiceYearAndInvoiceMonthIn(companyId, parseFinancialYear(
                     financialYear, filingMonths), filingMonths, PageRequest.of(page, size));
    // Same fixed zero arguments as the other direct-repository lists.
    return new Paged<>(documentIssued, 0, 0L, page);
  }

  /**
   * Count and total for advances adjusted; it pairs with fetchAdvanceAdjusted and uses the same
   * repository and filters.
   */
  @RequestMapping(value = "/company/{companyId}/preview/advance-adjusted/count", method = RequestMethod.GET)
  @ResponseBody
  public Map<String, Object> fetchAdvanceAdjustedCount(@RequestParam(value = "financialYear") String financialYear,
      @RequestParam(value = "filingMonth") List<Integer> filingMonths) {
    final Integer invoiceYear = parseFinancialYear(financialYear, filingMonths);
    return new HashMap<String, Object>() {{
      final Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
      put("totalCount", advanceAdjustedRepo
          .countByCompanyIdAndInvoiceMonthInAndInvoiceYear(companyId, filingMonths,
              invoiceYear));
      put("total", advanceAdjustedRepo.total(companyId, filingMonths, invoiceYear));
    }};
  }
}
