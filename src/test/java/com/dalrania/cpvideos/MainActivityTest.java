/*
 * Robolectric tests that drive MainActivity through its WebView's JavaScript bridges, its buttons,
 * its WebViewClient and its lifecycle, and check pages, toasts and views against fixed strings.
 * open() builds a fresh activity for every test. The ad stubs' static fill flags decide whether
 * ads are available, so tests turn them off to reach the failure paths. Work that is posted to the
 * main looper, such as the Unity stub's playback, only runs when idle() is called, so asserts that
 * follow a video must come after it.
 */
package com.dalrania.cpvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base of every expected page address; getLastLoadedUrl() is compared as an exact string, so a
     * trailing slash or scheme change breaks every URL assert.
     */
    private static final String SITE = "https://app.rewards.example/";
    /**
     * Compared verbatim with the latest toast, so any change to the activity's wording must be
     * made here too.
     */
    private static final String NO_VIDEO = "No reward videos available! Try again later...";

    /**
     * Kept so the lifecycle test can pause, stop and destroy the same activity that setup()
     * started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    @Before
    public void open() {
        // The fill flags are static and some tests turn them off, so they are reset before
        // setup(). The start-up IronSource load reads fill at call time, and the first test
        // expects an interstitial to be ready.
        UnityAds.fill = true;
        IronSource.fill = true;
        // setup() runs create, start, resume and visible, so the activity's whole start-up has
        // happened before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /**
     * The shadow records the last loaded URL, the registered JavaScript interfaces and the
     * WebViewClient, which the asserts read in place of a real page.
     */
    private ShadowWebView page() {
        return shadowOf(webView);
    }

    @SuppressWarnings("unchecked")
    private <T> T bridge(String name) {
        // T comes from the caller's declared type, so a wrong interface type fails with
        // ClassCastException at the assignment. A name that was never registered gives null, which
        // the first test relies on.
        return (T) page().getJavascriptInterface(name);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void assertShown(int id) {
        // Checks both visibility and enabled state, since a button could be visible yet disabled.
        assertEquals(View.VISIBLE, view(id).getVisibility());
        assertTrue(view(id).isEnabled());
    }

    private void idle() {
        // Runs the tasks posted to the paused main looper; without this call, posted playback and
        // the page loads that follow it never happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingTheAppStartsTheSdksAndLoadsThePage() {
        assertTrue(UnityAds.isReady("rewardedVideo"));
        assertTrue(activity.fbInterstitialAd.isAdLoaded());
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(((ViewGroup) view(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge("Android"));
        // Together with "Android", these are ten bridges; there is no "Android1".
        for (int i = 2; i <= 10; i++) {
            assertNotNull(bridge("Android" + i));
        }
        assertEquals(SITE + "webview_v5.php", page().getLastLoadedUrl());
        // The reward button stays hidden until the page calls Android2.
        assertEquals(View.GONE, view(R.id.bn_reward).getVisibility());
    }

    @Test
    public void rewardedVideoRewardsThePageAndOffersTheWayBack() {
        ((MainActivity.WebAppInterface2) bridge("Android2")).showAdFromJs2();
        // The Unity stub posts its playback, so the reward URL only appears after idle().
        view(R.id.bn_reward).performClick();
        idle();
        assertEquals(SITE + "system/gateways/video_reward.php?reward=video", page().getLastLoadedUrl());
        assertEquals(View.GONE, view(R.id.bn_reward).getVisibility());
        assertShown(R.id.bn_reward2);
    }

    @Test
    public void speedupVideoShowsTheWayBackAtOnceThenSpeedsUp() {
        ((MainActivity.WebAppInterface3) bridge("Android3")).showAdFromJs3();
        view(R.id.bn_reward_speedup).performClick();
        // Checked before idle(), so the way-back button must appear at the click itself and not
        // when the video finishes.
        assertShown(R.id.bn_reward2);
        idle();
        assertEquals(SITE + "index.php?c=speedup", page().getLastLoadedUrl());
        assertEquals(View.GONE, view(R.id.bn_reward_speedup).getVisibility());
    }

    @Test
    public void noUnityVideoReadyToastsAndDropsTheRewardButton() {
        // With fill off, UnityAds.isReady() is false, so the click cannot play a video.
        UnityAds.fill = false;
        ((MainActivity.WebAppInterface2) bridge("Android2")).showAdFromJs2();
        view(R.id.bn_reward).performClick();
        assertEquals(NO_VIDEO, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.bn_reward).getVisibility());

        // Clears the first toast so the next assert can only pass on a new one.
        ShadowToast.reset();
        view(R.id.bn_reward_speedup).performClick();
        idle();
        assertEquals(NO_VIDEO, ShadowToast.getTextOfLatestToast());
        // The page is still the start page, so no speedup URL was loaded.
        assertEquals(SITE + "webview_v5.php", page().getLastLoadedUrl());
    }

    @Test
    public void wayBackReloadsThePageAndHidesTheButtons() {
        ((MainActivity.WebAppInterface2) bridge("Android2")).showAdFromJs2();
        ((MainActivity.WebAppInterface4) bridge("Android4")).showAdFromJs4();
        // A different page is loaded first so the assert below proves that the button reloads the
        // start page, rather than the start URL simply being left over.
        webView.loadUrl(SITE + "offers.php");
        view(R.id.bn_reward2).performClick();
        assertEquals(SITE + "webview_v5.php", page().getLastLoadedUrl());
        assertEquals(View.GONE, view(R.id.bn_reward2).getVisibility());
        assertEquals(View.GONE, view(R.id.bn_reward).getVisibility());
    }

    @Test
    public void pageBridgesShowTheButtons() {
        ((MainActivity.WebAppInterface2) bridge("Android2")).showAdFromJs2();
        assertShown(R.id.bn_reward);
        ((MainActivity.WebAppInterface3) bridge("Android3")).showAdFromJs3();
        assertShown(R.id.bn_reward_speedup);
        ((MainActivity.WebAppInterface4) bridge("Android4")).showAdFromJs4();
        assertShown(R.id.bn_reward2);
    }

    @Test
    public void unityInterstitialPlaysWhenReadyElseToastsLoading() {
        MainActivity.WebAppInterface android = bridge("Android");
        android.showAdFromJs();
        // The Unity stub posted its playback, so the looper still has work queued.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        // While a video is ready, no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        UnityAds.fill = false;
        android.showAdFromJs();
        assertEquals("Loading!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageDrivesTheFacebookInterstitial() {
        MainActivity.WebAppInterface5 android5 = bridge("Android5");
        android5.showAdFromJs5();
        // The stub's show() clears the loaded flag, so false here means the ad was shown. The
        // second call, finding nothing loaded, is expected to load one.
        assertFalse(activity.fbInterstitialAd.isAdLoaded());
        android5.showAdFromJs5();
        assertTrue(activity.fbInterstitialAd.isAdLoaded());

        InterstitialAd old = activity.fbInterstitialAd;
        ((MainActivity.WebAppInterface7) bridge("Android7")).loadinterstitialjs();
        // Android7 is expected to replace the interstitial with a new, already loaded object, not
        // to reload the old one.
        assertNotSame(old, activity.fbInterstitialAd);
        assertTrue(activity.fbInterstitialAd.isAdLoaded());

        activity.destroyFbAd();
        // The stub's destroy() clears the loaded flag, which is the only trace this test can see.
        assertFalse(activity.fbInterstitialAd.isAdLoaded());
    }

    @Test
    public void pageHidesAndShowsTheBanner() {
        // The banner is the first child of its container, as the first test checks.
        View banner = ((ViewGroup) view(R.id.banner_container)).getChildAt(0);
        ((MainActivity.WebAppInterface8) bridge("Android8")).hideBannerFbJs();
        assertEquals(View.GONE, banner.getVisibility());
        ((MainActivity.WebAppInterface6) bridge("Android6")).showBannerFbJs();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void ironSourceRewardedVideoRewardsThePageElseToasts() {
        MainActivity.WebAppInterface9 android9 = bridge("Android9");
        // The IronSource stub opens, rewards and closes synchronously, so no idle() is needed
        // before reading the URL.
        android9.showReward();
        assertEquals(SITE + "system/gateways/video_reward.php?reward=video_iron", page().getLastLoadedUrl());

        IronSource.fill = false;
        android9.showReward();
        // With fill off, the stub reports a show failure, which the activity turns into this
        // toast.
        assertEquals("Try again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ironSourceInterstitialShowsAndReloadsElseToastsLoading() {
        MainActivity.WebAppInterface10 android10 = bridge("Android10");
        android10.show_interstitial_ironsource();
        // The stub's show clears the ready flag, so being ready again means the activity loaded a
        // new interstitial after the close callback.
        assertTrue(IronSource.isInterstitialReady());

        IronSource.fill = false;
        android10.show_interstitial_ironsource();
        // The interstitial was still ready from before, so it shows; the reload then reads fill,
        // which is off, and leaves nothing ready, without any toast.
        assertFalse(IronSource.isInterstitialReady());
        assertNull(ShadowToast.getTextOfLatestToast());
        android10.show_interstitial_ironsource();
        // Only a call made while nothing is ready toasts.
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenOutsideOrInTheStoreOrStayInThePage() {
        WebViewClient client = page().getWebViewClient();
        String appo = "https://appo.link/offer";
        // appo.link addresses leave the WebView through an ACTION_VIEW intent, and returning true
        // stops the page from loading them.
        assertTrue(client.shouldOverrideUrlLoading(webView, appo));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(appo, intent.getDataString());

        // Addresses on the site itself stay in the WebView and start no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "offers.php"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        String market = "market://details?id=com.example.game";
        assertTrue(client.shouldOverrideUrlLoading(webView, market));
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());

        // From here on, Robolectric refuses intents that no activity resolves, so the market:
        // intent fails. The activity is then expected to load the Play Store page over http inside
        // the WebView.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, market));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.game", page().getLastLoadedUrl());
    }

    @Test
    public void progressShowsWhileAPageLoads() {
        WebViewClient client = page().getWebViewClient();
        client.onPageStarted(webView, SITE, null);
        // Pgbr is shown from the start of a page load until its finish.
        assertEquals(View.VISIBLE, view(R.id.Pgbr).getVisibility());
        client.onPageFinished(webView, SITE);
        assertEquals(View.GONE, view(R.id.Pgbr).getVisibility());
    }

    @Test
    public void lifeCycleKeepsTheAppAndFreesTheInterstitial() {
        controller.pause().resume();
        activity.onBackPressed();
        // Back must not finish the activity.
        assertFalse(activity.isFinishing());
        // The reference is taken before destroy so the assert checks the same interstitial that
        // destroy was meant to free.
        InterstitialAd interstitial = activity.fbInterstitialAd;
        controller.pause().stop().destroy();
        assertFalse(interstitial.isAdLoaded());
    }
}
