package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

/**
 * SMS mode helpers: reads the saved SMS settings, builds the command text and sends it.
 */
public class SMSHelper {

    // Keys of the SMS settings in the sms_session prefs.
    public static final String SMS_NUMBER = "sms_number";
    public static final String SMS_PIN = "sms_pin";

    /**
     * Returns "number|PIN" from the sms_session prefs, or the number alone while no PIN is saved
     * (the callers split on "|" and read field 0 as the number).
     */
    public static String getSettings(Context context) {
        SharedPreferences smsSession = context.getSharedPreferences("sms_session", Context.MODE_PRIVATE);
        String pin = smsSession.getString(SMS_PIN, "");
        return smsSession.getString(SMS_NUMBER, "") + (pin.equals("") ? "" : "|" + pin);
    }

    /**
     * Joins the non-empty arguments, trimmed, with single spaces in the order command, operator,
     * number, amount, tid, extra, pin. For example ("1234", "CK", "9876543210", "", "", "", "")
     * gives "CK 9876543210 1234".
     */
    public static String CreateMSG(String pin, String command, String number, String amount, String operator, String tid, String extra) {
        StringBuilder message = new StringBuilder();
        for (String part : new String[]{command, operator, number, amount, tid, extra, pin}) {
            if (!part.trim().equals("")) {
                if (message.length() > 0) {
                    message.append(" ");
                }
                message.append(part.trim());
            }
        }
        return message.toString();
    }

    /**
     * Sends the text through the given SmsManager; any exception reaches the caller. simSlot is
     * not used: the SmsManager passed in decides the SIM.
     */
    public static void SendSMS(Context context, int simSlot, SmsManager smsManager, String to, String text) {
        smsManager.sendTextMessage(to, null, text, null, null);
    }
}
