/*
 * Tests fund transfers and payment requests from the dashboard, checking both what the app shows
 * and what the local service has stored. Each transfer passes through a confirmation dialog and
 * ends in a result dialog, whose text is found by searching that dialog's views. Refused transfers
 * must leave both balances unchanged.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.SeldetoStandIn;

public class FundsTest extends AppTestBase {

    @Test
    public void transferMovesBothBalancesAndRefusalsKeepThem() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        open(dash, R.id.menu_fund_transfer_icon);
        // An empty amount fails validation at once, with no confirmation, so shows() can check the
        // latest dialog without waiting.
        fill(dash, R.id.txt_ft_number, "9876500001", R.id.txt_ft_amount, "");
        click(dash.findViewById(R.id.btn_fund_transfer));
        assertTrue(shows("Validation Error!"));

        transfer(dash, "9876500001", "100");
        // The sender goes from 1000.00 to 900.00, and the receiver from 500.00 to 600.00.
        waitUntil(() -> dash.txtBalance.getText().toString().equals("₹ 900.00"));
        assertEquals("₹ 900.00", dash.txtBalance.getText().toString());
        assertEquals("600.00", service.users.get("9876500001").balance.toString());

        transfer(dash, "9876500002", "100");
        // Both refusals leave the balances as they were: 900.00 for the sender and 600.00 for the
        // receiver.
        assertTrue(answered("FAILED: 9876500002 is not your downline") && shows("FAILED"));
        transfer(dash, "9876500001", "5000");
        assertTrue(answered("FAILED: Insufficient balance"));
        assertEquals("₹ 900.00", dash.txtBalance.getText().toString());
        assertEquals("600.00", service.users.get("9876500001").balance.toString());
    }

    @Test
    public void paymentRequestToChosenBankIsRecorded() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        open(dash, R.id.menu_payment_req_icon);
        ((Spinner) dash.findViewById(R.id.ddl_pr_bank)).setSelection(1);
        fill(dash, R.id.txt_pr_amount, "500", R.id.txt_pr_reference, "UTR42");
        click(dash.findViewById(R.id.btn_payment_request));
        press(AlertDialog.BUTTON_POSITIVE);
        // This test's first request gets number 1 and sits at index 0 of paymentRequests.
        assertTrue(answered("SUCCESS: Payment request 1 recorded"));
        SeldetoStandIn.PaymentRequest r = service.paymentRequests.get(0);
        assertEquals("2 500.00 UTR42", r.bankId + " " + r.amount + " " + r.reference);
    }

    private static void fill(DashboardActivity dash, int id1, String text1, int id2, String text2) {
        ((EditText) dash.findViewById(id1)).setText(text1);
        ((EditText) dash.findViewById(id2)).setText(text2);
    }

    private static void transfer(DashboardActivity dash, String number, String amount) {
        fill(dash, R.id.txt_ft_number, number, R.id.txt_ft_amount, amount);
        click(dash.findViewById(R.id.btn_fund_transfer));
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static boolean answered(String text) {
        // waitUntil returns silently on timeout, so the text is checked again and the result goes
        // to the caller's assertTrue.
        waitUntil(() -> shows(text));
        return shows(text);
    }

    private static boolean shows(String text) {
        // Searches the whole window of the latest dialog, so both its title and its message can
        // match.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }
}
