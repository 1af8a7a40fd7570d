/*
 * Imports a GSTR-2A JSON file for one company and filing period, lets users save reconciliation
 * updates, and purges a period. An import parses the file and validates it against the period and
 * the company's tax registration number. It then stages inward supplies, and after them returns,
 * in temporary tables in batches, merges each into the period's rows, and finally stores the raw
 * file with the importing user's name. Updates split rows by whether any supplier identity is
 * present, sending them either to a batch update or to an upsert into a separate missing-records
 * table. Each write method runs in one transaction that rolls back on any exception.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aImports;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2a;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aImportsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aInwardSuppliesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aMissingPurchasesRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aMissingReturnsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.GSTR2aReturnsRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.JsonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.StreamUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GSTR2aService {
    /**
     * Built in init instead of injected, so its date format applies only to this service.
     */
    private ObjectMapper objectMapper;

    @Autowired
    private GSTR2aImportsRepo gstr2AImportsRepo;

    @Autowired
    private GSTR2aInwardSuppliesRepo gstr2AInwardSuppliesRepo;

    @Autowired
    private GSTR2aReturnsRepo gstr2aReturnsRepo;

    @Autowired
    private GSTR2aMissingPurchasesRepo gstr2aMissingPurchasesRepo;

    @Autowired
    private GSTR2aMissingReturnsRepo gstr2aMissingReturnsRepo;

    @Autowired
    private GSTSettingsService gstSettingsService;

    /**
     * Runs after injection and before any business call, so parseAndSave always uses a configured
     * mapper. Dates in the imported JSON are read in day-month-year form.
     */
    @PostConstruct
    public void init() {
        objectMapper = new ObjectMapper();
        objectMapper.setDateFormat(new SimpleDateFormat("dd-MM-yyyy"));
    }

    /**
     * The steps run in a fixed order: validation comes before any write, then invoices and returns
     * are merged, and last the import is recorded. Because the transaction rolls back for any
     * Exception, an exception from any step discards every earlier write of the call.
     */
    @Transactional(rollbackFor = Exception.class)
    public void parseAndSave(File file, String filingMonth, String financialYear, Long companyId) {
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);

        GSTR2a gstr2a = JsonUtils.safeReadValue(objectMapper, file, GSTR2a.class);
        gstr2a.validate(parsedFilingMonth, parsedFilingYear,
                gstSettingsService.getCurrentCompanyGSTSettings().getTaxRegistrationNumber());

        mergeInvoices(companyId, parsedFilingYear, parsedFilingMonth, gstr2a);
        mergeReturns(companyId, parsedFilingYear, parsedFilingMonth, gstr2a);
        // The principal is cast without a check. A principal that is not an AuthenticatableUser
        // throws ClassCastException after the merges have run, and they are then rolled back.
        AuthenticatableUser user = (AuthenticatableUser) SecurityContextHolder.getContext()
                .getAuthentication().getPrincipal();
        // The whole file is read again as bytes and stored with the period and user name, so the
        // import record keeps the exact uploaded content.
        gstr2AImportsRepo.save(new GSTR2aImports(FileUtils.safeReadAllBytes(file.toPath()),
                user.getName(), parsedFilingMonth, parsedFilingYear, companyId));
    }

    /**
     * The temporary table must exist before the batch inserts. mergeFromTempTable runs only after
     * every batch is in, so the merge sees all of the file's supplies for this company, month and
     * year.
     */
    private void mergeInvoices(Long companyId, Integer filingYear, Integer filingMonth, GSTR2a gstr2a) {
        int batchSize = 500;
        gstr2AInwardSuppliesRepo.createTemporaryImportTable();

        // The supplies built from the file are split by StreamUtils.partition into groups of
        // batchSize. Each group, itself a stream, is collected to a list and inserted in one call.
        StreamUtils.partition(GSTR2aInwardSupplies.from(gstr2a, filingMonth,
                filingYear, companyId), batchSize)
                .forEach(supplies -> gstr2AInwardSuppliesRepo.
                        batchInsertInvoices(supplies.collect(Collectors.toList())));
        gstr2AInwardSuppliesRepo.
                mergeFromTempTable(companyId, filingMonth, filingYear);
    }

    /**
     * Follows the same staging order as mergeInvoices but uses the returns repository. It runs
     * after the invoice merge, inside the same transaction.
     */
    private void mergeReturns(Long companyId, Integer filingYear, Integer filingMonth, GSTR2a gstr2a) {
        int batchSize = 500;
        gstr2aReturnsRepo.createTemporaryImportTable();

        StreamUtils.partition(GSTR2aReturns.from(gstr2a, filingMonth,
                filingYear, companyId), batchSize)
                .forEach(supplies -> gstr2aReturnsRepo.
                        batchInsertReturns(supplies.collect(Collectors.toList())));
        gstr2aReturnsRepo.
                mergeFromTempTable(companyId, filingMonth, filingYear);
    }

    /**
     * Rows where both the supplier invoice number and the supplier GSTIN are null or empty are
     * upserted into the missing-purchases table. Rows with either value present update the
     * existing inward supplies. For example, number "" with GSTIN null goes to the upsert, while
     * number "INV1" with GSTIN null goes to the update.
     */
    @Transactional(rollbackFor = Exception.class)
    public void parseAndUpdateInwardSupplies(List<GSTR2aReconcileInvoiceTaxDetails> gstr2aInwardSupplies) {
        final int batchSize = 1000;
        AuthenticatableUser user = (AuthenticatableUser) SecurityContextHolder.getContext()
                .getAuthentication().getPrincipal();
        List<GSTR2aReconcileInvoiceTaxDetails> taxDetailsMissingWithSupplier = new ArrayList<>();
        List<GSTR2aReconcileInvoiceTaxDetails> otherTaxDetails = new ArrayList<>();
        for (GSTR2aReconcileInvoiceTaxDetails details : gstr2aInwardSupplies) {
            if ((details.getSupplierInvoiceNumber() == null || details.getSupplierInvoiceNumber().isEmpty())
                    && (details.getSupplierSupplierGstin() == null || details.getSupplierSupplierGstin().isEmpty())) {
                taxDetailsMissingWithSupplier.add(details);
            } else {
                otherTaxDetails.add(details);
            }
        }
        // Guava Lists.partition makes consecutive sublists of at most 1000, so 2,500 rows give
        // calls of 1000, 1000 and 500, and an empty list makes no call. All updates run before any
        // upsert.
        Lists.partition(otherTaxDetails, batchSize).
                forEach(supplies -> gstr2AInwardSuppliesRepo.batchUpdate(supplies, user.getName()));
        Lists.partition(taxDetailsMissingWithSupplier, batchSize)
                .forEach(supplies -> gstr2aMissingPurchasesRepo.batchUpsert(supplies, user.getName()));
    }

    /**
     * Marks each unpurged import found for the period as purged and saves it. It then deletes the
     * period's rows from the inward supplies, missing purchases, returns and missing returns
     * tables, with one transaction covering all these steps.
     */
    @Transactional(rollbackFor = Exception.class)
    public void purge(String filingMonth, String financialYear, Long companyId) {
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        gstr2AImportsRepo.
                findByCompanyIdAndFilingMonthAndFilingYearAndPurged(companyId, parsedFilingMonth,
                        parsedFilingYear, false).forEach(gstr2aImports -> gstr2AImportsRepo.save(gstr2aImports.purge()));
        gstr2AInwardSuppliesRepo.delete(parsedFilingMonth, parsedFilingYear, companyId);
        gstr2aMissingPurchasesRepo.delete(parsedFilingMonth, parsedFilingYear, companyId);
        gstr2aReturnsRepo.delete(parsedFilingMonth, parsedFilingYear, companyId);
        gstr2aMissingReturnsRepo.delete(parsedFilingMonth, parsedFilingYear, companyId);
    }

    /**
     * Uses the same split as parseAndUpdateInwardSupplies, keyed on the supplier credit-note
     * number instead of the invoice number. Rows with neither it nor a supplier GSTIN go to the
     * missing-returns upsert, and the rest go to the returns batch update, in batches of 1000.
     */
    @Transactional(rollbackFor = Exception.class)
    public void parseAndUpdateInwardReturns(List<GSTR2aReconcileReturnTaxDetails> gstr2aReturns) {
        final int batchSize = 1000;
        AuthenticatableUser user = (AuthenticatableUser) SecurityContextHolder.getContext()
                .getAuthentication().getPrincipal();
        List<GSTR2aReconcileReturnTaxDetails> taxDetailsMissingWithSupplier = new ArrayList<>();
        List<GSTR2aReconcileReturnTaxDetails> otherTaxDetails = new ArrayList<>();
        for (GSTR2aReconcileReturnTaxDetails details : gstr2aReturns) {
            if ((details.getSupplierCreditNoteNumber() == null || details.getSupplierCreditNoteNumber().isEmpty())
                    && (details.getSupplierSupplierGstin() == null || details.getSupplierSupplierGstin().isEmpty())) {
                taxDetailsMissingWithSupplier.add(details);
            } else {
                otherTaxDetails.add(details);
            }
        }
        Lists.partition(otherTaxDetails, batchSize).
                forEach(supplies -> gstr2aReturnsRepo.batchUpdate(supplies, user.getName()));
        Lists.partition(taxDetailsMissingWithSupplier, batchSize)
                .forEach(supplies -> gstr2aMissingReturnsRepo.batchUpsert(supplies, user.getName()));
    }
}
