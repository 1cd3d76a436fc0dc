package com.talvitec.driver.logistics;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on the Robolectric host (not part of the test run): starts the stand-in server, lets
 * Robolectric create PotalApplication from the manifest, starts the launcher activity, lets 10 s pass as a
 * device would (starting each activity the app asks for) and prints the screen. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        Activity shown = TestHost.launch();
        for (int s = 0; s < 10; s++) {
            TestHost.idle(1000);
            Activity next = TestHost.follow(shown);
            if (next != null) shown = next;
        }
        System.out.println(TestHost.screen(shown));
    }
}
