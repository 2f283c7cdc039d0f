package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Utils.ManageTabsActivity;
import com.LansaRix.KS_Partner.R;

/**
 * The agents' card requests as the partner handles them, one tab per status: submitted (0),
 * accepted (1), approved (2), partly dispatched (6), dispatched (4) and rejected (3). Opened from
 * the drawer and the partner home card with no extras.
 */
public class ManageAgentCardRequestByPartner extends ManageTabsActivity {

    @Override
    protected int screenTitle() {
        return R.string.title_manage_agent_card_request_by_partner;
    }

    @Override
    protected int[] tabTitles() {
        return new int[]{
                R.string.tab_submitted, R.string.tab_accepted, R.string.tab_approved,
                R.string.tab_partly_dispatched, R.string.tab_dispatched, R.string.tab_rejected};
    }

    @Override
    protected Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new SubmittedAgentCardRequestByPartner();
            case 1:
                return new AcceptedAgentCardRequestByPartner();
            case 2:
                return new ApprovedAgentCardRequestByPartner();
            case 3:
                return new PartialDispatchCardRequestByPartner();
            case 4:
                return new DispatchedAgentCardRequestByPartner();
            default:
                return new RejectedAgentCardRequestByPartner();
        }
    }
}
