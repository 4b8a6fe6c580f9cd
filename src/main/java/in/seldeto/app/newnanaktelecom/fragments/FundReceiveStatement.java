/*
 * Lists the funds the user received using RechargeReport's flow: the report is fetched as soon as
 * the screen opens through FundReceiveService, and each item of the reply's "funds" array becomes
 * one row of sender, amount and date.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import in.seldeto.app.newnanaktelecom.R;

import org.json.JSONObject;

/**
 * Fund receive statement: the funds the user received, from whom and when.
 */
public class FundReceiveStatement extends RechargeReport {

    public FundReceiveStatement() {
        super("Fund Receive Statement", "funds");
    }

    @Override
    protected String send(String user, String password) {
        return services.new FundReceiveService().getFundReceiveStatement(user, password);
    }

    @Override
    protected String row(JSONObject o) {
        // Keys missing from an entry show as empty text, because optString returns "" for them.
        return "From: " + o.optString("From")
                + "\nAmount: " + getString(R.string.rupiya) + " " + o.optString("Amount")
                + "\n" + o.optString("Date");
    }
}
