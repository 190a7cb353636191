// Stand-in for the CSN printer SDK's CSNIOCallBack (the SDK is not served by any registry reachable
// here): told when a printer connection opens, fails to open, or closes.
package com.csnprintersdk.csnio.csnbase;

public interface CSNIOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
