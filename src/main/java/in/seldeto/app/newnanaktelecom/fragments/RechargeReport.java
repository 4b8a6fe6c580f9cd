package in.seldeto.app.newnanaktelecom.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import in.seldeto.app.newnanaktelecom.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge report: fetches the user's recharges (newest first, as the service sends them) and
 * lists them. The other reports extend it and give only their title, the JSON key, send(), row()
 * and, for the search screen, open().
 */
public class RechargeReport extends ServiceFormFragment {
    private final String key;
    LinearLayout llSearch;
    EditText txtSearch;
    Button btnSearch;
    private TextView tvNoRecords;
    private ListView listReport;

    public RechargeReport() {
        this("Recharge Report", "recharges");
    }

    protected RechargeReport(String title, String key) {
        super(R.layout.report, title, "Loading report! Please wait...");
        this.key = key;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llSearch = getActivity().findViewById(R.id.ll_report_search);
        txtSearch = getActivity().findViewById(R.id.txt_report_search);
        btnSearch = getActivity().findViewById(R.id.btn_report_search);
        tvNoRecords = getActivity().findViewById(R.id.tv_report_no_records);
        listReport = getActivity().findViewById(R.id.list_report);

        open();
    }

    // Called once the views are ready: the reports fetch at once
    protected void open() {
        startMyAsyncTask();
    }

    @Override
    protected void readInputs() {
    }

    @Override
    protected String send(String user, String password) {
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

    @Override
    protected void done(String reply) {
        List<String> rows = new ArrayList<>();
        try {
            JSONArray records = new JSONObject(reply).getJSONArray(key);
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
