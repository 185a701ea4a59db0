/*
 * Gives a RecyclerView item click and long-click listeners. attach creates at most one instance
 * per RecyclerView and stores it in the view's tag under a fixed id, so later attach or find calls
 * return that same object. The constructor registers a ClickDispatcher on the list, which forwards
 * detected clicks to whichever listeners are set at that moment, after a click sound or haptic
 * feedback.
 */
package com.zalmerex.seldelix.custom;

import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;

import com.zalmerex.android.app.R;

public class RecyclerViewSupport
{

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View child, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View child, int position, long id);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final ClickDispatcher dispatcher;

    /**
     * Private so instances come from attach, which keeps a second touch listener off the same
     * list.
     */
    private RecyclerViewSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        dispatcher = new ClickDispatcher(recyclerView);
        recyclerView.addOnItemTouchListener(dispatcher);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
    

    private class ClickDispatcher extends ItemClickTouchListener {

        ClickDispatcher(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // Do nothing
        }

        @Override
        boolean performItemClick(RecyclerView parent, View child, int position, long id) {
            // With no listener, false tells ItemClickTouchListener the tap went unhandled; the
            // touch itself is not consumed in either case.
            if (itemClickListener != null) {
                child.playSoundEffect(SoundEffectConstants.CLICK);
                itemClickListener.onItemClick(parent, child, position, id);
                return true;
            }

            return false;
        }

        @Override
        boolean performItemLongClick(RecyclerView parent, View child, int position, long id) {
            if (itemLongClickListener != null) {
                child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // The listener's result decides whether the press ends here; false lets the
                // following lift deliver a normal click too.
                return itemLongClickListener.onItemLongClick(parent, child, position, id);
            }

            return false;
        }
    }
    
    public static RecyclerViewSupport attach(RecyclerView view) {
        RecyclerViewSupport support = RecyclerViewSupport.find(view);
        if (support == null) {
            support = new RecyclerViewSupport(view);
            view.setTag(R.id.twowayview_item_click_support, support);
        }

        return support;
    }

    public static RecyclerViewSupport find(RecyclerView view) {
        // Null list gives null; otherwise the tag, which stays null until attach runs for that
        // list.
        return view == null ? null : (RecyclerViewSupport) view.getTag(R.id.twowayview_item_click_support);
    }
}
