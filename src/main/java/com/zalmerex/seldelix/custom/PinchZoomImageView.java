package com.zalmerex.seldelix.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * This view uses a Matrix object to perform translations and zoom operations
 * When the view is initialized, we take the available width and height, and the bitmap width and height
 * The initial matrix has a scale factor to fit the bitmap to the view width and height.
 * Also the matrix contains a translation value - to center the image vertically or horizontally
 * 
 * When the user drags the image around, we calculate a translation amount for the x and y offsets, and 
 * set in the matrix translation values.
 * 
 */
public class PinchZoomImageView extends ImageView {
	public PinchZoomImageView (Context context) {
		super(context);
		init(context);
	}

	public PinchZoomImageView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int touchMode = NONE;

	// Remember some things for zooming
	PointF lastTouch = new PointF();
	PointF downPoint = new PointF();
	/**
	 * Zoom is relative to the fit-to-view scale from onMeasure: 1 is fitted, 3 is three times
	 * that.
	 */
	float minZoom = 1.0f, maxZoom = 3.0f;
	float zoom = minZoom; 
	float viewWidth;
	float viewHeight;
	float contentWidth;
	float contentHeight;
	float bitmapWidth;
	float bitmapHeight;
	float maxOffsetX;
	float maxOffsetY;
	float offsetX;
	float offsetY;

	Context context;
	ScaleGestureDetector scaleDetector;
	Matrix matrix = new Matrix(); // used for all matrix calculations
	float[] matrixValues;

	// Sets up the matrix, the scale detector and the touch handling
	private void init (Context c) {
		super.setClickable(true);
		context = c;

		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

		/**
		 * To dispatch dragging events ourselves, we implement a 'touch' handler
		 */
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);  // use matrix for transform types

		// The scale detector sees every event first, so a pinch switches touchMode to ZOOM and
		// stops panning. Every touch is consumed.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent motionEvent) {
				scaleDetector.onTouchEvent(motionEvent);
				matrix.getValues(matrixValues);
				float x = matrixValues[Matrix.MTRANS_X];
				float y = matrixValues[Matrix.MTRANS_Y];
				PointF curr = new PointF(motionEvent.getX(), motionEvent.getY());

				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouch.set(motionEvent.getX(), motionEvent.getY());
					downPoint.set(lastTouch);
					touchMode = DRAG;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == DRAG) {
						// a drag
						float deltaX = curr.x - lastTouch.x;
						float deltaY = curr.y - lastTouch.y;

						// Clamp the pan so the image is not moved past the edges of the view
						float scaleWidth = Math.round(contentWidth * zoom);
						float scaleHeight = Math.round(contentHeight * zoom);
						// Content narrower than the view cannot pan sideways; content shorter than
						// the view cannot pan vertically.
						if (scaleWidth < viewWidth) {
							// Only vertical panning
							deltaX = 0;
							if (y + deltaY > 0) {
								deltaY = -y;
							}
							else if (y + deltaY < -maxOffsetY) {
								deltaY = -(maxOffsetY + y);
							}
						}
						else if (scaleHeight < viewHeight) {
							// Only horizontal panning
							deltaY = 0;
							if (x + deltaX > 0) {
								deltaX = -x;
							}
							else if (x + deltaX < -maxOffsetX) {
								deltaX = -(maxOffsetX + x);
							}
						}
						else {
							// Calculate x
							if (x + deltaX > 0) {
								deltaX = -x;
							}
							else if (x + deltaX < -maxOffsetX) {
								deltaX = -(maxOffsetX + x);
							}

							// Calculate Y
							if (y + deltaY > 0) {
								deltaY = -y;
							}
							else if (y + deltaY < -maxOffsetY) {
								deltaY = -(maxOffsetY + y);
							}
						}

						matrix.postTranslate(deltaX, deltaY);
						lastTouch.set(curr.x, curr.y);
					}

					break;

				case MotionEvent.ACTION_UP:
					touchMode = NONE;
					// Less than 3 px of travel on both axes between down and up counts as a click.
					int xDiff = (int)Math.abs(curr.x - downPoint.x);
					int yDiff = (int)Math.abs(curr.y - downPoint.y);
					if (xDiff < 3 && yDiff < 3)
						performClick();
					break;

				// Lifting one finger of a pinch ends the drag, so the remaining finger does not
				// pan until the next down.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = NONE;
					break;
				}

				setImageMatrix(matrix); // Perform the transformation
				invalidate();
				return true; // indicate event was handled
			}

		});
	}

	/**
	 * A null bitmap keeps the previous size. Before any bitmap the size is 0, and onMeasure
	 * divides by it.
	 */
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		//Get the size of the bitmap
		if(bm != null)
		{
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight(); 
		}
		
	}
	
	/**
	 * Applies from the next scale event; minZoom stays 1.
	 */
	public void setMaxZoom(float x)
	{
		maxZoom = x;
	}
	
	/**
	 * Here, we need to calculate scaling and translation values required for the bitmap to be 
	 * appropriately placed in the view
	 */
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Every measure resets the matrix and zoom, dropping any user pan or zoom. Example: view
		// 1000x800, bitmap 500x500 gives scale 1.6, an 800x800 image, offsetX 100, offsetY 0. At
		// zoom 2, maxOffsetX = 2000 - 1000 - 400 = 600, the overflow of the 1600 px content.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		//
		// Rescale image to fit the view
		//
		float scaleX = (float) viewWidth / bitmapWidth;
		float scaleY = (float) viewHeight/ bitmapHeight;
		float scale = Math.min(scaleX, scaleY) ;
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		zoom = 1f;

		// Calculate any increment required to vertically position the image
		offsetY = viewHeight - (bitmapHeight * scale);

		// Calculate any increment required to horizontally position the image
		offsetX = viewWidth - (bitmapWidth * scale);

		// The amount to be added/subtracted to the X and Y offset to position the image
		// correctly should be half of the increment required
		offsetY /= 2;
		offsetX /= 2;
		matrix.postTranslate(offsetX, offsetY);

		// The actual content size is the view size as adjusted for the increment value
		contentWidth = viewWidth - 2*offsetX;
		contentHeight = viewHeight - 2*offsetY;

		// Max translation values can be used to make sure we place the image all the way at the edge of the view
		// or right in the center of the view while performing pans
		maxOffsetX = (viewWidth * zoom)  - viewWidth - (offsetX * 2 * zoom);
		maxOffsetY = (viewHeight * zoom) - viewHeight - (offsetY * 2 * zoom);

		setImageMatrix(matrix);
	}

	/**
	 * This class handles zoom scaling events from the ScaleGestureDetector
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin (ScaleGestureDetector detector) {
			touchMode = ZOOM;
			return true;
		}

		/**
		 * Handle zoom scaling events
		 */
		@Override
		public boolean onScale (ScaleGestureDetector detector) {
			// One event changes zoom by at most 5% either way.
			float scale = (float) Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
			float origScale = zoom;
			zoom *= scale;
			if (zoom > maxZoom) {
				zoom = maxZoom;
				// On clamping, scale is recomputed to land exactly on the limit: 2.9 × 1.05 =
				// 3.045 becomes zoom 3 with scale 3 / 2.9 ≈ 1.034.
				scale = maxZoom / origScale;
			}
			else if (zoom < minZoom) {
				zoom = minZoom;
				scale = minZoom / origScale;
			}

			maxOffsetX = (viewWidth * zoom) - viewWidth - (offsetX * 2 * zoom);
			maxOffsetY = (viewHeight * zoom) - viewHeight - (offsetY * 2 * zoom);

			// Content overflowing both ways scales around the fingers; otherwise it scales around
			// the view center to stay centered.
			if(contentWidth * zoom > viewWidth && contentHeight * zoom > viewHeight) {
				/*
				 * The foci is the center point between the two fingers. We just use that as a reference
				 * to perform the scaling
				 */
				matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
				matrix.getValues(matrixValues);
				float x = matrixValues[Matrix.MTRANS_X];
				float y = matrixValues[Matrix.MTRANS_Y];

				// After shrinking, translation is pulled back into [-maxOffset, 0] so no gap opens
				// at an edge.
				if (scale < 1f) {
					if (x < -maxOffsetX)
						matrix.postTranslate(-(x + maxOffsetX), 0f);
					else if (x > 0)
						matrix.postTranslate(-x, 0f);
					if (y < -maxOffsetY)
						matrix.postTranslate(0f, -(y + maxOffsetY));
					else if (y > 0)
						matrix.postTranslate(0f, -y);
				}
			} else {
				/*
				 * We also perform translation to keep the image at the center of the view
				 * If the content size (scaled) is less than the view size, we shrink the view by re-adding the translation value
				 */
				matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
				if (scale < 1f) {
					matrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];
					if (scale < 1f) {
						// If the width still fits, only y is corrected, else only x.
						if (Math.round(contentWidth * zoom) < viewWidth) {
							if (y < -maxOffsetY)
								matrix.postTranslate(0f, -(y + maxOffsetY));
							else if (y > 0)
								matrix.postTranslate(0f, -y);
						} else {
							if (x < -maxOffsetX)
								matrix.postTranslate(-(x + maxOffsetX), 0f);
							else if (x > 0)
								matrix.postTranslate(-x, 0f);
						}
					}
				}
			}
			return true;

		}
	}
}
