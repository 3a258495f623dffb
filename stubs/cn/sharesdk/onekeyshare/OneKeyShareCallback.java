/*
 * Stand-in for the OnekeyShare module's callback (not the vendor's code). Per platform it adapts
 * the params already set: WeChat chat and Moments share a web page when a URL is set (else text,
 * or an image when only an image is given); SMS carries the URL in the text.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public class OneKeyShareCallback implements ShareContentCustomizeCallback {

    public OneKeyShareCallback() {
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams params) {
        String name = platform.getName();
        boolean hasUrl = params.getUrl() != null && params.getUrl().length() > 0;
        boolean hasImage = params.getImagePath() != null || params.getImageUrl() != null
                || params.getImageData() != null;
        if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
            if (hasUrl) {
                params.setShareType(Platform.SHARE_WEBPAGE);
            } else if (hasImage && params.getText() == null) {
                params.setShareType(Platform.SHARE_IMAGE);
            } else {
                params.setShareType(Platform.SHARE_TEXT);
            }
        } else if ("ShortMessage".equals(name)) {
            params.setShareType(Platform.SHARE_TEXT);
            if (hasUrl) {
                String text = params.getText() == null ? "" : params.getText();
                if (!text.contains(params.getUrl())) {
                    params.setText(text + params.getUrl());
                }
            }
        }
    }
}
