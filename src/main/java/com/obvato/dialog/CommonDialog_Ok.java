/*
 * Shows a small modal message with an optional title and a single OK control that dismisses it;
 * tapping outside the dialog also closes it.
 */
package com.obvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obvato.AppController;
import com.obvato.R;

public class CommonDialog_Ok extends Dialog implements android.view.View.OnClickListener {
	public static final String TAG = "--Wosul-- " + CommonDialog_Ok.class.getSimpleName();
	Context activity;
	TextView txtTitle, txtMessage, txtOk; String title, message;
	/**
	 * Uses an empty title, so onCreate hides the title view.
	 */
	public CommonDialog_Ok(Context context, String message) {
		super(context);
		this.activity = context;
		this.title = "";
		this.message = message;
	}
	
	public CommonDialog_Ok(Context context, String title, String message) {
		super(context);
		this.activity = context;
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_ok);
		// Clears the window background so only the layout's own background shows.
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		// Width is 80% of the device width, for example 1080 px gives 864, truncated to an int;
		// height wraps the content.
		getWindow().setLayout((int) (AppController.getInstance().getDeviceWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		
		txtTitle		= findViewById(R.id.txtTitle);
		txtMessage		= findViewById(R.id.txtMessage);
		txtOk			= findViewById(R.id.txtOk);
				
		// A null, empty or whitespace-only title hides the title view entirely.
		if (title != null && title.trim().length() > 0) {
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(title);
		}
		else {
			txtTitle.setVisibility(View.GONE);
		}

		txtMessage.setText(message);
		Log.d(TAG, "Message :  " + message);
		txtOk.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtOk:
			dismiss();
			break;

		default:
			break;
		}
	}
}
