/*
 * Clips the normal ImageView drawing to a centred circle on every draw; the path is rebuilt each
 * time, so size changes are followed.
 */
package com.ixdera.share.view.circleimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只画在视图内切的圆里
 */
public class CircularImage extends ImageView {
	private Path circlePath = new Path();

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle takes the shorter side, centred, so a 60x40 view draws a circle of radius 20.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// One Path object is reused and reset rather than allocated in every draw.
		circlePath.reset();
		circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// save and restore limit the clip to this image's own drawing.
		canvas.save();
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
