/* Stand-in for the WeChat SDK (not the vendor's code): a message to share, holding one media object. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** Marker for the content of a message (web page, ...). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** Thumbnail image bytes (PNG or JPEG). */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
