/* Stand-in for the PelroVo agent's module base (not the vendor's code): ModuleRegistry builds
 * modules with the no-arg constructor, checks valid() and calls start(). */
package com.pelrovo.agent.android.core;

public abstract class AgentModule {

    protected String id;
    protected String author;
    protected String createTime;
    protected String description;

    private boolean initialized;

    public AgentModule() {
    }

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    /** Fills id, author, createTime and description. */
    public abstract void init();

    public abstract boolean enable();

    /** Runs init() once; a module is valid when init() gave it a non-empty id. */
    public boolean valid() {
        if (!initialized) {
            init();
            initialized = true;
        }
        return id != null && id.length() > 0;
    }
}
