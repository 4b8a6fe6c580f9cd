/*
 * Sends a deposit notice (bank, amount, reference) through ServiceFormFragment's flow. The bank
 * spinner is filled from BankDBHelper's stored list in the same order, which is how readInputs
 * maps the chosen row back to the bank's ID. The button checks the inputs and asks for
 * confirmation; send then runs PaymentRequestService off the UI thread, and done shows the reply,
 * clearing amount and reference on success.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.BankDBHelper;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment request: tells the upline that money was deposited into one of its banks (the bank list
 * stored at login), with the amount and the deposit reference.
 */
public class PaymentRequest extends ServiceFormFragment {
    SeldetoServices.PaymentRequestService paymentRequestService = services.new PaymentRequestService();
    private String BankId = "";
    private String Amount = "";
    /**
     * These three are copies made by readInputs on the UI thread, so the background call reads no
     * views.
     */
    private String Reference = "";
    Spinner ddlBank;
    // each bank is {ID, BankName, AccountNo}, in the spinner's order
    List<String[]> banks;
    public EditText txtAmount;
    public EditText txtReference;
    private Button btnSendRequest;

    public PaymentRequest() {
        super(R.layout.payment_request, "Payment Request", "Sending Request! Please wait...");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtAmount = getActivity().findViewById(R.id.txt_pr_amount);
        txtReference = getActivity().findViewById(R.id.txt_pr_reference);
        btnSendRequest = getActivity().findViewById(R.id.btn_payment_request);

        // Bank drop-down: "BankName - AccountNo" of the banks stored at login
        banks = new BankDBHelper(getActivity()).getBanks();
        // Built in the same order as banks, so spinner position i always refers to banks.get(i).
        List<String> bankNames = new ArrayList<>();
        for (String[] bank : banks) {
            // For a stored bank {"7", "X Bank", "0011"} the spinner shows "X Bank - 0011".
            bankNames.add(bank[1] + " - " + bank[2]);
        }
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, bankNames);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ddlBank = getActivity().findViewById(R.id.ddl_pr_bank);
        ddlBank.setAdapter(bankAdapter);

        btnSendRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (ddlBank.getSelectedItemPosition() < 0) {
                    showValidation(null, "Select Bank");
                } else if (text(txtAmount).equals("")) {
                    showValidation(txtAmount, "Enter Amount");
                } else if (text(txtReference).equals("")) {
                    showValidation(txtReference, "Enter Reference");
                } else {
                    ConfirmDialog("Bank: " + ddlBank.getSelectedItem().toString() + " Amount " + text(txtAmount) + " and Reference " + text(txtReference));
                }
            }
        });
    }

    @Override
    protected void readInputs() {
        // Index 0 of the chosen entry is the bank's ID; the click check above has already made
        // sure a row is selected.
        BankId = banks.get(ddlBank.getSelectedItemPosition())[0];
        Amount = text(txtAmount);
        Reference = text(txtReference);
    }

    @Override
    protected String send(String user, String password) {
        return paymentRequestService.doPaymentRequest(user, password, BankId, Amount, Reference);
    }

    @Override
    protected void done(String reply) {
        // The raw reply is tested and shown as it is; a case-insensitive match is used, so
        // "success" also counts.
        if (reply.toUpperCase().contains("SUCCESS")) {
            // clear the form only when the request was recorded
            txtAmount.setText("");
            txtReference.setText("");
            showAlert("SUCCESS", reply);
        } else {
            showAlert("FAILED", reply);
        }
    }
}
