package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the phone's device id, which the app sends with every service call.
 */
public class GetPhoneDetails {

    /**
     * Returns the device id, or "" (never null) when READ_PHONE_STATE is not granted or the id
     * cannot be read.
     */
    public static String getIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            return deviceId != null ? deviceId : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
