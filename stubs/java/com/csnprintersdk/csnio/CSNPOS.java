// Stand-in for the CSN printer SDK's CSNPOS (the SDK is not served by any registry reachable here):
// the printer commands object, bound to the connection they are written to.
package com.csnprintersdk.csnio;

import com.csnprintersdk.csnio.csnbase.CSNIO;

public class CSNPOS {

    private CSNIO io;

    public void Set(CSNIO io) {
        this.io = io;
    }

    public CSNIO GetIO() {
        return io;
    }
}
