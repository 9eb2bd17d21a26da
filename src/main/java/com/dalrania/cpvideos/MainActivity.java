/*
 * Shows a web page in a WebView and lets that page's JavaScript drive three ad SDKs and a few
 * native buttons. onCreate starts Unity Ads, Audience Network, IronSource and OneSignal, wires the
 * buttons, attaches ten bridge objects named Android to Android10, and loads the start page.
 * Rewards flow back by loading a server page in the same WebView once a video completes. The
 * buttons' visibility acts as a small state machine: the page reveals bnReward or bnRewardSpeed, a
 * finished video reveals bnReward2, and bnReward2 returns to the start page.
 */
package com.dalrania.cpvideos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.onesignal.OneSignal;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity {
    /**
     * Starts the Unity rewarded video. Hidden after a completed video or when no video is ready,
     * and shown again only through the Android2 bridge.
     */
    ImageButton bnReward;
    /**
     * Replaced by every loadInterstitial call. onCreate calls loadInterstitial before any bridge
     * exists, so the bridge methods always find an instance here.
     */
    InterstitialAd fbInterstitialAd;
    private AdView adView;
    /**
     * Returns the WebView to the start page. Revealed by both rewarded-video completions, by the
     * speed-up click and by the Android4 bridge.
     */
    ImageButton bnReward2;
    ImageButton bnRewardSpeed;
    /**
     * Unity placement shown by displayLoadedAd.
     */
    private String interstitialAdPlacement = "video";
    /**
     * Unity placement for the speed-up video in showAd_speedup.
     */
    private String speedupPlacementId = "speedup";
    private String GameID = "YOUR_UNITY_GAME_ID";
    private final String appKey = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    private boolean testMode = false;
    /**
     * Unity placement for the main rewarded video in DisplayRewardedAd.
     */
    private String placementId = "rewardedVideo";
    private ProgressBar progressBar;
    private WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        UnityAds.initialize(this, this.GameID, this.testMode);
        AudienceNetworkAds.initialize(this);
        // Creates the Facebook interstitial and starts its first load, so showInterstitial can
        // show it later.
        loadInterstitial();

        // Registers all four IronSource ad units in one init call; the first interstitial load is
        // requested straight after.
        IronSource.init(this, this.appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // Queues the next interstitial after each one closes. Without it,
                // isInterstitialReady in interstitial_ironsource would stay false after the first
                // show.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoAdStarted() {
            }

            @Override
            public void onRewardedVideoAdEnded() {
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Credits the IronSource reward by loading the reward gateway page in the WebView.
                // Its query value differs from the one DisplayRewardedAd sends, so the server can
                // tell the two sources apart.
                MainActivity.this.webView.loadUrl("https://app.rewards.example/system/gateways/video_reward.php?reward=video_iron");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // The only feedback when reward_ironsource is called with no video available,
                // because that method shows without checking first.
                Toast.makeText(MainActivity.this.getApplicationContext(), "Try again...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }
        });

        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return true;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onOfferwallAvailable(boolean b) {
            }

            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onOfferwallClosed() {
            }
        });

        // Shows pushes as system notifications even while the app is in front, and drops the
        // subscription when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        this.bnReward2 = findViewById(R.id.bn_reward2);

        this.bnReward = findViewById(R.id.bn_reward);
        // Shows the Unity rewarded video. On success the listener in DisplayRewardedAd swaps this
        // button for bnReward2.
        this.bnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.DisplayRewardedAd();
            }


        });

        this.bnRewardSpeed = findViewById(R.id.bn_reward_speedup);
        this.bnRewardSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // bnReward2 is revealed on the click itself, before the ad finishes and even when
                // none is ready. The completion path reveals it again.
                MainActivity.this.showAd_speedup();
                MainActivity.this.bnReward2.setVisibility(View.VISIBLE);
                MainActivity.this.bnReward2.setEnabled(true);
            }
        });

        this.bnReward2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the start page and hides both reward buttons. bnRewardSpeed keeps
                // whatever visibility it had.
                MainActivity.this.webView.loadUrl("https://app.rewards.example/webview_v5.php");
                MainActivity.this.bnReward2.setVisibility(View.GONE);
                MainActivity.this.bnReward.setVisibility(View.GONE);
            }
        });

        // The banner is added to the layout's container before loadAd, so it fills in place once
        // it loads. showBanner and hideBanner only toggle and reload it.
        this.adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        this.webView = findViewById(R.id.webview);
        this.progressBar = findViewById(R.id.Pgbr);
        // Each object becomes a global in page JavaScript. For example, Android.showAdFromJs()
        // runs displayLoadedAd. Only methods marked @JavascriptInterface can be called.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.addJavascriptInterface(new WebAppInterface2(this), "Android2");
        this.webView.addJavascriptInterface(new WebAppInterface3(this), "Android3");
        this.webView.addJavascriptInterface(new WebAppInterface4(this), "Android4");
        this.webView.addJavascriptInterface(new WebAppInterface5(this), "Android5");
        this.webView.addJavascriptInterface(new WebAppInterface6(this), "Android6");
        this.webView.addJavascriptInterface(new WebAppInterface7(this), "Android7");
        this.webView.addJavascriptInterface(new WebAppInterface8(this), "Android8");
        this.webView.addJavascriptInterface(new WebAppInterface9(this), "Android9");
        this.webView.addJavascriptInterface(new WebAppInterface10(this), "Android10");

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this marker are handed to another app through ACTION_VIEW.
                // Returning true stops the WebView from loading them itself.
                if (url.contains("appo.link")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MainActivity.this.startActivity(intent);
                    return true;
                } else if (!Uri.parse(url).getScheme().equals("market")) {
                    return false;
                } else {
                    // Open market links in the store app, or fall back to the Play Store web page
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Uri parsedUri = Uri.parse(url);
                        view.loadUrl("http://play.google.com/store/apps/" + parsedUri.getHost() + "?" + parsedUri.getQuery());
                        return true;
                    }
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar stays visible from the start of each page load until onPageFinished
                // hides it.
                MainActivity.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MainActivity.this.progressBar.setVisibility(View.GONE);
            }
        });

        this.webView.loadUrl("https://app.rewards.example/webview_v5.php");
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Shows the ad only if it has finished loading. Otherwise this call shows nothing and just
     * starts a load, so a later call can succeed.
     */
    void showInterstitial() {
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            fbInterstitialAd.loadAd();
        }
    }

    /**
     * Builds a new instance rather than reloading the old one. After destroyFbAd, the page calls
     * loadinterstitial to get a usable ad again.
     */
    private void loadInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.loadAd();
    }

    private void hideBanner() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Reloads the banner each time it is shown again, so a fresh ad replaces the hidden one.
     */
    private void showBanner() {
        adView.setVisibility(View.VISIBLE);
        adView.loadAd();
    }

    /**
     * Shows the rewarded video only if Unity reports the placement ready. The listener is set only
     * on that path. UnityAds.setListener keeps one listener, so finish callbacks go to whichever
     * method showed an ad last.
     */
    public void DisplayRewardedAd() {
        if (UnityAds.isReady(this.placementId)) {
            UnityAds.show(this, this.placementId);
            UnityAds.setListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                }

                @Override
                public void onUnityAdsStart(String s) {
                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // Only a completed view credits the reward and swaps the buttons. Skipped or
                    // failed views leave everything as it was.
                    if (finishState.equals(UnityAds.FinishState.COMPLETED)) {

                        MainActivity.this.webView.loadUrl("https://app.rewards.example/system/gateways/video_reward.php?reward=video");
                        MainActivity.this.bnReward.setVisibility(View.GONE);
                        MainActivity.this.bnReward2.setVisibility(View.VISIBLE);
                        MainActivity.this.bnReward2.setEnabled(true);
                    } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                    } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                }
            });
            return;
        }
        // With nothing ready, the button is hidden, so the page must call the Android2 bridge to
        // offer it again.
        Toast.makeText(getApplicationContext(), "No reward videos available! Try again later...", Toast.LENGTH_SHORT).show();
        this.bnReward.setVisibility(View.GONE);
    }

    private void showAd_speedup() {
        // Same flow as DisplayRewardedAd but for the speed-up placement. When nothing is ready,
        // only a toast is shown and bnRewardSpeed stays visible.
        if (UnityAds.isReady(this.speedupPlacementId)) {

            UnityAds.show(this, this.speedupPlacementId);
            UnityAds.setListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    if (finishState.equals(UnityAds.FinishState.COMPLETED)) {

                        // Completion opens the speed-up page in the WebView and hides the speed-up
                        // button so it can't be used twice for one reveal.
                        MainActivity.this.webView.loadUrl("https://app.rewards.example/index.php?c=speedup");

                        MainActivity.this.bnRewardSpeed.setVisibility(View.GONE);

                        MainActivity.this.bnReward2.setVisibility(View.VISIBLE);
                        MainActivity.this.bnReward2.setEnabled(true);


                        return;
                    } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                    } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                }
            });
            return;
        }
        Toast.makeText(getApplicationContext(), "No reward videos available! Try again later...", Toast.LENGTH_SHORT).show();
    }


    /**
     * Called from the Android bridge. The work is posted to the main thread because both
     * UnityAds.show and Toast need it.
     */
    public void displayLoadedAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A plain interstitial: nothing happens on finish. If it isn't ready, the page
                // only gets a toast.
                if (UnityAds.isReady(MainActivity.this.interstitialAdPlacement)) {
                    UnityAds.show(MainActivity.this, MainActivity.this.interstitialAdPlacement);
                    UnityAds.setListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        }
                    });
                    return;
                }
                Toast.makeText(MainActivity.this.getApplicationContext(), "Loading!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void displayFbAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showInterstitial();
            }
        });
    }

    /**
     * Frees the current Facebook interstitial. fbInterstitialAd still points at it until
     * loadinterstitial replaces it.
     */
    public void destroyFbAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.fbInterstitialAd.destroy();
            }
        });
    }

    public void loadinterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.loadInterstitial();
            }
        });
    }

    public void hideBannerFb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.hideBanner();
            }
        });
    }

    public void displayBannerFb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showBanner();
            }
        });
    }


    /**
     * Shows an IronSource rewarded video without checking availability. A failed show ends in the
     * toast from onRewardedVideoAdShowFailed, and a success ends in onRewardedVideoAdRewarded.
     */
    public void reward_ironsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSource.showRewardedVideo();
            }
        });
    }


    public void interstitial_ironsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When nothing is ready only a toast appears. The next ad comes from the initial
                // load or the reload in onInterstitialAdClosed.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // IronSource is told about each resume and pause so it can follow the activity's
        // lifecycle.
        IronSource.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    protected void onDestroy() {
        // fbInterstitialAd is null-checked, but adView and webView are used directly because
        // onCreate always assigns them.
        if (this.fbInterstitialAd != null) {
            this.fbInterstitialAd.destroy();
        }
        this.adView.destroy();
        this.webView.destroy();
        super.onDestroy();
    }


    /**
     * Left empty without calling super, so the back button neither navigates the WebView nor
     * closes the activity.
     */
    public void onBackPressed() {

    }


    /**
     * Exposed as Android. Its only method forwards to displayLoadedAd, which moves to the main
     * thread itself. mContext is stored but never read.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showAdFromJs() {
            MainActivity.this.displayLoadedAd();
        }
    }

    /**
     * Exposed as Android2. Lets the page reveal and enable bnReward, for example after
     * DisplayRewardedAd hid it.
     */
    public class WebAppInterface2 {
        Context mContext;

        WebAppInterface2(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showAdFromJs2() {
            // JavaScript bridge calls arrive off the UI thread
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.bnReward.setVisibility(View.VISIBLE);
                    MainActivity.this.bnReward.setEnabled(true);
                }
            });
        }
    }

    /**
     * Exposed as Android3. The only way bnRewardSpeed becomes visible, since nothing in onCreate
     * shows it.
     */
    public class WebAppInterface3 {
        Context mContext;

        WebAppInterface3(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showAdFromJs3() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.bnRewardSpeed.setVisibility(View.VISIBLE);
                    MainActivity.this.bnRewardSpeed.setEnabled(true);
                }
            });
        }
    }

    /**
     * Exposed as Android4. Reveals bnReward2 directly, with no video watched.
     */
    public class WebAppInterface4 {
        Context mContext;

        WebAppInterface4(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showAdFromJs4() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.bnReward2.setVisibility(View.VISIBLE);
                    MainActivity.this.bnReward2.setEnabled(true);
                }
            });
        }
    }

    /**
     * Exposed as Android5. Shows the Facebook interstitial, or starts loading it if it isn't
     * loaded.
     */
    public class WebAppInterface5 {
        Context mContext;

        WebAppInterface5(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showAdFromJs5() {
            MainActivity.this.displayFbAd();
        }
    }

    /**
     * Exposed as Android6. Shows the Facebook banner again and reloads it.
     */
    public class WebAppInterface6 {
        Context mContext;

        WebAppInterface6(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showBannerFbJs() {
            MainActivity.this.displayBannerFb();
        }
    }

    /**
     * Exposed as Android7. Replaces the Facebook interstitial with a new instance and starts its
     * load.
     */
    public class WebAppInterface7 {
        Context mContext;

        WebAppInterface7(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void loadinterstitialjs() {
            MainActivity.this.loadinterstitial();
        }
    }

    /**
     * Exposed as Android8. Hides the Facebook banner without destroying it.
     */
    public class WebAppInterface8 {
        Context mContext;

        WebAppInterface8(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void hideBannerFbJs() {
            MainActivity.this.hideBannerFb();
        }
    }

    /**
     * Exposed as Android9. Shows an IronSource rewarded video, which credits through the gateway
     * page when done.
     */
    public class WebAppInterface9 {
        Context mContext;

        WebAppInterface9(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void showReward() {
            MainActivity.this.reward_ironsource();
        }
    }

    /**
     * Exposed as Android10. Shows an IronSource interstitial if one is ready.
     */
    public class WebAppInterface10 {
        Context mContext;

        WebAppInterface10(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void show_interstitial_ironsource() {
            MainActivity.this.interstitial_ironsource();
        }
    }
}
