package com.LansaRix.KSPartner;

import android.app.Activity;
import android.content.Intent;

import com.LansaRix.KSPartner.Activities.Splash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=Start): starts the stub server, launches the
 * launcher screen Splash under Robolectric, follows the screens the app opens by itself and
 * prints the one it reaches, with its visible texts. Its name is outside the test runner's
 * patterns, so a plain build does not run it.
 */
public class Start extends AppTestCase {

    @Test
    public void launchSplash() {
        Activity screen = launch(Splash.class);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            screen = launch(next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
