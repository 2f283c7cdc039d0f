package com.LansaRix.KSPartner.AgentCardRequest;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Utils.ManageTabsActivity;
import com.LansaRix.KS_Partner.R;

/**
 * The agent's card requests to the partner, one tab per AllQRRequests status: submitted (0),
 * accepted (1), approved (2), partly dispatched (6), dispatched (4) and rejected (3). Opened from
 * the drawer and the agent home card with no extras.
 */
public class ManageAgentCardRequest extends ManageTabsActivity {

    @Override
    protected int screenTitle() {
        return R.string.title_manage_agent_card_request;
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
                return new AgentSubmittedCardRequest();
            case 1:
                return new AgentAcceptedCardRequest();
            case 2:
                return new ApprovedAgentCardRequestByPartner();
            case 3:
                return new PartialDispatchCardRequestByPartner();
            case 4:
                return new AgentDispatchedCardRequest();
            default:
                return new RejectedAgentCardRequestByPartner();
        }
    }
}
