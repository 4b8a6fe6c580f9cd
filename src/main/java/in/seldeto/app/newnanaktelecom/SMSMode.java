package in.seldeto.app.newnanaktelecom;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FragmentManagerHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SMSHelper;
import in.seldeto.app.newnanaktelecom.SmsFragments.SMSRecharge;
import in.seldeto.app.newnanaktelecom.SmsFragments.SMSRechargeReport;
import in.seldeto.app.newnanaktelecom.SmsFragments.SMSRefundRequest;

/**
 * Offline mode: a toolbar and a frame holding one SMS fragment (recharge, recharge status or
 * refund request), switched from the options menu, which also opens the SMS settings dialog.
 */
public class SMSMode extends AppCompatActivity {
    private final FragmentManagerHelper fragmentManagerHelper = new FragmentManagerHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsmode);
        // The SMS fragments set their titles on this toolbar through getSupportActionBar().
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fragmentManagerHelper.setFragmentManager(getFragmentManager());

        // On a re-creation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            showFragment(new SMSRecharge());
        }
    }

    private void showFragment(Fragment fragment) {
        fragmentManagerHelper.StartFragment(R.id.sms_frame, fragment, fragment.getClass().getSimpleName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sms_mode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sms_recharge) {
            showFragment(new SMSRecharge());
            return true;
        }
        if (id == R.id.action_sms_recharge_status) {
            showFragment(new SMSRechargeReport());
            return true;
        }
        if (id == R.id.action_sms_refund) {
            showFragment(new SMSRefundRequest());
            return true;
        }
        if (id == R.id.action_sms_settings) {
            settingsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Edits the service's SMS number and the user's PIN, pre-filled with the saved values. Save
     * stores both in the sms_session prefs, or nothing when a field is empty.
     */
    private void settingsDialog() {
        final SharedPreferences smsSession = getSharedPreferences("sms_session", MODE_PRIVATE);
        View dialogView = getLayoutInflater().inflate(R.layout.sms_settings, null);
        final EditText txtNumber = dialogView.findViewById(R.id.txt_sms_service_number);
        final EditText txtPin = dialogView.findViewById(R.id.txt_sms_pin);
        txtNumber.setText(smsSession.getString(SMSHelper.SMS_NUMBER, ""));
        txtPin.setText(smsSession.getString(SMSHelper.SMS_PIN, ""));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.sms_settings_title)).setView(dialogView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String number = txtNumber.getText().toString().trim();
                String pin = txtPin.getText().toString().trim();
                if (number.equals("") || pin.equals("")) {
                    Toast.makeText(SMSMode.this, "Enter SMS number and PIN", Toast.LENGTH_SHORT).show();
                } else {
                    smsSession.edit().putString(SMSHelper.SMS_NUMBER, number).putString(SMSHelper.SMS_PIN, pin).apply();
                    Toast.makeText(SMSMode.this, "Settings saved", Toast.LENGTH_SHORT).show();
                    // The shown fragment read the settings when it opened, so a new one of the
                    // same kind replaces it to read the saved values.
                    Fragment shown = getFragmentManager().findFragmentById(R.id.sms_frame);
                    showFragment(Fragment.instantiate(SMSMode.this, shown.getClass().getName()));
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }
}
