package in.seldeto.app.newnanaktelecom.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Specific recharge report: the recharges whose number or transaction id equals the searched
 * text. Shows the search row of the report layout and fetches on Search, not on open.
 */
public class SpecificRechargeReport extends RechargeReport {
    private String search = "";

    public SpecificRechargeReport() {
        super("Specific Recharge Report", "recharges");
    }

    @Override
    protected void open() {
        llSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text(txtSearch).equals("")) {
                    showValidation(txtSearch, "Enter Number or Transaction ID");
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    startMyAsyncTask();
                }
            }
        });
    }

    @Override
    protected void readInputs() {
        search = text(txtSearch);
    }

    @Override
    protected String send(String user, String password) {
        return services.new SpecificRechargeReportService().getSpecificRechargeReport(user, password, search);
    }
}
