/* Stand-in for the WeChat SDK (not the vendor's code): base of the requests the app sends to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Caller-chosen id that the matching response carries back. */
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* numbers. */
    public abstract int getType();
}
