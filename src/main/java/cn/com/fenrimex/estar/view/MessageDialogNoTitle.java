/*
 * Shows a single-button notice in the shared message dialog layout. The title is hidden, the body
 * shows contextStr, and the submit button is labeled with exitText and only dismisses the dialog.
 * Because indexSize is fixed at 0, the exit button and divider are always hidden and submit gets
 * the centered-button drawable.
 */
package cn.com.fenrimex.estar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrimex.cmp.R;

public class MessageDialogNoTitle extends Dialog {
	private TextView messageBodyTV;
	private TextView titleHendTV;
	private Button submitBtn;
	private Button exit_Btn;
	private View lineView ;
	private String contextStr;
	
	/**
	 * Nothing in this class changes the value, so the single-button branch in initView always
	 * runs.
	 */
	private int indexSize = 0 ;

	
	private String exitText;
	
	public MessageDialogNoTitle(Context context,String contextStr, String exitText) {
		super(context,R.style.GlobalProgressDialog);
		this.contextStr = contextStr;
		this.exitText = exitText ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_dialog_message_dialog);
		initView() ;
	}

	private void initView() {
		messageBodyTV = (TextView) findViewById(R.id.message_body) ;	
		titleHendTV = (TextView) findViewById(R.id.title_hend) ;
		submitBtn = (Button) findViewById(R.id.submit) ;
		exit_Btn = (Button) findViewById(R.id.exit_) ;
		lineView = (View) findViewById(R.id.line_view) ;
		titleHendTV.setVisibility(View.GONE);
		messageBodyTV.setText(contextStr) ;
		submitBtn.setText(exitText)  ;		
		
		if(indexSize == 0){
			exit_Btn.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			submitBtn.setBackgroundResource(R.drawable.zzck_message_dialog_center_btn);
		}
		// No callback is offered; the only effect of the click is dismiss().
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	
}
