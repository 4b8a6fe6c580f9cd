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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FunctionHelper;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;

/**
 * Fund transfer: moves an amount from the logged-in user to one of their downline users and shows
 * the user's new balance in the dashboard's balance line.
 */
public class FundTransfer extends Fragment {
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    SeldetoServices services = new SeldetoServices();
    SeldetoServices.FundTransferService fundTransferService = services.new FundTransferService();
    private String UMobile = "";
    private String Password = "";
    private String DownlineNo = "";
    private String Amount = "";
    private String transfer_status = "";
    private SharedPreferences mySession;
    private ProgressDialog progressDialog;
    private WeakReference<MyAsyncTask> myWeakAsyncRef;  //asyncTask
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    public EditText txtDownlineNo;
    public EditText txtAmount;
    TextView txtBalance;
    private Button btnTransfer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fund_transfer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Fund Transfer");
        super.onActivityCreated(savedInstanceState);

        //Init Alertdialog
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing Transfer! Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        txtDownlineNo = (EditText) getActivity().findViewById(R.id.txt_ft_number);
        txtAmount = (EditText) getActivity().findViewById(R.id.txt_ft_amount);
        // the dashboard's balance line
        txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
        btnTransfer = (Button) getActivity().findViewById(R.id.btn_fund_transfer);

        btnTransfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (txtDownlineNo.getText() == null || txtDownlineNo.getText().toString().trim().length() < 10) {
                    txtDownlineNo.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Downline Number");
                    alertDialog.show();
                } else if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                    txtAmount.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Amount");
                    alertDialog.show();
                } else {
                    ConfirmDialog();
                }
            }
        });
    }

    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Downline No: " + txtDownlineNo.getText().toString().trim() + " and Amount " + txtAmount.getText().toString().trim());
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
        private WeakReference<FundTransfer> pActWeakRef;

        private MyAsyncTask(FundTransfer activity) {
            pActWeakRef = new WeakReference<FundTransfer>(activity);
        }

        @Override
        protected void onPreExecute() {

            // Read the login credentials from the session and the inputs from the views
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            DownlineNo = txtDownlineNo.getText().toString().trim();
            Amount = txtAmount.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            transfer_status = fundTransferService.doTransfer(UMobile, Password, DownlineNo, Amount);
            return transfer_status;
        }

        // The method that runs after background operations are over
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                String msg = FunctionHelper.RechargeMsg(transfer_status);
                // clear the form only when the transfer went through
                if (msg.toUpperCase().contains("SUCCESS")) {
                    txtDownlineNo.setText("");
                    txtAmount.setText("");
                    txtDownlineNo.requestFocus();
                }
                setMsgAlertDialog(msg);
                txtBalance.setText(FunctionHelper.BalanceInFormat(transfer_status, getResources().getString(R.string.rupiya)));
            }
        }
    }

    //Show Dialog if transfer success/failed/error
    private void setMsgAlertDialog(String msg) {
        if (msg.toUpperCase().contains("SUCCESS")) {
            alertDialog.setTitle("SUCCESS");
        } else if (msg.toUpperCase().contains("FAILED")) {
            alertDialog.setTitle("FAILED");
        } else {
            alertDialog.setTitle("ERROR");
        }
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    // check whether the transfer task is still pending
    private boolean isPendingAsyncTask() {
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }
}
