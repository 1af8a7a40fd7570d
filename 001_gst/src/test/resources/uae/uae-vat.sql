-- Company 600 (UAE) for March 2019, with an April row and a row of company 601 the month's jobs leave out.
update view_tfa_company_hdr set company_name = 'Gulf Trading', country_code = 971, country_name = 'United Arab Emirates' where company_id = 600;
insert into view_uae_company_info values ('100123456700003', 'Gulf Trading', 'Gulf Trading Ar', 'Agency One', '20012345', 'Ahmed Ali', '30012345', 600);
insert into view_uae_inv_wise_pur_dtl values
 ('P-1', 1, 'Emirates Supplies', 'UAE', '100200300400003', '2019-03-05', 'INV-501', null, 'Chairs', 1000.00, 50.00, 'SR', 'AED', 1000.00, 50.00, 3, 2019, 600),
 ('P-1', 2, 'Emirates Supplies', 'UAE', '100200300400003', '2019-03-05', 'INV-501', null, 'Desks', 2000.00, 100.00, 'SR', 'AED', 2000.00, 100.00, 3, 2019, 600),
 ('P-2', 1, 'Acme GmbH', 'Germany', null, '2019-03-20', 'DE-77', 'PRM-9', 'Software', 500.00, 25.00, 'RC', 'EUR', 120.00, 6.00, 3, 2019, 600),
 ('P-3', 1, 'Emirates Supplies', 'UAE', '100200300400003', '2019-04-02', 'INV-520', null, 'Paper', 100.00, 5.00, 'SR', 'AED', 100.00, 5.00, 4, 2019, 600),
 ('P-9', 1, 'Other', 'UAE', null, '2019-03-05', 'X-1', null, 'Other', 999.00, 9.00, 'SR', 'AED', 999.00, 9.00, 3, 2019, 601);
insert into view_uae_pur_summary values (3500.00, 175.00, 2, 3, 2019, 600);
insert into view_uae_inv_wise_sales_dtl values
 ('S-1', 1, 'Dubai Mart', 'UAE', '100999888700003', '2019-03-10', 'SI-1', 'Widgets', 4000.00, 200.00, 'SR', 'Dubai', 'AED', 4000.00, 200.00, 3, 2019, 600),
 ('S-2', 1, 'Oman Co', 'Oman', null, '2019-03-15', 'SI-2', 'Gadgets', 1500.00, 0.00, 'ZR', 'Oman', 'OMR', 155.00, 0.00, 3, 2019, 600);
insert into view_uae_sales_summary values (5500.00, 200.00, 2, 3, 2019, 600);
insert into view_uae_ledger_dtl values
 ('T-1', '1100', '2019-03-01', 'Cash', 'Sale SI-1', 'Dubai Mart', 'SI-1', 'Sales', 4200.00, 0.00, 4200.00, 600),
 ('T-1', '2200', '2019-03-01', 'VAT Payable', 'Sale SI-1', 'Dubai Mart', 'SI-1', 'Sales', 0.00, 200.00, -200.00, 600),
 ('T-1', '4000', '2019-03-01', 'Sales', 'Sale SI-1', 'Dubai Mart', 'SI-1', 'Sales', 0.00, 4000.00, -4000.00, 600),
 ('T-3', '1100', '2019-03-31', 'Cash', 'Refund', 'Dubai Mart', 'CN-1', 'Journal', 50.00, 0.00, 4250.00, 600),
 ('T-3', '5000', '2019-03-31', 'Returns', 'Refund', 'Dubai Mart', 'CN-1', 'Journal', 0.00, 50.00, -50.00, 600),
 ('T-4', '1100', '2019-04-01', 'Cash', 'Opening', 'Owner', 'OB-1', 'Journal', 10.00, 0.00, 4260.00, 600),
 ('T-9', '1100', '2019-03-10', 'Cash', 'Other', 'Other', 'X-1', 'Sales', 999.00, 0.00, 999.00, 601);
insert into view_uae_ledger_summary values (4250.00, 4250.00, 5, 'AED', 3, 2019, 600);
insert into view_uae_vat_return_sales values
 (1, '1b', 'Standard rated supplies in Dubai', 4000.00, 200.00, 0.00, 3, 2019, 600),
 (2, '3', 'Supplies subject to the reverse charge provisions', 500.00, 25.00, 0.00, 3, 2019, 600),
 (3, '4', 'Zero rated supplies', 1500.00, 0.00, 0.00, 3, 2019, 600);
insert into view_uae_vat_return_pur values
 (1, '9', 'Standard rated expenses', 3000.00, 150.00, 0.00, 3, 2019, 600),
 (2, '10', 'Supplies subject to the reverse charge provisions', 500.00, 25.00, 0.00, 3, 2019, 600);
insert into view_uae_vat_return_net values (225.00, 175.00, 50.00, 3, 2019, 600);
