/*
 * Drives the dashboard's recharge screens against the local service. It covers the operator
 * drop-down and its filtering, and picking a number from the phone's contacts, including a search
 * typed while they load. It also covers validation messages, detecting the operator from a typed
 * number, browsing plans, and successful and failed recharges with their effect on the balance.
 * Contacts come from a RoboCursor set on the shadow content resolver; a latch can hold back its
 * rows to control when loading ends. A final test calls JsonParseHelper directly with an empty and
 * a partly null number list.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.JsonParseHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SelectUser;
import in.seldeto.app.newnanaktelecom.adapters.OperatorAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

public class RechargeTest extends AppTestBase {
    /**
     * Set at the start of each test; v() looks up views in it.
     */
    private DashboardActivity dash;

    private <T extends View> T v(int id) {
        return dash.findViewById(id);
    }

    /** Touches the operator drop-down and returns what it lists. */
    private List<String> operators() {
        AutoCompleteTextView ddl = v(R.id.ddl_operator);
        // A bare ACTION_DOWN at (0,0) with time 0 is the touch that opens the drop-down; idling
        // lets its list update before the adapter is read.
        ddl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ddl.getAdapter().getCount(); i++) {
            names.add(ddl.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Keys are sent one by one so the key handling runs for each digit; KEYCODE_0 + (c -
            // '0') maps '7' to KEYCODE_7, which works because the digit keycodes are consecutive.
            v(R.id.txt_recharge_no).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    /** Title|message of the latest dialog. */
    private static String shown() {
        // Joined with "|" so one string compares both parts, as in "Validation Error!|Enter
        // Amount".
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText() + "|"
                + ((TextView) dialog().findViewById(android.R.id.message)).getText();
    }

    /** Sets the amount, confirms "yes" and waits for the result dialog. */
    private String recharge(String amount) {
        ((EditText) v(R.id.txt_recharge_amount)).setText(amount);
        click(v(R.id.btn_recharge));
        press(AlertDialog.BUTTON_POSITIVE);
        // The number field is emptied when a recharge ends, whether it succeeds or fails, so a
        // length of 0 marks the result dialog as shown.
        waitUntil(() -> ((EditText) v(R.id.txt_recharge_no)).length() == 0);
        return shown();
    }

    /** The phone's contacts; each row is read once loaded is counted down. */
    private static RoboCursor contacts(CountDownLatch loaded) {
        // moveToNext waits on the latch for up to 5 seconds, so a test can hold the rows back
        // while it types a search and then release them; a latch of 0 never waits.
        RoboCursor contacts = new RoboCursor() {
            @Override
            public boolean moveToNext() {
                try {
                    loaded.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.moveToNext();
            }
        };
        contacts.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.DATA1, Phone.DATA2,
                Phone.PHOTO_THUMBNAIL_URI));
        // The first number carries a +91 prefix, a space and a dash and has no photo; the second
        // has a photo URI that the test registers.
        contacts.setResults(new Object[][] {{"1", "Amit", "+91 98100-12345", "2", null},
                {"2", "Ravi", "9811012345", "2", "content://photos/2"}});
        return contacts;
    }

    @Test
    public void prepaidRecharge() {
        dash = dashboard("9876543210", "pass123");
        open(dash, R.id.menu_prepaid_rech);
        List<String> ops = operators();
        // The prepaid list includes prepaid operators but not the postpaid entry.
        assertTrue(ops.contains("Airtel") && ops.contains("Vodafone") && !ops.contains("AirtelPostpaid"));
        AutoCompleteTextView ddl = v(R.id.ddl_operator);
        ddl.setText("Vod");
        // A three-letter prefix filters the list to one operator; its row is built through
        // OperatorAdapter to check the name field.
        waitUntil(() -> ddl.getAdapter().getCount() == 1);
        View row = ((OperatorAdapter) ddl.getAdapter()).getView(0, null, null);
        assertEquals("Vodafone", ((TextView) row.findViewById(R.id.name)).getText().toString());
        ddl.setText("");

        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 3×2 PNG is served for the second contact's photo URI, so a thumbnail can be decoded.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        shadowOf(dash.getContentResolver()).registerInputStream(Uri.parse("content://photos/2"),
                new ByteArrayInputStream(photo.toByteArray()));
        shadowOf(dash.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts(new CountDownLatch(0)));
        v(R.id.img_btn_contact).performClick();
        ((SearchView) v(R.id.searchView)).setQuery("a", false); // typed while the contacts still load
        ListView list = v(R.id.contacts_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        ImageView pic = list.getAdapter().getView(1, null, list).findViewById(R.id.pic);
        // assertSame: the row shows the very Bitmap that the contact item holds.
        assertSame(((SelectUser) list.getAdapter().getItem(1)).getThumb(), ((BitmapDrawable) pic.getDrawable()).getBitmap());
        ((SearchView) v(R.id.searchView)).setQuery("ami", false);
        assertEquals(1, list.getAdapter().getCount());
        click(list.getAdapter().getView(0, null, list));
        EditText no = v(R.id.txt_recharge_no);
        // The picked number is normalised, so +91 98100-12345 becomes 9810012345; the contact
        // panel then closes.
        assertEquals("9810012345", no.getText().toString());
        assertEquals(View.GONE, v(R.id.lay_parent_contact).getVisibility());
        ListAdapter shown = list.getAdapter();
        CountDownLatch loaded = new CountDownLatch(1);
        // The contacts are reopened with their rows held back, then released; a new adapter
        // replaces the shown one and lists both.
        shadowOf(dash.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts(loaded));
        click(v(R.id.img_btn_contact));
        ((SearchView) v(R.id.searchView)).setQuery("a", false); // typed while the contacts load again
        loaded.countDown();
        waitUntil(() -> list.getAdapter() != shown);
        assertEquals(2, list.getAdapter().getCount());

        no.setText("");
        click(v(R.id.btn_recharge));
        // Validation checks the number, then the operator, then the amount, so each step below
        // passes one check and fails the next.
        assertEquals("Validation Error!|Enter Mobile Recharge Number", shown());
        type("1234567890");
        click(v(R.id.btn_recharge));
        assertEquals("Validation Error!|Select Operator", shown());
        no.setText("");
        type("9810012345");
        // A known number prefix fills in the operator by itself, leaving only the amount missing.
        assertEquals("Airtel", ((TextView) v(R.id.ddl_operator)).getText().toString());
        click(v(R.id.btn_recharge));
        assertEquals("Validation Error!|Enter Amount", shown());

        assertEquals(View.VISIBLE, v(R.id.tv_roffer).getVisibility());
        click(v(R.id.tv_roffer));
        RecyclerView plans = v(R.id.recycler_view);
        // The offers link opens a plan list, and clicking the second of its two rows fills the
        // amount with 49.
        waitUntil(() -> plans.getChildCount() == 2);
        click(plans.getChildAt(1));
        assertEquals("49", ((EditText) v(R.id.txt_recharge_amount)).getText().toString());
        assertTrue(recharge("49").startsWith("SUCCESS|"));
        // 1000.00 − 49 = 951.00.
        assertEquals("₹ 951.00", dash.txtBalance.getText().toString());

        // The last recharge emptied the number field, so it is typed again; 5000 exceeds the
        // balance, and the result is FAILED with the balance still 951.00.
        type("9810012345");
        assertTrue(recharge("5000").startsWith("FAILED|"));
        assertEquals("₹ 951.00", dash.txtBalance.getText().toString());
    }

    @Test
    public void otherRechargesListOnlyTheirOperators() {
        dash = dashboard("9876543210", "pass123");
        // menus[i] pairs with picks[i]: each screen must list its own pick and none of the other
        // picks or the prepaid operator.
        int[] menus = {R.id.menu_postpaid_rec, R.id.menu_dth_rech, R.id.menu_landline_rech, R.id.menu_electricity};
        String[] picks = {"AirtelPostpaid", "AirtelDTH", "AirtelLandline", "BESCOM"};
        for (int i = 0; i < menus.length; i++) {
            open(dash, menus[i]);
            List<String> ops = operators();
            assertTrue(!ops.contains("Airtel"));
            for (String pick : picks) {
                // The pick is the assertion message, so a failure names the operator that was
                // wrongly listed or missing.
                assertEquals(pick, pick.equals(picks[i]), ops.contains(pick));
            }
            AutoCompleteTextView ddl = v(R.id.ddl_operator);
            ddl.setListSelection(ops.indexOf(picks[i]));
            shadowOf(Looper.getMainLooper()).idle();
            // Selecting the entry and performing completion chooses it the way a tap on the list
            // would.
            ddl.performCompletion();
            ((EditText) v(R.id.txt_recharge_no)).setText("0123456789");
            assertTrue(recharge("10").startsWith("SUCCESS|"));
            // Each pass spends 10, so the balance reads 990.00, 980.00, 970.00 and 960.00 for i =
            // 0 to 3.
            assertEquals("₹ " + (990 - 10 * i) + ".00", dash.txtBalance.getText().toString());
            type("9810012345"); // an Airtel prepaid number
            click(v(R.id.btn_recharge));
            // A prepaid number typed on these screens leaves the operator unset, so validation
            // asks for one.
            assertEquals("Validation Error!|Select Operator", shown());
        }
    }

    @Test
    public void numberLookupWithAnEmptyOrPartlyNullList() {
        // NumberList is a static field, so this value and the next stay set for any later code in
        // the same JVM.
        JsonParseHelper.NumberList = "";
        // An empty list gives an empty string rather than an exception.
        assertEquals("", new JsonParseHelper().getOperatorByNumber("9810"));
        // An entry with a null Operator that comes before the matching entry must not stop the
        // lookup.
        JsonParseHelper.NumberList = "{\"numbers\":[{\"Number\":\"9810\",\"Operator\":null},"
                + "{\"Number\":\"9811\",\"Operator\":\"Vodafone\"}]}";
        assertEquals("Vodafone", new JsonParseHelper().getOperatorByNumber("9811"));
    }
}
