/*
 * Shows the user's invite code and invite statistics, and opens a share dialog to invite friends.
 * onCreate fills the code and a level-based text from UserSession and starts one stats request.
 * onSuccess writes the friend count and score into two text views, and onFailure sets both to 0.
 * Clicks close the screen, open the share dialog or open the invite record screen. Analytics
 * events are logged when the share button is pressed and when the screen is destroyed.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.ixdera.api2.InviteInfoRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.InviteInfo;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

@SuppressLint({"ResourceAsColor"})
public class FriendInviteActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    // The friend count and score views are filled only by the stats response.
    private TextView friendCountView;
    private TextView scoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_invite_layout);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("邀请好友");
        ((TextView) findViewById(R.id.my_code_view)).setText(UserSession.getInstance(this.context).getInviteCode());
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        findViewById(R.id.detail_layout).setOnClickListener(this);
        this.friendCountView = (TextView) findViewById(R.id.friend_count_view);
        ((TextView) findViewById(R.id.dd_count_view)).setText("系统赠送您" + UserSession.getInstance(this.context).getLevel() + "闪币");
        this.scoreView = (TextView) findViewById(R.id.score_view);
        loadInviteStats();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                return;
            case R.id.submit_btn:
                EventAgent.onEvent(this.context, "invite_friend_btn_click_count");
                // The share dialog is started by its intent action with an empty title, content,
                // image path and url, the app name as the object name, and the fixed values
                // sourceCode 208 and id 0.
                intent = new Intent("activity.vobao.sharedialogactivity");
                intent.putExtra("dlgTitle", "邀请好友");
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("imgPath", "");
                intent.putExtra("url", "");
                intent.putExtra("objName", this.context.getResources().getString(R.string.app_name));
                intent.putExtra("sourceCode", 208);
                intent.putExtra("id", 0);
                startActivity(intent);
                // The new screen uses the dialog entry animation, and this screen uses none.
                overridePendingTransition(R.anim.dialog_enter, 0);
                return;
            // The detail area and the title bar's right button open the same record screen.
            case R.id.detail_layout:
                startActivity(new Intent("activity.vobao.inviterecordactivity"));
                return;
            case R.id.title_bar_right_btn_id:
                startActivity(new Intent("activity.vobao.inviterecordactivity"));
                return;
            default:
                return;
        }
    }

    private void loadInviteStats() {
        // Request code 0 with no parameters. The callbacks here ignore the code, since this is the
        // only request made.
        new InviteInfoRequest(this.context, 0, this).request("FriendInvitation", 0, null);
    }

    @Override
    public void onSuccess(int method, ApiResult result) {
        if (!this.isDestroyed) {
            // The data is read as InviteInfo, and its two counts are shown as decimal text.
            InviteInfo info = (InviteInfo) result.getData();
            this.friendCountView.setText(String.valueOf(info.getFriendCount()));
            this.scoreView.setText(String.valueOf(info.getScore()));
        }
    }

    @Override
    public void onFailure(int method, int errorCode, String msg) {
        if (!this.isDestroyed) {
            // Both counts are set to 0 when the load fails.
            this.friendCountView.setText("0");
            this.scoreView.setText("0");
            ToastUtils.showShortToast(this.context, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged each time the screen is destroyed, after the base class's onDestroy has run.
        EventAgent.onEvent(this.context, "invite_frient_page_count");
    }
}
