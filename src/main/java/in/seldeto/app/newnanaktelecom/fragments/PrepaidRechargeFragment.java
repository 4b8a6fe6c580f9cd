/*
 * Runs a mobile recharge screen: the user enters a number, the operator is picked from a dropdown
 * or detected from the number's first four digits, an amount is entered, and after a confirm
 * dialog a background task submits the recharge with the saved login and shows the result and new
 * balance. Operator names, ids and offer codes come from JsonParseHelper for opType as three
 * parallel arrays, so one position gives item, OpAutoID and OpOfferCode together. Offer plans and
 * a chosen plan amount reach the screen as bus messages handled by onActivityActivityMessage. A
 * contact picker loads phone contacts on a background task into SelectUserAdapter, whose rows
 * write a trimmed number back into the number field. Every listener relies on the views that
 * onActivityCreated looks up first.
 */
package in.seldeto.app.newnanaktelecom.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FunctionHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.GetPhoneDetails;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.JsonParseHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.NumberListDB;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SelectUser;
import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Roffer.ApiResponse.ROfferObject;
import in.seldeto.app.newnanaktelecom.Roffer.ApiResponse.ROfferResponse;
import in.seldeto.app.newnanaktelecom.Roffer.FragmentActivityMessage;
import in.seldeto.app.newnanaktelecom.Roffer.GlobalBus;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;
import in.seldeto.app.newnanaktelecom.adapters.OperatorAdapter;
import in.seldeto.app.newnanaktelecom.adapters.ROfferAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrepaidRechargeFragment extends Fragment {
    /**
     * Keys into the "login_session" preferences; onPreExecute reads the stored mobile and password
     * with them, defaulting to an empty string.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    // operator Type, title, number hint and length of this screen; the other recharge screens set their own
    protected String opType = "2";
    protected String title = "Prepaid Recharge";
    protected String numberHint = "PREPAID NUMBER";
    protected int numberLength = 10;
    SeldetoServices rServices = new SeldetoServices();
    /**
     * RechargeServices is an inner class, so it is created through the rServices instance; its
     * doRecharge runs in the background task.
     */
    SeldetoServices.RechargeServices rechargeServices = rServices.new RechargeServices();
    /**
     * UMobile, Password, RechargeNo and Amount are copied on the main thread in onPreExecute so
     * that doInBackground uses only these strings and never reads the views.
     */
    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * Stays "0" until an operator is chosen in the dropdown or detected from the number prefix.
     */
    private String OpAutoID = "0";
    private SharedPreferences mySession;
    private ProgressDialog progressDialog;
    /**
     * Lets isPendingAsyncTask check the running recharge task without keeping it alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;  //asyncTask
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    AppCompatAutoCompleteTextView ddlOp;
    ArrayAdapter<String> arrayAdapter;
    public EditText txtRechargeNo;
    public EditText txtAmount;
    JsonParseHelper objJsonParseHelper;
    TextView txtBalance;
    private Button btnRecharge;
    NumberListDB objNumberListDB;
    JsonParseHelper jph;
    /**
     * Name of the operator last chosen or detected; the recharge button rejects any dropdown text
     * that differs from it, so typed text that was never picked fails validation.
     */
    private String item = "";
    /**
     * An empty code means the operator has no offer lookup, which keeps the offer link hidden.
     */
    private String OpOfferCode = "";
    /**
     * Raw service response, written on the background thread and read in onPostExecute for the
     * message and balance.
     */
    private String rech_status = "";
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    ROfferAdapter mAdapter;
    LinearLayout llOffer;
    TextView tvROffer;
    ROfferResponse transactions = new ROfferResponse();
    ArrayList<ROfferObject> transactionsObjects = new ArrayList<>();

    public LinearLayout lay_parent_contact;
    ImageButton img_btn_cls_contact;
    private ImageButton img_btn_contact;
    ArrayList<SelectUser> selectUsers;
    /**
     * phones is opened when the contact button is clicked and is read and closed by LoadContact.
     */
    Cursor email, phones;
    ListView listView;
    ContentResolver resolver;
    SelectUserAdapter adapter;
    SearchView search;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later through the activity, once this view
        // is attached.
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            super.onActivityCreated(savedInstanceState);
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            btnRecharge = getActivity().findViewById(R.id.btn_recharge);

            lay_parent_contact = getActivity().findViewById(R.id.lay_parent_contact);
            img_btn_cls_contact = getActivity().findViewById(R.id.img_btn_cls_contact);

            img_btn_cls_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lay_parent_contact.setVisibility(View.GONE);
                }
            });

            img_btn_contact = getActivity().findViewById(R.id.img_btn_contact);

            //Init Alertdialog
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            // One progress dialog, built hidden, serves both the offer lookup and the recharge;
            // non-cancelable so the user cannot dismiss it while a request runs.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Recharge! Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();

            llOffer = getActivity().findViewById(R.id.ll_offer);
            recyclerView = getActivity().findViewById(R.id.recycler_view);
            tvROffer = getActivity().findViewById(R.id.tv_roffer);

            TextInputLayout input_lay_mobile_no = getActivity().findViewById(R.id.input_lay_mobile_no);
            input_lay_mobile_no.setHint(numberHint);
            // Init txtRechargeNo
            txtRechargeNo = getActivity().findViewById(R.id.txt_recharge_no);
            // Caps input at numberLength characters (10 here), so the later "length == 10" checks
            // mean a complete number.
            txtRechargeNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberLength)});
            // Init txtAmount
            txtAmount = getActivity().findViewById(R.id.txt_recharge_amount);
            // Init txtBalance
            txtBalance = getActivity().findViewById(R.id.txt_balance);

            selectUsers = new ArrayList<>();
            // Used by LoadContact to decode contact thumbnails.
            resolver = getActivity().getContentResolver();
            search = getActivity().findViewById(R.id.searchView);

            img_btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a fresh list: the shown adapter keeps its own until the new one replaces it
                    selectUsers = new ArrayList<>();
                    try {
                        //list view ref.
                        listView = getActivity().findViewById(R.id.contacts_list);
                        // Queries every phone row with all columns, sorted by display name; the
                        // cursor stays open until LoadContact has read it.
                        phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                null,
                                null,
                                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                        // Loading runs in the background while the panel is shown at once; the
                        // list gets its adapter only in LoadContact.onPostExecute.
                        new LoadContact().execute();
                        lay_parent_contact.setVisibility(View.VISIBLE);

                        // focus the search view
                        search.requestFocus();

                    } catch (Exception e) {
                        Toast.makeText(getActivity().getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView; filtering happens
                    // as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // the list's adapter exists once the contacts have loaded
                    if (adapter != null) {
                        adapter.filter(newText);
                    }
                    return false;
                }
            });

            // Init JSON Parser
            objJsonParseHelper = new JsonParseHelper();

            objNumberListDB = new NumberListDB(getActivity().getApplicationContext());
            try {
                // Fills the shared static NumberList from the local database; if that throws, the
                // error is ignored and setup continues with whatever NumberList already held.
                JsonParseHelper.NumberList = objNumberListDB.getAllNumberList();
            } catch (Exception e) {

            }

            jph = new JsonParseHelper();
            // Operator Drop Down
            ddlOp = getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            // Suggestions start after a single typed character.
            ddlOp.setThreshold(1);


            // All three lookups use the same opType, so index i in each list describes the same
            // operator; the listeners below index the arrays with one position.
            List<String> opIdList = jph.getOperatorIdList(opType);
            List<String> opNameList = jph.getOperatorNameList(opType);
            List<String> rOfferList = jph.getROfferCodeList(opType);

            final String[] opNameArr = opNameList.toArray(new String[opNameList.size()]);
            final String[] opIdArr = opIdList.toArray(new String[opNameList.size()]);
            final String[] opShortCodeArr = rOfferList.toArray(new String[opNameList.size()]);

            // Pass datasource to adapter
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new adapter is built on every touch, and returning false lets the touch
                    // still reach the field for focus and cursor placement.
                    arrayAdapter = new OperatorAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, opNameArr);
                    ddlOp.setAdapter(arrayAdapter);
                    // show the operator list
                    ddlOp.showDropDown();

                    return false;
                }
            });

            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                    // The clicked position belongs to the possibly filtered dropdown, so the
                    // operator's full-list index is found by name with indexOf rather than by
                    // myItemInt; with duplicate names the first match wins.
                    String selectedItemText = ddlOp.getText().toString();
                    item = myAdapter.getItemAtPosition(myItemInt).toString();
                    if (selectedItemText.equals(item)) {
                        int pos = opNameList.indexOf(item);
                        OpAutoID = opIdArr[pos];
                        OpOfferCode = opShortCodeArr[pos];
                        Log.e("offercode", OpOfferCode);

                        // The offer link appears only for a full 10-digit number and an operator
                        // with an offer code; a shorter number leaves the link's visibility
                        // unchanged here.
                        if ((txtRechargeNo.getText().toString().length() == 10) && (OpOfferCode.length() > 0)) {
                            tvROffer.setVisibility(View.VISIBLE);
                        } else {
                            if (txtRechargeNo.getText().toString().length() == 10) {
                                tvROffer.setVisibility(View.GONE);
                                llOffer.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // The field text does not match the clicked name, so the field is cleared
                        // and the operator must be chosen again.
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });
            // Detect the operator from the number prefix
            // -------------------------------------------------------------------
            txtRechargeNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        // Needs at least four characters; the first four of the trimmed text, e.g.
                        // "9876" from "9876543210", are passed to getOperatorByNumber, and if
                        // trimming leaves fewer than four, substring throws and the catch ignores
                        // it.
                        if (txtRechargeNo.getText().toString().length() >= 4) {
                            String opByNumber = jph.getOperatorByNumber(txtRechargeNo.getText() != null ? txtRechargeNo.getText().toString().trim().substring(0, 4) : txtRechargeNo.getText().toString());

                            int pos = opNameList.indexOf(opByNumber);
                            Log.e("offercode", OpOfferCode);

                            // A name not in this screen's list gives -1 and leaves the current
                            // operator unchanged; a match fills the dropdown and the id and offer
                            // code from the same index.
                            if (pos > -1) {
                                item = opByNumber;
                                ddlOp.setText(opByNumber);
                                OpAutoID = opIdArr[pos];
                                OpOfferCode = opShortCodeArr[pos];
                                Log.e("offercode", OpOfferCode);

                            }

                        }

                    } catch (Exception e) {

                    }
                }
            });

            // -------------------------------------------------------------------------------------------------
            // Detect the operator from the number prefix
            // -------------------------------------------------------------------
            txtRechargeNo.setOnKeyListener(new View.OnKeyListener() {
                // Repeats the prefix detection on key events; the listener runs before the field
                // handles the key, so it sees the text before that key, and returning false lets
                // the key be typed.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (txtRechargeNo.getText().toString().length() >= 4) {
                            String opByNumber = jph.getOperatorByNumber(txtRechargeNo.getText() != null ? txtRechargeNo.getText().toString().trim().substring(0, 4) : txtRechargeNo.getText().toString());

                            int pos = opNameList.indexOf(opByNumber);
                            Log.e("offercode", OpOfferCode);

                            if (pos > -1) {
                                item = opByNumber;
                                ddlOp.setText(opByNumber);
                                OpAutoID = opIdArr[pos];
                                OpOfferCode = opShortCodeArr[pos];
                                Log.e("offercode", OpOfferCode);

                            }
                        }
                    } catch (Exception e) {

                    }

                    return false;
                }
            });

            // -------------------------------------------------------------------
            // Show the offer link only for a full number with an offer code
            // -------------------------------------------------------------------
            txtRechargeNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Uses whatever offer code is current when the text changes; any change away
                    // from 10 digits hides both the link and the offer list.
                    if ((txtRechargeNo.getText().toString().length() == 10) && (OpOfferCode.length() > 0)) {
                        tvROffer.setVisibility(View.VISIBLE);
                    } else {
                        tvROffer.setVisibility(View.GONE);
                        llOffer.setVisibility(View.GONE);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // -------------------------------------------------------------------------------------------------


            tvROffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog shown here is not hidden in this method, and its message stays as
                    // "Processing Plans" until it is changed again.
                    progressDialog.show();
                    progressDialog.setMessage("Processing Plans! Please wait...");

                    // GetROffer receives the number, offer code, progress dialog and offer
                    // container; on this screen plans appear only through the "offer" bus message
                    // handled in onActivityActivityMessage.
                    SeldetoServices.GetROffer(getActivity(), txtRechargeNo.getText().toString(), OpOfferCode, progressDialog,llOffer);
                }
            });

            btnRecharge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // validate the inputs before asking for confirmation
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before any dialog appears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Checks run in order (number, then operator, then amount) and stop at the
                    // first failure with a dialog; the operator must be non-empty and equal to
                    // item, so a typed name that was never selected or detected is cleared.
                    if (txtRechargeNo.getText() != null && !txtRechargeNo.getText().toString().trim().equals("")) {
                        if (ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("") || !item.equals(ddlOp.getText().toString())) {
                            ddlOp.requestFocus();
                            ddlOp.setText("");
                            alertDialog.setTitle("Validation Error!");
                            alertDialog.setMessage("Select Operator");
                            alertDialog.show();
                        } else {
                            if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                                txtAmount.requestFocus();
                                alertDialog.setTitle("Validation Error!");
                                alertDialog.setMessage("Enter Amount");
                                alertDialog.show();
                            } else {
                                // Passing all three checks only opens confirmation; nothing is
                                // sent until the user taps yes.
                                ConfirmDialog();
                            }
                        }
                    } else {
                        txtRechargeNo.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Mobile Recharge Number");
                        alertDialog.show();
                    }
                }
            });
        }catch (Exception ex){

        }
    }

    /**
     * A new dialog is built on each call and stored in confirmDialog, so the "No" button dismisses
     * the dialog currently shown; "yes" starts the recharge only when ConnectionHelper reports a
     * connection, otherwise it shows a toast.
     */
    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //check for internet availability
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (ConnectionHelper.checkInternetConnection(conMgr)) {
                    startMyAsyncTask();
                } else {
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }
    // Starting asyncTask
    private void startMyAsyncTask() {
        // The dialog stays up until onPostExecute hides it.
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        // Only a weak reference is kept, so isPendingAsyncTask returns false once the task object
        // has been collected.
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    /**
     * Non-static inner class: it reads and writes the fragment's fields directly, including the
     * inputs and rech_status.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<PrepaidRechargeFragment> pActWeakRef;

        private MyAsyncTask(PrepaidRechargeFragment fragment) {
            pActWeakRef = new WeakReference<PrepaidRechargeFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {

            // Read the login credentials from the session and the inputs from the views
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            super.onPreExecute();
        }

        // The methods that run in my asyncTask
        @Override
        protected String doInBackground(String... params) {
            // The device id from GetPhoneDetails is sent with a leading underscore; the response
            // is stored in rech_status and returned.
            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID, "_" + GetPhoneDetails.getIMEI(getActivity()));
            return rech_status;

        }


        // The method that runs after background opaerations are over!!
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Hidden before the checks so the dialog closes even when the result is not shown.
            progressDialog.hide();

            // nothing to do when the fragment is gone or the task is no longer pending
            if (pActWeakRef.get() == null || !isPendingAsyncTask()) {
            } else {
                // reset all the views and show the result message
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
                // FunctionHelper derives both the user message and the formatted balance from the
                // same raw response.
                setMsgAlertDialog(FunctionHelper.RechargeMsg(rech_status));
                txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
                txtRechargeNo.requestFocus();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    //Show Dialog if  Recharge success/Error/Pending
    private void setMsgAlertDialog(String msg) {
        // Matching ignores case and the order decides ties: a message containing both SUCCESS and
        // FAILED is titled SUCCESS, and one with none of the three words is titled PENDING.
        if (msg.toUpperCase().contains("SUCCESS")) {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(msg);
        } else if (msg.toUpperCase().contains("FAILED")) {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(msg);
        } else if (msg.toUpperCase().contains("ERROR")) {
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(msg);
        } else {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(msg);
        }
        alertDialog.show();
    }

    // checking recharge submitted pending or not check whether asynchronous task finished or not???
    private boolean isPendingAsyncTask() {
        // True only when a task was started, its object is still reachable, and its status is not
        // FINISHED.
        return ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes to GlobalBus so offer messages reach onActivityActivityMessage; paired with
        // the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            GlobalBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        GlobalBus.getBus().unregister(this);
        // Dismisses the progress dialog so it does not outlive the fragment.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Subscribe
    public void onActivityActivityMessage(FragmentActivityMessage message) {
        // Two message kinds are handled, compared ignoring case: "offer" carries the plan JSON in
        // getFrom and hides the offer link once plans are shown, and "offer_amount" carries a
        // chosen amount placed in the amount field; other messages are ignored.
        if (message.getMessage().equalsIgnoreCase("offer")) {
            parseData(message.getFrom());
            tvROffer.setVisibility(View.GONE);
        } else if (message.getMessage().equalsIgnoreCase("offer_amount")) {
            txtAmount.setText(message.getFrom());
        }
    }

    public void parseData(String qResult) {
        // Gson maps the JSON onto ROfferResponse, and its records feed a new adapter, so each call
        // replaces the list shown rather than appending to it.
        transactions = new Gson().fromJson(qResult, ROfferResponse.class);
        transactionsObjects = transactions.getRecords();

        //recyclerview
        mAdapter = new ROfferAdapter(transactionsObjects, getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the phones cursor into selectUsers in the background, then attaches a
     * SelectUserAdapter on the main thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                // doInBackground is not on the main thread, so the toasts are posted with
                // runOnUiThread; with zero rows the loop below adds nothing and an empty adapter
                // is still attached.
                if (phones.getCount() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), "", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getActivity().getBaseContext(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                while (phones.moveToNext()) {
                    Bitmap bit_thumb = null;
                    // Column indexes are looked up by name on every row; DATA1 holds the phone
                    // number for phone rows.
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    String image_thumb = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    try {
                        if (image_thumb != null) {
                            // A thumbnail is decoded only when the row has a thumbnail URI; an
                            // IOException leaves bit_thumb null and the row later shows the
                            // placeholder icon.
                            bit_thumb = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_thumb));
                        } else {
                            Log.e("No Image Thumb", "--------------");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    SelectUser mSelectUser = new SelectUser();
                    mSelectUser.setThumb(bit_thumb);
                    mSelectUser.setName(name);
                    mSelectUser.setPhone(phone);
                    // The contact id is stored through setEmail.
                    mSelectUser.setEmail(id);
                    mSelectUser.setCheckedBox(false);

                    // One entry is added per phone row, so a contact with two numbers appears
                    // twice.
                    selectUsers.add(mSelectUser);

                }
                phones.close();
            } else {
                Log.e("Cursor closed", "----------------");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The adapter gets the contact panel and the number field so that a row click can
            // close the panel and fill the number.
            adapter = new SelectUserAdapter(
                    selectUsers, getActivity().getBaseContext(), lay_parent_contact, txtRechargeNo
            );
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                }
            });

            listView.setFastScrollEnabled(true);
        }

    }

    /**
     * Backs the contact list: _data is the list shown and arraylist a copy taken at construction,
     * from which filter rebuilds _data.
     */
    public class SelectUserAdapter extends BaseAdapter {
        public List<SelectUser> _data;

        Context _c;
        LinearLayout _lay_parent_contact;
        TextView title, phone;
        ImageView imageView;
        LinearLayout laycontact;
        EditText _txtRechargeNo;
        // unfiltered copy of the data
        private ArrayList<SelectUser> arraylist;

        public SelectUserAdapter(List<SelectUser> selectUsers, Context context, LinearLayout la_parent_contact, EditText txtRechargeNo) {
            // _data is the caller's list itself, so clearing and refilling it in filter also
            // changes selectUsers.
            _data = selectUsers;
            _c = context;
            _lay_parent_contact = la_parent_contact;
            _txtRechargeNo = txtRechargeNo;

            this.arraylist = new ArrayList<SelectUser>();
            // Copy taken once; contacts added to the list later are not in it and disappear after
            // the first filter.
            this.arraylist.addAll(_data);
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are inflated only when no recycled view is supplied; a recycled row is rebound
            // below.
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.contact_list, null);

            }


            // These fields are reassigned on every call, so they always refer to the row bound
            // most recently.
            laycontact = v.findViewById(R.id.linLaycontact);
            title = v.findViewById(R.id.name);
            phone = v.findViewById(R.id.no);
            imageView = v.findViewById(R.id.pic);

            final SelectUser data = _data.get(position);

            title.setText(data.getName());
            phone.setText(data.getPhone());

            try {
                // A row with a thumbnail shows it; otherwise it gets the placeholder icon, which
                // is also used if the bitmap throws OutOfMemoryError.
                if (data.getThumb() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageBitmap(data.getThumb());
                    }
                } else {
                    imageView.setImageResource(R.drawable.ic_person);
                }
            } catch (OutOfMemoryError e) {
                imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));
                e.printStackTrace();
            }

            // Captured per row so the click handler fills in this row's number.
            final String Number = data.getPhone();
            laycontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        _lay_parent_contact.setVisibility(View.GONE);
                        // strip formatting characters from the number
                        _txtRechargeNo.setText(GetNumberOnDigit(Number == null ? Number : Number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "")));
                    } catch (Exception e) {
                        Toast.makeText(_c, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            v.setTag(data);

            return v;

        }


        public String GetNumberOnDigit(String phoneNo) {
            // A null number passes through, numbers of ten characters or fewer are kept whole, and
            // longer ones keep their last ten characters.
            return phoneNo != null && phoneNo.length() > 10 ? phoneNo.substring(phoneNo.length() - 10) : phoneNo;
        }

        // filter contacts by name
        public void filter(String charText) {
            // Name and query are both lowercased with the default locale, so "an" matches "Anita"
            // and "Dan"; an empty query restores every contact from the saved copy.
            charText = charText.toLowerCase(Locale.getDefault());
            this._data.clear();
            if (charText.length() == 0) {
                this._data.addAll(arraylist);
            } else {
                for (SelectUser user : arraylist) {
                    if (user.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        this._data.add(user);
                    }
                }
            }
            // Refreshes the ListView after _data has been rebuilt.
            notifyDataSetChanged();
        }
    }
    /**
     * Assigned in onActivityCreated from the activity's telephony service.
     */
    TelephonyManager telephonyManager;
}
