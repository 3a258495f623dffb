/* Stand-in for the xinshoushu signature SDK (not the vendor's code): a data item of the upload datagram, by type id; its value is given with SignatureAPI.setData. */
package com.fenvavia.xinshoushu.beans;

public class DataObj {
    public final int type;
    /** Set through SignatureAPI.setData(type, value); null until then. */
    public String data;

    public DataObj(int type) {
        this.type = type;
    }
}
