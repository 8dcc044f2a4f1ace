/*
 * Finds the device position from the newest last-known fix among the enabled providers, saves it
 * to preferences, and answers listeners on the main thread through TaskExecutor. requestLocation
 * reports the saved string at once. When no provider has a fix, it asks one provider for a single
 * update that saves itself later. requestPoiList runs the Geocoder lookup through
 * TaskExecutor.execute and posts the result back.
 */
package cn.talvador.playercommunity.common.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import com.tencent.b.a.f;
import com.tencent.b.a.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device position, kept in "main_config" as "provider#longitude#latitude", and the places
 * around it.
 */
public class LocationUtils {

    public interface OnLocateFinishedListener {
        void onLocateFinished(String location);
    }

    public interface OnGetPoiListFinishedListener {
        void onGetPoiListFinished(List pois);
    }

    /**
     * Holds provider, longitude and latitude joined by '#', with longitude first.
     */
    private static final String KEY_LOCATION = "pref_key_location";

    /** The last saved position, "" before the first fix. */
    public static String getLocation(Context context) {
        return context.getSharedPreferences("main_config", Context.MODE_PRIVATE).getString(KEY_LOCATION, "");
    }

    /**
     * Saves the newest known fix and answers once, on the main thread, with the saved position.
     * Without a known fix one update is asked for, so that a later call has it.
     */
    public static void requestLocation(final Context context, final OnLocateFinishedListener listener) {
        Location fix = lastKnownLocation(context);
        if (fix != null) {
            save(context, fix);
        } else {
            // The update listener keeps this context until an update arrives, so the application
            // context is passed rather than the caller's.
            requestUpdate(context.getApplicationContext());
        }
        // Read after the save, so a fresh fix is reported; without one the listener gets the older
        // saved value or an empty string.
        final String location = getLocation(context);
        if (listener != null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLocateFinished(location);
                }
            });
        }
    }

    /** Places near the newest known fix, found by the Geocoder; a null list when there is no fix or no answer. */
    public static void requestPoiList(final Context context, final OnGetPoiListFinishedListener listener) {
        // The fix is read on the calling thread, and only the Geocoder lookup runs through
        // TaskExecutor.execute.
        final Location fix = lastKnownLocation(context);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<g> pois = fix == null ? null : placesAround(context, fix);
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetPoiListFinished(pois);
                    }
                });
            }
        });
    }

    private static List<g> placesAround(Context context, Location fix) {
        try {
            // Asks for up to 10 addresses around the fix.
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 10);
            List<g> pois = new ArrayList<g>();
            for (Address address : addresses) {
                // A place without a feature name falls back to its first address line.
                String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                // Missing coordinates fall back to the fix itself, so f.a then receives the same
                // point twice.
                double lat = address.hasLatitude() ? address.getLatitude() : fix.getLatitude();
                double lng = address.hasLongitude() ? address.getLongitude() : fix.getLongitude();
                pois.add(new g(name, lat, lng, f.a(fix.getLatitude(), fix.getLongitude(), lat, lng)));
            }
            return pois;
        } catch (IOException e) {
            // A Geocoder I/O failure gives the listener a null list, just as when there is no fix.
            return null;
        }
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers count, and the most recent fix among them wins by time.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // Example: fixes with times 1000 and 5000 ms leave the one at 5000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return best;
    }

    private static void requestUpdate(final Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        // With no enabled provider no update is asked for, and the saved position stays as it was.
        if (providers.isEmpty()) {
            return;
        }
        try {
            // The first enabled provider is asked, whichever it is, and its answer arrives on the
            // main looper.
            lm.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    save(context, location);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission: no fix
        }
    }

    private static void save(Context context, Location fix) {
        // Example: a gps fix at longitude 10.5, latitude 20.25 is stored as gps#10.5#20.25.
        context.getSharedPreferences("main_config", Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION, fix.getProvider() + "#" + fix.getLongitude() + "#" + fix.getLatitude())
                .apply();
    }
}
