/*
 * A Robolectric shadow for libcore's InetAddressUtils from Android Q on. It replaces
 * parseNumericAddressNoThrow so that a host name such as localhost yields null instead of a
 * resolved address.
 */
package standin;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A numeric address as a device reads it: Robolectric's own shadow counts any name that resolves
 * (localhost) as numeric, which sends the OSS SDK down its path for endpoints given by address.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = Build.VERSION_CODES.Q)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+|.*:.*")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
