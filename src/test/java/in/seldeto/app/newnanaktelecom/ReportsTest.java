/*
 * Checks the report screens after making two recharges and one fund transfer straight through the
 * service classes, using the session's stored credentials. The recharge, specific-search, ledger,
 * dispute and fund-receive reports are then read as lists of row strings. rows() waits until a
 * list adapter exists. search() therefore clears the adapter first, so the wait cannot pass on the
 * previous result.
 */
package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReportsTest extends AppTestBase {
    private DashboardActivity dash;

    /** The report's rows once its list is shown. */
    private List<String> rows() {
        ListView list = dash.findViewById(R.id.list_report);
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    private List<String> report(int menuId) {
        open(dash, menuId);
        return rows();
    }

    private List<String> search(String text) {
        ((ListView) dash.findViewById(R.id.list_report)).setAdapter(null);
        ((EditText) dash.findViewById(R.id.txt_report_search)).setText(text);
        click(dash.findViewById(R.id.btn_report_search));
        return rows();
    }

    @Test
    public void reportsShowRechargesLedgerDisputesAndFunds() {
        dash = dashboard("9876543210", "pass123");
        SharedPreferences s = app.getSharedPreferences("login_session", 0);
        String u = s.getString("login_name", "");
        // The stored name and password are passed to the service calls unchanged.
        String p = s.getString("login_password", "");
        SeldetoServices sv = new SeldetoServices();
        // These calls skip the UI; the second call's result text carries "TID <digits>", and the
        // regex keeps only the digits.
        sv.new RechargeServices().doRecharge(u, p, "9810012345", "10", "14", "_");
        String tid = sv.new RechargeServices().doRecharge(u, p, "9811012345", "20", "26", "_")
                .replaceAll(".*TID (\\d+).*", "$1");
        sv.new FundTransferService().doTransfer(u, p, "9876500001", "100");

        List<String> rows = report(R.id.menu_recharge_report);
        assertEquals(2, rows.size());
        // Newest first, so the second recharge is row 0.
        assertTrue(rows.get(0).contains("9811012345") && rows.get(1).contains("9810012345"));

        open(dash, R.id.menu_specific_report);
        click(dash.findViewById(R.id.btn_report_search));
        // Searching with an empty field shows a message dialog instead of a list.
        assertEquals("Enter Number or Transaction ID", ((TextView) dialog().findViewById(android.R.id.message)).getText());
        rows = search("9810012345");
        assertTrue(rows.size() == 1 && rows.get(0).contains("Amount: ₹ 10.00"));
        rows = search(tid);
        assertTrue(rows.size() == 1 && rows.get(0).contains("9811012345"));
        // No match gives an empty list and shows the no-records text.
        assertTrue(search("4242").isEmpty());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.tv_report_no_records).getVisibility());

        rows = report(R.id.menu_ledger_report);
        assertEquals(3, rows.size());
        // Running balance after each entry, oldest first: 1000 − 10 = 990, − 20 = 970, − 100 =
        // 870.
        String[] balances = {"990.00", "970.00", "870.00"};
        for (int i = 0; i < 3; i++) {
            assertTrue(rows.get(i), rows.get(i).contains("Balance: ₹ " + balances[i]));
        }

        rows = report(R.id.menu_dispute_report_icon);
        // The only dispute listed is TID 9001, which no step of this test created, so it comes
        // from the service's seeded state.
        assertTrue(rows.size() == 1 && rows.get(0).contains("TID: 9001") && rows.get(0).contains("OPEN"));

        // Logs in as the transfer's receiver, whose fund-receive report must show the 100.00 from
        // the first account.
        dash = dashboard("9876500001", "pass456");
        rows = report(R.id.menu_fund_receive_icon);
        assertTrue(rows.size() == 1 && rows.get(0).contains("From: 9876543210\nAmount: ₹ 100.00"));
    }
}
