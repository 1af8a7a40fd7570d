-- GSTR-1 rows of one company (:company) for April and May 2019 (FY 2019-2020, quarter APR_JUN), with
-- a July 2019 row and an April 2020 row that the April-May filters must leave out. Home state 27.
-- sales: invoice, date, value, pos, rate, taxable, cess, ecom gstin, cgst, sgst, igst, uin, port, bill no, bill date,
--        customer gstin, reverse charge, invoice type, customer, sgst %, cgst %, igst %, export type,
--        trans type (0 B2B, 1 B2CL, 2 export), applicable rate, month, year, company
insert into view_gst_inv_wise_sale_dtl values
 ('B1', '2019-04-10', 1180, 27, 18, 1000, 0, null, 90, 90, 0, null, null, null, null, '27AAPFU0939F1ZV', false, 'R', 'Alpha Traders', 9, 9, 0, null, 0, null, 4, 2019, :company),
 ('B2', '2019-04-20', 1120, 29, 12, 1000, 0, null, 0, 0, 120, null, null, null, null, '29AAACB2894G1ZJ', false, 'R', 'Beta Stores', 0, 0, 12, null, 0, null, 4, 2019, :company),
 ('B2', '2019-04-20', 525, 29, 5, 500, 0, null, 0, 0, 25, null, null, null, null, '29AAACB2894G1ZJ', false, 'R', 'Beta Stores', 0, 0, 5, null, 0, null, 4, 2019, :company),
 ('B3', '2019-05-05', 2360, 27, 18, 2000, 0, null, 180, 180, 0, null, null, null, null, '27AAPFU0939F1ZV', false, 'R', 'Alpha Traders', 9, 9, 0, null, 0, null, 5, 2019, :company),
 ('B9', '2019-07-05', 118, 27, 18, 100, 0, null, 9, 9, 0, null, null, null, null, '27AAPFU0939F1ZV', false, 'R', 'Alpha Traders', 9, 9, 0, null, 0, null, 7, 2019, :company),
 ('L1', '2019-04-15', 300000, 29, 18, 254237.29, 0, null, 0, 0, 45762.71, null, null, null, null, null, false, 'R', 'Walkin One', 0, 0, 18, null, 1, null, 4, 2019, :company),
 ('L2', '2019-05-15', 280000, 33, 12, 250000, 0, null, 0, 0, 30000, null, null, null, null, null, false, 'R', 'Walkin Two', 0, 0, 12, null, 1, null, 5, 2019, :company),
 ('E1', '2019-04-25', 5000, 97, 0, 5000, 0, null, 0, 0, 0, null, 'INMAA1', '1234567', '2019-04-26', null, false, 'R', 'Overseas A', 0, 0, 0, 'WOPAY', 2, null, 4, 2019, :company),
 ('E2', '2019-05-25', 11800, 97, 18, 10000, 0, null, 0, 0, 1800, null, 'INBOM1', '7654321', '2019-05-27', null, false, 'R', 'Overseas B', 0, 0, 18, 'WPAY', 2, null, 5, 2019, :company);
-- b2cs: delivery type, pos, rate, taxable, cess, ecom gstin, cgst, sgst, igst, applicable rate, month, year, company
insert into view_gst_b2cs_sale_details values
 ('OE', 27, 18, 10000, 0, null, 900, 900, 0, null, 4, 2019, :company),
 ('OE', 29, 12, 5000, 0, null, 0, 0, 600, null, 4, 2019, :company),
 ('OE', 27, 18, 20000, 0, null, 1800, 1800, 0, null, 5, 2019, :company),
 ('OE', 27, 18, 70000, 0, null, 6300, 6300, 0, null, 7, 2019, :company),
 ('OE', 27, 18, 40000, 0, null, 3600, 3600, 0, null, 4, 2020, :company);
-- hsn: code, item, uqc, quantity, value, taxable, igst, cgst, sgst, cess, month, year, company, nil or exempted
insert into view_gstr1_hsn_sac_summary values
 ('1001', 'Wheat', 'KGS', 100, 1180, 1000, 0, 90, 90, 0, 4, 2019, :company, 0),
 ('1001', 'Wheat', 'KGS', 200, 2360, 2000, 0, 180, 180, 0, 5, 2019, :company, 0),
 ('8471', 'Laptop', 'NOS', 2, 1120, 1000, 120, 0, 0, 0, 4, 2019, :company, 0),
 ('8471', 'Laptop', 'NOS', 9, 9000, 9000, 1620, 0, 0, 0, 4, 2020, :company, 0);
-- notes: number, date, invoice, invoice date, gstin, customer, C/D, reason, value, rate, taxable, cess, cgst, sgst,
--        igst, note type, pos, pre gst, applicable rate, month, year, company
insert into view_gst_credit_notes values
 ('CN1', '2019-04-28', 'B1', '2019-04-10', '27AAPFU0939F1ZV', 'Alpha Traders', 'C', 'SALES_RETURN', 118, 18, 100, 0, 9, 9, 0, 'B2B', 27, false, null, 4, 2019, :company),
 ('DN1', '2019-05-10', 'B2', '2019-04-20', '29AAACB2894G1ZJ', 'Beta Stores', 'D', 'CORRECTION_IN_INVOICE', 224, 12, 200, 0, 0, 0, 24, 'B2B', 29, false, null, 5, 2019, :company),
 ('CN2', '2019-05-12', 'L1', '2019-04-15', null, 'Walkin One', 'C', 'SALES_RETURN', 11800, 18, 10000, 0, 0, 0, 1800, 'B2CL', 29, false, null, 5, 2019, :company),
 ('CN3', '2019-05-26', 'E2', '2019-05-25', null, 'Overseas B', 'C', 'OTHERS', 1180, 18, 1000, 0, 0, 0, 180, 'EXP_WPAY', 97, false, null, 5, 2019, :company);
insert into view_gst_nil_rated_sales values
 ('LOCAL_SUPPLIES_TO_UNREGISTERED_PERSONS', 500, 300, 0, 4, 2019, :company),
 ('INTERSTATE_SUPPLIES_TO_REGISTERED_PERSONS', 700, 0, 100, 5, 2019, :company),
 ('INTERSTATE_SUPPLIES_TO_REGISTERED_PERSONS', 999, 0, 0, 7, 2019, :company);
-- advances: pos, rate, taxable, cess, cgst, sgst, igst, applicable rate, month, year, company
insert into view_gst_advance_received values
 (27, 18, 1000, 0, 90, 90, 0, null, 4, 2019, :company),
 (29, 12, 2000, 0, 0, 0, 240, null, 5, 2019, :company);
insert into view_gst_advance_adjusted values
 (27, 18, 500, 0, 45, 45, 0, null, 5, 2019, :company);
-- documents: type number (1 invoices for outward supply, 5 credit note), from, to, total, cancelled, net, month, year
insert into view_gst_document_issued values
 (1, 'INV001', 'INV050', 50, 2, 48, 4, 2019, :company),
 (1, 'INV051', 'INV090', 40, 0, 40, 5, 2019, :company),
 (5, 'CN001', 'CN002', 2, 0, 2, 5, 2019, :company);
-- month summaries: taxable, tax, invoice count, month, year, company
insert into view_gst_1_summary values (4500, 531, 5, 4, 2019, :company), (8000, 960, 4, 5, 2019, :company);
insert into view_gst_3b_summary values (1000, 400, 600, 4, 2019, :company);
