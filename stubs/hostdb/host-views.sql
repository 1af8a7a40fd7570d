-- Stand-in for the host POS product's database views: NOT the real thing. The POS product
-- provides these objects (mostly views) in its own database; here each is a plain PostgreSQL
-- table with the columns the app reads, taken from the JPA mappings and native queries of the
-- app (T/ = taxpayerapp package), so the app can run against a local database filled with test
-- rows. Keys follow the entities' @Id/@IdClass; where a key column is mapped with the code's
-- NullableIntegerType/NullableStringType (the view gives NULL there), the key is UNIQUE instead
-- of PRIMARY KEY so that NULL is allowed. Safe to run again.

-- Users and their companies (T/domains/BaseUser, User, CloudUser).
CREATE TABLE IF NOT EXISTS view_gst_user_details (
    user_id   bigint,
    user_name varchar,
    password  varchar,
    role_id   varchar,
    role_name varchar,
    is_active boolean,
    salt      varchar,
    PRIMARY KEY (user_id)
);

-- Join table of BaseUser.companies.
CREATE TABLE IF NOT EXISTS view_gst_user_company (
    user_id    bigint,
    company_id bigint,
    PRIMARY KEY (user_id, company_id)
);

-- T/domains/Company.
CREATE TABLE IF NOT EXISTS view_tfa_company_hdr (
    company_id   bigint,
    company_name varchar,
    country_code integer,
    country_name varchar,
    PRIMARY KEY (company_id)
);

-- T/domains/CompanyDetails; db_name is read by T/discovery/POSDiscoverer and HQAppDiscoverer.
CREATE TABLE IF NOT EXISTS view_tfa_company_dtl (
    company_id     bigint,
    financial_year varchar,
    db_name        varchar,
    PRIMARY KEY (company_id, financial_year)
);

-- Tenant lookup of T/discovery/CloudAppDiscoverer (multi-tenant cloud products).
CREATE TABLE IF NOT EXISTS tenant_info (
    tenant_domain_name varchar,
    tenant_db_url      varchar,
    PRIMARY KEY (tenant_domain_name)
);

-- Scheduler status, read only (T/domains/TrueBooksSchedulerAudit).
CREATE TABLE IF NOT EXISTS tfa_scheduler_audit (
    aud_id         bigint,
    last_sync_date timestamp,
    status         varchar,
    PRIMARY KEY (aud_id)
);

-- Issue log rows written by T/repo/IssueLogRepo into the host's table.
CREATE TABLE IF NOT EXISTS post_to_crm (
    ptc_purpose   varchar,
    ptc_meta_data varchar,
    ptc_remarks   varchar,
    ptc_status    varchar,
    ptc_datetime  timestamp
);

-- Last change time of each purchase / purchase return (native queries in T/repo/gstr2a).
CREATE TABLE IF NOT EXISTS view_gst_pur_updates (
    company_id          bigint,
    invoice_internal_id bigint,
    last_updated_at     timestamp
);

CREATE TABLE IF NOT EXISTS view_gst_credit_notes_updates (
    company_id         bigint,
    return_internal_id bigint,
    last_updated_at    timestamp
);

-- ewaybill/domains/EwayDetail.java
CREATE TABLE IF NOT EXISTS view_eway_contract_dtl (
    dispatch_id      integer,
    bill_no          integer,
    transaction_type varchar,
    item_no          integer,
    product_name     varchar,
    product_desc     varchar,
    hsn_code         varchar,
    quantity         integer,
    qty_unit         varchar,
    taxable_amount   numeric,
    sgst_rate        numeric,
    cgst_rate        numeric,
    igst_rate        numeric,
    cess_rate        numeric,
    cess_non_advol   numeric,
    company_id       bigint,
    PRIMARY KEY (dispatch_id, bill_no, transaction_type, item_no, company_id)
);

-- ewaybill/domains/EwayHeader.java
CREATE TABLE IF NOT EXISTS view_eway_contract_hdr (
    dispatch_id            integer,
    bill_no                integer,
    user_gstin             varchar,
    supply_type            varchar,
    sub_supply_type        integer,
    doc_type               varchar,
    doc_no                 varchar,
    doc_date               timestamp,
    trans_type             integer,
    from_gstin             varchar,
    from_trd_name          varchar,
    from_addr1             varchar,
    from_addr2             varchar,
    from_place             varchar,
    from_pincode           varchar,
    from_state_code        integer,
    actual_from_state_code integer,
    to_gstin               varchar,
    to_trd_name            varchar,
    to_addr1               varchar,
    to_addr2               varchar,
    to_place               varchar,
    to_pincode             varchar,
    to_state_code          integer,
    actual_to_state_code   integer,
    total_value            numeric,
    cgst_value             numeric,
    sgst_value             numeric,
    igst_value             numeric,
    cess_value             numeric,
    tot_non_advol_value    numeric,
    other_value            numeric,
    trans_mode             integer,
    trans_distance         integer,
    transporter_name       varchar,
    transporter_id         varchar,
    trans_doc_no           varchar,
    trans_doc_date         timestamp,
    vehicle_no             varchar,
    vehicle_type           varchar,
    tot_inv_value          numeric,
    main_hsn_code          varchar,
    company_id             bigint,
    transaction_type       varchar,
    PRIMARY KEY (dispatch_id, bill_no, company_id, transaction_type)
);

-- T/domains/gstr1/GSTR1Summary.java
CREATE TABLE IF NOT EXISTS view_gst_1_summary (
    taxable_value numeric,
    tax_amount    numeric,
    invoice_count bigint,
    invoice_month integer,
    invoice_year  integer,
    company_id    bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- T/domains/gstr2/GSTR2Summary.java
CREATE TABLE IF NOT EXISTS view_gst_2_summary (
    taxable_value numeric,
    tax_amount    numeric,
    invoice_count bigint,
    invoice_month integer,
    invoice_year  integer,
    company_id    bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bInterStateOutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_3b_inter_st_outward (
    interstate_outward_supply_type varchar,
    place_of_supply                integer,
    total_taxable_value            numeric,
    integrated_tax                 numeric,
    invoice_month                  integer,
    invoice_year                   integer,
    company_id                     bigint,
    UNIQUE (interstate_outward_supply_type, place_of_supply, invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bInwardExempted.java
CREATE TABLE IF NOT EXISTS view_gst_3b_inward_exempted (
    inward_exempted_type varchar,
    inter_state_supplies numeric,
    intra_state_supplies numeric,
    invoice_month        integer,
    invoice_year         integer,
    company_id           bigint,
    PRIMARY KEY (inward_exempted_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bInwardTaxables.java
CREATE TABLE IF NOT EXISTS view_gst_3b_inward_taxable (
    inward_taxable_type varchar,
    integrated_tax      numeric,
    central_tax         numeric,
    state_tax           numeric,
    cess                numeric,
    invoice_month       integer,
    invoice_year        integer,
    company_id          bigint,
    PRIMARY KEY (inward_taxable_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bOutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_3b_outward_supplies (
    outward_supply_type varchar,
    total_taxable_value numeric,
    integrated_tax      numeric,
    central_tax         numeric,
    state_tax           numeric,
    cess                numeric,
    invoice_month       integer,
    invoice_year        integer,
    company_id          bigint,
    PRIMARY KEY (outward_supply_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bPaymentOfTax.java
CREATE TABLE IF NOT EXISTS view_gst_3b_payment_of_tax (
    tax_type                    varchar,
    tax_payable                 numeric,
    integrated_tax_paid_via_itc numeric,
    central_tax_paid_via_itc    numeric,
    state_tax_paid_via_itc      numeric,
    cess_paid_via_itc           numeric,
    tax_paid_via_tds_tcs        numeric,
    tax_cess_paid_via_cash      numeric,
    interest                    numeric,
    late_fee                    numeric,
    invoice_month               integer,
    invoice_year                integer,
    company_id                  bigint,
    PRIMARY KEY (tax_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bSummary.java
CREATE TABLE IF NOT EXISTS view_gst_3b_summary (
    tax_collected   numeric,
    tax_paid        numeric,
    net_tax_payable numeric,
    invoice_month   integer,
    invoice_year    integer,
    company_id      bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- T/domains/gst3b/GSTR3bTcsTdsCredit.java
CREATE TABLE IF NOT EXISTS view_gst_3b_tcs_tds_credit (
    credit_type    varchar,
    integrated_tax numeric,
    central_tax    numeric,
    state_tax      numeric,
    invoice_month  integer,
    invoice_year   integer,
    company_id     bigint,
    PRIMARY KEY (credit_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/AdvanceAdjusted.java
CREATE TABLE IF NOT EXISTS view_gst_advance_adjusted (
    place_of_supply        integer,
    gst_tax_percentage     numeric,
    adjusted_taxable_value numeric,
    cess_amount            numeric,
    cgst_amount            numeric,
    sgst_amount            numeric,
    igst_amount            numeric,
    applicable_tax_rate    numeric,
    invoice_month          integer,
    invoice_year           integer,
    company_id             bigint,
    UNIQUE (place_of_supply, gst_tax_percentage, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/AdvanceReceived.java
CREATE TABLE IF NOT EXISTS view_gst_advance_received (
    place_of_supply        integer,
    gst_tax_percentage     numeric,
    received_taxable_value numeric,
    cess_amount            numeric,
    cgst_amount            numeric,
    sgst_amount            numeric,
    igst_amount            numeric,
    applicable_tax_rate    numeric,
    invoice_month          integer,
    invoice_year           integer,
    company_id             bigint,
    UNIQUE (place_of_supply, gst_tax_percentage, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/B2CSOutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_b2cs_sale_details (
    delivery_type       varchar,
    place_of_supply     integer,
    gst_tax_percentage  numeric,
    taxable_value       numeric,
    cess_amount         numeric,
    ecommerce_gstin     varchar,
    cgst_amount         numeric,
    sgst_amount         numeric,
    igst_amount         numeric,
    applicable_tax_rate numeric,
    invoice_month       integer,
    invoice_year        integer,
    company_id          bigint,
    UNIQUE (delivery_type, place_of_supply, gst_tax_percentage, ecommerce_gstin, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/OutwardCreditDebitNotes.java
CREATE TABLE IF NOT EXISTS view_gst_credit_notes (
    credit_note_number   varchar,
    credit_note_date     timestamp,
    invoice_number       varchar,
    invoice_date         timestamp,
    customer_gstin       varchar,
    customer_name        varchar,
    document_type        varchar,
    reason_code          varchar,
    return_amount        numeric,
    gst_tax_percentage   numeric,
    return_taxable_value numeric,
    cess_amount          numeric,
    cgst_amount          numeric,
    sgst_amount          numeric,
    igst_amount          numeric,
    credit_note_type     varchar,
    place_of_supply      integer,
    pre_gst              boolean,
    applicable_tax_rate  numeric,
    invoice_month        integer,
    invoice_year         integer,
    company_id           bigint,
    PRIMARY KEY (credit_note_number, document_type, gst_tax_percentage, invoice_month, invoice_year, company_id)
);

-- T/domains/CustomerDetails.java
CREATE TABLE IF NOT EXISTS view_gst_customer_details (
    order_no        varchar,
    skew_code       varchar,
    customer_id     varchar,
    product_version varchar,
    PRIMARY KEY (order_no, skew_code, customer_id, product_version)
);

-- T/domains/gstr1/DocumentIssued.java
CREATE TABLE IF NOT EXISTS view_gst_document_issued (
    doc_issue_type      integer,
    from_serial_no      varchar,
    to_serial_no        varchar,
    total_invoices      integer,
    cancelled_invoices  integer,
    net_issued_invoices integer,
    invoice_month       integer,
    invoice_year        integer,
    company_id          bigint,
    PRIMARY KEY (doc_issue_type, from_serial_no, to_serial_no, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr2/B2BUnregInwardSupplies.java; invoice_internal_id and sl_no from the native queries in T/repo/gstr2a.
CREATE TABLE IF NOT EXISTS view_gst_inv_wise_pur_dtl (
    invoice_number          varchar,
    invoice_date            timestamp,
    invoice_value           numeric,
    place_of_supply         integer,
    supply_type             varchar,
    gst_tax_percentage      numeric,
    taxable_value           numeric,
    cess_amount_paid        numeric,
    cgst_amount_paid        numeric,
    sgst_amount_paid        numeric,
    igst_amount_paid        numeric,
    supplier_gstin          varchar,
    reverse_charge          boolean,
    invoice_type            varchar,
    supplier_name           varchar,
    sgst_percentage         numeric,
    cgst_percentage         numeric,
    igst_percentage         numeric,
    trans_type              integer,
    eligibility_for_itc     varchar,
    availed_itc_igst_amount numeric,
    availed_itc_cgst_amount numeric,
    availed_itc_sgst_amount numeric,
    availed_itc_cess_amount numeric,
    import_port_code        varchar,
    import_document_type    varchar,
    invoice_month           integer,
    invoice_year            integer,
    company_id              bigint,
    last_updated_at         timestamp,
    invoice_internal_id     bigint,
    sl_no                   integer,
    UNIQUE (invoice_number, gst_tax_percentage, supplier_gstin, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/B2BExportB2CLOutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_inv_wise_sale_dtl (
    invoice_number          varchar,
    invoice_date            timestamp,
    invoice_value           numeric,
    place_of_supply         integer,
    gst_tax_percentage      numeric,
    taxable_value           numeric,
    cess_amount             numeric,
    ecommerce_gstin         varchar,
    cgst_amount             numeric,
    sgst_amount             numeric,
    igst_amount             numeric,
    uin                     varchar,
    shipping_bill_port_code varchar,
    shipping_bill_no        varchar,
    shipping_bill_date      timestamp,
    customer_gstin          varchar,
    reverse_charge          boolean,
    invoice_type            varchar,
    customer_name           varchar,
    sgst_percentage         numeric,
    cgst_percentage         numeric,
    igst_percentage         numeric,
    export_type             varchar,
    trans_type              integer,
    applicable_tax_rate     numeric,
    invoice_month           integer,
    invoice_year            integer,
    company_id              bigint,
    PRIMARY KEY (invoice_number, gst_tax_percentage, invoice_month, invoice_year, company_id)
);

-- T/domains/CustomerSupplierMaster.java
CREATE TABLE IF NOT EXISTS view_gst_ledger_master (
    gstin       varchar,
    ledger_name varchar,
    company_id  bigint,
    PRIMARY KEY (gstin, company_id)
);

-- T/domains/gstr2/NilRatedInwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_nil_rated_purchase (
    supply_type        varchar,
    composition_amount numeric,
    nil_rated_amount   numeric,
    exempted_amount    numeric,
    non_gst_amount     numeric,
    invoice_month      integer,
    invoice_year       integer,
    company_id         bigint,
    PRIMARY KEY (supply_type, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr1/NilRatedOutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gst_nil_rated_sales (
    supply_type      varchar,
    nil_rated_amount numeric,
    exempted_amount  numeric,
    non_gst_amount   numeric,
    invoice_month    integer,
    invoice_year     integer,
    company_id       bigint,
    PRIMARY KEY (supply_type, invoice_month, invoice_year, company_id)
);

-- T/domains/GSTSettingsView.java
CREATE TABLE IF NOT EXISTS view_gst_settings (
    company_id              bigint,
    tax_registration_number varchar,
    reporting_period        varchar,
    state_code              integer,
    registration_type       varchar,
    PRIMARY KEY (company_id)
);

-- T/domains/gstr1/OutwardSuppliesHSNDetails.java
CREATE TABLE IF NOT EXISTS view_gstr1_hsn_sac_summary (
    hsn_sac_code           varchar,
    item_name              varchar,
    unit_of_measure        varchar,
    total_quantity         numeric,
    total_value            numeric,
    taxable_value          numeric,
    igst_amount            numeric,
    cgst_amount            numeric,
    sgst_amount            numeric,
    cess_amount            numeric,
    invoice_month          integer,
    invoice_year           integer,
    company_id             bigint,
    nil_or_exempted_amount numeric,
    PRIMARY KEY (hsn_sac_code, item_name, unit_of_measure, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr2/InwardCreditDebitNotes.java; return_internal_id and sl_no from the native queries in T/repo/gstr2a.
CREATE TABLE IF NOT EXISTS view_gstr2_credit_notes (
    credit_note_number      varchar,
    credit_note_date        timestamp,
    invoice_number          varchar,
    invoice_date            timestamp,
    supplier_gstin          varchar,
    supplier_name           varchar,
    document_type           varchar,
    reason_code             varchar,
    return_amount           numeric,
    gst_tax_percentage      numeric,
    return_taxable_value    numeric,
    cess_amount_paid        numeric,
    cgst_amount_paid        numeric,
    sgst_amount_paid        numeric,
    igst_amount_paid        numeric,
    trans_type              integer,
    place_of_supply         integer,
    supply_type             varchar,
    pre_gst                 boolean,
    eligibility_for_itc     varchar,
    availed_itc_igst_amount numeric,
    availed_itc_cgst_amount numeric,
    availed_itc_sgst_amount numeric,
    availed_itc_cess_amount numeric,
    return_month            integer,
    return_year             integer,
    company_id              bigint,
    last_updated_at         timestamp,
    return_internal_id      bigint,
    sl_no                   integer,
    PRIMARY KEY (credit_note_number, supplier_gstin, gst_tax_percentage, return_month, return_year, company_id)
);

-- T/domains/gstr2/InwardSuppliesHSNDetails.java
CREATE TABLE IF NOT EXISTS view_gstr2_hsn_sac_summary (
    hsn_sac_code           varchar,
    item_name              varchar,
    unit_of_measure        varchar,
    total_quantity         numeric,
    total_value            numeric,
    taxable_value          numeric,
    igst_amount            numeric,
    cgst_amount            numeric,
    sgst_amount            numeric,
    cess_amount            numeric,
    invoice_month          integer,
    invoice_year           integer,
    company_id             bigint,
    nil_or_exempted_amount numeric,
    PRIMARY KEY (hsn_sac_code, item_name, unit_of_measure, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr4/GSTR4CreditDebitNotes.java
CREATE TABLE IF NOT EXISTS view_gstr4_credit_notes (
    supplier_gstin         varchar,
    credit_note_number     varchar,
    credit_note_date       timestamp,
    invoice_number         varchar,
    invoice_date           timestamp,
    pre_gst                boolean,
    document_type          varchar,
    reason_code            varchar,
    place_of_supply        integer,
    return_amount          numeric,
    gst_tax_percentage     numeric,
    return_taxable_value   numeric,
    igst_amount_paid       numeric,
    sgst_amount_paid       numeric,
    cgst_amount_paid       numeric,
    cess_amount_paid       numeric,
    supplier_name          varchar,
    trans_type             integer,
    cdn_inward_supply_type varchar,
    reverse_charge         boolean,
    invoice_month          integer,
    invoice_year           integer,
    company_id             bigint,
    PRIMARY KEY (credit_note_number, gst_tax_percentage, company_id)
);

-- T/domains/gstr4/GSTR4B2BInwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gstr4_inv_pur_dtl (
    invoice_number     varchar,
    invoice_date       timestamp,
    invoice_value      numeric,
    place_of_supply    integer,
    gst_tax_percentage numeric,
    taxable_value      numeric,
    cess_amount_paid   numeric,
    cgst_amount_paid   numeric,
    sgst_amount_paid   numeric,
    igst_amount_paid   numeric,
    supplier_gstin     varchar,
    reverse_charge     boolean,
    invoice_type       varchar,
    supplier_name      varchar,
    sgst_percentage    numeric,
    cgst_percentage    numeric,
    igst_percentage    numeric,
    trans_type         integer,
    invoice_month      integer,
    invoice_year       integer,
    company_id         bigint,
    UNIQUE (invoice_number, gst_tax_percentage, supplier_gstin, invoice_month, invoice_year, company_id)
);

-- T/domains/gstr4/GSTR4OutwardSupplies.java
CREATE TABLE IF NOT EXISTS view_gstr4_outwards (
    invoice_month     integer,
    invoice_year      integer,
    company_id        bigint,
    business_tax_rate numeric,
    total_turnover    numeric,
    tax_payable       numeric,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- T/domains/gstr4/GSTR4Summary.java
CREATE TABLE IF NOT EXISTS view_gstr4_summary (
    invoice_month     integer,
    invoice_year      integer,
    company_id        bigint,
    total_sales       numeric,
    sales_tax_payable numeric,
    total_purchase    numeric,
    purchase_tax_paid numeric,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- T/domains/uae/CompanyInfo.java (U/info) and views/uae_company_info.yml (FAF export).
CREATE TABLE IF NOT EXISTS view_uae_company_info (
    trn         varchar,
    name_en     varchar,
    name_ar     varchar,
    agency_name varchar,
    tan         varchar,
    agent_name  varchar,
    taan        varchar,
    company_id  bigint,
    PRIMARY KEY (company_id)
);

-- UAE FAF purchase lines, 001_gst/src/main/resources/views/uae_inv_wise_pur_dtl.yml (FAF export, U/details, U/count).
CREATE TABLE IF NOT EXISTS view_uae_inv_wise_pur_dtl (
    transaction_id   varchar,
    line_number      integer,
    supplier_name    varchar,
    supplier_country varchar,
    supplier_trn     varchar,
    invoice_date     date,
    invoice_number   varchar,
    permit_number    varchar,
    prod_desc        varchar,
    pur_value_aed    numeric,
    vat_value_aed    numeric,
    tax_code         varchar,
    fcy_code         varchar,
    pur_fcy          numeric,
    vat_fcy          numeric,
    invoice_month    integer,
    invoice_year     integer,
    company_id       bigint,
    PRIMARY KEY (transaction_id, line_number, company_id)
);

-- UAE FAF purchase totals per month, views/uae_pur_summary.yml.
CREATE TABLE IF NOT EXISTS view_uae_pur_summary (
    pur_value_aed     numeric,
    vat_value_aed     numeric,
    transaction_count bigint,
    invoice_month     integer,
    invoice_year      integer,
    company_id        bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- UAE FAF sales lines, views/uae_inv_wise_sales_dtl.yml.
CREATE TABLE IF NOT EXISTS view_uae_inv_wise_sales_dtl (
    transaction_id   varchar,
    line_number      integer,
    customer_name    varchar,
    customer_country varchar,
    customer_trn     varchar,
    invoice_date     date,
    invoice_number   varchar,
    prod_desc        varchar,
    sale_value_aed   numeric,
    vat_value_aed    numeric,
    tax_code         varchar,
    country          varchar,
    fcy_code         varchar,
    sale_fcy         numeric,
    vat_fcy          numeric,
    invoice_month    integer,
    invoice_year     integer,
    company_id       bigint,
    PRIMARY KEY (transaction_id, line_number, company_id)
);

-- UAE FAF sales totals per month, views/uae_sales_summary.yml.
CREATE TABLE IF NOT EXISTS view_uae_sales_summary (
    sale_value_aed    numeric,
    vat_value_aed     numeric,
    transaction_count bigint,
    invoice_month     integer,
    invoice_year      integer,
    company_id        bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- UAE FAF general ledger lines, views/uae_ledger_dtl.yml (filtered by trans_date).
CREATE TABLE IF NOT EXISTS view_uae_ledger_dtl (
    trans_id   varchar,
    acc_id     varchar,
    trans_date date,
    acc_name   varchar,
    trans_desc varchar,
    name       varchar,
    src_doc_id varchar,
    src_type   varchar,
    debit      numeric,
    credit     numeric,
    balance    numeric,
    company_id bigint,
    PRIMARY KEY (trans_id, acc_id, company_id)
);

-- UAE FAF general ledger totals per month, views/uae_ledger_summary.yml.
CREATE TABLE IF NOT EXISTS view_uae_ledger_summary (
    total_debit       numeric,
    total_credit      numeric,
    transaction_count bigint,
    currency          varchar,
    invoice_month     integer,
    invoice_year      integer,
    company_id        bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);

-- UAE VAT return (summary/vat_return.yml): one row per box of the sales side (1a-7), views/uae_vat_return_sales.yml,
-- and of the purchase side (9-10), views/uae_vat_return_pur.yml; line_no orders the boxes.
CREATE TABLE IF NOT EXISTS view_uae_vat_return_sales (
    line_no        integer,
    box_no         varchar,
    description    varchar,
    amount_aed     numeric,
    vat_aed        numeric,
    adjustment_aed numeric,
    invoice_month  integer,
    invoice_year   integer,
    company_id     bigint,
    PRIMARY KEY (line_no, invoice_month, invoice_year, company_id)
);

CREATE TABLE IF NOT EXISTS view_uae_vat_return_pur (
    line_no        integer,
    box_no         varchar,
    description    varchar,
    amount_aed     numeric,
    vat_aed        numeric,
    adjustment_aed numeric,
    invoice_month  integer,
    invoice_year   integer,
    company_id     bigint,
    PRIMARY KEY (line_no, invoice_month, invoice_year, company_id)
);

-- UAE VAT return net figures (boxes 12-14) per month, views/uae_vat_return_net.yml.
CREATE TABLE IF NOT EXISTS view_uae_vat_return_net (
    due_tax         numeric,
    recoverable_tax numeric,
    payable_tax     numeric,
    invoice_month   integer,
    invoice_year    integer,
    company_id      bigint,
    PRIMARY KEY (invoice_month, invoice_year, company_id)
);
