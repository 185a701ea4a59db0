/*
 * A DrawerLayout that measures with both specs forced to EXACTLY at their given sizes, so it can
 * sit in parents that pass other spec modes.
 */
package com.zalmerex.seldelix.home;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class CustomDrawerLayout extends DrawerLayout {

	
	public CustomDrawerLayout(Context context) {
		super(context);
	}
	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// DrawerLayout's own measure rejects specs that are not EXACTLY outside edit mode; here an
		// AT_MOST width of 1080 is passed on as EXACTLY 1080.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
}
