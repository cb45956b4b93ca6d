/*
 * Launches AppActivity through Robolectric and checks from the log what reached ECUnionSDK (tag
 * ECUnionSDK), each ECAd (tag ECAd) and the app itself (tag TAG). The tests cover set-up, which
 * happens only for a task-root launch, and the forwarding of each lifecycle step. They also cover
 * the back-key quit dialog, login, events, the channel id, and the JSON made from feed ad data.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.ECFeedAdData;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppTestBase {

    @Test
    public void launchAsTaskRootSetsUpSdkAdsLoginAndVideos() {
        AppActivity activity = launch().get();

        assertTrue(activity.isTaskRoot());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(messages("ECUnionSDK").contains("onMainActivityCreate"));
        List<String> app = messages("TAG");
        assertTrue(app.contains("login onFailure errMsg=no account service"));
        assertTrue(app.contains("rewardVideo onAdReady"));
        assertTrue(app.contains("fullVideo onAdReady"));
        // Each ECAd logs its own line, so 8 onStart lines after one launch means the start reached
        // eight ad objects.
        assertEquals(8, count(" onStart"));
        assertEquals(8, count(" onResume"));
    }

    @Test
    public void launchThatIsNotTaskRootSetsUpNothing() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Must be set before setup(), so onCreate already sees the activity as not the task root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();

        assertFalse(messages("ECUnionSDK").contains("onMainActivityCreate"));
        assertFalse(messages("ECUnionSDK").contains("login"));
        assertTrue(messages("ECAd").isEmpty());
        assertNull(field(controller.get(), "rewardVideoAd"));
    }

    @Test
    public void everyLifecycleStepReachesTheSdkAndEachAd() {
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        // This order drives the activity through onRestart as well as a second start and resume.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent());
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // The orientation is flipped so the new configuration really differs from the current one.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        controller.saveInstanceState(new Bundle());
        // ECUnionSDK logs the codes, so RESULT_OK, which is -1, shows up as "onActivityResult 1
        // -1".
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();

        // onActivityResult and onRequestPermissionsResult are left out because ECAd has no such
        // methods.
        for (String step : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onDestroy"}) {
            int calls = count(" " + step);
            // A multiple of 8 means every ad got the step equally often; onStart, for example,
            // comes at launch and again after the restart, giving 16.
            assertTrue(step + " reached " + calls, calls > 0 && calls % 8 == 0);
        }
        List<String> sdk = messages("ECUnionSDK");
        for (String step : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged", "onActivityResult 1 -1",
                "onRequestPermissionsResult 2 [p]", "onDestroy"}) {
            assertTrue(step, sdk.contains(step));
        }
    }

    @Test
    public void backKeyAsksToQuitAndCancelKeepsPlaying() {
        AppActivity activity = launch().get();

        // A true return means the activity consumed the back key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is Cancel in ECUnionSDK.quit and calls the listener's onCancel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal and the click handling posted to the main looper run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginAsksTheSdkAndLogsTheAnswer() {
        launch();
        ShadowLog.clear();

        AppActivity.login();

        // Login fails inside the same call, so the app's answer is already logged when login()
        // returns.
        assertEquals(List.of("login"), messages("ECUnionSDK"));
        assertEquals(List.of("login onFailure errMsg=no account service"), messages("TAG"));
    }

    @Test
    public void onEventReportsTheEvent() {
        launch();
        AppActivity.onEvent("level_start");
        assertTrue(messages("ECUnionSDK").contains("onEvent level_start"));
    }

    @Test
    public void channelIdComesFromTheManifest() {
        launch();
        // ECUnionSDK.getChannelId reads the application meta-data key channel_id.
        assertEquals("local", AppActivity.getChannelId());
    }

    @Test
    public void feedDataGivesTheGameItsJson() throws Exception {
        AppActivity activity = launch().get();
        // Two icon URLs are given so the test can show that only the first one is used.
        JSONObject json = new JSONObject(activity.getFeedDataToGame(new ECFeedAdData("title", "desc",
                "logo.png", "AD", "source", "Open", List.of("icon1", "icon2"), List.of("image1"))));

        assertEquals("title", json.getString("title"));
        assertEquals("desc", json.getString("desc"));
        assertEquals("logo.png", json.getString("adLogoUrl"));
        assertEquals("AD", json.getString("adLogoText"));
        assertEquals("source", json.getString("adSource"));
        assertEquals("Open", json.getString("clickBcnText"));
        assertEquals("icon1", json.getString("iconUrl"));
        assertEquals("image1", json.getString("imageUrl"));
        // Eight keys in all, so nothing beyond the fields checked above is added.
        assertEquals(8, json.length());
    }

    @Test
    public void feedDataLeavesOutWhatIsMissing() {
        AppActivity activity = launch().get();

        // Null data gives an empty JSON object rather than an error.
        assertEquals("{}", activity.getFeedDataToGame(null));
        // Null strings and empty lists add no key, leaving only the title.
        assertEquals("{\"title\":\"title\"}", activity.getFeedDataToGame(new ECFeedAdData("title",
                null, null, null, null, null, List.of(), List.of())));
    }

    /**
     * Adds up matching lines across every ad type, for example "BANNER onStart" and "FEED
     * onStart".
     */
    private static int count(String step) {
        int calls = 0;
        for (String message : messages("ECAd")) {
            if (message.endsWith(step)) {
                calls++;
            }
        }
        return calls;
    }
}
