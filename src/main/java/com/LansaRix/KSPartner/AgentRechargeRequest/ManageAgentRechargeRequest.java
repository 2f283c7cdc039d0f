package com.LansaRix.KSPartner.AgentRechargeRequest;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Utils.ManageTabsActivity;
import com.LansaRix.KS_Partner.R;

/**
 * The agents' wallet recharge requests the partner processes, one tab per status: submitted (0),
 * approved (1), recharge done (3) and rejected (2). Opened from the drawer and the partner home
 * card with no extras.
 */
public class ManageAgentRechargeRequest extends ManageTabsActivity {

    @Override
    protected int screenTitle() {
        return R.string.title_manage_agent_recharge_request;
    }

    @Override
    protected int[] tabTitles() {
        return new int[]{
                R.string.tab_submitted, R.string.tab_approved, R.string.tab_recharge_done,
                R.string.tab_rejected};
    }

    @Override
    protected Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new SubmittedAgentRechargeRequest();
            case 1:
                return new ApprovedAgentRechargeRequest();
            case 2:
                return new RechargeDoneAgentRechargeRequest();
            default:
                return new RejectedAgentRechargeRequest();
        }
    }
}
