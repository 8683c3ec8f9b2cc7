/*
 * Loads and shows full-screen interstitial ads through the Google Mobile Ads SDK. loadInterstitial
 * keeps one preloaded ad in a shared static field. Its listener starts a new load whenever that ad
 * fails to load or is closed, so a fresh ad is usually waiting. showInterstitial shows that ad if
 * it is ready; otherwise it builds a separate one-off ad that shows itself as soon as it loads.
 */
package com.example.pc.music_equalizer;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.equalizer.playandshare.R;

final class InterstitialAdHelper {
    /**
     * Shared preloaded ad. It is null until loadInterstitial first runs, and each reload replaces
     * it with a new instance.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(final String inter_unid, final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(inter_unid);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Reloads with the unit id from the string resource, not the inter_unid argument,
                // so every load after the first uses the resource value.
                loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
            }
        });
    }

    public static void showInterstitial(Context context) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // This one-off ad lives only in this local and its listener, so the shared field
                // stays unready and the next call starts another one-off load.
                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
                ad.loadAd(new AdRequest.Builder().build());

                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ad.show();
                    }

                });
            }
        } else {
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
            ad.loadAd(new AdRequest.Builder().build());

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ad.show();
                }

            });
        }
    }
}
