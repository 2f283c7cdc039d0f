/*
 * Shows a fixed about page: it inflates the layout, sets the activity title, and fills one text
 * view from a string resource, with no network call or saved state.
 */
package com.LansaRix.KSPartner.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.LansaRix.KS_Partner.R;

public class AboutUs extends Fragment {

    View rootView;
    TextView Textdata;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.about_us, container, false);
        // requireActivity throws if the fragment is detached, but the fragment is always attached
        // while onCreateView runs.
        requireActivity().setTitle(requireActivity().getString(R.string.about_us));

        Textdata = (TextView) rootView.findViewById(R.id.home1);
        Textdata.setText(requireActivity().getString(R.string.homeintro));

        return rootView;
    }
}
