package gogo3.swipemenu;

import android.content.Context;

/**
 * One button of a swipe menu: a drawable resource as its face and its width in pixels.
 */
public class SwipeMenuItem {
	private int mBackground;
	private int mWidth;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(int resId) {
		mBackground = resId;
	}

	public int getBackground() {
		return mBackground;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}
}
