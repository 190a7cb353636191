-- Stand-in for the restaurant's back-end database (MySQL behind its PHP scripts): the tables of the
-- in-memory H2 database (MySQL mode) that stubs/server/StandInServer creates at start. Reference
-- data a fresh server holds is in seed.sql; restaurants and users are created by registering.
--
-- Conventions: columns are named as the app's JSON fields where one screen reads them, so SELECTs
-- stay plain (alias where another screen uses another name). A restaurant's rows carry hotel_id;
-- masters carry deleted (0/1, "view deleted" and "restore"), created_by / CreatedDate and
-- modified_by / ModifiedDate. Text shown by the app is NOT NULL DEFAULT '' so it never reads "null".
-- H2 reserves VALUE, KEY, USER, YEAR, MONTH, DAY, ROW ...: quote them ("Value") when used as names.

-- ---------------------------------------------------------------- restaurants and users
CREATE TABLE hotels (
  hotel_id      INT AUTO_INCREMENT PRIMARY KEY,
  hotel_name    VARCHAR(200) NOT NULL DEFAULT '',
  address_one   VARCHAR(300) NOT NULL DEFAULT '',
  address_two   VARCHAR(300) NOT NULL DEFAULT '',
  owner_contact VARCHAR(30)  NOT NULL DEFAULT '',
  Emailid       VARCHAR(200) NOT NULL DEFAULT '',
  Footer_text   VARCHAR(500) NOT NULL DEFAULT '',
  GSTNo         VARCHAR(50)  NOT NULL DEFAULT '',
  images_flag   VARCHAR(10)  NOT NULL DEFAULT 'no',   -- register's "images" check box (yes/no)
  created_by    INT,
  CreatedDate   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- user_type: '0' the owner who registered, '2' a user the owner created (home hides the settings
-- for '2'). logged_in: 1 between user_login and save_logout; user_login answers login_status '1'
-- ("You have already Login") while it is set.
CREATE TABLE users (
  Userid             INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id           INT NOT NULL REFERENCES hotels(hotel_id),
  UserName           VARCHAR(100) NOT NULL UNIQUE,
  Password           VARCHAR(100) NOT NULL,
  UName              VARCHAR(200) NOT NULL DEFAULT '',
  PhoneNo            VARCHAR(30)  NOT NULL DEFAULT '',
  Email              VARCHAR(200) NOT NULL DEFAULT '',
  ForgetPasswordQ1   VARCHAR(300) NOT NULL DEFAULT '',
  ForgetPasswordAns1 VARCHAR(300) NOT NULL DEFAULT '',
  ForgetPasswordQ2   VARCHAR(300) NOT NULL DEFAULT '',
  ForgetPasswordAns2 VARCHAR(300) NOT NULL DEFAULT '',
  user_type          CHAR(1) NOT NULL DEFAULT '2',
  logged_in          TINYINT NOT NULL DEFAULT 0,
  last_login         TIMESTAMP,
  last_logout        TIMESTAMP,
  deleted            TINYINT NOT NULL DEFAULT 0,
  created_by         INT,
  CreatedDate        TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by        INT,
  ModifiedDate       TIMESTAMP
);

-- ---------------------------------------------------------------- rights and settings
-- module_key / form_key / setting_key / auth_key are the JSON keys home and frg_dash read.
CREATE TABLE modules (
  ModuleID   INT PRIMARY KEY,
  ModuleName VARCHAR(100) NOT NULL,
  module_key VARCHAR(100) NOT NULL UNIQUE
);

CREATE TABLE forms (
  FormID       INT PRIMARY KEY,
  FormName     VARCHAR(200) NOT NULL,
  ModuleID     INT NOT NULL REFERENCES modules(ModuleID),
  form_key     VARCHAR(100) NOT NULL UNIQUE,
  DisplayIndex INT NOT NULL DEFAULT 0
);

-- a row = the user may open the form
CREATE TABLE user_forms (
  hotel_id INT NOT NULL,
  Userid   INT NOT NULL REFERENCES users(Userid),
  FormID   INT NOT NULL REFERENCES forms(FormID),
  PRIMARY KEY (Userid, FormID)
);

CREATE TABLE settings (
  Settingid   INT PRIMARY KEY,
  SettingName VARCHAR(200) NOT NULL,
  setting_key VARCHAR(100) NOT NULL UNIQUE,
  default_on  TINYINT NOT NULL DEFAULT 0          -- on for a newly registered restaurant
);

-- a row = the setting is on for the restaurant
CREATE TABLE hotel_settings (
  hotel_id  INT NOT NULL REFERENCES hotels(hotel_id),
  Settingid INT NOT NULL REFERENCES settings(Settingid),
  PRIMARY KEY (hotel_id, Settingid)
);

CREATE TABLE sales_authorities (
  SalesAuthorityId   INT PRIMARY KEY,
  SalesAuthorityName VARCHAR(200) NOT NULL,
  auth_key           VARCHAR(100) NOT NULL UNIQUE
);

-- a row = the user holds the authority
CREATE TABLE user_sales_authorities (
  hotel_id         INT NOT NULL,
  Userid           INT NOT NULL REFERENCES users(Userid),
  SalesAuthorityId INT NOT NULL REFERENCES sales_authorities(SalesAuthorityId),
  PRIMARY KEY (Userid, SalesAuthorityId)
);

-- ---------------------------------------------------------------- printing and messages
CREATE TABLE printer_types (
  printer_typid INT PRIMARY KEY,
  printer_name  VARCHAR(100) NOT NULL
);

-- one row per restaurant and user (bill_print_settings screen); flags are '1' / '0'
CREATE TABLE bill_print_settings (
  hotel_id          INT NOT NULL REFERENCES hotels(hotel_id),
  Userid            INT NOT NULL,
  bill_print        VARCHAR(1)  NOT NULL DEFAULT '0',
  Printer_typeid    INT,
  bill_print_qty    INT NOT NULL DEFAULT 1,
  Paper_sizeid      VARCHAR(10) NOT NULL DEFAULT '1',
  Cancel_dish_print VARCHAR(1)  NOT NULL DEFAULT '0',
  cust_name_print   VARCHAR(1)  NOT NULL DEFAULT '0',
  BillPrint_message VARCHAR(1)  NOT NULL DEFAULT '0',
  PrintType         VARCHAR(1)  NOT NULL DEFAULT '0',
  IPAddress         VARCHAR(100) NOT NULL DEFAULT '',
  Port              VARCHAR(10) NOT NULL DEFAULT '',
  large_header      VARCHAR(1)  NOT NULL DEFAULT '0',
  large_all_bill    VARCHAR(1)  NOT NULL DEFAULT '0',
  CashDrawer        VARCHAR(1)  NOT NULL DEFAULT '0',
  LogoPrint         VARCHAR(1)  NOT NULL DEFAULT '0',
  PRIMARY KEY (hotel_id, Userid)
);

-- SMS gateway account of a restaurant (bills by SMS)
CREATE TABLE sms_settings (
  hotel_id     INT PRIMARY KEY REFERENCES hotels(hotel_id),
  Authkey      VARCHAR(200) NOT NULL DEFAULT '',
  SenderId     VARCHAR(50)  NOT NULL DEFAULT '',
  route        VARCHAR(20)  NOT NULL DEFAULT '',
  country_code VARCHAR(10)  NOT NULL DEFAULT ''
);

-- about_us: the enquiry form and the mail the server is asked to send
CREATE TABLE enquiries (
  Enquiry_id      INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id        INT,
  Userid          INT,
  Enquirer_Name   VARCHAR(200) NOT NULL,
  Contact_no      VARCHAR(30)  NOT NULL,
  email_id        VARCHAR(200) NOT NULL,
  Enquiry_details VARCHAR(2000) NOT NULL,
  CreatedDate     TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE mail_requests (
  mail_id      INT AUTO_INCREMENT PRIMARY KEY,
  sender_name  VARCHAR(200)  NOT NULL DEFAULT '',
  sender_email VARCHAR(200)  NOT NULL DEFAULT '',
  sender_mob   VARCHAR(30)   NOT NULL DEFAULT '',
  message      VARCHAR(2000) NOT NULL DEFAULT '',
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------- sales masters
CREATE TABLE outlets (
  OutletID     INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  OutletName   VARCHAR(200) NOT NULL,
  DisplayIndex INT NOT NULL DEFAULT 0,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- Modetype_id 1 is cash (settle shows the change to return only for it)
CREATE TABLE pay_mode_types (
  Modetype_id     INT PRIMARY KEY,
  TypeName        VARCHAR(100) NOT NULL,
  NameMandetory   VARCHAR(1) NOT NULL DEFAULT '0',
  MobileMandetory VARCHAR(1) NOT NULL DEFAULT '0',
  default_for_new TINYINT NOT NULL DEFAULT 0      -- a new restaurant starts with a pay mode of it
);

CREATE TABLE pay_modes (
  Modeid       INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  PayName      VARCHAR(200) NOT NULL,
  Modetype_id  INT NOT NULL DEFAULT 2 REFERENCES pay_mode_types(Modetype_id),
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

CREATE TABLE taxes (
  TaxGroupID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  TaxGroupName VARCHAR(200) NOT NULL,
  Percentage   DECIMAL(6,2) NOT NULL DEFAULT 0,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

CREATE TABLE menu_sub_categories (
  MenuSubCategoryID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id            INT NOT NULL REFERENCES hotels(hotel_id),
  MenuSubCategoryName VARCHAR(200) NOT NULL,
  DisplayIndex        INT NOT NULL DEFAULT 0,
  deleted             TINYINT NOT NULL DEFAULT 0,
  created_by          INT,
  CreatedDate         TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by         INT,
  ModifiedDate        TIMESTAMP
);

-- a sales item (dish); its price per outlet is in menu_rates
CREATE TABLE menus (
  MenuID             INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id           INT NOT NULL REFERENCES hotels(hotel_id),
  MenuName           VARCHAR(200) NOT NULL,
  MenuCode           VARCHAR(50)  NOT NULL DEFAULT '',
  MenuAlias          VARCHAR(200) NOT NULL DEFAULT '',
  MenuPrintingName   VARCHAR(200) NOT NULL DEFAULT '',
  MenuSubcategoryID  INT,
  MenuCategoryID     INT,
  GroupID            INT,
  MenuImageUrl       VARCHAR(500) NOT NULL DEFAULT '',
  MenuRateEditable   VARCHAR(1) NOT NULL DEFAULT '0',
  kitchen_screen_val VARCHAR(10) NOT NULL DEFAULT '0',
  item_print_val     VARCHAR(10) NOT NULL DEFAULT '0',
  Item_Mode          VARCHAR(10) NOT NULL DEFAULT '0',
  DisplayIndex       INT NOT NULL DEFAULT 0,
  deleted            TINYINT NOT NULL DEFAULT 0,
  created_by         INT,
  CreatedDate        TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by        INT,
  ModifiedDate       TIMESTAMP
);

CREATE TABLE menu_rates (
  MenuId   INT NOT NULL REFERENCES menus(MenuID),
  OuteltID INT NOT NULL REFERENCES outlets(OutletID),
  Rate     DECIMAL(12,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (MenuId, OuteltID)
);

-- ---------------------------------------------------------------- bills
-- A bill's balance is Bill_Amount less its settlements; it is unsettled while the balance is > 0.
CREATE TABLE bills (
  Invoice_id           INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id             INT NOT NULL REFERENCES hotels(hotel_id),
  outlet_id            INT REFERENCES outlets(OutletID),
  Invoice_No           VARCHAR(50) NOT NULL,
  Invoice_datetime     TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  Sub_total            DECIMAL(12,2) NOT NULL DEFAULT 0,
  Extra_Charges_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  Discount_amount      DECIMAL(12,2) NOT NULL DEFAULT 0,
  Taxable_Amount       DECIMAL(12,2) NOT NULL DEFAULT 0,
  Tax_Amount           DECIMAL(12,2) NOT NULL DEFAULT 0,
  round_off            DECIMAL(12,2) NOT NULL DEFAULT 0,
  Bill_Amount          DECIMAL(12,2) NOT NULL DEFAULT 0,
  cust_id              INT,
  CustName             VARCHAR(200) NOT NULL DEFAULT '',
  Mobile               VARCHAR(30)  NOT NULL DEFAULT '',
  Note                 VARCHAR(500) NOT NULL DEFAULT '',
  complementary_reason VARCHAR(300) NOT NULL DEFAULT '',
  deleted              TINYINT NOT NULL DEFAULT 0,          -- 1 = cancelled
  created_by           INT,
  CreatedDate          TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by          INT,
  ModifiedDate         TIMESTAMP
);

CREATE TABLE settlements (
  Settlement_id INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id      INT NOT NULL REFERENCES hotels(hotel_id),
  Invoice_id    INT NOT NULL REFERENCES bills(Invoice_id),
  Modeid        INT REFERENCES pay_modes(Modeid),
  Amount        DECIMAL(12,2) NOT NULL DEFAULT 0,      -- what it pays of the bill (change excluded)
  ReturnAmount  DECIMAL(12,2) NOT NULL DEFAULT 0,
  reference_id  VARCHAR(100) NOT NULL DEFAULT '',
  Note          VARCHAR(500) NOT NULL DEFAULT '',
  deleted       TINYINT NOT NULL DEFAULT 0,               -- 1 = settlement cancelled
  created_by    INT,
  CreatedDate   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------- restaurant masters
-- Each master: its id and name columns named as its screen reads them, deleted (0/1: "view
-- deleted" and restore), created_by / CreatedDate, modified_by / ModifiedDate. A name is unique
-- per restaurant among its rows, deleted ones too (restore brings a deleted one back), ignoring case.
-- Taxes, pay modes, outlets and menu sub-categories are the tables above.
CREATE TABLE menu_groups (
  MenuGroupID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id      INT NOT NULL REFERENCES hotels(hotel_id),
  MenuGroupName VARCHAR(200) NOT NULL,
  deleted       TINYINT NOT NULL DEFAULT 0,
  created_by    INT,
  CreatedDate   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by   INT,
  ModifiedDate  TIMESTAMP
);

-- the tables of an outlet (frg_table); DisplayIndex orders them; a name is unique within the outlet
CREATE TABLE dining_tables (
  TableID      INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  OutletID     INT NOT NULL REFERENCES outlets(OutletID),
  TableName    VARCHAR(200) NOT NULL,
  DisplayIndex INT NOT NULL DEFAULT 0,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- item groups (frg_item_group); GroupType '1' = a bar group (the screen's "bar" check box)
CREATE TABLE item_groups (
  GroupID      INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  GroupName    VARCHAR(200) NOT NULL,
  GroupType    VARCHAR(1) NOT NULL DEFAULT '0',
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- kitchen categories (frg_menu_k_cat); menus.MenuCategoryID points here
CREATE TABLE menu_categories (
  MenuCategoryID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id         INT NOT NULL REFERENCES hotels(hotel_id),
  MenuCategoryName VARCHAR(200) NOT NULL,
  DisplayIndex     INT NOT NULL DEFAULT 0,
  deleted          TINYINT NOT NULL DEFAULT 0,
  created_by       INT,
  CreatedDate      TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by      INT,
  ModifiedDate     TIMESTAMP
);

-- extra charges a bill may carry (frg_extra_charge; the POS's extra_charges screen): "Value" is
-- the amount, Type how it is shown there
CREATE TABLE extra_charges (
  Charge_id    INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  Charge_Name  VARCHAR(200) NOT NULL,
  "Value"      DECIMAL(12,2) NOT NULL DEFAULT 0,
  Type         VARCHAR(20) NOT NULL DEFAULT 'Amount',
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- reasons a bill may be complementary (frg_complementary; the POS picks one)
CREATE TABLE complementary_reasons (
  ReasonId     INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  ReasonName   VARCHAR(300) NOT NULL,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- stores that hold stock (frg_store; purchase, transfer, stock reports)
CREATE TABLE stores (
  StorId       INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  StoreName    VARCHAR(200) NOT NULL,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- units of measure (frg_unit; menu and material forms)
CREATE TABLE units (
  UnitId       INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  UnitName     VARCHAR(100) NOT NULL,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- ---------------------------------------------------------------- people as ledgers
-- Customers, suppliers and employees are account ledgers of the restaurant: one table, told apart by
-- LedgerType ('Customer', 'Supplier', 'Employee'). Columns named as the screens read them
-- (LedgerId, LedgerName, LedgerPrefix 'Mr.'/'Mrs.'/'Ms.', MobileNo ...). The opening balance is
-- Opning_Balance_Amount on side Opning_Credit_Debit ('Cr' / 'Dr') from Opning_Balance_Date. The
-- masters send dates as d-M-yyyy (a placeholder text means none: NULL); details answer them the
-- same way, 'NA' when none. Accounts helpers: add your columns with ALTER TABLE ... ADD COLUMN.
CREATE TABLE ledgers (
  LedgerId                  INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id                  INT NOT NULL REFERENCES hotels(hotel_id),
  LedgerType                VARCHAR(20)  NOT NULL,
  LedgerPrefix              VARCHAR(10)  NOT NULL DEFAULT '',
  LedgerName                VARCHAR(200) NOT NULL,
  CountryCode               VARCHAR(10)  NOT NULL DEFAULT '',
  MobileNo                  VARCHAR(30)  NOT NULL DEFAULT '',
  Country                   VARCHAR(100) NOT NULL DEFAULT '',
  State                     VARCHAR(100) NOT NULL DEFAULT '',
  City                      VARCHAR(100) NOT NULL DEFAULT '',
  Address_line1             VARCHAR(300) NOT NULL DEFAULT '',
  Address_line2             VARCHAR(300) NOT NULL DEFAULT '',
  EmailId                   VARCHAR(200) NOT NULL DEFAULT '',
  GSTNo                     VARCHAR(30)  NOT NULL DEFAULT '',
  PAN_No                    VARCHAR(20)  NOT NULL DEFAULT '',
  Aadhar_No                 VARCHAR(20)  NOT NULL DEFAULT '',
  PF_AccountNo              VARCHAR(50)  NOT NULL DEFAULT '',
  Bank_Name                 VARCHAR(200) NOT NULL DEFAULT '',
  Bank_AccountNo            VARCHAR(50)  NOT NULL DEFAULT '',
  IFSC_Code                 VARCHAR(20)  NOT NULL DEFAULT '',
  Bank_AccountType          VARCHAR(20)  NOT NULL DEFAULT '',
  CustomerGroup             VARCHAR(50)  NOT NULL DEFAULT '',
  Opning_Balance_Amount     DECIMAL(12,2) NOT NULL DEFAULT 0,
  Opning_Credit_Debit       VARCHAR(2)   NOT NULL DEFAULT 'Cr',
  Opning_Balance_Date       DATE,
  BirthDate                 DATE,
  AnniversaryDate           DATE,
  ContactPerson_Prefix      VARCHAR(10)  NOT NULL DEFAULT '',
  ContactPerson_Name        VARCHAR(200) NOT NULL DEFAULT '',
  ContactPerson_Mobile      VARCHAR(30)  NOT NULL DEFAULT '',
  ContactPerson_Designation VARCHAR(100) NOT NULL DEFAULT '',
  deleted                   TINYINT NOT NULL DEFAULT 0,
  created_by                INT,
  CreatedDate               TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by               INT,
  ModifiedDate              TIMESTAMP
);

-- ---------------------------------------------------------------- menu items
-- What menu_form / modify_menu keep of a sales item besides the columns above. PurchaseUnit and
-- SaleUnit hold the unit NAMES the form sends; Unit / SecondaryUnit unit ids (0 = none);
-- ConsumptionFromStore a StorId. Raw materials (menu_form_raw) live in the same table with is_raw = 1:
-- the sales-item lists and the POS (get_menus_for_local_new) show is_raw = 0 only.
ALTER TABLE menus ADD COLUMN IF NOT EXISTS is_raw TINYINT NOT NULL DEFAULT 0;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS PurchaseRate DECIMAL(12,2) NOT NULL DEFAULT 0;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS PurchaseUnit VARCHAR(100) NOT NULL DEFAULT '';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS Barcode VARCHAR(100) NOT NULL DEFAULT '';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS ConversionFactor DECIMAL(12,3) NOT NULL DEFAULT 0;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS Unit INT;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS SecondaryUnit INT;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS RawCategoryID INT;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS RawSubCategoryID INT;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS StockManagement VARCHAR(1) NOT NULL DEFAULT '0';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS ReverseStock VARCHAR(1) NOT NULL DEFAULT '0';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS NegativeStock VARCHAR(1) NOT NULL DEFAULT '0';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS ConsumptionFromStore INT;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS MinimumStock DECIMAL(12,3) NOT NULL DEFAULT 0;
ALTER TABLE menus ADD COLUMN IF NOT EXISTS SaleUnit VARCHAR(100) NOT NULL DEFAULT '';
ALTER TABLE menus ADD COLUMN IF NOT EXISTS Description VARCHAR(1000) NOT NULL DEFAULT '';

-- day-wise menu (DailyMenuUpdate): StatusId '1' = the menu is offered on that weekday (1 Monday ..
-- 7 Sunday); a menu without a row for the day is not selected
CREATE TABLE daily_menus (
  hotel_id   INT NOT NULL REFERENCES hotels(hotel_id),
  Weekday_id INT NOT NULL,
  MenuID     INT NOT NULL REFERENCES menus(MenuID),
  StatusId   VARCHAR(1) NOT NULL DEFAULT '0',
  modified_by INT,
  ModifiedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (hotel_id, Weekday_id, MenuID)
);

-- ---------------------------------------------------------------- G. accounts masters (accounts, expense categories, ledgers)
-- An account (cash box, bank ...) of a restaurant: the pay modes it can be paid through
-- (account_paymodes) and ONE running balance. Balance starts at OpeningBalance; vouchers move it
-- (payment / expense / salary: Balance - amount; inward / other sale: Balance + amount;
-- account transfer: from - amount, to + amount). Modifying the opening balance moves Balance by
-- the difference. get_paymodes_from_account.php answers the account's Balance on each pay mode row.
CREATE TABLE accounts (
  AccountId      INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id       INT NOT NULL REFERENCES hotels(hotel_id),
  AccountName    VARCHAR(200) NOT NULL,
  DisplayIndex   INT NOT NULL DEFAULT 0,
  OpeningBalance DECIMAL(14,2) NOT NULL DEFAULT 0,
  OpeningDate    DATE,
  Balance        DECIMAL(14,2) NOT NULL DEFAULT 0,
  deleted        TINYINT NOT NULL DEFAULT 0,
  created_by     INT,
  CreatedDate    TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by    INT,
  ModifiedDate   TIMESTAMP
);

-- the pay modes (pay_modes.Modeid) an account takes, in the order they were added
CREATE TABLE account_paymodes (
  AccountId INT NOT NULL REFERENCES accounts(AccountId),
  PayModeId INT NOT NULL REFERENCES pay_modes(Modeid),
  LineNo    INT NOT NULL DEFAULT 0,
  PRIMARY KEY (AccountId, PayModeId)
);

-- expense categories and their sub-categories (frg_cat_exp, frg_sub_cat_exp); ledgers and
-- expenses are filed under a category : sub-category
CREATE TABLE exp_categories (
  CategoryId   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  CategoryName VARCHAR(200) NOT NULL,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

CREATE TABLE exp_sub_categories (
  SubCategoryId   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id        INT NOT NULL REFERENCES hotels(hotel_id),
  CategoryId      INT NOT NULL REFERENCES exp_categories(CategoryId),
  SubCategoryName VARCHAR(200) NOT NULL,
  deleted         TINYINT NOT NULL DEFAULT 0,
  created_by      INT,
  CreatedDate     TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by     INT,
  ModifiedDate    TIMESTAMP
);

-- TypeId 1 supplier, 2 employee, 3 customer (their own screens); other_ledger = 1 for the types
-- add_ledger offers (frg_ledgers)
CREATE TABLE ledger_types (
  TypeId       INT PRIMARY KEY,
  Name         VARCHAR(100) NOT NULL,
  other_ledger TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE designations (
  DesignationId INT PRIMARY KEY,
  Name          VARCHAR(100) NOT NULL
);

-- ledgers (the people block above) as the accounts screens keep them. LedgerType is the type's name
-- ('Supplier', 'Employee', 'Customer' or, for other ledgers, a ledger_types name). Also: the expense
-- category : sub-category it is filed under, designation, an employee's salary and salary-advance
-- category, and Movement: what vouchers have moved since the opening balance, signed like the
-- balance. The balance, signed (positive = debit: the party owes the restaurant; negative = credit:
-- the restaurant owes the party), is
--   CASE Opning_Credit_Debit WHEN 'Cr' THEN -Opning_Balance_Amount ELSE Opning_Balance_Amount END + Movement
-- Paying the party (payment, salary, advance): Movement + amount; receiving from it (inward) or
-- buying from it on credit: Movement - amount.
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS CategoryId INT;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS SubCategoryId INT;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS DesignationId INT;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS Salary DECIMAL(14,2) NOT NULL DEFAULT 0;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS SalaryAdvanceCatId INT;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS SalaryAdvanceSubCatId INT;
ALTER TABLE ledgers ADD COLUMN IF NOT EXISTS Movement DECIMAL(14,2) NOT NULL DEFAULT 0;

-- ---------------------------------------------------------------- sales at the counter
-- The POS's customers are the customer ledgers (LedgerType 'Customer'); a bill keeps its
-- customer's LedgerId in bills.cust_id (NULL or 0: none).
-- status '1' a sale, '3' complementary (no payment due); credit 1 = billed to cust_id on credit;
-- KOT_No the kitchen order number of its latest dishes; modified 1 = changed after it was saved
ALTER TABLE bills ADD COLUMN IF NOT EXISTS status VARCHAR(1) NOT NULL DEFAULT '1';
ALTER TABLE bills ADD COLUMN IF NOT EXISTS credit TINYINT NOT NULL DEFAULT 0;
ALTER TABLE bills ADD COLUMN IF NOT EXISTS KOT_No INT;
ALTER TABLE bills ADD COLUMN IF NOT EXISTS modified TINYINT NOT NULL DEFAULT 0;

-- a bill's dishes: amount = quantity x rate (the rate the POS charged); cancelled 1 = taken off the
-- bill in view_bill (kept for the cancelled-dish register)
CREATE TABLE bill_dishes (
  BillDishId     INT AUTO_INCREMENT PRIMARY KEY,
  Invoice_id     INT NOT NULL REFERENCES bills(Invoice_id),
  hotel_id       INT NOT NULL,
  Item_id        INT NOT NULL,
  quantity       INT NOT NULL DEFAULT 0,
  rate           DECIMAL(12,2) NOT NULL DEFAULT 0,
  amount         DECIMAL(12,2) NOT NULL DEFAULT 0,
  kitchen_screen VARCHAR(10)  NOT NULL DEFAULT '0',
  item_print     VARCHAR(10)  NOT NULL DEFAULT '0',
  Item_Mode      VARCHAR(10)  NOT NULL DEFAULT '0',
  instructions   VARCHAR(500) NOT NULL DEFAULT '',
  KOT_No         INT,
  cancelled      TINYINT NOT NULL DEFAULT 0,
  CreatedDate    TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- the taxes of a bill (from the tax master when it was saved): Amount = taxable amount x Percentage
CREATE TABLE bill_taxes (
  Invoice_id   INT NOT NULL REFERENCES bills(Invoice_id),
  TaxGroupID   INT NOT NULL,
  TaxGroupName VARCHAR(200) NOT NULL DEFAULT '',
  Percentage   DECIMAL(6,2) NOT NULL DEFAULT 0,
  Amount       DECIMAL(12,2) NOT NULL DEFAULT 0
);

-- the extra charges put on a bill, with the value they had then
CREATE TABLE bill_extra_charges (
  Invoice_id INT NOT NULL REFERENCES bills(Invoice_id),
  Charge_id  INT NOT NULL,
  "Value"    DECIMAL(12,2) NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------- stores: materials and recipes
-- Material categories and sub-categories (frg_material_cat / frg_material_sub) that raw items
-- (menus with is_raw = 1: RawCategoryID / RawSubCategoryID) are filed under. The screens read their
-- ids and names as MenuCategoryID / MenuSubCategoryID ... (aliased in endpoints.txt).
CREATE TABLE material_categories (
  MaterialCatID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id        INT NOT NULL REFERENCES hotels(hotel_id),
  MaterialCatName VARCHAR(200) NOT NULL,
  DisplayIndex    INT NOT NULL DEFAULT 0,
  deleted         TINYINT NOT NULL DEFAULT 0,
  created_by      INT,
  CreatedDate     TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by     INT,
  ModifiedDate    TIMESTAMP
);

CREATE TABLE material_sub_categories (
  MaterialSubCatID   INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id           INT NOT NULL REFERENCES hotels(hotel_id),
  MaterialSubCatName VARCHAR(200) NOT NULL,
  DisplayIndex       INT NOT NULL DEFAULT 0,
  deleted            TINYINT NOT NULL DEFAULT 0,
  created_by         INT,
  CreatedDate        TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by        INT,
  ModifiedDate       TIMESTAMP
);

-- A recipe: what one sale dish (MenuId, a menus row with is_raw = 0) is made of. ReferenceNo counts
-- the restaurant's recipes; Subtotal is the sum of its lines' amounts. One active recipe per dish.
CREATE TABLE recipes (
  RecepiId     INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id     INT NOT NULL REFERENCES hotels(hotel_id),
  MenuId       INT NOT NULL REFERENCES menus(MenuID),
  ReferenceNo  INT NOT NULL DEFAULT 0,
  RecepiDate   DATE,
  Subtotal     DECIMAL(12,2) NOT NULL DEFAULT 0,
  deleted      TINYINT NOT NULL DEFAULT 0,
  created_by   INT,
  CreatedDate  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by  INT,
  ModifiedDate TIMESTAMP
);

-- a recipe's lines: a raw item (ProductId, a menus row with is_raw = 1), its quantity and cost, as
-- the app's local m_purchase_prod line holds them (amounts NULL where the app sent no number)
CREATE TABLE recipe_items (
  RecepiId    INT NOT NULL REFERENCES recipes(RecepiId),
  ProductId   INT NOT NULL REFERENCES menus(MenuID),
  Qty         DECIMAL(12,3),
  Rate        DECIMAL(12,2),
  Amount      DECIMAL(12,2),
  DiscPer     DECIMAL(12,2),
  DiscAmount  DECIMAL(12,2),
  Taxable     DECIMAL(12,2),
  IGSTPer     DECIMAL(12,2),
  IGSTAmount  DECIMAL(12,2),
  CGSTPer     DECIMAL(12,2),
  CGSTAmount  DECIMAL(12,2),
  SGSTPer     DECIMAL(12,2),
  SGSTAmount  DECIMAL(12,2),
  OtherAmount DECIMAL(12,2),
  Total       DECIMAL(12,2),
  Unit        VARCHAR(100) NOT NULL DEFAULT '',
  StoreId     INT,
  PRIMARY KEY (RecepiId, ProductId)
);

-- ---------------------------------------------------------------- store transactions
-- One row per voucher of a store transaction: VoucherType 'purchase' (PurchaseMaster), 'stock'
-- (opening stock), 'consumption', 'wastage', 'transfer' or 'production'. PartyId: the supplier
-- (ledgers, purchase) or the employee who made the voucher (the other screens). Saving a voucher
-- takes two requests: the master (save_*_master*.php marks it pending = 1), then its lines
-- (save_product_purchase.php, table_flag = the type) go to the hotel's pending voucher of that type.
-- A purchase is bought on credit: its supplier's ledger Movement falls by Invoice_Amount (rises
-- back when it is deleted or modified).
CREATE TABLE store_vouchers (
  VoucherId       INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id        INT NOT NULL REFERENCES hotels(hotel_id),
  VoucherType     VARCHAR(20)   NOT NULL,
  Refference_No   VARCHAR(50)   NOT NULL DEFAULT '',
  InvoiceNo       VARCHAR(100)  NOT NULL DEFAULT '',
  PartyId         INT,
  PurchaseDate    DATE,
  Subtotal        DECIMAL(14,2) NOT NULL DEFAULT 0,
  DiscountPercent DECIMAL(14,2) NOT NULL DEFAULT 0,
  DiscountAmount  DECIMAL(14,2) NOT NULL DEFAULT 0,
  TaxebleAmount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  IGST_Per        DECIMAL(14,2) NOT NULL DEFAULT 0,
  IGST_Amount     DECIMAL(14,2) NOT NULL DEFAULT 0,
  CGST_Per        DECIMAL(14,2) NOT NULL DEFAULT 0,
  CGST_Amount     DECIMAL(14,2) NOT NULL DEFAULT 0,
  SGST_Per        DECIMAL(14,2) NOT NULL DEFAULT 0,
  SGST_Amount     DECIMAL(14,2) NOT NULL DEFAULT 0,
  Other_Amount    DECIMAL(14,2) NOT NULL DEFAULT 0,
  TradeDiscount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  Roundoff        DECIMAL(14,2) NOT NULL DEFAULT 0,
  Invoice_Amount  DECIMAL(14,2) NOT NULL DEFAULT 0,
  ExtraCharges    DECIMAL(14,2) NOT NULL DEFAULT 0,
  FromStoreId     INT,
  ToStoreId       INT,
  pending         TINYINT NOT NULL DEFAULT 0,
  deleted         TINYINT NOT NULL DEFAULT 0,
  created_by      INT,
  CreatedDate     TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  modified_by     INT,
  ModifiedDate    TIMESTAMP
);

-- A voucher's lines. Sign: +1 the line adds Qty (+ Free_Qty) to item MenuId in StoreId (purchase,
-- opening stock, a production's output), -1 it takes Qty out of StoreId (consumption, wastage, a
-- transfer's source store, a production's raw items); ToStoreId (transfers) receives Qty.
-- Role 'output' marks a production's products, 'item' every other line.
CREATE TABLE store_voucher_items (
  LineId       INT AUTO_INCREMENT PRIMARY KEY,
  VoucherId    INT NOT NULL REFERENCES store_vouchers(VoucherId),
  hotel_id     INT NOT NULL,
  Role         VARCHAR(10)   NOT NULL DEFAULT 'item',
  MenuId       INT NOT NULL,
  StoreId      INT,
  ToStoreId    INT,
  Sign         INT NOT NULL DEFAULT 1,
  Qty          DECIMAL(14,3) NOT NULL DEFAULT 0,
  Free_Qty     DECIMAL(14,3) NOT NULL DEFAULT 0,
  Qty2         DECIMAL(14,3) NOT NULL DEFAULT 0,
  PurchaseRate DECIMAL(14,2) NOT NULL DEFAULT 0,
  Amount       DECIMAL(14,2) NOT NULL DEFAULT 0,
  Unit         VARCHAR(100)  NOT NULL DEFAULT '',
  Unit2        VARCHAR(100)  NOT NULL DEFAULT '',
  DiscPer      DECIMAL(14,2) NOT NULL DEFAULT 0,
  DiscAmount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  Taxable      DECIMAL(14,2) NOT NULL DEFAULT 0,
  IGSTPer      DECIMAL(14,2) NOT NULL DEFAULT 0,
  IGSTAmount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  CGSTPer      DECIMAL(14,2) NOT NULL DEFAULT 0,
  CGSTAmount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  SGSTPer      DECIMAL(14,2) NOT NULL DEFAULT 0,
  SGSTAmount   DECIMAL(14,2) NOT NULL DEFAULT 0,
  OtherAmount  DECIMAL(14,2) NOT NULL DEFAULT 0,
  Total        DECIMAL(14,2) NOT NULL DEFAULT 0
);

-- The stock of each item in each store (the store reports read it): the lines of the vouchers
-- not deleted, summed with their signs.
CREATE VIEW item_stock AS
  SELECT hotel_id, MenuId, StoreId, SUM(q) AS Stock, SUM(q2) AS Stock2 FROM (
    SELECT i.hotel_id, i.MenuId, i.StoreId,
           i.Sign * (i.Qty + CASE WHEN i.Sign > 0 THEN i.Free_Qty ELSE 0 END) AS q, i.Sign * i.Qty2 AS q2
      FROM store_voucher_items i JOIN store_vouchers v ON v.VoucherId = i.VoucherId WHERE v.deleted = 0
    UNION ALL
    SELECT i.hotel_id, i.MenuId, i.ToStoreId, i.Qty, i.Qty2
      FROM store_voucher_items i JOIN store_vouchers v ON v.VoucherId = i.VoucherId
     WHERE v.deleted = 0 AND i.ToStoreId IS NOT NULL
  ) moves GROUP BY hotel_id, MenuId, StoreId;

-- ---------------------------------------------------------------- accounts transactions (vouchers)
-- One row per voucher: VoucherType 'expense', 'transfer', 'inward', 'payment', 'other_sale', 'jv',
-- 'emp_sal' or 'emp_adv'; VoucherNo counts each type per restaurant. A voucher moves two balances
-- (see accounts and ledgers above): AccountId's Balance by AccAmount (ToAccountId, a transfer's
-- target, by -AccAmount) and LedgerId's Movement by LedAmount, both signed as they apply:
--   payment, emp_adv: AccAmount -Amount, LedAmount +Amount; inward: +Amount / -Amount;
--   expense (bought on credit): LedAmount -InvoiceAmount, and when Paid: AccAmount -PaidAmount, LedAmount +PaidAmount;
--   other_sale (sold on credit): LedAmount +InvoiceAmount, and when Paid: AccAmount +PaidAmount, LedAmount -PaidAmount;
--   jv: credit note (CrDr '1') LedAmount -Amount, debit note +Amount; emp_sal: salary earned
--   LedAmount -TotalSalary, paid AccAmount -PaidAmount, LedAmount +PaidAmount; transfer: AccAmount -Amount.
-- Deleting a voucher takes its moves back, restoring applies them again (Moving: the factor of the
-- request in hand, 1 / -1 / 0).
CREATE TABLE acc_vouchers (
  VoucherId       INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id        INT NOT NULL REFERENCES hotels(hotel_id),
  VoucherType     VARCHAR(20)   NOT NULL,
  VoucherNo       INT NOT NULL DEFAULT 0,
  VoucherDate     DATE,
  LedgerId        INT,
  AccountId       INT,
  PayModeId       INT,
  ToAccountId     INT,
  Amount          DECIMAL(14,2) NOT NULL DEFAULT 0,
  AccAmount       DECIMAL(14,2) NOT NULL DEFAULT 0,
  LedAmount       DECIMAL(14,2) NOT NULL DEFAULT 0,
  Moving          INT NOT NULL DEFAULT 1,
  Outstanding     DECIMAL(14,2),
  RefNo           VARCHAR(100)  NOT NULL DEFAULT '',
  CategoryId      INT,
  SubCategoryId   INT,
  Discount        DECIMAL(14,2),
  Taxable         DECIMAL(14,2),
  CGSTPer         DECIMAL(14,2),
  CGSTAmount      DECIMAL(14,2),
  SGSTPer         DECIMAL(14,2),
  SGSTAmount      DECIMAL(14,2),
  IGSTPer         DECIMAL(14,2),
  IGSTAmount      DECIMAL(14,2),
  OtherAmount     DECIMAL(14,2),
  CashDiscount    DECIMAL(14,2),
  Roundoff        DECIMAL(14,2),
  InvoiceAmount   DECIMAL(14,2),
  Paid            VARCHAR(1)    NOT NULL DEFAULT '0',
  PaidAmount      DECIMAL(14,2),
  TDS             DECIMAL(14,2),
  CrDr            VARCHAR(1)    NOT NULL DEFAULT '',
  SalaryMonth     VARCHAR(40)   NOT NULL DEFAULT '',
  PresentDays     DECIMAL(8,2),
  BasicSalary     DECIMAL(14,2),
  PresentAmount   DECIMAL(14,2),
  OTAmount        DECIMAL(14,2),
  Bonus           DECIMAL(14,2),
  TotalSalary     DECIMAL(14,2),
  AdvThisMonth    DECIMAL(14,2),
  PrevOutstanding DECIMAL(14,2),
  CarryForward    DECIMAL(14,2),
  LoanCuttings    DECIMAL(14,2),
  AdvCuttings     DECIMAL(14,2),
  OtherCuttings   DECIMAL(14,2),
  TotalPayable    DECIMAL(14,2),
  BalCarryForward DECIMAL(14,2),
  Note            VARCHAR(1000) NOT NULL DEFAULT '',
  deleted         TINYINT NOT NULL DEFAULT 0,
  created_by      INT,
  CreatedDate     TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------- sales reports
-- A cancelled bill (bills.deleted = 1, bill_rpt's cancel) keeps why, by whom and when; the first
-- time a saved bill is modified (view_bill) its amount until then is kept as Original_Bill_Amount.
ALTER TABLE bills ADD COLUMN IF NOT EXISTS cancel_reason VARCHAR(300) NOT NULL DEFAULT '';
ALTER TABLE bills ADD COLUMN IF NOT EXISTS cancelled_by INT;
ALTER TABLE bills ADD COLUMN IF NOT EXISTS CancelledDate TIMESTAMP;
ALTER TABLE bills ADD COLUMN IF NOT EXISTS Original_Bill_Amount DECIMAL(12,2);

-- every bill with what the reports show of it: its day, what its settlements paid and by which
-- pay modes, and the user who billed it. A sale is a bill not cancelled and not complementary.
CREATE VIEW report_bills AS
  SELECT b.Invoice_id, b.hotel_id, b.outlet_id, b.Invoice_No, b.Invoice_datetime,
         CAST(b.Invoice_datetime AS DATE) AS bill_date, b.Sub_total, b.Extra_Charges_amount, b.Discount_amount,
         b.Taxable_Amount, b.Tax_Amount, b.round_off, b.Bill_Amount, b.cust_id, b.CustName, b.Mobile,
         b.complementary_reason, b.deleted, b.status, b.modified, b.modified_by, b.ModifiedDate,
         b.cancel_reason, b.cancelled_by, b.CancelledDate, b.Original_Bill_Amount,
         CASE WHEN b.deleted = 0 AND b.status <> '3' THEN 1 ELSE 0 END AS is_sale,
         COALESCE((SELECT SUM(s.Amount) FROM settlements s WHERE s.Invoice_id = b.Invoice_id AND s.deleted = 0), 0) AS received,
         COALESCE((SELECT LISTAGG(p.PayName, ', ') WITHIN GROUP (ORDER BY s.Settlement_id) FROM settlements s
                   JOIN pay_modes p ON p.Modeid = s.Modeid WHERE s.Invoice_id = b.Invoice_id AND s.deleted = 0), '') AS paynames,
         COALESCE(u.UName, '') AS BillBy
    FROM bills b LEFT JOIN users u ON u.Userid = b.created_by;

-- ---------------------------------------------------------------- accounts reports
-- What moved each ledger (the party's side, Dr + / Cr -, as ledgers.Movement counts it): accounts
-- vouchers not deleted (Cr / Dr by type: an expense's invoice is Cr and what was paid Dr, an other
-- sale's invoice Dr and what was received Cr, a salary earned Cr and paid Dr), store purchases (Cr
-- the invoice), credit bills (Dr) and what their settlements received (Cr). Src / SortId order the
-- lines of a day.
CREATE VIEW ledger_moves AS
  SELECT v.hotel_id, v.LedgerId, v.VoucherDate AS MoveDate, 1 AS Src, v.VoucherId AS SortId,
         CAST(v.VoucherNo AS VARCHAR) AS VoucherNo,
         CASE v.VoucherType WHEN 'expense' THEN 'Expense' WHEN 'inward' THEN 'Inward' WHEN 'payment' THEN 'Payment'
           WHEN 'other_sale' THEN 'Other Sale' WHEN 'emp_sal' THEN 'Salary' WHEN 'emp_adv' THEN 'Advance'
           WHEN 'jv' THEN CASE v.CrDr WHEN '1' THEN 'Credit Note' ELSE 'Debit Note' END ELSE v.VoucherType END AS Type,
         v.AccountId, v.PayModeId,
         CAST(CASE v.VoucherType WHEN 'expense' THEN v.Amount WHEN 'other_sale' THEN v.Amount - v.LedAmount
           WHEN 'emp_sal' THEN COALESCE(v.TotalSalary, 0) ELSE GREATEST(-v.LedAmount, 0) END AS DECIMAL(14,2)) AS Cr,
         CAST(CASE v.VoucherType WHEN 'expense' THEN v.LedAmount + v.Amount WHEN 'other_sale' THEN v.Amount
           WHEN 'emp_sal' THEN COALESCE(v.TotalSalary, 0) + v.LedAmount ELSE GREATEST(v.LedAmount, 0) END AS DECIMAL(14,2)) AS Dr
    FROM acc_vouchers v WHERE v.deleted = 0 AND v.LedgerId IS NOT NULL
  UNION ALL
  SELECT s.hotel_id, s.PartyId, s.PurchaseDate, 2, s.VoucherId, s.Refference_No, 'Purchase', CAST(NULL AS INT), CAST(NULL AS INT),
         CAST(s.Invoice_Amount AS DECIMAL(14,2)), CAST(0 AS DECIMAL(14,2))
    FROM store_vouchers s WHERE s.VoucherType = 'purchase' AND s.deleted = 0 AND s.PartyId IS NOT NULL
  UNION ALL
  SELECT b.hotel_id, b.cust_id, CAST(b.Invoice_datetime AS DATE), 3, b.Invoice_id, b.Invoice_No, 'Bill', CAST(NULL AS INT), CAST(NULL AS INT),
         CAST(0 AS DECIMAL(14,2)), CAST(b.Bill_Amount AS DECIMAL(14,2))
    FROM bills b WHERE b.credit = 1 AND b.deleted = 0 AND b.cust_id > 0
  UNION ALL
  SELECT t.hotel_id, b.cust_id, CAST(t.CreatedDate AS DATE), 4, t.Settlement_id, b.Invoice_No, 'Settlement', CAST(NULL AS INT), t.Modeid,
         CAST(t.Amount AS DECIMAL(14,2)), CAST(0 AS DECIMAL(14,2))
    FROM settlements t JOIN bills b ON b.Invoice_id = t.Invoice_id WHERE b.credit = 1 AND b.deleted = 0 AND t.deleted = 0 AND b.cust_id > 0;

-- What moved each account (as accounts.Balance counts it): Cr money in, Dr money out; a transfer
-- is Dr on its from account and Cr on its to account (Party: the other account / the ledger).
CREATE VIEW account_moves AS
  SELECT v.hotel_id, v.AccountId, v.VoucherDate AS MoveDate, v.VoucherId AS SortId, CAST(v.VoucherNo AS VARCHAR) AS VoucherNo,
         CASE v.VoucherType WHEN 'expense' THEN 'Expense' WHEN 'inward' THEN 'Inward' WHEN 'payment' THEN 'Payment'
           WHEN 'other_sale' THEN 'Other Sale' WHEN 'emp_sal' THEN 'Salary' WHEN 'emp_adv' THEN 'Advance'
           WHEN 'transfer' THEN 'Transfer' ELSE v.VoucherType END AS Type,
         v.LedgerId, v.ToAccountId AS OtherAccountId, v.PayModeId,
         CAST(GREATEST(v.AccAmount, 0) AS DECIMAL(14,2)) AS Cr, CAST(GREATEST(-v.AccAmount, 0) AS DECIMAL(14,2)) AS Dr
    FROM acc_vouchers v WHERE v.deleted = 0 AND v.AccountId IS NOT NULL AND v.AccAmount <> 0
  UNION ALL
  SELECT v.hotel_id, v.ToAccountId, v.VoucherDate, v.VoucherId, CAST(v.VoucherNo AS VARCHAR), 'Transfer', CAST(NULL AS INT), v.AccountId, v.PayModeId,
         CAST(GREATEST(-v.AccAmount, 0) AS DECIMAL(14,2)), CAST(GREATEST(v.AccAmount, 0) AS DECIMAL(14,2))
    FROM acc_vouchers v WHERE v.deleted = 0 AND v.VoucherType = 'transfer' AND v.ToAccountId IS NOT NULL;

-- ---------------------------------------------------------------- store reports
-- The group types the stock report (Common_stock_rpt) filters by: '0' every item, '1' raw
-- materials (menus.is_raw = 1), '2' sales items (is_raw = 0). Rows in seed.sql.
CREATE TABLE stock_group_types (
  GroupType    VARCHAR(1) PRIMARY KEY,
  GroupName    VARCHAR(100) NOT NULL,
  DisplayIndex INT NOT NULL DEFAULT 0
);

-- Every move of an item in a store, dated by its voucher (vouchers not deleted; signed as in
-- item_stock: a transfer moves out of StoreId and into ToStoreId).
CREATE VIEW item_moves AS
  SELECT i.hotel_id, i.MenuId, i.StoreId, v.PurchaseDate AS MoveDate, v.VoucherType,
         i.Sign * (i.Qty + CASE WHEN i.Sign > 0 THEN i.Free_Qty ELSE 0 END) AS Qty
    FROM store_voucher_items i JOIN store_vouchers v ON v.VoucherId = i.VoucherId WHERE v.deleted = 0
  UNION ALL
  SELECT i.hotel_id, i.MenuId, i.ToStoreId, v.PurchaseDate, v.VoucherType, i.Qty
    FROM store_voucher_items i JOIN store_vouchers v ON v.VoucherId = i.VoucherId
   WHERE v.deleted = 0 AND i.ToStoreId IS NOT NULL;

-- What the POS sold of each item, by the bill's day: the dishes of bills not cancelled (dishes
-- taken off a bill do not count). A sale leaves the item's store (menus.ConsumptionFromStore).
CREATE VIEW item_sales AS
  SELECT d.hotel_id, d.Item_id AS MenuId, CAST(b.Invoice_datetime AS DATE) AS SaleDate, d.quantity AS Qty
    FROM bill_dishes d JOIN bills b ON b.Invoice_id = d.Invoice_id
   WHERE d.cancelled = 0 AND b.deleted = 0;

-- a sale's stock moves (save_cart_dishes_new_stock and the POS's other bill saves): one store
-- voucher of VoucherType 'sale' per bill (Invoice_id), its lines (Sign -1) taking out of stock what
-- the bill's dishes use: a dish kept in stock itself (menus.StockManagement '1', from its
-- ConsumptionFromStore) and the raw items of its recipe (recipe quantity x dishes sold)
ALTER TABLE store_vouchers ADD COLUMN IF NOT EXISTS Invoice_id INT;

-- ---------------------------------------------------------------- sales returns
-- a return of dishes from a sale (bill_sales_return): the bill, its customer, the day of the return;
-- Subtotal = what its items are worth; deleted 1 = in frg_sales_return's deleted list
CREATE TABLE sale_returns (
  VoucherId     INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id      INT NOT NULL REFERENCES hotels(hotel_id),
  Invoice_id    INT NOT NULL REFERENCES bills(Invoice_id),
  Refference_No VARCHAR(50)   NOT NULL DEFAULT '',
  CustomerId    INT,
  EntryDate     DATE,
  Subtotal      DECIMAL(14,2) NOT NULL DEFAULT 0,
  deleted       TINYINT NOT NULL DEFAULT 0,
  created_by    INT,
  CreatedDate   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  ModifiedDate  TIMESTAMP
);
-- the dishes returned: quantity of the bill's dish at its billed rate, amount = quantity x rate
CREATE TABLE sale_return_items (
  ReturnItemId INT AUTO_INCREMENT PRIMARY KEY,
  VoucherId    INT NOT NULL REFERENCES sale_returns(VoucherId),
  Item_id      INT NOT NULL,
  dish_nm      VARCHAR(200) NOT NULL DEFAULT '',
  quantity     INT NOT NULL DEFAULT 0,
  rate         DECIMAL(12,2) NOT NULL DEFAULT 0,
  amount       DECIMAL(14,2) NOT NULL DEFAULT 0
);

-- each item as the store reports show it: its heading (material sub-category of a raw
-- item, menu sub-category of a sales item, 'Other' for none), its unit names and rates
CREATE VIEW report_items AS
  SELECT m.MenuID, m.hotel_id, m.is_raw, m.deleted, m.MenuName,
         COALESCE(CASE WHEN m.is_raw = 1 THEN ms.MaterialSubCatName ELSE sc.MenuSubCategoryName END, 'Other') AS cat,
         COALESCE(u.UnitName, m.PurchaseUnit) AS UnitName, u2.UnitName AS Unit2Name, m.ConversionFactor,
         m.PurchaseRate, m.MinimumStock, m.ConsumptionFromStore
    FROM menus m
    LEFT JOIN material_sub_categories ms ON ms.MaterialSubCatID = m.RawSubCategoryID
    LEFT JOIN menu_sub_categories sc ON sc.MenuSubCategoryID = m.MenuSubcategoryID
    LEFT JOIN units u ON u.UnitId = m.Unit
    LEFT JOIN units u2 ON u2.UnitId = m.SecondaryUnit;
