/*
 * One page of a picture viewer: it loads a zoomable image from a path given in its arguments and
 * shows a round progress bar with percent text while the image loads. newInstance stores the path
 * in the arguments bundle, and onCreateView reads it back, binds the views and starts the load
 * with two listeners. The listeners keep a reference to this fragment and use its package-visible
 * views, switching between the progress layout and the image and calling setProgress. onDestroy
 * clears the view fields, and every listener callback checks viewDestroyed before it touches them.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.view.RoundProgressBar;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.unicom.vobao.R;

public class PicFragment extends BaseFragment {

	/**
	 * This is package-visible so the loading listener can switch visibility between it and
	 * progressLayout.
	 */
	GestureImageView imageView;
	RelativeLayout progressLayout;
	private RoundProgressBar progressBar;
	private TextView progressText;

	/**
	 * Each instance gets its own listeners, bound to it, which are handed to the image loader in
	 * onCreateView.
	 */
	SimpleImageLoadingListener loadingListener = new PicLoadingListener(this);
	ImageLoadingProgressListener progressListener = new PicProgressListener(this);

	/**
	 * Build the fragment through this factory, because onCreateView reads "picPath" from the
	 * arguments bundle and a fragment with no arguments fails there.
	 */
	static PicFragment newInstance(String path) {
		PicFragment f = new PicFragment();

		Bundle args = new Bundle();
		args.putString("picPath", path);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		String path = getArguments().getString("picPath");
		// The layout is inflated without a parent, so its root gets default layout params rather
		// than ones from the container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pic_layout, null);
		progressLayout = (RelativeLayout) view
				.findViewById(R.id.progress_layout);
		progressText = (TextView) view.findViewById(R.id.progress_txt);
		imageView = (GestureImageView) view.findViewById(R.id.picView);
		progressBar = (RoundProgressBar) view
				.findViewById(R.id.picProgressBar);
		DisplayImageOptions options = ImageOptions.buildOptions(R.drawable.weibo_pic_load_bg, R.drawable.weibo_pic_load_error_bg);
		// The load runs asynchronously, and from here on the two listeners drive what is visible.
		ImageLoader.getInstance().displayImage(path, imageView, options, loadingListener, progressListener);
		return view;
	}

	/**
	 * Takes a percentage from 0 to 100, as worked out by PicProgressListener; for example, 50 sets
	 * the bar to 50 and the text to "50%".
	 */
	void setProgress(int progress) {
		progressBar.setProgress(progress);
		progressText.setText(progress + "%");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the views means the fragment no longer holds them, which is why the listener
		// callbacks check viewDestroyed before they use these fields.
		imageView = null;
		progressBar = null;
		progressText = null;
		progressLayout = null;
	}
}
