/*
 * Drives ContactListActivity under Robolectric with a contacts provider registered in the test,
 * checking sorting, number cleanup, who may be added, search and the alphabet bar. The cursor's
 * getCount blocks on the drawn latch, so openContacts lets the screen draw for a few frames, then
 * releases the latch and waits for the list adapter. Before each test the session stores the
 * number prefixes the screen uses to clean and judge numbers.
 */
package com.ixdera.share.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.common.InfoPreference;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Choosing contacts: the phone's contacts come from a contacts provider registered here. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	/** The phone's contacts as the system provider keeps them: sort_key is the name's pinyin. */
	static final Object[][] PHONES = {
			{ 1, "张三", "+86 130 1234 5678", "ZHANG 张 SAN 三", 11, 0 },
			{ 2, "Alice", "155 0000 1111", "Alice", 12, 0 },
			{ 3, "李四", "17951 15098765432", "LI 李 SI 四", 13, 0 },
			{ 4, "10086", "10086", "10086", 14, 0 },
			{ 5, "王五", "13111112222", "WANG 王 WU 五", 15, 0 } };

	/** Reading the rows ends only once the screen is drawn, as it takes a while on a phone. */
	static CountDownLatch drawn;

	/** A contacts provider with its own entries, answering queries with their order and columns. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Each query builds a fresh in-memory table from PHONES, so SQLite applies the
			// screen's own projection, selection and sort order.
			SQLiteDatabase db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE phones (_id INTEGER, display_name TEXT, data1 TEXT, sort_key TEXT,"
					+ " contact_id INTEGER, photo_id INTEGER)");
			for (Object[] row : PHONES) {
				ContentValues values = new ContentValues();
				values.put("_id", (Integer) row[0]);
				values.put("display_name", (String) row[1]);
				values.put("data1", (String) row[2]);
				values.put("sort_key", (String) row[3]);
				values.put("contact_id", (Integer) row[4]);
				values.put("photo_id", (Integer) row[5]);
				db.insert("phones", null, values);
			}
			return new CursorWrapper(db.query("phones", projection, selection, args, null, null, sortOrder)) {
				// getCount waits for drawn for up to 10 seconds, and await then returns false
				// without throwing, so a read on the main thread would stall setup until the
				// timeout and the drawing would come after it.
				@Override
				public int getCount() {
					try {
						drawn.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					return super.getCount();
				}
			};
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void session() {
		Screens.startServer();
		Screens.storeSession();
		// The number ranges the login stores from its answer.
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.putString(InfoPreference.InfoKey.UNIC_PREFIX.name(), "130,131,132,155,156,185,186");
		session.putString(InfoPreference.InfoKey.IP_PREFIX.name(), "17951,12593,17911,10193");
		// A latch cannot be reset, so each test gets a new one.
		drawn = new CountDownLatch(1);
		// Registering under ContactsContract.AUTHORITY makes the screen's contact queries reach
		// this provider.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
	}

	@After
	public void reset() {
		Screens.reset();
	}

	private static ContactListActivity openContacts() {
		final ContactListActivity screen = Robolectric.buildActivity(ContactListActivity.class,
				new Intent("activity.vobao.choosecontactactivity")).setup().get();
		// Five 20 ms frames of main-looper time let the screen lay out and draw before the read is
		// allowed to finish.
		for (int frame = 0; frame < 5; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		drawn.countDown();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list(screen).getAdapter() != null;
			}
		});
		return screen;
	}

	private static ListView list(ContactListActivity screen) {
		return (ListView) screen.findViewById(R.id.acbuwa_list);
	}

	/**
	 * Every row is built with getView, not just those on screen; a hidden view is recorded as -.
	 */
	private static List<String> rows(ContactListActivity screen, int id) {
		ListView list = list(screen);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView view = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
		}
		return texts;
	}

	@Test
	public void contactsShowSortedAndOneIsAddedAsFriend() {
		ContactListActivity screen = openContacts();
		// Rows sort by sort_key initial, with the digit-led 10086 first under #; numbers lose the
		// +86 country code, the spaces and the 17951 prefix listed in IP_PREFIX.
		assertEquals("[10086, Alice, 李四, 王五, 张三]", rows(screen, R.id.name).toString());
		assertEquals("[10086, 15500001111, 15098765432, 13111112222, 13012345678]",
				rows(screen, R.id.number).toString());
		assertEquals("[#, A, L, W, Z]", rows(screen, R.id.alpha).toString());
		// The pinyin is the sort key's Latin words, lower-cased and joined: ZHANG SAN gives
		// zhangsan.
		assertEquals("zhangsan", ((com.ixdera.api2.model.Contact) screen.contacts.get(4)).getPinyin());
		ListView list = list(screen);
		// Row 4 is 张三, and the Intent carries the cleaned number.
		list.getAdapter().getView(4, null, list).findViewById(R.id.addView).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.friendaddmsgactivity", next.getAction());
		assertEquals("13012345678", next.getStringExtra("mobile"));
		assertEquals("张三", next.getStringExtra("name"));
		assertEquals(1, next.getIntExtra("flag", 0));
	}

	@Test
	public void onlyUnicomNumbersCanBeAddedAndNotOnesOwn() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setMobile("13111112222");
		ContactListActivity screen = openContacts();
		// 添加 shows only where the first three digits are in UNIC_PREFIX, here 155, 131 and 130, so
		// 10086 and 150 get none. The own number still shows it, but the click is refused with a
		// toast.
		assertEquals("[-, 添加, -, 添加, 添加]", rows(screen, R.id.addView).toString());
		ListView list = list(screen);
		list.getAdapter().getView(3, null, list).findViewById(R.id.addView).performClick();
		assertEquals("不可添加自己为好友", Screens.nextToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void searchFiltersByNameOrSortKey() {
		ContactListActivity screen = openContacts();
		screen.searchView.setText("张");
		// Both the name and the sort key filter: 张 matches a name, WANG matches a sort key.
		assertEquals("[张三]", rows(screen, R.id.name).toString());
		screen.searchView.setText("WANG");
		assertEquals("[王五]", rows(screen, R.id.name).toString());
		// Nothing found keeps the last list.
		screen.searchView.setText("xyz");
		assertEquals("[王五]", rows(screen, R.id.name).toString());
		// Clearing the search brings all five rows back.
		screen.findViewById(R.id.edit_del_view).performClick();
		assertEquals(5, list(screen).getAdapter().getCount());
	}

	@Test
	public void alphabetBarJumpsToTheLetter() {
		ContactListActivity screen = openContacts();
		QuickAlphabeticBar bar = (QuickAlphabeticBar) screen.findViewById(R.id.fast_scroller);
		assertTrue(bar.getHeight() > 0);
		// The bar holds # and A..Z in equal slots: W is the 24th.
		float y = bar.getHeight() * 23.5f / 27;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		TextView hint = (TextView) screen.findViewById(R.id.fast_position_view);
		assertEquals("W", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The jump lands within 20 ms; W's first row, 王五, is position 3.
		assertEquals(3, list(screen).getFirstVisiblePosition());
	}
}
