package com.LansaRix.KSPartner.PartnerRechargeRequest;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Utils.ManageTabsActivity;
import com.LansaRix.KS_Partner.R;

/**
 * The user's own wallet recharge requests, one tab per status: submitted (0), approved (1),
 * recharge done (3) and rejected (2). Opened from the drawer and both home screens with no
 * extras.
 */
public class ManagePartnerCardRechargeRequest extends ManageTabsActivity {

    @Override
    protected int screenTitle() {
        return R.string.title_manage_partner_recharge_request;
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
                return new PartnerCardRechargeSubmited();
            case 1:
                return new PartnerCardRechargeApproved();
            case 2:
                return new PartnerCardRechargeRequestRechargeDone();
            default:
                return new PartnerCardRechargeRejected();
        }
    }
}
