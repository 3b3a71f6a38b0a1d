/*
 * Parses the user's basic info, tag list and VIP info into a UserProfile and stores it in the
 * UserSession for the construction context instead of returning it. onSuccess is therefore called
 * with null data, and callers read the profile from the session. toEntity finishes the session
 * update before onSuccess runs. A non-zero reply code goes to onFailure, and a JSONException while
 * parsing becomes code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Tag;
import com.ixdera.api2.entity.UserBasicInfo;
import com.ixdera.api2.model.UserProfile;
import com.ixdera.api2.entity.VipInfo;
import com.ixdera.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	/**
	 * Kept apart from BaseRequest so that toEntity can look up the UserSession with it.
	 */
	private Context context;
	
	public UserInfoRequest(Context context, int reqId,
			ResponseListener respListener) {
		super(context);
		this.context = context;
		this.requestId = reqId;
		this.listener = respListener;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if(response.getCode() == 0)
		{
			try {
				// If parsing throws, the session is left untouched and only onFailure with 10000
				// is called.
				toEntity(response.getData());
				listener.onSuccess(requestId, null);
			} catch (JSONException e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestId, response.getCode(), response.getMessage());
		}
	}

	/**
	 * An empty body skips everything, including the session update. The keys userInfo, tagList and
	 * vipInfo must all be present. A section whose value is an empty string, or a tag array with
	 * no entries, leaves that part of the profile unset. Every listed field inside userInfo and
	 * vipInfo is required.
	 */
	private void toEntity(String jsonString) throws JSONException
	{
		if(!TextUtils.isEmpty(jsonString))
		{
			UserProfile profile = new UserProfile();
			JSONObject jsonObject = new JSONObject(jsonString);
			String strBasicInfo = jsonObject.getString("userInfo");
			if(!TextUtils.isEmpty(strBasicInfo))
			{
				JSONObject json = new JSONObject(strBasicInfo);
				UserBasicInfo info = new UserBasicInfo();
				info.setAddress(json.getString("address"));
				info.setAge(json.getInt("age"));
				info.setConstellId(json.getInt("constellId"));
				info.setBirthday(json.getString("birthday"));
				info.setCityId(json.getInt("cityId"));
				info.setEmail(json.getString("email"));
				info.setIconPath(json.getString("iconPath"));
				info.setJobTypeId(json.getInt("jobTypeId"));
				info.setNickName(json.getString("nickName"));
				info.setProvinceId(json.getInt("provinceId"));
				info.setQq(json.getString("qq"));
				info.setRealName(json.getString("realName"));
				info.setContactNumber(json.getString("contactNumber"));
				info.setSex(json.getInt("sex"));
				info.setUserId(json.getInt("userId"));
				profile.setUserInfo(info);
			}
			String tagList = jsonObject.getString("tagList");
			if(!TextUtils.isEmpty(tagList))
			{
				JSONArray array = new JSONArray(tagList);
				if(array != null)
				{
					int length = array.length();
					if(length > 0)
					{
						List<Tag> list = new ArrayList<Tag>();
						for(int i = 0; i < length; i++)
						{
							Tag tag = new Tag();
							// getJSONObject throws JSONException for a non-object tag entry, and
							// onResponse reports that as code 10000.
							JSONObject json = array.getJSONObject(i);
							tag.setId(json.getInt("id"));
							tag.setTagName(json.getString("tagName"));
							list.add(tag);
						}
						profile.setTagList(list);
					}
				}
			}
			String vipInfo = jsonObject.getString("vipInfo");
			if(!TextUtils.isEmpty(vipInfo))
			{
				JSONObject json = new JSONObject(vipInfo);
				VipInfo vip = new VipInfo();
				vip.setExperience(json.getInt("experience"));
				vip.setLevelName(json.getString("levelName"));
				vip.setMaxValue(json.getInt("maxValue"));
				profile.setVipInfo(vip);
			}
			
			// The profile is stored only after all three sections are parsed, so a failure partway
			// through stores nothing.
			UserSession session = UserSession.getInstance(context);
			session.setUserProfile(profile);
		}
		
	}
	
	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}

	
}
