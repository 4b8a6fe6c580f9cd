/*
 * Shows the user's ledger through RechargeReport's fetch-and-list flow: the constructor names the
 * "ledger" array key, send() runs off the UI thread with the session login, and row() formats each
 * element.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.LedgerHelper;
import in.seldeto.app.newnanaktelecom.R;

import org.json.JSONObject;

/**
 * Ledger: the user's money movements, one LedgerHelper per row of the "ledger" array (oldest
 * first, as the service sends them).
 */
public class Ledger extends RechargeReport {

    public Ledger() {
        super("Ledger", "ledger");
    }

    @Override
    protected String send(String user, String password) {
        return services.new LedgerService().getLedger(user, password);
    }

    @Override
    protected String row(JSONObject o) {
        // optString gives "" for a missing field, so a row with gaps still renders instead of
        // failing the whole list.
        LedgerHelper ledger = new LedgerHelper(o.optString("Description"), o.optString("Status"),
                o.optString("Amount"), o.optString("Balance"), o.optString("Date"));
        String rupiya = getString(R.string.rupiya) + " ";
        return ledger.getDESCRIPTION()
                + "\n" + ledger.getSTATUS() + "  Amount: " + rupiya + ledger.getAMOUNT()
                + "\nBalance: " + rupiya + ledger.getBALANCEAMOUNT()
                + "\n" + ledger.getTDATE();
    }
}
