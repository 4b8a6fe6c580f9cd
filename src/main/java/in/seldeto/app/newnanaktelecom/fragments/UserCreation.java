/*
 * Creates a downline user with a name, a ten-character mobile number and a password through
 * ServiceFormFragment's flow: the button checks the fields and asks for confirmation, readInputs
 * copies them on the UI thread, send calls UserCreationService with the session's login plus the
 * new user's details, and done shows the reply. The form is cleared and refocused only when the
 * reply contains SUCCESS in any letter case.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

/**
 * Creates a downline user (name, mobile number as login id, password) under the logged-in user
 * and shows the service's answer.
 */
public class UserCreation extends ServiceFormFragment {
    /**
     * services is ServiceFormFragment's field, which is initialized before this one, so this is
     * never built on a null.
     */
    SeldetoServices.UserCreationService userCreationService = services.new UserCreationService();
    /**
     * Copies made by readInputs so the background call uses no views; NewPassword is the new
     * user's password, separate from the session password passed to send.
     */
    private String Name = "";
    private String Mobile = "";
    private String NewPassword = "";
    private EditText txtName;
    private EditText txtMobile;
    private EditText txtPassword;
    private Button btnCreateUser;

    public UserCreation() {
        super(R.layout.user_creation, "Create User", "Creating User! Please wait...");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtName = getActivity().findViewById(R.id.txt_user_name);
        txtMobile = getActivity().findViewById(R.id.txt_user_mobile);
        txtPassword = getActivity().findViewById(R.id.txt_user_password);
        btnCreateUser = getActivity().findViewById(R.id.btn_create_user);

        btnCreateUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate the inputs before asking for confirmation
                if (text(txtName).equals("")) {
                    showValidation(txtName, "Enter Name");
                } else if (text(txtMobile).length() != 10) {
                    showValidation(txtMobile, "Enter 10 digit Mobile Number");
                } else if (text(txtPassword).equals("")) {
                    showValidation(txtPassword, "Enter Password");
                } else {
                    ConfirmDialog("Create user " + text(txtName) + " with Mobile No: " + text(txtMobile));
                }
            }
        });
    }

    @Override
    protected void readInputs() {
        Name = text(txtName);
        Mobile = text(txtMobile);
        NewPassword = text(txtPassword);
    }

    @Override
    protected String send(String user, String password) {
        return userCreationService.createUser(user, password, Name, Mobile, NewPassword);
    }

    @Override
    protected void done(String reply) {
        // Case-insensitive substring match: "User created successfully" passes because its
        // upper-case form contains SUCCESS.
        if (reply.toUpperCase().contains("SUCCESS")) {
            // the user exists now: clear the form for the next one
            txtName.setText("");
            txtMobile.setText("");
            txtPassword.setText("");
            txtName.requestFocus();
            showAlert("SUCCESS", reply);
        } else {
            showAlert("FAILED", reply);
        }
    }
}
