/*
 * Shows an image from the path in the starting intent and lets the user keep it or take it again.
 * Each button and the back key ends the activity at once with no animation, returning the starting
 * intent: OK for done, CANCELED for retake or back. An empty path gives result code 1, and an
 * image that fails to decode gives result code 2.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.fenrimex.cmp.R;

/**
 * 
 *  <p><b>类名称：ImagePreviewActivity</b></p>
 *  <p><b>类描述：图片预览</b></p>
 * 
 */
public class ImagePreviewActivity extends Activity implements TouchImageView.OnTouchImageViewListener,View.OnClickListener{
	private View retake;
	private View done;
	private TouchImageView image;

    /**
     * Decoded from the path in onCreate.
     */
    private Bitmap bm = null;
    private String path=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        
        image = (TouchImageView)findViewById(R.id.img);
        path = getIntent().getStringExtra("path");
		// Only an empty string ends the activity here; a path that is null goes on to decoding.
		if("".equals(path)){
			this.setResult(1);
			this.finish();
			overridePendingTransition(0,0);
			return;
		}
		bm = BitmapFactory.decodeFile(path);
		if(bm==null){
			this.setResult(2);
			this.finish();
			overridePendingTransition(0,0);
		}
		image.setImageBitmap(bm);
        image.setOnTouchImageViewListener(this);
        
        retake=findViewById(R.id.retake);
        done=findViewById(R.id.done);
        
        retake.setOnClickListener(this);
        done.setOnClickListener(this);
    }
    

	@Override
	public void onMove() {
		 
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.retake:
				retake();
				break;
			case R.id.done:
				done();
				break;
		}
	}
	private void retake(){
		//告知取消并关闭当前activity以便重拍
		this.setResult(Activity.RESULT_CANCELED,getIntent());
		this.finish();
		overridePendingTransition(0,0);
	}
	private void done(){
		//告知intent数据可用并且关闭当前activity
		Intent intent=getIntent();
		// The caller reads the path it sent from this returned intent.
		this.setResult(Activity.RESULT_OK,intent);
		this.finish();
		overridePendingTransition(0,0);
	}
	
	@Override
	public void onBackPressed() {
		this.setResult(Activity.RESULT_CANCELED,getIntent());
		this.finish();
		overridePendingTransition(0,0);
	}

}
