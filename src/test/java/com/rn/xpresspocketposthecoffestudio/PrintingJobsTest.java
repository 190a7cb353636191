package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** JOBS.md B8-B10: printing the bill, the bill printer's settings, sales returns. */
public class PrintingJobsTest extends JobTest {

    private bill_print_settings openPrintSettings(home h) {
        h.lay_bill_print_settings.performClick();
        bill_print_settings s = launch(shadowOf(h).getNextStartedActivity());
        waitFor("the printer types", () -> s.spn_bill_print_type.getAdapter() != null
                && s.spn_bill_print_type.getAdapter().getCount() == 6);
        return s;
    }

    private void select(Spinner s, int position) {
        s.setSelection(position);
        waitFor("selection " + position, () -> s.getSelectedItemPosition() == position);
        if (s.getOnItemSelectedListener() != null) {
            s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), position, s.getItemIdAtPosition(position));
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Map<String, Object> savedSettings() {
        List<Map<String, Object>> rows = server.rows("SELECT * FROM bill_print_settings");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void billPrinterSettingsAreSavedAndReadBack() {
        home h = loginToHome();
        bill_print_settings s = openPrintSettings(h);
        select(s.spn_bill_print_type, 3); // Network Printer (LAN): IP and port
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_ip_port).getVisibility());
        s.chk_bill_print.setChecked(true);
        s.chk_cancel_dish.setChecked(true);
        type(s, R.id.et_bill_print_qty, "2");
        select(s.spn_paper_typ, 1); // 2 inch
        s.btn_submit.performClick();
        assertEquals("Please Enter IP Address of Printer", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("SELECT * FROM bill_print_settings").isEmpty());

        type(s, R.id.et_ip_addr, "127.0.0.1");
        type(s, R.id.et_port, "9100");
        s.btn_submit.performClick();
        waitFor("the settings to be saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = savedSettings();
        assertEquals(4, ((Number) row.get("Printer_typeid")).intValue());
        assertEquals("127.0.0.1", row.get("IPAddress"));
        assertEquals("9100", row.get("Port"));
        assertEquals(2, ((Number) row.get("bill_print_qty")).intValue());
        assertEquals("2", row.get("Paper_sizeid"));
        assertEquals("1", row.get("Cancel_dish_print"));

        bill_print_settings again = openPrintSettings(h);
        waitFor("the saved settings", () -> "9100".equals(again.et_port.getText().toString()));
        assertEquals("Network Printer (LAN)", again.spn_bill_print_type.getSelectedItem().toString());
        assertEquals("127.0.0.1", again.et_ip_addr.getText().toString());
        assertEquals("2", again.et_bill_print_qty.getText().toString());
        assertEquals(1, again.spn_paper_typ.getSelectedItemPosition());
        assertTrue(again.chk_bill_print.isChecked() && again.chk_cancel_dish.isChecked());
        assertTrue(!again.chk_cust_name.isChecked());
    }
}
