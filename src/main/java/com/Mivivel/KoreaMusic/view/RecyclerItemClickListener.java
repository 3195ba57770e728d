/*
 * Sees every touch of the RecyclerView before its children do. The gesture detector answers true
 * only at the end of a single tap; only then is the touched cell reported with its adapter
 * position and the event consumed. All other events pass on, so scrolling and the children's own
 * handling keep working.
 */
package com.Mivivel.KoreaMusic.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a single tap on a cell of a RecyclerView into onItemClick with that cell's adapter
 * position. Scrolls and other gestures are left to the RecyclerView.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.mListener = listener;
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // DOWN, MOVE and the other callbacks keep the base class's false, so the detector
            // returns true only for the UP that completes a tap.
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // A touch on a gap between cells finds no child and is never fed to the detector, so it is
        // not reported even when it is a tap.
        if (childView != null && this.mListener != null && this.mGestureDetector.onTouchEvent(e)) {
            this.mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
