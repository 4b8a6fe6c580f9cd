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
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;

/**
 * Base of the one-call service screens (user creation, fund transfer, payment request, the
 * reports): layout and title, the alert / confirm / progress dialogs, the internet check and the
 * service call made in the background with the session's login. The screen supplies its checks,
 * the call and what to do with the reply.
 */
public abstract class ServiceFormFragment extends Fragment {
    SeldetoServices services = new SeldetoServices();
    private final int layoutId;
    private final String title;
    private final String progressMessage;
    private String UMobile = "";
    private String Password = "";
    private ProgressDialog progressDialog;
    private WeakReference<MyAsyncTask> myWeakAsyncRef;  //asyncTask
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;

    protected ServiceFormFragment(int layoutId, String title, String progressMessage) {
        this.layoutId = layoutId;
        this.title = title;
        this.progressMessage = progressMessage;
    }

    // runs on the UI thread just before the call: copy the inputs out of the views
    protected abstract void readInputs();

    // runs off the UI thread: make the service call and return its reply
    protected abstract String send(String user, String password);

    // runs on the UI thread with the reply, while the screen is still there
    protected abstract void done(String reply);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        super.onActivityCreated(savedInstanceState);

        //Init Alertdialog
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(progressMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.hide();
    }

    // the field's text, trimmed ("" when it has none)
    protected static String text(EditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    // focus the field (if any) and show the check's message
    protected void showValidation(EditText field, String message) {
        if (field != null) {
            field.requestFocus();
        }
        showAlert("Validation Error!", message);
    }

    protected void showAlert(String title, String message) {
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    protected void ConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //check for internet availability
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (ConnectionHelper.checkInternetConnection(conMgr)) {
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
    void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<ServiceFormFragment> pActWeakRef;

        private MyAsyncTask(ServiceFormFragment fragment) {
            pActWeakRef = new WeakReference<ServiceFormFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {

            // Read the login credentials from the session and the inputs from the views
            SharedPreferences mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString("login_name", "");
            Password = mySession.getString("login_password", "");
            readInputs();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return send(UMobile, Password);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                done(result);
            }
        }
    }

    // check whether the asynchronous task is still pending
    private boolean isPendingAsyncTask() {
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }

    @Override
    public void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }
}
