/*
 * Moves an amount to a downline number using ServiceFormFragment's flow: the button checks the
 * inputs, ConfirmDialog asks, its yes button checks the connection and starts the task, readInputs
 * copies the fields, send calls FundTransferService off the UI thread, and done reports the
 * outcome. After every reply, whatever the outcome, the dashboard's balance line is rewritten from
 * that reply.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FunctionHelper;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

/**
 * Fund transfer: moves an amount from the logged-in user to one of their downline users and shows
 * the user's new balance in the dashboard's balance line.
 */
public class FundTransfer extends ServiceFormFragment {
    /**
     * services is ServiceFormFragment's field; it is already set here because the superclass's
     * fields are initialized before this class's.
     */
    SeldetoServices.FundTransferService fundTransferService = services.new FundTransferService();
    /**
     * Filled by readInputs on the UI thread, so send never touches views from the background
     * thread.
     */
    private String DownlineNo = "";
    private String Amount = "";
    public EditText txtDownlineNo;
    public EditText txtAmount;
    TextView txtBalance;
    private Button btnTransfer;

    public FundTransfer() {
        super(R.layout.fund_transfer, "Fund Transfer", "Processing Transfer! Please wait...");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtDownlineNo = getActivity().findViewById(R.id.txt_ft_number);
        txtAmount = getActivity().findViewById(R.id.txt_ft_amount);
        // the dashboard's balance line
        txtBalance = getActivity().findViewById(R.id.txt_balance);
        btnTransfer = getActivity().findViewById(R.id.btn_fund_transfer);

        btnTransfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (text(txtDownlineNo).length() < 10) {
                    showValidation(txtDownlineNo, "Enter Downline Number");
                } else if (text(txtAmount).equals("")) {
                    showValidation(txtAmount, "Enter Amount");
                } else {
                    ConfirmDialog("Downline No: " + text(txtDownlineNo) + " and Amount " + text(txtAmount));
                }
            }
        });
    }

    @Override
    protected void readInputs() {
        DownlineNo = text(txtDownlineNo);
        Amount = text(txtAmount);
    }

    @Override
    protected String send(String user, String password) {
        return fundTransferService.doTransfer(user, password, DownlineNo, Amount);
    }

    @Override
    protected void done(String reply) {
        // The outcome is chosen by case-insensitive substring with SUCCESS tested first, so a
        // message holding both words counts as a success.
        String msg = FunctionHelper.RechargeMsg(reply);
        // clear the form only when the transfer went through
        if (msg.toUpperCase().contains("SUCCESS")) {
            txtDownlineNo.setText("");
            txtAmount.setText("");
            txtDownlineNo.requestFocus();
            showAlert("SUCCESS", msg);
        } else if (msg.toUpperCase().contains("FAILED")) {
            showAlert("FAILED", msg);
        } else {
            showAlert("ERROR", msg);
        }
        // Runs whatever the outcome, so the shown balance follows the reply even after a failed
        // transfer.
        txtBalance.setText(FunctionHelper.BalanceInFormat(reply, getResources().getString(R.string.rupiya)));
    }
}
