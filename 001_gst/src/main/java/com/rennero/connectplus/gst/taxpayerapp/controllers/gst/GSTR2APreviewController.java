/*
 * Exposes the company-scoped GSTR-2A HTTP endpoints: importing an uploaded file for one filing
 * month, applying reconciliation edits, purging a month, and paged previews of inward supplies and
 * returns, each paired with a /count endpoint. Most handlers pass their request parameters
 * straight to one of five services. The four reconcile-detail handlers instead parse the month and
 * year themselves, query the repositories directly and build the response. Where a company id is
 * used, it is read from ContextHolder's client context; the {companyId} path segment is never
 * bound as a parameter. Clients get rows and totals in two calls that take the same filters.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.ReconcilableTradingParty;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsRepo;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR2aInwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR2aReconcileInwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR2aReconcileReturnsService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR2aReturnsService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR2aService;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class GSTR2APreviewController extends BaseGSTController {

    /**
     * Used only by the four write endpoints: import, the two reconcile PUTs and purge.
     */
    @Autowired
    private GSTR2aService gstr2aService;

    /**
     * Backs the plain B2B inward-supply preview, its count and its supplier list.
     */
    @Autowired
    private GSTR2aInwardSuppliesService gstr2aInwardSuppliesService;

    /**
     * Backs the plain returns preview, its count and its supplier list.
     */
    @Autowired
    private GSTR2aReturnsService gstr2aReturnsService;

    /**
     * Backs the inward-supply reconcile list, its count and its supplier list.
     */
    @Autowired
    private GSTR2aReconcileInwardSuppliesService gstr2aReconcileInwardSuppliesService;

    /**
     * Backs the returns reconcile list, its count and its supplier list.
     */
    @Autowired
    private GSTR2aReconcileReturnsService gstr2aReconcileReturnsService;

    /**
     * Used only for the aggregate "total" in the inward-supply reconcile-details count.
     */
    @Autowired
    private GSTR2aInwardSuppliesCrudRepo gstr2aInwardSuppliesCrudRepo;

    /**
     * Used only for the aggregate "total" in the returns reconcile-details count.
     */
    @Autowired
    private GSTR2aReturnsCrudRepo gstr2aReturnsCrudRepo;

    /**
     * Supplies the paged inward-supply reconcile-detail rows and their row count.
     */
    @Autowired
    private GSTR2aInwardSuppliesRepo gstr2aInwardSuppliesRepo;

    /**
     * Supplies the paged returns reconcile-detail rows and their row count.
     */
    @Autowired
    private GSTR2aReturnsRepo gstr2aReturnsRepo;

    @RequestMapping(value = "/company/{companyId}/gstr-2a", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity importGSTR2a(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("file") MultipartFile uploadedFile
    ) {
        // Parsed before the upload is touched, so a non-numeric id fails with
        // NumberFormatException first. Holding it in a local lets the lambda capture it as
        // effectively final.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // consumeMultipartFile gives the upload to the lambda as a File. The lambda returns null
        // only because its functional interface requires a return value.
        FileUtils.consumeMultipartFile(uploadedFile, (File file) -> {
            // parseAndSave takes filingMonth before financialYear, the reverse of the request
            // parameter order above.
            gstr2aService.parseAndSave(file, filingMonth, financialYear, companyId);
            return null;
        });
        // The 200 response has no body.
        return ResponseEntity.ok().build();
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2a-inward-supplies", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity reconcileInwardSupplies(
        @RequestBody List<GSTR2aReconcileInvoiceTaxDetails> gstr2aInwardSupplies) {

        // The posted array is forwarded unchanged. This handler adds no company id, month or year,
        // so any scoping has to come from the posted elements or the service.
        gstr2aService.parseAndUpdateInwardSupplies(gstr2aInwardSupplies);
        return ResponseEntity.ok().build();
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2a-returns", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity reconcileReturns(
        @RequestBody List<GSTR2aReconcileReturnTaxDetails> gstr2aReturns) {

        // Same pattern as the inward-supply PUT: the whole list goes to the service with no
        // company id, month or year added.
        gstr2aService.parseAndUpdateInwardReturns(gstr2aReturns);
        return ResponseEntity.ok().build();
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2a", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseEntity purgeGSTR2a(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth) {
        // Purging uses the same company-id lookup as import, so a non-numeric id fails before any
        // deletion.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // Deletion is scoped by filing month, financial year and company; argument order is month
        // first.
        gstr2aService.purge(filingMonth, financialYear, companyId);
        return ResponseEntity.ok().build();
    }

    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    public Paged<GSTR2aInwardSupplies> fetch2AB2BInwardSupply(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // page and size are required, so Spring rejects a request missing either with a 400 before
        // this body runs. invoiceNumber and supplierGstin are optional and arrive as null when
        // absent.
        return gstr2aInwardSuppliesService.getPagedInwardSupplies(
            page, size, filingMonth, financialYear, invoiceNumber, supplierGstin
        );
    }

    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AB2BInwardSupplyCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // Takes the list endpoint's filters without page and size. Send identical filter values so
        // the count matches the rows the list returns.
        return gstr2aInwardSuppliesService.getInwardSupplyCount(
            filingMonth, financialYear, invoiceNumber, supplierGstin
        );
    }

    /**
     * Supplier parties are serialized through Views.CustomerInvoicesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<TradingParty> fetch2AB2BInwardSupplySuppliers(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth
    ) {
        // The service takes financialYear before filingMonth here, unlike the paged and count
        // calls.
        return gstr2aInwardSuppliesService.getSuppliers(financialYear, filingMonth);
    }

    /**
     * Each GSTR2aReturns is serialized through Views.GSTR2aReturns.
     */
    @RequestMapping(value = "/company/{companyId}/preview/returns-2a", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR2aReturns.class)
    public Paged<GSTR2aReturns> fetch2AReturns(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // creditNoteNumber takes the place of invoiceNumber as the optional document filter;
        // absent filters are passed as null.
        return gstr2aReturnsService.getPagedReturns(
            page, size, filingMonth, financialYear, creditNoteNumber, supplierGstin
        );
    }

    @RequestMapping(value = "/company/{companyId}/preview/returns-2a/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AReturnsCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // Uses the same filters as the returns list so the count lines up with its pages.
        return gstr2aReturnsService.getReturnsCount(
            filingMonth, financialYear, creditNoteNumber, supplierGstin
        );
    }

    /**
     * Returns supplier parties are serialized through Views.CustomerCreditNotesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/returns-2a/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<TradingParty> fetch2AReturnsSuppliers(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth
    ) {
        // Argument order is financialYear, then filingMonth.
        return gstr2aReturnsService.getSuppliers(financialYear, filingMonth);
    }

    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a-reconcile", method = RequestMethod.GET)
    @ResponseBody
    public Paged<GSTR2aReconcileInvoiceTaxDetails> fetch2AReconcileB2BInwardSupply(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // Same parameter order as the plain inward-supply list: page, size, month, year, then the
        // two optional filters.
        return gstr2aReconcileInwardSuppliesService.getPagedInwardSupplies(
            page, size, filingMonth, financialYear, invoiceNumber, supplierGstin
        );
    }

    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a-reconcile/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AReconcileB2BInwardSupplyCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "invoiceNumber", required = false) String invoiceNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // Filters must match those sent to the reconcile list for the count to describe the same
        // rows.
        return gstr2aReconcileInwardSuppliesService.getInwardSupplyCount(
            filingMonth, financialYear, invoiceNumber, supplierGstin
        );
    }

    /**
     * Reconcilable supplier parties are serialized through Views.CustomerInvoicesView.
     */
    @RequestMapping(value = "/company/{companyId}/preview/b2b-inward-supplies-2a-reconcile/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<ReconcilableTradingParty> fetch2AReconcileB2BInwardSupplySuppliers(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth
    ) {
        // Argument order is financialYear, then filingMonth.
        return gstr2aReconcileInwardSuppliesService.getSuppliers(financialYear, filingMonth);
    }

    @RequestMapping(value = "/company/{companyId}/preview/returns-2a-reconcile", method = RequestMethod.GET)
    @ResponseBody
    public Paged<GSTR2aReconcileReturnTaxDetails> fetch2AReconcileReturns(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // The returns reconcile service is called with creditNoteNumber in the position the
        // inward-supply variant uses for invoiceNumber.
        return gstr2aReconcileReturnsService.getPagedInwardSupplies(
            page, size, filingMonth, financialYear, creditNoteNumber, supplierGstin
        );
    }

    /**
     * This count endpoint takes the same creditNoteNumber filter as its list twin above.
     */
    @RequestMapping(value = "/company/{companyId}/preview/returns-2a-reconcile/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AReconcileReturnsCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam(value = "creditNoteNumber", required = false) String creditNoteNumber,
        @RequestParam(value = "supplierGstin", required = false) String supplierGstin
    ) {
        // A null creditNoteNumber or supplierGstin is passed through when the parameter is
        // omitted.
        return gstr2aReconcileReturnsService.getInwardSupplyCount(
            filingMonth, financialYear, creditNoteNumber, supplierGstin
        );
    }

    /**
     * This returns supplier list uses Views.CustomerInvoicesView, the same view as the
     * inward-supply reconcile supplier list.
     */
    @RequestMapping(value = "/company/{companyId}/preview/returns-2a-reconcile/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<ReconcilableTradingParty> fetch2AReconcileReturnsSuppliers(
        @RequestParam("financialYear") String financialYear,
        @RequestParam("filingMonth") String filingMonth
    ) {
        // Argument order is financialYear, then filingMonth.
        return gstr2aReconcileReturnsService.getSuppliers(financialYear, filingMonth);
    }

    /**
     * Unlike the list endpoints, invoiceNumber and supplierGstin are both required, so the detail
     * rows are narrowed to one invoice number from one supplier GSTIN.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr-2a-inward-supplies-reconcile-details", method = RequestMethod.GET)
    @ResponseBody
    public Paged<GSTR2aReconciledInvoiceDetails> fetch2AReconcileDetailsInwardSupply(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam("invoiceNumber") String invoiceNumber,
        @RequestParam("supplierGstin") String supplierGstin
    ) {
        // Read from the client context; a non-numeric value throws NumberFormatException before
        // any query runs.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        // The month is parsed first because the calendar year is derived from the financial year
        // together with that month. The repository is then queried with these two integers rather
        // than the raw strings.
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        // PageRequest.of uses a zero-based page index and throws IllegalArgumentException for a
        // negative page or a size below 1. The repository takes supplierGstin before
        // invoiceNumber. Paged receives fixed 0 and 0L for its numeric fields; only the page index
        // comes from the request, and totals come from the /count twin.
        return new Paged<>(
            GSTR2aReconciledInvoiceDetails.fromComparableTaxSlabDetails(
                gstr2aInwardSuppliesRepo.gstr2aInvoiceTaxSlabReconcileDetails(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, invoiceNumber,
                    PageRequest.of(page, size)
                )
            ), 0, 0L, page
        );
    }

    @RequestMapping(value = "/company/{companyId}/preview/gstr-2a-inward-supplies-reconcile-details/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AReconcileDetailsInwardSupplyCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam("invoiceNumber") String invoiceNumber,
        @RequestParam("supplierGstin") String supplierGstin
    ) {
        // Same context lookup and month/year parsing as the list endpoint, so both calls resolve
        // identical query keys.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        // Double-brace initialization builds an anonymous HashMap subclass. Its initializer reads
        // the locals above, which is why they are assigned once and stay effectively final.
        return new HashMap<String, Object>() {{
            // "totalCount" holds the repository's count of matching tax-slab detail rows for this
            // invoice and supplier.
            put("totalCount",
                gstr2aInwardSuppliesRepo.gstr2aInvoiceTaxSlabReconcileDetailsCount(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, invoiceNumber
                )
            );
            // "total" is the aggregate from the CrudRepo, converted by fromTotal. Only the first
            // converted element, taken through CommonUtils.safeGetFirst, is stored.
            put("total", CommonUtils.safeGetFirst(GSTR2aReconciledInvoiceDetails.fromTotal(
                gstr2aInwardSuppliesCrudRepo.gstr2aInvoiceTaxSlabReconcileDetailsTotal(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, invoiceNumber
                )
            ).iterator()));
        }};
    }


    /**
     * Same required invoice-level filtering as the inward-supply details, keyed by
     * creditNoteNumber instead of invoiceNumber.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr-2a-returns-reconcile-details", method = RequestMethod.GET)
    @ResponseBody
    public Paged<GSTR2aReconciledReturnDetails> fetch2AReconcileDetailsReturns(
        @RequestParam("page") Integer page,
        @RequestParam("size") Integer size,
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam("creditNoteNumber") String creditNoteNumber,
        @RequestParam("supplierGstin") String supplierGstin
    ) {
        // A non-numeric company id in the context throws NumberFormatException here, before any
        // parsing or querying.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        // The year depends on the parsed month, so these two lines keep their order.
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        // The repository takes supplierGstin before creditNoteNumber. Paged again gets fixed 0 and
        // 0L, with totals left to the /count endpoint.
        return new Paged<>(
            GSTR2aReconciledReturnDetails.fromComparableTaxSlabDetails(
                gstr2aReturnsRepo.gstr2aReturnsTaxSlabReconcileDetails(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, creditNoteNumber,
                    PageRequest.of(page, size)
                )
            ), 0, 0L, page
        );
    }

    /**
     * Pairs with the returns details list; send the same four filter values to describe the same
     * rows.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr-2a-returns-reconcile-details/count", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> fetch2AReconcileDetailsReturnsCount(
        @RequestParam("filingMonth") String filingMonth,
        @RequestParam("financialYear") String financialYear,
        @RequestParam("creditNoteNumber") String creditNoteNumber,
        @RequestParam("supplierGstin") String supplierGstin
    ) {
        // Resolved the same way as in the list endpoint so both queries use identical keys.
        Long companyId = Long.parseLong(ContextHolder.getClientContext().getCompanyId());
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        // The anonymous HashMap initializer captures these effectively final locals.
        return new HashMap<String, Object>() {{
            // "totalCount" is the repository's count of matching return tax-slab detail rows.
            put("totalCount",
                gstr2aReturnsRepo.gstr2aReturnsTaxSlabReconcileDetailsCount(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, creditNoteNumber
                )
            );
            // "total" keeps only the first element that fromTotal produces from the CrudRepo
            // aggregate, taken through CommonUtils.safeGetFirst.
            put("total", CommonUtils.safeGetFirst(GSTR2aReconciledReturnDetails.fromTotal(
                gstr2aReturnsCrudRepo.gstr2aReturnsTaxSlabReconcileDetailsTotal(
                    companyId, parsedFilingMonth, parsedFilingYear, supplierGstin, creditNoteNumber
                )
            ).iterator()));
        }};
    }
}
