/*
 * Shows a form where the user enters a recharge number or transaction id, asks for confirmation,
 * then sends a status request by SMS through SMSHelper. onActivityCreated binds the views and sets
 * the button listener. The button hides the keyboard and opens ConfirmDialog. The dialog's Yes
 * handler builds the message and passes it to getRechargeStatus, which sends it and toasts the
 * outcome. The settings string is read once in onActivityCreated and split on '|' at send time:
 * its first part is the SMS destination, and its second part, when present, goes into the message.
 */
package in.seldeto.app.newnanaktelecom.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SMSHelper;
import in.seldeto.app.newnanaktelecom.R;

public class SMSRechargeReport extends Fragment {

    private static String PASSWORD = "login_password";
    private static String USER_MOBILE = "login_name";
    SmsManager smsManager;
    private SharedPreferences mySession;
    private LinearLayout rechargestspanel;
    private EditText txtRechargeNoOrTID;
    private Button btn_RechargeSts;
    private ScrollView rechPanel;
    private AlertDialog confirmDialog;
    private AlertDialog alertDialog;
    /**
     * Pipe-separated settings from SMSHelper.getSettings. It stays "" until onActivityCreated
     * fills it.
     */
    private String Settings = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_rechargestatus));
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the inflated layout is already attached and the
        // activity-level findViewById calls can find its views. The layout is shared with other
        // SMS screens, so the recharge scroll panel is hidden and only the status panel is shown.
        rechPanel = getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        rechargestspanel = getActivity().findViewById(R.id.lin_sms_rechargests);
        rechargestspanel.setVisibility(View.VISIBLE);

        txtRechargeNoOrTID = getActivity().findViewById(R.id.txt_TranOrNumber);
        btn_RechargeSts = getActivity().findViewById(R.id.btn_RechargeSts);

        // One alert dialog is created here and reused for every validation failure. Its title and
        // message are set again before each show.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
        btn_RechargeSts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtRechargeNoOrTID.getText() == null) {
                    alertDialog.setTitle("Oops!");
                    alertDialog.setMessage("Enter valid recharge number or transaction id");
                    alertDialog.show();
                    txtRechargeNoOrTID.requestFocus();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    private void  getRechargeStatus(String company,String message)
    {
        // Starts as the failure text and is replaced only when SendSMS returns without throwing.
        // Any exception from the send therefore ends in the failure toast.
        String   SENT = "SMS couldn't sent";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0,smsManager,company,message);
            SENT = "SMS Send successfully.";
        }  catch (Exception e) {

        }
        Toast.makeText(getActivity().getBaseContext(), SENT, Toast.LENGTH_SHORT).show();
    }

    private void ConfirmDialog() {
        final String RechNo = txtRechargeNoOrTID.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The label is added only when the trimmed input has at least 10 characters. "9876543210"
        // gives "Sending SMS to get last 3 recharges. RechargeNo or TID : 9876543210", while
        // "12345" is appended directly as "...recharges.12345".
        builder.setMessage("Sending SMS to get last 3 recharges." + (RechNo.trim().length() >= 10 ? " RechargeNo or TID : " + RechNo : RechNo) ).setTitle("Confirm Get Recharge Status?");

//        Add the buttons
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Uses the second settings part, or "" when the string has no '|', as the first
                // argument. The request code "CK" and the text captured when the dialog opened
                // follow it, and the remaining four arguments are empty.
                String message = SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "","CK",RechNo,"","","","");
                // The first settings part is passed as the destination for the SMS.
                getRechargeStatus(Settings.split("\\|")[0], message);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reads the field assigned below. The listener only fires after show(), by which
                // time confirmDialog holds this dialog.
                confirmDialog.dismiss();
            }
        });

//        Create the AlertDialog
        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
