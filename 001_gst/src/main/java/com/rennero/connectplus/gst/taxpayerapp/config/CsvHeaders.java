/*
 * Holds the exact column header texts of the offline outward-supply CSV files, with one nested
 * class per file type: B2CL, B2CS and B2B. The constants are the header texts themselves, so
 * changing spelling, spacing or case changes which column a constant names.
 */
package com.rennero.connectplus.gst.taxpayerapp.config;

public class CsvHeaders {

    /**
     * B2CL headers identify each row by invoice number, date and value, with the place of supply,
     * rate and amounts alongside.
     */
    public static class OfflineB2CLOutwardSupplies {

        public static final String INVOICE_NUMBER = "Invoice Number";
        public static final String INVOICE_DATE = "Invoice date";
        public static final String INVOICE_VALUE = "Invoice Value";
        public static final String PLACE_OF_SUPPLY = "Place Of Supply";
        /**
         * The constant is named TAX_RATE, but the header text is just "Rate", as in the other two
         * classes.
         */
        public static final String TAX_RATE = "Rate";
        public static final String TAXABLE_VALUE = "Taxable Value";
        public static final String CESS_AMOUNT = "Cess Amount";
        public static final String ECOMMERCE_GSTIN = "E-Commerce GSTIN";
    }

    /**
     * B2CS headers carry no invoice number, date or value, only type, place of supply, rate,
     * amounts and e-commerce GSTIN.
     */
    public static class OfflineB2CSOutwardSupplies {

        public static final String TYPE = "Type";
        public static final String PLACE_OF_SUPPLY = "Place Of Supply";
        public static final String TAX_RATE = "Rate";
        public static final String TAXABLE_VALUE = "Taxable Value";
        public static final String CESS_AMOUNT = "Cess Amount";
        public static final String ECOMMERCE_GSTIN = "E-Commerce GSTIN";
    }

    /**
     * B2B adds customer GSTIN, reverse charge and invoice type to the invoice columns that B2CL
     * also has.
     */
    public static class OfflineB2BOutwardSupplies {
        public static final String CUSTOMER_GSTIN = "Customer GSTIN";
        public static final String INVOICE_NUMBER = "Invoice Number";
        public static final String INVOICE_DATE = "Invoice date";
        /**
         * The lower-case "value" here differs from "Invoice Value" in B2CL, so keep each spelled
         * as its own file uses it.
         */
        public static final String INVOICE_VALUE = "Invoice value";
        public static final String PLACE_OF_SUPPLY = "Place Of Supply";
        public static final String REVERSE_CHARGE = "Reverse Charge";
        public static final String INVOICE_TYPE = "Invoice Type";
        public static final String ECOMMERCE_GSTIN = "E-Commerce GSTIN";
        public static final String TAX_RATE = "Rate";
        public static final String TAXABLE_VALUE = "Taxable Value";
        public static final String CESS_AMOUNT = "Cess Amount";
    }
}
