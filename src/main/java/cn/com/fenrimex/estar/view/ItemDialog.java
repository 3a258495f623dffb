/*
 * Shows a title and body text above three buttons. The strings and callback come from the
 * constructor and are applied in onCreate. A click on the center or right button dismisses the
 * dialog. Every click, including the left button, which keeps the dialog open, is passed as the
 * clicked View to the callback, so the caller can tell the buttons apart by id.
 */
package cn.com.fenrimex.estar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrimex.cmp.R;

public class ItemDialog extends Dialog{

	private TextView messageBodyTV;
	private TextView titleHendTV;
	private Button centerBtm;
	
	private String titleStr;      //头
	private String bodyStr;      //内容
	private DialogOnItemOnClick onItemOnClick;
		
	public ItemDialog(Context context) {
		super(context,R.style.GlobalProgressDialog);
	}
	/**
	 * The one-argument constructor leaves the title, body and callback null. This constructor
	 * fills all three.
	 */
	public ItemDialog(Context context ,DialogOnItemOnClick onItemOnClick, String titleStr, String bodyStr) {
		super(context,R.style.GlobalProgressDialog);
		this.onItemOnClick = onItemOnClick;
		this.titleStr = titleStr;
		this.bodyStr = bodyStr;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_estar_item_dialog);
		initViews() ;
	}
	public void initViews() {
		messageBodyTV = (TextView) findViewById(R.id.message_body) ;	
		titleHendTV = (TextView) findViewById(R.id.title_hend) ;
		leftBtn = (Button) findViewById(R.id.leftBtn) ;
		centerBtm = (Button) findViewById(R.id.centerBtn) ;
		rightBtn = (Button) findViewById(R.id.rightBtn);
		
		leftBtn.setOnClickListener(itemOnClick);
		centerBtm.setOnClickListener(itemOnClick);
		rightBtn.setOnClickListener(itemOnClick);
		titleHendTV.setText(titleStr);
		messageBodyTV.setText(bodyStr);
	}
	/**
	 * dismiss() is called before the callback, so the callback runs after the dialog has been
	 * asked to close. A null callback only skips notification.
	 */
	public View.OnClickListener itemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 左侧按钮不关闭对话框
			if(R.id.leftBtn != v.getId()){
				dismiss();
			}
			if(onItemOnClick!=null){
				onItemOnClick.onItemOnClick(v);
			}
		}
	};
	/**
	 * Receives the clicked button so the caller can compare v.getId() with R.id.leftBtn, centerBtn
	 * or rightBtn.
	 */
	public interface DialogOnItemOnClick{
		public void onItemOnClick(View v);
	}
	private Button leftBtn;
	private Button rightBtn;
}
