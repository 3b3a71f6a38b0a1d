package com.ixdera.share.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api2.AppListHandler;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ApiError;
import com.ixdera.data.entity.AppItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.DownloadManager;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one app's details. The bottom button's text and action come from the app state code.
 * Download, install and sign-in broadcasts arrive through BigBangReceiver.
 */
public class AppDetailActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener,
        BigBangReceiver.BigBangCallback {
    private int appId;
    AppItem appInfo;
    private ProgressBar progressBar;
    private ImageView shareButton;
    private TextView scoreView;

    private BigBangReceiver receiver;
    int position;

    private int redirectFlag;
    private Intent intent;

    private int msgId;

    private int clickIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_detail_layout);

        intent = getIntent();
        // Read only in onCreate. onNewIntent keeps the first flag, so handleBack still follows the
        // first intent.
        this.redirectFlag = intent.getIntExtra("redirectFlag", 0);

        this.loadApp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that loadApp and requestDetail read the extras of the new intent.
        this.intent = intent;
        this.loadApp();
    }

    private void loadApp() {
        // A missing appId reads as 0 and closes the screen as not found.
        this.appId = this.intent.getIntExtra("appId", 0);
        if (this.appId != 0) {
            findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
            findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
            this.progressBar = ((ProgressBar) findViewById(R.id.app_progress));
            shareButton = (ImageView) findViewById(R.id.share_view);
            scoreView = (TextView) findViewById(R.id.score_view);
            position = intent.getIntExtra("position", 0);
            // Registered once, even when onNewIntent reloads. onDestroy unregisters it.
            if (receiver == null) {
                receiver = new BigBangReceiver(context, this);
                receiver.register();
            }
            requestDetail();
        } else {
            finishNotFound();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_right_btn_id:
            // Request id 25 routes the reply to the favorite toast in onSuccess.
            EmptyResultHandler favoriteRequest = new EmptyResultHandler(context, 25, this);
            Map params = new HashMap();
            params.put("favoriteId", this.appId);
            params.put("processType", 6);
            favoriteRequest.request("FavoritePost", R.string.in_sc, params);
            break;
        case R.id.title_bar_back_btn_id:
            this.handleBack();
            break;
        }
    }

    /**
     * 请求应用程序详情。
     */
    private void requestDetail() {
        // Request id 4 marks the detail request in onSuccess and onFailure.
        AppListHandler appRequest = new AppListHandler(context, 4, this);
        Map params = new HashMap();
        // Kept for handleBack, which sends it back when redirectFlag is 1.
        this.clickIndex = intent.getIntExtra("clickIndex", 0);
        msgId = intent.getIntExtra("msgId", 0);
        int sendType = intent.getIntExtra("sendType", 0);
        int msgStatus = intent.getIntExtra("msgStatus", 0);
        // Only for sendType 2 messages whose status is not 1.
        if (sendType == 2 && msgStatus != 1) {
            UserSession.getInstance(context).updateSysMsg(msgId, -1);
        }
        params.put("id", this.appId);
        params.put("msgId", msgId);
        appRequest.request("AppDetail", R.string.load_default, params);
    }

    @Override
    public void onSuccess(int requestId, ApiResult result) {
        // Replies can arrive after the activity is destroyed; views must not be touched then.
        if (this.isDestroyed)
            return;
        switch (requestId) {
        case 4:
            appInfo = ((AppItem) result.getData());
            if (appInfo != null) {
                findViewById(R.id.app_detail_layout).setVisibility(View.VISIBLE);
                ImageView appIcon = ((ImageView) findViewById(R.id.app_icon));
                TextView appName = ((TextView) findViewById(R.id.app_name_view));
                TextView appAuthor = ((TextView) findViewById(R.id.app_author_view));
                TextView appDownCount = ((TextView) findViewById(R.id.down_count_view));
                TextView appVersion = ((TextView) findViewById(R.id.app_version));
                TextView appSize = ((TextView) findViewById(R.id.app_size));
                TextView appTime = ((TextView) findViewById(R.id.app_time));
                TextView appPresentView = ((TextView) findViewById(R.id.app_present));

                ImageLoader.getInstance().displayImage(this.appInfo.getIconUrl(), appIcon,
                        this.getDisplayOptions(R.drawable.icon_default));
                appName.setText(this.appInfo.getName());
                // 政企
                int s = this.appInfo.getGovFlag();
                if (s == 1) {
                    ((ImageView) this.findViewById(R.id.gov_icon)).setBackgroundResource(R.drawable.gov);
                }
                appAuthor.setText(this.appInfo.getAuthor());
                appDownCount.setText(PhoneUtil.formatCount(Integer.valueOf(this.appInfo.getDownloadCount())));
                this.scoreView.setText("安装激活得" + this.appInfo.getScore());
                appVersion.setText(this.appInfo.getVersion());
                appSize.setText(PhoneUtil.formatSize(this.appInfo.getSize()) + "M");
                appTime.setText(this.appInfo.getUpdateTime());
                appPresentView.setText(Html.fromHtml(this.appInfo.getDescription()));

                String cutUrl = this.appInfo.getScreenshots();
                ((HorizontalScrollView) findViewById(R.id.app_cut_scroll_view)).setPadding(20, 10, 20, 10);

                if (!TextUtils.isEmpty(cutUrl)) {
                    LinearLayout slideContentLayout = (LinearLayout) findViewById(R.id.pic_slide_layout);
                    // Clears the thumbnails from an earlier load, since onNewIntent reuses this
                    // layout.
                    slideContentLayout.removeAllViews();

                    // The screenshot list is comma-separated. Each URL needs a '.', because
                    // "-thumbnail" goes before the last one: "shot1.png" becomes
                    // "shot1-thumbnail.png".
                    String[] urls = cutUrl.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        String url = urls[i];
                        int indexOfdot = url.lastIndexOf(".");
                        String urlPrefix = url.substring(0, indexOfdot);
                        String urlExt = url.substring(indexOfdot);

                        View thumbnailView = this.createThumbnail(urlPrefix + "-thumbnail" + urlExt, i, i == urls.length - 1);
                        slideContentLayout.addView(thumbnailView);
                    }
                } else {
                    findViewById(R.id.app_cut_scroll_view).setVisibility(View.GONE);
                }

                this.refreshButtonState();
            } else
                finishNotFound();
            break;
        case 25:
            ToastUtils.showShortToast(context, "收藏成功!");
        }
    }

    @Override
    public void onFailure(int arg0, int arg1, String msg) {
        if (this.isDestroyed)
            return;
        ToastUtils.showShortToast(context, msg);
        // Only a failed detail request closes the screen. A failed favorite request only shows the
        // toast.
        if (arg0 == 4)
            finish();
    }

    /**
     * 创建应用截图。
     */
    private View createThumbnail(String url, int position, boolean isLast) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fits three thumbnails across, with 80 px kept for padding and margins. On a 1080 x 1920
        // screen each is 333 x 606 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtils.getScreenWidth(context) - 80) / 3,
                (DisplayUtils.getScreenHeight(context) - 100) / 3, 1);
        // The last thumbnail gets no right margin.
        if (!isLast)
            params.setMargins(0, 0, 20, 0);
        imageView.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(url, imageView,
                this.getDisplayOptions(R.drawable.app_cut_default));
        imageView.setOnClickListener(new PicClickListener(this, position));
        return imageView;
    }

    private void finishNotFound() {
        if (this.isDestroyed)
            return;
        ToastUtils.showShortToast(context, "抱歉~应用不存在");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
        this.appInfo = null;
        this.progressBar = null;
        this.shareButton = null;
        this.scoreView = null;
        this.intent = null;
    }

    final void setButtonText(String text) {
        TextView buttonText = (TextView) findViewById(R.id.app_down_txt);
        buttonText.setText(text);
    }

    /**
     * 刷新按钮文本。
     */
    private void refreshButtonState() {
        // State codes as used here: 1 download, 2 install, 3 activate, 5 waiting to sign in, 6
        // sign in, 7 run, 8 waiting, 9 downloading.
        int state = this.appInfo.getState(); // 应用状态

        // States 5 and 6 are stored as 7, so they fall into the run handling below.
        if (state == 5 || state == 6) { // 修改当前的状态值，跳过签到的步骤
            this.appInfo.setState(7);
            state = 7;
        }
        // 如果应用状态是打开了，就清除激活信息
        if (state == 7) {
            scoreView.setText("已激活");
            scoreView.setCompoundDrawables(null, null, null, null);
        }
        // 如果文件存在，就安装，不存在重新下载。
        if ((state == 3 || state == 7) && !DensityUtil.isAppInstalled(context, this.appInfo.getPackageName())) {
            this.appInfo.setPreviousState(state);

            File lAppFile = this.getApkFile(this.appInfo.getName());
            // 如果文件存在，并且验证没有问题，就直接安装，如果存在，但是下载不完整就继续下载
            if (lAppFile != null && lAppFile.exists() && lAppFile.length() == this.appInfo.getSize()) {
                this.appInfo.setState(2);
            } else {
                this.appInfo.setState(1);
            }
        }

        this.setShareButton();

        switch (this.appInfo.getState()) {
        case 1:
            this.setDownloadButton();
            break;
        case 2:
            this.setButtonText("安装");
            progressBar.setOnClickListener(new DefaultApkDownloadClickListener(this));
            break;
        case 3:
            this.setSignButton("激活", 1);
            break;
        case 5:
            this.scoreView.setText(this.appInfo.getSignInTip() + "可得" + this.appInfo.getScore());
            this.setButtonText("待签到");
            progressBar.setOnClickListener(new SignInTipClickListener(this));
            break;
        case 6:
            this.scoreView.setText(this.appInfo.getSignInTip() + "可得" + this.appInfo.getScore());
            this.setSignButton("签到", 2);
            break;
        case 7:
            this.setButtonText("运行");
            progressBar.setOnClickListener(new LaunchAppClickListener(this));
            break;
        case 8:
            this.setButtonText("等待");
            progressBar.setOnClickListener(null);
        }
    }

    private void setDownloadButton() {
        File lAppFile = this.getApkFile(this.appInfo.getName());
        // 如果文件存在，但是下载不完整就继续下载
        if (lAppFile != null && lAppFile.exists() && lAppFile.length() < this.appInfo.getSize()) {
            this.progressBar.setOnClickListener(new AppKeyClickListener(this));
            this.setButtonText("继续下载");
        } else {
            this.progressBar.setOnClickListener(new AppKeyClickListener(this));
            this.setButtonText("立即下载");
        }
    }

    /**
     * 显示分享按钮。
     */
    private void setShareButton() {
        shareButton.setBackgroundResource(R.drawable.app_share_btn_anim);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    private void setStopButton() {
        shareButton.setBackgroundResource(R.drawable.app_stop_btn_anim);
        shareButton.setOnClickListener(new StopDownloadClickListener(this));
    }

    private void setSignButton(String title, int start) {
        this.setButtonText(title);
        this.progressBar.setOnClickListener(new OpenAppClickListener(this, title, start));
    }

    @Override
    public void onResult(int type, String id, int progress, int status) {
        // Broadcasts that arrive before the detail has loaded are ignored.
        if (appInfo == null) {
            return;
        }
        // 判断安装状态。
        if (type == 5) {
            this.onInstallFinished(id);
        } else {
            if (!appInfo.getDownloadKey().equals(id))
                return;
            switch (type) {
            case 1:
                // 更新应用程序下载状态
                appInfo.setState(9);
                this.setProgressButton(status, id); // the fourth value carries the percent
                setStopButton();
                break;
            case 2:
                // 更新应用程序下载数量
                ((TextView) (this.findViewById(R.id.down_count_view))).setText(PhoneUtil
                        .formatCount(Integer.valueOf(appInfo.getDownloadCount())));
                // 检查是否已经安装。
                if (DensityUtil.isAppInstalled(context, this.appInfo.getPackageName())) {
                    // 修改状态
                    int oldState = appInfo.getPreviousState();
                    // After a fresh download (previous state 0, 1 or 2) the app goes to activate.
                    // Otherwise the state saved in refreshButtonState, such as 3 or 7, comes back.
                    if (oldState == 0 || oldState == 1 || oldState == 2) {
                        appInfo.setState(3);
                    } else {
                        appInfo.setState(appInfo.getPreviousState());
                    }
                    this.refreshButtonState();
                } else {
                    appInfo.setState(2);
                    this.setInstallButton(appInfo.getName());
                    setShareButton();
                }
                break;
            case 3:
                // 更新应用程序下载状态
                ToastUtils.showShortToast(context, "\"" + appInfo.getName() + "\"下载失败");
                appInfo.setState(1);
                this.setDownloadingButton(id, progress);
                setShareButton();
                break;
            case 4:
                appInfo.setState(8);
                this.startDownload(id, progress);
                break;
            case 6:
                // 更新应用程序下载状态
                appInfo.setState(1);
                this.setResumeButton(id, progress);
                this.setShareButton();
            }
        }
    }

    @Override
    public void onSignInResult(int type, String id, ApiError err, String name) {
        if (appInfo == null) {
            return;
        }
        // err must not be null. Only status 3 on a type 7 event for this app's key counts as
        // success.
        if (err.getStatus() == 3 && (type == 7) && appInfo.getDownloadKey().equals(id)) {
            this.appInfo.setState(7);

            ToastUtils.showShortToast(context, "恭喜~" + name + "成功！");

            this.refreshButtonState();
        }
    }

    private void setProgressButton(int progress, String id) {
        this.setButtonText(progress + "%");
        this.progressBar.setProgress(progress);
        this.progressBar.setOnClickListener(new StopDownloadByKeyClickListener(this, id));
    }

    private void setInstallButton(String name) {
        this.setButtonText("安装");
        this.progressBar.setOnClickListener(new ApkDownloadClickListener(this, name));
    }

    private void setDownloadingButton(String keyName, int status) {
        this.setButtonText("下载");
        this.progressBar.setOnClickListener(new AppReceiverClickListener(this, keyName, status));
    }

    private File getApkFile(String name) {
        File dir = new File(StorageUtils2.getStoragePath(context) + "LLFB/apk/");
        File file = new File(dir, name + ".apk");
        try {
            // Returns null when the app name would resolve outside the apk directory, for example
            // a name containing "../". Callers treat null as no file.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private void startDownload(String keyName, int status) {
        File lAppFile = this.getApkFile(appInfo.getName());
        if (lAppFile == null) {
            ToastUtils.showShortToast(context, "\"" + appInfo.getName() + "\"下载失败");
            appInfo.setState(1);
            this.setDownloadingButton(keyName, status);
            return;
        }
        // A file at or above the expected size is deleted before downloading again. A shorter file
        // is left in place.
        if (lAppFile.exists() && lAppFile.length() >= appInfo.getSize())
            lAppFile.delete();
        Logger.logError("log", "url:" + appInfo.getDownloadUrl());
        // The task is named after the app name and keyed by the app id as a string.
        ApkDownloadTask taks = new ApkDownloadTask(context, this.appInfo.getName() + ".apk",
                this.appInfo.getDownloadUrl(), status, this.appInfo.getId() + "");
        DownloadManager.getInstance(context).addTask(taks);
        this.setButtonText("等待");
        progressBar.setOnClickListener(null);
    }

    private void setResumeButton(String keyName, int status) {
        this.setButtonText("继续下载");
        this.progressBar.setProgress(0);

        progressBar.setOnClickListener(new AppReceiverRetryClickListener(this, keyName, status));
    }

    private void onInstallFinished(String intentFilter) {
        // The id carries the package name after the first ':'. With no ':', indexOf gives -1 and
        // the whole string is used.
        String packageName = intentFilter.substring(intentFilter.indexOf(":") + 1);
        if (appInfo.getPackageName().equals(packageName)) {
            int oldState = appInfo.getPreviousState();
            if (oldState == 0 || oldState == 1 || oldState == 2) {
                appInfo.setState(3);
            } else {
                appInfo.setState(appInfo.getPreviousState());
            }
            this.refreshButtonState();
        }
    }

    private void handleBack() {
        // Flag 2 opens the tab screen. Flag 1 broadcasts a refresh carrying clickIndex. Any other
        // value just closes this screen.
        if (this.redirectFlag == 2) {
            startActivity(new Intent("activity.vobao.tab"));
            finish();
        } else if (this.redirectFlag == 1) {
            Intent intent = new Intent();
            intent.putExtra("clickIndex", clickIndex);
            intent.putExtra("isRefresh", true);
            intent.putExtra("redirectType", 6);
            MsgReceiver.sendRefresh(context, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack, so redirectFlag decides where it lands. Every key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBack();
        }
        return false;
    }
}
