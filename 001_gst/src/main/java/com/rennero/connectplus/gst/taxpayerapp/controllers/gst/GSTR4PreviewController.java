/*
 * Serves read-only GET endpoints for a GSTR-4 preview of one filing quarter in a financial year.
 * It covers outward supplies, inward supplies from registered and unregistered suppliers, and
 * credit/debit notes from registered and unregistered suppliers. Each handler turns the numeric
 * filingQuarter into a FinancialQuarter and passes it, with the financialYear string and any
 * filters, to one of three injected services that do all the querying. Inward supplies and notes
 * each come as a trio of endpoints: a paged list, a count taking the same filters, and the
 * suppliers for the period. The registered and unregistered versions of a trio call the same
 * service methods and differ only in the enum constant they pass and the JsonView they use.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.GrabCompanySettings;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.Paged;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR4B2BInwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR4CreditDebitNotesService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR4OutwardSuppliesService;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring creates one shared instance of this controller. Its only fields are the three injected
 * services, so handlers keep no per-request state here.
 */
@Controller
public class GSTR4PreviewController extends BaseGSTController {

    /**
     * Used only by the two outward-supply endpoints, which take no paging, search filters or
     * transaction type.
     */
    @Autowired
    GSTR4OutwardSuppliesService gstr4OutwardSuppliesService;

    /**
     * Serves both the registered and the unregistered inward-supply endpoints. The
     * InwardTransactionType argument, B2B or B2B_UR, is the only thing that selects which set is
     * read.
     */
    @Autowired
    GSTR4B2BInwardSuppliesService gstr4B2BInwardSuppliesService;

    /**
     * Serves both the registered and the unregistered note endpoints.
     * InwardCreditDebitNoteType.REGISTERED or UN_REGISTERED picks the set, in the same way the
     * transaction type does for inward supplies.
     */
    @Autowired
    GSTR4CreditDebitNotesService gstr4CreditDebitNotesService;

    /**
     * Returns a Paged result even though the request carries no page or size, so how the page is
     * filled is decided by the service. No JsonView is set, so Jackson writes every serializable
     * property of GSTR4OutwardSupplies rather than a view subset.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/outward-supplies",
            method = RequestMethod.GET)
    @ResponseBody
    public Paged<GSTR4OutwardSupplies> getOutwardSupplies(@RequestParam("filingQuarter")
                                                                  Integer filingQuarter,
                                                          @RequestParam("financialYear")
                                                                  String financialYear) {
        // Both parameters are required by default. Spring rejects a request with a missing or
        // non-integer filingQuarter before this line runs, so parse only ever sees an integer. Any
        // range check on that number happens inside FinancialQuarter.
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        return gstr4OutwardSuppliesService.getOutwardSupplies(quarter, financialYear);
    }

    /**
     * Count companion to the outward list. It takes exactly the same two parameters, so sending
     * the same values to both endpoints describes the same period. The JSON keys are whatever the
     * service puts into the returned map.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/outward-supplies/count",
            method = RequestMethod.GET)
    @ResponseBody
    public HashMap<String, Object> fetchOutwardSupplyCount(@RequestParam("filingQuarter")
                                                                   Integer filingQuarter,
                                                           @RequestParam("financialYear")
                                                                   String financialYear) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        return gstr4OutwardSuppliesService.getOutwardSupplyCount(quarter, financialYear);
    }

    /**
     * Paged list of inward supplies from registered suppliers, serialized with the registered
     * inward view. page and size are required here, unlike on the outward list. invoiceNumber,
     * supplierName and supplierGstin are optional: each arrives as null when absent and is passed
     * on unchanged.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/b2b-inward-supplies",
            method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4B2BRegInwardSupplies.class)
    @GrabCompanySettings
    public Paged<GSTR4B2BInwardSupplies> getB2BInwardSupplies(@RequestParam("page") Integer page,
                                                              @RequestParam("size") Integer size,
                                                              @RequestParam("filingQuarter")
                                                                      Integer filingQuarter,
                                                              @RequestParam("financialYear")
                                                                      String financialYear,
                                                              @RequestParam(value = "invoiceNumber", required = false)
                                                                      String invoiceNumber,
                                                              @RequestParam(value = "supplierName", required = false)
                                                                      String supplierName,
                                                              @RequestParam(value = "supplierGstin", required = false)
                                                                      String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // The filters go in the order invoiceNumber, supplierName, supplierGstin. The count method
        // further down takes them as supplierGstin, supplierName, invoiceNumber. All three are
        // Strings, so the compiler will not catch a swap; match each call to its own signature.
        return gstr4B2BInwardSuppliesService.getPagedInwardSupplies(page, size, quarter, financialYear,
                invoiceNumber, supplierName, supplierGstin, InwardTransactionType.B2B);
    }

    @RequestMapping(value = "/company/{companyId}/preview/gstr4/b2b-inward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4B2BRegInwardSupplies.class)
    public HashMap<String, Object> fetchB2BInwardSupplyCount(@RequestParam("filingQuarter") Integer filingQuarter,
                                                            @RequestParam("financialYear") String financialYear,
                                                            @RequestParam(value = "invoiceNumber", required = false)
                                                                    String invoiceNumber,
                                                            @RequestParam(value = "supplierName", required = false)
                                                                    String supplierName,
                                                            @RequestParam(value = "supplierGstin", required = false)
                                                                    String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // Filters here run supplierGstin first and invoiceNumber last, the reverse of the paged
        // call above.
        return gstr4B2BInwardSuppliesService.getInwardSuppliesCount(quarter, financialYear, supplierGstin, supplierName,
                invoiceNumber, InwardTransactionType.B2B);
    }

    /**
     * Returns the trading parties behind registered inward supplies for the period, with no paging
     * or filters. The output is limited to CustomerInvoicesView rather than the inward-supply
     * view.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/b2b-inward-supplies/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<TradingParty> fetchB2BInwardSupplySuppliers(@RequestParam("financialYear") String financialYear,
                                                            @RequestParam("filingQuarter") Integer filingQuarter) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // This service method takes financialYear before the quarter, unlike the paged and count
        // methods, which take the quarter first.
        return gstr4B2BInwardSuppliesService.getSuppliers(financialYear, quarter, InwardTransactionType.B2B);
    }

    /**
     * Mirrors the registered inward list but reads B2B_UR records. It serializes them with the
     * unregistered view, so the JSON fields can differ from the registered list even though both
     * return GSTR4B2BInwardSupplies.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-inward-supplies",
            method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4B2BUnregInwardSupplies.class)
    @GrabCompanySettings
    public Paged<GSTR4B2BInwardSupplies> getUnregInwardSupplies(@RequestParam("page") Integer page,
                                                                @RequestParam("size") Integer size,
                                                                @RequestParam("filingQuarter")
                                                                        Integer filingQuarter,
                                                                @RequestParam("financialYear")
                                                                        String financialYear,
                                                                @RequestParam(value = "invoiceNumber", required = false)
                                                                        String invoiceNumber,
                                                                @RequestParam(value = "supplierName", required = false)
                                                                        String supplierName,
                                                                @RequestParam(value = "supplierGstin", required = false)
                                                                        String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // B2B_UR is the only argument that differs from the registered paged call.
        return gstr4B2BInwardSuppliesService.getPagedInwardSupplies(page, size, quarter, financialYear,
                invoiceNumber, supplierName, supplierGstin, InwardTransactionType.B2B_UR);
    }

    /**
     * Count for the unregistered set. It uses the same filter names as the unregistered list, so
     * the same query string can be sent to both.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-inward-supplies/count", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4B2BUnregInwardSupplies.class)
    public HashMap<String, Object> fetchUnregInwardSupplyCount(@RequestParam("filingQuarter") Integer filingQuarter,
                                                               @RequestParam("financialYear") String financialYear,
                                                               @RequestParam(value = "invoiceNumber", required = false)
                                                                       String invoiceNumber,
                                                               @RequestParam(value = "supplierName", required = false)
                                                                       String supplierName,
                                                               @RequestParam(value = "supplierGstin", required = false)
                                                                       String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // Same reversed filter order as the registered count, with B2B_UR as the type.
        return gstr4B2BInwardSuppliesService.getInwardSuppliesCount(quarter, financialYear, supplierGstin, supplierName,
                invoiceNumber, InwardTransactionType.B2B_UR);
    }

    /**
     * Suppliers for unregistered inward supplies. It shares CustomerInvoicesView with the
     * registered suppliers endpoint, so both return the same shape.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-inward-supplies/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerInvoicesView.class)
    public List<TradingParty> fetchUnregInwardSupplySuppliers(@RequestParam("financialYear") String financialYear,
                                                              @RequestParam("filingQuarter") Integer filingQuarter) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // Type B2B_UR; financialYear again comes before the quarter.
        return gstr4B2BInwardSuppliesService.getSuppliers(financialYear, quarter, InwardTransactionType.B2B_UR);
    }

    /**
     * Paged list of registered credit/debit notes. The number filter here is creditNoteNumber
     * rather than invoiceNumber, so callers must use that parameter name. Output is limited to the
     * registered note view.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/reg-credit-debit-notes",
            method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4RegCreditDebitNoteView.class)
    @GrabCompanySettings
    public Paged<GSTR4CreditDebitNotes> getRegCreditDebitNotes(@RequestParam("page") Integer page,
                                                               @RequestParam("size") Integer size,
                                                               @RequestParam("filingQuarter")
                                                                       Integer filingQuarter,
                                                               @RequestParam("financialYear")
                                                                       String financialYear,
                                                               @RequestParam(value = "creditNoteNumber", required = false)
                                                                       String creditNoteNumber,
                                                               @RequestParam(value = "supplierName", required = false)
                                                                       String supplierName,
                                                               @RequestParam(value = "supplierGstin", required = false)
                                                                       String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // The filters go in the order creditNoteNumber, supplierName, supplierGstin. The note
        // count method takes them in the reverse order.
        return gstr4CreditDebitNotesService.getPagedCreditDebitNotes(page, size, quarter, financialYear,
                creditNoteNumber, supplierName, supplierGstin, InwardCreditDebitNoteType.REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/gstr4/reg-credit-debit-notes/count", method = RequestMethod.GET)
    @ResponseBody
    public HashMap<String, Object> fetchRegCreditDebitNotesCount(@RequestParam("filingQuarter") Integer filingQuarter,
                                                                 @RequestParam("financialYear") String financialYear,
                                                                 @RequestParam(value = "creditNoteNumber", required = false)
                                                                         String creditNoteNumber,
                                                                 @RequestParam(value = "supplierName", required = false)
                                                                         String supplierName,
                                                                 @RequestParam(value = "supplierGstin", required = false)
                                                                         String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // The reversed filter order starts with supplierGstin and ends with creditNoteNumber.
        return gstr4CreditDebitNotesService.getCreditDebitNotesCount(quarter, financialYear, supplierGstin,
                supplierName, creditNoteNumber, InwardCreditDebitNoteType.REGISTERED);
    }

    /**
     * Suppliers behind registered notes. They are written with CustomerCreditNotesView rather than
     * the invoices view used by the inward-supply suppliers endpoints.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/reg-credit-debit-notes/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<TradingParty> fetchRegCreditDebitNotesSuppliers(@RequestParam("financialYear") String financialYear,
                                                                @RequestParam("filingQuarter") Integer filingQuarter) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // REGISTERED picks the note set; financialYear comes before the quarter, as with the
        // inward-supply suppliers lookup.
        return gstr4CreditDebitNotesService.getSuppliers(financialYear, quarter, InwardCreditDebitNoteType.REGISTERED);
    }

    /**
     * Unregistered counterpart of the registered note list, serialized with the unregistered note
     * view so its fields can differ from the registered notes.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-credit-debit-notes",
            method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR4UnregCreditDebitNoteView.class)
    @GrabCompanySettings
    public Paged<GSTR4CreditDebitNotes> getUnregCreditDebitNotes(@RequestParam("page") Integer page,
                                                                 @RequestParam("size") Integer size,
                                                                 @RequestParam("filingQuarter")
                                                                         Integer filingQuarter,
                                                                 @RequestParam("financialYear")
                                                                         String financialYear,
                                                                 @RequestParam(value = "creditNoteNumber", required = false)
                                                                         String creditNoteNumber,
                                                                 @RequestParam(value = "supplierName", required = false)
                                                                         String supplierName,
                                                                 @RequestParam(value = "supplierGstin", required = false)
                                                                         String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // UN_REGISTERED is the only argument that differs from the registered paged note call.
        return gstr4CreditDebitNotesService.getPagedCreditDebitNotes(page, size, quarter, financialYear,
                creditNoteNumber, supplierName, supplierGstin, InwardCreditDebitNoteType.UN_REGISTERED);
    }

    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-credit-debit-notes/count", method = RequestMethod.GET)
    @ResponseBody
    public HashMap<String, Object> fetchUnregCreditDebitNotesCount(@RequestParam("filingQuarter") Integer filingQuarter,
                                                                   @RequestParam("financialYear") String financialYear,
                                                                   @RequestParam(value = "creditNoteNumber", required = false)
                                                                           String creditNoteNumber,
                                                                   @RequestParam(value = "supplierName", required = false)
                                                                           String supplierName,
                                                                   @RequestParam(value = "supplierGstin", required = false)
                                                                           String supplierGstin) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // Same reversed filter order as the registered note count, with UN_REGISTERED as the type.
        return gstr4CreditDebitNotesService.getCreditDebitNotesCount(quarter, financialYear, supplierGstin,
                supplierName, creditNoteNumber, InwardCreditDebitNoteType.UN_REGISTERED);
    }

    /**
     * Suppliers behind unregistered notes, shaped by the same credit-note view as the registered
     * suppliers.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr4/unreg-credit-debit-notes/suppliers", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CustomerCreditNotesView.class)
    public List<TradingParty> fetchUnregCreditDebitNotesSuppliers(@RequestParam("financialYear") String financialYear,
                                                                  @RequestParam("filingQuarter") Integer filingQuarter) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // UN_REGISTERED with financialYear ahead of the quarter.
        return gstr4CreditDebitNotesService.getSuppliers(financialYear, quarter, InwardCreditDebitNoteType.UN_REGISTERED);
    }
}
