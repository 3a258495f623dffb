/* Stand-in for the PelroVo agent's user context (not the vendor's code): a search value and
 * extra key/value pairs attached to collected data. */
package com.pelrovo.agent.android.core.utils;

import java.util.HashMap;

public class ContextConfig {

    private String searchValue;
    private HashMap<String, String> extra = new HashMap<String, String>();

    public ContextConfig() {
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }
}
