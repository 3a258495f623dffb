/*
 * Stand-in for ShareSDK's OnekeyShare (not the vendor's code). The real one shows a grid of
 * platforms; this one has no grid: show() shares to the platform set with setPlatform, or else to
 * pickedPlatform ("Wechat"). It builds the params from the setters, hands them to the
 * ShareContentCustomizeCallback, then Platform.share records them in ShareSDK.sharesMade and
 * reports onComplete to the listener set with setCallback (on the main looper). Nothing leaves the
 * device.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    /** The platform show() shares to when none was set (stands for the user's pick in the grid). */
    public static volatile String pickedPlatform = "Wechat";

    private String text;
    private String url;
    private String imagePath;
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        Platform target = ShareSDK.getPlatform(platform != null ? platform : pickedPlatform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setUrl(url);
        params.setImagePath(imagePath);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
