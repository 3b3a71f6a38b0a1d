// Stand-in for the sharing SDK's Platform (the SDK is served by no registry as a jar). The sign-in and
// sharing services are not rebuilt: share() counts the platform as authorized (as the real SDK
// authorizes before a first share) and completes at once by calling the listener's onComplete with
// this platform, ACTION_SHARE and an empty result map; authorize() completes the same way with
// ACTION_AUTHORIZING.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_AUTHORIZING = 1;

	public static final int ACTION_SHARE = 9;

	protected final Context context;

	protected PlatformActionListener listener;

	private final PlatformDb db;

	public Platform(Context context) {
		this.context = context;
		this.db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No sign-in client exists here, so the setting changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * True once the platform has an account, i.e. after a share or authorize through it, until
	 * removeAccount.
	 */
	public boolean isValid() {
		return db.isAuthorized();
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void share(ShareParams params) {
		ShareSDK.log(getName() + " share " + params.values);
		db.setAuthorized();
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public void authorize() {
		ShareSDK.log(getName() + " authorize");
		db.setAuthorized();
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/** Whether the client app with this package name is installed. */
	protected boolean isClientInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public String getText() {
			return (String) values.get("text");
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setComment(String comment) {
			values.put("comment", comment);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setAddress(String address) {
			values.put("address", address);
		}

		public String getAddress() {
			return (String) values.get("address");
		}
	}
}
