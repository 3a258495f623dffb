/*
 * Checks that ModuleRegistry.start still succeeds when ModuleConfig names a class that does not
 * exist, and that the configured WebViewAnalysisModule is registered. ModuleConfig's module list
 * is static, so the finally block restores it to just that module.
 */
package com.pelrovo.agent.android.core;

import static org.junit.Assert.*;

import com.pelrovo.agent.android.module.webview.WebViewAnalysisModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L2: the agent's start registers each configured module; an unknown class is skipped. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {

	@Test
	public void startRegistersConfiguredModulesAndSkipsUnknownOnes() {
		String webView = WebViewAnalysisModule.class.getName();
		ModuleConfig.addModuleId("com.example.NoSuchModule");
		try {
			assertTrue(ModuleRegistry.getInstance().start());
		} finally {
			ModuleConfig.clearModuleIds();
			ModuleConfig.addModuleId(webView);
		}
		AgentModule module = ModuleRegistry.getModuleInstance(webView);
		assertEquals("com.pelrovo.agent.android.module.analysis", module.id);
		assertFalse(module.enable());
		// Lookups are keyed by class name, and the skipped class gives null.
		assertNull(ModuleRegistry.getModuleInstance("com.example.NoSuchModule"));
	}
}
