/*
 * Shows one friend request message and lets the user accept or refuse it. initViews reads the
 * message's extras, shows either a result label for redirectType 2 or 3 or the two answer buttons,
 * and marks the message read when its status is 0. A button press records the chosen outcome in
 * result and posts it under request code 21. On success, on failure code 1201, on the back key or
 * on the title bar back button, finishWithResult may broadcast a refresh to the message list
 * before closing. The fields result and dealStatus carry the outcome from the click, through the
 * response, to that broadcast.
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
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

public class FriendDealActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private TextView agreeNotView;
    private TextView agreeView;
    private int msgId;
    /**
     * Incoming state of the message: 2 shows the agreed label, 3 the refused label, and anything
     * else shows the answer buttons.
     */
    private int redirectType;
    /**
     * Outcome chosen with a button: 2 for agree and 3 for refuse. It stays 0 until a button is
     * pressed.
     */
    private int result;
    private int status;
    /**
     * Passed back unchanged in the refresh broadcast.
     */
    private int clickIndex;
    /**
     * Becomes 1 only when the answer post succeeds.
     */
    private int dealStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_deal_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        this.msgId = intent.getIntExtra("msgId", 0);
        this.clickIndex = intent.getIntExtra("clickIndex", 0);
        this.redirectType = intent.getIntExtra("redirectType", 0);
        this.status = intent.getIntExtra("msgStatus", 0);
        ((TextView) findViewById(R.id.message_view)).setText(intent.getStringExtra("content"));
        ((TextView) findViewById(R.id.title_view)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("添加好友");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        this.agreeNotView = (TextView) findViewById(R.id.agree_not_view);
        this.agreeNotView.setOnClickListener(this);
        this.agreeView = (TextView) findViewById(R.id.agree_view);
        this.agreeView.setOnClickListener(this);
        TextView dealResultView = (TextView) findViewById(R.id.deal_result_view);
        if (this.redirectType == 2) {
            dealResultView.setText("已同意");
            dealResultView.setVisibility(View.VISIBLE);
        } else if (this.redirectType == 3) {
            dealResultView.setText("已拒绝");
            dealResultView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
        }
        // The message is marked read only when status is 0. Only in that case, or after an answer
        // the server took, is the message list told to refresh on exit.
        if (this.status == 0) {
            markMessageRead();
        }
    }

    private void postRelation(int type) {
        // Request code 21 sends the answer's response to the matching branches below. onClick
        // passes type 1 for agree and type 2 for refuse.
        EmptyResultHandler handler = new EmptyResultHandler(this, 21, this);
        Map<String, Integer> params = new HashMap<>();
        params.put("id", this.msgId);
        params.put("type", type);
        handler.request("FriendRelationPost", R.string.in_handing, params);
    }

    private void markMessageRead() {
        // Both callbacks fall to their default branch for request code 20, so the outcome of
        // marking the message read is ignored.
        EmptyResultHandler readHandler = new EmptyResultHandler(this, 20, this);
        Map<String, Integer> params = new HashMap<>();
        params.put("id", this.msgId);
        readHandler.request("MessageReadAllPost", 0, params);
    }

    @Override
    public void onSuccess(int method, ApiResult result) {
        if (!this.isDestroyed) {
            switch (method) {
                case 21:
                    // This makes finishWithResult send the broadcast even for a message that had
                    // already been read.
                    this.dealStatus = 1;
                    finishWithResult();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onFailure(int method, int errorCode, String msg) {
        if (!this.isDestroyed) {
            switch (method) {
                case 21:
                    ToastUtils.showShortToast(this.context, msg);
                    // The buttons were disabled when pressed; they are turned back on so the user
                    // can answer again.
                    this.agreeView.setClickable(true);
                    this.agreeNotView.setClickable(true);
                    // Error 1201 still closes the screen and reports result 2, whichever button
                    // was pressed. Other errors leave the screen open for another answer.
                    if (errorCode == 1201) {
                        this.result = 2;
                        finishWithResult();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    // Tells the message list to refresh the handled item, then closes
    private void finishWithResult() {
        // For example, after a successful agree, result is 2 and dealStatus is 1, so redirectType
        // 2 is sent. On back with no answer and status 0, result is 0, so the original
        // redirectType goes out with dealStatus 0. For an already-read message with no accepted
        // answer, nothing is sent.
        if (this.status == 0 || this.dealStatus == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("clickIndex", this.clickIndex);
            resultIntent.putExtra("redirectType", this.result == 0 ? this.redirectType : this.result);
            resultIntent.putExtra("dealStatus", this.dealStatus);
            resultIntent.putExtra("isRefresh", true);
            MsgReceiver.sendRefresh(this.context, resultIntent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same refresh-and-close path as the title bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_view:
                // Both buttons stay disabled until a response arrives, so a second press can't
                // post again while the first is pending.
                this.agreeView.setClickable(false);
                this.agreeNotView.setClickable(false);
                this.result = 2;
                postRelation(1);
                return;
            case R.id.agree_not_view:
                this.agreeView.setClickable(false);
                this.agreeNotView.setClickable(false);
                this.result = 3;
                postRelation(2);
                return;
            case R.id.title_bar_back_btn_id:
                finishWithResult();
                return;
            default:
                return;
        }
    }
}
