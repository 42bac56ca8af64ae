package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk, not served). No ad is ever
 * served: every splash request ends in onSplashLoadFail (code 20001, no ad), posted to the main
 * thread as the SDK's callbacks are.
 */
public class TTAdSdk {
    /** The SDK's "no ad filled" error code. */
    public static final int ERROR_NO_AD = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                // adSlot and timeout are ignored here. The real SDK requests the slot's ad within
                // that timeout.
                @Override
                public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, "no ad"));
                            }
                        }
                    });
                }
            };
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
