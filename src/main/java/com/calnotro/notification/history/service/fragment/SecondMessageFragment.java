/*
 * Shows the second message page as a fragment whose whole view is inflated from one layout.
 */
package com.calnotro.notification.history.service.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnotro.notificationservice.R;

public class SecondMessageFragment extends Fragment {

    public SecondMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Passing false lets the fragment manager attach the view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment_second, container, false);
    }
}
