// Stand-in for the sharing SDK's WeChat Moments platform (the SDK is served by no registry as a jar).
// It shares as the stand-in WeChat friends platform does, valid when the WeChat client is installed.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
