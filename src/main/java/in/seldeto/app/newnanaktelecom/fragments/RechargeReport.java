package in.seldeto.app.newnanaktelecom.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge report: fetches the user's recharges (newest first, as the service sends them) and
 * lists them. The other reports extend it and override only the title, the JSON key, fetch(),
 * row() and, for the search screen, open().
 */
public class RechargeReport extends Fragment {
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    SeldetoServices services = new SeldetoServices();
    protected String title = "Recharge Report";
    protected String key = "recharges";
    private String UMobile = "";
    private String Password = "";
    private SharedPreferences mySession;
    private ProgressDialog progressDialog;
    private WeakReference<ReportAsyncTask> myWeakAsyncRef;  //asyncTask
    AlertDialog alertDialog;
    LinearLayout llSearch;
    EditText txtSearch;
    Button btnSearch;
    private TextView tvNoRecords;
    private ListView listReport;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        super.onActivityCreated(savedInstanceState);

        llSearch = (LinearLayout) getActivity().findViewById(R.id.ll_report_search);
        txtSearch = (EditText) getActivity().findViewById(R.id.txt_report_search);
        btnSearch = (Button) getActivity().findViewById(R.id.btn_report_search);
        tvNoRecords = (TextView) getActivity().findViewById(R.id.tv_report_no_records);
        listReport = (ListView) getActivity().findViewById(R.id.list_report);

        //Init Alertdialog
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading report! Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        open();
    }

    // Called once the views are ready: the reports fetch at once
    protected void open() {
        startMyAsyncTask();
    }

    // The service reply (runs off the UI thread)
    protected String fetch(String user, String password) {
        return services.new RechargeReportService().getRechargeReport(user, password);
    }

    // The text of one row of the reply's array
    protected String row(JSONObject o) {
        return o.optString("Date")
                + "\n" + o.optString("Number") + "  " + o.optString("Operator")
                + "\nAmount: " + getString(R.string.rupiya) + " " + o.optString("Amount")
                + "  Status: " + o.optString("Status")
                + "\nTID: " + o.optString("TID");
    }

    // Starting asyncTask
    void startMyAsyncTask() {
        progressDialog.show();
        ReportAsyncTask myAsyncTask = new ReportAsyncTask(this);
        myWeakAsyncRef = new WeakReference<ReportAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private class ReportAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<RechargeReport> pActWeakRef;

        private ReportAsyncTask(RechargeReport fragment) {
            pActWeakRef = new WeakReference<RechargeReport>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Read the login credentials from the session
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetch(UMobile, Password);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                List<String> rows = new ArrayList<>();
                try {
                    JSONArray records = new JSONObject(result).getJSONArray(key);
                    for (int i = 0; i < records.length(); i++) {
                        rows.add(row(records.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // "-1" (bad session), "" (no connection) or any other reply that is not the list
                    rows.clear();
                }
                listReport.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                if (rows.isEmpty()) {
                    tvNoRecords.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.report_no_records), Toast.LENGTH_SHORT).show();
                } else {
                    tvNoRecords.setVisibility(View.GONE);
                }
            }
        }
    }

    // check whether the report task is still running
    private boolean isPendingAsyncTask() {
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }
}
