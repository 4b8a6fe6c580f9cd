/*
 * Runs the app's login screen: the user picks online (GPRS) or offline (SMS) mode, signs in with a
 * mobile number and password against a remote login service, optionally passes an OTP step, and is
 * then sent to DashboardActivity. onCreate binds the views, asks for phone, network and SMS
 * permissions so the device identifier can be read, and restores saved recent logins. It jumps
 * straight to SMSMode or DashboardActivity when the saved session flags allow it. login() starts
 * MyAsyncTask, whose result handler stores the role, OTP and password suffix in the
 * "login_session" preferences and then starts BankAsyncTask, which reads those same entries back
 * and saves the returned banks. The IsLoggedIn and IsOTP flags in that preference file are the
 * state shared by onCreate, otpClick, CancelClick and the login task.
 */
package in.seldeto.app.newnanaktelecom;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.BankDBHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.GetPhoneDetails;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.JsonParseHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.LoginDBHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.LoginDetail;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.NumberListDB;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.OperatorHelper;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Set to true in MyAsyncTask.onPostExecute once the server accepts a login.
     */
    public static boolean Login_Session = false;
    /**
     * 0 until a mode is chosen, 1 for GPRS (online) and 2 for SMS (offline); ConfirmDialog's
     * Accept button branches on this value.
     */
    public static int AppFlag = 0;

    /**
     * Request code for every permission request here; it is also the key under which mErrorString
     * keeps the denial message.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Device identifier from GetPhoneDetails; an empty value means it could not be read yet, which
     * blocks login and mode choice. It is re-read in onPermissionsGranted and joined into UName.
     */
    private static String IMEI;
    /**
     * Maps a permission request code to the string resource shown in a snackbar when that request
     * is denied.
     */
    private SparseIntArray mErrorString;
    private AlertDialog alertDialog;
    /**
     * mySession ("login_session") holds login name, password, role, OTP and the
     * IsLoggedIn/IsOTP/IsRemember flags; sms_session holds IsSMSMode and IsSettingClicked.
     */
    private SharedPreferences mySession,sms_session;
    private SharedPreferences.Editor editor,smsEditor;
    private ProgressDialog progressDialog;
    /**
     * UName and Password are written in each task's onPreExecute and read in its doInBackground,
     * so both async tasks share these two fields.
     */
    private String UName, Password, APP_ID;
    /**
     * Result of doLogin; index 0 is the status ("1" on success), 1 the role, 2 the OTP, 3 a suffix
     * appended to the stored password, and 4 tells whether an OTP step is needed ("True").
     */
    private String[] loginStatus;
    /**
     * Raw bank response; "-1" means nothing to store, otherwise it is JSON holding a "banks"
     * array.
     */
    private String bankStatus;
    private AlertDialog confirmDialog;

    /**
     * These fields are filled by ButterKnife and again by bind() in onCreate.
     */
    @BindView(R.id.lay_app_selection)
    LinearLayout lay_app_selection;
    @BindView(R.id.loginlay)
    LinearLayout lay_login;

    @BindView(R.id.otplay)
    LinearLayout lay_otp;

    @BindView(R.id.login_id)
    AutoCompleteTextView txtLoginID;

    @BindView(R.id.login_password)
    AutoCompleteTextView txtPassword;

    @BindView(R.id.txtOTP)
    EditText txtOTP;

    @BindView(R.id.tv_otpmsg)
    TextView tv_otpmsg;

    @BindView(R.id.chb_remeber_me)
    CheckBox chb_remeber_me;

    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.btnOTP)
    Button btnOTP;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.btn_chooseApp)
    Button btnChooseApp;

    @BindView(R.id.rdo_gprsmode)
    RadioButton rdo_gprsmode;

    @BindView(R.id.rdo_smsmode)
    RadioButton rdo_smsmode;

    private SeldetoServices services = new SeldetoServices();
    /**
     * The service classes are inner classes, so each one is created through the single services
     * instance.
     */
    private SeldetoServices.SeldetoLoginService loginService = services.new SeldetoLoginService();
    private SeldetoServices.HelloWorld helloWorld = services.new HelloWorld();
    private SeldetoServices.BankDetailService bankDetailService = services.new BankDetailService();
    /**
     * Weak references let isPendingAsyncTask and isBankPendingAsyncTask inspect the latest task
     * without keeping it alive.
     */
    private WeakReference<LoginActivity.MyAsyncTask> myWeakAsyncRef;
    private WeakReference<LoginActivity.BankAsyncTask> bankWeakAsyncRef;

    BankDBHelper bankDBHelper;
    LoginDBHelper loginDBHelper;
    NumberListDB numberListDBHelper;
    TelephonyManager telephonyManager;

    //save current number in array list
    ArrayList<String> recentNumber = new ArrayList<>();
    //save current number in hash map
    HashMap<String, String> recentNumberMap = new HashMap<>();
    /**
     * Backs the login-ID autocomplete with recentNumber; it is rebuilt whenever the list changes.
     */
    ArrayAdapter<String> adapter;

    @OnClick(R.id.fab_login)
    public void fabAction()
    {
        // Exit only happens when the snackbar action is tapped; without a tap the snackbar times
        // out and the screen stays.
        Snackbar.make(findViewById(R.id.fab_login).getRootView(), "Exit from app?", Snackbar.LENGTH_LONG)
                .setAction("Press Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @OnClick(R.id.btn_chooseApp)
    public void ChooseApp()
    {
        // An empty identifier means permissions are still missing, so they are requested again
        // instead of choosing a mode.
        if (IMEI.trim().equals("")) {
            requestAppPermissions(
                    new String[]{

                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.SEND_SMS
                    }, R.string.str_ShowOnPermisstion,
                    REQUEST_PERMISSIONS);
        }
        else {
            if(rdo_gprsmode.isChecked()){

                AppFlag = 1;
                // Keeps the keyboard showing for the login fields that appear once online mode is
                // accepted.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ConfirmDialog("You have chosen GPRS Mode for Online Recharges.");
            } else if (rdo_smsmode.isChecked()){
                AppFlag = 2;
                ConfirmDialog("You have chosen SMS Mode for Offline SMS Recharges.");

            } else{

                // Neither radio button is checked, so the user is prompted to choose a mode.
                alertDialog.setTitle("Choose App?");
                alertDialog.setMessage(getResources().getString(R.string.msg_chooseapp));
                alertDialog.show();
            }
        }
    }

    @OnClick(R.id.btnLogin)
    public void login(View view)
    {
        try
        {
            // Retries reading the identifier only when it is still empty, for example when
            // permission was granted after onCreate ran.
            IMEI = IMEI.equals("") ? GetPhoneDetails.getIMEI(this) : IMEI;
            if(IMEI.trim().equals(""))
            {
                checkPermission();
            }
            else {
                // Both fields must be non-blank after trimming before any network check or request
                // is made.
                if ((!txtLoginID.getText().toString().trim().equals("")) && (!txtPassword.getText().toString().trim().equals(""))){


                    // Without a connection no task starts and only a toast is shown.
                    if (ConnectionHelper.checkInternetConnection((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
                        startLoginAsyncTask();
                    } else {
                        Toast.makeText(this, "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                }
                else {

                    Snackbar.make(findViewById(R.id.login_id).getRootView(), "Incorrect Details", Snackbar.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.d("Login Exception",e.getMessage());
        }
    }

    @OnClick(R.id.btnOTP)
    public void otpClick()
    {
        try
        {
            // Compares the OTPs as integers, so an entry of "0123" matches a stored "123".
            // Non-numeric input throws NumberFormatException, which lands in the catch and clears
            // both flags.
            if ((!txtOTP.getText().toString().trim().equals("")) && (Integer.parseInt(txtOTP.getText().toString().trim()) == Integer.parseInt(mySession.getString("login_OTP", ""))))
            {
                // With both flags true, onCreate sends the next launch straight to the dashboard.
                editor.putBoolean("IsLoggedIn", true).apply();
                editor.putBoolean("IsOTP", true).apply();
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            }
            else
            {
                // A wrong OTP clears both flags so a restart does not skip the login.
                editor.putBoolean("IsLoggedIn", false).apply();
                editor.putBoolean("IsOTP", false).apply();
                tv_otpmsg.setText("Enter a valid OTP");
            }
        }
        catch (Exception e)
        {
            editor.putBoolean("IsLoggedIn", false).apply();
            editor.putBoolean("IsOTP", false).apply();
        }
    }

    @OnClick(R.id.btnCancel)
    public void CancelClick()
    {
        try
        {
            // Clears the session flags and returns to the login form, re-enabling the fields that
            // a successful login disabled.
            editor.putBoolean("IsLoggedIn", false).apply();
            editor.putBoolean("IsOTP", false).apply();
            lay_login.setVisibility(View.VISIBLE);
            lay_otp.setVisibility(View.GONE);
            txtLoginID.setEnabled(true);
            txtPassword.setEnabled(true);
        }
        catch (Exception e)
        {

        }
    }



    @OnFocusChange(R.id.login_id)
    public void getRemembered()
    {
        try
        {
            // The saved-login lookup runs only at exactly 10 characters; a 9-character entry
            // leaves the password field untouched.
            if(txtLoginID.getText().toString().trim().length()==10){

                List<LoginDetail> loginDetails = loginDBHelper.getLogins(txtLoginID.getText().toString().trim());
                if(loginDetails.size()>0){

                    // If several saved rows match, the first one fills the fields.
                    txtLoginID.setText(loginDetails.get(0).getMobile());
                    txtPassword.setText(loginDetails.get(0).getPasswd());
                    chb_remeber_me.setChecked(true);
                }
                else{
                    // No saved row: the password is cleared and remember-me unticked so stale
                    // values are not reused.
                    txtPassword.setText("");
                    chb_remeber_me.setChecked(false);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Placeholder only; ConfirmDialog replaces it with a built dialog.
        confirmDialog = new AlertDialog.Builder(this).create();
        mErrorString = new SparseIntArray();
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Read early; it may come back empty until READ_PHONE_STATE is granted, and the request
        // below refreshes it if permissions are already held.
        IMEI  = GetPhoneDetails.getIMEI(this);
        requestAppPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SEND_SMS}, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);

        // Fixed application ID that MyAsyncTask puts at the front of UName.
        APP_ID = "SELDETO26SEP161731";
        ButterKnife.bind(this);
        // Assigns the same views again through findViewById; the views must be set before
        // RecentNumbers uses txtLoginID.
        bind(this);
        try
        {
            // Any exception from this service call is ignored so the screen still opens.
            helloWorld.HelloWorld();
        }
        catch (Exception e)
        {

        }

        // Loads saved numbers into the autocomplete; it needs txtLoginID bound, so it runs after
        // binding.
        RecentNumbers();
        alertDialog = new AlertDialog.Builder(this).create();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Validating...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Stays hidden until startLoginAsyncTask shows it.
        progressDialog.hide();

        bankDBHelper = new BankDBHelper(this);
        loginDBHelper = new LoginDBHelper(this);
        mySession = getSharedPreferences("login_session", MODE_PRIVATE);
        sms_session = getSharedPreferences("sms_session",MODE_PRIVATE);
        editor = mySession.edit();
        smsEditor = sms_session.edit();
        // The IsSettingClicked flag is reset to false every time this screen is created.
        smsEditor.putBoolean("IsSettingClicked",false).apply();
        // A saved SMS-mode choice opens SMSMode at once; this activity is not finished here, so it
        // stays below in the back stack.
        if(sms_session.getBoolean("IsSMSMode",false)){

            startActivity(new Intent(getBaseContext(),SMSMode.class));
        }

        try
        {
            // Both flags must be true, which happens only after a login that needed no OTP or
            // whose OTP was accepted.
            if (mySession.getBoolean("IsLoggedIn", false) && mySession.getBoolean("IsOTP", false)) {
                startActivity(new Intent(getBaseContext(), DashboardActivity.class));
                finish();
            }
        }
        catch (Exception e)
        {
            finish();
        }


        //Number List

        numberListDBHelper = new NumberListDB(LoginActivity.this);
        // insertCheck is reset before the operator number list is inserted, and the same two steps
        // run once more if the first attempt throws.
        try {
            NumberListDB.insertCheck = 0;
            numberListDBHelper.insertNumberList(OperatorHelper.Number_List);
        } catch (Exception ex) {
            NumberListDB.insertCheck = 0;
            numberListDBHelper.insertNumberList(OperatorHelper.Number_List);
        }
    }

    private void startLoginAsyncTask()
    {
        try
        {
            // The dialog is shown before execute(), and onPreExecute shows it again on the UI
            // thread.
            progressDialog.show();
            LoginActivity.MyAsyncTask myAsyncTask = new LoginActivity.MyAsyncTask(LoginActivity.this);
            myWeakAsyncRef = new WeakReference<>(myAsyncTask);
            myAsyncTask.execute();
        }
        catch (Exception e)
        {

        }
    }

    private boolean isPendingAsyncTask()
    {
        // True while the latest login task is still referenced and not FINISHED. AsyncTask marks a
        // task FINISHED only after onPostExecute returns, so this check passes inside the task's
        // own onPostExecute.
        return this.myWeakAsyncRef != null && this.myWeakAsyncRef.get() != null && !this.myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    private void startBankAsyncTask()
    {
        try
        {
            // The bank fetch runs without a progress dialog, after the login screen has already
            // moved on.
            LoginActivity.BankAsyncTask bankAsyncTask = new LoginActivity.BankAsyncTask(LoginActivity.this);
            bankWeakAsyncRef = new WeakReference<>(bankAsyncTask);
            bankAsyncTask.execute();
        }
        catch (Exception e)
        {

        }
    }


    //get recent login numbers in hashmap
    public void RecentNumbers() {
        // JSON of number-to-password pairs, or null if nothing was ever saved.
        String recentNum = getRecentLogin(this);  //get value from prefrence
        // Strings of four characters or fewer are skipped, so an empty map "{}" (2 characters)
        // leaves the autocomplete without an adapter.
        if(recentNum!= null && recentNum.length()>4) {
            Gson gson = new Gson();
            Type stringStringMap = new TypeToken<HashMap<String, String>>() {}.getType();
            recentNumberMap = gson.fromJson(recentNum, stringStringMap);
            // Only the keys (mobile numbers) are listed; their order follows HashMap iteration.
            for (Map.Entry<String, String> entry : recentNumberMap.entrySet()) {
                String key = entry.getKey();
                recentNumber.add(key);

            }
            adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, recentNumber);
            txtLoginID.setAdapter(adapter);
            // Suggestions appear after a single typed character.
            txtLoginID.setThreshold(1);
        }

        txtLoginID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Picking a suggested number fills the password saved for it in recentNumberMap.
                txtPassword.setText(recentNumberMap.get(adapter.getItem(position)));
            }
        });
    }

    //set recent login number
    public void setRecentLogin(Activity activity, String recentNumberMap) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        // Uses the preference file named in ApplicationConstant, separate from login_session;
        // commit() writes synchronously.
        settings = activity.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(ApplicationConstant.INSTANCE.regRecentLoginPref, recentNumberMap);
        editor.commit();
    }

    //get recent login numbers by Value
    public String getRecentLogin(Activity activity) {
        SharedPreferences settings;
        settings = activity.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        // Returns null when no recent logins were ever saved, which RecentNumbers checks.
        return settings.getString(ApplicationConstant.INSTANCE.regRecentLoginPref, null);
    }


    private boolean isBankPendingAsyncTask()
    {
        // Same test as isPendingAsyncTask, applied to the latest bank task.
        return this.bankWeakAsyncRef != null && this.bankWeakAsyncRef.get() != null && !this.bankWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }


    /**
     * Builds the credentials on the UI thread, calls the login service on a background thread, and
     * applies the outcome on the UI thread.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String>
    {
        private WeakReference<LoginActivity> lActWeakRef;

        private MyAsyncTask(LoginActivity context)
        {
            lActWeakRef = new WeakReference<>(context);
        }


        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
            UName = APP_ID + "\u00a0" + txtLoginID.getText().toString().trim() + "\u00a0" + IMEI;
            Password = txtPassword.getText().toString().trim() + "\u00a0";

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {

            // Always returns "1"; the real outcome is kept in loginStatus for onPostExecute.
            loginStatus = loginService.doLogin(UName, Password);
            return "1";
        }
        @Override
        protected void onProgressUpdate(String ... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String result)
        {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.hide();
            try {
                // The result is applied only while the activity is still referenced and the
                // tracked login task has not finished.
                if (lActWeakRef.get() != null && isPendingAsyncTask()) {
                    String loginStatusCode = loginStatus[0];
                    if (loginStatusCode.equals("1"))
                    {
                        editor.putString("login_name", UName).apply();
                        // The stored password is the sent password plus loginStatus[3];
                        // BankAsyncTask reads it back as its credential.
                        editor.putString("login_password", Password+loginStatus[3]).apply();
                        editor.putString("login_role", loginStatus[1]).apply();
                        // Kept so otpClick can compare the code the user types.
                        editor.putString("login_OTP", loginStatus[2]).apply();
                        // Stays false until an OTP is accepted or the server says none is needed.
                        editor.putBoolean("IsOTP", false).apply();

                        //Remember me
                        if (chb_remeber_me.isChecked()) {
                            editor.putBoolean("IsRemember", true).apply();
                            // Stores the untrimmed fields, while getRemembered searches with the
                            // trimmed number.
                            loginDBHelper.insertLogin(txtLoginID.getText().toString(), txtPassword.getText().toString(),"");
                        } else {
                            editor.putBoolean("IsRemember", false).apply();
                            loginDBHelper.deleteLogin(txtLoginID.getText().toString().trim());
                        }
                        if (chb_remeber_me.isChecked()) {
                            // The whole map, including this number and password, is saved back as
                            // JSON; the list check prevents a number from appearing twice among
                            // the suggestions.
                            recentNumberMap.put(txtLoginID.getText().toString().trim(), txtPassword.getText().toString());
                            if (!recentNumber.contains(txtLoginID.getText().toString().trim())) {
                                recentNumber.add(txtLoginID.getText().toString().trim());
                            }
                            adapter = new ArrayAdapter<>(LoginActivity.this,
                                    android.R.layout.simple_list_item_1, recentNumber);
                            txtLoginID.setAdapter(adapter);
                            txtLoginID.setThreshold(1);
                            //Save prefrences when remember me is checked
                            setRecentLogin(LoginActivity.this, new Gson().toJson(recentNumberMap));
                        }


                        //Fetching Banks

                        startBankAsyncTask();

                        progressDialog.hide();
                        // The fields stay locked while the OTP layout is shown; CancelClick
                        // unlocks them.
                        txtLoginID.setEnabled(false);
                        txtPassword.setEnabled(false);
                        Login_Session = true;
                        lay_login.setVisibility(View.GONE);
                        // Without "True" in loginStatus[4] no OTP is needed: both flags are set
                        // and the dashboard opens. Otherwise the OTP layout appears and IsOTP
                        // remains false.
                        if (!loginStatus[4].contains("True")) {
                            lay_otp.setVisibility(View.GONE);
                            editor.putBoolean("IsLoggedIn", true).apply();
                            editor.putBoolean("IsOTP", true).apply();
                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            finish();
                        } else {

                            lay_otp.setVisibility(View.VISIBLE);
                        }

                    }
                    else
                    {
                        // Any status other than "1" keeps the login form and asks for a retry.
                        Toast.makeText(getApplicationContext(),"Please try again...",Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(result);
                }
            }
            catch (Exception e)
            {
                // An exception anywhere in the handling above produces this generic toast instead
                // of crashing.
                Toast.makeText(getApplicationContext(),"Problem with login!Please try again...",Toast.LENGTH_SHORT).show();
                Log.v("Error:", e.getMessage());
            }
        }
    }



    /**
     * Fetches the bank list with the saved credentials and writes each entry through BankDBHelper.
     */
    private class BankAsyncTask extends AsyncTask<String, String, String>
    {
        private WeakReference<LoginActivity> bActWeakRef;

        private BankAsyncTask(LoginActivity context)
        {
            bActWeakRef = new WeakReference<>(context);
        }


        @Override
        protected void onPreExecute()
        {
            // Overwrites the shared UName and Password with the values MyAsyncTask stored,
            // including the server suffix on the password.
            UName = mySession.getString("login_name", "").trim();
            Password = mySession.getString("login_password", "").trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            bankStatus = bankDetailService.getBankDetail(UName, Password);
            return bankStatus;
        }
        @Override
        protected void onProgressUpdate(String ... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String result)
        {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(String result)
        {

            try {
                if (bActWeakRef.get() != null && isBankPendingAsyncTask()) {
                    // A response of "-1" stores nothing; any other response is parsed as JSON with
                    // a "banks" array.
                    if (!bankStatus.trim().equals("-1"))
                    {
                        JsonParseHelper jsonParseHelper = new JsonParseHelper();
                        JSONArray jsonArray = jsonParseHelper.getParseJsonArray(bankStatus, "banks");
                        // insertCheck is reset once before all the inserts.
                        BankDBHelper.insertCheck = 0;
                        for (int i =0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each entry needs ID, BankName and AccountNo; a missing key throws
                            // JSONException, which ends the loop, while earlier entries have
                            // already been passed to insertBank.
                            bankDBHelper.insertBank(jsonObject.getString("ID"), jsonObject.getString("BankName"), jsonObject.getString("AccountNo"));
                        }
                    }

                    super.onPostExecute(result);
                }
            }
            catch (Exception e)
            {
                Log.v("Error:", e.getMessage());
            }
        }
    }

    /**
     * Assigns the views by hand with findViewById, giving the same references ButterKnife binds.
     */
    public void bind(LoginActivity act)
    {

        act.lay_app_selection = act.findViewById(R.id.lay_app_selection);
        act.lay_login = act.findViewById(R.id.loginlay);
        act.lay_otp = act.findViewById(R.id.otplay);

        act.txtLoginID = act.findViewById(R.id.login_id);
        act.txtPassword = act.findViewById(R.id.login_password);
        act.txtOTP = act.findViewById(R.id.txtOTP);

        act.tv_otpmsg = act.findViewById(R.id.tv_otpmsg);
        act.chb_remeber_me = act.findViewById(R.id.chb_remeber_me);

        act.btnLogin = act.findViewById(R.id.btnLogin);
        act.btnOTP = act.findViewById(R.id.btnOTP);
        act.btnCancel = act.findViewById(R.id.btnCancel);
        act.btnChooseApp = act.findViewById(R.id.btn_chooseApp);
        act.rdo_gprsmode = act.findViewById(R.id.rdo_gprsmode);
        act.rdo_smsmode = act.findViewById(R.id.rdo_smsmode);




    }


    /**
     * Asks the user to confirm the chosen mode; the Accept action depends on AppFlag being set
     * just before this is called.
     */
    public void ConfirmDialog(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("Are you sure?");

        builder.setPositiveButton("Accept",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Online mode shows the login form in place of mode selection and saves
                        // IsSMSMode as false, so the next launch is not sent to SMSMode.
                        if(AppFlag==1){
                            Toast.makeText(getBaseContext(),"Accepted and Opening Online mode",Toast.LENGTH_SHORT).show();
                            lay_login.setVisibility(View.VISIBLE);
                            lay_app_selection.setVisibility(View.GONE);
                            smsEditor.putBoolean("IsSMSMode",false).apply();
                        }

                        // Offline mode saves IsSMSMode as true, so onCreate redirects to SMSMode
                        // on later launches, and this screen closes.
                        if(AppFlag==2){
                            Toast.makeText(getBaseContext(),"Accepted and Opening Offline mode",Toast.LENGTH_SHORT).show();
                            // FOR SMS MODE

                            smsEditor.putBoolean("IsSMSMode",true).apply();
                            startActivity(new Intent(getApplicationContext(), SMSMode.class));
                            finish();
                        }
                    }
                });

        builder.setNegativeButton("Reject",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // Reject only shows a toast and leaves the mode-selection layout in place.
                        Toast.makeText(getBaseContext(),"Rejected",Toast.LENGTH_SHORT).show();
                    }
                });


        // Each call builds a new dialog and replaces the previous confirmDialog reference.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void checkPermission()
    {
        try
        {
            // Explains the problem and requests permissions again; this list leaves out SEND_SMS.
            alertDialog.setTitle("Permission Error!");
            alertDialog.setMessage(getResources().getString(R.string.str_ShowOnPermisstion));
            alertDialog.show();
            requestAppPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE}, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * This is called after user had given/denied the requested permissions.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sums the grant codes: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so [0, -1, 0]
        // sums to -1. Only a non-empty result with all grants reaches onPermissionsGranted; an
        // empty array, as from a cancelled request, counts as denied.
        int result = 0;
        for (int code : grantResults)
        {
            result += code;
        }
        if (grantResults.length > 0 && result == 0)
        {
            onPermissionsGranted(requestCode);
        }
        else
        {
            // Shows the message stored in mErrorString for this request code; ENABLE opens this
            // app's system settings page, outside the back stack and recents.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode), Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }).show();
        }
    }

    /**
     * Request the missing permission<br />
     * An explanation will be displayed
     * if user has previously denied a request
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode)
    {
        // The message is recorded first, so onRequestPermissionsResult can find it whichever path
        // follows.
        mErrorString.put(requestCode, stringId);

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions)
        {
            // Adds each check result to PERMISSION_GRANTED (0), so any missing permission makes
            // the total negative.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED))
        {
            // If the system says any permission needs a rationale, the request waits until GRANT
            // is tapped.
            if (shouldShowRequestPermissionRationale)
            {
                Snackbar.make(findViewById(android.R.id.content), stringId, Snackbar.LENGTH_INDEFINITE).setAction("GRANT", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ActivityCompat.requestPermissions(LoginActivity.this, requestedPermissions, requestCode);
                    }
                }).show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        }
        else
        {
            // Everything is already granted, so the identifier is refreshed at once.
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Perform the action if user granted the requested permission:
     * reads the IMEI again.
     *
     * @param requestCode the request code of the granted permissions
     */
    public void onPermissionsGranted(final int requestCode)
    {
        // The request code is not used; every grant simply re-reads the identifier.
        IMEI = GetPhoneDetails.getIMEI(this);
    }

    @Override
    public void onBackPressed() {
        // Back press asks for the same confirmation as the exit button.
        Snackbar.make(findViewById(R.id.fab_login).getRootView(), "Exit from app?", Snackbar.LENGTH_LONG)
                .setAction("Press Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();    }

    //the progress dialog is only hidden after a login, so it goes with the activity
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }
}
