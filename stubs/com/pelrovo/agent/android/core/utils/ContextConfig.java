/* Stand-in for the PelroVo agent's user context (not the vendor's code): a search value and
 * extra key/value pairs attached to collected data; the stand-in collects nothing, so they are
 * accepted and not kept. */
package com.pelrovo.agent.android.core.utils;

import java.util.HashMap;

public class ContextConfig {

    public ContextConfig() {
    }

    public void setSearchValue(String searchValue) {
    }

    public void setExtra(HashMap<String, String> extra) {
    }
}
