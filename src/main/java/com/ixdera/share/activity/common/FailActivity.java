/*
 * Shows a failure page whose title bar, result line and description come from the "title",
 * "result" and "desc" intent extras; FailBackListener handles the back button.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

/**
 * 失败页面
 *
 */
public class FailActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fail_layout);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new FailBackListener(this));
        TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
        TextView resultView = (TextView) findViewById(R.id.result_view);
        TextView descView = (TextView) findViewById(R.id.desc_view);
        // A missing extra gives null, which TextView shows as empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        resultView.setText(getIntent().getStringExtra("result"));
        descView.setText(getIntent().getStringExtra("desc"));
    }
}
