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
        title = "Specific Recharge Report";
    }

    @Override
    protected void open() {
        llSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSearch.getText() == null || txtSearch.getText().toString().trim().equals("")) {
                    txtSearch.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Number or Transaction ID");
                    alertDialog.show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search = txtSearch.getText().toString().trim();
                    startMyAsyncTask();
                }
            }
        });
    }

    @Override
    protected String fetch(String user, String password) {
        return services.new SpecificRechargeReportService().getSpecificRechargeReport(user, password, search);
    }
}
