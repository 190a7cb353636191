/*
 * Robolectric tests of the sales reports, run against a back end whose SQL tables they also read
 * and seed. Each test first calls shop(), which logs in and fills the hotel, user, outlet,
 * pay-mode and sub-category ids that every other helper reads. Bills are then saved by POSTing to
 * the quick-bill endpoint, with dishes encoded the way the POS encodes them. The report is opened
 * from a drawer entry or a dashboard tab, and load() clicks and waits for the endpoint call to be
 * recorded and the progress dialog to close. Assertions then search the flattened text of the
 * shown table for the figures worked out from the 25.00 and 80.00 rates.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Sales reports. The bills are made as the POS makes them (its quick-bill endpoint,
 * paid by a pay mode or not), then each report is opened from home's drawer and loaded.
 */
public class SalesReportsJobsTest extends JobTest {
    private home h;
    /**
     * Ids kept as strings because they come back from one() and go straight into SQL or POST
     * values; they are unset until shop() runs.
     */
    private String hotel, user, outlet, cash, card, sub;

    /**
     * Home after login (the owner's restaurant is the second one: another one's data must not show);
     * a sub-category, two dishes, a second outlet and a card pay mode.
     */
    private home shop() {
        // Runs before the owner's login, so the owner's restaurant is created second and its ids
        // are not the first in each table.
        registerOwner("Other Place", "other", "secret2");
        h = loginToHome();
        hotel = one("SELECT hotel_id FROM users WHERE UserName = 'owner'");
        user = one("SELECT Userid FROM users WHERE UserName = 'owner'");
        // Takes the hotel's lowest outlet id; the Terrace inserted below gets a higher one, which
        // is why tests fetch it with MAX(OutletID).
        outlet = one("SELECT MIN(OutletID) FROM outlets WHERE hotel_id = " + hotel);
        // The hotel's lowest pay mode; the reports are expected to show it as "CASH".
        cash = one("SELECT MIN(Modeid) FROM pay_modes WHERE hotel_id = " + hotel);
        server.exec("INSERT INTO pay_modes (hotel_id, PayName, Modetype_id) VALUES (?, 'Card', 2)", hotel);
        // MAX over all pay modes, with no hotel filter, picks the row just inserted as long as ids
        // grow with each insert.
        card = one("SELECT MAX(Modeid) FROM pay_modes");
        // DisplayIndex 2 places the Terrace after the first outlet, which the menu-card test
        // relies on when it selects spinner position 1.
        server.exec("INSERT INTO outlets (hotel_id, OutletName, DisplayIndex) VALUES (?, 'Terrace', 2)", hotel);
        server.post("save_menu_sub_cat.php", "hotel_id", hotel, "user_id", user, "menu_sub_cat_name", "Snacks",
                "display_index", "1");
        sub = one("SELECT MenuSubCategoryID FROM menu_sub_categories");
        // These two rates drive every expected figure: for example Samosa:2 and Paneer Roll:1 make
        // 2 × 25 + 80 = 130.00.
        dish("Samosa", "25.00");
        dish("Paneer Roll", "80.00");
        return h;
    }

    /**
     * Each dish gets a rate for the first outlet only, so bills at the Terrace are priced with
     * these same rates.
     */
    private void dish(String name, String rate) {
        server.exec("INSERT INTO menus (hotel_id, MenuName, MenuSubcategoryID) VALUES (?, ?, ?)", hotel, name, sub);
        server.exec("INSERT INTO menu_rates (MenuId, OuteltID, Rate) VALUES (?, ?, ?)", id(name), outlet, rate);
    }

    private static String textsIn(Activity a, int id) {
        return texts(a.findViewById(id));
    }



    /** A bill saved by the POS's quick-bill button: dishes "Name:qty", paid in full by paymode. */
    private String bill(String at, String paymode, String... dishes) {
        // No extra POST fields: an empty array goes to the overload that does the work.
        return bill(at, paymode, new String[0], dishes);
    }

    /**
     * Builds dishes_data as "[" + entries + "]", each entry being the menu id, quantity, rate and
     * three zeros, all followed by "=@#=". For example Samosa:2 gives "<menu
     * id>=@#=2=@#=25.00=@#=0=@#=0=@#=0=@#=".
     */
    private String bill(String at, String paymode, String[] extra, String... dishes) {
        StringBuilder list = new StringBuilder("[");
        for (String d : dishes) {
            String[] p = d.split(":");
            // The rate query has no outlet filter, so if a dish has several rate rows it takes
            // whichever row is returned first.
            String rate = one("SELECT Rate FROM menu_rates WHERE MenuId = " + id(p[0]));
            // The "[" already in the builder has length 1, so a ", " separator goes in only from
            // the second entry on.
            list.append(list.length() > 1 ? ", " : "").append(id(p[0])).append("=@#=").append(p[1]).append("=@#=")
                    .append(rate).append("=@#=0=@#=0=@#=0=@#=");
        }
        // Name/value pairs in turn; an empty paymode posts flag_settlment "no", which is how tests
        // save unpaid and complementary bills.
        String[] args = {"hotel_id", hotel, "outlet_id", at, "login_id", user, "paymodid", paymode,
                "flag_settlment", paymode.isEmpty() ? "no" : "yes", "dishes_data", list + "]"};
        // The extra pairs are appended after the fixed ones, so extra must also hold an even
        // number of name/value strings.
        String[] all = java.util.Arrays.copyOf(args, args.length + extra.length);
        System.arraycopy(extra, 0, all, args.length, extra.length);
        server.post("save_bill_single_new_ebill2.php", all);
        // Returns the highest invoice id, which is the bill just saved provided invoice ids grow.
        return one("SELECT MAX(Invoice_id) FROM bills");
    }

    /** A customer as the POS saves one (settle's customer): its ledger id. */
    private String customer(String name, String mobile) {
        server.post("save_cust_details.php", "hotel_id", hotel, "login_id", user, "CustName", name, "Mobile", mobile);
        // The ledger id is the value later passed as a bill's cust_id; the lookup matches the
        // exact name given.
        return one("SELECT LedgerId FROM ledgers WHERE LedgerName = '" + name + "'");
    }

    /** Types a customer's name into a report's auto-complete and waits for the names it offers. */
    private void typeCustomer(Activity screen, String name) {
        android.widget.AutoCompleteTextView field = screen.findViewById(R.id.et_cname);
        field.setText(name);
        // Waiting for at least one suggestion means the customer lookup has answered before the
        // test clicks load.
        waitFor("the customers named " + name, () -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
    }

    /** Opens a report from home's drawer entry. */
    private <T extends Activity> T open(View drawerEntry) {
        drawerEntry.performClick();
        // The drawer click records a started intent on home's shadow, and launch() brings that
        // activity up.
        return launch(shadowOf(h).getNextStartedActivity());
    }

    /** Clicks the report's load button and waits for the endpoint's answer to be shown. */
    private void load(Activity screen, int button, String endpoint) {
        // Counting calls before the click means an earlier call to the same endpoint can't end the
        // wait. On a second load the count must reach 2, not just 1.
        int before = count(endpoint);
        screen.findViewById(button).performClick();
        // The progress check keeps the wait going while a ProgressDialog is still open, so the
        // answer has been handled before assertions read the table.
        waitFor(endpoint, () -> count(endpoint) > before && !shownProgress());
    }

    private int count(String endpoint) {
        return (int) server.calls().stream().filter(endpoint::equals).count();
    }

    private static boolean shownProgress() {
        // Only the most recent dialog is checked, and it counts only if it is a ProgressDialog
        // still showing, so an open options dialog does not hold up a wait.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing();
    }

    /** Clicks the first shown text that reads label (a "See More" link) and opens what it starts. */
    private <T extends Activity> T follow(Activity from, String label) {
        TextView link = find(from.getWindow().getDecorView(), label);
        // Fails with the label in the message rather than with a null pointer at the click below.
        assertTrue("no " + label, link != null);
        link.performClick();
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** The bill register, loaded once the user's rights are read, with the first bill's options open. */
    private bill_rpt registerWithOptions() {
        // Counted before the register opens, so the wait below ends on the register's own settings
        // call.
        int settings = count("get_setting_values_new.php");
        bill_rpt register = open(h.lay_bill_reg);
        waitFor("the user's rights", () -> count("get_setting_values_new.php") > settings);
        // Loads only after the rights are read, because the options dialog opened next is checked
        // for entries that depend on them.
        load(register, R.id.btn_load, "bill_reg.php");
        // Clicks the first text reading "M" in the register, which opens the first bill's options;
        // callers then read it with ShadowDialog.getLatestDialog().
        find(register.getWindow().getDecorView(), "M").performClick();
        return register;
    }

    // ------------------------------------------------------------------ bill register

    @Test
    public void billRegisterListsTodaysBillsWithTheirTotals() throws java.io.IOException {
        shop();
        // Cash bill 2 × 25 + 80 = 130.00 and card bill 80.00, so the day's total is 210.00.
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Paneer Roll:1");
        bill_rpt screen = open(h.lay_bill_reg);
        load(screen, R.id.btn_load, "bill_reg.php");
        String shown = textsIn(screen, R.id.tbl_bill_report);
        assertTrue(shown, shown.contains("130.00") && shown.contains("Card") && shown.contains("CASH")
                && shown.contains("Cafe Owner"));
        assertTrue(shown, shown.contains("210.00") && shown.contains("210.0"));     // the day's and the grand total
        // Both bills were saved with a pay mode, so their settlements must sum to the full 210.00.
        assertEquals("210.00", one("SELECT SUM(Amount) FROM settlements"));

        screen.findViewById(R.id.btn_share_rpt).performClick();                   // the reports' share: a PDF
        // The share button starts a chooser; the send intent is read from inside it through
        // EXTRA_INTENT.
        android.content.Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The PDF is addressed to the e-mail id kept in splash's login preferences.
        assertEquals(splash.loginPreferences.getString("Emailid", ""), send.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
        android.net.Uri pdf = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("com.rn.xpresspocketposthecoffestudio.provider", pdf.getAuthority());
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Bill_Sales_report.pdf");
        // The file on external storage is read back and must begin with the PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).startsWith("%PDF-"));

        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-1-2001");   // no bill in those days
        ((TextView) screen.findViewById(R.id.txt_date_to)).setText("2-1-2001");
        // Dates in 2001 match no bill, so the report shows its empty-data toast and hides the
        // table.
        load(screen, R.id.btn_load, "bill_reg.php");
        assertEquals("There is no data available to show", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.tbl_bill_report).getVisibility());
    }

    @Test
    public void summaryTabShowsPayModesAndThePieOfOutlets() {
        shop();
        // Main outlet: cash 130.00; Terrace: card 80 + cash 25 = 105.00. The pie has one slice per
        // outlet, summing 235.
        String terrace = one("SELECT MAX(OutletID) FROM outlets");
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(terrace, card, "Paneer Roll:1");
        bill(terrace, cash, "Samosa:1");
        frg_dash.btn_summary.performClick();
        // Idling the main looper lets the fragment switch finish before shown(h) reads the shown
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        frg_summary summary = (frg_summary) shown(h);
        waitFor("the summary", () -> server.calls().contains("report_summary.php") && !shownProgress());
        PieData pie = ((com.github.mikephil.charting.charts.PieChart) summary.getView().findViewById(R.id.chart1)).getData();
        assertEquals(2, pie.getEntryCount());
        assertEquals(235f, pie.getYValueSum(), 0.01f);
        String shown = texts(summary.getView());
        assertTrue(shown, shown.contains("Terrace") && shown.contains("105") && shown.contains("Card"));
    }

    @Test
    public void menuwiseTabTotalsEachDishAndSubCategory() {
        shop();
        // Samosa 2 + 3 = 5 × 25 = 125.00 in the sub-category, and with the Paneer Roll's 80 the
        // total is 205.00.
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Samosa:3");
        frg_dash.btn_menuwise.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        frg_menuwise menuwise = (frg_menuwise) shown(h);
        waitFor("the menu-wise sale", () -> server.calls().contains("report_menuwise_sale.php") && !shownProgress());
        String shown = texts(menuwise.getView());
        assertTrue(shown, shown.contains("Snacks") && shown.contains("125.00") && shown.contains("205.00"));
    }

    // ------------------------------------------------------------------ summary and menu-wise sale of the days

    @Test
    public void summaryOfTheDaysAddsUpTheBillsAndPayModes() {
        shop();
        // Gross 130 + 80 + 25 = 235.00, less the 10.00 discount on the first bill, gives 225.00.
        // CASH is 120 + 25 = 145.00.
        bill(outlet, cash, new String[]{"str_discount", "10"}, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Paneer Roll:1");
        bill(outlet, cash, "Samosa:1");
        summary_rpt screen = open(h.lay_summary);
        load(screen, R.id.btn_load, "report_summary_first_datewise.php");
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("235.00") && shown.contains("10.00") && shown.contains("225.00"));
        assertTrue(shown, shown.contains("CASH") && shown.contains("145.00") && shown.contains("Card"));
        // The net total is stored in the bills' Bill_Amount, so the discount comes off the bill
        // itself.
        assertEquals("225.00", one("SELECT SUM(Bill_Amount) FROM bills"));
    }

    @Test
    public void menuwiseSaleOfTheDaysForOneMenuOrAll() {
        shop();
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Samosa:3");
        menuwise_rpt screen = open(h.lay_menu_sale);
        // Loading waits for the sub-category spinner's adapter, so the screen's own lists are
        // ready before the request.
        waitFor("the sub-categories", () -> ((android.widget.Spinner) screen.findViewById(R.id.spn_subcat)).getAdapter() != null);
        load(screen, R.id.btn_load, "datewise_report_menuwise_sale.php");
        String all = textsIn(screen, R.id.tbl_menuwise_report);
        assertTrue(all, all.contains("Paneer Roll") && all.contains("125.00") && all.contains("205.00"));

        ((TextView) screen.findViewById(R.id.et_item_nm)).setText("Samosa");
        load(screen, R.id.btn_load, "datewise_report_menuwise_sale.php");
        String one = textsIn(screen, R.id.tbl_menuwise_report);
        assertTrue(one, one.contains("125.00") && !one.contains("Paneer Roll") && !one.contains("205.00"));
    }

    // ------------------------------------------------------------------ sale by day, month, outlet

    @Test
    public void daywiseSaleAndItsPayModesOfTheDay() {
        shop();
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Paneer Roll:1");
        // The unpaid 25.00 still counts in the day's sale of 235.00, but it shows under no pay
        // mode on the See More screen.
        bill(outlet, "", "Samosa:1");                                            // not paid yet
        daywise_sale_rpt screen = open(h.lay_daywise_sale);
        load(screen, R.id.btn_load, "daywise_sale_report.php");
        String shown = textsIn(screen, R.id.tbl_daywise_sale_report);
        assertTrue(shown, shown.contains("235.00"));
        see_more_datewise_sale more = follow(screen, "See More");
        waitFor("the pay modes of the day", () -> server.calls().contains("daywise_paymode_report.php") && !shownProgress());
        String day = texts(more.getWindow().getDecorView());
        // The pay modes of the day: CASH 130.00 and Card 80.00, with the unpaid bill in neither.
        assertTrue(day, day.contains("CASH") && day.contains("130.00") && day.contains("Card") && day.contains("80.00"));
    }

    @Test
    public void monthlySaleAndItsPayModesOfTheMonth() {
        shop();
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        // Two Paneer Rolls at 80 make 160.00, so the month's sale is 130 + 160 = 290.00.
        bill(outlet, card, "Paneer Roll:2");
        // A bill for another hotel id, 7 × 11.00 = 77.00, a figure that must appear in neither the
        // month's table nor its pay modes.
        server.post("save_bill_single_new_ebill2.php", "hotel_id", "1", "outlet_id", "1", "paymodid", "1",
                "dishes_data", "[" + id("Samosa") + "=@#=7=@#=11.00=@#=0=@#=0=@#=0=@#=]"); // the other restaurant's
        monthly_sale_rpt screen = open(h.lay_monthly_sale);
        load(screen, R.id.btn_load, "monthly_sale_report.php");
        String shown = textsIn(screen, R.id.tbl_monthwise_sale_report);
        // The month row is labelled with today's month in MM-yyyy form, as all bills are dated
        // now.
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("MM-yyyy").format(new java.util.Date()))
                && shown.contains("290.00"));
        see_more_monthwise_sale more = follow(screen, "See More");
        waitFor("the pay modes of the month", () -> server.calls().contains("monthly_paymode_report.php") && !shownProgress());
        String month = texts(more.getWindow().getDecorView());
        assertTrue(month, month.contains("CASH") && month.contains("130.00") && month.contains("160.00")
                && !month.contains("77.00"));
        assertTrue(shown, !shown.contains("77.00"));
    }

    @Test
    public void daywiseSaleOfEachOutlet() {
        shop();
        String terrace = one("SELECT MAX(OutletID) FROM outlets");
        // Main outlet 130.00; Terrace card 80 + cash 2 × 25 = 130.00. The pay-mode table then has
        // CASH 130 + 50 = 180.00 and Card 80.00.
        bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(terrace, card, "Paneer Roll:1");
        bill(terrace, cash, "Samosa:2");
        Daywise_outlet_sale screen = open(h.lay_daywise_outlet_sale);
        load(screen, R.id.btn_load, "daywise_outlet_sale_report.php");
        String shown = textsIn(screen, R.id.tbl_daywise_sale_report);
        assertTrue(shown, shown.contains("Restaurant") && shown.contains("130.00") && shown.contains("Terrace")
                && shown.contains("130.00"));
        String modes = textsIn(screen, R.id.tbl_summary);
        assertTrue(modes, modes.contains("CASH") && modes.contains("180.00") && modes.contains("80.00"));
    }

    @Test
    public void monthwiseSaleOfEachOutlet() throws Exception {
        shop();
        String terrace = one("SELECT MAX(OutletID) FROM outlets");
        // Main outlet 2 × 25 = 50.00; Terrace 80 + 4 × 25 = 180.00.
        bill(outlet, cash, "Samosa:2");
        bill(terrace, card, "Paneer Roll:1");
        bill(terrace, cash, "Samosa:4");
        Monthwise_outlet_sale screen = open(h.lay_monthwise_outlet_sale);
        load(screen, R.id.btn_load, "monthly_outlet_sale_report.php");
        String shown = textsIn(screen, R.id.tbl_monthwise_sale_report);
        assertTrue(shown, shown.contains("Restaurant") && shown.contains("50.00") && shown.contains("Terrace")
                && shown.contains("180.00"));
        share(screen, R.id.btn_sharemsrpt, "MonthlyReport.pdf");

        backEndAnswersErrors();                                                  // an error reply, with no result
        // The wait counts calls recorded under this path, so it ends only once such a call is
        // seen; the screen then shows its connection toast.
        load(screen, R.id.btn_load, "retired/monthly_outlet_sale_report.php");
        assertEquals("Enable to Connect", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ sale by customer

    @Test
    public void customerBillsOfOneCustomer() {
        shop();
        String ravi = customer("Ravi Kumar", "9811111111");
        String asha = customer("Asha", "9822222222");
        // Junior's name begins with "Ravi Kumar", so both are offered, yet the report must list
        // only Ravi's bills.
        String junior = customer("Ravi Kumar Jr", "9833333333");                 // also offered for "Ravi Kumar"
        bill(outlet, cash, new String[]{"cust_id", ravi}, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, new String[]{"cust_id", ravi}, "Paneer Roll:1");
        bill(outlet, cash, new String[]{"cust_id", asha}, "Samosa:4");
        bill(outlet, cash, new String[]{"cust_id", junior}, "Paneer Roll:2");
        CustomerBillReport screen = open(h.lay_cust_bill_rpt);
        // With no customer chosen, the click only shows a toast; no request is awaited.
        screen.findViewById(R.id.btn_load).performClick();                        // no customer named
        assertEquals("Please Enter valid name or number", ShadowToast.getTextOfLatestToast());

        typeCustomer(screen, "Ravi Kumar");
        load(screen, R.id.btn_load, "cust_bill_rpt.php");                      // (no progress dialog here)
        waitFor("the bills", () -> ((android.view.ViewGroup) screen.findViewById(R.id.tbl_cust_bill_report)).getChildCount() > 0);
        String shown = textsIn(screen, R.id.tbl_cust_bill_report);
        // Ravi's bills 130.00 and 80.00, total 210.0; Asha's 100.00 and Junior's 160.00 must be
        // absent.
        assertTrue(shown, shown.contains("130.00") && shown.contains("80.00") && shown.contains("210.0")
                && !shown.contains("100.00") && !shown.contains("160.00"));
        assertEquals("210.00", one("SELECT SUM(Bill_Amount) FROM bills WHERE cust_id = " + ravi));
    }

    @Test
    public void menuSaleOfOneCustomer() {
        shop();
        String ravi = customer("Ravi Kumar", "9811111111");
        String asha = customer("Asha", "9822222222");
        bill(outlet, cash, new String[]{"cust_id", ravi}, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, new String[]{"cust_id", ravi}, "Samosa:1");
        bill(outlet, cash, new String[]{"cust_id", asha}, "Paneer Roll:4");
        MenuSaleCustWise screen = open(h.lay_cust_menu_bill_rpt);
        // Clicked with no customer named, this report shows its own wording of the validation
        // toast.
        screen.findViewById(R.id.btn_load).performClick();
        assertEquals("Please Enter Valid name", ShadowToast.getTextOfLatestToast());

        typeCustomer(screen, "Ravi Kumar");
        load(screen, R.id.btn_load, "report_menu_custwise_sale.php");
        waitFor("the dishes", () -> ((android.view.ViewGroup) screen.findViewById(R.id.tbl_menu_bill_report)).getChildCount() > 0);
        String shown = textsIn(screen, R.id.tbl_menu_bill_report);
        // Ravi's Samosas 2 + 1 = 3 × 25 = 75.00, with the Paneer Roll's 80 a total of 155.00;
        // Asha's 4 × 80 = 320.00 must not show.
        assertTrue(shown, shown.contains("Samosa") && shown.contains("75.00") && shown.contains("155.00")
                && !shown.contains("320.00"));
    }

    // ------------------------------------------------------------------ complementary, modified, cancelled bills and the menu card

    @Test
    public void complementaryBillsWithTheirReasons() {
        shop();
        // Status 3 with no pay mode saves a complementary bill carrying its reason.
        bill(outlet, "", new String[]{"status", "3", "complementary_reason", "Birthday guest"}, "Samosa:2");
        bill(outlet, "", new String[]{"status", "3", "complementary_reason", "Staff meal"}, "Paneer Roll:1");
        bill(outlet, cash, "Samosa:1");                                          // a sale: not listed
        complementary_bill_rpt screen = open(h.lay_compli);
        load(screen, R.id.btn_load, "datewise_report_bill_compli.php");
        String shown = textsIn(screen, R.id.tbl_bill_report);
        // Complementary bills 50 + 80 = 130.0 are listed; the paid 25.00 sale is not.
        assertTrue(shown, shown.contains("Birthday guest") && shown.contains("Staff meal") && shown.contains("130.0")
                && !shown.contains("25.00"));
        // Complementary bills must have no settlement rows.
        assertEquals("0", one("SELECT COUNT(*) FROM settlements s JOIN bills b ON b.Invoice_id = s.Invoice_id WHERE b.status = '3'"));
    }

    /** view_bill's modify: the bill's totals (discount) and its dishes, those taken off kept as cancelled. */
    private void modify(String bill, String discount, String dishes, String cancelled) {
        // Two posts are made in order: the bill's totals with the discount first, then its kept
        // dishes. The cancelled dishes are sent as menu id, quantity and rate only.
        server.post("modified_bill.php", "hotel_id", hotel, "Billid", bill, "login_id", user, "str_discount", discount);
        server.post("modify_dishes.php", "hotel_id", hotel, "Billid", bill, "user_id", user, "dishes_data", dishes,
                "cancelled_dishes_data", cancelled);
    }

    @Test
    public void modifiedBillsShowTheAmountBeforeAndAfter() {
        shop();
        // The first bill drops its Paneer Roll and takes a 10 discount: 2 × 25 − 10 = 40.00, shown
        // beside the original 130.00.
        String first = bill(outlet, cash, "Samosa:2", "Paneer Roll:1");          // 130.00
        bill(outlet, card, "Paneer Roll:1");                                     // not modified
        modify(first, "10", "[" + id("Samosa") + "=@#=2=@#=25.00=@#=0=@#=0=@#=0=@#=]",
                "[" + id("Paneer Roll") + "=@#=1=@#=80.00]");                      // 50 - 10
        modified_bills_rpt screen = open(h.lay_modified_bills);
        load(screen, R.id.btn_load, "modified_bills_report.php");
        String shown = textsIn(screen, R.id.tbl_modified_bills_report);
        assertTrue(shown, shown.contains("130.00") && shown.contains("40.00") && shown.contains("Cafe Owner")
                && !shown.contains("80.00"));
        assertEquals("40.00", one("SELECT Bill_Amount FROM bills WHERE Invoice_id = " + first));
    }

    @Test
    public void cancelledDishesOfTheDays() {
        shop();
        // The first bill keeps 3 Samosas and cancels 2 Paneer Rolls; the second keeps its Paneer
        // Roll and cancels 1 Samosa, giving two cancelled rows.
        String first = bill(outlet, cash, "Samosa:3", "Paneer Roll:2");
        String second = bill(outlet, cash, "Samosa:1", "Paneer Roll:1");
        modify(first, "0", "[" + id("Samosa") + "=@#=3=@#=25.00=@#=0=@#=0=@#=0=@#=]", "[" + id("Paneer Roll") + "=@#=2=@#=80.00]");
        modify(second, "0", "[" + id("Paneer Roll") + "=@#=1=@#=80.00=@#=0=@#=0=@#=0=@#=]", "[" + id("Samosa") + "=@#=1=@#=25.00]");
        cancell_dish_register screen = open(h.lay_canncelled_dishes);
        load(screen, R.id.btn_load, "cancel_dishes_report.php");
        String shown = textsIn(screen, R.id.tbl_bill_report);
        assertTrue(shown, shown.contains("Paneer Roll") && shown.contains("Samosa") && shown.contains("80.00")
                && shown.contains("25.00"));
        assertEquals("2", one("SELECT COUNT(*) FROM bill_dishes WHERE cancelled = 1"));
    }

    /** The register offers a bill's preview and share once the restaurant's setting is on. */
    @Test
    public void billPreviewFromTheRegisterOnceTheSettingIsOn() {
        shop();
        String first = bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        // Turns the preview-and-share setting on for this hotel by linking it to the setting row
        // found by its key.
        server.exec("INSERT INTO hotel_settings (hotel_id, Settingid) SELECT ?, Settingid FROM settings"
                + " WHERE setting_key = 'Value_preview_share_bill'", hotel);
        bill_rpt register = registerWithOptions();
        // The share entry sits in the options dialog that registerWithOptions() left open.
        View share = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lay_share_bill);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        android.content.Intent started = shadowOf(register).getNextStartedActivity();
        // The preview is started with the bill's invoice id and share set to "1".
        assertEquals(first + " 1", started.getStringExtra("invoice_id") + " " + started.getStringExtra("share"));
        bill_preview preview = launch(started);
        android.widget.TableLayout items = preview.findViewById(R.id.tbl_items);
        waitFor("the bill's lines", () -> items.getChildCount() > 1);
        // Each item row reads name, quantity, rate and amount on separate lines: Samosa 2 × 25.00
        // = 50.00.
        assertTrue(texts(items), texts(items).contains("Samosa \n2 \n25.00 \n50.00"));
        assertEquals("130.00", ((TextView) preview.findViewById(R.id.txt_bill_amount)).getText().toString());
    }

    @Test
    public void billCancelledFromTheRegisterIsInTheCancelledBills() {
        shop();
        String first = bill(outlet, cash, "Samosa:2", "Paneer Roll:1");
        bill(outlet, card, "Paneer Roll:1");
        bill_rpt register = registerWithOptions();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, options.findViewById(R.id.lay_cancelbill).getVisibility());
        options.findViewById(R.id.lay_cancelbill).performClick();
        android.app.Dialog cancel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming without a reason only gives a toast; the bill stays as it is.
        cancel.findViewById(R.id.btnok).performClick();                           // no reason given
        assertEquals("Please Enter reason to cancel the bill ", ShadowToast.getTextOfLatestToast());
        ((TextView) cancel.findViewById(R.id.resonx)).setText("Wrong table");
        cancel.findViewById(R.id.btnok).performClick();
        waitFor("the bill to be cancelled", () -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel marks the bill deleted = 1 and stores the typed reason.
        assertEquals("Wrong table", one("SELECT cancel_reason FROM bills WHERE deleted = 1 AND Invoice_id = " + first));

        CancelledBills screen = open(h.lay_bill_cancel);
        load(screen, R.id.btn_loadd, "cancelled_bills_report.php");
        String shown = textsIn(screen, R.id.tbl_bill_reportt);
        assertTrue(shown, shown.contains("130.00") && !shown.contains("80.00"));
        // Reloading the register shows the bill's cancellation there too: only the 80.00 bill
        // remains.
        load(register, R.id.btn_load, "bill_reg.php");                            // the sales: the other bill only
        String sales = textsIn(register, R.id.tbl_bill_report);
        assertTrue(sales, sales.contains("80.00") && !sales.contains("130.00"));
    }

    @Test
    public void menuCardOfEachOutlet() {
        shop();
        String terrace = one("SELECT MAX(OutletID) FROM outlets");
        // The Terrace gets its own rates of 30 and 95, so the two outlets' menu cards differ.
        server.exec("INSERT INTO menu_rates (MenuId, OuteltID, Rate) VALUES (?, ?, 30), (?, ?, 95)",
                id("Samosa"), terrace, id("Paneer Roll"), terrace);
        Menu_card_rpt screen = open(h.lay_menucard);
        android.widget.Spinner outlets = screen.findViewById(R.id.spn_outlet);
        // No load click here: the menu card requests the first outlet's list once the outlet
        // spinner is filled.
        waitFor("the first outlet's menu card", () -> outlets.getAdapter() != null
                && server.calls().contains("report_menu_register.php") && !shownProgress());
        String first = textsIn(screen, R.id.tbl_menu_reg_report);
        assertTrue(first, first.contains("Snacks") && first.contains("Samosa") && first.contains("25.00")
                && first.contains("80.00"));
        int before = count("report_menu_register.php");
        // Selecting the second outlet triggers a new request, so the wait counts calls from before
        // the selection.
        outlets.setSelection(1);
        waitFor("the terrace's menu card", () -> count("report_menu_register.php") > before && !shownProgress());
        String second = textsIn(screen, R.id.tbl_menu_reg_report);
        assertTrue(second, second.contains("30.00") && second.contains("95.00") && !second.contains("25.00"));
    }

    // ------------------------------------------------------------------ rules the reports rest on

    @Test
    public void cancelledBillsAndSettlementsLeaveTheDaysSale() {
        shop();
        // Cancelling the 130.00 bill removes it from the sale, while deleting the 80.00 bill's
        // settlement leaves it a sale with no pay mode.
        String first = bill(outlet, cash, "Samosa:2", "Paneer Roll:1");         // 130.00, then cancelled
        String second = bill(outlet, card, "Paneer Roll:1");                     // 80.00, its payment cancelled
        bill(outlet, cash, "Samosa:2");                                          // 50.00
        server.post("cancel_setteled_bill.php", "user_id", user, "Invoice_id", first, "c_reason", "Wrong table");
        server.post("delete_settlment.php", "setttlmntid", one("SELECT Settlement_id FROM settlements WHERE Invoice_id = "
                + second), "bill_id", second);
        frg_dash.btn_summary.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        frg_summary summary = (frg_summary) shown(h);
        waitFor("the summary", () -> server.calls().contains("report_summary.php") && !shownProgress());
        PieData pie = ((com.github.mikephil.charting.charts.PieChart) summary.getView().findViewById(R.id.chart1)).getData();
        // 80 + 50 = 130 remains in the pie; the cancelled table shows one bill of 130.00, and only
        // CASH 50.00 is left among the pay modes.
        assertEquals(130f, pie.getYValueSum(), 0.01f);                            // the two bills left
        String cancelled = texts(summary.getView().findViewById(R.id.tbl_cancellled_bills));
        assertTrue(cancelled, cancelled.contains("1") && cancelled.contains("130.00"));
        String modes = texts(summary.getView().findViewById(R.id.tbl_summary));
        assertTrue(modes, modes.contains("CASH") && modes.contains("50.00") && !modes.contains("Card"));
    }

    @Test
    public void yesterdaysBillPaidTodayIsAnOldBillNotTodaysSale() {
        shop();
        String old = bill(outlet, "", "Paneer Roll:2");                           // 160.00, unpaid ...
        // Moves the unpaid 160.00 bill's date back one day before it is settled today by card.
        server.exec("UPDATE bills SET Invoice_datetime = DATEADD('DAY', -1, Invoice_datetime) WHERE Invoice_id = ?", old);
        server.post("save_settlement.php", "hotel_id", hotel, "login_id", user, "Billid", old, "Paymodeid", card,
                "ReceivedAmount", "160", "CustName", "");                          // ... paid today
        bill(outlet, cash, "Samosa:3");                                          // today's sale: 75.00
        frg_dash.btn_summary.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        frg_summary summary = (frg_summary) shown(h);
        waitFor("the summary", () -> server.calls().contains("report_summary.php") && !shownProgress());
        PieData pie = ((com.github.mikephil.charting.charts.PieChart) summary.getView().findViewById(R.id.chart1)).getData();
        // Only today's 3 × 25 = 75.00 counts as the day's sale; the 160.00 paid today appears
        // under old bills with its Card pay mode.
        assertEquals(75f, pie.getYValueSum(), 0.01f);
        String oldBills = texts(summary.getView().findViewById(R.id.tbl_old_bills));
        assertTrue(oldBills, oldBills.contains("160.00") && oldBills.contains("Card") && !oldBills.contains("75.00"));
    }
}
