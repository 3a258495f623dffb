/*
 * Builds the agent's set of plugin modules from the class names that ModuleConfig lists. start()
 * clears the shared static map, then for each configured name loads the class, creates it through
 * its no-argument constructor, and keeps and starts it only if valid() returns true.
 * getModuleInstance later looks modules up by that same class name, so it returns null until
 * start() has registered them. The map is static, so the singleton and the static lookup share it.
 */
package com.pelrovo.agent.android.core;

import android.text.TextUtils;

import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;
import com.pelrovo.agent.android.module.health.AgentHealth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

	/**
	 * Keyed by the class name that was registered; a repeated name overwrites the earlier module.
	 */
	static HashMap<String, AgentModule> modules = new HashMap<String, AgentModule>();
	private static final ModuleRegistry instance = new ModuleRegistry();
	
	private ModuleRegistry() {
	}

	/**
	 * Returns null for an empty name or an unknown class, which registerModule treats as a failed
	 * registration.
	 */
	private static Class loadClass(String className) {
		Class cls = null;
		try {
			if (TextUtils.isEmpty(className)) {
				AgentLogManager.getAgentLog().debug(" class id is null ,will not execute classForName method  ");
			} else {
				cls = Class.forName(className);
			}
		} catch (ClassNotFoundException cnfe) {
			AgentHealth.error(cnfe, "");
		}
		
		return cls;
	}

	/**
	 * Returns true only when the class loads, instantiates and passes valid(); the module goes
	 * into the map before start() is called on it.
	 */
	private boolean registerModule(String classId, boolean start) {
		boolean isok = false;
		Class cls = loadClass(classId);
		if (cls != null) {
			try {
				AgentModule module = (AgentModule) cls.newInstance();
				
				if(!module.valid()){
					AgentLogManager.getAgentLog().debug("error plugin model,can't register ! ");
					isok = false;
				}else{
				modules.put(classId, module);
				if (start) {
					module.start();
				}
				isok = true;
				}
			} catch (InstantiationException ie) {
				AgentLogManager.getAgentLog().debug("error occured while model init exception InstantiationException  ,can't register ,id= "+classId+",msg="+ie.getMessage());
				isok = false;
			} catch (IllegalAccessException iae) {
				AgentLogManager.getAgentLog().debug("error occured while model init exception IllegalAccessException ,can't register ,id= "+classId+",msg="+iae.getMessage());
				isok = false;
			}
		}

		return isok;
	}

	
	public static ModuleRegistry getInstance() {
		return instance;
	}
	
	
	/**
	 * 获取已注册的插件
	 */
	public static AgentModule getModuleInstance(String moduleId){
		if (modules!=null&&moduleId!=null) {
			// Scans every entry and compares keys, which gives the same result as a direct get:
			// the module for that name, or null.
			for (Map.Entry<String, AgentModule> entry : modules.entrySet()) {
				if(moduleId.equals(entry.getKey())){
					return   entry.getValue();
				}
			}
		}else{
			AgentLogManager.getAgentLog().debug(" plugins or moduleId  is null ");
		}
		return null;
	}

	/**
	 * 启动模块
	 */
	public boolean start() {
		boolean rtn = false;

		ArrayList<String> modids = ModuleConfig.getModuleIds();

		// With no configured ids, start() returns false and the modules already in the map stay in
		// place.
		if (modids == null || modids.size() == 0) {
			AgentLogManager.getAgentLog().debug("there is no module found in configure file ! ");
			rtn = false;
		} else {

			int size = modids.size();
			
			// Cleared first so that calling start() again replaces the earlier instances rather
			// than adding to them.
			modules.clear();

			for (int i = 0; i < size; i++) {
				registerModule(modids.get(i), true);
			}
			// Returns true even if every registerModule call failed, because their results are not
			// checked.
			rtn = true;
		}

		return rtn;
	}

}
