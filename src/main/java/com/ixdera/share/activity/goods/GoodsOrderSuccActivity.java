/*
 * Confirms a placed order by showing the pickup date passed in the receiveTime extra, with a
 * button that leads to the order list.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.unicom.vobao.R;

public class GoodsOrderSuccActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_succ);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("订单信息");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        ((TextView) findViewById(R.id.order_date_view)).setText(getIntent().getStringExtra("receiveTime"));
        findViewById(R.id.my_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_order:
                Intent intent = new Intent();
                // The list is opened by action string, so a matching activity must declare that
                // action.
                intent.setAction("activity.vobao.myorderlistactivity");
                startActivity(intent);
                // The confirmation screen closes after opening the order list, so back skips it.
                finish();
                break;
            case R.id.title_bar_back_btn_id:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
