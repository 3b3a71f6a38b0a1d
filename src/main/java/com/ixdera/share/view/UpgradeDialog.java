/*
 * Offers a version upgrade. It lists the update notes, starts and pauses the APK download, and
 * switches the upgrade button to install once the download finishes. Click behaviour lives in
 * small listener classes that hold this dialog and read its package-private fields. The
 * constructor registers a BigBangReceiver whose onResult callbacks drive the progress views. The
 * dismiss listener removes the download task, reports back or restarts the app, unregisters the
 * receiver and clears the references.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api2.model.ApiError;
import com.ixdera.api2.model.AppVersion;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

public class UpgradeDialog extends AlertDialog implements BigBangReceiver.BigBangCallback {
	Context context;
	Button upgradeButton;
	LinearLayout upgradeLayout;
	ProgressBar progressBar;
	TextView processText;
	AppVersion upgradeInfo;
	OnUpgradeListener listener;
	ImageView cancelButton;
	ImageView pauseButton;
	BigBangReceiver receiver;
	/**
	 * Built from the app_name string and the current version name; InstallClickListener uses the
	 * same name.
	 */
	String apkName;

	DialogInterface.OnDismissListener dismissListener = new UpgradeDismissListener(this);
	View.OnClickListener startListener = new StartDownloadClickListener(this);
	View.OnClickListener pauseListener = new PauseClickListener(this);
	View.OnClickListener closeListener = new CloseClickListener(this);

	View.OnClickListener installListener = new InstallClickListener(this);

	public UpgradeDialog(Context context, AppVersion upgradeInfo,
			OnUpgradeListener listener) {
		super(context);
		this.context = context;
		this.upgradeInfo = upgradeInfo;
		this.listener = listener;
		apkName = context.getResources().getString(R.string.app_name) + "_"
				+ DensityUtil.getVersionName(context) + ".apk";
		receiver = new BigBangReceiver(context, this);
		// Registered at construction but unregistered only by UpgradeDismissListener, which show()
		// attaches.
		receiver.register();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_layout);
		// Must follow setContentView, because it looks up content_layout.
		showUpdateContent(upgradeInfo.getUpdateContent());
		findViewById(R.id.close_btn).setOnClickListener(closeListener);
		upgradeButton = (Button) findViewById(R.id.upgrade_btn);
		upgradeLayout = (LinearLayout) findViewById(R.id.upgrade_layout);
		progressBar = (ProgressBar) findViewById(R.id.upgrade_progress_view);
		processText = (TextView) findViewById(R.id.process_txt);
		cancelButton = (ImageView) findViewById(R.id.upgrade_cancel_btn);
		pauseButton = (ImageView) findViewById(R.id.upgrade_pause_btn);
		upgradeButton.setOnClickListener(startListener);

		cancelButton.setOnClickListener(closeListener);
		// The pause listener is wired before any download starts.
		pauseButton.setOnClickListener(pauseListener);

		TextView titleView = (TextView) findViewById(R.id.upgrade_title);
		titleView.setText("版本更新(" + upgradeInfo.getVersion() + ")");
	}

	@Override
	public void show() {
		super.show();
		// Back and outside touches cannot dismiss the dialog; only the close and cancel controls
		// can.
		setCancelable(false);
		// Re-attached on every show.
		setOnDismissListener(dismissListener);
	}

	private void showUpdateContent(String updateContent) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.content_layout);
		layout.removeAllViews();
		// "A##B" gives two rows; text with no "##" gives one row.
		String[] content = updateContent.split("##");
		for (int i = 0; i < content.length; i++) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.upgrate_content_item_layout,
					null);
			TextView textView = (TextView) view.findViewById(R.id.content_view);
			textView.setText(content[i]);
			layout.addView(view);
		}
	}

	@Override
	public void onResult(int type, String message, int stat, int progress) {
		// 1: downloading, 2: download finished, 3: download failed
		switch (type) {
		case 1:
			Logger.logError("log", "progress:" + progress);
			processText.setText(progress + "%");
			// The progress value is used directly as a percent.
			progressBar.setProgress(progress);
			break;
		case 2:
			upgradeLayout.setVisibility(View.GONE);
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setText("安装");
			// From here on, the same button starts the install instead of a download.
			upgradeButton.setOnClickListener(installListener);
			break;
		case 3:
			ToastUtils.showShortToast(context, "更新失败");
			// Only clears the text; the progress row stays visible.
			processText.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSignInResult(int type, String message, ApiError error,
			String versionInfo) {

	}

	public static interface OnUpgradeListener {
		/**
		 * UpgradeDismissListener passes 1 when the upgrade is not forced.
		 */
		void onUpgradeFinished(int stat);
	}

}
