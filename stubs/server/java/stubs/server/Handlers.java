// Stand-in for the restaurant's back-end (the parts of its PHP scripts that loop over a list the
// app sends joined with its separators): short Java steps that endpoints.txt calls as `java: NAME`.
package stubs.server;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Java steps for endpoints.txt. A handler gets the {@link Endpoints.Call} of the request, in the
 * same transaction as the endpoint's other steps: {@code c.param("name")}, {@code Call.list(text)} and
 * {@code Call.fields(item)} to split the app's lists, {@code c.value/exec(":named SQL",
 * extraName, extraValue, ...)}, and {@code c.out(key, value)} for the answer. Use one only when
 * `each` (a statement run once per item, with :LIST_1, :LIST_2 ... bound to the item's fields)
 * is not enough. Register it below under the name the endpoint's `java:` step gives.
 */
final class Handlers {
    interface Handler {
        void run(Endpoints.Call c) throws SQLException;
    }

    static final Map<String, Handler> ALL = new LinkedHashMap<>();

    // store transactions (save_product_purchase.php): the lines DatabaseHelper posts in
    // product_data ("[rec, rec]"; production: raw items "2019Pro@#" products) go to the hotel's
    // pending voucher of type table_flag. Fields of a record (joined by +#@): item, qty, free qty,
    // rate, amount, date, party, store, unit, qty2, unit2, then for a purchase disc %, disc, taxable,
    // igst %, igst, cgst %, cgst, sgst %, sgst, other, total. A purchase line names its store; the
    // others take StoreId ("from@#=to" for a transfer and a production).
    static {
        ALL.put("store_voucher_lines", Handlers::storeVoucherLines);
    }

    private static void storeVoucherLines(Endpoints.Call c) throws SQLException {
        String type = c.param("table_flag");
        Object vid = c.value("SELECT MAX(VoucherId) FROM store_vouchers WHERE hotel_id = :hotel_id"
                + " AND VoucherType = :table_flag AND pending = 1 AND deleted = 0");
        if (vid == null) {
            c.out("success", 0);
            return;
        }
        String[] stores = c.param("StoreId").split("@#=", -1);
        String from = stores[0].trim();
        String to = stores.length > 1 ? stores[1].trim() : "";
        String[] parts = c.param("product_data").split("2019Pro@#", -1);
        int lines = 0;
        for (int p = 0; p < parts.length; p++) {
            boolean output = type.equals("production") && p == 1;
            for (String item : Endpoints.Call.list(parts[p])) {
                String[] f = Endpoints.Call.fields(item);
                if (f.length < 11 || number(f, 0).signum() == 0) continue;
                String store = from, toStore = "";
                int sign = -1;                                     // consumption, wastage
                if (type.equals("purchase")) { store = f[7].trim(); sign = 1; }
                else if (type.equals("stock")) sign = 1;
                else if (type.equals("transfer")) toStore = to;
                else if (output) { store = to; sign = 1; }
                c.exec("INSERT INTO store_voucher_items (VoucherId, hotel_id, Role, MenuId, StoreId, ToStoreId, Sign,"
                        + " Qty, Free_Qty, Qty2, PurchaseRate, Amount, Unit, Unit2, DiscPer, DiscAmount, Taxable, IGSTPer,"
                        + " IGSTAmount, CGSTPer, CGSTAmount, SGSTPer, SGSTAmount, OtherAmount, Total)"
                        + " VALUES (:vid, :hotel_id, :role, :f0, :store, :to_store, :sign, :f1, :f2, :f9, :f3, :f4, :unit,"
                        + " :unit2, :f11, :f12, :f13, :f14, :f15, :f16, :f17, :f18, :f19, :f20, :f21)",
                        "vid", vid, "role", output ? "output" : "item", "store", store, "to_store", toStore,
                        "sign", sign, "unit", text(f, 8), "unit2", text(f, 10),
                        "f0", number(f, 0), "f1", number(f, 1), "f2", number(f, 2), "f3", number(f, 3),
                        "f4", number(f, 4), "f9", number(f, 9), "f11", number(f, 11), "f12", number(f, 12),
                        "f13", number(f, 13), "f14", number(f, 14), "f15", number(f, 15), "f16", number(f, 16),
                        "f17", number(f, 17), "f18", number(f, 18), "f19", number(f, 19), "f20", number(f, 20),
                        "f21", number(f, 21));
                lines++;
            }
        }
        c.exec("UPDATE store_vouchers SET pending = 0, FromStoreId = :from_store, ToStoreId = :to_store WHERE VoucherId = :vid",
                "vid", vid, "from_store", type.equals("purchase") ? "" : from, "to_store", to);
        c.out("success", lines > 0 ? 1 : 0);
    }

    /** Field i of a record as a number: 0 when absent or not a number ("null", ""). */
    private static java.math.BigDecimal number(String[] f, int i) {
        try {
            return i < f.length ? new java.math.BigDecimal(f[i].trim()) : java.math.BigDecimal.ZERO;
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    private static String text(String[] f, int i) {
        String t = i < f.length ? f[i].trim() : "";
        return t.equals("null") || t.equals("-") ? "" : t;
    }

    private Handlers() { }
}
