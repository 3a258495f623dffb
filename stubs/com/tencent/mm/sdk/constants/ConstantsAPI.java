/* Stand-in for the WeChat SDK (not the vendor's code): command type numbers carried by requests and responses. */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    /** A share (SendMessageToWX) request or response. */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    /** A payment (PayReq / PayResp). */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
