/*
 * Shows a received score request and lets the user agree or refuse. initViews reads the message
 * from intent extras, shows either the earlier outcome or the two answer buttons, and marks the
 * message read when its status is 0. A button tap posts FriendScoreTradePost, and on success the
 * screen leaves through finishWithResult, which broadcasts a refresh for the list row. The title
 * back button and the back key leave through that same path.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪币流转请求处理页面
 */
public class ScoreToggleHandleActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private int msgId;
    private TextView agreeView;
    private TextView agreeNotView;
    // 用户身份管理
    private UserSession scoreManager;

    private TextView titleView;
    /**
     * 0 until a button is tapped, then 2 for agree or 3 for refuse, matching the agreed and
     * refused values initViews recognises in redirectType.
     */
    private int handleResult;
    /**
     * Set to 1 only when the server accepts the answer.
     */
    private int dealStatus;
    private int status;
    private int clickIndex;
    private int redirectType;

    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_dd_layout);

        initViews();
    }

    private void initViews() {
        TextView headerViewTextView = (TextView) findViewById(R.id.the_title_bar_text_id);

        // The title reads as a request for score whatever the message holds.
        headerViewTextView.setText("索取闪币");

        TextView resultView = (TextView) findViewById(R.id.deal_result_view);

        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        Intent intent = getIntent();

        // msgId identifies the request message, redirectType holds its current state, and
        // clickIndex names the list row to refresh. A status of 0 triggers the read mark and the
        // refresh broadcast on exit, as does an answer the server took.
        msgId = intent.getIntExtra("msgId", 0);
        String content = intent.getStringExtra("msg");
        String mobile = intent.getStringExtra("sendMobile");
        redirectType = intent.getIntExtra("redirectType", 0);
        clickIndex = intent.getIntExtra("clickIndex", 0);
        score = intent.getIntExtra("score", 0);
        status = intent.getIntExtra("msgStatus", 0);

        agreeNotView = (TextView) findViewById(R.id.agree_not_view);
        agreeNotView.setOnClickListener(this);
        agreeView = (TextView) findViewById(R.id.agree_view);
        agreeView.setOnClickListener(this);

        TextView mobileView = (TextView) findViewById(R.id.mobile_view);
        mobileView.setText(PhoneUtil.formatMobile(mobile));

        TextView scoreView = (TextView) findViewById(R.id.score_view);
        scoreView.setText(score + "");

        TextView msgView = (TextView) findViewById(R.id.msg_view);
        msgView.setText(content);
        titleView = (TextView) findViewById(R.id.title_txt_view);

        scoreManager = UserSession.getInstance(context);

        titleView.setText("尊敬的" + scoreManager.getLevelName() + "用户,您共有" + scoreManager.getScore());

        // 2 or 5 shows agreed and 3 or 6 shows refused. Any other value counts as still open and
        // shows the buttons.
        if (redirectType == 2 || redirectType == 5) {
            resultView.setText("已同意");
            resultView.setVisibility(View.VISIBLE);
        } else if (redirectType == 3 || redirectType == 6) {
            resultView.setText("已拒绝");
            resultView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
        }

        if (status == 0) {
            markAllRead();
        }
    }

    /**
     * 同意or拒绝
     *
     * @param handleTag 1同意 2拒绝
     */
    private void postHandleResult(int handleTag) {
        // 22 is the result id that onSuccess and onFailure compare against, so only this request
        // drives the exit and the button reset.
        EmptyResultHandler responseHandler = new EmptyResultHandler(this, 22, this);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("id", msgId);
        // 处理结果 1同意 2拒绝
        args.put("type", handleTag);
        responseHandler.request("FriendScoreTradePost", R.string.in_handing, args);
    }

    private void markAllRead() {
        // Posted with id 20 and no progress text (0). The callbacks act only on 22, so this
        // request's outcome is ignored.
        EmptyResultHandler responseHandler = new EmptyResultHandler(this, 20, this);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("id", msgId);
        responseHandler.request("MessageReadAllPost", 0, args);
    }

    @Override
    public void onSuccess(int resultId, ApiResult result) {
        if (isDestroyed) return;
        if (22 == resultId) {
            ToastUtils.showShortToast(context, "处理成功");
            dealStatus = 1;
            // The balance line is refreshed only for a type 4 message that was agreed to, just
            // before leaving.
            if (redirectType == 4 && handleResult == 2) {
                titleView.setText("尊敬的" + scoreManager.getLevelName() + "用户,您共有" + scoreManager.getScore());
            }
            finishWithResult();
        }
    }

    @Override
    public void onFailure(int resultId, int errCode, String errMsg) {
        if (isDestroyed) return;
        if (22 == resultId) {
            // The buttons are re-enabled so the user can answer again, and dealStatus stays 0.
            agreeView.setClickable(true);
            agreeNotView.setClickable(true);
            ToastUtils.showShortToast(context, errMsg);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn_id:
                finishWithResult();
                break;
            case R.id.agree_view:
                // Both buttons are disabled before posting, so a second tap cannot send another
                // answer while one is pending.
                agreeView.setClickable(false);
                agreeNotView.setClickable(false);
                // The server type is 1 or 2, while handleResult stores 2 or 3, the value the list
                // receives as the new redirectType.
                handleResult = 2;
                postHandleResult(1);
                break;
            case R.id.agree_not_view:
                agreeView.setClickable(false);
                agreeNotView.setClickable(false);
                handleResult = 3;
                postHandleResult(2);
                break;
            default:
                break;
        }
    }

    private void finishWithResult() {
        // The list is told to refresh when status is 0 or the answer was taken.
        if (status == 0 || dealStatus == 1) {
            Intent intent = new Intent();
            intent.putExtra("clickIndex", clickIndex);

            // For example, after agreeing the list receives 2, while leaving without answering
            // sends the original redirectType back unchanged.
            intent.putExtra("redirectType", handleResult == 0 ? redirectType : handleResult);
            intent.putExtra("dealStatus", dealStatus);
            intent.putExtra("isRefresh", true);
            MsgReceiver.sendRefresh(context, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through finishWithResult, so the list still gets its refresh
        // broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出
            finishWithResult();
        }
        return false;
    }
}
