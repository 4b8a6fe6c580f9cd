/*
 * Robolectric tests that drive SMSMode through its menu and dialogs and check the text of the SMS
 * sent. Each test starts with number 9000000000 and PIN 1234 saved, so every message goes to that
 * number and ends with the PIN.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;

public class SMSModeTest extends AppTestBase {
    private SMSMode sms;

    @Before
    public void saveSettings() {
        // Starts from no recorded SMS, so the assertNull in refundRequestSendsRr sees only what
        // that test sends.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        sms = Robolectric.buildActivity(SMSMode.class).setup().get();
        shadowOf(sms).clickMenuItem(R.id.action_sms_settings);
        ((EditText) dialog().findViewById(R.id.txt_sms_service_number)).setText("9000000000");
        ((EditText) dialog().findViewById(R.id.txt_sms_pin)).setText("1234");
        press(AlertDialog.BUTTON_POSITIVE);
        // Saving replaces the shown fragment through a commit that is only scheduled; running it
        // here puts the new views in place before the tests look them up.
        sms.getFragmentManager().executePendingTransactions();
    }

    private void menu(int id) {
        shadowOf(sms).clickMenuItem(id);
        // Same reason as after saving: the menu's fragment swap must finish before view() finds
        // its fields.
        sms.getFragmentManager().executePendingTransactions();
    }

    private TextView view(int id) {
        return sms.findViewById(id);
    }

    /** Types into the field (nothing focused, as in touch mode), clicks the button, confirms; returns the SMS sent to 9000000000. */
    private String send(int field, String text, int button) {
        view(field).setText(text);
        click(view(button));
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9000000000", sent.getDestinationAddress());
        return sent.getText();
    }

    @Test
    public void rechargeSendsOneSms() {
        view(R.id.ddl_sms_operator).setText("Airtel");
        view(R.id.txt_sms_number).setText("9876543210");
        // CreateMSG's order (command, operator, number, amount, then PIN) gives this text.
        assertEquals("RC Airtel 9876543210 10 1234", send(R.id.txt_sms_amount, "10", R.id.btn_sms_recharge));
    }

    @Test
    public void rechargeStatusSendsCk() {
        menu(R.id.action_sms_recharge_status);
        assertEquals("CK 9876543210 1234", send(R.id.txt_TranOrNumber, "9876543210", R.id.btn_RechargeSts));
        // An empty search field drops out of the message, leaving only the command and the PIN.
        assertEquals("CK 1234", send(R.id.txt_TranOrNumber, "", R.id.btn_RechargeSts));
    }

    @Test
    public void refundRequestSendsRr() {
        menu(R.id.action_sms_refund);
        click(view(R.id.btn_MarkDispute));
        // Without a transaction id the screen shows a validation dialog and sends nothing.
        assertNotNull(findText(dialog().getWindow().getDecorView(), "Enter valid transaction id"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("RR 5 1234", send(R.id.txt_dispute_TID, "5", R.id.btn_MarkDispute));
    }
}
