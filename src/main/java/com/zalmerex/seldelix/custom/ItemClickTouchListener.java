/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that subclasses
 * implement. onInterceptTouchEvent feeds each event to a GestureDetector only while the list is
 * attached and has an adapter. ItemGestureListener remembers the child under the finger on down in
 * pressedView, marks it pressed, and drops it on scroll, on tap or after a handled long press.
 * CompatGestureDetector also calls dispatchTapUp on each ACTION_UP, so a tap still fires when the
 * detector itself reported none, as after a declined long press.
 */
package com.zalmerex.seldelix.custom;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

abstract class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    /**
     * Performs a single tap touch detection.
     *
     * @param recyclerView the RecyclerView whose touches are watched.
     */
    ItemClickTouchListener(RecyclerView recyclerView) {
        gestureDetector =
                new CompatGestureDetector(recyclerView.getContext(), new ItemGestureListener(recyclerView));
    }

    abstract boolean performItemClick(RecyclerView parent, View child, int position, long id);
    abstract boolean performItemLongClick(RecyclerView parent, View child, int position, long id);

    private boolean isAttached(RecyclerView rv) {
        // View.isAttachedToWindow exists from API 19; older versions treat a non-null handler as
        // attached.
        return (Build.VERSION.SDK_INT >= 19 ? rv.isAttachedToWindow() : rv.getHandler() != null);
    }

    private boolean hasAdapter(RecyclerView rv) {
        return rv.getAdapter() != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Do nothing
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (isAttached(recyclerView) && hasAdapter(recyclerView))
            gestureDetector.onTouchEvent(event);

        // Returning false leaves every touch with the RecyclerView and its children, which is why
        // onTouchEvent above does nothing.
        return false;
    }

    private class CompatGestureDetector extends GestureDetector {

        private final ItemGestureListener gestureListener;

        public CompatGestureDetector(Context context, ItemGestureListener gestureListener) {
            super(context, gestureListener);
            this.gestureListener = gestureListener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = super.onTouchEvent(event);

            // ACTION_MASK strips the pointer index bits so only the action type is compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // This runs after the detector; if the detector already called onSingleTapUp,
                    // pressedView is null and nothing fires twice.
                    gestureListener.dispatchTapUp(event);
                    break;
            }

            return handled;
        }
    }

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final RecyclerView recyclerView;
        private View pressedView;

        public ItemGestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void dispatchTapUp(MotionEvent event) {
            if (pressedView != null) {
                // Dispatch a tap when a view is still pressed on ACTION_UP.
                onSingleTapUp(event);
            }
        }

        @Override
        public boolean onDown(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Null when the touch falls between or outside children, which turns every later
            // callback for this gesture into a no-op.
            pressedView = recyclerView.findChildViewUnder(x, y);
            return pressedView != null;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            if (pressedView != null)
                pressedView.setPressed(true);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            boolean handled = false;

            if (pressedView != null) {
                pressedView.setPressed(false);

                int position = recyclerView.getChildAdapterPosition(pressedView);
                long itemId = recyclerView.getAdapter().getItemId(position);

                handled = performItemClick(recyclerView, pressedView, position, itemId);
                pressedView = null;
            }

            return handled;
        }

        /**
         * Any scroll after down cancels the pending tap, so the ACTION_UP that ends the scroll
         * fires no click.
         */
        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
            boolean handled = false;

            if (pressedView != null) {
                pressedView.setPressed(false);
                pressedView = null;
                handled = true;
            }

            return handled;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (pressedView != null) {
                int position = recyclerView.getChildAdapterPosition(pressedView);
                long itemId = recyclerView.getAdapter().getItemId(position);

                // If the handler returns false, pressedView stays set, so the following ACTION_UP
                // reaches dispatchTapUp and fires a normal click as well.
                if (performItemLongClick(recyclerView, pressedView, position, itemId)) {
                    pressedView.setPressed(false);
                    pressedView = null;
                }
            }
        }
    }
}
