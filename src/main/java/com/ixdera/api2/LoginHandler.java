/*
 * Handles the login call. requestLogin adds fixed channel fields to the caller's parameters before
 * sending, and onResponse copies the code-0 reply into the shared UserSession rather than into an
 * ApiResult. toEntity reports success as a boolean, so a false result becomes onCodeError(10000).
 * The listener gets onSuccess with a null payload only after the session is fully written.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.common.InfoPreference;
import com.ixdera.user.UserSession;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:登录
 */
public class LoginHandler extends BaseRequest {

    private int requestId;
    /**
     * Kept so toEntity can fetch the UserSession instance.
     */
    private Context context;
    private ResponseListener listener;


    public LoginHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.context = context;
        this.requestId = id;
        this.listener = l;
    }

    /**
     * Writes into params itself, so the caller's map gains these three entries, and an
     * unmodifiable map would throw before any request is sent.
     */
    public void requestLogin(String action, int desResId, Map params) {
        params.put("accessToken", "000000000");
        params.put("channelCode", 10008);
        params.put("channelName", "360手机助手");
        request(action, desResId, params);

    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            if (toEntity(response.getData())) {
                // The payload is null; callers read the results from UserSession.
                listener.onSuccess(requestId, null);
            } else {
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    /**
     * Only JSONException is caught; null or empty data, or any missing key, returns false.
     */
    private boolean toEntity(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                UserSession userSession = UserSession.getInstance(context);
                JSONObject obj = new JSONObject(responseStr);
                // Session setters run one by one, so a key missing further down still leaves the
                // earlier values written to the session.
                userSession.setAccessToken(obj.getString("accessToken"));
                userSession.setInviteCode(obj.getString("inviteCode"));
                JSONObject userInfoObj = obj.getJSONObject("userInfo");
                userSession.setMobile(userInfoObj.getString("mobile"));
                userSession.setScore(userInfoObj.getInt("score"));
                userSession.setNickName(userInfoObj.getString("nickName"));
                userSession.setIconPath(userInfoObj.getString("iconPath"));
                userSession.setSecret(userInfoObj.getString("secret"));

                // sysConfigList is checked as text first. An empty string skips the four config
                // values, while a missing key throws and fails the login.
                if (!TextUtils.isEmpty(obj.getString("sysConfigList"))) {
                    JSONObject sysConfigObj = obj.getJSONObject("sysConfigList");
                    userSession.setFlowRemindThreshold(sysConfigObj.getInt("flow_remind_threshold")); // 流量预警阈值
                    userSession.setInvitationScore(sysConfigObj.getInt("invitation_score")); // 邀请好友一次奖励的积分数
                    userSession.setFriendTradeScore(sysConfigObj.getInt("friend_trade_score")); // 好友交易获得积分数
                    userSession.setFriendTradeNum(sysConfigObj.getInt("friend_trade_num")); // 好友交易次数
                }
                // The four prefix keys are required. A missing one makes the login report failure,
                // and the session is marked logged in only after all of them.
                userSession.putString(InfoPreference.InfoKey.MOBILE_PREFIX.name(), obj.getString("mobiPrefix")); // 移动号段
                userSession.putString(InfoPreference.InfoKey.UNIC_PREFIX.name(), obj.getString("unicPrefix")); // 联通号段
                userSession.putString(InfoPreference.InfoKey.CDMA_PREFIX.name(), obj.getString("cdmaPrefix")); // 电信号段
                userSession.putString(InfoPreference.InfoKey.IP_PREFIX.name(), obj.getString("ipPrefix")); // IP号段
                userSession.setLogin(true);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public void onCodeError(int errorCode) {
        // Also reached from onResponse when toEntity returns false.
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
