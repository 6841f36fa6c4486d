package com.se.core.view.overlay.location;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app holds the permissions it asks about.
 */
public class PermissionsChecker {

	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * True when any of the permissions is not granted.
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
