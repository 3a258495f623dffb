/*
 * Inflates the layout named by an InjectContentView annotation on a custom LinearLayout, Activity
 * or Fragment class, adds it to a container at MATCH_PARENT in both directions, and then hands the
 * target to InjectorTools. Each overload reads the annotation from the runtime class and skips
 * inflation when the id is zero or negative. The overloads differ in where the inflater comes from
 * and in whether the container is cleared first. Unannotated classes are left untouched.
 */
package com.selnotro.baselib.ioc;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotro.anotation.view.InjectContentView;
import com.selnotro.logs.LogHelper;

/**
 * 视图依赖注入
 */
public class UIInjector {
    protected static LogHelper log = LogHelper.getInstance("UIInjector");

    /**
     * 注解Module布局
     */
    public static void injectView(LinearLayout mLayout) {
        Class<?> objClass = mLayout.getClass();
        boolean isInject = objClass.isAnnotationPresent(InjectContentView.class);
        if (isInject) {
            InjectContentView anno = objClass.getAnnotation(InjectContentView.class);
            int id = anno.id();
            LayoutInflater inflater = LayoutInflater.from(mLayout.getContext());
            // The layout itself is the parent here and is not cleared, so existing children stay;
            // with no id, InjectorTools still runs on the layout as it is.
            if (id > 0) {
                View v = inflater.inflate(id, null);
                LinearLayout.LayoutParams paramsAddDialog = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                mLayout.addView(v, paramsAddDialog);
            }
            InjectorTools.getInstance().injectView(mLayout);
        }
    }

    /**
     * 注解Activity布局和View
     *
     * @param rootLayout 布局父容器
     */
    public static void injectView(Activity mActivity, LinearLayout rootLayout) {
        mActivity.getWindow();
        Class<?> objClass = mActivity.getClass();
        boolean isInject = objClass.isAnnotationPresent(InjectContentView.class);
        if (isInject) {
            InjectContentView anno = objClass.getAnnotation(InjectContentView.class);
            int id = anno.id();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (id > 0) {
                // Clearing happens only when there is a layout id, so the inflated view replaces
                // whatever the container held.
                rootLayout.removeAllViews();
                View v = inflater.inflate(id, null);
                LinearLayout.LayoutParams paramsAddDialog = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                rootLayout.addView(v, paramsAddDialog);
            }
            // Runs even when the id is 0 or less, so an annotated Activity without a layout id
            // still gets the rest of the injection.
            InjectorTools.getInstance().inJectAll(mActivity);
        }
    }

    /**
     * 注解Fragment布局和View
     *
     * @param rootLayout 布局父容器
     */
    public static void injectView(Fragment mFragment, LinearLayout rootLayout) {
        Class<?> objClass = mFragment.getClass();
        // The fragment must already be attached, because its activity supplies the inflater.
        LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
        View view = null;
        boolean isInject = objClass.isAnnotationPresent(InjectContentView.class);
        if (isInject) {
            InjectContentView anno = objClass.getAnnotation(InjectContentView.class);
            int id = anno.id();
            if (id > 0) {
                // With a null root and attachToRoot false, the view comes back unparented, so it
                // can be added to rootLayout below.
                view = inflater.inflate(id, null, false);
            }
            // Unlike the other overloads, a fragment with no layout id gets no further injection,
            // and its container is left as it was.
            if (null != view) {
                rootLayout.removeAllViews();
                LinearLayout.LayoutParams paramsAddDialog = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                rootLayout.addView(view, paramsAddDialog);
                InjectorTools.getInstance().injectView(mFragment, view);
            }
        }
    }

}
