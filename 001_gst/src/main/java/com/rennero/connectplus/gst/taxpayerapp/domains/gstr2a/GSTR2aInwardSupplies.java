/*
 * JPA entity with one row per invoice line item from a parsed GSTR2a return. Each row repeats its
 * invoice's fields and holds that item's own tax amounts, plus reconciliation fields and an
 * optional eager link to the supplier master. from flattens the parsed return into a lazy stream
 * of these rows, skipping suppliers that are not filed. The two seven-argument constructors and
 * fromTotal build summary rows instead. In these, invoiceNumber holds a count as text such as "12
 * rows", the amount fields hold sums, and every other field is null.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerSupplierMaster;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2a;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aInvoiceSupplier;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aLineItemDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.InvoiceTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "gst_2a_inv_wise_pur_dtl")
@Getter
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "invoiceNumber", "invoiceDate", "invoiceValue",
        "placeOfSupply", "gstTaxPercentage", "taxableValue", "cessAmount", "cgstAmount", "sgstAmount", "igstAmount",
        "supplierGstin", "reverseCharge", "invoiceType", "filingMonth", "filingYear", "companyId", "invoiceInternalId",
        "action", "reconciledBy", "reconciledOn", "customerSupplierMaster", "itemNumber", "reconciliationChecksum", "gstin"})))
public class GSTR2aInwardSupplies {

    // Null in rows built by from and in every summary row.
    @Id
    @Column(name = "id", columnDefinition = "serial")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    @JsonProperty("id")
    private Long id;

    @Column(name = "invoice_number")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private String invoiceNumber;

    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Date invoiceDate;

    // Invoice-level total, copied onto each item row of the same invoice, whereas the taxable and
    // tax amounts below come from the single item.
    @Column(name = "invoice_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal invoiceValue;

    // from asks CommonUtils.nullSafe to parse the source text with Integer.parseInt and passes -1
    // as the fallback value.
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Integer placeOfSupply;

    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal gstTaxPercentage;

    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal taxableValue;

    @Column(name = "cess_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal cessAmount;

    @Column(name = "cgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal sgstAmount;

    @Column(name = "igst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private BigDecimal igstAmount;

    // Also half of the key for the customerSupplierMaster join below, so changing it changes which
    // supplier name is shown.
    @Column(name = "supplier_gstin")
    @NotNull
    @CheckGSTIN
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private String supplierGstin;

    // Not a column; the name comes from the joined master through CommonUtils.nullSafe, so a
    // master left null by NotFound IGNORE does not fail here.
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    public String getSupplierName() {
        return CommonUtils.nullSafe(customerSupplierMaster, CustomerSupplierMaster::getName);
    }

    @Column(name = "reverse_charge")
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Boolean reverseCharge;

    @Column(name = "invoice_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = InvoiceTypeSerializer.class)
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private InvoiceType invoiceType;

    // from takes the period and company from its own arguments, not from the parsed return.
    @Column(name = "filing_month")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Integer filingMonth;

    @Column(name = "filing_year")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Integer filingYear;

    @Column(name = "company_id")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Long companyId;

    // This and the next three reconciliation fields are null in every row that from, the
    // constructors or fromTotal build; nothing here sets them.
    @Column(name = "invoice_internal_id")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Long invoiceInternalId;

    @Column(name = "reconciliation_action")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    @Enumerated(EnumType.STRING)
    private ReconciliationAction action;

    @Column(name = "reconciled_by")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private String reconciledBy;

    @Column(name = "reconciled_on")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Timestamp reconciledOn;

    // Reuses the company_id and supplier_gstin columns that the plain fields already map, so it is
    // marked not insertable or updatable. EAGER loads the master with each row, and NotFound
    // IGNORE gives null instead of an error when no master matches.
    @JoinColumns({
            @JoinColumn(name = "company_id", referencedColumnName = "company_id", insertable = false, updatable = false),
            @JoinColumn(name = "supplier_gstin", referencedColumnName = "gstin", insertable = false, updatable = false)
    })
    @OneToOne(fetch = FetchType.EAGER, optional = true)
    @NotFound(action = NotFoundAction.IGNORE)
    public CustomerSupplierMaster customerSupplierMaster;

    // from copies this from each item, so the rows of one invoice share the invoice fields and
    // differ by this value.
    @Column(name = "item_number")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private Long itemNumber;

    // Taken from the invoice, so every item row of one invoice carries the same checksum.
    @Column(name = "reconciliation_checksum")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private String reconciliationChecksum;

    // GSTIN of the return itself (gstr2a.getGstin in from), not the supplier's GSTIN.
    @Column(name = "gstin")
    @JsonView(Views.GSTR2aB2BInwardSupplies.class)
    private String gstin;

    // Walks supplier, then invoice, then item, and builds one entity per item; the two flatMap(s
    // -> s) calls flatten the nested streams. Only suppliers whose filed() is true are kept. For
    // example, 2 filed suppliers with 3 invoices of 2 items each give 12 entities. Id and the five
    // reconciliation arguments, ending with customerSupplierMaster, are null. The stream is lazy,
    // so parsing errors surface only when it is consumed.
    public static Stream<GSTR2aInwardSupplies> from(GSTR2a gstr2a, Integer filingMonth, Integer filingYear, Long companyId) {
        return gstr2a.getInvoiceSuppliers().stream()
                .filter(GSTR2aInvoiceSupplier::filed)
                .map(supplier -> supplier.getInvoices().stream()
                        .map(invoice -> invoice.getItems().stream()
                                .map(item -> {
                                    GSTR2aLineItemDetails itemDetails = item.getItemDetails();
                                    // InvoiceType.valueOf throws when the invoice's type string
                                    // names no constant, and Integer.parseInt throws on
                                    // non-numeric place-of-supply text; either exception ends
                                    // consumption of the whole stream.
                                    return new GSTR2aInwardSupplies(
                                            null, invoice.getInvoiceNumber(), invoice.getInvoiceDate(),
                                            invoice.getInvoiceValue(),
                                            CommonUtils.nullSafe(invoice.getPlaceOfSupply(), Integer::parseInt, -1),
                                            itemDetails.getTaxRate(), itemDetails.getTaxableValue(),
                                            itemDetails.getCess(), itemDetails.getCgst(),
                                            itemDetails.getSgst(), itemDetails.getIgst(),
                                            supplier.getGstin(),
                                            invoice.getReverseCharge(), InvoiceType.valueOf(invoice.getInvoiceType()),
                                            filingMonth, filingYear, companyId,
                                            null, null, null, null, null,
                                            item.getItemNumber(),
                                            invoice.getReconciliationChecksum(),
                                            gstr2a.getGstin());
                                }))
                        .flatMap(s -> s))
                .flatMap(s -> s);
    }

    // The Integer is unboxed and widened to long for the Long overload, so recordCount must be
    // non-null here.
    public GSTR2aInwardSupplies(Integer recordCount, BigDecimal invoiceValue,
                                BigDecimal taxableValue, BigDecimal cessAmount,
                                BigDecimal cgstAmount, BigDecimal sgstAmount,
                                BigDecimal igstAmount) {
        this(new Long(recordCount), invoiceValue, taxableValue, cessAmount, cgstAmount, sgstAmount, igstAmount);
    }

    // Summary row: the count becomes text in invoiceNumber, so 42 gives "42 rows". The six amounts
    // are stored as given and every other field stays null.
    public GSTR2aInwardSupplies(Long recordCount, BigDecimal invoiceValue,
                                BigDecimal taxableValue, BigDecimal cessAmount,
                                BigDecimal cgstAmount, BigDecimal sgstAmount,
                                BigDecimal igstAmount) {
        this.invoiceNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.invoiceValue = invoiceValue;
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    // Each Object[] must hold at least seven values in this order: count, invoice value, taxable
    // value, cess, CGST, SGST, IGST. Each value is converted with the DbUtils safe helpers and
    // placed into the full constructor, and the other fourteen fields are null. For example, {5,
    // 1000, 800, 0, 72, 72, 0} gives "5 rows", invoiceValue 1000, taxableValue 800, cess 0, CGST
    // 72, SGST 72 and IGST 0. Output order follows input order.
    public static List<GSTR2aInwardSupplies> fromTotal(List<Object[]> allTotals) {
        return allTotals.stream()
                .map(totals -> {
                    String invoiceCount = CommonUtils.nullSafe(DbUtils.safeLong(totals[0]), count -> String.format("%d rows", count));
                    return new GSTR2aInwardSupplies(null, invoiceCount, null, DbUtils.safeBigDecimal(totals[1]), null, null,
                            DbUtils.safeBigDecimal(totals[2]), DbUtils.safeBigDecimal(totals[3]), DbUtils.safeBigDecimal(totals[4]),
                            DbUtils.safeBigDecimal(totals[5]), DbUtils.safeBigDecimal(totals[6]),
                            null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null);
                })
                .collect(Collectors.toList());
    }
}
