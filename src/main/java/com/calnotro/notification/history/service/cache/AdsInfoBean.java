/*
 * Fixed ad identifiers that AdManager.loadAd reads through getAppId and getInterstitialId.
 * toString prints all five values under its own labels.
 */
package com.calnotro.notification.history.service.cache;

public class AdsInfoBean {

    /**
     * All values are set in field initialisers and there are no setters, so every instance carries
     * the same ids.
     */
    private String appId = "YOUR_ADMOB_APP_ID";
    private String bannerId = "YOUR_BANNER_AD_UNIT_ID";
    private String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String rewardId = "ca-app-pub-3940256099942544/5224354917";
    private String nativeId = "ca-app-pub-3940256099942544/1044960115";

    public String getAppId() {
        return appId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    @Override
    public String toString() {
        return "AdsInfoBean{" +
                "mAppId='" + appId + '\'' +
                ", mBannerId='" + bannerId + '\'' +
                ", mIntertId='" + interstitialId + '\'' +
                ", mRewardId='" + rewardId + '\'' +
                ", nativeAd='" + nativeId + '\'' +
                '}';
    }
}
