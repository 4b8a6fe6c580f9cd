package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

/**
 * Splits a balance reply of the service, "message|balance", into its message and its balance.
 * The balance part comes after the last "|" and is absent when the service could not tell one.
 */
public class FunctionHelper {

    /** The balance of the reply as currencySymbol + " " + balance, or "" when the reply holds none. */
    public static String BalanceInFormat(String reply, String currencySymbol) {
        if (reply == null || reply.lastIndexOf('|') < 0) {
            return "";
        }
        String balance = reply.substring(reply.lastIndexOf('|') + 1).trim();
        if (balance.equals("")) {
            return "";
        }
        return currencySymbol + " " + balance;
    }

    /** The message part of the reply: the text before the last "|", or the whole reply without one. */
    public static String RechargeMsg(String reply) {
        if (reply == null) {
            return "";
        }
        if (reply.lastIndexOf('|') < 0) {
            return reply;
        }
        return reply.substring(0, reply.lastIndexOf('|'));
    }
}
