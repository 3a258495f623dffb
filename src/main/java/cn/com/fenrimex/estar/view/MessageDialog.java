/*
 * Shows a confirm dialog with a title, a body, a submit button and an exit button. The
 * constructors only store strings, callbacks and flags. onCreate inflates the layout, initViews
 * applies the text and layout variants, and btnOnClick wires the buttons, in that order because
 * the listeners need the views found by initViews. indexSize 0 switches to one button. Any gravity
 * other than -1 left-aligns the body. isDissmiss decides whether submit closes the dialog, while
 * exit always closes it.
 */
package cn.com.fenrimex.estar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrimex.cmp.R;

public class MessageDialog extends Dialog {
	private TextView messageBodyTV;
	private TextView titleHendTV;
	private Button submitBtn;
	private Button exit_Btn;
	private View lineView ;
	private String titleStr = "" ;      //头标题内容
	private String messageBodyStr = "" ;   //中间内容
	private String submitStr = "" ;     //提交按钮内容
	private String exitStr = "" ;		   //退出按钮内容
	
	private SubmitOnClick submitOnClick;
	/**
	 * Default 1 keeps both buttons. Only the exact value 0 switches to single-button mode.
	 */
	private int indexSize = 1 ;
	/**
	 * -1 is the sentinel for the default body alignment.
	 */
	private int gravity = -1;
	/**
	 * Defaults to true, so submit closes the dialog unless a constructor passes false.
	 */
	private boolean isDissmiss = true ;
	private CancelOnClick cancelOnClick;  	// 取消回调
	private Spanned titleSp;
	private boolean flagLeft = false;
	
	public MessageDialog(Context context,int theme,SubmitOnClick submitOnClick, String titleStr,String messageBodyStr, String submit, String exit) {
		super(context,R.style.GlobalProgressDialog);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr ;
		this.submitStr = submit ;
		this.exitStr = exit ;
		setCancelable(false);
	}
	public MessageDialog(Context context,int theme,SubmitOnClick submitOnClick, String titleStr,String messageBodyStr, String submit, String exit,int index) {
		super(context,R.style.GlobalProgressDialog);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr ;
		this.submitStr = submit ;
		this.exitStr = exit ;
		this.indexSize = index ;
		setCancelable(false);
	}
	public MessageDialog(Context context,SubmitOnClick submitOnClick, String titleStr,String messageBodyStr, String submit, String exit,int index,int gravity,CancelOnClick cancleOnclick,boolean isDissmicc) {
		super(context,R.style.GlobalProgressDialog);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr ;
		this.submitStr = submit ;
		this.exitStr = exit ;
		this.indexSize = index ;
		this.gravity = gravity ;
		this.cancelOnClick = cancleOnclick;
		this.isDissmiss = isDissmicc ;
		setCancelable(false);
	}
	
	/**
	 * This is the only constructor that does not call setCancelable(false), so the dialog keeps
	 * the Dialog default and the back key can close it.
	 */
	public MessageDialog(Context context,SubmitOnClick submitOnClick, String titleStr,String messageBodyStr, String submit, String exit,int index,boolean isDissmiss) {
		super(context,R.style.GlobalProgressDialog);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr ;
		this.submitStr = submit ;
		this.exitStr = exit ;
		this.indexSize = index ;
		this.isDissmiss = isDissmiss ;
	}
	public MessageDialog(Context context,SubmitOnClick submitOnClick, String titleStr,String messageBodyStr, String submit, String exit, CancelOnClick cancelOnClick) {
		super(context,R.style.GlobalProgressDialog);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr ;
		this.submitStr = submit ;
		this.exitStr = exit ;
		this.cancelOnClick =cancelOnClick;
		setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_dialog_message_dialog);
		initViews() ;
		btnOnClick() ;
	}

	public void initViews() {
		messageBodyTV = (TextView) findViewById(R.id.message_body) ;	
		titleHendTV = (TextView) findViewById(R.id.title_hend) ;
		submitBtn = (Button) findViewById(R.id.submit) ;
		exit_Btn = (Button) findViewById(R.id.exit_) ;
		lineView = (View) findViewById(R.id.line_view) ;
		
		if(flagLeft)
			messageBodyTV.setTextSize(15);
		// A null or empty messageBodyStr makes the body fall back to the Spanned titleSp.
		if(messageBodyStr != null && !"".equals(messageBodyStr)){
			messageBodyTV.setText(messageBodyStr) ;
		}else{
			messageBodyTV.setText(titleSp);
		}
		titleHendTV.setText(titleStr) ;
		submitBtn.setText(submitStr)  ;		
		exit_Btn.setText(exitStr)  ;
		
		// Hides the exit button and its divider, then gives submit the centered-button drawable.
		// Values such as 1 or 2 leave both buttons showing.
		if(indexSize == 0){
			exit_Btn.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			submitBtn.setBackgroundResource(R.drawable.zzck_message_dialog_center_btn);
		}
		// The stored gravity value itself is never applied. For example, Gravity.CENTER still
		// produces LEFT, with text size 15 overriding any size set above.
		if (gravity != -1) {
            messageBodyTV.setGravity(Gravity.LEFT);
            messageBodyTV.setTextSize(15);
        }
	}
	
	
	
	
	/**
	 * Must run after initViews. Before that the buttons are null and setOnClickListener would
	 * throw.
	 */
	public void btnOnClick(){
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The submit callback runs before the optional dismiss, so with isDissmiss false
				// the dialog stays open after the callback returns.
				if(submitOnClick!=null){
					submitOnClick.onSubmitOnClick() ;
				}
				if(isDissmiss)
					dismiss();
			}
		});
		exit_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel callback runs first, then the dialog is dismissed whatever isDissmiss
				// holds.
				if (cancelOnClick != null) {
					cancelOnClick.onCancelOnClick();
				}
				dismiss();
			}
		});
	}
	
	public interface SubmitOnClick{
		public void onSubmitOnClick() ;
	}
	public interface CancelOnClick{
		public void onCancelOnClick();
	}
}
