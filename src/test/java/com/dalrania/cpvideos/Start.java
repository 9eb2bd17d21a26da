/*
 * Starts MainActivity under Robolectric and prints a snapshot: the loaded page, which of the ten
 * bridge names are registered, and whether each reward button is shown. It asserts nothing, so it
 * only fails if start-up or a lookup throws.
 */
package com.dalrania.cpvideos;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The host's part: Robolectric starts MainActivity as a launcher would, then this prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webview));
        System.out.println("page: " + page.getLastLoadedUrl());
        StringBuilder bridges = new StringBuilder("bridges:");
        for (int i = 1; i <= 10; i++) {
            // The first bridge is registered without a number, so "Android1" is never tried.
            String name = i == 1 ? "Android" : "Android" + i;
            if (page.getJavascriptInterface(name) != null) {
                bridges.append(' ').append(name);
            }
        }
        System.out.println(bridges);
        int[] buttons = {R.id.bn_reward, R.id.bn_reward_speedup, R.id.bn_reward2};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            // getResourceEntryName turns the id into its name. Right after start-up the tests
            // expect a line such as "bn_reward: gone".
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (button.getVisibility() == View.VISIBLE ? "shown" : "gone"));
        }
    }
}
