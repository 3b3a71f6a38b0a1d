/*
 * Shows a loading dialog made of one ImageView with a linear animation. By default, cancelling
 * finishes the owning activity and touching outside does not cancel; setters change both.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.unicom.vobao.R;

public class LoadingDialog extends Dialog {

	private Context context;
	/**
	 * Package-private so that LoadingCancelListener can read it at cancel time.
	 */
	boolean finishOnCancel = true;
	private boolean touchOutsideCancelable = false;

	public LoadingDialog(Context context, int theme, int loadingResId) {
		super(context, theme);
		this.context = context;
		this.setOnCancelListener(new LoadingCancelListener(this, context));
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// Applied in show, so setTouchOutsideCancelable takes effect at the next show.
		this.setCanceledOnTouchOutside(touchOutsideCancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.load_bg);
		setContentView(imageView);
		startLoadingAnimation(imageView);
	}

	public void startLoadingAnimation(ImageView imageView) {
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.load_anim);
		// A linear interpolator keeps the animation at constant speed instead of easing in and
		// out.
		loadingAnimation.setInterpolator(new LinearInterpolator());
		if (loadingAnimation != null) {
			imageView.startAnimation(loadingAnimation);
		}
	}

	public void setFinishOnCancel(boolean finishOnCancel) {
		this.finishOnCancel = finishOnCancel;
	}

	public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
		this.touchOutsideCancelable = touchOutsideCancelable;
	}
}
