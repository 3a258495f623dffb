/* Stand-in for the "mysdk" push SDK (not the vendor's code): bind request data. */
package com.example.mysdk.requestBean;

public class bindBean {

    private String alias;

    public bindBean() {
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
