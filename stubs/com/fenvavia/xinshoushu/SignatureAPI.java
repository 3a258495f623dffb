/*
 * Stand-in for the xinshoushu handwritten-signature SDK (not the vendor's code).
 *
 * - addSignatureObj/addDataObj register what is to be collected; setData fills a data item;
 *   setTID sets the transaction code; commit() fixes the configuration; reset() clears it all.
 * - showSingleInputDialog/showMassInputDialog(type) open an android.app.Dialog (on the UI thread)
 *   with the SignatureObj's title, a pad that records touch strokes into a Bitmap, and the buttons
 *   "取消" (cancel) and "确定" (OK). The pad and OK carry tags TAG_PAD and TAG_OK. OK with an empty
 *   pad shows a toast and keeps the dialog open. OK with strokes stores the signature (PNG, Base64)
 *   in the SignatureObj of that type and calls OnSignatureResultListener.onSignatureResult(type,
 *   the pad's bitmap).
 * - isReadyToUpload(): committed, every DataObj has a value, every necessary SignatureObj is signed.
 * - getUploadDataGram(): when ready, a JSON string; null otherwise:
 *     {"encryption":"none","tid":"6010","data":{"13":"...","14":"...","16":"..."},
 *      "signatures":[{"type":20,"title":"请签名","nessesary":true,"image":"<PNG Base64>",
 *                     "signTime":"yyyy-MM-dd HH:mm:ss" (only when isSignTime)}]}
 *   NO encryption and NO certificates: the datagram is plain JSON with Base64 images.
 */
package com.fenvavia.xinshoushu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.Interface.RecordStatusListener;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignatureAPI {
    public static final String TAG_PAD = "xinshoushu.pad";
    public static final String TAG_OK = "xinshoushu.ok";

    private static final String LOG_TAG = "SignatureAPIStandIn";

    private final Activity activity;
    private final List<SignatureObj> signatureObjs = new ArrayList<SignatureObj>();
    private final List<DataObj> dataObjs = new ArrayList<DataObj>();
    private String tid;
    private boolean committed;
    private volatile OnSignatureResultListener resultListener;
    private volatile RecordStatusListener recordListener;
    private Dialog dialog;

    /** options: callers pass null; nothing is read from it. */
    public SignatureAPI(Activity activity, Object options) {
        this.activity = activity;
    }

    public void reset() {
        synchronized (this) {
            signatureObjs.clear();
            dataObjs.clear();
            tid = null;
            committed = false;
        }
        OnSignatureResultListener l = resultListener;
        if (l != null) {
            l.onDataDeleted(true);
        }
    }

    public synchronized void setTID(String tid) {
        this.tid = tid;
    }

    /** Registers a data item; one of the same type already registered is replaced. */
    public synchronized void addDataObj(DataObj obj) {
        if (obj == null) {
            return;
        }
        for (int i = 0; i < dataObjs.size(); i++) {
            if (dataObjs.get(i).type == obj.type) {
                dataObjs.set(i, obj);
                return;
            }
        }
        dataObjs.add(obj);
    }

    /** Registers a signature; one of the same type already registered is replaced. */
    public synchronized void addSignatureObj(SignatureObj obj) {
        if (obj == null) {
            return;
        }
        for (int i = 0; i < signatureObjs.size(); i++) {
            if (signatureObjs.get(i).type == obj.type) {
                signatureObjs.set(i, obj);
                return;
            }
        }
        signatureObjs.add(obj);
    }

    public void addSignatureObj(int type, String title) {
        addSignatureObj(new SignatureObj(type, title));
    }

    /** Sets the value of the registered DataObj of this type (ignored when none is registered). */
    public synchronized void setData(int type, String value) {
        DataObj d = findData(type);
        if (d == null) {
            Log.w(LOG_TAG, "setData for unregistered data type " + type + " ignored");
            return;
        }
        d.data = value;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordStatusListener(RecordStatusListener listener) {
        this.recordListener = listener;
    }

    /** Fixes the configuration; may be called again after setData. */
    public void commit() {
        boolean saved;
        synchronized (this) {
            committed = true;
            saved = !signatureObjs.isEmpty() || !dataObjs.isEmpty();
        }
        OnSignatureResultListener l = resultListener;
        if (l != null) {
            l.onBufferSaved(saved);
        }
    }

    public synchronized boolean isReadyToUpload() {
        if (!committed || (signatureObjs.isEmpty() && dataObjs.isEmpty())) {
            return false;
        }
        for (DataObj d : dataObjs) {
            if (d.data == null) {
                return false;
            }
        }
        for (SignatureObj s : signatureObjs) {
            if (s.nessesary && s.signatureBase64 == null) {
                return false;
            }
        }
        return true;
    }

    /** The datagram described at the top of this file, or null when not ready to upload. */
    public synchronized String getUploadDataGram() {
        if (!isReadyToUpload()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("encryption", "none");
            root.put("tid", tid == null ? JSONObject.NULL : tid);
            JSONObject data = new JSONObject();
            for (DataObj d : dataObjs) {
                data.put(String.valueOf(d.type), d.data);
            }
            root.put("data", data);
            JSONArray signatures = new JSONArray();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (SignatureObj s : signatureObjs) {
                if (s.signatureBase64 == null) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("type", s.type);
                o.put("title", s.title == null ? JSONObject.NULL : s.title);
                o.put("nessesary", s.nessesary);
                o.put("image", s.signatureBase64);
                if (s.isSignTime) {
                    o.put("signTime", fmt.format(new Date(s.signTime)));
                }
                signatures.put(o);
            }
            root.put("signatures", signatures);
            return root.toString();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "datagram not built", e);
            return null;
        }
    }

    public void showSingleInputDialog(int type) {
        showDialog(type, false);
    }

    /** Same pad as the single dialog; the title asks the user to copy the registered text by hand. */
    public void showMassInputDialog(int type) {
        showDialog(type, true);
    }

    private void showDialog(final int type, final boolean mass) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openDialog(type, mass);
            }
        });
    }

    private void openDialog(final int type, boolean mass) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SignatureObj obj;
        synchronized (this) {
            obj = findSignature(type);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        title.setText(titleText(obj, mass));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final SignaturePad padView = new SignaturePad(activity);
        padView.setTag(TAG_PAD);
        LinearLayout.LayoutParams padParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density));
        padParams.topMargin = pad;
        root.addView(padView, padParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = button("取消", null);
        Button ok = button("确定", TAG_OK);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, bp);
        buttons.addView(ok, new LinearLayout.LayoutParams(bp));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!padView.hasStrokes()) {
                    Toast.makeText(activity, "请先签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap signature = padView.getSignatureBitmap();
                storeSignature(type, signature);
                RecordStatusListener r = recordListener;
                if (r != null) {
                    r.onDataSaved(type, signature);
                }
                OnSignatureResultListener l = resultListener;
                if (l != null) {
                    l.onSignatureResult(type, signature);
                }
                d.dismiss();
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                OnSignatureResultListener l = resultListener;
                if (l != null) {
                    l.onDialogCancel(type);
                }
            }
        });
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                RecordStatusListener r = recordListener;
                if (r != null) {
                    r.onStopRecording(type);
                }
                OnSignatureResultListener l = resultListener;
                if (l != null) {
                    l.onDialogDismiss(type);
                }
            }
        });
        d.setCanceledOnTouchOutside(false);
        d.setContentView(root);
        dialog = d;
        d.show();
        if (d.getWindow() != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecordStatusListener r = recordListener;
        if (r != null) {
            r.onStartRecording(type);
        }
    }

    private Button button(String text, String tag) {
        Button b = new Button(activity);
        b.setText(text);
        b.setTag(tag);
        return b;
    }

    private static CharSequence titleText(SignatureObj obj, boolean mass) {
        String t = obj == null || obj.title == null ? "请签名" : obj.title;
        String prefix = mass ? "请抄写：" : "";
        SpannableString s = new SpannableString(prefix + t);
        if (obj != null && obj.titleSpanFrom >= 0 && obj.titleSpanFrom < obj.titleSpanTo
                && obj.titleSpanTo <= t.length()) {
            s.setSpan(new ForegroundColorSpan(Color.RED), prefix.length() + obj.titleSpanFrom,
                    prefix.length() + obj.titleSpanTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    private void storeSignature(int type, Bitmap signature) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, out);
        String b64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        synchronized (this) {
            SignatureObj obj = findSignature(type);
            if (obj == null) {
                Log.w(LOG_TAG, "signature of unregistered type " + type + " not stored");
                return;
            }
            obj.signatureBase64 = b64;
            obj.signTime = System.currentTimeMillis();
        }
    }

    private SignatureObj findSignature(int type) {
        for (SignatureObj s : signatureObjs) {
            if (s.type == type) {
                return s;
            }
        }
        return null;
    }

    private DataObj findData(int type) {
        for (DataObj d : dataObjs) {
            if (d.type == type) {
                return d;
            }
        }
        return null;
    }

    /** The pad: records touch strokes (black on transparent) into a Bitmap of the view's size. */
    public static class SignaturePad extends View {
        private static final int DEFAULT_W = 800;
        private static final int DEFAULT_H = 400;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap bitmap;
        private Canvas canvas;
        private boolean strokes;
        private float lastX;
        private float lastY;

        public SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(245, 245, 245));
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        public boolean hasStrokes() {
            return strokes;
        }

        /** The drawing; null when nothing was drawn. */
        public Bitmap getSignatureBitmap() {
            return strokes ? bitmap : null;
        }

        private void ensureBitmap() {
            if (bitmap == null) {
                int w = getWidth() > 0 ? getWidth() : DEFAULT_W;
                int h = getHeight() > 0 ? getHeight() : DEFAULT_H;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            ensureBitmap();
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    canvas.drawPoint(x, y, paint);
                    strokes = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    lineTo(x, y);
                    break;
                default:
                    return true;
            }
            invalidate();
            return true;
        }

        private void lineTo(float x, float y) {
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }

        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            if (bitmap != null) {
                c.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }
}
