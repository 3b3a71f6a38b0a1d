/*
 * Shows the signed-in user's profile summary (avatar, name, points and data balance) and opens
 * other screens from its menu entries. onCreate wires every entry to the single onClick handler
 * and finds the summary views. onResume then refills those views from the MessageCounter instance
 * each time the screen returns, so changes made on other screens show up.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdera.account.MessageCounter;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.view.circleimg.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

public class MyInfoHomeActivity extends BaseActivity implements View.OnClickListener {

    private CircularImage iconView;
    private TextView usernameView;
    private TextView scoreView;
    private TextView scoreOilView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my);
        // Each of these ids also needs a case in onClick, or tapping it does nothing.
        findViewById(R.id.my_sign).setOnClickListener(this);
        findViewById(R.id.my_prize).setOnClickListener(this);
        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.my_oill_detail).setOnClickListener(this);
        findViewById(R.id.my_friend).setOnClickListener(this);
        findViewById(R.id.my_code).setOnClickListener(this);
        findViewById(R.id.my_setting).setOnClickListener(this);
        findViewById(R.id.my_feedback).setOnClickListener(this);
        findViewById(R.id.my_proble).setOnClickListener(this);
        findViewById(R.id.info_layout).setOnClickListener(this);
        findViewById(R.id.my_collect).setOnClickListener(this);
        findViewById(R.id.my_order).setOnClickListener(this);
        usernameView = (TextView) findViewById(R.id.username_view);
        scoreView = (TextView) findViewById(R.id.score_view);
        scoreOilView = (TextView) findViewById(R.id.score_oill);
        iconView = (CircularImage) findViewById(R.id.login_icon_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshInfo();
    }

    /**
     * 刷新数据
     */
    public void refreshInfo() {
        // Reads the values through MessageCounter on each call instead of caching them, so the
        // screen shows whatever that instance holds at the moment.
        MessageCounter messageCounter = MessageCounter.getInstance(context);
        ImageLoader.getInstance().displayImage(messageCounter.getIconUrl(), iconView, getDisplayOptions(R.drawable.login_default));
        usernameView.setText(messageCounter.getUsername());
        scoreView.setText("闪币 " + messageCounter.getScore());

        // Both an empty balance and the literal text "null" show as 0M. Any other value is shown
        // as it is with an M suffix, so "120" becomes 120M.
        if (TextUtils.isEmpty(messageCounter.getOilBalance()) || messageCounter.getOilBalance().equals("null")) {
            scoreOilView.setText("流量  0M");
        } else {
            scoreOilView.setText("流量  " + messageCounter.getOilBalance() + "M");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshInfo writes to these views, so it must not run after this point.
        usernameView = null;
        scoreView = null;
        scoreOilView = null;
        iconView = null;
    }

    @Override
    public void onClick(View v) {
        // Each menu id maps to one screen action; an id with no case leaves the action null, and
        // nothing is started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_order:
                intent.setAction("activity.vobao.myorderlistactivity");
                break;
            case R.id.info_layout:
                intent.setAction("activity.vobao.personInfoActivity");
                break;
            case R.id.my_sign:
                intent.setAction("activity.vobao.reportactivity");
                break;
            case R.id.my_prize:
                intent.setAction("activity.vobao.prizeRecordsActivity");
                break;
            case R.id.my_feedback:
                intent.setAction("activity.vobao.onlinefeedbackactivity");
                break;
            case R.id.my_friend:
                intent.setAction("activity.vobao.friendinviteactivity");
                break;
            case R.id.my_oill_detail:
                intent.setAction("activity.vobao.flowdetailactivity");
                break;
            case R.id.my_code:
                intent.setAction("activity.vobao.invitecodeactivity");
                break;
            case R.id.my_record:
                intent.setAction("activity.vobao.pointrecordsactivity");
                break;
            case R.id.my_setting:
                intent.setAction("activity.vobao.systemsetactivity");
                break;
            case R.id.my_proble:
                intent.setAction("activity.vobao.commonproblemactivity");
                break;
            case R.id.my_collect:
                intent.setAction("activity.vobao.collectactivity");
                break;
        }
        if (intent.getAction() != null) {
            startActivity(intent);
        }
    }
}
