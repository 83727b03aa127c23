/*
 * Shows an image that was just saved, together with a native ad. A caller opens it with
 * startPhotoCompleteActivity, which puts the image Uri in the intent under INTENT_URI. onCreate
 * then looks up the views, loads that Uri into the image view with Glide and requests the ad. The
 * back and continue buttons both end in finish, which requests a preload after closing. Most steps
 * also write fixed values into StateFlags statics; primaryInverted and markerIndex get
 * "a".indexOf("a"), which is 0.
 */
package com.valberex.photomaker.editor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.artme.android.R;
import com.bumptech.glide.Glide;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhotoSaveCompleteActivity extends AppCompatActivity {
	/**
	 * Extra key that startPhotoCompleteActivity writes and loadImageFromIntent reads, so both must
	 * use this same constant.
	 */
	public static final String INTENT_URI = "intent_uri";
  /**
   * Assigned in initViews, and it must be set before loadImageFromIntent hands it to Glide.
   */
  private ImageView imageView;
  /**
   * Set in onCreate before loadAd runs; while it is null, the listener drops the loaded ad.
   */
  ViewGroup adContainer;

  /**
   * Replaces any earlier view in the container with the loaded ad; the error and click callbacks
   * do nothing.
   */
  SnowAdMgr.NativeLoadListener adListener = new SnowAdMgr.NativeLoadListener() {
    @Override
    public void onAdLoaded(@Nullable MoPubAdBean.BaseNativeAd ad) {
      if (adContainer == null) return;
      adContainer.removeAllViews();
      ad.show(adContainer);
    }

    @Override
    public void onAdError(@NotNull String error) {

    }

    @Override
    public void onAdClick() {

    }
  };

	/**
	 * The Uri is stored as a Parcelable extra, which is the form getParcelableExtra reads back in
	 * loadImageFromIntent; a null Uri means no image gets loaded.
	 */
	public static void startPhotoCompleteActivity(Activity activity, Uri imageUri) {
		StateFlags.primaryFlag = false;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.tertiaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.primaryInverted = "a".indexOf("a");
		Intent intent = new Intent(activity, PhotoSaveCompleteActivity.class);
		StateFlags.secondaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		intent.putExtra(INTENT_URI, imageUri);
		StateFlags.primaryFlag = false;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.tertiaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.primaryInverted = "a".indexOf("a");
		StateFlags.presetValue = 6;
		activity.startActivity(intent);
		StateFlags.primaryFlag = false;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.tertiaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.primaryInverted = "a".indexOf("a");
		StateFlags.secondaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
	}

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    // Ads are preloaded here before the layout is inflated, and again when the screen finishes.
    AdLoader.preloadAds();
    StateFlags.primaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    setContentView(R.layout.sava_complete_activity);
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    // Order matters here: views are looked up only after setContentView, initViews must run before
    // loadImageFromIntent because Glide needs imageView, and adContainer must be set before
    // loadAd.
    adContainer = findViewById(R.id.ad_container);
    StateFlags.primaryInverted = "a".indexOf("a");
    initViews();
    StateFlags.secondaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    loadImageFromIntent();
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    loadAd();
    StateFlags.primaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.secondaryInverted = 1 ^ (StateFlags.secondaryFlag ? 1 : 0);
  }

  /**
   * Loads nothing when the intent or its INTENT_URI extra is missing, which leaves the image view
   * as the layout defines it.
   */
  private void loadImageFromIntent() {
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryInverted = "a".indexOf("a");
    Intent intent = getIntent();
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    if (intent != null) {
      StateFlags.primaryFlag = false;
      StateFlags.markerIndex = "a".indexOf("a");
      StateFlags.tertiaryFlag = true;
      StateFlags.markerIndex = "a".indexOf("a");
      StateFlags.primaryInverted = "a".indexOf("a");
      Uri uri = intent.getParcelableExtra(INTENT_URI);
      StateFlags.secondaryFlag = true;
      StateFlags.markerIndex = "a".indexOf("a");
      if (uri != null) {
        StateFlags.primaryFlag = false;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.tertiaryFlag = true;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.primaryInverted = "a".indexOf("a");
        // Glide reads the image off the UI thread, scaled down to the view's size, and sets it
        // into imageView. A read failure leaves the view empty.
        StateFlags.secondaryFlag = false;
        StateFlags.markerIndex = "a".indexOf("a");
        Glide.with(this).load(uri).into(imageView);
        StateFlags.primaryFlag = true;
        StateFlags.markerIndex = "a".indexOf("a");
      }
    }
  }

  /**
   * Requests one native ad; the result comes back through adListener.
   */
  private void loadAd() {
    AdLoader.loadNativeAd(adListener);
    StateFlags.secondaryInverted = !StateFlags.secondaryFlag ? 1 : 0;
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.primaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  /**
   * Looks up the image view and sets up the back and continue buttons, both of which close the
   * screen.
   */
  private void initViews() {
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryInverted = "a".indexOf("a");
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StateFlags.primaryFlag = false;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.tertiaryFlag = true;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.primaryInverted = "a".indexOf("a");
        finish();
        StateFlags.tertiaryFlag = true;
        StateFlags.markerIndex = "a".indexOf("a");
      }
    });
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryInverted = "a".indexOf("a");
    imageView = findViewById(R.id.img);
    StateFlags.primaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    // Continue calls finish, which already requests a preload, and then calls preloadAds once
    // more.
    findViewById(R.id.but_contune).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StateFlags.primaryFlag = false;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.tertiaryFlag = true;
        StateFlags.markerIndex = "a".indexOf("a");
        StateFlags.primaryInverted = "a".indexOf("a");
        finish();
        AdLoader.preloadAds();
        StateFlags.primaryFlag = false;
        StateFlags.markerIndex = "a".indexOf("a");
      }
    });
  }

	/**
	 * super.finish runs before the preload request, so closing by either button, or by any other
	 * call to finish, triggers a preload.
	 */
	@Override
	public void finish() {
		StateFlags.primaryFlag = false;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.tertiaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.primaryInverted = "a".indexOf("a");
		super.finish();
		StateFlags.tertiaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		AdLoader.preloadAds();
		StateFlags.presetValue = 6;
		StateFlags.primaryInverted = "a".indexOf("a");
	}

	

}
