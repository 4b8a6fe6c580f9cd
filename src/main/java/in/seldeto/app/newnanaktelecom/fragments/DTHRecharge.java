package in.seldeto.app.newnanaktelecom.fragments;

/**
 * DTH recharge: PrepaidRechargeFragment's form
 * for the operators of Type 3 in JsonParseHelper's list.
 */
public class DTHRecharge extends PrepaidRechargeFragment {

    public DTHRecharge() {
        opType = "3";
        title = "DTH Recharge";
        numberHint = "SUBSCRIBER ID";
        numberLength = 12;
    }
}
