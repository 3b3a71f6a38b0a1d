/*
 * Screen for sending score to a friend or asking a friend for score, with the mode chosen by the
 * optType extra. The amount comes from four presets or a free-text box, and ScoreInputWatcher
 * keeps selectedScore in step with that box. Submitting runs a chain of checks before posting
 * FriendScoreTrade. Success shows a toast and closes the screen, and failure shows the server
 * message and leaves the screen open.
 */
package com.ixdera.share.activity.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

public class ScoreToggleActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private TextView mobileView;
    private EditText countEdit;
    private EditText messageEdit;
    // 1送多，2取多
    private int optType = 0;
    private String desMobile;
    /**
     * Check marks for the four presets. They are package-private so ScoreInputWatcher can hide
     * them.
     */
    ImageView tenSelView;
    ImageView twentySelView;
    ImageView fiftySelView;
    ImageView thirtySelView;
    private ImageView otherSelView;
    /**
     * Amount to trade, where 0 means none chosen. It is set by preset taps and by
     * ScoreInputWatcher, and read by submitRequest.
     */
    int selectedScore;
    // 用户身份管理
    private UserSession scoreManager;

    private TextView titleView;

    private int maxScorePerTrade; // 最大送多 取多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_ask_for_layout);

        // Any optType other than 1 or 2, including the 0 default when the extra is missing, shows
        // a failure toast and closes the screen before any view is wired.
        optType = getIntent().getIntExtra("optType", 0);
        if (optType == 1 || optType == 2) {
            initViews();
        } else {
            ToastUtils.showShortToast(context, "处理失败");
            finish();
        }
    }

    private void initViews() {
        scoreManager = UserSession.getInstance(context);
        findViewById(R.id.ten_value_view).setOnClickListener(this);
        findViewById(R.id.twenty_value_view).setOnClickListener(this);
        findViewById(R.id.fifty_value_view).setOnClickListener(this);
        findViewById(R.id.thirty_value_view).setOnClickListener(this);
        findViewById(R.id.other_value_view).setOnClickListener(this);
        tenSelView = (ImageView) findViewById(R.id.ten_sel_view);
        twentySelView = (ImageView) findViewById(R.id.twenty_sel_view);
        fiftySelView = (ImageView) findViewById(R.id.fifty_sel_view);
        thirtySelView = (ImageView) findViewById(R.id.thirty_sel_view);
        otherSelView = (ImageView) findViewById(R.id.other_sel_view);
        TextView headerViewTextView = (TextView) findViewById(R.id.the_title_bar_text_id);
        TextView actionView = (TextView) findViewById(R.id.submit_view);
        TextView optTypeView = (TextView) findViewById(R.id.opt_type_view);
        messageEdit = (EditText) findViewById(R.id.msg_view);
        titleView = (TextView) findViewById(R.id.title_txt_view);
        mobileView = (TextView) findViewById(R.id.mobile_view);
        countEdit = (EditText) findViewById(R.id.count_view);

        // The per-trade cap comes from the session. It is shown in the first rule line and
        // enforced again in submitRequest.
        maxScorePerTrade = UserSession.getInstance(context).getFriendTradeScore();

        TextView textView = (TextView) findViewById(R.id.first_rule_view);
        textView.setText("1、单次赠送、索取不能超过" + maxScorePerTrade + "闪币；");
        textView = (TextView) findViewById(R.id.second_rule_view);
        textView.setText("2、每日赠送、索取次数上限各为" + UserSession.getInstance(context).getFriendTradeNum() + "次。");

        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        actionView.setOnClickListener(this);

        // The balance line is built from the session's level name and score, and onSuccess
        // rebuilds it the same way after a gift.
        titleView.setText("尊敬的" + scoreManager.getLevelName() + "用户,您共有" + scoreManager.getScore());


        // desMobile is sent raw in the request, while submitRequest validates the formatted text
        // shown in mobileView.
        desMobile = getIntent().getStringExtra("desMobile");
        mobileView.setText(PhoneUtil.formatMobile(desMobile));

        // Only the labels and the default message differ between the two modes, and both modes
        // share one layout.
        if (optType == 1) {
            // 送多
            headerViewTextView.setText("赠送闪币");
            optTypeView.setText("赠送数");
            actionView.setText("赠送");
            messageEdit.setText("我是土豪我怕谁，送你闪币，随便花！");
        } else {
            // 取多
            headerViewTextView.setText("索取闪币");
            optTypeView.setText("索取数");
            actionView.setText("索取");
            messageEdit.setText("土豪我们做朋友吧，给点闪币花花吧~");
        }
        // The watcher is attached last, after every field it touches has been assigned.
        countEdit.addTextChangedListener(new ScoreInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.submit_view:
                submitRequest();
                break;
            // Each preset calls resetAmountInput before setting selectedScore. Clearing the box
            // fires ScoreInputWatcher, which sets selectedScore to 0, so this order keeps the
            // preset: for example, tapping 20 leaves selectedScore at 20, not 0.
            case R.id.ten_value_view:
                // 10
                resetAmountInput();
                selectedScore = 10;
                tenSelView.setVisibility(View.VISIBLE);
                twentySelView.setVisibility(View.GONE);
                fiftySelView.setVisibility(View.GONE);
                thirtySelView.setVisibility(View.GONE);
                break;

            case R.id.twenty_value_view:
                // 20
                resetAmountInput();
                selectedScore = 20;
                tenSelView.setVisibility(View.GONE);
                twentySelView.setVisibility(View.VISIBLE);
                fiftySelView.setVisibility(View.GONE);
                thirtySelView.setVisibility(View.GONE);
                break;
            case R.id.thirty_value_view:
                // 30
                resetAmountInput();
                selectedScore = 30;
                tenSelView.setVisibility(View.GONE);
                twentySelView.setVisibility(View.GONE);
                fiftySelView.setVisibility(View.GONE);
                thirtySelView.setVisibility(View.VISIBLE);
                break;
            case R.id.fifty_value_view:
                // 50
                resetAmountInput();
                selectedScore = 50;
                tenSelView.setVisibility(View.GONE);
                twentySelView.setVisibility(View.GONE);
                fiftySelView.setVisibility(View.VISIBLE);
                thirtySelView.setVisibility(View.GONE);
                break;
            // Choosing other only reveals the box. selectedScore keeps any earlier preset until
            // the user types, and then the watcher takes over.
            case R.id.other_value_view:
                // other
                countEdit.setVisibility(View.VISIBLE);
                tenSelView.setVisibility(View.GONE);
                twentySelView.setVisibility(View.GONE);
                fiftySelView.setVisibility(View.GONE);
                otherSelView.setVisibility(View.VISIBLE);
                thirtySelView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the custom box and its mark and clears its text, which also drives the watcher to
     * reset selectedScore to 0.
     */
    private void resetAmountInput() {
        countEdit.setVisibility(View.GONE);
        otherSelView.setVisibility(View.GONE);
        countEdit.setText("");
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: a mobile of 11
     * characters, a nonzero amount, a multiple of 10, within the per-trade cap, covered by the
     * paying side's balance, at most 9999, and a target user id. Only after all of them pass is
     * the request sent.
     */
    private void submitRequest() {
        String tmpMobile = mobileView.getText().toString().trim();
        if (TextUtils.isEmpty(tmpMobile)) {
            ToastUtils.showShortToast(context, "请输入好友手机号码");
        } else {
            // Length is measured on the trimmed display text, which must be exactly 11 characters.
            if (tmpMobile.length() != 11 || tmpMobile.length() > 11) {
                ToastUtils.showShortToast(context, "请输入正确的手机号码");
            } else {
                // The box text is parsed here only when no amount is recorded yet, because
                // normally the watcher has already set selectedScore.
                if (!TextUtils.isEmpty(countEdit.getText().toString()) && selectedScore == 0) {
                    selectedScore = Integer.parseInt(countEdit.getText().toString());
                }
                if (selectedScore == 0) {
                    if (optType == 1) {
                        ToastUtils.showShortToast(context, "请输入赠送的闪币数量");
                    } else {
                        ToastUtils.showShortToast(context, "请输入索取的闪币数量");
                    }
                } else if (selectedScore != 0 && selectedScore % 10 != 0) {
                    ToastUtils.showShortToast(context, "请填10的整数倍");
                } else if (selectedScore > maxScorePerTrade) {
                    if (optType == 1) {
                        ToastUtils.showShortToast(context, "单次赠送不能超过" + maxScorePerTrade + "闪币哦");
                    } else {
                        ToastUtils.showShortToast(context, "单次索取不能超过" + maxScorePerTrade + "闪币哦");
                    }
                } else {
                    // When giving, the user's own session balance must cover the amount. When
                    // asking, the other side's balance comes from the score extra, which defaults
                    // to 0, so without that extra every ask is refused.
                    if (optType == 1) {
                        if (UserSession.getInstance(context).getScore() < selectedScore) {
                            ToastUtils.showShortToast(context, "您的闪币数量不足");
                            return;
                        }
                    } else {
                        int points = getIntent().getIntExtra("score", 0);
                        if (points < selectedScore) {
                            ToastUtils.showShortToast(context, "对方的闪币数量不足");
                            return;
                        }
                    }

                    // This bound is checked after the per-trade cap, so it only matters when the
                    // cap is above 9999.
                    if (selectedScore > 9999) {
                        if (optType == 1) {
                            ToastUtils.showShortToast(context, "赠送的闪币数量过多");
                        } else {
                            ToastUtils.showShortToast(context, "索取的闪币数量过多");
                        }
                    } else {
                        String message = messageEdit.getText().toString().trim();
                        // A target id of 0, the default when the extra is absent, stops the
                        // request.
                        int desUserId = getIntent().getIntExtra("desUserId", 0);
                        if (desUserId == 0) {
                            ToastUtils.showShortToast(context, "请选择目标好友");
                            return;
                        }
                        // 16 tags this request, and the callbacks here do not branch on it.
                        EmptyResultHandler responseHandler = new EmptyResultHandler(context, 16, this);
                        Map<String, Object> args = new HashMap<String, Object>();
                        args.put("type", optType);
                        args.put("desUserId", desUserId);
                        args.put("desMobile", desMobile);
                        args.put("score", selectedScore);
                        args.put("message", message);
                        responseHandler.request("FriendScoreTrade", R.string.in_sending, args);
                        // 统计事件
                        if (optType == 1) {
                            com.analytics.agent.EventAgent.onEvent(context, "send_score_request_count");
                        } else {
                            com.analytics.agent.EventAgent.onEvent(context, "get_score_request_count");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(int resultId, ApiResult result) {
        if (isDestroyed) return;
        // For a gift, the balance line is rebuilt from the session just before the screen closes.
        if (optType == 1) {
            titleView.setText("尊敬的" + scoreManager.getLevelName() + "用户,您共有" + scoreManager.getScore());
        }
        ToastUtils.showLongToast(context, "消息发送成功,请等待对方处理");
        finish();
    }

    @Override
    public void onFailure(int resultId, int errCode, String errMsg) {
        // Failure keeps the screen open so the amount can be changed and submitted again.
        if (isDestroyed) return;
        ToastUtils.showShortToast(context, errMsg);
    }

    @Override
    protected void onDestroy() {
        // References are cleared after the superclass teardown, and the isDestroyed checks keep
        // late API callbacks away from them.
        super.onDestroy();
        mobileView = null;
        countEdit = null;
        messageEdit = null;
        optType = 0;
        desMobile = null;
        scoreManager = null;
    }
}
