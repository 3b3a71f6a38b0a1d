/*
 * Tests the profile screen and the screens it starts: the profile editor, the job list and the tag
 * editor. Each screen the profile starts for a result is read from its IntentForResult, opened as
 * its own activity, and handed its result back by receiveResult. Saves are checked through the
 * last UserInfoPost or TagBindPost StubServer recorded. Between them, the tests cover birthday,
 * star and zodiac values, the job choice, the head picture from the gallery or the camera, and tag
 * changes.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixdera.Screens;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

public class PersonInfoActivityTest extends LeftScreens {

	/** The profile screen as the "my" page opens it, once the server's profile is shown. */
	private PersonInfoActivity openProfile() {
		final PersonInfoActivity info = open(PersonInfoActivity.class, new Intent("activity.vobao.personInfoActivity"));
		// A non-empty nickname means the server's profile has been loaded and shown.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.nick_name_txt).length() > 0;
			}
		});
		return info;
	}

	/** The edit screen as the profile's edit button opens it. */
	private PersonInfoListActivity openEditor(PersonInfoActivity info) {
		info.findViewById(R.id.title_bar_right_btn_id).performClick();
		IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		// The editor is started with request code 1, which is the code its result must come back
		// under.
		assertEquals(1, started.requestCode);
		return open(PersonInfoListActivity.class, started.intent);
	}

	/**
	 * This is the tag editor's start intent, kept so a result can be handed back for that request.
	 * It stays null until openTagEditor runs.
	 */
	private Intent tagEditorIntent;

	/** The tag editor as the profile's tags open it, once the server's tag group is shown. */
	private TagEditActivity openTagEditor(PersonInfoActivity info) {
		info.findViewById(R.id.tag_view).performClick();
		IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		// The tag editor uses request code 2.
		assertEquals(2, started.requestCode);
		tagEditorIntent = started.intent;
		final TagEditActivity tags = open(TagEditActivity.class, started.intent);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(tags, R.id.tag_group_view).length() > 0;
			}
		});
		return tags;
	}

	/**
	 * Submits the editor and requires the success toast, the finish and RESULT_OK. It returns the
	 * body of the UserInfoPost that was sent.
	 */
	private JSONObject saved(PersonInfoListActivity edit) {
		edit.findViewById(R.id.submit_view).performClick();
		assertEquals("保存成功", Screens.nextToast());
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		return StubServer.last("UserInfoPost");
	}

	@Test
	public void profileShowsTheServersProfile() {
		PersonInfoActivity info = openProfile();
		assertEquals("小沃", text(info, R.id.nick_name_txt));
		assertEquals("男", text(info, R.id.sex_txt));
		assertEquals("1996-03-05", text(info, R.id.birth_txt));
		assertEquals("双鱼座", text(info, R.id.star_view));
		assertEquals("IT/互联网", text(info, R.id.job_txt));
		assertEquals("xiaowo@example.com", text(info, R.id.email_txt));
		assertEquals("旅游 电影", text(info, R.id.tag_view));
	}

	@Test
	public void editingSavesBirthdayWithStarAndZodiacAndTheChosenJob() {
		PersonInfoActivity info = openProfile();
		final PersonInfoListActivity edit = openEditor(info);
		assertEquals("小沃", text(edit, R.id.nick_name_view));
		assertTrue(((RadioButton) edit.findViewById(R.id.radioMale)).isChecked());
		assertEquals("1996-03-05", text(edit, R.id.birth_view));
		assertEquals("IT/互联网", text(edit, R.id.job_view));

		edit.findViewById(R.id.edit_birth_layout).performClick();
		// The picker starts at the stored birthday's year, 1996.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1996, picker.getDatePicker().getYear());
		// Months count from 0, so (2000, 0, 19) is the 19th of January 2000.
		picker.updateDate(2000, 0, 19);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the positive button, and then the field shows
		// the new date.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2000-01-19", text(edit, R.id.birth_view));

		edit.findViewById(R.id.edit_job_layout).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// The editor passes the current job's id, 2, so the list can mark the current choice.
		assertEquals(2, pick.intent.getIntExtra("jobId", 0));
		JobListActivity jobs = open(JobListActivity.class, pick.intent);
		ListView list = (ListView) jobs.findViewById(R.id.job_list);
		// Position 4 is the fifth job, and it is sent below as jobTypeId 5.
		list.performItemClick(null, 4, 4);
		// The list draws the new choice on the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("医疗/卫生", jobs.adapter.getSelectedName());
		jobs.findViewById(R.id.submit_view).performClick();
		assertTrue(jobs.isFinishing());
		// The list's result is handed back by hand, under the same intent the editor started it
		// with.
		shadowOf(edit).receiveResult(pick.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
		assertEquals("医疗/卫生", text(edit, R.id.job_view));

		JSONObject sent = saved(edit);
		assertEquals("2000-01-19", sent.optString("birthday"));
		// Star 1 and zodiac 9 are the ones the birthday table below gives for 2000-01-19.
		assertEquals(1, sent.optInt("constellId"));
		assertEquals(9, sent.optInt("zodiacId"));
		assertEquals(5, sent.optInt("jobTypeId"));
		// The male radio button is sent as sex 1, and the untouched nickname is sent as it was.
		assertEquals(1, sent.optInt("sex"));
		assertEquals("小沃", sent.optString("nickName"));
		int loads = sent("UserInfo");
		// Returning RESULT_OK to the profile makes it ask StubServer for UserInfo once more.
		shadowOf(info).receiveResult(new Intent(info, PersonInfoListActivity.class), Activity.RESULT_OK, null);
		awaitSent("UserInfo", loads + 1);
	}

	@Test
	public void aPictureFromTheGalleryIsSentWithTheProfile() throws Exception {
		PersonInfoListActivity edit = openEditor(openProfile());
		edit.findViewById(R.id.head_edit_layout).performClick();
		// Item 0 of the head dialog picks from the gallery with ACTION_GET_CONTENT, under request
		// code 6.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(6, pick.requestCode);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 320x240 PNG is compressed to bytes so the screen has a picture it can decode.
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		Uri picture = Uri.parse("content://com.example.gallery/pictures/8");
		// The content resolver's shadow serves those bytes for the picture's URI, so the editor
		// can read the returned picture.
		shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertFalse(saved(edit).optString("iconData").isEmpty());
	}

	@Test
	public void takingAPhotoNeedsTheSdCard() {
		PersonInfoListActivity edit = openEditor(openProfile());
		// With the card removed, the camera item (1) only shows a toast. With it mounted, the
		// camera is started under request code 7.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		edit.findViewById(R.id.head_edit_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("抱歉~您的手机还没有插入SD卡", Screens.nextToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.head_edit_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(7, capture.requestCode);
		// The capture intent must name an output URI for the photo.
		assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void birthdaysGiveTheStarAndZodiacOfTheirDay() {
		PersonInfoListActivity edit = openEditor(openProfile());
		// The listener is built directly on the editor and called with a null picker, since it
		// needs only the date.
		BirthdayDateSetListener listener = new BirthdayDateSetListener(edit);
		// [year, month from 0, day, star id, zodiac id]: the star changes on its first day, and the
		// zodiac follows the year.
		int[][] days = { { 2000, 0, 19, 1, 9 }, { 2000, 0, 20, 2, 9 }, { 1999, 11, 21, 12, 8 }, { 1999, 11, 22, 1, 8 },
				{ 2016, 7, 23, 9, 1 } };
		for (int[] day : days) {
			listener.onDateSet(null, day[0], day[1], day[2]);
			assertEquals(day[3], edit.starId);
			assertEquals(day[4], edit.zodiacId);
		}
		// The last date set is shown with its month moved from 0-based to 1-based, so month 7
		// becomes 08.
		assertEquals("2016-08-23", text(edit, R.id.birth_view));
	}

	@Test
	public void jobListAsksForAChoiceBeforeSaving() {
		// With no jobId extra, nothing is chosen, so submitting shows a toast and the list stays
		// open.
		JobListActivity jobs = open(JobListActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobListActivity.class));
		jobs.findViewById(R.id.submit_view).performClick();
		assertEquals("请选择您的职业", Screens.nextToast());
		assertFalse(jobs.isFinishing());
	}

	@Test
	public void tagsChosenAndDroppedAreSavedAndShown() {
		PersonInfoActivity info = openProfile();
		TagEditActivity tags = openTagEditor(info);
		assertEquals("兴趣爱好", text(tags, R.id.tag_group_view));
		assertEquals("旅游 电影", texts(tags.findViewById(R.id.tag_list_layout)).trim());
		// Tag views use their tag ids as view ids. Clicking id 3 among the new tags adds it, and
		// clicking id 1 among the chosen tags drops it.
		tags.findViewById(R.id.newtag_list_layout).findViewById(3).performClick();
		tags.findViewById(R.id.tag_list_layout).findViewById(1).performClick();
		// The dropped tag leaves the list and the added one is placed at the end.
		assertEquals("电影 美食", texts(tags.findViewById(R.id.tag_list_layout)).trim());
		tags.findViewById(R.id.submit_view).performClick();
		assertEquals("保存成功", Screens.nextToast());
		// Only the changes are sent: the added ids and the dropped ids.
		assertEquals("3", StubServer.last("TagBindPost").optString("addTagIds"));
		assertEquals("1", StubServer.last("TagBindPost").optString("delTagIds"));
		// The result goes back under the stored start intent, and the profile then shows the new
		// tags.
		shadowOf(info).receiveResult(tagEditorIntent, shadowOf(tags).getResultCode(), null);
		assertEquals("电影 美食", text(info, R.id.tag_view));
	}

	@Test
	public void tagEditorRefusesATagTwiceAndKeepsAFailedSave() {
		TagEditActivity tags = openTagEditor(openProfile());
		// Tag 2 is already chosen, so it is refused with a toast.
		tags.findViewById(R.id.newtag_list_layout).findViewById(2).performClick();
		assertEquals("已添加过此标签，换个别的兴趣标签吧", Screens.nextToast());
		ShadowToast.reset();
		StubServer.answers.put("TagBindPost", "{\"respCode\": 2001, \"respDesc\": \"标签保存失败\"}");
		tags.findViewById(R.id.newtag_list_layout).findViewById(4).performClick();
		tags.findViewById(R.id.submit_view).performClick();
		assertEquals("标签保存失败", Screens.nextToast());
		assertFalse(tags.isFinishing());
		// After a failed save, the session's profile still holds its two tags, not the one added
		// before the save.
		assertEquals(2, UserSession.getInstance(tags).getUserProfile().getTags().size());
	}

	@Test
	public void tagEditorWithNoChangeClosesWithoutARequest() {
		TagEditActivity tags = openTagEditor(openProfile());
		// With nothing changed, saving shows success and closes the screen, and no TagBindPost is
		// sent.
		int saves = sent("TagBindPost");
		tags.findViewById(R.id.submit_view).performClick();
		assertEquals("保存成功", Screens.nextToast());
		assertTrue(tags.isFinishing());
		assertEquals(saves, sent("TagBindPost"));
	}
}
