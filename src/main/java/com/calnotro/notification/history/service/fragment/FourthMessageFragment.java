/*
 * Shows the fourth message page as a fragment whose whole view is inflated from one layout.
 */
package com.calnotro.notification.history.service.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnotro.notificationservice.R;

public class FourthMessageFragment extends Fragment {

    public FourthMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Passing false lets the fragment manager attach the view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment_four, container, false);
    }
}
