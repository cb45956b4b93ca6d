/*
 * Hosts a Cocos2d-x game and drives an ad and account SDK from one Android activity. onCreate
 * stores the running instance in a static field, builds one ECAd per ad slot with a listener, logs
 * in, and preloads the reward and full-screen videos. The static show, hide and load methods then
 * reach those ads through that static field. Each lifecycle callback is forwarded to SDKWrapper
 * and, in most of them, to ECUnionSDK and to each ad that exists. Listener callbacks feed back
 * into the flow: ready ads reapply the last requested visibility, dismissed videos load their next
 * ad, reward-video events run script callbacks on the GL thread, and a banner re-show chain runs
 * on a shared scheduler.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.ECFeedAdData;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Placement IDs handed to loadAd and showAd. INFEED_ID holds the same string as FEED_ID but is
     * used by its own ad object, and INTERSTITIAL_ID2 is shown through the same interstitial
     * object as INTERSTITIAL_ID.
     */
    public class AdConstant {
        public static final String REWARDVIDEO_ID = "1000001691";// 激励视频
        public static final String SPLASH_ID = "1000001689";     // 开屏
        public static final String INTERSTITIAL_ID = "1000001692";// 插屏
        public static final String BANNER_ID = "1000001688";      // banner
        public static final String FEED_ID = "1000001687";        // feed
        public static final String FEED_ID2 = "1000001872";        // feed
        public static final String FEED_ID3 = "1000002016";         // feed
        public static final String FULLVIDEO_ID = "1000001686";     // 全屏视频
        public static final String INFEED_ID = "1000001687";       // 贴片（和feed的id相同）
        public static final String INTERSTITIAL_ID2 = "1000001693";// 插屏
    }

    /**
     * Assigned in onCreate only when this activity is the task root. Most static methods below
     * dereference it, so they rely on that assignment having happened; in an instance that
     * returned early from onCreate it stays unset.
     */
    public static AppActivity pAppACtivity;
    private static final String TAG = "TAG";
    /**
     * Shared by the 30 second banner return after a dismiss and the 10 second banner chain; its
     * tasks run on pool threads, not on the main thread or the GL thread.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);
    private ECAd rewardVideoAd,fullVideoAd;      // 激励视频广告，全屏视频广告
    private ECAd bannerAd;                       // banner广告
    private ECAd interstitialAd;        // 插屏广告
    private ECAd feedAd,feedAd2,feedAd3;              // feed广告
    private ECAd infeedAd;              // 贴片广告

    private long mBannerShowNum = 0;
    private long mFeedShowNum = 0;
    private long mFeedShowNum2 = 0;
    private long mFeedShowNum3 = 0;

    /**
     * Last visibility requested for each slot, written before the ad's null check. onAdReady
     * reapplies it once an ad has loaded, so a request made before loading finished still takes
     * effect.
     */
    private boolean mBannerIsShow, mFeedIsShow,mFeedIsShow2,mFeedIsShow3, mInfeedIsShow;

    /**
     * Set by the banner's onAdDismissed and cleared only by setBannerShow(true); a pending chain
     * task reads it when it fires to decide whether to go on.
     */
    private static boolean isCloseBanner = false;
    /** Number of the latest banner re-show chain; only its pending task goes on. */
    private static int mBannerChain = 0;
    /**
     * Wall-clock milliseconds of the last reload started by the not-ready path of each video show
     * method. The value 0 means no such reload has happened yet, which lets the first attempt
     * through the throttle.
     */
    private static long mFullVideoTime = 0;
    private static long mRewardVideoTime = 0;

    /**
     * A non-root launch leaves pAppACtivity and every ad field untouched, which onDestroy relies
     * on. After the guard the order matters: pAppACtivity is set before initAd, login and initSDK
     * because login passes it and initSDK's loads dereference it, and initAd must run before
     * initSDK or the null checks in the load methods would skip both preloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            // Activity starts many times, return immediately!
            return;
        }

        SDKWrapper.getInstance().init(this);

        // DO OTHER INITIALIZATION BELOW
        pAppACtivity = this;

        // 主Activity调用创建接口
        ECUnionSDK.onMainActivityCreate(this);
        initAd();                   //初始化广告
        login();                    //SDK登录
        initSDK();                  //初始化视频广告数据
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onResume(this);

        // Every ad created by initAd gets the same callback; the null checks let this run in an
        // instance that returned early from onCreate, where no ads exist.
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if(interstitialAd != null) {
            interstitialAd.onResume();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
        if (feedAd2 != null) {
            feedAd2.onResume();
        }
        if (feedAd3 != null) {
            feedAd3.onResume();
        }
        if (infeedAd != null) {
            infeedAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onPause(this);

        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if(interstitialAd != null) {
            interstitialAd.onPause();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
        if (feedAd2 != null) {
            feedAd2.onPause();
        }
        if (feedAd3 != null) {
            feedAd3.onPause();
        }
        if (infeedAd != null) {
            infeedAd.onPause();
        }
    }

    /**
     * Ads are destroyed before super.onDestroy and before the task-root check, so this part runs
     * in every instance; in a non-root one all fields are null and nothing is called. SDKWrapper
     * and ECUnionSDK are torn down only for the task root, mirroring how onCreate set them up only
     * there.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if(interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        if (feedAd2 != null) {
            feedAd2.onDestroy();
        }
        if (feedAd3 != null) {
            feedAd3.onDestroy();
        }
        if (infeedAd != null) {
            infeedAd.onDestroy();
        }
        super.onDestroy();

        if (!isTaskRoot()) {
            // Activity starts many times, return immediately!
            return;
        }

        SDKWrapper.getInstance().onDestroy();

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onNewIntent(this, intent);

        // The new intent is passed on to each existing ad after the framework, SDKWrapper and the
        // union SDK have seen it.
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if(interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
        if (feedAd2 != null) {
            feedAd2.onNewIntent(intent);
        }
        if (feedAd3 != null) {
            feedAd3.onNewIntent(intent);
        }
        if (infeedAd != null) {
            infeedAd.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onRestart(this);

        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if(interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
        if (feedAd2 != null) {
            feedAd2.onRestart();
        }
        if (feedAd3 != null) {
            feedAd3.onRestart();
        }
        if (infeedAd != null) {
            infeedAd.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onStop(this);

        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if(interstitialAd != null) {
            interstitialAd.onStop();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
        if (feedAd2 != null) {
            feedAd2.onStop();
        }
        if (feedAd3 != null) {
            feedAd3.onStop();
        }
        if (infeedAd != null) {
            infeedAd.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is told before the framework's default back handling runs.
        SDKWrapper.getInstance().onBackPressed();

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onConfigurationChanged(this, newConfig);

        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if(interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
        if (feedAd2 != null) {
            feedAd2.onConfigurationChanged(newConfig);
        }
        if (feedAd3 != null) {
            feedAd3.onConfigurationChanged(newConfig);
        }
        if (infeedAd != null) {
            infeedAd.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only SDKWrapper is told about restored state; neither ECUnionSDK nor the ads are called
     * here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Each existing ad writes into the same Bundle after SDKWrapper and the framework have saved
     * their state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if(interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
        if (feedAd2 != null) {
            feedAd2.onSaveInstanceState(outState);
        }
        if (feedAd3 != null) {
            feedAd3.onSaveInstanceState(outState);
        }
        if (infeedAd != null) {
            infeedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        // SDKWrapper is told before super.onStart; ECUnionSDK and then each existing ad follow it.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onStart(this);

        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if(interstitialAd != null) {
            interstitialAd.onStart();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if(fullVideoAd !=null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
        if (feedAd2 != null) {
            feedAd2.onStart();
        }
        if (feedAd3 != null) {
            feedAd3.onStart();
        }
        if (infeedAd != null) {
            infeedAd.onStart();
        }
    }

    /**
     * Permission results go to the framework and then to ECUnionSDK; SDKWrapper and the ads are
     * not told here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 主Activity必须调用SDK的对应方法
        ECUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A back-key down event is consumed here and never reaches super, so the framework does not
     * see it; every other key event, including the back key's up event, goes to super. In the quit
     * flow onQuit finishes the activity, kills the process and exits the VM, so nothing after it
     * runs, while onCancel does nothing and the game keeps running.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG,"调用退出接口---->");
            ECUnionSDK.quit(this, new IECQuitResultListener() {
                @Override
                public void onQuit() {
                    AppActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds each ad only when its field is null, so a repeat call keeps the existing ads and
     * their listeners. Nothing here calls loadAd: the two videos are loaded by initSDK, and the
     * other slots are only ever asked to showAd.
     */
    public void initAd(){
        // banner
        if(bannerAd==null) {
            bannerAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Reapplies the banner visibility last requested through setBannerShow; when
                    // that was true it also clears isCloseBanner as a side effect.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // The banner comes back 30 seconds after a dismiss through
                    // showBannerAdForVisibility(true), which clears isCloseBanner and starts a
                    // fresh chain. Meanwhile the flag set below stops the running chain: shown at
                    // 0 s, re-shown at 10 s and dismissed at 15 s, the task due at 20 s sees the
                    // flag and ends, and the banner returns at 45 s.
                    scheduledExecutorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAdForVisibility(true);
                        }
                    }, 30, TimeUnit.SECONDS);
                    isCloseBanner = true;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, ECAdType.BANNER);
        }
        //插屏
        if (interstitialAd == null) {
            interstitialAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, ECAdType.INTERSTITIAL);
        }
        //激励视频
        if(rewardVideoAd==null) {
            rewardVideoAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    // Script callbacks are posted with runOnGLThread because the Cocos2d-x
                    // JavaScript bridge evaluates on the GL thread. Here a show reports that
                    // playback started, onAdFailed reports a load failure, and onAdReward reports
                    // a completed view with true.
                    pAppACtivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.ECUnionSDK.getInstance().videoAdPlaySucessCb();");
                        }
                    });
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                    pAppACtivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.ECUnionSDK.getInstance().videoAdLoadFailCb();");
                        }
                    });
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // 预拉取下一个广告
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    pAppACtivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("SDKLOG","激励视频已看完奖励事件处理");
                            Cocos2dxJavascriptJavaBridge.evalString("window.ECUnionSDK.getInstance().videoAdSucessCallBack(true);");
                        }
                    });
                }
            }, ECAdType.REWARDVIDEO);
        }
        //全屏视频
        if(fullVideoAd ==null) {
            fullVideoAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // 预拉取下一个广告
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, ECAdType.FULLVIDEO);
        }
        //信息流
        if(feedAd==null) {
            feedAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Reapplies the visibility last requested through setFeedShow, so a showFeed
                    // or hideFeed that arrived before loading still decides whether this slot is
                    // visible.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");

                }
            }, ECAdType.FEED);
        }
        //信息流2
        if(feedAd2==null) {
            feedAd2 = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed2 onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "feed2 onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed2 onAdReady");
                    // Reapplies the second feed slot's last requested visibility from
                    // mFeedIsShow2.
                    setFeedShow2(mFeedIsShow2);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed2 onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed2 onAdReward");

                }
            }, ECAdType.FEED);
        }
        //信息流3
        if(feedAd3==null) {
            feedAd3 = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed3 onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "feed3 onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed3 onAdReady");
                    // Reapplies the third feed slot's last requested visibility from mFeedIsShow3.
                    setFeedShow3(mFeedIsShow3);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed3 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed3 onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed3 onAdReward");

                }
            }, ECAdType.FEED);
        }
        //贴片广告
        if(infeedAd==null) {
            infeedAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "infeed onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "infeed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "infeed onAdReady");
                    // Reapplies the infeed slot's last requested visibility from mInfeedIsShow.
                    setInfeedShow(mInfeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "infeed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "infeed onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "infeed onAdReward");
                }
            }, ECAdType.INFEED);
        }

    }

    // Requests a new feed ad only on every fifth show
    public static void showFeedAdForVisibility(boolean isVisibility){
        // Visibility is set on every call, but showAd runs only while the counter is a multiple of
        // 5, and hidden calls leave the counter alone. Traced: the first visible call sees count 0
        // and shows, the second to fifth (counts 1 to 4) only unhide, and the sixth sees 5 and
        // shows again, no matter how many hides came between.
        setFeedShow(isVisibility);
        if (isVisibility){
            if (pAppACtivity.mFeedShowNum % 5 == 0){
                showFeedAd();
            }
            pAppACtivity.mFeedShowNum += 1;
        }
	}

    /**
     * Same every-fifth rule as showFeedAdForVisibility with its own counter mFeedShowNum2, so each
     * feed slot counts its visible calls on its own.
     */
    public static void showFeedAdForVisibility2(boolean isVisibility){
        setFeedShow2(isVisibility);
        if (isVisibility){
            if (pAppACtivity.mFeedShowNum2 % 5 == 0){
                showFeedAd2();
            }
            pAppACtivity.mFeedShowNum2 += 1;
        }
    }

    /**
     * Same every-fifth rule again, counted in mFeedShowNum3.
     */
    public static void showFeedAdForVisibility3(boolean isVisibility){
        setFeedShow3(isVisibility);
        if (isVisibility){
            if (pAppACtivity.mFeedShowNum3 % 5 == 0){
                showFeedAd3();
            }
            pAppACtivity.mFeedShowNum3 += 1;
        }
    }

    /**
     * Shows the first feed slot with FEED_ID; when initAd has not created the ad, only the log
     * line runs.
     */
    public static void showFeedAd(){
        Log.i(TAG,"展示feed广告---->");
        if(pAppACtivity.feedAd != null) {
            pAppACtivity.feedAd.showAd(AdConstant.FEED_ID);
        }
    }

    public static void showFeedAd2(){
        Log.i(TAG,"展示feed广告2---->");
        if(pAppACtivity.feedAd2 != null) {
            pAppACtivity.feedAd2.showAd(AdConstant.FEED_ID2);
        }
    }

    public static void showFeedAd3(){
        Log.i(TAG,"展示feed广告2---->");
        if(pAppACtivity.feedAd3 != null) {
            pAppACtivity.feedAd3.showAd(AdConstant.FEED_ID3);
        }
    }

	/**
	 * The request is stored before the null check, so even without an ad object the value is kept
	 * for onAdReady to reapply later.
	 */
	public static void setFeedShow(boolean isShow) {
        pAppACtivity.mFeedIsShow = isShow;
		if (pAppACtivity.feedAd != null) {
            Log.i(TAG,"设置feed广告Visibility："+ isShow);
			pAppACtivity.feedAd.setVisibility(isShow);
		}
	}

    public static void setFeedShow2(boolean isShow) {
        pAppACtivity.mFeedIsShow2 = isShow;
        if (pAppACtivity.feedAd2 != null) {
            Log.i(TAG,"设置feed广告Visibility："+ isShow);
            pAppACtivity.feedAd2.setVisibility(isShow);
        }
    }

    public static void setFeedShow3(boolean isShow) {
        pAppACtivity.mFeedIsShow3 = isShow;
        if (pAppACtivity.feedAd3 != null) {
            Log.i(TAG,"设置feed广告Visibility："+ isShow);
            pAppACtivity.feedAd3.setVisibility(isShow);
        }
    }

    /**
     * Hiding goes through showFeedAdForVisibility(false), which only changes visibility and leaves
     * the every-fifth counter unchanged.
     */
    public static void hideFeed(){
      showFeedAdForVisibility(false);
    }

    public static void showFeed(){
        showFeedAdForVisibility(true);
    }

    public static void hideFeed3(){
        showFeedAdForVisibility3(false);
    }

    public static void showFeed3(){
        showFeedAdForVisibility3(true);
    }

    public static void showFeed2(){
        showFeedAdForVisibility2(true);
    }

    /**
     * Starts a load for the full-screen video; unlike the not-ready path of showFullVideoAd it is
     * not throttled and does not update mFullVideoTime.
     */
    public static void loadFullVideoAd() {
        if (pAppACtivity.fullVideoAd!= null) {
            Log.i(TAG,"加载全屏视频广告---->");
            pAppACtivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }
    }

    /**
     * Shows the full-screen video when it is ready; otherwise it starts a load, unless this
     * not-ready path already started one at most 3000 ms earlier, so repeated taps on an unloaded
     * ad do not pile up requests.
     */
    public static void showFullVideoAd(){
        if (pAppACtivity.fullVideoAd!= null) {
            if (pAppACtivity.fullVideoAd.isReady()) {
                Log.i(TAG,"展示全屏视频广告...");
                pAppACtivity.fullVideoAd.showAd(AdConstant.FULLVIDEO_ID);
            } else {
                Log.i(TAG, "full video ad is not ready");
                long now = System.currentTimeMillis();
                // Traced: not ready at time T loads and records T; at T+2000 the check is true and
                // nothing happens; at T+3500 it loads again and records T+3500. A call at exactly
                // T+3000 is still skipped because the test uses <=.
                boolean retriedRecently = (0!=mFullVideoTime) && ((now-mFullVideoTime) <= 3000);
                if (!retriedRecently) {
                    mFullVideoTime = now;
                    // 请求全屏视频信息廣告
                    pAppACtivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                }
            }
        }
    }

    /**
     * Untracked load for the reward video, used by initSDK; it leaves mRewardVideoTime as it is.
     */
    public static void loadRewardVideoAd() {
        if (pAppACtivity.rewardVideoAd!= null) {
            Log.i(TAG,"加载激励视频广告---->");
            pAppACtivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
        }
    }

    /**
     * Same ready-or-throttled-reload logic as showFullVideoAd, keyed on mRewardVideoTime, so the
     * two video throttles never block each other.
     */
    public static void showRewardVideoAd(){
        if (pAppACtivity.rewardVideoAd!= null) {
            if (pAppACtivity.rewardVideoAd.isReady()) {
                Log.i(TAG,"展示激励视频广告...");
                pAppACtivity.rewardVideoAd.showAd(AdConstant.REWARDVIDEO_ID);
            } else {
                Log.i(TAG, "reward video ad is not ready");
                long now = System.currentTimeMillis();
                boolean retriedRecently = (0!=mRewardVideoTime) && ((now-mRewardVideoTime) <= 3000);
                if (!retriedRecently) {
                    mRewardVideoTime = now;
                    // 请求激励视频信息廣告
                    pAppACtivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                }
            }
        }
    }

    /**
     * Both interstitial methods use the single interstitialAd object and differ only in the
     * placement ID passed to showAd.
     */
    public static void showInterstitialAd(){
        if (pAppACtivity.interstitialAd!= null) {
            Log.i(TAG,"展示插屏---->");
            pAppACtivity.interstitialAd.showAd(AdConstant.INTERSTITIAL_ID);
        }
    }

    public static void showInterstitialAd2(){
        if (pAppACtivity.interstitialAd!= null) {
            Log.i(TAG,"展示插屏---->");
            pAppACtivity.interstitialAd.showAd(AdConstant.INTERSTITIAL_ID2);
        }
    }


    // Shows the banner and re-shows it every 10 seconds until it is closed
    public static void showBannerAdForVisibility(final boolean isVisibility) {
        // The visibility is set first and showAd then runs on every call, including calls with
        // false; only a true call schedules the next tick. Ticks from the scheduler run this whole
        // method on a pool thread.
        Log.i(TAG, "showBannerAdForVisibility");
        setBannerShow(isVisibility);
        showBanner();
        if (isVisibility) {
            // Each call with true starts a 10 second chain of re-shows and ends any earlier one,
            // whose pending task sees a newer chain number. The closed flag is read when the task
            // fires, so a dismiss stops the pending chain at its next tick.
            final int chain = ++mBannerChain;
            // Traced: two quick true calls take chains 1 and 2; when chain 1's task fires it sees
            // 2 and does nothing, so only chain 2's task goes on, and the banner keeps one re-show
            // every 10 seconds instead of two.
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!isCloseBanner && chain == mBannerChain) {
                        showBannerAdForVisibility(true);
                    }
                }
            }, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Shorthand for a visible banner, starting a new 10 second chain.
     */
    public static void showBannerAD(){
        showBannerAdForVisibility(true);
    }

    /**
     * Calls showAd with BANNER_ID only; visibility is left to setBannerShow, and nothing is done
     * when the ad was never created.
     */
    public static void showBanner(){
        if (pAppACtivity.bannerAd!= null) {
            Log.i(TAG,"展示banner---->");
            pAppACtivity.bannerAd.showAd(AdConstant.BANNER_ID);
        }
    }

    /**
     * Stores the request for the banner's onAdReady to reapply. A true value also clears
     * isCloseBanner, so a pending chain task may continue, while false leaves the flag as it is.
     */
    public static void setBannerShow(boolean isShow) {
        pAppACtivity.mBannerIsShow = isShow;
        if (isShow) {
            isCloseBanner = false;
        }
        if (pAppACtivity.bannerAd != null) {
            Log.i(TAG,"设置banner广告Visibility："+ isShow);
            pAppACtivity.bannerAd.setVisibility(isShow);
        }
    }

    /**
     * Uses its own infeedAd object even though INFEED_ID is the same string as FEED_ID.
     */
    public static void showInfeedAd(){
        if (pAppACtivity.infeedAd!= null) {
            Log.i(TAG,"展示贴片广告---->");
            pAppACtivity.infeedAd.showAd(AdConstant.INFEED_ID);
        }
    }

    public static void setInfeedShow(boolean isShow) {
        pAppACtivity.mInfeedIsShow = isShow;
        if (pAppACtivity.infeedAd != null) {
            Log.i(TAG,"设置infeed广告Visibility："+ isShow);
            pAppACtivity.infeedAd.setVisibility(isShow);
        }
    }

    /**
     * Passes the static activity to the login call, so it relies on onCreate having set
     * pAppACtivity first. Success and failure are only logged; nothing in this class keeps the
     * returned user data.
     */
    public static void login(){
        ECUnionSDK.login(pAppACtivity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        String userid = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        String username = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * Builds a JSON string from a feed ad's text fields plus the first icon and image URL. putOpt
     * skips a pair whose name or value is null, so missing fields are left out instead of written
     * as null, and a null argument yields the empty object "{}". Any exception is printed and the
     * fields added before it are still returned.
     */
    public String getFeedDataToGame(ECFeedAdData ecFeedAdData){
        JSONObject jo = new JSONObject();
        try {
            if (ecFeedAdData!=null)
            {
                jo.putOpt("title",ecFeedAdData.getTitle());
                jo.putOpt("desc",ecFeedAdData.getDesc());
                jo.putOpt("adLogoUrl",ecFeedAdData.getAdLogoUrl());
                jo.putOpt("adLogoText",ecFeedAdData.getAdLogoText());
                jo.putOpt("adSource",ecFeedAdData.getAdSource());
                jo.putOpt("clickBcnText",ecFeedAdData.getClickBtnText());

                // Only the first URL of each list is sent; an empty list leaves its key out of the
                // object.
                if(ecFeedAdData.getIconUrls().size() > 0) {
                    jo.putOpt("iconUrl",ecFeedAdData.getIconUrls().get(0));
                }
                if(ecFeedAdData.getImageUrls().size() > 0) {
                    jo.putOpt("imageUrl",ecFeedAdData.getImageUrls().get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Forwards an event name to ECUnionSDK together with the static activity.
     */
    public static void onEvent(String eventName){
        ECUnionSDK.onEvent(pAppACtivity,eventName);
    }

    /**
     * Preloads both video types at startup so the first show can find a loaded ad instead of
     * taking the not-ready path; it does not touch either throttle time.
     */
    public static void initSDK(){
        loadRewardVideoAd();
        loadFullVideoAd();
    }

    /**
     * Reads the channel ID straight from ECUnionSDK and, unlike most static methods here, does not
     * touch pAppACtivity.
     */
    public static String getChannelId(){
        return ECUnionSDK.getChannelId();
    }
}
