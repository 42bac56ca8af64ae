package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's ad loader. No ad is ever served here: a splash request fails with
 * "no ad" on the main thread, so the splash screen goes on.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout);

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
