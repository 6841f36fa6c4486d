/*
 * Shows the device's position as a marker on an SMap overlay. The constructor takes the map from
 * the overlay manager, builds a permission checker on the map's context and at once calls
 * startService, which wraps the platform LocationManager in a SeLocationManager. Two callbacks
 * then write the shared location field, and the first-fix callback also recenters the map.
 * getLocation reads that field and falls back to the manager's last known fix, while draw projects
 * the field to view pixels. stopService drops the manager so that a later startService can build a
 * new one.
 */
package com.se.core.view.overlay.location;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;

/**
 * LocationOverlay Class .
 * 
 */

public class LocationOverlay extends Overlay {

	/**
	 * Both location permissions are checked before updates start and again before a position is
	 * read.
	 */
	static final String[] PERMISSIONS = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION 
	
	 };

	/**
	 * 图层当前位置
	 */
	protected LatLng location = null;

	/**
	 * 定位图标
	 */
	protected Bitmap locationIcon = null;
	/**
	 * 定位图标大小
	 */
	protected int iconSize = 16;

	/**
	 * Map taken from the manager in the constructor; it supplies the context, the transform used
	 * for drawing and the target for recentering.
	 */
	private SMap semap = null;
	private OnLocationChangedListener onLocationChangedListener;
	/**
	 * Null means no updates are running; startService and stopService use it as the on/off flag.
	 */
	private SeLocationManager locationManager = null;

	private PermissionsChecker mPermissionsChecker;

	/**
	 * 构造函数，初始化位置覆盖物
	 * 
	 * @param om
	 *            覆盖物管理器
	 */
	public LocationOverlay(OverlayManager om) {
		super(om);
		semap = om.getSuperMap();
		// The checker must exist before startService runs, because startService consults it first.
		mPermissionsChecker=new PermissionsChecker(semap.mContext);
		// If permissions are missing at construction, nothing starts, and startService must be
		// called again once they are granted.
		startService(semap);
	}

	/**
	 * Start using the location ability.
	 * 
	 * @param semap
	 */
	public void startService(final SMap semap) {
		// Runs only when both location permissions are granted and no manager exists yet. Repeat
		// calls do nothing until stopService drops the manager.
		if (!mPermissionsChecker.lacksPermissions(PERMISSIONS) && locationManager == null) {

			LocationManager lm = (LocationManager) semap.mContext
					.getSystemService(Context.LOCATION_SERVICE);
			LocationListener ll = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {
					// LatLng is built longitude first, latitude second, the same order used
					// everywhere in this class.
					LocationOverlay.this.location = new LatLng(location
							.getLongitude(), location.getLatitude());
					// The listener is optional; it receives the raw platform Location only after
					// the overlay's own field is updated.
					if (onLocationChangedListener != null) {
						onLocationChangedListener.onLocationChanged(location);
					}
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			locationManager = new SeLocationManager(lm);
			// The listener is attached before requestLocationUpdates so that change events have a
			// target.
			locationManager.setLocationListener(ll);
			locationManager
					.requestLocationUpdates(new SeLocationManager.MyLocationFoundListener() {
						@Override
						public void onMyLocationFound(Location location) {
							// A null fix is ignored, so the map keeps its current center.
							if (location == null)
								return;
							LatLng latlng = new LatLng(location.getLongitude(),
									location.getLatitude());
							// Unlike onLocationChanged, the first-fix callback also moves the map
							// to the new position.
							semap.setCenter(latlng);
							LocationOverlay.this.location = latlng;
						}
					});
		}
	}

	/**
	 * 定位变化监听器
	 * 
	 * @param l
	 */
	public void setOnLocationChangedListener(OnLocationChangedListener l) {
		this.onLocationChangedListener = l;
	}

	/**
	 * Stop using the location ability.
	 */
	public void stopService() {
		if (locationManager != null) {
			// Updates are removed before the reference is cleared; clearing it lets startService
			// create a fresh manager.
			locationManager.removeUpdates();
			locationManager = null;
		}
	}

	/**
	 * 获得当前定位
	 * 
	 * @return 定位位置
	 */
	public LatLng getLocation() {
		LatLng lng = null;
		// When permissions are missing, this shows a long toast and returns null, even if a
		// position was stored earlier.
		if(mPermissionsChecker.lacksPermissions(PERMISSIONS))
			Toast.makeText(semap.mContext, "\u7f3a\u5c11\u5730\u7406\u4f4d\u7f6e\u8bbf\u95ee\u6743\u9650",Toast.LENGTH_LONG).show();
		else if (this.location != null) {
			lng = this.location;
		} else if (locationManager != null) {
			// The last known fix is used only when no callback has delivered a position yet; the
			// result stays null when there is no manager or no fix.
			Location location = locationManager.getLastKnownLocation();
			if (location != null)
				lng = new LatLng(location.getLongitude(), location.getLatitude());
		}
		return lng;
	}

	/**
	 * 获得定位图标
	 * 
	 * @return 图标
	 */
	public Bitmap getLocationIcon() {
		return this.locationIcon;
	}

	/**
	 * 设置定位图标
	 * 
	 * @param locationIcon
	 *            图标
	 */
	public void setLocationIcon(Bitmap locationIcon) {
		// Null is ignored, so an icon cannot be cleared here once it is set, and draw keeps using
		// it.
		if (locationIcon != null) {
			this.locationIcon = locationIcon;
		}
	}

	public int getIconSize() {
		return this.iconSize;
	}

	public void setIconSize(int size) {
		// Zero and negative sizes are ignored, and the previous size is kept.
		if (size > 0)
			this.iconSize = size;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until both a position and a map transform exist.
		if (this.location != null && semap.getMapTransform() != null) {
			Pixel pt = semap.getMapTransform().mapToView(this.location);

			// Without an icon, a green dot of radius 12 is drawn, then a faint halo of radius 80
			// at alpha 50 of 255 around the same point.
			if (locationIcon == null) {
				// 填充
				Paint sp = new Paint();
				sp.setColor(Color.GREEN);
				canvas.drawCircle(pt.getX(), pt.getY(), 12, sp);
				sp.setAlpha(50);
				canvas.drawCircle(pt.getX(), pt.getY(), 80, sp);
			} else {
				Paint sp = new Paint();
				sp.setStyle(Style.FILL);
				Rect src = new Rect(0, 0, locationIcon.getWidth(),
						locationIcon.getHeight());
				// The icon is scaled into a square iconSize wide, centered on the point; with the
				// default 16 at pixel (100,200) the target is 92,192 to 108,208.
				RectF dst = new RectF(pt.getX() - iconSize * 0.5f, pt.getY()
						- iconSize * 0.5f, pt.getX() + iconSize * 0.5f, pt.getY()
						+ iconSize * 0.5f);
				canvas.drawBitmap(locationIcon, src, dst, sp);
			}
		}
	}

	/**
	 * Receives each raw update from onLocationChanged, but not the first-fix callback.
	 */
	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
