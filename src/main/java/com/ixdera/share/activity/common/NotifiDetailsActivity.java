/*
 * Shows one message in detail, taking the text either from intent extras or from a MessageDetail
 * request. onResume and onNewIntent both call refreshDetail, which re-reads the extras from
 * whichever intent is current. The bean button posts MessagePushScore; its success sets dealStatus
 * to 1 and leaves the page. exitWithResult picks the way out by clickIndex: open the tab activity,
 * simply finish, or broadcast a refresh through MsgReceiver before finishing. Replies that arrive
 * after isDestroyed is set are ignored.
 */
package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.MessageDetailHandler;
import com.ixdera.api2.SimpleResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api2.model.MessageItem;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class NotifiDetailsActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private Button ledBeansBtn;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private LinearLayout messageLayout;
    private TextView messageView;
    /**
     * Replaced in onNewIntent, so readIntentExtras and the extra-based display always use the
     * latest intent.
     */
    private Intent intent;
    private int msgStatus;
    private int status;
    private boolean showBeansBtn;
    private int msgId;
    private int sendType;
    /**
     * Sent back in the refresh broadcast; it comes from the extras and becomes 1 after a
     * successful score request.
     */
    private int dealStatus;
    /**
     * Decides how exitWithResult leaves: -1, which is also the value when the extra is missing,
     * -2, or an index passed back in the broadcast.
     */
    private int clickIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifi_detail_layout);
        intent = getIntent();
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("消息");
        titleView = (TextView) findViewById(R.id.notificat_title_view);
        contentView = (TextView) findViewById(R.id.notifi_content_view);
        timeView = (TextView) findViewById(R.id.notificat_time_view);
        messageView = (TextView) findViewById(R.id.message_view);
        ledBeansBtn = (Button) findViewById(R.id.led_beans_btn);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        ledBeansBtn.setOnClickListener(this);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        // Read here and again in onNewIntent.
        clickIndex = intent.getIntExtra("clickIndex", -1);
    }

    private void refreshDetail() {
        readIntentExtras();
        // Happens before the detail request, so the local update is made even if the request later
        // fails.
        if (sendType == 2 && msgStatus != 1) {
            // 更新消息的状态
            UserSession.getInstance(context).updateSysMsg(msgId, -1);
        }
        // sendType 2 always requests the detail, whatever msgId and status are.
        if (sendType == 2) {
            requestMessageDetail();
        } else {
            // 没有消息id或状态不为0时直接使用意图中的内容，否则请求消息详情
            if (msgId == 0 || status != 0) {
                String content = intent.getStringExtra("content");
                String title = intent.getStringExtra("titleDes");
                String time = intent.getStringExtra("createTime");
                String message = intent.getStringExtra("message");
                titleView.setText(title);
                // Content is parsed as HTML, and imageGetter supplies drawables for its images.
                contentView.setText(Html.fromHtml(content, imageGetter, null));
                timeView.setText(time);
                if (!TextUtils.isEmpty(message)) {
                    messageLayout.setVisibility(View.VISIBLE);
                    messageView.setText(message);
                }
            } else {
                requestMessageDetail();
            }
            // showBeansBtn only ever makes the button visible; for sendType 2 the detail reply
            // decides instead, at the score check in onSuccess.
            if (showBeansBtn) {
                ledBeansBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读取意图参数
     */
    private void readIntentExtras() {
        // Each missing extra falls back to 0 or false, so msgId 0 with status 0 takes the extras
        // path in refreshDetail.
        msgId = intent.getIntExtra("msgId", 0);
        sendType = intent.getIntExtra("sendType", 0);
        msgStatus = intent.getIntExtra("msgStatus", 0);
        status = intent.getIntExtra("status", 0);
        showBeansBtn = intent.getBooleanExtra("isShow", false);
        dealStatus = intent.getIntExtra("dealStatus", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before refreshDetail so that the refresh reads this intent's extras.
        this.intent = intent;
        clickIndex = intent.getIntExtra("clickIndex", -1);
        refreshDetail();
    }

    /**
     * 提交MessagePushScore请求
     */
    private void requestPushScore() {
        // Action id 1 routes the reply to the branch that sets dealStatus and exits.
        SimpleResultHandler pushScoreHandler = new SimpleResultHandler(context, 1, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgId", msgId);
        pushScoreHandler.request("MessagePushScore", R.string.in_dd_message, params);
    }

    /**
     * 消息详情
     */
    private void requestMessageDetail() {
        // Action id 2 routes the reply to bindDetail and the score check.
        MessageDetailHandler detailHandler = new MessageDetailHandler(context, 2, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgId", msgId);
        detailHandler.request("MessageDetail", R.string.load_default, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs exitWithResult; every key returns false and super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
        }
        return false;
    }

    /**
     * 返回上一界面，并按clickIndex将处理结果传递给关联界面
     */
    private void exitWithResult() {
        if (clickIndex == -1) {
            // With no origin screen to return to, the tab activity is opened before this page
            // finishes.
            startActivity(new Intent("activity.vobao.tab"));
            finish();
        }
        else if (clickIndex == -2) {
            finish();
        }
        else {
            // The broadcast carries clickIndex and dealStatus, so the screen that opened the
            // message can update that entry; e.g. after a score request it receives dealStatus 1.
            Intent intent = new Intent();
            intent.putExtra("clickIndex", clickIndex);
            intent.putExtra("dealStatus", dealStatus);
            intent.putExtra("isRefresh", true);
            intent.putExtra("redirectType", 3);
            MsgReceiver.sendRefresh(context, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                exitWithResult();
                break;
            case R.id.led_beans_btn:
                requestPushScore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int actionId, ApiResult response) {
        if (isDestroyed) {
            return;
        }
        switch (actionId) {
            case 1: {
                dealStatus = 1;
                // The reply data is taken to be a String and shown as the toast text.
                String msg = (String) response.getData();
                ToastUtils.showShortToast(context, msg);
                exitWithResult();
                break;
            }
            case 2: {
                MessageItem message = (MessageItem) response.getData();
                bindDetail(message.getTitle(), message.getContent(), message.getCreateTime(), message.getMessage());
                // The button is shown only when the score is unclaimed (scoreStatus 0) and
                // positive; otherwise its visibility is left as it was.
                if (message.getScoreStatus() == 0 && message.getScore() > 0) {
                    ledBeansBtn.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int actionId, int statusCode, String message) {
        if (isDestroyed) {
            return;
        }
        ToastUtils.showShortToast(context, message);
    }

    /**
     * 设置消息详情
     */
    private void bindDetail(String title, String content, String time, String message) {
        // An empty field leaves the view's current text, so earlier values stay when the reply
        // lacks that field.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content, imageGetter, null));
        }
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        }
        if (!TextUtils.isEmpty(message)) {
            messageLayout.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Built with the activity as its argument when the activity object is created, and shared by
     * both places that parse content HTML.
     */
    Html.ImageGetter imageGetter = new DrawableImageGetter(NotifiDetailsActivity.this);

}
