-- Stand-in for the restaurant's back-end database (MySQL): the reference data a fresh server holds
-- (modules and forms for user rights, hotel settings, sales authorities, printer and pay mode
-- types ...). No restaurant or user: save_demo_login_details.php (register) creates them.

INSERT INTO modules (ModuleID, ModuleName, module_key) VALUES
  (1, 'Master', 'Module_master'),
  (2, 'Transaction', 'Module_transaction'),
  (3, 'Report', 'Module_report'),
  (4, 'Setting', 'Module_setting');

-- form_key: the key of home's rights ("forms" of get_all_tax.php); a user without the form gets null
INSERT INTO forms (FormID, FormName, ModuleID, form_key, DisplayIndex) VALUES
  (1,  'Outlet',                          1, 'Form_outlet', 1),
  (2,  'Item Group',                      1, 'Form_item_group', 2),
  (3,  'Item Category',                   1, 'Form_item_cat', 3),
  (4,  'Item Sub Category',               1, 'Form_item_sub_cat', 4),
  (5,  'Sales Item',                      1, 'Form_sales_item', 5),
  (6,  'Pay Mode',                        1, 'Form_paymode', 6),
  (7,  'Tax',                             1, 'Form_tax', 7),
  (8,  'Extra Charges',                   1, 'Form_extra_charges', 8),
  (9,  'Complementary Reasons',           1, 'compli_reasone', 9),
  (10, 'POS Screen',                      2, 'Form_pos_screen', 1),
  (11, 'Unsettled Bills Button',          2, 'Value_settlment_bills_btn', 2),
  (12, 'Sales Register',                  3, 'Form_sales_register', 1),
  (13, 'Sales Summary',                   3, 'Form_sales_summary', 2),
  (14, 'Item Wise Sales',                 3, 'Form_item_sales', 3),
  (15, 'Day Wise Sale',                   3, 'Form_daywise_sale', 4),
  (16, 'Monthly Sale',                    3, 'Form_monthly_sale', 5),
  (17, 'Modified Bills',                  3, 'Form_modified_bills', 6),
  (18, 'Cancelled Dish Register',         3, 'Form_cancell_dish_reg', 7),
  (19, 'Cancelled Bill Register',         3, 'Form_cancell_bill_reg', 8),
  (20, 'Menu Card Register',              3, 'menu_reg', 9),
  (21, 'Complementary Bill Register',     3, 'compl_bill_reg', 10),
  (22, 'Customer Bill Register',          3, 'cust_bill_reg', 11),
  (23, 'Menu Wise Customer Bills',        3, 'menuwise_cust_bill_reg', 12),
  (24, 'Day Wise Outlet Sale',            3, 'daywise_outlet_sale', 13),
  (25, 'Month Wise Outlet Sale',          3, 'monthwise_outlet_sale', 14),
  (26, 'Customer List',                   3, 'cust_list', 15),
  (27, 'Sales Settings',                  4, 'Form_sales_setting', 1),
  (28, 'Sales Authorities',               4, 'Form_sales_authorities', 2),
  (29, 'User Rights',                     4, 'Form_user_rights', 3),
  (30, 'User Creation',                   4, 'Form_user_creation', 4);

-- setting_key: the key get_setting_values_new.php answers '1' (on) or '0' under
INSERT INTO settings (Settingid, SettingName, setting_key, default_on) VALUES
  (1,  'Bill number starts again every day', 'per_day_billing', 0),
  (2,  'KOT print',                           'kot_print', 0),
  (3,  'SMS to customer',                     'cust_sms', 0),
  (4,  'SMS to owner',                        'owner_sms', 0),
  (5,  'Cancelled dish print',                'cancel_dish_print', 0),
  (6,  'KOT number starts again every day',   'per_day_kot', 0),
  (7,  'Message on bill print',               'bill_print_msg', 0),
  (8,  'Complementary bill',                  'compli_bill', 0),
  (9,  'Customer name mandatory',             'Value_cust_mandatory', 0),
  (10, 'Customer name on bill print',         'Value_cust_name_on_bill', 0),
  (11, 'Customer name on KOT print',          'Value_cust_name_on_kot', 0),
  (12, 'E-bill to the guest''s mobile',       'Value_e_bill', 0),
  (13, 'Logo on bill print',                  'logo_print', 0),
  (14, 'Bill preview and share',              'Value_preview_share_bill', 0);

-- auth_key: the key get_setting_values_new.php answers '1' (held) or '0' under
INSERT INTO sales_authorities (SalesAuthorityId, SalesAuthorityName, auth_key) VALUES
  (1,  'Discount',           'discount'),
  (2,  'Extra Charges',      'extra_charges'),
  (3,  'Bill Reprint',       'bill_reprint'),
  (4,  'Bill Modify',        'bill_modify'),
  (5,  'Settlement Modify',  'settlement_modify'),
  (6,  'Summary Tab',        'Value_summary_tab'),
  (7,  'Bill Tab',           'Value_bill_tab'),
  (8,  'Menu Wise Tab',      'Value_menuwise_tab'),
  (9,  'Quick Bill Button',  'Value_quickbill_btn'),
  (10, 'Bill Button',        'Value_bill_btn'),
  (11, 'Settle Button',      'Value_settlment_btn'),
  (12, 'Bill Cancel',        'cancel_bill');

-- bill_print_settings: 1, 3 and 6 print to a chosen device (6 over USB, the others Bluetooth);
-- 4 and 5 print over the network to IP and port
INSERT INTO printer_types (printer_typid, printer_name) VALUES
  (1, 'Bluetooth Printer'),
  (2, 'No Printer'),
  (3, 'Bluetooth Printer (3 inch)'),
  (4, 'Network Printer (LAN)'),
  (5, 'Network Printer (Wi-Fi)'),
  (6, 'USB Printer');

INSERT INTO pay_mode_types (Modetype_id, TypeName, NameMandetory, MobileMandetory, default_for_new) VALUES
  (1, 'CASH',   '0', '0', 1),
  (2, 'CARD',   '0', '0', 0),
  (3, 'CREDIT', '1', '1', 0),
  (4, 'UPI',    '0', '0', 0);

-- G. ledger types: 1-3 have their own screens (supplier, employee, customer ledgers); the
-- others are the types add_ledger offers
INSERT INTO ledger_types (TypeId, Name, other_ledger) VALUES
  (1, 'Supplier', 0),
  (2, 'Employee', 0),
  (3, 'Customer', 0),
  (4, 'Bank',     1),
  (5, 'Capital',  1),
  (6, 'Loan',     1),
  (7, 'Other',    1);

INSERT INTO designations (DesignationId, Name) VALUES
  (1, 'Manager'), (2, 'Chef'), (3, 'Waiter'), (4, 'Cashier'), (5, 'Helper'), (6, 'Owner');

-- the stock report's group types (see schema.sql stock_group_types)
INSERT INTO stock_group_types (GroupType, GroupName, DisplayIndex) VALUES
  ('0', 'All Items', 0), ('1', 'Raw Materials', 1), ('2', 'Sales Items', 2);
