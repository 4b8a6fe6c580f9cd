package in.seldeto.app.newnanaktelecom.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.BankDBHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment request: tells the upline that money was deposited into one of its banks (the bank list
 * stored at login), with the amount and the deposit reference.
 */
public class PaymentRequest extends Fragment {
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    SeldetoServices services = new SeldetoServices();
    SeldetoServices.PaymentRequestService paymentRequestService = services.new PaymentRequestService();
    private String UMobile = "";
    private String Password = "";
    private String BankId = "";
    private String Amount = "";
    private String Reference = "";
    private String request_status = "";
    private SharedPreferences mySession;
    private ProgressDialog progressDialog;
    private WeakReference<MyAsyncTask> myWeakAsyncRef;  //asyncTask
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    Spinner ddlBank;
    // each bank is {ID, BankName, AccountNo}, in the spinner's order
    List<String[]> banks;
    public EditText txtAmount;
    public EditText txtReference;
    private Button btnSendRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_request, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Payment Request");
        super.onActivityCreated(savedInstanceState);

        //Init Alertdialog
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request! Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        txtAmount = (EditText) getActivity().findViewById(R.id.txt_pr_amount);
        txtReference = (EditText) getActivity().findViewById(R.id.txt_pr_reference);
        btnSendRequest = (Button) getActivity().findViewById(R.id.btn_payment_request);

        // Bank drop-down: "BankName - AccountNo" of the banks stored at login
        banks = new BankDBHelper(getActivity()).getBanks();
        List<String> bankNames = new ArrayList<>();
        for (String[] bank : banks) {
            bankNames.add(bank[1] + " - " + bank[2]);
        }
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, bankNames);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ddlBank = (Spinner) getActivity().findViewById(R.id.ddl_pr_bank);
        ddlBank.setAdapter(bankAdapter);

        btnSendRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (ddlBank.getSelectedItemPosition() < 0) {
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Select Bank");
                    alertDialog.show();
                } else if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                    txtAmount.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Amount");
                    alertDialog.show();
                } else if (txtReference.getText() == null || txtReference.getText().toString().trim().equals("")) {
                    txtReference.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Reference");
                    alertDialog.show();
                } else {
                    ConfirmDialog();
                }
            }
        });
    }

    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Bank: " + ddlBank.getSelectedItem().toString() + " Amount " + txtAmount.getText().toString().trim() + " and Reference " + txtReference.getText().toString().trim());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //check for internet availability
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (ConnectionHelper.checkInternetConenction(conMgr)) {
                    startMyAsyncTask();
                } else {
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    // Starting asyncTask
    private void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<PaymentRequest> pActWeakRef;

        private MyAsyncTask(PaymentRequest activity) {
            pActWeakRef = new WeakReference<PaymentRequest>(activity);
        }

        @Override
        protected void onPreExecute() {

            // Read the login credentials from the session and the inputs from the views
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            BankId = banks.get(ddlBank.getSelectedItemPosition())[0];
            Amount = txtAmount.getText().toString().trim();
            Reference = txtReference.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            request_status = paymentRequestService.doPaymentRequest(UMobile, Password, BankId, Amount, Reference);
            return request_status;
        }

        // The method that runs after background operations are over
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                if (request_status.toUpperCase().contains("SUCCESS")) {
                    // clear the form only when the request was recorded
                    txtAmount.setText("");
                    txtReference.setText("");
                    alertDialog.setTitle("SUCCESS");
                } else {
                    alertDialog.setTitle("FAILED");
                }
                alertDialog.setMessage(request_status);
                alertDialog.show();
            }
        }
    }

    // check whether the request task is still pending
    private boolean isPendingAsyncTask() {
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }
}
