/*
 * Shows the KS Agent menu as a fragment. It sets the host activity's title and makes each of three
 * cards open one screen: user registration, agent card requests or partner recharge requests. No
 * result is read back from these screens.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.AgentCardRequest.ManageAgentCardRequest;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManagePartnerCardRechargeRequest;
import com.LansaRix.KS_Partner.R;

import java.util.Objects;

public class SectionDevidedKSAgent extends Fragment {

    private View rootView;
    private ProgressBar mProgressBar;

    private CardView CVUserRegistration, CVTagRequest, CVRechargeRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container; the host adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.sections_ks_agent, container, false);
        // requireNonNull throws if the fragment has no activity, so this runs only while the
        // fragment is attached.
        Objects.requireNonNull(getActivity()).setTitle("KS Agent");

        CVUserRegistration = (CardView) rootView.findViewById(R.id.cv_user_registration);
        CVTagRequest = (CardView) rootView.findViewById(R.id.cv_manage_tag_request);
        CVRechargeRequest = (CardView) rootView.findViewById(R.id.cv_manage_recharge_request);

        CVUserRegistration.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), UserRegistration.class));
        });

        CVTagRequest.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ManageAgentCardRequest.class));
        });

        CVRechargeRequest.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ManagePartnerCardRechargeRequest.class));
        });

        return rootView;
    }
}
