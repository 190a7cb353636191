// Stand-in for the CSN printer SDK's base connection class (the SDK is not served by any registry
// reachable here): a printer connection that, once open, keeps every byte written to it so that a
// test can read what was printed.
package com.csnprintersdk.csnio.csnbase;

import java.io.ByteArrayOutputStream;

public abstract class CSNIO {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private volatile boolean opened;
    private volatile CSNIOCallBack callBack;

    public void SetCallBack(CSNIOCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean IsOpened() {
        return opened;
    }

    /** Sends {@code count} bytes from {@code offset}; returns the number sent, or -1 when not open. */
    public int Write(byte[] buffer, int offset, int count) {
        if (!opened || buffer == null) {
            return -1;
        }
        synchronized (written) {
            written.write(buffer, offset, count);
        }
        return count;
    }

    public void Close() {
        boolean was = opened;
        opened = false;
        if (was && callBack != null) {
            callBack.OnClose();
        }
    }

    /** Everything written since the connection was made (or last cleared). */
    public byte[] getWrittenBytes() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    public void clearWrittenBytes() {
        synchronized (written) {
            written.reset();
        }
    }

    /** Marks the connection open (or not) and tells the callback. */
    protected void opened(boolean ok) {
        opened = ok;
        CSNIOCallBack cb = callBack;
        if (cb != null) {
            if (ok) {
                cb.OnOpen();
            } else {
                cb.OnOpenFailed();
            }
        }
    }
}
