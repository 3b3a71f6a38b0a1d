/*
 * Shows the target of a friend request, with name or number and avatar taken from the intent. It
 * sends the request with an optional message through sendFriendRequest, with itself as listener.
 * Success shows a toast and closes the page. Failure with result code 1009 keeps the server
 * message as share text and offers an invite dialog: accepting shares that text by SMS to the same
 * number, and declining closes the page. Other failures only show the message.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.share.view.ExitDialog.OnExitClickListener;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.Logger;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

public class FriendAddMsgActivity extends FriendBaseActivity implements
        OnClickListener, ResponseListener, OnExitClickListener {

    private TextView nameView;
    /**
     * mobile comes from the intent. shareText is set from the failure message on code 1009 and
     * rewritten in onSureClick before sharing.
     */
    private String mobile, shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_msg_layout);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        String name = intent.getStringExtra("name");
        String iconUrl = intent.getStringExtra("friendIconUrl");
        // With no "flag" extra the value is 0, which makes the screen show the number instead of
        // the name.
        int flag = intent.getIntExtra("flag", 0);

        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("添加好友");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.submit_view).setOnClickListener(this);
        findViewById(R.id.cancle_view).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name_view);
        // The name extra is only used when the caller passes a non-zero flag.
        if (flag == 0) {
            name = mobile;
        }
        // When both name and number are empty or missing, the name view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }
        ImageView iconView = (ImageView) findViewById(R.id.friend_icon);
        ImageLoader.getInstance().displayImage(iconUrl, iconView, ImageOptions.getOptions(R.drawable.user_default));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.cancle_view://取消
                finish();
                break;
            case R.id.submit_view://提交
                EditText msgView = (EditText) findViewById(R.id.msg_view);
                // The trimmed message is sent even when empty.
                String msg = msgView.getText().toString().trim();
                sendFriendRequest(mobile, msg, this);
                break;
        }
    }


    @Override
    public void onSuccess(int requestCode, ApiResult requestResult) {
        if (!isDestroyed) {
            ToastUtils.showLongToast(context, "好友请求已发送,等待对方处理");
            finish();
        }
    }

    @Override
    public void onFailure(int requestCode, int resultCode, String msg) {
        if (!isDestroyed) {
            if (resultCode == 1009) {//对方未注册用户
                // On code 1009, msg is kept as the invite text rather than shown in a toast.
                this.shareText = msg;
                Logger.logError("log", shareText);
                // The 0 passed here comes back as the flag argument of onSureClick and
                // onCancelClick, and neither method reads it.
                ExitDialog dialog = new ExitDialog(context, this, "这位朋友还未注册哦，快去邀请TA吧~", 0);
                dialog.setCancelText("取消");
                dialog.setSureText("邀请");
                dialog.show();
            } else {
                ToastUtils.showShortToast(context, msg);
            }
        }
    }

    /**
     * 弹出层,点击是按钮
     */
    @Override
    public void onSureClick(int flag) {
        // The server message is passed through PhoneUtil.buildShareContent with an empty url and name.
        shareText = PhoneUtil.buildShareContent(shareText, "", "", context);
        // The text and the friend's number go to the SMS platform as share text and address. The
        // page stays open and only shows a waiting toast.
        Platform sms = ShareSDK.getPlatform(context, ShortMessage.NAME);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(shareText);
        sp.setAddress(mobile);
        sms.share(sp);
        ToastUtils.showShortToast(context, "请稍候...");
    }

    /**
     * 弹出层,点击否按钮
     */
    @Override
    public void onCancelClick(int flag) {
        // Declining the invitation closes the request page as well.
        finish();
    }
}
