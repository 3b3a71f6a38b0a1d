/*
 * Turns a tap on a share tile into a share call. It sets up the ShareManager singleton for the
 * current object. Title, content, url and image path each come from the dialog's intent fields, or
 * from the tapped ShareType when the field is empty. It then switches on the type code to the
 * matching ShareManager method, and results come back to ShareDialogActivity through its
 * ShareListener methods.
 */
package com.ixdera.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.LabelShareInfo;
import com.ixdera.api2.model.ShareType;
import com.ixdera.share.reciver.FriendActReceiver;
import com.ixdera.share.sharesdk.ShareManager;
import com.ixdera.util.Logger;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialogActivity owner;

	ShareItemClickListener(ShareDialogActivity shareDialogActivity) {
		owner = shareDialogActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes owner.shareWays, the same list the adapter draws, so the two must stay
		// in the same order.
		ShareType item = (ShareType) owner.shareWays.get(position);
		ShareManager manager = ShareManager.getInstance(owner.context, owner);
		manager.setObjId(owner.objId);
		manager.setObjName(owner.objName);
		manager.setSourceCode(owner.sourceCode);
		manager.setShareConfigId(item.getConfigId());
		String content = owner.shareContent;
		if (TextUtils.isEmpty(content)) {
			content = item.getContent();
		}
		String title = owner.shareTitle;
		if (TextUtils.isEmpty(title)) {
			title = item.getTitle();
		}
		String url = owner.shareUrl;
		if (TextUtils.isEmpty(url)) {
			url = item.getUrl();
		}
		String imgPath = owner.shareImgPath;
		if (TextUtils.isEmpty(imgPath)) {
			imgPath = item.getImgPath();
		}
		int type = item.getType();
		Logger.logDebug("log", "title:" + title);
		Logger.logDebug("log", "content:" + content);
		Logger.logDebug("log", "url:" + url);
		Logger.logDebug("log", "imgPath:" + imgPath);
		// Content is rebuilt only after logging, so the log shows the text before it was rebuilt;
		// the Weixin, QQ and Renren calls also receive the url on its own.
		content = PhoneUtil.buildShareContent(content, url, owner.objName,
				owner.context);
		// Codes 4 and 5 both go to shareToWeixin, and 9 and 10 both go to shareToQQ, told apart
		// only by the code passed as the first argument.
		switch (item.getType()) {
		case 1:
			manager.shareToSinaWeibo(1, content, imgPath, type);
			break;
		case 3:
			manager.shareBySms(3, content, type);
			break;
		case 4:
			manager.shareToWeixin(4, title, content, imgPath, url, type);
			break;
		case 5:
			manager.shareToWeixin(5, title, content, imgPath, url, type);
			break;
		case 6:
			manager.shareToRenren(6, title, url, content, imgPath, type);
			break;
		case 9:
			manager.shareToQQ(9, title, url, content, imgPath, type);
			break;
		case 10:
			manager.shareToQQ(10, title, url, content, imgPath, type);
			break;
		case 20:
			// Registered at most once per dialog, so repeated taps don't stack receivers; its
			// callback later closes the dialog.
			if (owner.friendReceiver == null) {
				owner.friendReceiver = new FriendActReceiver(owner.context,
						owner);
				owner.friendReceiver.register();
			}
			Intent intent = new Intent("activity.vobao.labelshareactivity");
			Bundle b = new Bundle();
			LabelShareInfo vo = new LabelShareInfo();
			vo.setDiscountPrice(owner.getIntent().getIntExtra("discountPrice", 0));
			vo.setGoodsTip(owner.getIntent().getStringExtra("goodsTip"));
			vo.setPrice(owner.getIntent().getIntExtra("price", 0));
			vo.setScore(owner.getIntent().getIntExtra("score", 0));
			String shareIcon = owner.getIntent().getStringExtra("shareIcon");
			// The shareIcon extra wins; otherwise the resolved imgPath is used, which is the
			// server's image when no imgPath extra was sent.
			vo.setShareIcon(TextUtils.isEmpty(shareIcon) ? imgPath : shareIcon);
			vo.setObjId(owner.objId);
			vo.setObjName(owner.objName);
			vo.setSourceCode(owner.sourceCode);
			vo.setFriendSource(owner.getIntent().getIntExtra("friendSource", 0));
			vo.setUrl(url);
			b.putSerializable("labelShareVo", vo);
			intent.putExtras(b);
			owner.startActivity(intent);
			break;
		default:
			// Any unhandled code, including 2, shows a toast and leaves the dialog open.
			ToastUtils.showShortToast(owner.context,
					"\u62B1\u6B49\uFF0C\u8BF7\u6362\u4E2A\u65B9\u5F0F\u5206\u4EAB\u5427");
			break;
		}
	}

}
