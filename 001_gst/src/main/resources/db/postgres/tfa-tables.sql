-- Tables the app itself writes, for PostgreSQL. Safe to run again.

-- Preferences (domains/Preferences): one value per user and preference name.
CREATE TABLE IF NOT EXISTS tfa_preferences (
    user_id          varchar NOT NULL,
    preference_name  varchar NOT NULL,
    preference_value varchar,
    PRIMARY KEY (user_id, preference_name)
);

-- App version audit (repo/AppVersionAuditRepo): the id is generated here, the newest id is the
-- released version.
CREATE TABLE IF NOT EXISTS gst_tfa_version_audit (
    id           bigserial PRIMARY KEY,
    from_version varchar,
    to_version   varchar,
    patch_date   timestamp,
    synced       boolean
);

-- Report audit (repo/HQAuditRepo).
CREATE TABLE IF NOT EXISTS tfa_audit (
    report_id      integer,
    report_name    varchar,
    login_id       varchar,
    company_id     integer,
    financial_year varchar,
    filing_period  varchar,
    access_time    timestamp,
    time_taken     double precision
);

-- Uploaded GSTR-2A files (domains/gstr2a/GSTR2aImports). The @Lob byte[] is bound by Hibernate's
-- PostgreSQL dialect as a large object, hence oid.
CREATE TABLE IF NOT EXISTS gst_2a_imports (
    id            bigserial PRIMARY KEY,
    supplier_file oid,
    imported_on   timestamp,
    imported_by   varchar,
    purged        boolean,
    filing_month  integer,
    filing_year   integer,
    company_id    bigint
);

-- GSTR-2A invoices (domains/gstr2a/GSTR2aInwardSupplies, repo/gstr2a/*). The unique key is the
-- one the merge's ON CONFLICT names (GSTR2aInwardSuppliesRepo.mergeFromTempTable).
CREATE TABLE IF NOT EXISTS gst_2a_inv_wise_pur_dtl (
    id                      bigserial PRIMARY KEY,
    invoice_number          varchar,
    invoice_date            date,
    invoice_value           numeric,
    place_of_supply         integer,
    gst_tax_percentage      numeric,
    taxable_value           numeric,
    cess_amount_paid        numeric,
    cgst_amount_paid        numeric,
    sgst_amount_paid        numeric,
    igst_amount_paid        numeric,
    supplier_gstin          varchar,
    reverse_charge          boolean,
    invoice_type            varchar,
    filing_month            integer,
    filing_year             integer,
    company_id              bigint,
    invoice_internal_id     bigint,
    reconciliation_action   varchar,
    reconciled_by           varchar,
    reconciled_on           timestamp,
    item_number             bigint,
    reconciliation_checksum varchar,
    gstin                   varchar,
    invoice_month           integer,
    invoice_year            integer,
    reconciliation_status   varchar,
    exact_match             integer,
    UNIQUE (supplier_gstin, invoice_number, filing_month, filing_year, company_id, gst_tax_percentage)
);

-- GSTR-2A credit/debit notes (domains/gstr2a/GSTR2aReturns, repo/gstr2a/*). The unique key is
-- the one the merge's ON CONFLICT names (GSTR2aReturnsRepo.mergeFromTempTable).
CREATE TABLE IF NOT EXISTS gst_2a_credit_notes (
    id                      bigserial PRIMARY KEY,
    credit_note_number      varchar,
    credit_note_date        date,
    return_amount           numeric,
    gst_tax_percentage      numeric,
    return_taxable_value    numeric,
    cess_amount_paid        numeric,
    cgst_amount_paid        numeric,
    sgst_amount_paid        numeric,
    igst_amount_paid        numeric,
    supplier_gstin          varchar,
    document_type           varchar,
    reason_code             varchar,
    pre_gst                 boolean,
    filing_month            integer,
    filing_year             integer,
    company_id              bigint,
    return_internal_id      bigint,
    reconciliation_action   varchar,
    reconciled_by           varchar,
    reconciled_on           timestamp,
    item_number             bigint,
    reconciliation_checksum varchar,
    gstin                   varchar,
    invoice_number          varchar,
    invoice_date            date,
    return_month            integer,
    return_year             integer,
    reconciliation_status   varchar,
    exact_match             integer,
    UNIQUE (supplier_gstin, credit_note_number, filing_month, filing_year, company_id, gst_tax_percentage)
);

-- Own purchases the supplier did not report (domains/gstr2a/GSTR2aMissingInSupplierPurchases,
-- repo/gstr2a/GSTR2aMissingPurchasesRepo, which stores the enums by name).
CREATE TABLE IF NOT EXISTS gst_2a_missing_dist_pur (
    id                    bigserial PRIMARY KEY,
    invoice_number        varchar,
    supplier_gstin        varchar,
    invoice_month         integer,
    invoice_year          integer,
    company_id            bigint,
    reconciliation_action varchar,
    reconciled_by         varchar,
    reconciled_on         timestamp,
    invoice_internal_id   bigint,
    filing_month          integer,
    filing_year           integer,
    reconciliation_status varchar
);

-- Own credit notes the supplier did not report (domains/gstr2a/GSTR2aMissingInSupplierReturns,
-- repo/gstr2a/GSTR2aMissingReturnsRepo, which stores the enums by name).
CREATE TABLE IF NOT EXISTS gst_2a_missed_cr_notes (
    id                    bigserial PRIMARY KEY,
    credit_note_number    varchar,
    supplier_gstin        varchar,
    return_month          integer,
    return_year           integer,
    company_id            bigint,
    reconciliation_action varchar,
    reconciled_by         varchar,
    reconciled_on         timestamp,
    return_internal_id    bigint,
    filing_month          integer,
    filing_year           integer,
    reconciliation_status varchar
);
