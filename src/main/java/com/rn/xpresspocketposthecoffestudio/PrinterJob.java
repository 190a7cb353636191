/*
 * Holds one public text string set at construction.
 */
package com.rn.xpresspocketposthecoffestudio;

public class PrinterJob {

    public String text;
    public PrinterJob(String text){
        this.text = text;
    }
}
