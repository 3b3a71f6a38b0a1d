/*
 * Gives the friend screens one helper that sends a "FriendPost" request carrying the friend's
 * mobile number and message, with results reported to the listener passed in. The
 * CodeResultHandler is built with request code 0 for every request sent this way.
 */
package com.ixdera.share.activity.friend;

import com.ixdera.api2.CodeResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

public abstract class FriendBaseActivity extends BaseNormalActivity {

    /**
     * 发送好友请求
     */
    public void sendFriendRequest(String mobile, String msg, ResponseListener responseListener) {
        CodeResultHandler handler = new CodeResultHandler(context, 0, responseListener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("friendMobile", mobile);
        // HashMap accepts a null message, so a missing message is passed on as a null value rather
        // than rejected here.
        params.put("message", msg);
        handler.request("FriendPost", R.string.add_friend_default, params);

    }

}
