/*
 * The bitmap is decoded once in the constructor and shared by onCreate, which shows it, and
 * saveQrCode, which writes it. A bad base64 string leaves it null, so nothing is shown and saving
 * only reports failure.
 */
package com.fenrimex.cmp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.utils.BitmapUtils;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.MyToast;

/**
 * Shows a QR code sent by the page as base64 and lets the user save it to the phone's pictures
 * (PostInfoToFile.SDCARD_PATH + "qrcode/", then added to the gallery) or close the dialog.
 */
public class DialogQrCode extends android.app.Dialog implements View.OnClickListener {

	private Context context;
	private Bitmap qrBitmap;

	public DialogQrCode(Context context, String base64) {
		super(context, R.style.dialog);
		this.context = context;
		this.qrBitmap = BitmapUtils.stringtoBitmap(base64);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_qr_code);
		View qrView = findViewById(R.id.id_linearDialog);
		if (qrView != null && qrBitmap != null) {
			// The layout's view may be an ImageView or any other view; other views get the QR code
			// as their background.
			if (qrView instanceof ImageView) {
				((ImageView) qrView).setImageBitmap(qrBitmap);
			} else {
				qrView.setBackground(new BitmapDrawable(context.getResources(), qrBitmap));
			}
		}
		View save = findViewById(R.id.id_sava);
		if (save != null) {
			save.setOnClickListener(this);
		}
		View cancel = findViewById(R.id.id_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_sava) {
			saveQrCode();
		}
		// The dialog is dismissed after either button, including after a failed save.
		dismiss();
	}

	private void saveQrCode() {
		if (qrBitmap == null) {
			MyToast.showText("二维码图片无效，保存失败");
			return;
		}
		// The timestamp in the name keeps each save from replacing an earlier file, and
		// saveBitmapFromAllPath creates the qrcode folder.
		String path = PostInfoToFile.SDCARD_PATH + "qrcode/qrcode_" + System.currentTimeMillis() + ".jpg";
		if (FileUtils.saveBitmapFromAllPath(path, qrBitmap)) {
			// The media scan adds the new file to the gallery; it is only requested after a
			// successful write.
			MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
			MyToast.showText("二维码已保存到" + path);
		} else {
			MyToast.showText("二维码保存失败");
		}
	}
}
