// Stand-in for the CSN printer SDK's CSNUSBPrinting (the SDK is not served by any registry reachable
// here): a USB printer connection. Opening succeeds when the app holds USB permission for the
// device; the bytes written are kept (see CSNIO), not sent over USB.
package com.csnprintersdk.csnio;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.csnprintersdk.csnio.csnbase.CSNIO;

public class CSNUSBPrinting extends CSNIO {

    private UsbDevice device;

    public boolean Open(UsbManager usbManager, UsbDevice usbDevice, Context context) {
        boolean ok = usbManager != null && usbDevice != null && usbManager.hasPermission(usbDevice);
        device = ok ? usbDevice : null;
        opened(ok);
        return ok;
    }

    public UsbDevice getDevice() {
        return device;
    }
}
