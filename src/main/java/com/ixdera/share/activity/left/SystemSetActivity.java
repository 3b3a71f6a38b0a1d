/*
 * Settings screen: six checkbox switches stored as booleans in LocalPreference, a clear-cache
 * confirmation, an update check and logout. SWITCH_IDS and SWITCH_KEYS are parallel arrays, so
 * showSwitches and onCheckedChanged find a switch's key by its index. Clearing the cache goes
 * through UserSession and then redraws the switches. Logout asks through ExitDialog and, once
 * confirmed, clears the stored account and the session before opening the login screen.
 */
package com.ixdera.share.activity.left;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdera.common.LocalPreference;
import com.ixdera.common.LocalPreference.LocalKey;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.share.view.UpgradeDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.ConfigLoader;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

/**
 * 设置：提醒开关(都默认打开)、清除缓存、检查更新和退出登录
 */
public class SystemSetActivity extends BaseNormalActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, UpgradeDialog.OnUpgradeListener,
		ExitDialog.OnExitClickListener {
	/** 各开关及其保存的键，位置一一对应 */
	private static final int[] SWITCH_IDS = { R.id.voice_system, R.id.shark_system,
			R.id.push_system, R.id.flow_kq_system, R.id.flow_bz_system, R.id.version_system };
	/**
	 * Must keep the same length and order as SWITCH_IDS; each key's name() is its preference name,
	 * so index 1 pairs shark_system with IS_SHAKE.
	 */
	private static final LocalKey[] SWITCH_KEYS = { LocalKey.IS_SOUND, LocalKey.IS_SHAKE,
			LocalKey.IS_REC_NOTIFY, LocalKey.IS_OPEN_FLOW_NOTIFY, LocalKey.IS_NOTIFY_WHEN_FLOW_LESS,
			LocalKey.IS_AUTO_CHECK_VERSION };

	/**
	 * Made anew on each clear-cache tap. Its confirm and cancel buttons share this activity's
	 * onClick, so they are handled by id like the screen's own views.
	 */
	private Dialog cleanDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("设置");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.clear_hc_layout).setOnClickListener(this);
		findViewById(R.id.version_layout).setOnClickListener(this);
		findViewById(R.id.exit_app_view).setOnClickListener(this);
		showSwitches();
	}

	/**
	 * 开关显示保存的值，没保存过的为打开
	 */
	private void showSwitches() {
		LocalPreference preference = new LocalPreference(context);
		for (int i = 0; i < SWITCH_IDS.length; i++) {
			CheckBox box = (CheckBox) findViewById(SWITCH_IDS[i]);
			// The listener is taken off while the saved value is shown, so nothing is written back.
			box.setOnCheckedChangeListener(null);
			// A key that was never saved reads as true, so every switch starts on.
			box.setChecked(preference.getBoolean(SWITCH_KEYS[i].name(), true));
			box.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Linear search by view id; a view that is not in SWITCH_IDS is ignored.
		for (int i = 0; i < SWITCH_IDS.length; i++) {
			if (SWITCH_IDS[i] == buttonView.getId()) {
				new LocalPreference(context).saveBoolean(SWITCH_KEYS[i].name(), isChecked);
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
		case R.id.clear_hc_layout:
			cleanDialog = new Dialog(context);
			cleanDialog.setContentView(R.layout.clean_layout);
			cleanDialog.findViewById(R.id.sure_view).setOnClickListener(this);
			cleanDialog.findViewById(R.id.cancle_view).setOnClickListener(this);
			cleanDialog.show();
			break;
		// Reachable only after clear_hc_layout has shown cleanDialog, because these ids belong to
		// the dialog's layout.
		case R.id.sure_view:
			cleanDialog.dismiss();
			UserSession.getInstance(context).clearCache();
			// The switches are stored in the cleared preferences, so they show their defaults now.
			showSwitches();
			ToastUtils.showShortToast(context, "缓存已清除");
			break;
		case R.id.cancle_view:
			cleanDialog.dismiss();
			break;
		case R.id.version_layout:
			// The check reports back through onUpgradeFinished.
			ConfigLoader.getInstance(context).checkUpdate(R.string.in_checking, this, false, true);
			break;
		case R.id.exit_app_view:
			// Type 0 comes back in onSureClick and onCancelClick; this screen has only this one
			// dialog, so both ignore it.
			ExitDialog logoutDialog = new ExitDialog(context, this, "确定退出当前账号吗？", 0);
			logoutDialog.setSureText("确定");
			logoutDialog.setCancelText("取消");
			logoutDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onUpgradeFinished(int result) {
		// 2 is reported as already up to date and 3 as update failed; other results show nothing.
		switch (result) {
		case 2:
			ToastUtils.showShortToast(context, "已经是最新版本");
			break;
		case 3:
			ToastUtils.showShortToast(context, "版本更新失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSureClick(int type) {
		// The stored account and caches go first, so the next start opens login; then the session
		// is dropped, its screens closed, and login opens.
		UserSession session = UserSession.getInstance(context);
		session.removeAccounts();
		session.clearCache();
		session.logout();
		// Opened by action string rather than by class, so whichever activity declares
		// activity.vobao.login handles it.
		startActivity(new Intent("activity.vobao.login"));
	}

	@Override
	public void onCancelClick(int type) {
	}
}
