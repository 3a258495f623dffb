/*
 * Routes an incoming deep-link Uri to an activity. getType classifies it. jump opens MainActivity
 * for any non-null Uri. go acts only on the zzck/open form, opening LoadingActivity with
 * TokenUtil's access token and the Uri's query parameters as extras. isGo tells the caller
 * beforehand whether go will act.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.fenrimex.estar.android.activity.LoadingActivity;

import com.fenrimex.cmp.views.MainActivity;

import java.util.List;
import java.util.Set;

public class JumpUtil {
    public static final String ISWXBACK = "isWXBack";
    public static final String ISJUMP = "isJump";
    public static enum CHANNEL {
        NONE,ZZCK_OPEN
    }
    /**
     * Yields ZZCK_OPEN only when the host is exactly "zzck" and the first path segment is "open",
     * as in a Uri with host zzck and path /open/x. A null host, another host or an empty path all
     * stay NONE.
     */
    public static CHANNEL getType(Uri data){
        CHANNEL type = CHANNEL.NONE;
        if(data != null) {
            String host = data.getHost();
            if ("".equals(host)) {
                type = CHANNEL.NONE;
            } else if ("zzck".equals(host)) {
                List<String> pathSegments = data.getPathSegments();
                if (pathSegments.size() > 0) {
                    String appName = pathSegments.get(0);
                    if ("open".equals(appName)) {
                        type = CHANNEL.ZZCK_OPEN;
                    }
                }
            }
        }
        return type;
    }

    public static void jump(Context context,Uri data){
        if(data != null){
            CHANNEL type = getType(data);
            switch (type){
                case NONE:
                case ZZCK_OPEN:
                    // 跳转到应用的首页
                    jumpNONE(context,data);
                    break;
           }
        }
    }
    private static void jumpNONE(Context context,Uri data){
        Intent intent = new Intent(context,MainActivity.class);
        // CLEAR_TOP closes the activities that sit above an existing MainActivity in the task
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(data);
        intent.putExtra(ISJUMP,true);
        context.startActivity(intent);
    }

    /**
     * True only for ZZCK_OPEN, which is exactly the case in which go starts an activity.
     */
    public static boolean isGo(Uri data){
        boolean isGo = false;
        if(data != null){
            CHANNEL type = getType(data);
            switch (type){
                case NONE:
                    break;
                case ZZCK_OPEN:
                    isGo = true;
                    break;
            }
        }
        return isGo;
    }
    public static void go(Context context,Uri data){
        if(data != null){
            CHANNEL type = getType(data);
            switch (type){
                case NONE:
                    break;
                case ZZCK_OPEN:
                    toZZCK(context,data);
                    break;
            }
        }
    }
    // 跳转到加载页，并带上访问令牌
    private static void toZZCK(Context context,Uri data){
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("accessToken", TokenUtil.getAccessToken());
        // 将Uri中的查询参数逐个传递给目标页面
        Set<String> key_set=data.getQueryParameterNames();
        for(String key:key_set) {
            // Skipped so a query parameter of that name never replaces the token taken from
            // TokenUtil. The other parameters pass as string extras, so ?a=1&b=2 gives extras
            // a="1" and b="2".
            if ("accessToken".equals(key)) {
                continue;
            }
            intent.putExtra(key,data.getQueryParameter(key));
        }
        context.startActivity(intent);
    }
}
