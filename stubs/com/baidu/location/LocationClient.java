/*
 * Stand-in for Baidu location's client (com.baidu.location.LocationClient), which no registry
 * here serves. It hands on to Android's own services: fixes from LocationManager (the network
 * provider, and GPS when the option opens it), one fix when the scan span is under 1000 ms, else
 * the latest fix every span; and, when the option asks for them, the nearby places from
 * Geocoder's addresses around the fix. Listeners hear on the main thread; null when the
 * location services can't be used.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Passes Android LocationManager fixes on to the registered BDLocationListeners. start()
 * subscribes the GPS and network providers the option allows. With a scan span under 1000 ms, the
 * first fix unsubscribes and is delivered. With a longer span, a main-thread tick re-sends the
 * latest fix every span. deliver() adds Geocoder places before post() hands the fix on, and post()
 * drops it once stop() has cleared started.
 */
public class LocationClient {

    private static final int MAX_POIS = 10;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean fixed;
    private Location latest;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latest = location;
            if (once() && !fixed) {
                fixed = true;
                manager.removeUpdates(this);
                deliver(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (latest != null) {
                deliver(latest);
            }
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        fixed = false;
        latest = null;
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            List<String> all = manager.getAllProviders();
            if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (all.contains(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, once() ? 0 : option.scanSpan, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            manager.removeUpdates(updates);
            providers.clear();
        }
        if (providers.isEmpty()) {
            deliver(null);
        } else if (!once()) {
            handler.postDelayed(tick, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(updates);
        }
        handler.removeCallbacks(tick);
    }

    private boolean once() {
        return option.scanSpan < 1000;
    }

    /**
     * Hands the fix on, after looking up the nearby places when the option asks for them.
     */
    private void deliver(Location location) {
        if (location == null) {
            post(null);
            return;
        }
        // The coordinates are Android's as they are, and the coorType set on the option is ignored
        // here, whereas Baidu's client returns them converted to that type.
        final BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), location.getTime());
        if (!option.needPoiList || !Geocoder.isPresent()) {
            post(bdLocation);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), MAX_POIS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    bdLocation.setPoiList(pois(addresses));
                    post(bdLocation);
                }

                @Override
                public void onError(String errorMessage) {
                    post(bdLocation);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bdLocation.setPoiList(pois(geocoder.getFromLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), MAX_POIS)));
                    } catch (IOException e) {
                        // No places: the fix goes on without them.
                    }
                    post(bdLocation);
                }
            }).start();
        }
    }

    private static List<Poi> pois(List<Address> addresses) {
        List<Poi> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                String name = address.getFeatureName();
                if (name == null && address.getMaxAddressLineIndex() >= 0) {
                    name = address.getAddressLine(0);
                }
                if (name != null) {
                    pois.add(new Poi(name));
                }
            }
        }
        return pois;
    }

    /**
     * To the listeners on the main thread, while the client is started.
     */
    private void post(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
