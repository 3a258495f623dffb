/*
 * Holds process-wide Android handles in static fields. init stores the application context, calls
 * RES.init with it, and fills the Picasso instance, the asset manager and the default system
 * preferences. The animation, user-preference and cache-path methods all read context, so init
 * must run before any of them. The user preference file is swapped per user by loginUserSpf and
 * cleared by logoutUserSpf, and the alpha animation is loaded once and reused.
 */
package belletec.frame.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import belletec.frame.file.F;
import belletec.plugins.RES;

import com.fenrimex.cmp.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 上下文容器
 */
public class C {
    public static final String SPF_SYSTEM = "system";
    /**
     * Prefix for per-user preference files; loginUserSpf appends the id, so id "42" opens the file
     * "user_42".
     */
    public static final String SPF_USER = "user_";
    public static Context context = null;
    public static Picasso picasso = null;

    public static AssetManager asset;
    public static SharedPreferences systemSpf = null;
    public static SharedPreferences userSpf = null;

    private static Animation Anim_Alpha = null;

    public static void init(Application app) {
        context = app;
        RES.init(context);
        picasso = Picasso.with(context);
        asset = app.getAssets();
        systemSpf = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
    }

    /** 动画,透明度 */
    public static Animation getAnimationAlpha() {
        // Loaded on first request only, then every caller shares this one Animation instance.
        if (Anim_Alpha == null) {
            Anim_Alpha = AnimationUtils.loadAnimation(context, R.anim.belletec_alpha);
        }
        return Anim_Alpha;
    }

    /** 切换用户 */
    public static void loginUserSpf(String id) {
        // MODE_MULTI_PROCESS makes the file be reloaded when other processes of the app write to
        // it.
        userSpf = context.getSharedPreferences(C.SPF_USER + id, Context.MODE_MULTI_PROCESS);
    }

    /** 注销用户 */
    public static void logoutUserSpf() {
        // After logout userSpf stays null until the next login, so readers must check for null.
        userSpf = null;
    }

    /** 获取Picasso的数据存储路径 */
    public static String getPicassoCachePath() {
        // Result ends with a separator, for example "<cacheDir>/picasso-cache/".
        return context.getCacheDir().getAbsolutePath() + File.separator + "picasso-cache" + File.separator;
    }

    /** 清空Picasso的缓存 */
    public static void clearPicassoCache() {
        F.deleteFile(getPicassoCachePath());
    }
}
