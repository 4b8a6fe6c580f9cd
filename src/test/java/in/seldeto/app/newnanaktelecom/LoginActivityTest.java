/*
 * Covers the login screen: choosing GPRS or SMS mode, refused logins, a denied phone-state
 * permission, the OTP step, remembered logins and stored banks, a live session skipping the form,
 * and the exit prompt. The helpers start a fresh LoginActivity, read the class of the next started
 * activity, and check whether a text is shown. The login_session preferences and the login and
 * bank databases persist between LoginActivity instances in one test. The remember-me test relies
 * on that.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.BankDBHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.LoginDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logInOpensDashboardWithBalance() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        assertEquals("₹ 1000.00", dash.txtBalance.getText().toString());
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent from the queue, and this line throws if no
        // activity was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    @Test
    public void chooseModeAndBadLoginsAreRefused() {
        LoginActivity login = start();
        // With no mode chosen, the button shows a "Choose App?" dialog instead of the form.
        click(login.btnChooseApp);
        assertTrue(shows(dialog().getWindow().getDecorView(), "Choose App?"));
        login.rdo_gprsmode.setChecked(true);
        click(login.btnChooseApp);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, login.lay_login.getVisibility());
        assertEquals(View.GONE, login.lay_app_selection.getVisibility());
        click(login.btnLogin);
        // Empty fields are refused locally with "Incorrect Details" in the activity's own window.
        assertTrue(shows(login.getWindow().getDecorView(), "Incorrect Details"));
        login.txtLoginID.setText("9876543210");
        login.txtPassword.setText("wrong");
        click(login.btnLogin);
        // A wrong password is refused with a toast, and no activity starts.
        waitUntil(() -> "Please try again...".equals(toast()));
        assertEquals("Please try again...", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noDeviceIdShowsPermissionError() {
        // Denied after AppTestBase granted it, so valid credentials still end in a Permission
        // Error dialog.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start();
        login.txtLoginID.setText("9876543210");
        login.txtPassword.setText("pass123");
        click(login.btnLogin);
        assertTrue(shows(dialog().getWindow().getDecorView(), "Permission Error!"));
    }

    @Test
    public void otpUserNeedsTheRightOtp() {
        LoginActivity login = openLoginForm();
        // A Runnable so the OTP panel can be reached twice: once to test Cancel, once to enter
        // OTPs.
        Runnable otpPanel = () -> {
            login.txtLoginID.setText("9876500002");
            login.txtPassword.setText("otp789");
            click(login.btnLogin);
            waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, login.lay_login.getVisibility());
        };
        otpPanel.run();
        // Cancel swaps the panels back, showing the login form and hiding the OTP panel.
        click(login.btnCancel);
        assertEquals(View.VISIBLE, login.lay_login.getVisibility());
        assertEquals(View.GONE, login.lay_otp.getVisibility());
        otpPanel.run();
        login.txtOTP.setText("1000000");
        click(login.btnOTP);
        // A wrong OTP is refused with a message on the OTP panel, and no activity starts.
        assertEquals("Enter a valid OTP", login.tv_otpmsg.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The OTP the service last issued opens the dashboard.
        login.txtOTP.setText(service.users.get("9876500002").lastOtp);
        click(login.btnOTP);
        assertEquals(DashboardActivity.class.getName(), next(login));
    }

    @Test
    public void rememberMeKeepsLoginAndSessionAndBanksAreStored() {
        LoginActivity login = openLoginForm();
        login.chb_remeber_me.setChecked(true);
        assertEquals(DashboardActivity.class.getName(), logIn(login, "9876543210", "pass123").getComponent().getClassName());
        SharedPreferences s = app.getSharedPreferences("login_session", 0);
        assertTrue(s.getString("login_name", "").contains("9876543210"));
        assertEquals("pass123\u00a0" + service.users.get("9876543210").token, s.getString("login_password", ""));
        // Both flags set is the state that liveSessionOpensDashboardAtStart starts from.
        assertTrue(s.getBoolean("IsLoggedIn", false) && s.getBoolean("IsOTP", false));
        BankDBHelper banks = new BankDBHelper(app);
        // The test polls until both seeded banks appear in the bank database.
        waitUntil(() -> banks.getBanks().size() == 2);
        assertEquals(2, banks.getBanks().size());

        LoginActivity again = openLoginForm();
        again.txtLoginID.requestFocus();
        again.txtLoginID.setText("9876543210");
        // Typing a remembered ID and then moving focus to the password field fills in that login's
        // stored password.
        again.txtPassword.requestFocus();
        assertEquals("pass123", again.txtPassword.getText().toString());
        again.txtPassword.setText("");
        assertEquals("9876543210", again.txtLoginID.getAdapter().getItem(0));
        // The ID field's first suggestion is the remembered ID, and picking it also fills the
        // password.
        again.txtLoginID.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("pass123", again.txtPassword.getText().toString());
        again.chb_remeber_me.setChecked(false);
        logIn(again, "9876543210", "pass123");
        // Logging in with remember-me unchecked removes the stored login for that ID.
        assertTrue(new LoginDBHelper(app).getLogins("9876543210").isEmpty());

        LoginActivity other = openLoginForm();
        other.chb_remeber_me.setChecked(true);
        logIn(other, "9876500001", "pass456");
        LoginActivity last = openLoginForm();
        // The suggestion at index 1 is used without assuming which ID it is; its first seven
        // characters, such as 9876500, match only one entry.
        String second = last.txtLoginID.getAdapter().getItem(1).toString();
        last.txtLoginID.setText(second.substring(0, 7));
        waitUntil(() -> last.txtLoginID.getAdapter().getCount() == 1);
        last.txtLoginID.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking the single filtered entry fills the password that the service holds for that
        // account.
        assertEquals(service.users.get(second).password, last.txtPassword.getText().toString());
    }

    @Test
    public void liveSessionOpensDashboardAtStart() {
        // With both IsLoggedIn and IsOTP set, the login screen starts the dashboard and finishes
        // without showing the form.
        app.getSharedPreferences("login_session", 0).edit().putBoolean("IsLoggedIn", true).putBoolean("IsOTP", true).commit();
        LoginActivity login = start();
        assertEquals(DashboardActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsModeIsOpenedAndRemembered() {
        LoginActivity login = start();
        login.rdo_smsmode.setChecked(true);
        click(login.btnChooseApp);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SMSMode.class.getName(), next(login));
        assertTrue(login.isFinishing());
        // The SMS choice is remembered, so a fresh LoginActivity goes straight to SMSMode.
        assertEquals(SMSMode.class.getName(), next(start()));
    }

    @Test
    public void fabAndBackAskBeforeExit() {
        // Pass 0 uses the floating button and pass 1 the back key; both must show the same exit
        // prompt, whose "Press Yes" finishes the activity.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = start();
            if (i == 0) {
                click(login.findViewById(R.id.fab_login));
            } else {
                login.onBackPressed();
                // Idled because onBackPressed is called directly, not through click().
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = login.getWindow().getDecorView();
            assertTrue(shows(root, "Exit from app?"));
            click(findText(root, "Press Yes"));
            assertTrue(login.isFinishing());
        }
    }
}
