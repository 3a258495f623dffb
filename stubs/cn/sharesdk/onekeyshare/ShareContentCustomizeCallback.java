/* Stand-in for ShareSDK's OnekeyShare (not the vendor's code): lets the app change the params once a platform is picked. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
