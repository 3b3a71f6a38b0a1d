/*
 * Shows a success page whose title bar shows the "objName" extra, with the result and description
 * lines taken from the "result" and "desc" extras. The same objName goes to the share button's
 * ShareClickListener, and FinishClickListener handles the back button.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

/**
 * 成功页面
 * 
 */
public class SuccessActivity extends BaseNormalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_layout);
		// Read once and used for both the title text and the share listener, so the two always
		// match.
		String objName = getIntent().getStringExtra("objName");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.share_view).setOnClickListener(new ShareClickListener(this, objName));
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView resultView = (TextView) findViewById(R.id.result_view);
		TextView descView = (TextView) findViewById(R.id.desc_view);
		titleView.setText(objName);
		resultView.setText(getIntent().getStringExtra("result"));
		descView.setText(getIntent().getStringExtra("desc"));
	}

}
