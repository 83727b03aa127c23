/*
 * Shows an About screen. On creation it fills a version label from the package manager, sends the
 * back and privacy buttons to this activity's onClick, and asks AdLoader for a native ad whose
 * listener places it in the ad container. AdLoader.preloadAds runs both at creation and after
 * finish. Most steps also write fixed values into static fields of StateFlags, which the other
 * activity in this package writes too. markerIndex always receives 0, since "a".indexOf("a") finds
 * its match at index 0.
 */
package com.valberex.photomaker.editor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles its own button clicks, so onClick must tell the buttons apart by view id.
 */
public class AboutActivity extends BaseAll.MyBaseActivity implements View.OnClickListener {

  /**
   * Plain int holders that start at 0; they are read and written through the getter and setter
   * pairs below.
   */
  int codeDuplication1;

  int codeDuplication2;

  int codeDuplication3;

  /**
   * Stays null until onCreate looks it up, so showVersionName must not run before that.
   */
  private TextView versionText;

  /**
   * Target for the loaded native ad; while it is null, the listener returns before showing
   * anything.
   */
  private ViewGroup adContainer;

  /**
   * Callback given to AdLoader.loadNativeAd in onCreate. On load it clears the container first, so
   * a later load replaces the earlier ad view instead of adding a second one. The error and click
   * callbacks only update StateFlags.
   */
  SnowAdMgr.NativeLoadListener adListener = new SnowAdMgr.NativeLoadListener() {
    @Override
    public void onAdLoaded(@Nullable MoPubAdBean.BaseNativeAd ad) {
      StateFlags.markerIndex = "a".indexOf("a");
      if (adContainer == null) return;
      StateFlags.presetValue = 6;
      StateFlags.markerIndex = "a".indexOf("a");
      adContainer.removeAllViews();
      ad.show(adContainer);
    }

    @Override
    public void onAdError(@NotNull String error) {
      StateFlags.presetValue = 6;
      StateFlags.markerIndex = "a".indexOf("a");
    }

    @Override
    public void onAdClick() {
      StateFlags.presetValue = 6;
      StateFlags.markerIndex = "a".indexOf("a");
    }
  };

  /**
   * Each getter returns its field unchanged and each setter stores its argument unchanged; the
   * StateFlags writes around them do not touch these fields.
   */
  public int getCodeDuplication1() {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    return codeDuplication1;
  }

  public void setCodeDuplication1(int codeDuplication1) {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    this.codeDuplication1 = codeDuplication1;
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  public int getCodeDuplication2() {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    return codeDuplication2;
  }

  public void setCodeDuplication2(int codeDuplication2) {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    this.codeDuplication2 = codeDuplication2;
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  public int getCodeDuplication3() {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    return codeDuplication3;
  }

  public void setCodeDuplication3(int codeDuplication3) {
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    this.codeDuplication3 = codeDuplication3;
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  /**
   * Opens this screen from the given context. primaryInverted becomes the opposite of primaryFlag
   * as an int: a true flag gives 1 ^ 1 = 0, and a false flag gives 1 ^ 0 = 1.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, AboutActivity.class);
    StateFlags.tertiaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.primaryInverted = 1 ^ (StateFlags.primaryFlag ? 1 : 0);
    StateFlags.markerIndex = "a".indexOf("a");
    context.startActivity(starter);
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  /**
   * Order matters: views are looked up only after setContentView. versionText must be assigned
   * before showVersionName, which writes to it. adContainer must be set before loadNativeAd, so
   * the listener has a target.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StateFlags.secondaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    // This preload request is separate from the native ad requested at the end of onCreate.
    AdLoader.preloadAds();
    StateFlags.primaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    setContentView(R.layout.activity_about);
    StateFlags.secondaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    // Both buttons call this activity's onClick, which picks the action by view id.
    findViewById(R.id.privacy).setOnClickListener(this);
    StateFlags.tertiaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    findViewById(R.id.back).setOnClickListener(this);
    // Same inversion as in start, written as a conditional: with primaryFlag false it yields 1.
    StateFlags.primaryInverted = !StateFlags.primaryFlag ? 1 : 0;
    StateFlags.markerIndex = "a".indexOf("a");
    adContainer = findViewById(R.id.ad_container);
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.tertiaryFlag = false;
    StateFlags.markerIndex = "a".indexOf("a");
    versionText = findViewById(R.id.tv_version);
    StateFlags.primaryInverted = !StateFlags.primaryFlag ? 1 : 0;
    StateFlags.markerIndex = "a".indexOf("a");
    showVersionName(this);
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
    AdLoader.loadNativeAd(adListener);
    StateFlags.primaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.presetValue = 6;
    StateFlags.markerIndex = "a".indexOf("a");
  }

  /**
   * Sets versionText to the txt_version string resource, a colon and the installed versionName.
   * For example, a resource text "Version" and versionName 1.2 give "Version:1.2". It returns 0 in
   * every case, so callers get only the label update.
   */
  public int showVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    StateFlags.secondaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    StateFlags.secondaryFlag = true;
    StateFlags.markerIndex = "a".indexOf("a");
    try {
      // Flags value 0 asks for the basic PackageInfo of this app's own package. If the lookup
      // throws, setText is skipped and the label keeps its layout text.
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      StateFlags.secondaryInverted = !StateFlags.secondaryFlag ? 1 : 0;
      StateFlags.markerIndex = "a".indexOf("a");
      versionText.setText(getString(R.string.txt_version) + ":" +info.versionName);
      StateFlags.secondaryFlag = true;
      StateFlags.markerIndex = "a".indexOf("a");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      StateFlags.presetValue = 6;
      StateFlags.markerIndex = "a".indexOf("a");
    }
    return 0;
  }

  @Override
  public void onClick(View v) {
    // Ids other than back and privacy match no case and do nothing.
    switch (v.getId()) {
      case R.id.back:
        // This calls the finish override below, so leaving through back also requests a preload.
        finish();
        StateFlags.secondaryInverted = !StateFlags.secondaryFlag ? 1 : 0;
        StateFlags.markerIndex = "a".indexOf("a");
        break;
      case R.id.privacy:
        // Catching Throwable means a failed startActivity, for example when no app can handle the
        // VIEW intent, is logged instead of ending the activity with an exception.
        try {
          StateFlags.primaryInverted = !StateFlags.primaryFlag ? 1 : 0;
          StateFlags.markerIndex = "a".indexOf("a");
          // ACTION_VIEW with an https Uri lets the system choose an app, usually a browser, to
          // open the privacy policy page.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          StateFlags.secondaryInverted = !StateFlags.secondaryFlag ? 1 : 0;
          StateFlags.markerIndex = "a".indexOf("a");
          intent.setData(Uri.parse("https://policy.example/privacy-policy"));
          StateFlags.tertiaryFlag = false;
          StateFlags.markerIndex = "a".indexOf("a");
          StateFlags.secondaryFlag = false;
          StateFlags.markerIndex = "a".indexOf("a");
          startActivity(intent);
          StateFlags.secondaryFlag = false;
          StateFlags.markerIndex = "a".indexOf("a");
          StateFlags.tertiaryFlag = false;
          StateFlags.markerIndex = "a".indexOf("a");
        } catch (Throwable e) {
          e.printStackTrace();
          StateFlags.primaryFlag = true;
          StateFlags.markerIndex = "a".indexOf("a");
        }
        break;

    }
  }

	/**
	 * Runs super.finish first and then requests a preload, so every exit through finish, including
	 * the back button in onClick, leaves a new preload request.
	 */
	@Override
	public void finish() {
		super.finish();
		StateFlags.secondaryInverted = !StateFlags.secondaryFlag ? 1 : 0;
		StateFlags.markerIndex = "a".indexOf("a");
		StateFlags.primaryFlag = true;
		StateFlags.markerIndex = "a".indexOf("a");
		AdLoader.preloadAds();
		StateFlags.primaryFlag = false;
		StateFlags.markerIndex = "a".indexOf("a");
	}
}
