/*
 * Gives each UI test a running local HTTP service and helpers that act the way a user does. After
 * each action, the helpers run the main looper so that posted work lands before any assertion. The
 * login helpers build on each other in order. openLoginForm picks GPRS mode, logIn submits
 * credentials and waits for a started activity or a toast, and dashboard builds the started
 * DashboardActivity and waits for its balance. open then picks a drawer item on that dashboard and
 * returns the fragment now in content_frame.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SeldetoStandIn;

/** Starts the stand-in service from stubs/ for each test, grants the app's permissions and logs in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SeldetoStandIn service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        // Port 0 is passed and the port actually bound is read back with port(), so BASE_URL can
        // only be set after start returns.
        service = SeldetoStandIn.start(0, "stubs/seed.txt");
        SeldetoServices.BASE_URL = "http://127.0.0.1:" + service.port() + "/";
        // countBackstack is a static field, so a count left by an earlier test in the same JVM
        // would otherwise carry into this one.
        DashboardActivity.countBackstack = 0;
        app = RuntimeEnvironment.getApplication();
        // All permissions are granted up front; LoginActivityTest.noDeviceIdShowsPermissionError
        // later denies READ_PHONE_STATE to take the refused path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        // Gives the shadowed TelephonyManager a fixed device id, so every test sees the same
        // value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    @After
    public void stopService() {
        // Stopped after every test, and the next test starts a fresh instance from the same seed
        // file, so service state never carries over.
        service.stop();
    }

    /** Runs the main looper until cond holds (background tasks finish on their own threads). */
    protected static void waitUntil(BooleanSupplier cond) {
        // Polls for up to 10 seconds, and on timeout simply returns; callers follow with their own
        // assertion, which reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper delivers callbacks that background threads have posted; the
            // 20 ms sleep gives those threads time to run between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle, so that work posted just as cond became true also runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        // performClick runs the click listener at once, but anything it posts to the main looper
        // only runs on the idle that follows.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        // The cast fails if the most recently shown dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest AlertDialog. */
    protected static void press(int which) {
        // which is AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; click throws if
        // the dialog has no such button.
        click(dialog().getButton(which));
    }

    protected static String toast() {
        // Null when no toast has been shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root showing exactly this text (e.g. a Snackbar's), or null. */
    protected static TextView findText(View root, String text) {
        // Depth-first with the parent before its children, so the first match in layout order
        // wins; the whole text must match, not a substring.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the login screen and chooses GPRS mode, as a user does. */
    protected LoginActivity openLoginForm() {
        // setup() takes the activity through create, start and resume, so the layout exists before
        // its fields are used.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.rdo_gprsmode.setChecked(true);
        // Choosing a mode opens a confirmation dialog, and its positive button shows the login
        // form.
        click(login.btnChooseApp);
        press(AlertDialog.BUTTON_POSITIVE);
        return login;
    }

    /** Logs in through the login screen; returns the activity it started, or null. */
    protected Intent logIn(LoginActivity login, String id, String password) {
        login.txtLoginID.setText(id);
        login.txtPassword.setText(password);
        // Reset so that a toast from an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        click(login.btnLogin);
        // Waits for either outcome: a started activity means success, a toast means refusal; peek
        // leaves the intent queued for the next line.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and opens the dashboard with its balance shown. */
    protected DashboardActivity dashboard(String id, String password) {
        Intent next = logIn(openLoginForm(), id, password);
        // A refused login leaves next null, so this line throws instead of asserting.
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Built from the login's own intent, so whatever it carries reaches the new dashboard.
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // The balance text stays empty until its load finishes, which is why the wait checks for
        // non-empty text.
        waitUntil(() -> dash.txtBalance.getText().length() > 0);
        return dash;
    }

    /** Picks a drawer item and returns the fragment then shown in content_frame. */
    protected static Fragment open(DashboardActivity dash, int menuId) {
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        // The drawer action commits a fragment transaction that would otherwise run later;
        // executing it now lets findFragmentById see the new fragment.
        dash.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dash.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
