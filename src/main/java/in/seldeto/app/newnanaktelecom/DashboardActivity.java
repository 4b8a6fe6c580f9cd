/*
 * Runs the main screen after login: onCreate checks the stored session, then a background task
 * fetches the balance and news and shows them in a balance view and a scrolling news line. Drawer
 * and menu choices swap fragments into one content frame through a shared helper. Each swap is
 * counted in countBackstack, so Back returns to the home fragment first. A dialog checks a mobile
 * number and starts a second task that looks up that number's downline balance for a toast. Both
 * tasks read credentials from the login_session preferences, write results into activity fields,
 * and share one progress dialog.
 */
package in.seldeto.app.newnanaktelecom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.ConnectionHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FragmentManagerHelper;
import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.FunctionHelper;
import in.seldeto.app.newnanaktelecom.Services.SeldetoServices;
import in.seldeto.app.newnanaktelecom.fragments.DTHRecharge;
import in.seldeto.app.newnanaktelecom.fragments.DisputeReport;
import in.seldeto.app.newnanaktelecom.fragments.ElectricityRecharge;
import in.seldeto.app.newnanaktelecom.fragments.FundReceiveStatement;
import in.seldeto.app.newnanaktelecom.fragments.FundTransfer;
import in.seldeto.app.newnanaktelecom.fragments.LandlineRecharge;
import in.seldeto.app.newnanaktelecom.fragments.Ledger;
import in.seldeto.app.newnanaktelecom.fragments.MainFragment;
import in.seldeto.app.newnanaktelecom.fragments.PaymentRequest;
import in.seldeto.app.newnanaktelecom.fragments.PostpaidRecharge;
import in.seldeto.app.newnanaktelecom.fragments.PrepaidRechargeFragment;
import in.seldeto.app.newnanaktelecom.fragments.RechargeReport;
import in.seldeto.app.newnanaktelecom.fragments.SpecificRechargeReport;
import in.seldeto.app.newnanaktelecom.fragments.UserCreation;

import java.lang.ref.WeakReference;

public class DashboardActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  Toolbar toolbar;
  FragmentManagerHelper fragmentManagerHelper;
  FragmentManager fm;
  FloatingActionButton fab;
  MenuItem menuItem_User;
  /**
   * Static, so the count is shared by every instance and outlives a recreated activity; it grows
   * by one for each screen opened from the drawer or menu and is reset to zero by onBackPressed
   * when it returns to MainFragment.
   */
  public static int countBackstack;
  //Services
  private SeldetoServices services = new SeldetoServices();
  /**
   * Each helper is an inner-class instance bound to the single services object above, so it has to
   * be created after that object; field initializers run in order, which guarantees this.
   */
  private SeldetoServices.BalanceCheck chbal = services.new BalanceCheck();
  private SeldetoServices.GetNews getnews = services.new GetNews();
  private SeldetoServices.CheckBalDownline chbaldownline = services.new CheckBalDownline();
  private SharedPreferences mySession;
  private SharedPreferences.Editor editor;
  /**
   * State shared by the UI thread and the tasks: UMobile and Password hold the session
   * credentials, UDownlineBal holds the number typed in the downline dialog, and Balance, news and
   * BalanceDownline are written in doInBackground and read in onPostExecute.
   */
  private String UMobile = "", UDownlineBal = "", Password = "", Balance = "", news = "", BalanceDownline = "";
  TextView txtBalance, news2;
  //Progress Dialog
  private ProgressDialog progressDialog;

  /**
   * Weak references let finished tasks be collected; isPendingAsyncTask reads only the balance
   * task reference.
   */
  private WeakReference<DashboardAsyncTask> myWeakAsyncRef;
  private WeakReference<DashboardDownlineAsyncTask> myWeakAsyncRefDownline;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dashboard);

    // One dialog is built here and reused: each start method shows it and each task's
    // onPostExecute hides it, so it is never rebuilt per request.
    progressDialog = new ProgressDialog(DashboardActivity.this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Retrieving your balance in a second...");
    progressDialog.setIndeterminate(true);
    progressDialog.hide();

    //Session
    mySession = getSharedPreferences("login_session", MODE_PRIVATE);
    editor = mySession.edit();
    // Any exception while reading the session, such as a stored value of another type, takes the
    // same path as being logged out.
    try {
      UMobile = mySession.getString("login_name", "").trim();
      Password = mySession.getString("login_password", "").trim();
      // Either flag keeps the user on the dashboard and starts the balance task. With neither
      // flag, the login screen opens and this activity finishes.
      if (mySession.getBoolean("IsLoggedIn", false) || mySession.getBoolean("IsOTP", false)){
        //check balance if logged in
        startBalanceAsyncTask();
      }
      else {
        startActivity(new Intent(getBaseContext(), LoginActivity.class));
        finish();
      }
    } catch (Exception e) {
      startActivity(new Intent(getBaseContext(), LoginActivity.class));
      finish();
    }
    //toolbar
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getResources().getString(R.string.title_activity_dashboard));
    setSupportActionBar(toolbar);

    //Balance TextView
    txtBalance = findViewById(R.id.txt_balance);
    //news TextView
    news2 = findViewById(R.id.news2);


    //FAB for exit
    fab = findViewById(R.id.fab);
    // The snackbar's Exit action is the only place this handler finishes the activity;
    // onBackPressed reuses it through performClick when there is nothing left to go back to.
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Snackbar.make(view, "You are at dashboard", Snackbar.LENGTH_LONG)
            .setAction("Exit", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                DashboardActivity.this.finish();
              }
            }).show();
      }
    });

    //Navigation Drawer
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close);
    // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
    // closed.
    drawer.setDrawerListener(toggle);
    toggle.syncState();
    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    fm = getFragmentManager();
    // MainFragment is the home screen; onBackPressed and unmatched drawer items replace the frame
    // with a fresh instance of it.
    fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();

    //helper for all fragments
    fragmentManagerHelper = new FragmentManagerHelper();
    // The helper needs this manager before any StartFragment call, and those calls come only from
    // menu handlers after onCreate.
    fragmentManagerHelper.setFragmentManager(fm);
  }

  /**
   * Shows the shared progress dialog, then starts the downline lookup; the number it queries must
   * already be in UDownlineBal, which the dialog sets. Any exception while starting is ignored.
   */
  private void startDownlineBalanceAsyncTask() {
    try {
      progressDialog.show();
      DashboardDownlineAsyncTask la = new DashboardDownlineAsyncTask(DashboardActivity.this);
      myWeakAsyncRefDownline = new WeakReference<>(la);
      la.execute();
    }
    catch (Exception ignored){}
  }


  /**
   * Called from onCreate and from the drawer's balance item; each call makes a new task and points
   * myWeakAsyncRef at it, so the reference always names the most recent balance task.
   */
  private void startBalanceAsyncTask() {
    try {
      progressDialog.show();
      DashboardAsyncTask la = new DashboardAsyncTask(DashboardActivity.this);
      myWeakAsyncRef = new WeakReference<>(la);
      la.execute();
    } catch (Exception ignored) {}
  }

  /**
   * True while the most recent balance task still exists and is not finished. Inside onPostExecute
   * the status is still RUNNING, because AsyncTask sets FINISHED only after that callback returns,
   * so the callbacks below pass this check.
   */
  private boolean isPendingAsyncTask() {
    return myWeakAsyncRef != null && myWeakAsyncRef.get() != null &&
           !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
  }

  //Handle OnBackPressed
  @Override
  public void onBackPressed() {
    // Back works in three steps: close an open drawer, else leave any opened screen for
    // MainFragment and clear the count, else offer Exit through the FAB snackbar. Example: opening
    // Prepaid then Ledger gives a count of 2, and one Back goes home and sets it to 0.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else if (countBackstack > 0) {
      countBackstack = 0;
      fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
    } else {
      fab.performClick();
    }
  }

  //the progress dialog is only hidden between tasks, so it goes with the activity
  @Override
  protected void onDestroy() {
    progressDialog.dismiss();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.dashboard, menu);
    // login_role must hold an integer string; roles 1, 3, 4 and 7 hide the create-user item, and
    // every other value shows it.
    menuItem_User = menu.findItem(R.id.action_create_user);
    //disable user creation for the following role id
    int role = Integer.parseInt(mySession.getString("login_role", "").trim());
    if (role == 1 || role == 3 || role == 4 || role == 7) {
      menuItem_User.setVisible(false);
    } else {
      menuItem_User.setVisible(true);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //menu_icons
    if (id == R.id.action_logout) {
      // clear plus commit writes the emptied session at once, so the next launch finds neither
      // login flag and opens the login screen; the call still reaches super below.
      try {
        editor.clear();
        editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
      } catch (Exception e) {}
    }
    if (id == R.id.action_create_user) {
      // Counted like a drawer screen, so Back returns to MainFragment.
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new UserCreation(), "UserCreation");
    }

    return super.onOptionsItemSelected(item);
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    // Each item that swaps a fragment into content_frame adds one to countBackstack. The balance
    // and downline items add nothing, since they only start a task or open a dialog; the train
    // item adds one although it opens an external viewer.
    if (id == R.id.menu_prepaid_rech) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new PrepaidRechargeFragment(),
          "Prepaid");
    } else if (id == R.id.menu_postpaid_rec) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new PostpaidRecharge(), "Postpaid");
    } else if (id == R.id.menu_dth_rech) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new DTHRecharge(), "DTH");
    } else if (id == R.id.menu_landline_rech) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new LandlineRecharge(), "Landline");
    } else if (id == R.id.menu_electricity) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new ElectricityRecharge(), "Electricity");
    }
    else if (id == R.id.menu_fund_transfer_icon) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new FundTransfer(), "FundTransfer");
    }
    else if (id == R.id.menu_balance_check) {
      // Re-runs the balance and news task only when a network connection is reported; otherwise
      // the shown values stay and a toast explains why.
      if (ConnectionHelper.checkInternetConnection(
          (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
        startBalanceAsyncTask();
      } else {
        Toast.makeText(DashboardActivity.this, "Problem! Couldn't connect to Internet",
            Toast.LENGTH_SHORT).show();
      }
    }
    else if (id == R.id.menu_recharge_report) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new RechargeReport(), "RechReport");
    }
    else if (id == R.id.menu_specific_report) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new SpecificRechargeReport(),
          "Specific");
    } else if (id == R.id.menu_ledger_report) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new Ledger(), "Ledger");
    }
    else if (id == R.id.menu_dispute_report_icon) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new DisputeReport(), "DisputeReport");
    }
    else if (id == R.id.menu_fund_receive_icon) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new FundReceiveStatement(),
          "FundReceive");
    }
    else if (id == R.id.menu_payment_req_icon) {
      countBackstack++;
      fragmentManagerHelper.StartFragment(R.id.content_frame, new PaymentRequest(),
          "PaymentRequest");
    }
    else if (id == R.id.menu_bal_downline_icon) {
      if (ConnectionHelper.checkInternetConnection(
          (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
        balDownlineDialog();
      } else {
        Toast.makeText(DashboardActivity.this, "Problem! Couldn't connect to Internet",
            Toast.LENGTH_SHORT).show();
      }
    }
    //show Train ticket website
    else if (id == R.id.menu_train) {
      countBackstack++;
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(
          "http://www.birdres.com/Booking/SAUP_Registration.aspx?OfficeId" + "=OFFICE_ID_PLACEHOLDER&OFM=OFM_PLACEHOLDER"));
      startActivity(intent);
    }
    else {
      // Any unmatched item shows MainFragment without changing countBackstack.
      fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
    }

    // The drawer closes for every item, including those that only show a toast.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }


  //For Downline Dialog
  @SuppressLint("RestrictedApi")
  public void balDownlineDialog() {
    // The dialog is not cancelable, so only its two buttons close it.
    final Dialog dialog;
    LayoutInflater lf = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    final View dialogView = lf.inflate(R.layout.bal_downline, null);
    final TextInputLayout numberLayout = dialogView.findViewById(R.id.numberLayout);
    final EditText number = dialogView.findViewById(R.id.number);
    final AppCompatButton okButton = dialogView.findViewById(R.id.okButton);
    AppCompatButton cancelButton = dialogView.findViewById(R.id.cancelButton);
    dialog = new Dialog(this);
    dialog.setTitle("Check Balance Downline");
    dialog.setCancelable(false);
    dialog.setContentView(dialogView);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // A number passes when its trimmed text has at least 10 characters and starts with 7, 8 or
        // 9: 9876543210 passes, 6876543210 fails on its first character and 98765 fails on length.
        // The length test comes before charAt, so an empty entry never reaches charAt(0).
        boolean iError = false;
        //Checking number validation
        if (number.getText() == null || number.getText().toString().trim().length() <= 0 ||
            number.getText().toString().trim().length() < 10 ||
            (number.getText().toString().trim().charAt(0) != '7' &&
             number.getText().toString().trim().charAt(0) != '8' &&
             number.getText().toString().trim().charAt(0) != '9')) {
          iError = true;
          number.setError("Please enter a valid number");
          number.requestFocus();
        } else {
          // Kept in a field because the downline task reads it from there, not from a parameter.
          UDownlineBal = number.getText().toString().trim();
          numberLayout.setErrorEnabled(false);
        }

        //if no errors
        if (iError == false) {
          if (ConnectionHelper.checkInternetConnection((ConnectivityManager) DashboardActivity.this
              .getSystemService(CONNECTIVITY_SERVICE))) {
            // The dialog closes only when a connection exists; without one it stays open with the
            // typed number so the user can retry.
            dialog.dismiss();
            startDownlineMethod();
          } else {
            Toast.makeText(DashboardActivity.this, "Problem! Couldn't connect to Internet",
                Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    dialog.show();
  }


  //Start Downline method (getting current downline)
  public void startDownlineMethod() {
    // Thin public wrapper so the dialog's click handler can start the lookup.
    startDownlineBalanceAsyncTask();
  }


  //downline balance asyncTask
  private class DashboardDownlineAsyncTask extends AsyncTask<String, String, String> {

    private WeakReference<DashboardActivity> lActWeakRef;

    private DashboardDownlineAsyncTask(DashboardActivity lAct) {
      lActWeakRef = new WeakReference<>(lAct);
    }

    @Override
    protected void onCancelled(String result) {
      super.onCancelled(result);
    }

    @Override
    protected void onProgressUpdate(String... params) {
      super.onProgressUpdate(params);
    }

    @Override
    protected String doInBackground(String... arg0) {
      // Runs on a worker thread; the result is stored in BalanceDownline, which onPostExecute
      // reads directly instead of its result parameter.
      BalanceDownline = chbaldownline.CheckDownline(UMobile, Password,UDownlineBal);
      return BalanceDownline;
    }

    @Override
    protected void onPreExecute() {
      //getting session
      mySession = getSharedPreferences("login_session", MODE_PRIVATE);
      // Runs on the UI thread before doInBackground and reloads the credentials from preferences,
      // so a session changed since onCreate is used; if either value is empty, the login screen
      // opens and the activity finishes.
      UMobile = mySession.getString("login_name", "").trim();
      Password = mySession.getString("login_password", "").trim();


      //if session is break
      if (UMobile.equals("") || Password.equals("")) {
        startActivity(new Intent(getBaseContext(), LoginActivity.class));
        finish();
      }
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
      Log.e("here","coming");
      // The raw server balance is formatted with the currency string resource, and the toast below
      // shows only when that gives non-empty text.
      String BalanceOfDownline = FunctionHelper.BalanceInFormat(BalanceDownline,getResources().getString(R.string.rupiya));
      //show downline balance as a toast
      if (BalanceOfDownline != null && BalanceOfDownline.length()>0) {
        Toast.makeText(DashboardActivity.this, BalanceOfDownline, Toast.LENGTH_LONG).show();
      }
      try {
        DashboardActivity mActivity = lActWeakRef.get();
        if (mActivity != null && isPendingAsyncTask()) {
          Toast.makeText(DashboardActivity.this, BalanceOfDownline, Toast.LENGTH_LONG).show();
          super.onPostExecute(result);
        }
      } catch (Exception e) {
        Log.v("Error:", e.getMessage());
      }
      // Placed after the try, so the dialog is hidden even when the block above throws.
      progressDialog.hide();

    }
  }

  //balance and news asyncTask
  private class DashboardAsyncTask extends AsyncTask<String, String, String> {

    private WeakReference<DashboardActivity> lActWeakRef;

    private DashboardAsyncTask(DashboardActivity lAct) {
      lActWeakRef = new WeakReference<>(lAct);
    }

    @Override
    protected void onCancelled(String result) {
      super.onCancelled(result);
    }

    @Override
    protected void onProgressUpdate(String... params) {
      super.onProgressUpdate(params);
    }

    @Override
    protected String doInBackground(String... arg0) {
      // The two calls run one after the other on the same worker thread: news is fetched only
      // after the balance call returns, and both results go into fields that onPostExecute reads.
      Balance = chbal.CheckBal(UMobile, Password);
      news = getnews.GetNews(UMobile);
      return Balance;
    }

    @Override
    protected void onPreExecute() {
      //getting session
      mySession = getSharedPreferences("login_session", MODE_PRIVATE);
      UMobile = mySession.getString("login_name", "").trim();
      Password = mySession.getString("login_password", "").trim();


      //if session is break
      if (UMobile.equals("") || Password.equals("")) {
        startActivity(new Intent(getBaseContext(), LoginActivity.class));
        finish();
      }
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
      try {
        DashboardActivity mActivity = lActWeakRef.get();
        // Views change only while the activity is still reachable and the latest balance task is
        // unfinished; otherwise the results are dropped and only the dialog is hidden.
        if (mActivity != null && isPendingAsyncTask()) {

          // Newlines are removed so the news stays on one line while the scrolling animation runs.
          //news comes from server...
          news2.setText(news.replace("\n",""));
          // The marquee animation restarts on each completed balance task, after the news text is
          // replaced.
          Animation marquee = AnimationUtils.loadAnimation(DashboardActivity.this, R.anim.marquee);
          news2.startAnimation(marquee);
          news2.setSelected(true);
          //set balance into textview
          txtBalance.setText(
              FunctionHelper.BalanceInFormat(Balance,getResources().getString(R.string.rupiya)));
         // Repeats the formatted balance, just set in the view, as a long toast.
         Toast.makeText(getBaseContext(),txtBalance.getText(),Toast.LENGTH_LONG).show();

          super.onPostExecute(result);
        }
      } catch (Exception e) {
        // Any exception from the view updates is logged, and the dialog is still hidden below.
        Log.v("Error:", e.getMessage());
      }
      progressDialog.hide();

    }
  }
}
