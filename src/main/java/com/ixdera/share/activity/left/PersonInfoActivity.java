/*
 * Shows the signed-in user's profile and interest tags, both read from UserSession after a
 * UserInfo request fills it. onCreate wires the title-bar buttons, the binding row and the tag
 * row, then starts the request. onSuccess copies the nickname and icon path into the session and
 * fills each field, and showTags renders the tags. Coming back from the profile editor (request 1)
 * requests the profile again, while coming back from the tag editor (request 2) only redraws the
 * tags; any result other than RESULT_OK changes nothing.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.UserInfoRequest;
import com.ixdera.api2.entity.UserBasicInfo;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Tag;
import com.ixdera.api2.model.UserProfile;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 我的资料：显示用户资料和兴趣标签，可进入资料编辑(请求码1)、标签编辑(请求码2)和账号绑定
 */
public class PersonInfoActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_layout);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("我的资料");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.sns_txt).setOnClickListener(this);
		findViewById(R.id.tag_view).setOnClickListener(new TagEditOpenListener(this));
		loadUserInfo();
	}

	/**
	 * 请求用户资料，解析后存于UserSession
	 */
	private void loadUserInfo() {
		// Request id 0 with this activity as listener; onSuccess then ignores the ApiResult and
		// reads the profile from the session.
		new UserInfoRequest(this, 0, this).request("UserInfo", R.string.load_default, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id:
			// Request code 1 is matched in onActivityResult, which reloads the profile after a
			// successful save.
			startActivityForResult(new Intent(context, PersonInfoListActivity.class), 1);
			break;
		case R.id.sns_txt:
			startActivity(new Intent(context, SnsBindActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			// The saved profile is read back from the server.
			loadUserInfo();
		} else if (requestCode == 2) {
			// The tag editor has already put the saved tags into the session.
			showTags();
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// isDestroyed comes from the base activity; a response that arrives after the screen is
		// gone is dropped, so no views of a finished screen are updated.
		if (isDestroyed) {
			return;
		}
		UserSession session = UserSession.getInstance(context);
		UserProfile profile = session.getUserProfile();
		// A missing profile or missing basic info leaves every field as it was and falls through
		// to the tag row.
		UserBasicInfo info = profile == null ? null : profile.getUserInfo();
		if (info != null) {
			// The side menu reads the name and picture from the session.
			session.setNickName(info.getNickName());
			session.setIconPath(info.getIconPath());
			ImageLoader.getInstance().displayImage(info.getIconPath(),
					(ImageView) findViewById(R.id.head_icon), getDisplayOptions(R.drawable.user_default));
			((TextView) findViewById(R.id.nick_name_txt)).setText(info.getNickName());
			// Sex 1 is male and 2 female; anything else shows nothing.
			String sex = "";
			if (info.getSex() == 1) {
				sex = "男";
			} else if (info.getSex() == 2) {
				sex = "女";
			}
			((TextView) findViewById(R.id.sex_txt)).setText(sex);
			((TextView) findViewById(R.id.birth_txt)).setText(info.getBirthday());
			((TextView) findViewById(R.id.star_view)).setText(
					nameOf(info.getConstellId(), R.array.starIds, R.array.starNames));
			((TextView) findViewById(R.id.job_txt)).setText(
					nameOf(info.getJobTypeId(), R.array.jobIds, R.array.jobNames));
			((TextView) findViewById(R.id.email_txt)).setText(info.getEmail());
			((TextView) findViewById(R.id.qq_txt)).setText(info.getQq());
		}
		// Runs even when no basic info came back, so the tag row always shows either tag names or
		// the add prompt.
		showTags();
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, errorMessage);
	}

	/**
	 * 标签名以空格隔开显示，没有标签时提示添加
	 */
	private void showTags() {
		UserProfile profile = UserSession.getInstance(context).getUserProfile();
		List<Tag> tags = profile == null ? null : profile.getTags();
		StringBuilder text = new StringBuilder();
		if (tags != null) {
			for (Tag tag : tags) {
				// The separator goes only between names: tags A, B, C give "A B C", with no
				// leading or trailing space.
				if (text.length() > 0) {
					text.append(" ");
				}
				text.append(tag.getName());
			}
		}
		// A null or empty tag list leaves the text empty, so the prompt is shown instead.
		if (text.length() == 0) {
			text.append("赶快添加标签吧!");
		}
		((TextView) findViewById(R.id.tag_view)).setText(text.toString());
	}

	/**
	 * id在idsRes中的位置对应namesRes中的名称，找不到时为空
	 */
	private String nameOf(int id, int idsRes, int namesRes) {
		// The id and name arrays are parallel: if idsRes held {1, 2, 3} and id were 2, the second
		// name would be returned. An id not in the list gives an empty string, and the names array
		// is only read on a match.
		int[] ids = getResources().getIntArray(idsRes);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return getResources().getStringArray(namesRes)[i];
			}
		}
		return "";
	}
}
