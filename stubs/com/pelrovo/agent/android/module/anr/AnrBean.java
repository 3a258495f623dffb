/* Stand-in for the PelroVo agent's ANR report (not the vendor's code): a plain data holder. */
package com.pelrovo.agent.android.module.anr;

public class AnrBean {

    private String describe;
    private String occurPackage;
    private String occurLocation;
    private String message;
    private long timestamp;
    private boolean root;
    private long sdcardAvai;
    private long sdcardTotal;
    private long freeSpace;
    private long totalSpace;
    private long freeMemory;
    private long totalMemory;
    private String stackTrace;
    private String trace;
    private String otherThreads;

    public AnrBean() {
    }

    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }

    public String getOccurPackage() { return occurPackage; }
    public void setOccurPackage(String occurPackage) { this.occurPackage = occurPackage; }

    public String getOccurLocation() { return occurLocation; }
    public void setOccurLocation(String occurLocation) { this.occurLocation = occurLocation; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public boolean isRoot() { return root; }
    public void setRoot(boolean root) { this.root = root; }

    public long getSdcardAvai() { return sdcardAvai; }
    public void setSdcardAvai(long sdcardAvai) { this.sdcardAvai = sdcardAvai; }

    public long getSdcardTotal() { return sdcardTotal; }
    public void setSdcardTotal(long sdcardTotal) { this.sdcardTotal = sdcardTotal; }

    public long getFreeSpace() { return freeSpace; }
    public void setFreeSpace(long freeSpace) { this.freeSpace = freeSpace; }

    public long getTotalSpace() { return totalSpace; }
    public void setTotalSpace(long totalSpace) { this.totalSpace = totalSpace; }

    public long getFreeMemory() { return freeMemory; }
    public void setFreeMemory(long freeMemory) { this.freeMemory = freeMemory; }

    public long getTotalMemory() { return totalMemory; }
    public void setTotalMemory(long totalMemory) { this.totalMemory = totalMemory; }

    public String getStackTrace() { return stackTrace; }
    public void setStackTrace(String stackTrace) { this.stackTrace = stackTrace; }

    public String getTrace() { return trace; }
    public void setTrace(String trace) { this.trace = trace; }

    public String getOtherThreads() { return otherThreads; }
    public void setOtherThreads(String otherThreads) { this.otherThreads = otherThreads; }
}
