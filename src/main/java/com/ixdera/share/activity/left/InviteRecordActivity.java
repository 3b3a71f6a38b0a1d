/*
 * Invite record list. The parent handles paging and the list; this subclass supplies the layout,
 * title, the "FriendInvitedList" request name, its refresh listener, the row adapter and a
 * PagedNewUserHandler with request id 0.
 */
package com.ixdera.share.activity.left;

import android.widget.BaseAdapter;

import com.ixdera.api2.PagedNewUserHandler;
import com.ixdera.api3.BaseRequest;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 邀请记录：分页列出通过我的邀请注册的好友
 */
public class InviteRecordActivity extends RecordListActivity {

	public InviteRecordActivity() {
		super(R.layout.invite_record_layout, "邀请记录", "FriendInvitedList");
		refreshListener = new InviteRecordRefreshListener(this);
	}

	@Override
	BaseAdapter createAdapter(List items) {
		return new InviteRecordAdapter(context, items);
	}

	@Override
	BaseRequest createHandler() {
		return new PagedNewUserHandler(this, 0, this);
	}
}
