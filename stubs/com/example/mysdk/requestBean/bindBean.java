/* Stand-in for the "mysdk" push SDK (not the vendor's code): bind request data; the stand-in
 * sends nothing, so the alias is accepted and not kept. */
package com.example.mysdk.requestBean;

public class bindBean {

    public bindBean() {
    }

    public void setAlias(String alias) {
    }
}
