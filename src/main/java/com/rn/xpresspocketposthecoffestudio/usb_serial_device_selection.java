/*
 * Lists attached USB devices as buttons and connects the chosen one as a printer through the CSN
 * printer SDK. The connection object comes from frg_dash.mUsb, so it is shared with that class.
 * This activity registers as that object's callback, so OnOpen, OnOpenFailed and OnClose drive the
 * button states. Opening and closing run on the executor es, and the chosen device's label is
 * saved to the printer_addr preference and shown in bill_print_settings. The Print button only
 * stores entered text in str_print_data.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.CSNUSBPrinting;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class usb_serial_device_selection extends AppCompatActivity implements View.OnClickListener, CSNIOCallBack {
    /**
     * Print settings are statics, so every instance shares them and other classes can read them
     * without an instance.
     */
    public static boolean bAutoPrint = false;
    public static boolean bBeeper = true;
    public static boolean bCutter = false;
    public static boolean bDrawer = false;
    public static int nCompressMethod = 0;
    public static int nPrintContent = 0;
    public static int nPrintCount = 1;
    public static int nPrintWidth = 384;
    static String str_print_data = "";
    static int dwWriteIndex = 1;
    /**
     * newScheduledThreadPool(30) keeps 30 core threads; USB open and close tasks run here so they
     * stay off the UI thread.
     */
    ExecutorService es = Executors.newScheduledThreadPool(30);
    CSNPOS mPos = new CSNPOS();
    /**
     * This is the same CSNUSBPrinting instance as frg_dash's, and it must be non-null when the
     * activity is constructed, because onCreate calls methods on it.
     */
    CSNUSBPrinting mUsb = frg_dash.mUsb;
    Button btnDisconnect;
    Button btnPrint;
    usb_serial_device_selection mActivity;
    private LinearLayout linearlayoutdevices;
    EditText et_print_box;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_usb_serial_device_selection);
        this.mActivity = this;

         et_print_box=(EditText)findViewById(R.id.et_print_box);
        this.linearlayoutdevices = (LinearLayout) findViewById(R.id.linearlayoutdevices);
        this.btnDisconnect = (Button) findViewById(R.id.buttonDisconnect);
        this.btnPrint = (Button) findViewById(R.id.buttonPrint);
        this.btnDisconnect.setOnClickListener(this);
        this.btnPrint.setOnClickListener(this);
        // Disconnect and Print stay disabled until OnOpen reports a connection.
        this.btnDisconnect.setEnabled(false);
        this.btnPrint.setEnabled(false);
        // Binds the POS command object to the USB transport and routes connection events to this
        // activity.
        this.mPos.Set(this.mUsb);
        this.mUsb.SetCallBack(this);

        // USB host APIs such as UsbManager.getDeviceList exist from API 12 (HONEYCOMB_MR1); on
        // older versions the screen just closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            probe();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonDisconnect: {
                // Close runs off the UI thread; the buttons change only when OnClose arrives.
                this.es.submit(new TaskClose(mUsb));
                break;
            }
            case R.id.buttonPrint:
            {
                // Disabled first so a second tap is ignored, and re-enabled here only when the
                // text is blank.
                this.btnPrint.setEnabled(false);
                if((et_print_box.getText().toString().trim().trim()).equals(""))
                {
                    Toast.makeText(this, "Enter Print Text", Toast.LENGTH_SHORT).show();
                    et_print_box.requestFocus();
                    this.btnPrint.setEnabled(true);
                }
                else
                {
                    // Non-blank text is stored trimmed in the static str_print_data, and btnPrint
                    // stays disabled until the next OnOpen.
                    str_print_data=et_print_box.getText().toString().trim();
                }
                break;

            }
        }
    }

    @Override
    public void OnOpen() {
        // runOnUiThread keeps the view changes on the main thread whichever thread makes the
        // callback. It enables Disconnect and Print and locks the device list so no second device
        // is opened.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usb_serial_device_selection.this.btnDisconnect.setEnabled(true);
                usb_serial_device_selection.this.btnPrint.setEnabled(true);
                usb_serial_device_selection.this.linearlayoutdevices.setEnabled(false);
                for (int i = 0; i < usb_serial_device_selection.this.linearlayoutdevices.getChildCount(); i++) {
                    usb_serial_device_selection.this.linearlayoutdevices.getChildAt(i).setEnabled(false);
                }
                Toast.makeText(usb_serial_device_selection.this.mActivity, "Connected", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnOpenFailed() {
        // Undoes the locking done on click, so another device can be tried.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usb_serial_device_selection.this.btnDisconnect.setEnabled(false);
                usb_serial_device_selection.this.btnPrint.setEnabled(false);
                usb_serial_device_selection.this.linearlayoutdevices.setEnabled(true);
                for (int i = 0; i < usb_serial_device_selection.this.linearlayoutdevices.getChildCount(); i++) {
                    usb_serial_device_selection.this.linearlayoutdevices.getChildAt(i).setEnabled(true);
                }
                Toast.makeText(usb_serial_device_selection.this.mActivity, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnClose() {
        // Re-enables the list, then rebuilds it with probe, so devices attached or removed in the
        // meantime show up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usb_serial_device_selection.this.btnDisconnect.setEnabled(false);
                usb_serial_device_selection.this.btnPrint.setEnabled(false);
                usb_serial_device_selection.this.linearlayoutdevices.setEnabled(true);
                for (int i = 0; i < usb_serial_device_selection.this.linearlayoutdevices.getChildCount(); i++) {
                    usb_serial_device_selection.this.linearlayoutdevices.getChildAt(i).setEnabled(true);
                }
                probe();
            }
        });
    }

    /**
     * Rebuilds one button per attached device; with no devices the layout stays empty.
     */
    private void probe() {
        this.linearlayoutdevices.removeAllViews();
        final UsbManager mUsbManager = (UsbManager) getSystemService(USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        final Iterator<UsbDevice> it = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (it.hasNext()) {
                final UsbDevice device = it.next();
                final Button btDevice = new Button(this.linearlayoutdevices.getContext());
                btDevice.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                btDevice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Shows vendor and product ids as 4-digit uppercase hex, e.g. vendor 255 becomes
                // VID:00FF. This label is also what gets stored as the printer address.
                btDevice.setText(String.format(" VID:%04X PID:%04X", new Object[]{device.getVendorId(), device.getProductId()}));
                btDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission request broadcasts an intent whose action is the package
                        // name.
                        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(usb_serial_device_selection.this, 0, new Intent(getApplicationInfo().packageName), 0);
                        // With permission, this locks the UI, opens the device on the executor and
                        // saves the label. Without permission it only requests it, and this
                        // handler does not open the device in that case.
                        if (mUsbManager.hasPermission(device)) {
                            Toast.makeText(usb_serial_device_selection.this.mActivity, "Connecting...", Toast.LENGTH_SHORT).show();
                            usb_serial_device_selection.this.linearlayoutdevices.setEnabled(false);
                            for (int i = 0; i < usb_serial_device_selection.this.linearlayoutdevices.getChildCount(); i++) {
                                usb_serial_device_selection.this.linearlayoutdevices.getChildAt(i).setEnabled(false);
                            }
                            usb_serial_device_selection.this.btnDisconnect.setEnabled(false);
                            usb_serial_device_selection.this.btnPrint.setEnabled(false);
                            usb_serial_device_selection.this.es.submit(new TaskOpen(usb_serial_device_selection.this.mUsb, mUsbManager, device, usb_serial_device_selection.this.mActivity));
                            // Writes into a static TextView of bill_print_settings, which must
                            // already be set when a device is chosen.
                            bill_print_settings.txt_printer_address.setText(btDevice.getText().toString().trim());
                            // The leading space is trimmed, so the stored value starts with
                            // "VID:"; commit writes synchronously.
                            splash.loginPrefsEditor.putString("printer_addr", btDevice.getText().toString().trim());
                            splash.loginPrefsEditor.commit();
                        } else {
                            mUsbManager.requestPermission(device, mPermissionIntent);
                            Toast.makeText(getApplicationContext(), "No Permission", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                this.linearlayoutdevices.addView(btDevice);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets tasks already submitted finish but accepts no new ones.
        this.es.shutdown();
        super.onDestroy();
    }

    /**
     * Opens the device on an executor thread; the outcome arrives through the CSNIOCallBack
     * methods registered on the same CSNUSBPrinting object.
     */
    public class TaskOpen
            implements Runnable {
        Context context = null;
        CSNUSBPrinting usb = null;
        UsbDevice usbDevice = null;
        UsbManager usbManager = null;

        public TaskOpen(CSNUSBPrinting usb, UsbManager usbManager, UsbDevice usbDevice, Context context) {
            this.usb = usb;
            this.usbManager = usbManager;
            this.usbDevice = usbDevice;
            this.context = context;
        }

        public void run() {
            this.usb.Open(this.usbManager, this.usbDevice, this.context);
        }
    }

    /**
     * Closes the shared connection; the UI is updated in OnClose, not here.
     */
    public class TaskClose
            implements Runnable {
        CSNUSBPrinting usb = null;

        public TaskClose(CSNUSBPrinting usb) {
            this.usb = usb;
        }

        public void run() {
            this.usb.Close();
        }
    }
}
