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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;

/**
 * Creates a downline user (name, mobile number as login id, password) under the logged-in user
 * and shows the service's answer.
 */
public class UserCreation extends Fragment {
    SeldetoServices services = new SeldetoServices();
    SeldetoServices.UserCreationService userCreationService = services.new UserCreationService();
    private String UMobile = "";
    private String Password = "";
    private String Name = "";
    private String Mobile = "";
    private String NewPassword = "";
    private String create_status = "";
    private SharedPreferences mySession;
    private ProgressDialog progressDialog;
    private WeakReference<MyAsyncTask> myWeakAsyncRef;  //asyncTask
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private EditText txtName;
    private EditText txtMobile;
    private EditText txtPassword;
    private Button btnCreateUser;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_creation, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Create User");
        super.onActivityCreated(savedInstanceState);

        txtName = (EditText) getActivity().findViewById(R.id.txt_user_name);
        txtMobile = (EditText) getActivity().findViewById(R.id.txt_user_mobile);
        txtPassword = (EditText) getActivity().findViewById(R.id.txt_user_password);
        btnCreateUser = (Button) getActivity().findViewById(R.id.btn_create_user);

        //Init Alertdialog
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Creating User! Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        btnCreateUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (txtName.getText() == null || txtName.getText().toString().trim().equals("")) {
                    txtName.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Name");
                    alertDialog.show();
                } else if (txtMobile.getText() == null || txtMobile.getText().toString().trim().length() != 10) {
                    txtMobile.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter 10 digit Mobile Number");
                    alertDialog.show();
                } else if (txtPassword.getText() == null || txtPassword.getText().toString().trim().equals("")) {
                    txtPassword.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Password");
                    alertDialog.show();
                } else {
                    ConfirmDialog();
                }
            }
        });
    }

    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Create user " + txtName.getText().toString().trim() + " with Mobile No: " + txtMobile.getText().toString().trim());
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
        private WeakReference<UserCreation> pActWeakRef;

        private MyAsyncTask(UserCreation fragment) {
            pActWeakRef = new WeakReference<UserCreation>(fragment);
        }

        @Override
        protected void onPreExecute() {

            // Read the login credentials from the session and the inputs from the views
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString("login_name", "");
            Password = mySession.getString("login_password", "");
            Name = txtName.getText().toString().trim();
            Mobile = txtMobile.getText().toString().trim();
            NewPassword = txtPassword.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            create_status = userCreationService.createUser(UMobile, Password, Name, Mobile, NewPassword);
            return create_status;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                if (create_status.toUpperCase().contains("SUCCESS")) {
                    // the user exists now: clear the form for the next one
                    txtName.setText("");
                    txtMobile.setText("");
                    txtPassword.setText("");
                    txtName.requestFocus();
                    alertDialog.setTitle("SUCCESS");
                } else {
                    alertDialog.setTitle("FAILED");
                }
                alertDialog.setMessage(create_status);
                alertDialog.show();
            }
        }
    }

    // check whether the asynchronous task is still pending
    private boolean isPendingAsyncTask() {
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }
}
