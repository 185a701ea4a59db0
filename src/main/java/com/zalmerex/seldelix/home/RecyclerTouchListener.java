/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks on a ClickListener. A
 * GestureDetector classifies each gesture. The child view under the touch point is looked up by
 * coordinates, and that view is passed on together with its layout position. Interception always
 * returns false, so the RecyclerView and its children keep receiving every touch as usual.
 */
package com.zalmerex.seldelix.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {  

  private GestureDetector gestureDetector;
  private ClickListener listener;

  public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

      this.listener = clickListener;
      
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onSingleTapUp(MotionEvent e) {      

              // Returning true here makes gestureDetector.onTouchEvent return true for the
              // finger-up event of a single tap, and that return value is what triggers
              // onItemClick.
              return true;

          }


          @Override
          public void onLongPress(MotionEvent e) {
              // The long press is resolved from the press coordinates; if no child is under that
              // point, no callback is made.
              View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

              if (child != null && clickListener != null) {
                  clickListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
              }
          }
      });

  }      

  @Override

  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) 
  {  

      View child = rv.findChildViewUnder(e.getX(), e.getY());

      // Short-circuit order means the detector is fed only events that land on a child while a
      // listener is set; other events never reach it.
      if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {

          listener.onItemClick(child, rv.getChildLayoutPosition(child));

      }      

      // Returning false means this listener never takes over the gesture, so its onTouchEvent is
      // not invoked for the stream.
      return false;

  }      

  @Override

  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      //May be empty
  }      

  @Override

  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
  {      

  }

  public interface ClickListener{      

      void onItemClick(View view, int position);

      void onItemLongClick(View view,int position);

  }
}
