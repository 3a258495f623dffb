package com.selnotro.baselib.ioc;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotro.logs.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the View fields of a layout, activity or fragment after UIInjector has inflated its
 * layout. A field is matched to the view whose id resource has the field's name (field
 * "btnSubmit" gets R.id.btnSubmit). Only non-static View fields that are still null are set,
 * in the object's own classes up to the first android.* / java.* superclass; fields without a
 * matching id or view are left alone.
 */
public class InjectorTools {
    protected static LogHelper log = LogHelper.getInstance("InjectorTools");

    private static InjectorTools instance;

    private InjectorTools() {
    }

    public static synchronized InjectorTools getInstance() {
        if (instance == null) {
            instance = new InjectorTools();
        }
        return instance;
    }

    /**
     * 注入自定义布局中的View
     */
    public void injectView(LinearLayout mLayout) {
        if (mLayout != null) {
            inject(mLayout, mLayout, mLayout.getContext());
        }
    }

    /**
     * 注入Activity中的View
     */
    public void inJectAll(Activity mActivity) {
        if (mActivity != null) {
            View root = mActivity.getWindow() != null ? mActivity.getWindow().getDecorView() : null;
            inject(mActivity, root, mActivity);
        }
    }

    /**
     * 注入Fragment中的View
     *
     * @param view Fragment的根布局
     */
    public void injectView(Fragment mFragment, View view) {
        if (mFragment != null && view != null) {
            inject(mFragment, view, view.getContext());
        }
    }

    private void inject(Object target, View root, Context context) {
        if (root == null || context == null) {
            return;
        }
        String packageName = context.getPackageName();
        Class<?> clazz = target.getClass();
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(target) != null) {
                        continue;
                    }
                    int id = context.getResources().getIdentifier(field.getName(), "id", packageName);
                    if (id == 0) {
                        continue;
                    }
                    View v = root.findViewById(id);
                    if (v != null && field.getType().isInstance(v)) {
                        field.set(target, v);
                    }
                } catch (Exception e) {
                    log.error("inject " + clazz.getSimpleName() + "." + field.getName() + " failed", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
