/*
 * Process-wide holder of one interstitial ad. loadAd initialises the ads SDK with the app id,
 * creates the interstitial for the given unit id and requests a load. showAd either shows a loaded
 * ad or requests another load and calls the caller back at once. The listener requests the next ad
 * after each close and retries after a failure at most once between shows. callback holds the
 * caller of the last shown ad and is told when that ad closes.
 */
package com.calnotro.notification.history.service.cache;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * 广告工具类
 */

public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd; // 插页广告Ad
    private AdCallback callback;
    private boolean adFailed = false;

    /**
     * 获取当前的广告是否加载完成
     */
    private boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * 获取单例
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private void requestAd() {
        // Loads only when both isLoading() and isLoaded() are false; callers invoke this freely and
        // rely on that guard.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 广告资源加载
     *
     * @param context 上下文
     * @param adsInfo 广告信息
     */
    public void loadAd(Context context, AdsInfoBean adsInfo) {
        //用appId初始化
        MobileAds.initialize(context, adsInfo.getAppId());
        // Each loadAd call replaces the previous interstitial object and attaches a fresh listener
        // to it.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adsInfo.getInterstitialId());
        requestAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onAdClosed();
                }
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // adFailed lets only the first failure since the last show trigger a retry. Later
                // failures are only logged with their error code until showAd resets the flag.
                if (!adFailed) {
                    adFailed = true;
                    requestAd();
                }
                Log.e("loadAdError", "msg======" + errorCode);
            }

            // This override and the three that follow only forward to the superclass.
            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void k() {
                super.k();
            }
        });
        requestAd();
    }

    /**
     * 广告的回调
     */
    public interface AdCallback {
        void onAdClosed();
    }

    /**
     * 广告显示
     */
    public void showAd(AdCallback adCallback) {
        // When no ad is loaded, the caller still gets onAdClosed right away, so both paths end in
        // the same callback, and a new load is requested.
        if (isAdLoaded()) {
            adFailed = false;
            // Stored before show() so the listener's onAdClosed reaches this caller. It replaces
            // any earlier callback.
            this.callback = adCallback;
            interstitialAd.show();
        } else {
            requestAd();
            adCallback.onAdClosed();
        }
    }
}
