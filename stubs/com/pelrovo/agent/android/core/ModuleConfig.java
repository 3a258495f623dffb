/* Stand-in for the PelroVo agent's module list (not the vendor's code): the class names of the
 * modules ModuleRegistry.start() registers, held in memory. */
package com.pelrovo.agent.android.core;

import java.util.ArrayList;

public class ModuleConfig {

    private static final ArrayList<String> moduleIds = new ArrayList<String>();

    static {
        moduleIds.add("com.pelrovo.agent.android.module.webview.WebViewAnalysisModule");
    }

    private ModuleConfig() {
    }

    /** A copy of the configured class names. */
    public static synchronized ArrayList<String> getModuleIds() {
        return new ArrayList<String>(moduleIds);
    }

    public static synchronized void addModuleId(String className) {
        if (className != null && !moduleIds.contains(className)) {
            moduleIds.add(className);
        }
    }

    public static synchronized void clearModuleIds() {
        moduleIds.clear();
    }
}
