/*
 * Talks to the recharge service over HTTP POST. call form-encodes name/value pairs, sends them to
 * BASE_URL plus a call name, and returns the whole reply body as text. Each inner class wraps one
 * call with fixed field names and passes its reply back unparsed, except the login wrapper, which
 * splits it on "|". The inner classes are not static, so they are created through an instance of
 * the outer class, e.g. services.new BalanceCheck(). call blocks on the network, so it has to run
 * off the UI thread, as GetROffer does with its own thread.
 */
package in.seldeto.app.newnanaktelecom.Services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

import in.seldeto.app.newnanaktelecom.Roffer.FragmentActivityMessage;
import in.seldeto.app.newnanaktelecom.Roffer.GlobalBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the recharge service. Every call posts its form fields to BASE_URL followed by the
 * call's name and returns the reply text, or "" when the service cannot be reached.
 */
public class SeldetoServices {

    /** The service's base address: this machine, where the stand-in from stubs/ listens. */
    public static String BASE_URL = "http://127.0.0.1:8085/";

    /**
     * fields alternate name and value. The name is sent as is and only the value is URL-encoded.
     * For ("user", "a b", "password", null) the body is user=a+b&password=, with the null value
     * sent as empty.
     */
    static String call(String method, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Stepping by two while i + 1 is in range means an odd trailing name with no value is
            // left out of the body.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + method).openConnection();
            // Waits up to 15 s to connect and up to 30 s for each read. A timeout ends in the
            // catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Enabling output turns the request into a POST with the encoded form as its body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getInputStream throws for error statuses such as 404 or 500, so those replies are
            // also reported as "".
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which stops the loop. The reply is collected
                // whole before decoding, so a multi-byte UTF-8 character split across two buffers
                // still decodes correctly.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every failure, from encoding through connecting to reading, collapses to "". Callers
            // cannot tell an unreachable service from an empty reply.
            return "";
        }
    }

    public class HelloWorld {
        public String HelloWorld() {
            return call("HelloWorld");
        }
    }

    /** Reply fields: status ("1" = logged in), role, OTP, session token, OTP required ("True"). */
    public class SeldetoLoginService {
        public String[] doLogin(String user, String password) {
            // The -1 limit keeps trailing empty fields, so the reply "1|R||tok|" yields five
            // fields, with the OTP and the last field empty. An unreachable service gives a single
            // empty field.
            return call("Login", "user", user, "password", password).split("\\|", -1);
        }
    }

    public class BankDetailService {
        public String getBankDetail(String user, String password) {
            return call("BankDetail", "user", user, "password", password);
        }
    }

    public class BalanceCheck {
        public String CheckBal(String user, String password) {
            return call("CheckBalance", "user", user, "password", password);
        }
    }

    public class GetNews {
        public String GetNews(String user) {
            return call("GetNews", "user", user);
        }
    }

    public class CheckBalDownline {
        public String CheckDownline(String user, String password, String downline) {
            return call("CheckDownline", "user", user, "password", password, "downline", downline);
        }
    }

    public class RechargeServices {
        public String doRecharge(String user, String password, String number, String amount, String operatorId, String extra) {
            return call("Recharge", "user", user, "password", password, "number", number,
                    "amount", amount, "operator", operatorId, "extra", extra);
        }
    }

    public class UserCreationService {
        public String createUser(String user, String password, String name, String mobile, String newPassword) {
            return call("CreateUser", "user", user, "password", password, "name", name,
                    "mobile", mobile, "newpassword", newPassword);
        }
    }

    public class FundTransferService {
        public String doTransfer(String user, String password, String downline, String amount) {
            return call("FundTransfer", "user", user, "password", password, "downline", downline, "amount", amount);
        }
    }

    public class PaymentRequestService {
        public String doPaymentRequest(String user, String password, String bankId, String amount, String reference) {
            return call("PaymentRequest", "user", user, "password", password, "bank", bankId,
                    "amount", amount, "reference", reference);
        }
    }

    public class RechargeReportService {
        public String getRechargeReport(String user, String password) {
            return call("RechargeReport", "user", user, "password", password);
        }
    }

    public class SpecificRechargeReportService {
        public String getSpecificRechargeReport(String user, String password, String numberOrTid) {
            return call("SpecificRechargeReport", "user", user, "password", password, "search", numberOrTid);
        }
    }

    public class LedgerService {
        public String getLedger(String user, String password) {
            return call("Ledger", "user", user, "password", password);
        }
    }

    public class DisputeReportService {
        public String getDisputeReport(String user, String password) {
            return call("DisputeReport", "user", user, "password", password);
        }
    }

    public class FundReceiveService {
        public String getFundReceiveStatement(String user, String password) {
            return call("FundReceiveStatement", "user", user, "password", password);
        }
    }

    /**
     * Fetches the plans of an operator for a number off the UI thread, then on the UI thread hides
     * the progress dialog, shows the plans panel and posts ("offer", reply) on the bus.
     */
    public static void GetROffer(final Activity activity, final String number, final String operatorCode,
                                 final ProgressDialog progressDialog, final LinearLayout llOffer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread because call blocks until the reply arrives or a timeout
                // ends it.
                final String reply = call("ROffer", "number", number, "operator", operatorCode);
                // The dialog, the panel and the bus post are handled on the UI thread, hence the
                // hop back through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.hide();
                        llOffer.setVisibility(View.VISIBLE);
                        // Subscribers get "offer" as the message and the raw reply, or "" on
                        // failure, in the from field.
                        GlobalBus.getBus().post(new FragmentActivityMessage("offer", reply));
                    }
                });
            }
        }).start();
    }
}
