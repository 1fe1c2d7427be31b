/*
 * Implements the provider with a rewarded-video ad SDK: login, logout and the extension call do
 * nothing, and PayMonent plays a reward video instead of taking payment. onCreate initializes the
 * SDK, requests one ad and then reads the real screen size; loadAd stores the loaded ad in
 * mttRewardVideoAd and attaches its listeners. Each show consumes the held ad and requests the
 * next, so at most one ad is kept ready. awardStr carries the PayMonent argument to the reward
 * callback, which sends a command built from it back to Unity.
 */
package com.garrorex.valis.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garrorex.valis.SDKProvider;
import com.unity3d.player.UnityPlayer;

public class EgsdkProvider extends SDKProvider {
    /**
     * Ready ad set by the load callback; null while loading or right after a show, and PayMonent
     * uses that null to decide whether to show or load.
     */
    private TTRewardVideoAd mttRewardVideoAd = null;

    /**
     * Last PayMonent argument; its first character is the field separator and award sends its
     * second field.
     */
    public String awardStr = null;
    /**
     * Screen size defaults, replaced by initwh; the first request in onCreate still uses 1080x1920
     * because initwh runs after it.
     */
    private int w = 1080;
    private int h = 1920;
    /**
     * Keeps the downloading toast to once per download; onIdle clears it.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void Login(String LoginInfo, final Activity curActivity, Context context) {
        System.out.println("egsdk login");
    }

    @Override
    public void PayMonent(String PayInfo, final Activity curActivity) {

        awardStr = PayInfo;

        // With no ad ready this call only starts a request and shows nothing; Unity must call
        // again once it loads, though awardStr is already updated.
        if (mttRewardVideoAd == null) {
            loadAd("YOUR_CODE_ID", 1, curActivity);
        } else {

            curActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A second PayMonent posted before the first ran finds the ad already shown.
                    if (mttRewardVideoAd == null) {
                        return;
                    }
                    mttRewardVideoAd.showRewardVideoAd(curActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Cleared before reloading so a later PayMonent can't show the same ad twice;
                    // the next ad arrives through onRewardVideoAdLoad.
                    mttRewardVideoAd = null;
                    loadAd("YOUR_CODE_ID", 1, curActivity);
                }

            });

        }


    }

    @Override
    public void ExInterface(String str, final Activity curActivity) {

    }

    @Override
    public void Logout(Activity curActivity) {

    }


    @Override
    public void onCreate(final Activity curActivity) {
        try {
            System.out.println("ttad oncreate");

            // Init must come before loadAd, which uses the SDK's ad manager; an exception anywhere
            // in the try skips the first request and initwh.
            TTAdSdk.init(curActivity, new TTAdConfig.Builder()
                    .appId("YOUR_APP_ID")//穿山甲 平台申请的
                    .useTextureView(false)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName("valis")
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示,若设置为false则会导致通知栏不显示下载进度
                    .allowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页,只针对锁屏页有效
                    .debug(true) //测试阶段打开，可以通过日志排查问题,上线时去除该调用
                    .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .build());

            loadAd("YOUR_CODE_ID", 1, curActivity);
            initwh(curActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initwh(Activity curActivity) {
        try {
            // getRealMetrics fills dm with the full display size, including system bar areas.
            DisplayMetrics dm = new DisplayMetrics();
            curActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            w = dm.widthPixels;
            h = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void award() {
        // Nothing is sent for a null or empty awardStr, which also keeps stringToDataInfo from
        // failing on an empty string.
        if (awardStr != null && !"".equals(awardStr)) {
            String[] fields = stringToDataInfo(this.awardStr);
            // E.g. awardStr ~gold~5 splits into [, gold, 5], so Unity receives cmd~adv~gold.
            UnityPlayer.UnitySendMessage("GameManager", "ReviceMethod", "cmd~adv~" + fields[1]);
        }
    }

    private void loadAd(String codeId, int orientation, final Activity curActivity) {
        // The slot takes w and h at request time, so requests after initwh use the real screen
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(w, h)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setMediaExtra("media_extra") //附加参数，可选
                .build();
//请求广告，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(curActivity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure is only shown as a toast; mttRewardVideoAd stays null, so the next
                // PayMonent requests again.
                TToast.show(curActivity, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                TToast.show(curActivity, "rewardVideoAd loaded");
                // Holding the ad here makes the next PayMonent show it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TToast.show(curActivity, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TToast.show(curActivity, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        TToast.show(curActivity, "rewardVideoAd close");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        TToast.show(curActivity, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        TToast.show(curActivity, "rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        TToast.show(curActivity, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Only a verified reward calls award, which uses whatever awardStr holds
                        // at that moment.
                        if (rewardVerify) {
                            award();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        TToast.show(curActivity, "rewardVideoAd has onSkippedVideo");
                    }
                });
                //设置aDownloadListener监听下载状态
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets so the next active download shows its toast again.
                        mHasShowDownloadActive = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(curActivity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(curActivity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(curActivity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show(curActivity, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show(curActivity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {

            }
        });

    }

    public String[] stringToDataInfo(String str) {

        // The first character becomes the separator; an empty str would throw on substring, which
        // award avoids by checking first.
        String separator;

        // 首字符即分隔符
        separator = str.substring(0, 1);

        // split treats the separator as a regular expression, so it must be a character with no
        // special regex meaning; a leading separator also gives an empty first element.
        return str.split(separator);// 按~转为数组

    }
}
