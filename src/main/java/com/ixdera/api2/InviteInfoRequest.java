/*
 * Reads the invite count and score from a reply into an InviteInfo and reports it to a
 * ResponseListener tagged with the caller's request code. Non-zero codes go to onFailure with the
 * server message, and parse exceptions go with code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.InviteInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteInfoRequest extends BaseRequest {


    private ResponseListener listener;
    private int requestCode;

    public InviteInfoRequest(Context context, int requestCode,ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse rs) {
        if (rs.getCode() == 0) {
            try {
                ApiResult entity = toEntity(rs.getData());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, rs.getCode(), rs.getMessage());
        }
    }

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult rs = new ApiResult();
        // Null or empty data gives a result without an InviteInfo, and it is still passed to
        // onSuccess.
        if (!TextUtils.isEmpty(json)){
            JSONObject jo = new JSONObject(json);
            // Both values are read before the InviteInfo is built. A missing key therefore throws,
            // and nothing partial is attached to the result.
            int num = jo.getInt("inviteFriendNum");
            int score = jo.getInt("score");

            InviteInfo inviteInfo = new InviteInfo();
            inviteInfo.setScore(score);
            inviteInfo.setInviteFriendNum(num);
            rs.setInviteInfo(inviteInfo);
        }
        return rs;
    }

    @Override
    public void onCodeError(int code) {
        // Handles failures found on the client side, such as the 10000 parse case above, pairing
        // the code with the text from getErrorMessage.
        listener.onFailure(requestCode,code,getErrorMessage(code));
    }
}
