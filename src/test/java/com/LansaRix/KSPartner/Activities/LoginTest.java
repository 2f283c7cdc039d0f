package com.LansaRix.KSPartner.Activities;

import android.content.Intent;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.Config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestCase {

    @Test
    public void partnerLogsInToTheDrawer() {
        Intent next = login(PARTNER_MOBILE, PARTNER_PASSWORD);
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals(11, Config.prefManager.getMemberRoleId());
    }
}
