/*
 * A static flow-guide screen: it sets its layout, writes the title into the title bar, and
 * finishes when the title bar back button is clicked.
 */
package com.ixdera.share.activity.right;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

/**
 * 流量攻略
 *
 */
public class FlowGuideActivity extends BaseNormalActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flow_guide_layout);
		
		initTitleBar();
	}
	/**
	 * The title text view and back button come from flow_guide_layout. Clicks are routed to this
	 * activity's onClick.
	 */
	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("流量攻略");
		final View backButton = findViewById(R.id.title_bar_back_btn_id);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}

}
