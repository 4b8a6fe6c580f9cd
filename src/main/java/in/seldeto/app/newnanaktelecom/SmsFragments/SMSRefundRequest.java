/*
 * Sends a refund request for a transaction id over SMS, reusing the recharge layout with only the
 * dispute panel visible. onActivityCreated binds the views and a button listener that rejects a
 * null or blank id, or otherwise hides the keyboard and opens ConfirmDialog. Its Yes handler
 * builds the message, and sendRefundRequest sends it and toasts the result. The destination and
 * the message's first argument come from the '|'-separated settings string loaded in
 * onActivityCreated.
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

public class SMSRefundRequest extends Fragment {

    SmsManager smsManager;
    private LinearLayout dispute_panel;
    private EditText txt_dispute_TID;
    private Button btn_mark_dispute;
    private ScrollView rechPanel;
    private AlertDialog confirmDialog;
    private AlertDialog alertDialog;
    /**
     * Pipe-separated settings, filled from SMSHelper.getSettings in onActivityCreated. The first
     * part is the destination and the optional second part is the first argument of CreateMSG.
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
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_Dispute));
        super.onActivityCreated(savedInstanceState);

        // The layout is the same one the recharge status screen inflates, so the scroll panel is
        // hidden and this screen's dispute panel is made visible.
        rechPanel = getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        dispute_panel = getActivity().findViewById(R.id.dispute_panel);
        dispute_panel.setVisibility(View.VISIBLE);

        txt_dispute_TID = getActivity().findViewById(R.id.txt_dispute_TID);
        btn_mark_dispute = getActivity().findViewById(R.id.btn_MarkDispute);

        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
        btn_mark_dispute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so an id made only of spaces gets the
                // alert rather than the confirmation dialog.
                if (txt_dispute_TID.getText() == null || txt_dispute_TID.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Oops!");
                    alertDialog.setMessage("Enter valid transaction id");
                    alertDialog.show();
                    txt_dispute_TID.requestFocus();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    private void  sendRefundRequest(String company,String message)
    {
        // Holds the failure text unless SendSMS returns normally. Any exception thrown during the
        // send leaves the failure message for the toast.
        String   SENT = "SMS couldn't sent";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0,smsManager,company,message);
            SENT = "SMS Send successfully.";
        }  catch (Exception e) {

        }
        Toast.makeText(getActivity().getBaseContext(), SENT, Toast.LENGTH_SHORT).show();
    }

    private void ConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The id is shown as typed. The Yes handler reads the field again and trims it itself.
        builder.setMessage("Sending SMS to mark refund request on TID : " + txt_dispute_TID.getText() ).setTitle("Confirm Marking Dispute?");

//        Add the buttons
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The trimmed id goes in the sixth argument, with request code "RR". The third
                // argument stays empty, whereas the recharge status request puts its entered value
                // there.
                String message = SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "RR","", "","", txt_dispute_TID.getText().toString().trim(), "");
                // The first part of the split settings is the number the SMS is sent to.
                sendRefundRequest(Settings.split("\\|")[0], message);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The field is set just below, before show(), so it is non-null by the time this
                // handler can run.
                confirmDialog.dismiss();
            }
        });

//        Create the AlertDialog
        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
