/*
 * Checks that LocationManager reports through the handler it is given, using 1 and 2 as the codes
 * the assertions expect for success and failure. With no enabled provider, a request must post a
 * message with code 2 and no object. After GPS is enabled with a last known position, a request
 * must post code 1 carrying an AMapLocation with that longitude. Messages are queued on the main
 * looper and only arrive when the test idles it.
 */
package com.norletra.commons.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.norletra.testing.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerTest extends AppTest {

    @Test
    public void aLocationIsHandedOnWhenTheDeviceHasOneAndAFailureWhenNot() {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        LocationManager manager = new LocationManager(context(), handler, 1, 2);
        manager.requestLocation();
        // Runs the messages queued on the main looper, since none are handled until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.get(0).what);
        assertNull(messages.get(0).obj);

        android.location.LocationManager device =
                (android.location.LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        // Robolectric's shadow location service returns this fix as the GPS provider's last known
        // location.
        shadowOf(device).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        manager.requestLocation();
        manager.requestWeather();
        shadowOf(Looper.getMainLooper()).idle();
        // The success message is the second one collected, after the failure from the first
        // request.
        assertEquals(1, messages.get(1).what);
        assertEquals(116.4, ((AMapLocation) messages.get(1).obj).getLongitude(), 1e-9);
        manager.destroy();
    }
}
