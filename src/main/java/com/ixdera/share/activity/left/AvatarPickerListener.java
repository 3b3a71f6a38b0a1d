/*
 * Handles the choice made in an avatar dialog. Item 0 opens a content picker for any image type,
 * and every other item starts the camera so the shot is written to a new media store entry. Both
 * paths start an activity on the owning screen, and the result returns under request code 6 or 7.
 */
package com.ixdera.share.activity.left;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.ixdera.util.StorageUtils;
import com.ixdera.util.ToastUtils;

class AvatarPickerListener implements DialogInterface.OnClickListener {

	final PersonInfoListActivity activity;

	AvatarPickerListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (i == 0) {
			// 选择头像
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, 6);
		} else {
			// 拍摄照片
			if (StorageUtils.isExternalStorageMounted()) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues contentValues = new ContentValues();
				// An empty ContentValues inserts a blank image row whose Uri the camera writes
				// into. The Uri is kept in activity.photoUri so it is still at hand when the code
				// 7 result arrives.
				activity.photoUri = activity.context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
				activity.startActivityForResult(intent, 7);
			} else {
				// Without mounted external storage, no entry is created and the camera is not
				// started.
				ToastUtils.showShortToast(activity.context, "抱歉~您的手机还没有插入SD卡");
			}
		}
	}
}
