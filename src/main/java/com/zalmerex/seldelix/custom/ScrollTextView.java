/*
 * A TextView that always reports itself focused and passes on only focus gains, so focus-dependent
 * behaviour such as marquee scrolling keeps running.
 */
package com.zalmerex.seldelix.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {

	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isFocused() {
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		// Window focus losses are dropped here; only gains reach TextView.
		if (focused)
			super.onWindowFocusChanged(focused);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
