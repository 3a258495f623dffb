/* Stand-in for the PelroVo agent's ANR report (not the vendor's code): a plain data holder that
 * keeps the description and the trace; the other values are accepted and not kept. */
package com.pelrovo.agent.android.module.anr;

public class AnrBean {

    private String describe;
    private String trace;

    public AnrBean() {
    }

    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }

    public void setOccurPackage(String occurPackage) { }
    public void setOccurLocation(String occurLocation) { }
    public void setMessage(String message) { }
    public void setTimestamp(long timestamp) { }
    public void setRoot(boolean root) { }
    public void setSdcardAvai(long sdcardAvai) { }
    public void setSdcardTotal(long sdcardTotal) { }
    public void setFreeSpace(long freeSpace) { }
    public void setTotalSpace(long totalSpace) { }
    public void setFreeMemory(long freeMemory) { }
    public void setTotalMemory(long totalMemory) { }
    public void setStackTrace(String stackTrace) { }

    public String getTrace() { return trace; }
    public void setTrace(String trace) { this.trace = trace; }

    public void setOtherThreads(String otherThreads) { }
}
