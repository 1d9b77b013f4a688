package com.norletra.commons.utils;

import android.content.Context;
import android.provider.Settings;

import com.norletra.commons.preferences.UdidPreferences;

import java.util.UUID;

public class IdentifyDeviceUtils {

    /**
     * The id stored in UdidPreferences; the first call makes it from ANDROID_ID, or a random UUID
     * where the device has none, and stores it.
     */
    public static synchronized String uniqueDeviceId(Context context) {
        String udid = UdidPreferences.getUdid(context);
        if (udid == null || udid.length() == 0) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId == null || androidId.length() == 0 ? UUID.randomUUID().toString() : androidId;
            udid = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            UdidPreferences.setUdid(context, udid);
        }
        return udid;
    }
}
