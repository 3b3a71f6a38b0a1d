/*
 * Serves as the friend-adding hub. It has a mobile number field with an add button, and rows that
 * lead to the contact chooser and to friend recommendations. Each click builds one Intent whose
 * action depends on the tapped view. The intent starts only if an action was set, so the back
 * button and the validation returns start nothing. The add path rejects an empty number or the
 * user's own number, then passes the text on as the "mobile" extra.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

/**
 * 添加好友页
 */
public class FriendAddActivity extends BaseNormalActivity implements OnClickListener {

    private EditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_layout);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("添加好友");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.add_view).setOnClickListener(this);
        findViewById(R.id.search_connect_layout).setOnClickListener(this);
        findViewById(R.id.recommend_layout).setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.mobile_view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_view://添加好友
                // The empty check uses the raw text, so spaces alone pass it. Only the own-number
                // comparison trims, and the untrimmed text is what gets sent.
                String mobile = mobileInput.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShortToast(context, "请输入好友的手机号码");
                    return;
                }
                //是否是自己
                if (mobile.trim().equals(UserSession.getInstance(context).getPhoneNumber())) {
                    ToastUtils.showShortToast(context, "不可添加自己为好友");
                    return;
                }
                intent.putExtra("mobile", mobile);
                intent.setAction("activity.vobao.friendaddmsgactivity");
                // The field is cleared before the next screen starts, so it is empty on return.
                mobileInput.setText("");
                break;
            case R.id.recommend_layout:
                intent.setAction("activity.vobao.recommendfriendactivity");
                break;
            case R.id.search_connect_layout:
                intent.setAction("activity.vobao.choosecontactactivity");
                break;
            case R.id.title_bar_back_btn_id:
                finish();
                break;
        }
        // Back finishes without setting an action, so only the branches that set one start an
        // activity.
        if (intent.getAction() != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is dropped after destroy, so any later click on the add button would throw.
        mobileInput = null;
    }
}
