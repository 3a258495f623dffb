/*
 * Stand-in for the xinshoushu signature SDK (not the vendor's code): one signature to collect. The
 * title is shown above the pad; characters [titleSpanFrom, titleSpanTo) of it are highlighted when
 * that range is valid (callers pass -1, -1 for none). SignatureAPI fills signatureBase64 (PNG) and
 * signTime when the user confirms.
 */
package com.fenvavia.xinshoushu.beans;

public class SignatureObj {
    public final int type;
    public final String title;
    public final int titleSpanFrom;
    public final int titleSpanTo;
    /** Whether the datagram records the signing time. */
    public boolean isSignTime;
    /** Whether this signature must be present before SignatureAPI.isReadyToUpload. Default true. */
    public boolean nessesary = true;

    /** PNG of the signature, Base64 without line breaks; null until signed. */
    public String signatureBase64;
    /** Milliseconds since 1970 when it was signed; 0 until signed. */
    public long signTime;

    public SignatureObj(int type, String title, int titleSpanFrom, int titleSpanTo) {
        this.type = type;
        this.title = title;
        this.titleSpanFrom = titleSpanFrom;
        this.titleSpanTo = titleSpanTo;
    }

    public SignatureObj(int type, String title) {
        this(type, title, -1, -1);
    }
}
