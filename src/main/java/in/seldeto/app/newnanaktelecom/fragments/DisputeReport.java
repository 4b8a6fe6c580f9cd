/*
 * Lists the user's disputes using RechargeReport's fetch-and-list flow: send fetches through
 * DisputeReportService, and done reads the reply's "disputes" array and turns each entry into a
 * three-line row through row.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import in.seldeto.app.newnanaktelecom.R;

import org.json.JSONObject;

/**
 * Dispute report: the user's disputes (refund requests) and their status.
 */
public class DisputeReport extends RechargeReport {

    public DisputeReport() {
        super("Dispute Report", "disputes");
    }

    @Override
    protected String send(String user, String password) {
        return services.new DisputeReportService().getDisputeReport(user, password);
    }

    @Override
    protected String row(JSONObject o) {
        // optString gives "" for a missing key, so an entry with no Status still shows "Status: "
        // with nothing after it.
        return "TID: " + o.optString("TID") + "  " + o.optString("Number")
                + "\nAmount: " + getString(R.string.rupiya) + " " + o.optString("Amount")
                + "  Status: " + o.optString("Status")
                + "\n" + o.optString("Date");
    }
}
