/*
 * An about screen. It shows the app name joined to the installed version name, and it wires each
 * icon on the page to an action. One icon opens an installed app through its launch intent when
 * that package is present, and the other two icons open web pages with ACTION_VIEW. A text link
 * starts an activity by action string, and the phone entry is handled by
 * ConnectUsDialClickListener. onClick branches on the id of the view that was tapped.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

/**
 * @ClassName: ConnectUsActivity
 */
public class ConnectUsActivity extends BaseNormalActivity implements
		View.OnClickListener {
	private TextView versionView;
	private TextView treatyLinkView;
	private ImageView weixinView;
	private ImageView sinaView;
	private ImageView  tencentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect_us_layout);
		
		// context is set to this activity, and both onClick and isAppInstalled use it to reach the
		// package manager and to start activities.
		context = this;

		sinaView = (ImageView) findViewById(R.id.sina_view);
		weixinView = (ImageView) findViewById(R.id.weixin_view);
		tencentView = (ImageView) findViewById(R.id.tencent_view);
 

		ImageView backView = (ImageView) findViewById(R.id.title_bar_back_btn_id);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("关于我们");
		// 设置电话监听事件
		findViewById(R.id.services_phone_id).setOnClickListener(new ConnectUsDialClickListener(this));

		sinaView.setOnClickListener(this);
		tencentView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		backView.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.version_info_view);
		
		treatyLinkView = (TextView)findViewById(R.id.linkView);
		treatyLinkView.setOnClickListener(this);
		
		PackageManager manager;
		PackageInfo info = null;
		manager = this.getPackageManager();
		try {
			// Flags 0 ask only for basic package info, which is enough for versionName. If the
			// lookup throws, the version text stays as the layout set it.
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			
			String appName = context.getResources().getString(R.string.app_name);
			// Plain concatenation: an app name "A" with versionName "2.1" shows as "A2.1版".
			versionView.setText(appName+version+"版");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		case R.id.weixin_view:
			// The package is looked up first. When it is missing, the user gets a toast and no
			// launch is attempted.
			if(isAppInstalled("com.tencent.mm")){
		           PackageManager packageManager = context.getPackageManager();
		           Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
		           context.startActivity(intent);     
		        }else{
		            Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
		            
		        }
			break;
		case R.id.sina_view:
			Uri sinaUri = Uri.parse("http://weibo.com/u/1000000000");
			// ACTION_VIEW with an http URI is handed to whichever installed app handles web links.
			Intent sinaIntent = new Intent(Intent.ACTION_VIEW, sinaUri);
			startActivity(sinaIntent);
			break;
		case R.id.tencent_view:
			Uri tencentUri = Uri.parse("http://t.qq.com/example_account");
			Intent tencentIntent = new Intent(Intent.ACTION_VIEW, tencentUri);
			startActivity(tencentIntent);
			break;
		case R.id.linkView:
			// An implicit intent by custom action string, resolved through the intent filters
			// declared in the manifest.
			Intent treatyIntent = new Intent("activity.vobao.treatyactivity");
			startActivity(treatyIntent);
			break;
		}
	}
	/** 判断是否安装目标应用 
	    * 
	    * @param packageName 
	    *            目标应用安装后的包名 
	    * @return 是否已安装目标应用 
	    */  
	   public boolean isAppInstalled(String packageName) {  
	       PackageInfo packageInfo = null;  
	       try {  
	           // getPackageInfo throws NameNotFoundException for a package that is not installed,
	           // and the catch turns that into false.
	           packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);  
	       } catch (PackageManager.NameNotFoundException e) {  
	           packageInfo = null;  
	       }  
	       return packageInfo != null;  
	   }  
}
