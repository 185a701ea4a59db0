package com.zalmerex.seldelix.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.zalmerex.seldelix.home.RecipeGalleryAdapter;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.List;

/**
 * A custom gallery that shows images in a linear manner
 * but loops infinitely at the edges of the list wraparound image list
 */
public class CircularGallery extends Gallery {
	// Attribute Declarations
	private Context context = null;
	View selectedView = null; 	
	Handler handler = new Handler() ;
	ScrollHandler scrollHandler = new ScrollHandler();
	boolean autoScroll = true;
	int scrollIntervalSeconds = 2000;
	/**
	 * Each run queues one message on scrollHandler, which moves to the next item and posts this
	 * runnable again 10 ms later, so scrolling repeats until stopped is true.
	 */
	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			Message msg = new Message();
			msg.what=0;
			if(!stopped) {
				// The delay is in milliseconds, so an interval of 2 waits 2000 ms before the next
				// advance.
				scrollHandler.sendMessageDelayed(msg, scrollIntervalSeconds * DateUtils.SECOND_IN_MILLIS) ;	
			}
		};
	};
	boolean scrollStarted = true;
	boolean stopped = false;

	// Constructors
	public CircularGallery(Context context) {
		super(context);  
		this.context = context;
	}

	public CircularGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CircularGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		this.context = context;
	}

	public void setRecipes(List<Recipe> recipes) {

		this.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The selected item gets a white background with 5 px padding and is kept in
				// selectedView; the one selected before goes back to plain.
				if(selectedView != null) {
					selectedView.setBackgroundColor(Color.TRANSPARENT) ;
					selectedView.setPadding(0,0,0,0) ;
				}
				view.setBackgroundColor(Color.WHITE) ;
				view.setPadding(5,5,5,5) ;
				selectedView = view;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// With null recipes the current adapter stays, but the listener and selection are still
		// applied.
		if(recipes!=null) {
			this.setAdapter(new RecipeGalleryAdapter(recipes));
		}
		this.setSelection(1073741825);
	}

	public synchronized void setAutoScroll(boolean scroll, int intervalSeconds)
	{
		autoScroll = scroll;
		stopped = !autoScroll;
		// Drops a pending start of the runnable and a pending advance; turning it on posts it again.
		handler.removeCallbacks(scrollRunnable);
		scrollHandler.removeMessages(0);
		if(autoScroll) {
			scrollIntervalSeconds = intervalSeconds;
			handler.postDelayed(scrollRunnable, 10) ;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(scrollRunnable);
		scrollHandler.removeMessages(0);
	}

	public void scrollToNext() {
		this.setSelection(this.getSelectedItemPosition() + 1, true);
	}

	private class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			scrollToNext();
			handler.postDelayed(scrollRunnable, 10);
		}
	}
}
