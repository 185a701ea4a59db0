/*
 * Turns horizontal flings on a ViewFlipper into animated page changes. attachTo stores the flipper
 * and routes its touch events through a GestureDetector that calls back into this listener.
 * onFling picks a direction from the two events and sets matching in and out slide animations
 * before calling showNext or showPrevious. attachTo must run before any fling arrives, because
 * onFling uses the stored flipper.
 */
package com.zalmerex.seldelix.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class FlipperAnimator extends GestureDetector.SimpleOnGestureListener {
	private ViewFlipper flipper = null ;

	public void attachTo(ViewFlipper flipper) {
		this.flipper = flipper;
		final GestureDetector detector = new GestureDetector(this);
		this.flipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns the inverse of the detector's result, so the flipper's own
				// onTouchEvent runs only for events the detector reported as handled.
				return !detector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Thresholds are in pixels and pixels per second: vertical drift over 250 rejects the gesture,
	 * then horizontal travel over 120 with horizontal speed over 200 picks a direction. Example:
	 * start x 400, end x 250, velocityX -900 gives 150 > 120 and 900 > 200, so showNext runs.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Make sure the vertical and angle of the swipe is not too much (To prevent diagonal swipes)
		if(Math.abs(e1.getY() - e2.getY()) > 250)
			return false ;

		// right to left swipe
		if( (e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
			// New content enters from the right while the old view leaves to the left, following a
			// leftward swipe.
			flipper.setInAnimation(slideInFromRight()) ;
			flipper.setOutAnimation(slideOutToLeft()) ;
			flipper.showNext();
		} else if ((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
			flipper.setInAnimation(slideInFromLeft()) ;
			flipper.setOutAnimation(slideOutToRight()) ;
			flipper.showPrevious();
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	//Method to implement slide-in animation
	private Animation slideInFromRight() {	
		// Values are fractions of the parent size: X moves from one full parent width right to 0
		// and Y stays put. All four builders use 500 ms with an accelerating interpolator, and a
		// fresh animation is made on every fling.
		Animation slideInFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);

		slideInFromRight.setDuration(500);
		slideInFromRight.setInterpolator(new AccelerateInterpolator());
		return slideInFromRight;		
	}	

	//Method to implement slide-out animation
	private Animation slideOutToLeft() {
		Animation slideoutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideoutToLeft.setDuration(500);
		slideoutToLeft.setInterpolator(new AccelerateInterpolator());
		return slideoutToLeft;
	}

	//Methods to implement previous animations.
	private Animation slideInFromLeft() {
		Animation slideInFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);

		slideInFromLeft.setDuration(500);
		slideInFromLeft.setInterpolator(new AccelerateInterpolator());
		return slideInFromLeft;		
	}

	private Animation slideOutToRight() {
		Animation slideoutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideoutToRight.setDuration(500);
		slideoutToRight.setInterpolator(new AccelerateInterpolator());
		return slideoutToRight;
	}
}
