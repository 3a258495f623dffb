/* Stand-in for ShareSDK's WeChat module (not the vendor's code): a message WeChat hands to the app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** Marker for the content of a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
