package com.evmenia.common.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** A banner: one image a page, paged automatically between start() and stop(). */
public class CommonViewPager extends ViewFlipper {
	private final boolean isLoop;

	public interface ClickIF {
		void onPagerClick(int index);
	}

	/** isLoop: after the last image paging goes on with the first; otherwise it stays on the last. */
	public CommonViewPager(Context context, ArrayList<String> imageUrls, boolean isLoop, final ClickIF clickIF) {
		super(context);
		this.isLoop = isLoop;
		setFlipInterval(3000);
		for (int i = 0; i < imageUrls.size(); i++) {
			final int index = i;
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			imageView.setImageURI(Uri.parse(imageUrls.get(i)));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickIF.onPagerClick(index);
				}
			});
			addView(imageView);
		}
	}

	@Override
	public void showNext() {
		if (isLoop || getDisplayedChild() < getChildCount() - 1) {
			super.showNext();
		}
	}

	public void start() {
		startFlipping();
	}

	public void stop() {
		stopFlipping();
	}
}
