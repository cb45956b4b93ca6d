/*
 * Checks how AppActivity's static ad calls drive ECAd, reading the lines that ECAd and the script
 * bridge log. launchAndClearLog wipes what the launch logged, so each list holds only the calls
 * under test. Delayed banner tasks don't run on a clock. AppTestBase records each schedule call,
 * and takeScheduled pops the oldest one, checks its delay and hands back the task to run by hand.
 * disconnect removes the active network, so every later ECAd load reports a failure.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    private AppActivity launchAndClearLog() {
        AppActivity activity = launch().get();
        ShadowLog.clear();
        return activity;
    }

    private static void disconnect(AppActivity activity) {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ECAd.loadAd calls onAdFailed instead of making the ad ready.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Counts exact matches, for tests where the order of the other lines doesn't matter.
     */
    private static int times(String tag, String message) {
        return Collections.frequency(messages(tag), message);
    }

    /**
     * Each recorded entry is the argument array of schedule(task, delay, unit). The delay is
     * converted to seconds, so 10000 ms also matches 10, and remove(0) takes the oldest call.
     */
    private Runnable takeScheduled(long seconds) {
        Object[] call = scheduled.remove(0);
        assertEquals(seconds, TimeUnit.SECONDS.convert((Long) call[1], (TimeUnit) call[2]));
        return (Runnable) call[0];
    }

    @Test
    public void rewardVideoPlaysRewardsAndPreloadsTheNext() throws Exception {
        AppActivity activity = launchAndClearLog();

        AppActivity.showRewardVideoAd();

        // ECAd's showAd for a reward video calls onAdShow, onAdReward and onAdDismissed in that
        // order, so the game is expected to hear of the play first and the reward second.
        assertEquals(List.of("window.ECUnionSDK.getInstance().videoAdPlaySucessCb();",
                "window.ECUnionSDK.getInstance().videoAdSucessCallBack(true);"),
                messages("Cocos2dxJavascriptJavaBridge"));
        // showAd is logged first because the ad loaded at launch is ready. The loadAd after it is
        // the expected preload of the next video.
        assertEquals(List.of("REWARDVIDEO showAd 1000001691", "REWARDVIDEO loadAd 1000001691"),
                messages("ECAd"));
        // The preload succeeded because the network is still connected.
        assertTrue(((ECAd) field(activity, "rewardVideoAd")).isReady());
    }

    @Test
    public void fullVideoPlaysAndPreloadsTheNext() throws Exception {
        AppActivity activity = launchAndClearLog();

        AppActivity.showFullVideoAd();

        assertEquals(List.of("FULLVIDEO showAd 1000001686", "FULLVIDEO loadAd 1000001686"),
                messages("ECAd"));
        assertTrue(((ECAd) field(activity, "fullVideoAd")).isReady());
    }

    @Test
    public void videosThatAreNotReadyReloadAtMostOncePer3000msEach() throws Exception {
        AppActivity activity = launch().get();
        disconnect(activity);
        AppActivity.showRewardVideoAd();  // plays; the preload after it fails
        AppActivity.showFullVideoAd();
        ShadowLog.clear();

        // Two shows in a row with the ad not ready are expected to cause a single loadAd, and a
        // single load-failure callback to the game.
        AppActivity.showRewardVideoAd();
        AppActivity.showRewardVideoAd();
        assertEquals(1, times("ECAd", "REWARDVIDEO loadAd 1000001691"));
        assertEquals(List.of("window.ECUnionSDK.getInstance().videoAdLoadFailCb();"),
                messages("Cocos2dxJavascriptJavaBridge"));

        AppActivity.showFullVideoAd();
        AppActivity.showFullVideoAd();
        assertEquals(1, times("ECAd", "FULLVIDEO loadAd 1000001686"));

        // Moving only the reward video's time 3001 ms into the past opens its 3000 ms window
        // again; the full video's time is left alone.
        setStatic("mRewardVideoTime", System.currentTimeMillis() - 3001);
        AppActivity.showRewardVideoAd();
        AppActivity.loadRewardVideoAd();
        AppActivity.loadFullVideoAd();
        // Reward video reaches 3 (one load at the first pair of shows, one at the show after the
        // time moved back, one at the explicit load). Full video reaches 2, although its window
        // never reopened, so explicit loads are expected to load even inside the window.
        assertEquals(3, times("ECAd", "REWARDVIDEO loadAd 1000001691"));
        assertEquals(2, times("ECAd", "FULLVIDEO loadAd 1000001686"));
    }

    @Test
    public void interstitialsShowBothPlacementsOnOneAd() {
        launchAndClearLog();

        AppActivity.showInterstitialAd();
        AppActivity.showInterstitialAd2();

        // The interstitial is not ready, so ECAd's showAd loads before each show. The first show
        // clears ready, so the second placement loads again.
        assertEquals(List.of("INTERSTITIAL loadAd 1000001692", "INTERSTITIAL showAd 1000001692",
                "INTERSTITIAL loadAd 1000001693", "INTERSTITIAL showAd 1000001693"),
                messages("ECAd"));
    }

    @Test
    public void bannerShowsAndShowsAgainEvery10Seconds() {
        launchAndClearLog();

        AppActivity.showBannerAD();
        assertEquals(1, times("ECAd", "BANNER showAd 1000001688"));
        // Checks that the re-show waits 10 s, then runs it by hand.
        takeScheduled(10).run();

        assertEquals(2, times("ECAd", "BANNER showAd 1000001688"));
        // Each re-show is expected to queue exactly one follow-up.
        assertEquals(1, scheduled.size());

        AppActivity.showBannerAD();  // shown again while a re-show is pending: still one chain
        takeScheduled(10).run();
        assertEquals(3, times("ECAd", "BANNER showAd 1000001688"));
        assertEquals(1, scheduled.size());
    }

    @Test
    public void closedBannerStopsItsChainsAndComesBackAfter30Seconds() throws Exception {
        AppActivity activity = launchAndClearLog();
        AppActivity.showBannerAD();
        Runnable pendingReshow = takeScheduled(10);

        ((IECAdListener) field(field(activity, "bannerAd"), "listener")).onAdDismissed();
        Runnable comeBack = takeScheduled(30);
        // The 10 s re-show that was already queued runs after the close and is expected to show
        // nothing and queue nothing.
        pendingReshow.run();
        assertEquals(1, times("ECAd", "BANNER showAd 1000001688"));
        assertTrue(scheduled.isEmpty());

        // The 30 s task shows the banner again and starts a new 10 s chain, which
        // takeScheduled(10) then checks.
        comeBack.run();
        assertEquals(2, times("ECAd", "BANNER showAd 1000001688"));
        takeScheduled(10);
    }

    @Test
    public void bannerVisibilityIsAppliedAgainWhenReady() {
        launchAndClearLog();

        AppActivity.setBannerShow(false);
        AppActivity.showBanner();

        // ECAd's loadAd calls onAdReady inside the load, so the visibility applied on ready lands
        // between the loadAd and showAd lines.
        assertEquals(List.of("BANNER setVisibility false", "BANNER loadAd 1000001688",
                "BANNER setVisibility false", "BANNER showAd 1000001688"), messages("ECAd"));
    }

    @Test
    public void feedsShowTheirPlacementsAndApplyVisibilityOnReady() {
        launchAndClearLog();

        AppActivity.showFeed();
        assertEquals(List.of("FEED setVisibility true", "FEED loadAd 1000001687",
                "FEED setVisibility true", "FEED showAd 1000001687"), messages("ECAd"));
        ShadowLog.clear();

        AppActivity.hideFeed();
        AppActivity.showFeed2();
        AppActivity.showFeed3();
        AppActivity.hideFeed3();
        List<String> ads = messages("ECAd");
        assertEquals("FEED setVisibility false", ads.get(0));
        // Only containment is checked here, because the order of the lines between the first hide
        // and the last hide is not fixed by this test.
        assertTrue(ads.contains("FEED showAd 1000001872"));
        assertTrue(ads.contains("FEED showAd 1000002016"));
        assertEquals("FEED setVisibility false", ads.get(ads.size() - 1));
    }

    @Test
    public void onlyEveryFifthVisibleFeedRequestFetchesAnAd() {
        launchAndClearLog();

        for (int i = 0; i < 11; i++) {
            AppActivity.showFeed();
            AppActivity.hideFeed();
        }
        AppActivity.showFeed2();
        AppActivity.showFeed2();

        // Three fetches in 11 showFeed calls fits the 1st, 6th and 11th requests fetching.
        // showFeed2 fetches once in two calls, and showFeed3, never called, fetches 0 times.
        assertEquals(3, times("ECAd", "FEED showAd 1000001687"));
        assertEquals(1, times("ECAd", "FEED showAd 1000001872"));
        assertEquals(0, times("ECAd", "FEED showAd 1000002016"));
    }

    @Test
    public void infeedShowsAndSetsItsVisibility() {
        launchAndClearLog();

        AppActivity.showInfeedAd();
        AppActivity.setInfeedShow(false);

        // The first false comes while the ad loads, before the show; the second false comes from
        // setInfeedShow.
        assertEquals(List.of("INFEED loadAd 1000001687", "INFEED setVisibility false",
                "INFEED showAd 1000001687", "INFEED setVisibility false"), messages("ECAd"));
    }
}
