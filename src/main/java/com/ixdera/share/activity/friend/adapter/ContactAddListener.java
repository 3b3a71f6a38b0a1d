/*
 * Handles the add button on a phone-contact row. It normalises the contact's number and shows a
 * toast for the session user's own number; for any other number it starts the friend-add-message
 * action with the number, the name and a flag.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.Contact;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;

class ContactAddListener implements View.OnClickListener {
	
	final ContactsAdapter adapter;
	
	private final Contact contact;
	
	ContactAddListener(ContactsAdapter cAdapter, Contact item) {
		adapter = cAdapter;
		contact = item;
	}
	
	@Override
	public void onClick(View v) {
		// Spaces are removed, so "138 0000 0000" becomes "13800000000" for both the self-check and
		// the extra.
		String mobile = contact.getNumber().trim().replace(" ", "");
		String name = contact.getName();
		if (mobile.trim().
				equals(UserSession.getInstance(adapter.context).getPhoneNumber())) {
			ToastUtils.showShortToast(adapter.context, "不可添加自己为好友");
			return;
		}
		Intent intent = new Intent("activity.vobao.friendaddmsgactivity");
		intent.putExtra("mobile", mobile);
		intent.putExtra("name", name);
		intent.putExtra("flag", 1);// 标志位，来自手机联系人
		adapter.context.startActivity(intent);
	}
}
