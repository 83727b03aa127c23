package com.mopub.ads.common.special.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Loaded ads as the app holds them.
 */
public class MoPubAdBean {

    /**
     * An ad shown as a view inside a container.
     */
    public abstract static class ViewAd {
        public final String slotId;

        protected ViewAd(String slotId) {
            this.slotId = slotId;
        }

        protected abstract View getView();

        public void show(ViewGroup container) {
            View view = getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    public abstract static class BannerAd extends ViewAd {
        protected BannerAd(String slotId) {
            super(slotId);
        }
    }

    public abstract static class NativeAd extends ViewAd {
        protected NativeAd(String slotId) {
            super(slotId);
        }
    }

    public abstract static class InterstitialAd {
        public final String slotId;

        protected InterstitialAd(String slotId) {
            this.slotId = slotId;
        }

        public abstract void show();
    }
}
