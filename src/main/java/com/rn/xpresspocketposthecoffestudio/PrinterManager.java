package com.rn.xpresspocketposthecoffestudio;

/**
 * The printer handle that home keeps in a static field for the whole session. Printing itself goes
 * through each screen's own Bluetooth, network or USB connection, so it holds nothing yet.
 */
public class PrinterManager {
}
