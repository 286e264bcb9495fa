/*
 * Keeps named native-ad lists in a static map and gives RecyclerView screens an ad cell for them.
 * addNativeAdList registers a list and starts loading from both networks, and each delivery
 * replaces the list's ads object with a FacebookNativeAdsManagerPojo or a
 * GoogleUnifiedNativeAdsManagerPojo. A screen fetches that wrapper with getNativeAdsForList,
 * builds a holder with getViewHolderForRecycleView, and passes both to
 * bindViewHolderForRecycleView. That method takes the wrapper's next ad and attaches it to the
 * holder's frame. Calling initialize empties the map, so any lists added before it are dropped.
 */
package com.fenvonix.videopopup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's named lists of native ads. Each list asks both ad networks for its ads; a list holds
 * whatever network delivered last, and screens ask for it by name. Until one delivers, a list
 * holds no ad and getNativeAdsForList answers null.
 */
public class NativeAdsManagerDorsalia {
    // Set while the lists need registering again (at start, and once a reload was asked for).
    public static boolean reInitialise = true;

    /**
     * Keyed by list name. Because it is a LinkedHashMap, reloading all lists walks them in the
     * order they were added.
     */
    private static final Map<String, AdList> lists = new LinkedHashMap<>();

    private static class AdList {
        final String facebookPlacementId, admobUnitId;
        final int count;
        /**
         * Null until a network delivers. After that it holds one of the two wrapper types, and
         * each later delivery replaces it.
         */
        Object ads;

        AdList(String facebookPlacementId, String admobUnitId, int count) {
            this.facebookPlacementId = facebookPlacementId;
            this.admobUnitId = admobUnitId;
            this.count = count;
        }
    }

    /**
     * Wraps a loaded Audience Network manager. Each getNextAds call hands out the manager's next
     * ad, and bindViewHolderForRecycleView checks that ad for null.
     */
    public static class FacebookNativeAdsManagerPojo {
        private final NativeAdsManager manager;

        FacebookNativeAdsManagerPojo(NativeAdsManager manager) {
            this.manager = manager;
        }

        public NativeAd getNextAds() {
            return manager.nextNativeAd();
        }
    }

    public static class GoogleUnifiedNativeAdsManagerPojo {
        private final List<UnifiedNativeAd> ads;
        /**
         * Counts up without bound and is taken modulo the list size. With 3 ads, successive calls
         * return ads 0, 1, 2, 0 and so on.
         */
        private int next;

        GoogleUnifiedNativeAdsManagerPojo(List<UnifiedNativeAd> ads) {
            this.ads = ads;
        }

        public UnifiedNativeAd getNextAds() {
            // The list is never empty here, because a wrapper is made only right after an ad has
            // been added to it.
            return ads.get(next++ % ads.size());
        }
    }

    /**
     * Empties the map and marks registration as done.
     */
    public static void initialize(Context context) {
        lists.clear();
        reInitialise = false;
    }

    public static void addNativeAdList(String facebookPlacementId, String admobUnitId, String listName, int count, Context context) {
        AdList list = new AdList(facebookPlacementId, admobUnitId, count);
        // The entry is stored before loading starts, so a screen that asks at once finds the list
        // with a null ads object.
        lists.put(listName, list);
        load(list, context);
    }

    /**
     * Starts both requests for count ads without waiting, and whichever callback fires last
     * decides list.ads. A reload makes fresh loaders but keeps the ads already held until a new
     * delivery arrives.
     */
    private static void load(final AdList list, Context context) {
        final NativeAdsManager facebook = new NativeAdsManager(context, list.facebookPlacementId, list.count);
        facebook.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The wrapper holds the manager itself, so its ads are read one by one through
                // nextNativeAd.
                list.ads = new FacebookNativeAdsManagerPojo(facebook);
            }

            @Override
            public void onAdError(String error) {
            }
        });
        facebook.loadAds();

        // Shared by every callback of this load. Each delivered ad is appended here, and a new
        // wrapper over the same growing list replaces the old one, which restarts its index at 0.
        final List<UnifiedNativeAd> google = new ArrayList<>();
        AdLoader loader = new AdLoader.Builder(context, list.admobUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        google.add(ad);
                        list.ads = new GoogleUnifiedNativeAdsManagerPojo(google);
                    }
                })
                .withAdListener(new AdListener() {
                })
                .build();
        // Asks AdMob for up to count ads in one request; each ad arrives through the callback
        // above.
        loader.loadAds(new AdRequest.Builder().build(), list.count);
    }

    public static Object getNativeAdsForList(String listName, Context context) {
        AdList list = lists.get(listName);
        // Answers null both for an unknown name and for a known list that has had nothing
        // delivered yet.
        return list == null ? null : list.ads;
    }

    /**
     * Reloads every registered list in insertion order; the names stay registered.
     */
    public static void reloadNativeAdsInList(Context context) {
        for (AdList list : lists.values()) {
            load(list, context);
        }
    }

    public static void reloadNativeAdsInList(String listName, Context context) {
        AdList list = lists.get(listName);
        if (list != null) {
            load(list, context);
        }
    }

    /**
     * googleAd: 0 Google, 1 Facebook.
     */
    public static RecyclerView.ViewHolder getViewHolderForRecycleView(int googleAd, Context context) {
        FrameLayout frame = new FrameLayout(context);
        // Only the Google choice gets a child view. Any other value leaves the frame empty, and a
        // Facebook ad is later registered on the frame itself.
        if (googleAd == 0) {
            frame.addView(new UnifiedNativeAdView(context, null));
        }
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    public static void bindViewHolderForRecycleView(int googleAd, RecyclerView.ViewHolder holder, Object pojo) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // A Google wrapper needs the UnifiedNativeAdView child that only googleAd 0 creates. With
        // an empty frame, neither branch applies and nothing is bound.
        if (pojo instanceof GoogleUnifiedNativeAdsManagerPojo && frame.getChildAt(0) instanceof UnifiedNativeAdView) {
            inflateAdGoogle(((GoogleUnifiedNativeAdsManagerPojo) pojo).getNextAds(), (UnifiedNativeAdView) frame.getChildAt(0));
        } else if (pojo instanceof FacebookNativeAdsManagerPojo) {
            NativeAd ad = ((FacebookNativeAdsManagerPojo) pojo).getNextAds();
            // nextNativeAd can give null; in that case the frame stays without an ad.
            if (ad != null) inflateAdFacebook(ad, frame, frame.getContext());
        }
    }

    public static void inflateAdFacebook(NativeAd nativeAd, View adView, Context context) {
        // Registers the whole frame for interaction; no ad views are filled in here.
        nativeAd.registerViewForInteraction(adView);
    }

    public static void inflateAdGoogle(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
