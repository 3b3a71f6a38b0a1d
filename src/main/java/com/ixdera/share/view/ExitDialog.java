/*
 * Asks the user to confirm or cancel a message. Both buttons dismiss first, then report the
 * caller's type value, so one listener can serve several dialogs. Button labels can be replaced
 * through the setters.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unicom.vobao.R;

public class ExitDialog extends AlertDialog {
	OnExitClickListener listener;
	int type;
	private String message;
	private String sureText;
	private String cancelText;

	public ExitDialog(Context context, OnExitClickListener listener,
			String message, int type) {
		super(context);
		this.listener = listener;
		this.message = message;
		this.type = type;
	}

	@Override
	public void show() {
		super.show();
		// Touching outside does not close the dialog; a back-key cancel dismisses without calling
		// either listener method.
		this.setCanceledOnTouchOutside(false);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_layout);
		TextView view = (TextView) findViewById(R.id.msg_view);
		view.setText(message);
		TextView surueExitView = (TextView) findViewById(R.id.exit_app_surue);
		// A null or empty label keeps the layout's default text.
		if (!TextUtils.isEmpty(sureText)) {
			surueExitView.setText(sureText);
		}
		surueExitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onSureClick(type);

			}
		});

		TextView cancleExitView = (TextView) findViewById(R.id.exit_app_cancle);
		if (!TextUtils.isEmpty(cancelText)) {
			cancleExitView.setText(cancelText);
		}
		cancleExitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCancelClick(type);
			}
		});

	}

	public static interface OnExitClickListener {
		public void onSureClick(int type);

		public void onCancelClick(int type);
	}

	/**
	 * Read only in onCreate, so it must be set before the first show.
	 */
	public void setSureText(String sureText) {
		this.sureText = sureText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
}
