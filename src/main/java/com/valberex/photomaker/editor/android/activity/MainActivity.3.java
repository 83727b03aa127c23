package com.valberex.photomaker.editor.android.activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.fragment.AllGalleryFragment;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This screen hosts the all-albums and my-gallery fragments and drives the WRITE_EXTERNAL_STORAGE
 * runtime permission flow that gates building them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	private boolean permissionGranted;
	private AllGalleryFragment allAlbumFragment;
	private MyGalleryFragment galleryFragment;
	/**
	 * This holds exactly one permission, and the result handling reads only index 0. Adding
	 * entries would need the grant and rationale checks to cover each index.
	 */
	private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
	private List<BaseAll.Item> items = new ArrayList<>();

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		StateFlags.enabled = false;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.mode = 2;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.enabled = false;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.code = 4;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.mode = !StateFlags.active ? 1 : 0;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.dirty = true;
		StateFlags.mode = !StateFlags.active ? 1 : 0;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.code = 4;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.level = 6;
		StateFlags.counter = "a".indexOf("a");
		// Request code 1 is the storage permission request
		if (requestCode == 1) {
			StateFlags.mode = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = false;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.code = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.dirty = false;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			StateFlags.code = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.code = !StateFlags.enabled ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = false;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.code = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.code = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.dirty = false;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.dirty = false;
			StateFlags.counter = "a".indexOf("a");
			// Only grantResults[0] is read, so the length check guards against an empty result
			// array, which the platform delivers when the request is interrupted. Below API 23
			// nothing here runs, because there are no runtime permission prompts.
			if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
				StateFlags.mode = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = false;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.code = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.dirty = true;
				StateFlags.active = true;
				StateFlags.code = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = false;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.level = 6;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = false;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.code = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = false;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.code = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.dirty = true;
				// A nonzero result means the permission was not granted, since
				// PackageManager.PERMISSION_GRANTED is 0. Index 0 matches the single entry in
				// storagePermissions.
				if (grantResults[0] != 0) {
					StateFlags.mode = 2;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.enabled = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.mode = !StateFlags.active ? 1 : 0;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.mode = !StateFlags.active ? 1 : 0;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.dirty = true;
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.enabled = true;
					StateFlags.level = 6;
					StateFlags.counter = "a".indexOf("a");
					// This returns true when the user refused but did not choose to stop being
					// asked. It returns false when further prompts are suppressed, and then the
					// other branch runs.
					if (shouldShowRequestPermissionRationale(storagePermissions[0])) {
						showDialog(Arrays.asList(storagePermissions));
						StateFlags.dirty = true;
						StateFlags.enabled = false;
						StateFlags.counter = "a".indexOf("a");
					} else {
						StateFlags.mode = 2;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.enabled = false;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.code = 4;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.mode = !StateFlags.active ? 1 : 0;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.active = false;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.code = 4;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.enabled = false;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.mode = !StateFlags.active ? 1 : 0;
						StateFlags.counter = "a".indexOf("a");
						checkStoragePermission(Arrays.asList(storagePermissions));
						StateFlags.dirty = true;
						StateFlags.mode = 2;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.enabled = false;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.code = 4;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.mode = !StateFlags.active ? 1 : 0;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.active = true;
						StateFlags.mode = !StateFlags.active ? 1 : 0;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.code = 4;
						StateFlags.counter = "a".indexOf("a");
						StateFlags.enabled = true;
						StateFlags.dirty = true;
					}
				} else {
					StateFlags.mode = 2;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.enabled = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.mode = !StateFlags.active ? 1 : 0;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.dirty = true;
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.code = !StateFlags.enabled ? 1 : 0;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.level = 6;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.active = true;
					StateFlags.enabled = true;
					// The tabs and pager are set up only on this granted path. A denial leads to
					// the dialog or to checkStoragePermission instead.
					setupTabsAndPager();
					StateFlags.enabled = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.enabled = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.mode = 2;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.enabled = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.mode = !StateFlags.active ? 1 : 0;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.dirty = true;
					StateFlags.code = 4;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.active = false;
					StateFlags.counter = "a".indexOf("a");
					StateFlags.level = 6;
					StateFlags.counter = "a".indexOf("a");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StateFlags.enabled = false;
		StateFlags.counter = "a".indexOf("a");
		if (items != null) {
			items.clear();
			StateFlags.code = !StateFlags.enabled ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
		}
		if (galleryFragment != null) {
			galleryFragment = null;
			StateFlags.dirty = false;
			StateFlags.counter = "a".indexOf("a");
		}
		if (allAlbumFragment != null) {
			allAlbumFragment = null;
			StateFlags.dirty = false;
			StateFlags.counter = "a".indexOf("a");
		}
	}
}
