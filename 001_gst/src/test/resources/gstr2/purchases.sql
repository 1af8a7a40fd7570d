-- July 2018 purchases of company COMPANY (GSTR-2 tests): suppliers A 29AABCU9603R1ZJ, B 27AAACB2222B1ZJ, C 33AAACD3333C1ZG.
delete from view_gst_inv_wise_pur_dtl where company_id = COMPANY;
delete from view_gstr2_credit_notes where company_id = COMPANY;
delete from view_gstr2_hsn_sac_summary where company_id = COMPANY;
delete from view_gst_nil_rated_purchase where company_id = COMPANY;
delete from view_gst_ledger_master where company_id = COMPANY;
delete from view_gst_pur_updates where company_id = COMPANY;
insert into view_gst_inv_wise_pur_dtl (invoice_number, invoice_date, invoice_value, place_of_supply, supply_type,
  gst_tax_percentage, taxable_value, cess_amount_paid, cgst_amount_paid, sgst_amount_paid, igst_amount_paid,
  supplier_gstin, reverse_charge, invoice_type, supplier_name, sgst_percentage, cgst_percentage, igst_percentage,
  trans_type, eligibility_for_itc, availed_itc_igst_amount, availed_itc_cgst_amount, availed_itc_sgst_amount,
  availed_itc_cess_amount, invoice_month, invoice_year, company_id, last_updated_at, invoice_internal_id, sl_no) values
('INV-A1', '2018-07-05', 1180, 29, 'INTRA_STATE', 18, 1000, 0, 90, 90, 0, '29AABCU9603R1ZJ', false, 'R', 'Alpha Traders', 9, 9, 0, 0, 'INPUTS', 0, 90, 90, 0, 7, 2018, COMPANY, '2018-07-05', 1, 1),
('INV-A2', '2018-07-10', 770, 29, 'INTRA_STATE', 12, 500, 0, 30, 30, 0, '29AABCU9603R1ZJ', false, 'R', 'Alpha Traders', 6, 6, 0, 0, 'INPUTS', 0, 30, 30, 0, 7, 2018, COMPANY, '2018-07-10', 2, 1),
('INV-A2', '2018-07-10', 770, 29, 'INTRA_STATE', 5, 200, 0, 5, 5, 0, '29AABCU9603R1ZJ', false, 'R', 'Alpha Traders', 2.5, 2.5, 0, 0, 'INPUTS', 0, 5, 5, 0, 7, 2018, COMPANY, '2018-07-10', 2, 2),
('INV-B1', '2018-07-15', 2360, 29, 'INTER_STATE', 18, 2000, 0, 0, 0, 360, '27AAACB2222B1ZJ', false, 'R', 'Beta Corp', 0, 0, 18, 0, 'INPUTS', 360, 0, 0, 0, 7, 2018, COMPANY, '2018-07-15', 3, 1),
('INV-A0', '2018-06-30', 118, 29, 'INTRA_STATE', 18, 100, 0, 9, 9, 0, '29AABCU9603R1ZJ', false, 'R', 'Alpha Traders', 9, 9, 0, 0, 'INPUTS', 0, 9, 9, 0, 6, 2018, COMPANY, '2018-06-30', 4, 1),
('INV-U1', '2018-07-20', 420, 29, 'INTRA_STATE', 5, 400, 0, 10, 10, 0, null, false, 'R', 'Local Shop', 2.5, 2.5, 0, 1, 'INPUTS', 0, 10, 10, 0, 7, 2018, COMPANY, '2018-07-20', 5, 1),
('INV-U2', '2018-07-21', 105, 29, 'INTRA_STATE', 5, 100, 0, 2.5, 2.5, 0, null, false, 'R', 'Corner Store', 2.5, 2.5, 0, 1, 'INPUTS', 0, 2.5, 2.5, 0, 7, 2018, COMPANY, '2018-07-21', 6, 1);
insert into view_gstr2_credit_notes (credit_note_number, credit_note_date, invoice_number, invoice_date, supplier_gstin,
  supplier_name, document_type, reason_code, return_amount, gst_tax_percentage, return_taxable_value, cess_amount_paid,
  cgst_amount_paid, sgst_amount_paid, igst_amount_paid, trans_type, place_of_supply, supply_type, pre_gst,
  eligibility_for_itc, availed_itc_igst_amount, availed_itc_cgst_amount, availed_itc_sgst_amount, availed_itc_cess_amount,
  return_month, return_year, company_id, last_updated_at, return_internal_id, sl_no) values
('CN-A1', '2018-07-12', 'INV-A1', '2018-07-05', '29AABCU9603R1ZJ', 'Alpha Traders', 'C', 'SALES_RETURN', 118, 18, 100, 0, 9, 9, 0, 0, 29, 'INTRA_STATE', false, 'INPUTS', 0, 9, 9, 0, 7, 2018, COMPANY, '2018-07-12', 11, 1),
('CN-A2', '2018-07-14', 'INV-A2', '2018-07-10', '29AABCU9603R1ZJ', 'Alpha Traders', 'C', 'SALES_RETURN', 59, 18, 50, 0, 4.5, 4.5, 0, 0, 29, 'INTRA_STATE', false, 'INPUTS', 0, 4.5, 4.5, 0, 7, 2018, COMPANY, '2018-07-14', 12, 1),
('CN-B1', '2018-07-16', 'INV-B1', '2018-07-15', '27AAACB2222B1ZJ', 'Beta Corp', 'C', 'SALES_RETURN', 236, 18, 200, 0, 0, 0, 36, 0, 29, 'INTER_STATE', false, 'INPUTS', 36, 0, 0, 0, 7, 2018, COMPANY, '2018-07-16', 13, 1),
('CN-U1', '2018-07-22', 'INV-U1', '2018-07-20', '', 'Local Shop', 'C', 'OTHERS', 42, 5, 40, 0, 1, 1, 0, 1, 29, 'INTRA_STATE', false, 'INPUTS', 0, 1, 1, 0, 7, 2018, COMPANY, '2018-07-22', 14, 1);
insert into view_gstr2_hsn_sac_summary values
('8471', 'Laptop', 'NOS', 2, 3540, 3000, 360, 90, 90, 0, 7, 2018, COMPANY, 0),
('0401', 'Milk', 'KGS', 100, 420, 400, 0, 10, 10, 0, 7, 2018, COMPANY, 50);
insert into view_gst_nil_rated_purchase values
('INTER_STATE_SUPPLIES', 10, 20, 30, 40, 7, 2018, COMPANY),
('INTRA_STATE_SUPPLIES', 1, 2, 3, 4, 7, 2018, COMPANY);
insert into view_gst_ledger_master values
('29AABCU9603R1ZJ', 'Alpha Traders', COMPANY), ('27AAACB2222B1ZJ', 'Beta Corp', COMPANY), ('33AAACD3333C1ZG', 'Gamma Ltd', COMPANY);
