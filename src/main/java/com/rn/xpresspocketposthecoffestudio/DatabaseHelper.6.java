package com.rn.xpresspocketposthecoffestudio;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the receipt texts into static fields that the print code reads afterwards. Every instance
 * shares them, and each call to getAllNotes_and_print overwrites them. "2" in
 * frg_dash.str_two_inch_print selects the narrow layout; any other value selects the wide one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    static List list_for_data_save;
    static String CANCELLED = "";
    static String BILL = "";
    static String KOT = "";
    static String PRINT_DATA = "";
    static String kot_print = "";
    static String str_bill_amt = "";
    static String str_addr1 = "", str_addr2 = "", str_hotel_name = "", str_bill_no = "";
    String str_msg_outlet = "";

    // Builds the printable bill, kitchen order ticket and cancelled-dish texts
    // from the saved cart and the app preferences.
    public void getAllNotes_and_print() {

        String str_restaurant_nm = splash.loginPreferences.getString("hotel_name", "");
        String str_address_one = splash.loginPreferences.getString("address_one", "");
        String str_address_two = splash.loginPreferences.getString("address_two", "");
        Log.d("address2", str_address_two);
        int extra_spaces_rm_nm = str_restaurant_nm.length();
        int extra_spaces_add_1 = str_address_one.length();
        int extra_spaces_add_2 = str_address_two.length();

        // These are cleared before the flag checks. A section whose flag is off ends up empty, not
        // holding text from an earlier call.
        BILL = "";
        KOT = "";
        CANCELLED = "";
        String str_space = "";
        String str_print_from = splash.loginPreferences.getString("print_from", "");
        String str_outlet_nm = splash.loginPreferences.getString("outlet_name", "");

        // The bill is built only when both the print flag and status_id are exactly "1". If it is
        // skipped, BILL stays "", so PRINT_DATA is empty at the end.
        if (frg_dash.str_print_flag.equals("1") && frg_dash.status_id.equals("1")) {
            int alloted_space = 0;
            double space = 0;

            //for bill print 2 inch 30
            //for bill print 3 inch 24
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - extra_spaces_rm_nm;
            } else {
                alloted_space = 24 - extra_spaces_rm_nm;
            }

            // the hotel name padding is reused for the KOT header below
            space = (alloted_space) / 2;
            // The half is taken in integer arithmetic before it is stored in the double. For
            // example, a 2-inch header with an 11-character name gives (30 - 11) / 2 = 9 spaces on
            // each side. A name longer than the width makes alloted_space negative, and the loop
            // then adds nothing.
            for (int i = 0; i < space; i++) {
                str_space += " ";
            }
            // str_space is kept for the KOT header below. When the bill branch does not run, it is
            // still "" and the KOT restaurant name prints with no padding.
            str_hotel_name = "" + str_space + str_restaurant_nm + (str_space + "\n");

            //Address1
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - extra_spaces_add_1;
            } else {
                alloted_space = 48 - extra_spaces_add_1;
            }


            String space_add1 = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_add1 += " ";
            }

            str_addr1 = str_addr1 + space_add1 + str_address_one + (space_add1) + "\n";

            //Address2
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - extra_spaces_add_2;
            } else {
                alloted_space = 48 - extra_spaces_add_2;
            }
            String space_add2 = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_add2 += " ";
            }
            str_addr2 = str_addr2 + space_add2 + str_address_two + (space_add2) + "\n";


            //BILL
            String[] values = frg_dash.billno_and_datetime.split(",");

            // The 22 covers the fixed label text on this line. For example, outlet "Main" gives
            // 26, which leaves 48 - 26 = 22 pad spaces on 3-inch. This padding is not halved.
            int outlet_length = str_outlet_nm.length() + 22;
            //for bill print 2 inch 40
            //for bill print 3 inch 48
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 40 - outlet_length;
            } else {
                alloted_space = 48 - outlet_length;
            }

            String space_billno_to_print = "";
            for (int i = 0; i < alloted_space; i++) {
                space_billno_to_print += " ";
            }
            int b_no_space_length = values[0].length();
            // The bill number is padded to six characters. "123" gets 3 spaces, and numbers of six
            // or more characters get none.
            int space_length = 6 - b_no_space_length;
            String b_space_to_add = "";
            for (int i = 0; i < space_length; i++) {
                b_space_to_add += " ";
            }

            // On 2-inch the bill number goes inside BILL and str_bill_no is cleared. On 3-inch it
            // goes only into str_bill_no and str_msg_outlet, for the caller to print elsewhere.
            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL + "Bill No." + values[0] + b_space_to_add + space_billno_to_print + "\n";
                str_bill_no = "";
            } else {
                str_bill_no = "Bill No." + values[0];
                str_msg_outlet = str_outlet_nm;
            }

            String name = splash.loginPreferences.getString("display_nm", "");
            int n_s = name.length();
            // The 28 covers the fixed date and time text beside the waiter name. For example, a
            // 6-character name on 3-inch gives (48 - 34) / 2 = 7 spaces, used twice.
            int n_s_length = n_s + 28;

            //for bill print 2 inch 30
            //for bill print 3 inch 48
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - n_s_length;
            } else {
                alloted_space = 48 - n_s_length;
            }
            String space_datetime = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_datetime += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL
                        + "Date:"
                        + values[1]

                        + (space_datetime + " ") + values[2] + space_datetime + "\n";


                // The customer line is printed only when enabled and when field 4 is not the
                // "cusNA" placeholder.
                if (frg_dash.str_customer_name_on_bill_print.equals("1")) {
                    if (!values[4].equals("cusNA")) {
                        BILL = BILL
                                + values[4]

                                + "\n";
                    }

                }
                BILL = BILL + "------------------------------"
                        + "\n";
            } else {
                BILL = BILL
                        + "Date:"
                        + values[1]

                        + (space_datetime + space_datetime) + "Time:" + values[2] + "\n";
                BILL = BILL

                        + "Waiter:"
                        + name

                        + (space_datetime + space_datetime) +
                        "    Outlet:"
                        + str_outlet_nm + "\n";


                if (frg_dash.str_customer_name_on_bill_print.equals("1")) {

                    if (!values[4].equals("cusNA")) {
                        BILL = BILL
                                + values[4]
                                + "\n";
                    }

                }
                BILL = BILL + "------------------------------------------------"
                        + "\n";
            }

            if (frg_dash.str_two_inch_print.equals("2")) {

                //for bill print 2 inch below
                BILL = BILL + String.format("%1$-7s %2$11s %3$8s",

                        "Item", "Qty", "Total");
                BILL = BILL + "\n";
                BILL = BILL + "-------------------------------";
            } else {
                //for bill print 3 inch below
                BILL = BILL + String.format("%1$-17s %2$11s %3$8s %4$6s",

                        "Item", "Qty", "Rate", "Total");
                BILL = BILL + "\n";
                BILL = BILL + "------------------------------------------------";
            }


            // This is a new empty list on every bill build. Nothing is added to it in this method.
            list_for_data_save = new ArrayList<>();


            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_tbl", null);
            Curs.getCount();

            // The cursor starts before the first row, so calling moveToNext once per counted row
            // visits each row exactly once.
            for (int i = 0; i < Curs.getCount(); i++) {
                Curs.moveToNext();
                Curs.getInt(Curs.getColumnIndex("dish_id"));
                String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                Curs.getString(Curs.getColumnIndex("dish_code"));
                String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));
                String dish_print = Curs.getString(Curs.getColumnIndex("dish_print"));

                // Rows marked "0" in dish_print are left off the bill. The KOT below applies the
                // same filter.
                if (!dish_print.equals("0")) {

                    // String.format without a Locale uses the device's default locale for the
                    // decimal mark. For example, price "120.50" and qty "2" give "241.00". A
                    // non-numeric price or qty throws NumberFormatException.
                    String formattedValue = String.format("%.2f", (Float.parseFloat(dish_price) * Float.parseFloat(dish_qty)));

                    int lenght_of_string = dish_nm.length();
                    int check_from;
                    if (frg_dash.str_two_inch_print.equals("2")) {
                        check_from = 14;
                    } else {
                        check_from = 23;
                    }
                    // Names shorter than 14 characters (2-inch) or 23 characters (3-inch) are
                    // padded to that width and stay on one line. Longer names are split at that
                    // width.
                    if (lenght_of_string < check_from) {
                        String space_name = "";
                        int alloted_space1 = 0;
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            alloted_space1 = 14 - lenght_of_string;
                        } else {
                            alloted_space1 = 23 - lenght_of_string;
                        }
                        for (int l = 0; l < alloted_space1; l++) {
                            space_name += " ";
                        }
                        //for bill print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            BILL = BILL + "\n"
                                    + String.format("%1$-9s %2$3s %3$8s",
                                    (dish_nm + space_name),
                                    dish_qty,
                                    formattedValue);
                        } else {
                            //for bill print 3 inch below
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    (dish_nm + space_name),
                                    dish_qty,
                                    dish_price,
                                    formattedValue);

                        }

                    } else {

                        // A name of exactly the limit length leaves an empty second part, which
                        // still adds a blank line. For example, a 30-character name on 3-inch
                        // prints 23 characters, then the remaining 7 characters on the next line.
                        String str_dish_nm1, str_dish_nm2;
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            str_dish_nm1 = dish_nm.substring(0, 14);
                            str_dish_nm2 = dish_nm.substring(14, lenght_of_string);
                        } else {
                            str_dish_nm1 = dish_nm.substring(0, 23);
                            str_dish_nm2 = dish_nm.substring(23, lenght_of_string);
                        }
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s",
                                    str_dish_nm1,
                                    dish_qty,
                                    formattedValue);
                            BILL = BILL + "\n"

                                    + str_dish_nm2;


                        } else {
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    str_dish_nm1,
                                    dish_qty,
                                    dish_price,
                                    formattedValue);
                            BILL = BILL + "\n"

                                    + str_dish_nm2;

                        }

                    }
                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL + "\n"
                        + "------------------------------"
                        + "\n";
            } else {
                // On 3-inch, the separator under the items is printed only when taxes are
                // configured. Without taxes there is only a line break.
                if (home.tax_per.size() != 0) {
                    BILL = BILL + "\n" + "------------------------------------------------"
                            + "\n";
                } else {
                    BILL = BILL + "\n";
                }
            }

            // This compares the trimmed display text with "0.00". Any other spelling of zero still
            // prints the block.
            if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {

                BILL = BILL + "Extra Charges :";

                int ex_chr_len = 0;
                int space_to_add = 0;
                // The names and amounts lists are read in parallel by index. The amounts list
                // needs at least as many entries as the names list.
                for (int i = 0; i < list_extra_charges_names.size(); i++) {
                    ex_chr_len = list_extra_charges_names.get(i).toString().length();
                    // The one-line cutoff is 23 for both widths. On 2-inch the pad target is 14,
                    // so names of 14 to 22 characters get no padding but still stay on one line.
                    if (ex_chr_len < 23) {
                        String space_ex_chr = "";
                        //for 2 inch print
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            space_to_add = 14 - ex_chr_len;
                            //for 3 inch print
                        } else {
                            space_to_add = 23 - ex_chr_len;
                        }
                        for (int j = 0; j < space_to_add; j++) {
                            space_ex_chr += " ";
                        }
                        //printing extra charges for 2 inch
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            BILL = BILL + "\n"
                                    + String.format("%1$-8s %2$3s %3$1s %4$4s",
                                    (list_extra_charges_names.get(i) + space_ex_chr),
                                    "",
                                    "",
                                    getList_extra_charges_amounts.get(i) + "\n");
                        } else {
                            //printing extra charges for 3 inch
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    (list_extra_charges_names.get(i) + space_ex_chr),
                                    "",
                                    "",
                                    getList_extra_charges_amounts.get(i) + "\n");
                        }

                    } else {
                        // Names of 23 characters or more are split at 17 on 2-inch and at 23 on
                        // 3-inch, with the rest printed on the next line.
                        String str_ex_chr1, str_ex_chr2;
                        //for 2 inch print
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            str_ex_chr2 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = str_ex_chr1.substring(0, 17);
                            str_ex_chr2 = str_ex_chr2.substring(17, ex_chr_len);
                        } else {
                            //for 3 inch print
                            str_ex_chr2 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = str_ex_chr1.substring(0, 23);
                            str_ex_chr2 = str_ex_chr2.substring(23, ex_chr_len);
                        }
                        BILL = BILL + "\n"
                                + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                str_ex_chr1,
                                "",
                                "",
                                getList_extra_charges_amounts.get(i)

                        );

                        BILL = BILL + "\n"
                                + str_ex_chr2;
                    }


                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                // Subtotal is shown only when the total text differs from the bill amount text, so
                // it is hidden when no adjustment changes the amount.
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_bill_amount.getText().toString().trim())) {
                    BILL = BILL + "Subtotal:            "
                            + frg_dash.txt_total.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_bill_amount.getText().toString().trim())) {
                    BILL = BILL + "                   Subtotal:            "
                            + frg_dash.txt_total.getText().toString().trim() + "\n";
                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Extra Charges:       "
                            + frg_dash.txt_extra_charges.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Extra Charges:       "
                            + frg_dash.txt_extra_charges.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                // Taxable Amount is shown only when its text differs from the total.
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_taxable_amount.getText().toString().trim())) {
                    BILL = BILL + "Taxable Amount:      "
                            + frg_dash.txt_taxable_amount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_taxable_amount.getText().toString().trim())) {
                    BILL = BILL + "                   Taxable Amount:      "
                            + frg_dash.txt_taxable_amount.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {

                if (!frg_dash.txt_tax.getText().toString().equals("0.00")) {
                    BILL = BILL + "Tax:                 "
                            + frg_dash.txt_tax.getText().toString().trim()
                            + "\n";
                }


                BILL = BILL + "TOTAL :              " + frg_dash.txt_bill_amount.getText().toString().trim() + "\n";

                BILL = BILL + "------------------------------" + "\n";
            } else {
                // The list is cleared first so that repeated calls do not add the same tax lines
                // twice.
                frg_dash.tax_names_and_amounts.clear();
                float th = 0;
                // If the taxable amount text does not parse, th stays 0 and every tax line below
                // shows 0.00.
                try {
                    th = Float.parseFloat(frg_dash.txt_taxable_amount.getText().toString().trim());
                } catch (Exception e) {
                }
                // tax_per and tax_names are read in parallel by index, so they must be the same
                // length.
                for (int i = 0; i < home.tax_per.size(); i++) {
                    float tax = 0;
                    // For example, 2.5% of a taxable amount of 400 gives 10.00.
                    tax = (Float.parseFloat(home.tax_per.get(i).toString()) * th) / 100;
                    String p_n = home.tax_names.get(i).toString() + "(" + home.tax_per.get(i).toString() + "%)";
                    String price = String.format("%.2f", tax);
                    // The name and amount are joined with this separator and split on it again
                    // below. A tax name containing the separator would split wrongly.
                    frg_dash.tax_names_and_amounts.add("" + p_n + "@#%2020#" + price);
                }

                // Per-tax lines print only when the tax text is not "0.00". This check does not
                // trim the text, unlike the other amount checks.
                if (!frg_dash.txt_tax.getText().toString().equals("0.00")) {
                    if (frg_dash.tax_names_and_amounts.size() != 0) {
                        for (int j = 0; j < frg_dash.tax_names_and_amounts.size(); j++) {
                            String[] t_values = frg_dash.tax_names_and_amounts.get(j).toString().split("@#%2020#");
                            BILL = BILL + "                   "
                                    + t_values[0]
                                    + "          "
                                    + t_values[1]
                                    + "\n";
                        }
                    }
                }
                BILL = BILL + "------------------------------------------------" + "\n";

            }

            // The 3-inch TOTAL is kept out of BILL in str_bill_amt. On 2-inch the TOTAL line is
            // already inside BILL.
            if (!frg_dash.str_two_inch_print.equals("2")) {
                //For 3 inch printing
                str_bill_amt = "         TOTAL: " + frg_dash.txt_bill_amount.getText().toString().trim() + "\n";
                Log.d("str_bill_amt", "s" + str_bill_amt);
            }

            PRINT_DATA = BILL;
            db.close();
        }

        if (frg_dash.str_kot_print.equals("1")) {

            KOT = "";
            // This uses the padding computed for the bill header, which on 3-inch was based on a
            // width of 24.
            KOT = KOT + str_space + str_restaurant_nm + (str_space + "\n");

            String[] values = null;

            if (str_print_from.equals("cart")) {
                values = frg_dash.billno_and_datetime.split(",");
            } else {
                values = frg_dash.billno_and_datetime.split(",");
            }

            // Same 22-character allowance as the bill header, but the 2-inch width here is 30
            // instead of 40.
            int outlet_length = str_outlet_nm.length() + 22;
            //for kot print 2 inch 30
            //for kot print 3 inch 48
            int alloted_space = 0;
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - outlet_length;
            } else {
                alloted_space = 48 - outlet_length;
            }
            String space_billno_to_print = "";
            for (int i = 0; i < alloted_space; i++) {
                space_billno_to_print += " ";
            }
            // The pad length comes from the bill number in field 0, even though field 3 is printed
            // beside it.
            int b_no_space_length = values[0].length();
            int space_length = 6 - b_no_space_length;
            String b_space_to_add = "";
            for (int i = 0; i < space_length; i++) {
                b_space_to_add += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                KOT = KOT + "KOT No." + values[3] + b_space_to_add + space_billno_to_print + "\n";

            } else {
                KOT = KOT + "KOT No." + values[3] + b_space_to_add + space_billno_to_print + "Outlet: "
                        + str_outlet_nm + "\n";
            }
            int space_size = 0;
            if (frg_dash.str_two_inch_print.equals("2")) {
                space_size = 2;
            } else {
                space_size = 20;
            }
            String space_datetime = "";
            // On 2-inch, 2 - 3 is negative and no spaces are added. On 3-inch, 17 spaces are
            // added.
            for (int i = 0; i < space_size - 3; i++) {
                space_datetime += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {

                KOT = KOT + "Date:" + values[1] + space_datetime +
                        "  " + values[2]
                        + "\n";
            } else {
                KOT = KOT + "Date:" + values[1] + space_datetime +
                        " Time: " + values[2]
                        + "\n";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (frg_dash.str_customer_name_on_kot_print.equals("1")) {
                    if (!values[4].equals("cusNA")) {
                        KOT = KOT + values[4]
                                + "\n";
                    }

                }
                KOT = KOT + "------------------------------"
                        + "\n";
            } else {
                if (frg_dash.str_customer_name_on_kot_print.equals("1")) {
                    if (!values[4].equals("cusNA")) {
                        KOT = KOT + values[4]
                                + "\n";
                    }

                }
                KOT = KOT + "------------------------------------------------"
                        + "\n";
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                //for kot print 2 inch below
                KOT = KOT + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note");
                KOT = KOT + "\n";
            } else {
                //for kot print 3 inch below
                KOT = KOT + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note");
                KOT = KOT + "\n";
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                //for kot print 2 inch below
                KOT = KOT + "------------------------------";
            } else {
                //for kot print 3 inch below
                KOT = KOT + "------------------------------------------------";
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_tbl", null);
            Curs.getCount();

            for (int i = 0; i < Curs.getCount(); i++) {
                Curs.moveToNext();
                Curs.getInt(Curs.getColumnIndex("dish_id"));
                String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                Curs.getString(Curs.getColumnIndex("dish_code"));
                String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                String dish_print = Curs.getString(Curs.getColumnIndex("dish_print"));
                String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));
                String dish_instructions = Curs.getString(Curs.getColumnIndex("dish_instructions"));

                Log.d("dish_instructions", dish_instructions + "");


                if (!dish_print.equals("0")) {


                    // the instructions are printed after the dish name
                    if (!dish_instructions.equals("")) {
                        // The instructions are joined to the name before its length is measured,
                        // so long instructions push the line into the wrapped branch.
                        dish_nm = dish_nm + " - " + dish_instructions;
                    }


                    float multiply = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String formattedValue = String.format("%.2f", multiply);
                    int l = dish_nm.length();
                    int limit_len = 0;


                    // Up to 23 characters stay on one line on both widths. On 2-inch, names of 18
                    // to 23 characters get no padding because the pad target is 17.
                    if (l <= 23) {

                        //for kot print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            alloted_space = limit_len - l;
                        } else {
                            //for kot print 3 inch below
                            limit_len = 23;
                            alloted_space = limit_len - l;
                        }


                        String space_dish = "";
                        for (int k = 0; k < alloted_space; k++) {
                            space_dish += " ";
                        }

                        String str_comment = "";
                        if (!dish_instructions.equals("")) {
                            int cmt_len = str_comment.length();

                            //for kot print 2 inch below
                            if (frg_dash.str_two_inch_print.equals("2")) {
                                if (cmt_len > 17) {
                                    str_comment = str_comment.substring(0, 17);
                                }
                            } else {
                                //for kot print 3 inch below
                                if (cmt_len > 23) {
                                    str_comment = str_comment.substring(0, 23);
                                }
                            }
                        }
                        KOT = KOT + "\n"
                                + String.format("%1$3s %2$9s %3$4s",

                                dish_qty, ("  " + dish_nm + space_dish),
                                "");

                    } else {

                        // Longer lines are split at 17 (2-inch) or 23 (3-inch). The remainder goes
                        // on the next line, indented 7 spaces.
                        String str_dish_nm1 = "", str_dish_nm2 = "";
                        //for kot print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);

                        } else {
                            //for kot print 3 inch below
                            limit_len = 23;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);
                        }
                        String str_comment = "";
                        if (!dish_instructions.equals("")) {
                            int cmt_len = str_comment.length();
                            if (cmt_len > 17) {
                                str_comment = str_comment.substring(0, 17);
                            }
                        }

                        if (i > 0) {
                            str_comment = "";
                        }
                        KOT = KOT + "\n"
                                + String.format("%1$3s %2$9s %3$4s",

                                dish_qty, ("  " + str_dish_nm1), str_comment);
                        KOT = KOT + "\n"
                                + "       " + str_dish_nm2;

                    }
                }
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                KOT = KOT + "\n" + "-------------------------------" + "\n";
                KOT = KOT + "      KOT Amount : " + frg_dash.txt_total.getText().toString().trim() + "\n";
            } else {
                KOT = KOT + "\n" + "------------------------------------------------" + "\n";
                KOT = KOT + "                       KOT Amount : " + frg_dash.txt_total.getText().toString().trim() + "\n";
            }

            // printer command: cut the paper
            byte[] format = {29, 86, 49, 0};
            String cutter = new String(format);

            // On both widths the KOT ends with four line feeds. Only the 3-inch ticket also gets
            // the cut command.
            if (!KOT.equals("")) {
                if (frg_dash.str_two_inch_print.equals("2")) {
                    KOT = KOT + "\n" + "\n" + "\n" + "\n";
                } else {
                    KOT = KOT + "\n" + "\n" + "\n" + "\n" + cutter;
                }
            }
            kot_print = KOT;
            Log.d("kot_print", kot_print);
            db.close();
        }


        // Cancelled items come from cart_item_removed_tbl, not cart_tbl. They are not filtered by
        // dish_print.
        if (frg_dash.str_cancelled_dish_print.equals("1")) {

            CANCELLED = "";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
            int cntByCursor = Curs.getCount();


            // The header and item lines are built only when removed rows exist.
            if (cntByCursor != 0) {
                CANCELLED = CANCELLED + "           **** CANCELLED DISHES ****           " + "\n";

                String[] values = null;

                if (str_print_from.equals("cart")) {
                    values = frg_dash.billno_and_datetime.split(",");
                } else {
                    values = "".split(",");
                }

                int alloted_space;
                // Same 22-character allowance as the bill header, with widths of 40 (2-inch) and
                // 48 (3-inch).
                int outlet_length = str_outlet_nm.length() + 22;
                //for bill print 2 inch 40
                //for bill print 3 inch 48
                if (frg_dash.str_two_inch_print.equals("2")) {
                    alloted_space = 40 - outlet_length;
                } else {
                    alloted_space = 48 - outlet_length;
                }

                String space_billno_to_print = "";
                for (int i = 0; i < alloted_space; i++) {
                    space_billno_to_print += " ";
                }
                int b_no_space_length = values[0].length();
                int space_length = 6 - b_no_space_length;
                String b_space_to_add = "";
                for (int i = 0; i < space_length; i++) {
                    b_space_to_add += " ";
                }
                CANCELLED = CANCELLED + "Bill No." + values[0] + b_space_to_add + space_billno_to_print + "Outlet: " + str_outlet_nm + "\n";

                String name = splash.loginPreferences.getString("display_nm", "");
                int n_s = name.length();
                int n_s_length = n_s + 28;

                //for bill print 2 inch 30
                //for bill print 3 inch 48
                if (frg_dash.str_two_inch_print.equals("2")) {
                    alloted_space = 30 - n_s_length;
                } else {
                    alloted_space = 48 - n_s_length;
                }
                String space_datetime = "";
                int space = (alloted_space) / 2;
                for (int i = 0; i < space; i++) {
                    space_datetime += " ";
                }

                // The waiter name goes at the end of the date line, after a second run of the same
                // padding.
                CANCELLED = CANCELLED + "Date:"
                        + values[1]

                        + space_datetime + "Time:" + values[2]
                        + space_datetime
                        + name + "\n";

                if (frg_dash.str_two_inch_print.equals("2")) {
                    CANCELLED = CANCELLED + "------------------------------"
                            + "\n";
                } else {
                    CANCELLED = CANCELLED + "------------------------------------------------"
                            + "\n";
                }

                for (int i = 0; i < Curs.getCount(); i++) {
                    Curs.moveToNext();
                    Curs.getInt(Curs.getColumnIndex("dish_id"));
                    String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                    Curs.getString(Curs.getColumnIndex("dish_code"));
                    String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                    String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));


                    // Quantity and price must parse as numbers here too, even though only the
                    // quantity and name are printed.
                    float multiply = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String formattedValue = String.format("%.2f", multiply);
                    int l = dish_nm.length();
                    int limit_len = 0;


                    // Same wrapping rule as the KOT: up to 23 characters stay on one line, and
                    // longer names split at 17 or 23.
                    if (l <= 23) {

                        //for cancelled print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            alloted_space = limit_len - l;
                        } else {
                            //for cancelled print 3 inch below
                            limit_len = 23;
                            alloted_space = limit_len - l;
                        }

                        String space_dish = "";
                        for (int k = 0; k < alloted_space; k++) {
                            space_dish += " ";
                        }
                        CANCELLED = CANCELLED + "\n"
                                + String.format("%1$3s %2$9s",

                                dish_qty, ("  " + dish_nm + space_dish));

                    } else {

                        String str_dish_nm1 = "", str_dish_nm2 = "";
                        //for cancelled print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);

                        } else {
                            //for cancelled print 3 inch below
                            limit_len = 23;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);
                        }
                        CANCELLED = CANCELLED + "\n"
                                + String.format("%1$3s %2$9s",

                                dish_qty, ("  " + str_dish_nm1));
                        CANCELLED = CANCELLED + "\n"
                                + "       " + str_dish_nm2;

                    }
                }
            }

            // This closing separator is added even when the removed-items table is empty. In that
            // case CANCELLED ends up holding only this line.
            if (frg_dash.str_two_inch_print.equals("2")) {
                CANCELLED = CANCELLED + "\n" + "------------------------------" + "\n";
            } else {
                CANCELLED = CANCELLED + "\n" + "------------------------------------------------" + "\n";
            }
            Log.d("CANCELLED", "\n" + CANCELLED);

            Curs.close();
        }

        Log.d("footertxt", splash.loginPreferences.getString("Footer_text", ""));

        // printer command: cut the paper
        byte[] format = {29, 86, 49, 0};
        String cutter = new String(format);

        // Any non-empty CANCELLED, including one that is only a separator, gets four line feeds
        // and the cut command.
        if (!CANCELLED.equals("")) {
            CANCELLED = CANCELLED + "\n" + "\n" + "\n" + "\n" + cutter;

        }
        Log.d("kot", KOT);
        // BILL is copied here whether or not the bill branch ran, so PRINT_DATA is "" when the
        // bill was not built.
        PRINT_DATA = BILL;

        Log.d("dataaa_with_cancel", "\n" + PRINT_DATA);


    }

}
