/*
 * Shows the first message page as a fragment whose whole view is inflated from a single layout.
 */
package com.calnotro.notification.history.service.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnotro.notificationservice.R;

public class FirstMessageFragment extends Fragment {

    public FirstMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Passing false leaves attaching the view to the fragment manager, which adds it to container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.message_fragment_first, container, false);
    }
}
