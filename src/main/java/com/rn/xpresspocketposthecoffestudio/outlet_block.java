/*
 * Holds one outlet's name, id and status strings as public fields set by the constructor, with
 * getters returning each field unchanged.
 */
package com.rn.xpresspocketposthecoffestudio;

public class outlet_block {
    public String OutletName;
    public String OutletID, Status;

    public outlet_block(String OutletName, String OutletID, String Status)
    {
        this.OutletName = OutletName;
        this.OutletID = OutletID;
        this.Status = Status;
    }
    public String getOutletName()
    {
        return OutletName;
    }
    public String getOutlet_id()
    {
        return OutletID;
    }
    public String getOutlet_status(){
        return Status;
    }
}
