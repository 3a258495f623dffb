/* Stand-in for the AMap SDK (not the vendor's code): error of a search or route request, carrying
 * the code that the asynchronous callbacks receive. */
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** Invalid parameters (e.g. no keyword, no points): not a code that callers treat as success. */
    public static final int CODE_INVALID_PARAMETER = 24;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
