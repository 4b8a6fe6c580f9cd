/*
 * Runs the SMS recharge screen. It fills an operator drop-down with prepaid operator names,
 * validates the typed number and amount, and asks for confirmation. It then builds the text with
 * SMSHelper.CreateMSG and sends it to the saved SMS number. The views belong to the activity's
 * layout and are found through the activity in onActivityCreated, after onCreateView has inflated
 * them. The saved number and PIN are read once there into Settings, and the confirm handler splits
 * that string into the destination and the PIN.
 */
package in.seldeto.app.newnanaktelecom.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.JsonParseHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SMSHelper;
import in.seldeto.app.newnanaktelecom.R;

/**
 * Shows the recharge form of the shared SMS layout and, after confirmation, sends an "RC"
 * recharge SMS with the chosen prepaid operator, number and amount.
 */
public class SMSRecharge extends Fragment {

    /**
     * The default SmsManager sends through the device's default SMS subscription.
     */
    SmsManager smsManager;
    private ScrollView rechPanel;
    private AutoCompleteTextView ddlOperator;
    private EditText txtNumber;
    private EditText txtAmount;
    private Button btnRecharge;
    private List<String> operatorList;
    private AlertDialog confirmDialog;
    private AlertDialog alertDialog;
    /**
     * Holds "number|PIN", or just the number, as read from the settings. It stays empty until
     * onActivityCreated runs.
     */
    private String Settings = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The orientation is requested on the activity, so it applies to the whole activity, not
        // just this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_smsrecharge));
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity, so this runs once the layout is attached.
        // Only the recharge form is shown; the status and dispute panels stay hidden.
        rechPanel = getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.VISIBLE);

        ddlOperator = getActivity().findViewById(R.id.ddl_sms_operator);
        txtNumber = getActivity().findViewById(R.id.txt_sms_number);
        txtAmount = getActivity().findViewById(R.id.txt_sms_amount);
        btnRecharge = getActivity().findViewById(R.id.btn_sms_recharge);

        // Prepaid operators (Type 2), named as JsonParseHelper gives them (spaces stripped).
        operatorList = new JsonParseHelper().getOperatorNameList("2");
        ddlOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh adapter drops any earlier filtering, so the whole list is offered.
                ddlOperator.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, operatorList));
                ddlOperator.showDropDown();
            }
        });

        // One dialog is reused for every validation message; each showAlert call replaces its
        // title and text.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        // "number|PIN", read once here like the sibling fragments.
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown. The operator must
                // equal a list entry exactly, so typed text that differs from an entry, even only
                // in case, is rejected.
                if (!operatorList.contains(ddlOperator.getText().toString())) {
                    showAlert("Select Operator", ddlOperator);
                } else if (!txtNumber.getText().toString().trim().matches("\\d{10}")) {
                    // Only exactly ten digits pass after trimming. A leading +91 or a space inside
                    // the number fails the \d{10} check.
                    showAlert("Enter valid mobile number", txtNumber);
                } else if (txtAmount.getText().toString().trim().equals("")) {
                    // Only emptiness is checked here; any non-empty amount text is sent as typed.
                    showAlert("Enter Amount", txtAmount);
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    private void showAlert(String message, View field) {
        alertDialog.setTitle("Oops!");
        alertDialog.setMessage(message);
        alertDialog.show();
        // Focus moves to the offending field while the dialog is shown.
        field.requestFocus();
    }

    /**
     * Success is assumed if SendSMS does not throw; any exception only shows the failure toast.
     */
    private void sendRechargeSMS(String to, String message) {
        // The failure text is the default and is replaced only once SendSMS returns without
        // throwing.
        String SENT = "SMS couldn't sent";
        try {
            // Returning normally means the SMS was handed to the platform, not that it was
            // delivered. The sent and delivery intents are null, so no result comes back.
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager, to, message);
            SENT = "SMS Send successfully.";
        } catch (Exception e) {

        }
        Toast.makeText(getActivity().getBaseContext(), SENT, Toast.LENGTH_SHORT).show();
    }

    private void ConfirmDialog() {
        // The values are captured when the dialog opens, so edits made while it is shown are not
        // sent.
        final String operator = ddlOperator.getText().toString();
        final String number = txtNumber.getText().toString().trim();
        final String amount = txtAmount.getText().toString().trim();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Sending SMS to recharge " + number + " (" + operator + ") with amount " + amount).setTitle("Confirm Recharge?");

        // Add the buttons
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // "number" alone while no PIN is saved
                String[] settings = Settings.split("\\|", -1);
                // Example: with Settings "5555|1234", operator Airtel, number 9876543210 and
                // amount 100, the text is "RC Airtel 9876543210 100 1234". Without a saved PIN the
                // PIN part is dropped.
                String message = SMSHelper.CreateMSG(settings.length > 1 ? settings[1] : "", "RC", number, amount, operator, "", "");
                // With no settings saved, Settings is "" and the destination is empty.
                // sendTextMessage rejects an empty address with IllegalArgumentException, so the
                // failure toast is shown.
                sendRechargeSMS(settings[0], message);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                confirmDialog.dismiss();
            }
        });

        // Create the AlertDialog
        confirmDialog = builder.create();
        // confirmDialog is kept in a field so the No handler can dismiss it.
        confirmDialog.show();
    }
}
