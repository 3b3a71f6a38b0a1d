/*
 * Edits the user's profile: fields are filled from the UserSession profile, changed through
 * dialogs and child screens, and posted together as one UserInfoPost request. A new avatar comes
 * from the gallery (request 6) or the camera (request 7), and only its Uri is kept until saving,
 * when it is shrunk, JPEG-compressed and Base64-encoded. birthDate, starId and zodiacId are never
 * assigned by this class; they are left to BirthdayDateSetListener, which is given this activity.
 * The job id comes back from JobListActivity (request 1). A successful save returns RESULT_OK, so
 * the calling screen reloads.
 */
package com.ixdera.share.activity.left;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.entity.UserBasicInfo;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.UserProfile;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑资料：头像(相册6/拍照7)、昵称、性别、生日(同时定星座和生肖)、职业(请求码1)、邮箱和QQ，
 * 保存时一并提交
 */
public class PersonInfoListActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	/** 拍照时相机写入的地址 */
	Uri photoUri;
	/** 选中的新头像，没换头像时为null */
	private Uri iconUri;
	TextView birthdayView;
	/**
	 * Null until a birthday is loaded or picked; while it is null, saveProfile sends no birthday,
	 * constellId or zodiacId, and the picker opens on 1990-01-01.
	 */
	Date birthDate;
	int starId;
	int zodiacId;
	/**
	 * Set only through showJob, so it holds the last id shown or returned, even one that is not in
	 * jobIds; it is sent as is on save and handed to JobListActivity.
	 */
	private int jobTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_list_layout);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("编辑资料");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.head_edit_layout).setOnClickListener(this);
		findViewById(R.id.edit_birth_layout).setOnClickListener(this);
		findViewById(R.id.edit_job_layout).setOnClickListener(this);
		birthdayView = (TextView) findViewById(R.id.birth_view);
		showProfile();
	}

	/**
	 * 用UserSession中的资料填好各栏
	 */
	private void showProfile() {
		UserProfile profile = UserSession.getInstance(context).getUserProfile();
		UserBasicInfo info = profile == null ? null : profile.getUserInfo();
		// Without a loaded profile every field stays blank, and birthDate and jobTypeId keep their
		// defaults (null and 0).
		if (info == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(info.getIconPath(),
				(ImageView) findViewById(R.id.head_icon), getDisplayOptions(R.drawable.user_default));
		((EditText) findViewById(R.id.nick_name_view)).setText(info.getNickName());
		((RadioButton) findViewById(R.id.radioMale)).setChecked(info.getSex() == 1);
		((RadioButton) findViewById(R.id.radioFemale)).setChecked(info.getSex() == 2);
		// An empty birthday skips the parse; if PhoneUtil returns null, the birthday is skipped
		// the same way.
		Date date = TextUtils.isEmpty(info.getBirthday()) ? null : PhoneUtil.parseDate(info.getBirthday());
		if (date != null) {
			// Filled as if the date had been picked, so star and zodiac follow the birthday.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Null is passed for the picker view. Calendar.MONTH is zero-based, like the month
			// argument the picker itself supplies.
			new BirthdayDateSetListener(this).onDateSet(null, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		showJob(info.getJobTypeId());
		((EditText) findViewById(R.id.email_view)).setText(info.getEmail());
		((EditText) findViewById(R.id.qq_view)).setText(info.getQq());
	}

	private void showJob(int jobId) {
		// The id is stored even when no name matches; in that case the job label keeps its
		// previous text.
		jobTypeId = jobId;
		int[] jobIds = getResources().getIntArray(R.array.jobIds);
		for (int i = 0; i < jobIds.length; i++) {
			if (jobIds[i] == jobId) {
				((TextView) findViewById(R.id.job_view)).setText(getResources().getStringArray(R.array.jobNames)[i]);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.head_edit_layout:
			new AlertDialog.Builder(context).setTitle("设置头像")
					.setItems(new String[] { "选择本地图片", "拍照" }, new AvatarPickerListener(this))
					.show();
			break;
		case R.id.edit_birth_layout:
			// The picker opens on the current birthday, or on 1990-01-01 when none is set.
			Calendar calendar = Calendar.getInstance();
			// Month 0 is January in Calendar.
			calendar.set(1990, 0, 1);
			if (birthDate != null) {
				calendar.setTime(birthDate);
			}
			new DatePickerDialog(context, new BirthdayDateSetListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.edit_job_layout:
			Intent intent = new Intent(context, JobListActivity.class);
			intent.putExtra("jobId", jobTypeId);
			// The picked id comes back in the jobId extra under request code 1 and goes through
			// showJob.
			startActivityForResult(intent, 1);
			break;
		case R.id.submit_view:
			saveProfile();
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
		switch (requestCode) {
		case 1:
			showJob(data.getIntExtra("jobId", 0));
			break;
		case 6:
			// The gallery result's data Uri becomes the new avatar; nothing is uploaded until
			// saveProfile.
			iconUri = data.getData();
			((ImageView) findViewById(R.id.head_icon)).setImageURI(iconUri);
			break;
		case 7:
			// The camera result is taken from photoUri, not from the returned Intent.
			iconUri = photoUri;
			((ImageView) findViewById(R.id.head_icon)).setImageURI(iconUri);
			break;

		default:
			break;
		}
	}

	private void saveProfile() {
		// Values mix Strings and ints, so the map is left raw.
		Map params = new HashMap();
		params.put("nickName", ((EditText) findViewById(R.id.nick_name_view)).getText().toString().trim());
		// 1 male, 2 female, 0 not chosen.
		int sex = 0;
		if (((RadioButton) findViewById(R.id.radioMale)).isChecked()) {
			sex = 1;
		} else if (((RadioButton) findViewById(R.id.radioFemale)).isChecked()) {
			sex = 2;
		}
		params.put("sex", sex);
		// Birthday, star and zodiac are sent together or not at all; for example, 5 January 1990
		// goes out as "1990-01-05". Locale.US keeps the digits ASCII whatever the device locale.
		if (birthDate != null) {
			params.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthDate));
			params.put("constellId", starId);
			params.put("zodiacId", zodiacId);
		}
		params.put("jobTypeId", jobTypeId);
		params.put("email", ((EditText) findViewById(R.id.email_view)).getText().toString().trim());
		params.put("qq", ((EditText) findViewById(R.id.qq_view)).getText().toString().trim());
		// If encoding fails, iconData is left out and the rest of the profile is still sent.
		if (iconUri != null) {
			String iconData = encodeIcon(iconUri);
			if (iconData != null) {
				params.put("iconData", iconData);
			}
		}
		EmptyResultHandler handler = new EmptyResultHandler(context, 0, this);
		// A failed save keeps the screen and what was typed.
		handler.setFinishOnError(false);
		handler.request("UserInfoPost", R.string.in_saving, params);
	}

	/**
	 * 头像缩成160x160的JPEG，Base64编码；读不出图片时为null
	 */
	private String encodeIcon(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null for data that is not an image.
			if (bitmap == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The full-size image is scaled to exactly 160x160 without keeping its aspect ratio,
			// so a 640x480 photo is squeezed to 160x160; JPEG quality is 80.
			Bitmap.createScaledBitmap(bitmap, 160, 160, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
			// NO_WRAP keeps the Base64 text on a single line, with no line breaks inside the
			// request value.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, "保存成功");
		// RESULT_OK makes PersonInfoActivity request the profile again.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, errorMessage);
	}
}
