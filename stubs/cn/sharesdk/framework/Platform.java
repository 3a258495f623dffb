/*
 * Stand-in for ShareSDK (not the vendor's code): a share target named like the real ones
 * ("Wechat", "WechatMoments", "ShortMessage", "SinaWeibo"). share() records the params in
 * ShareSDK.sharesMade and, when a listener is set, calls its onComplete on the main looper.
 * Nothing leaves the device.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    /** The action number reported for a share. */
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        ShareSDK.sharesMade.add(params);
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("platform", name);
                    result.put("shareType", params.getShareType());
                    l.onComplete(Platform.this, ACTION_SHARE, result);
                }
            });
        }
    }

    /** What is shared. */
    public static class ShareParams {
        private int shareType;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        /**
         * The title is dropped and has no getter, unlike the real ShareParams, which keeps it for
         * the platforms that show one.
         */
        public void setTitle(String title) {
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
