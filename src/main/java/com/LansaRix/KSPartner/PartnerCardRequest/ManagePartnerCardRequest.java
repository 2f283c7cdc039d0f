package com.LansaRix.KSPartner.PartnerCardRequest;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Utils.ManageTabsActivity;
import com.LansaRix.KS_Partner.R;

/**
 * The partner's own card (QR tag) requests to the company, one tab per AllQRRequests status:
 * submitted (0), accepted (1), approved (2), assigned (6), dispatched (4) and rejected (3).
 * Opened from the drawer and the partner home card with no extras.
 */
public class ManagePartnerCardRequest extends ManageTabsActivity {

    @Override
    protected int screenTitle() {
        return R.string.title_manage_partner_card_request;
    }

    @Override
    protected int[] tabTitles() {
        return new int[]{
                R.string.tab_submitted, R.string.tab_accepted, R.string.tab_approved,
                R.string.tab_assigned, R.string.tab_dispatched, R.string.tab_rejected};
    }

    @Override
    protected Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new SubmittedCardRequest();
            case 1:
                return new AcceptedCardRequest();
            case 2:
                return new ApprovedCardRequest();
            case 3:
                return new AssignedCardRequest();
            case 4:
                return new DispatchedCardRequest();
            default:
                return new RejectedCardRequest();
        }
    }
}
