/*
 * A SupportMapFragment whose map keeps the drag gestures inside scrolling or sliding parents (the
 * bottom sheet over the visit map): while a finger is on the map, parents may not intercept it.
 */
package com.qualato.central.Util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class DynamicSupportMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapa = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout envoltorio = new FrameLayout(requireContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Parents clear this flag themselves when the gesture ends.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        envoltorio.addView(mapa);
        return envoltorio;
    }
}
