/*
 * Exercises the dashboard after a real login against the local service. The tests cover the
 * balance and news display, refreshing the balance after the service's stored value changes, and
 * the downline balance dialog. They also create a user, log out and back in as that user, and
 * check that an OTP login hides user creation. Back navigation and the train item's browser intent
 * are tested too. Each test begins with AppTestBase.dashboard for the seeded account.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import in.seldeto.app.newnanaktelecom.fragments.FundTransfer;
import in.seldeto.app.newnanaktelecom.fragments.MainFragment;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardActivityTest extends AppTestBase {

    @Test
    public void balanceNewsBalanceCheckAndDownlineBalance() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        // 1000.00 is the seeded balance, shown with the ₹ prefix and two decimals.
        assertEquals("₹ 1000.00", dash.txtBalance.getText().toString());
        assertEquals("Welcome to online recharge. Service is up 24x7.   DTH recharges now take 5 minutes.",
                dash.news2.getText().toString());
        // The new service-side balance only appears after the balance-check item asks for it
        // again, so the wait watches for ₹ 750.00.
        service.users.get("9876543210").balance = new BigDecimal("750.00");
        open(dash, R.id.menu_balance_check);
        waitUntil(() -> dash.txtBalance.getText().toString().equals("₹ 750.00"));
        assertEquals("₹ 750.00", dash.txtBalance.getText().toString());

        open(dash, R.id.menu_bal_downline_icon);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText number = d.findViewById(R.id.number);
        // Five digits are refused by the click itself, which sets an error on the field.
        number.setText("98765");
        click(d.findViewById(R.id.okButton));
        assertEquals("Please enter a valid number", number.getError().toString());
        number.setText("9876500001");
        click(d.findViewById(R.id.okButton));
        // 9876500001 is a downline of the logged-in account, and its seeded 500.00 is reported in
        // a toast.
        waitUntil(() -> "₹ 500.00".equals(toast()));
        assertEquals("₹ 500.00", toast());
    }

    @Test
    public void createdUserLogsInAfterLogoutAndRoleHidesCreateUser() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        // The password-login account may create users; the OTP account at the end of this test may
        // not.
        assertTrue(dash.toolbar.getMenu().findItem(R.id.action_create_user).isVisible());
        shadowOf(dash).clickMenuItem(R.id.action_create_user);
        idle();
        ((EditText) dash.findViewById(R.id.txt_user_name)).setText("New Retailer");
        ((EditText) dash.findViewById(R.id.txt_user_mobile)).setText("9876511111");
        ((EditText) dash.findViewById(R.id.txt_user_password)).setText("newpw1");
        click(dash.findViewById(R.id.btn_create_user));
        // Creation needs confirmation, and success is checked in the service's user map rather
        // than in the UI.
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> service.users.containsKey("9876511111"));

        shadowOf(dash).clickMenuItem(R.id.action_logout);
        // Logout empties the whole login_session file, starts the login screen and finishes the
        // dashboard.
        assertTrue(app.getSharedPreferences("login_session", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
        // dashboard() asserts the new account reaches the dashboard, so it was stored with its
        // password.
        dashboard("9876511111", "newpw1");

        LoginActivity login = openLoginForm();
        login.txtLoginID.setText("9876500002");
        login.txtPassword.setText("otp789");
        click(login.btnLogin);
        // This account needs an OTP: correct credentials reveal the OTP panel instead of starting
        // the dashboard.
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        // The right OTP is whatever the service last issued to this account.
        login.txtOTP.setText(service.users.get("9876500002").lastOtp);
        click(login.btnOTP);
        DashboardActivity otpDash = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertFalse(otpDash.toolbar.getMenu().findItem(R.id.action_create_user).isVisible());
    }

    @Test
    public void backReturnsHomeThenSnackbarAndTrainOpensSite() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        assertTrue(open(dash, R.id.menu_fund_transfer_icon) instanceof FundTransfer);
        // The first back from a menu fragment returns to MainFragment; the second back, at home,
        // shows a Snackbar rather than leaving.
        dash.onBackPressed();
        idle();
        assertTrue(dash.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
        dash.onBackPressed();
        idle();
        assertNotNull(findText(dash.getWindow().getDecorView(), "You are at dashboard"));

        open(dash, R.id.menu_train);
        // The train item starts an ACTION_VIEW intent for an external site instead of showing a
        // fragment.
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("www.birdres.com", intent.getData().getHost());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
