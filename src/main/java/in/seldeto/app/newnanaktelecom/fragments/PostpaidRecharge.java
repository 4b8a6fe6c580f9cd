package in.seldeto.app.newnanaktelecom.fragments;

/**
 * Postpaid recharge: PrepaidRechargeFragment's form
 * for the operators of Type 1 in JsonParseHelper's list.
 */
public class PostpaidRecharge extends PrepaidRechargeFragment {

    public PostpaidRecharge() {
        opType = "1";
        title = "Postpaid Recharge";
        numberHint = "POSTPAID NUMBER";
        numberLength = 10;
    }
}
