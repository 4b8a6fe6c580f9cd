package in.seldeto.app.newnanaktelecom.fragments;

/**
 * Landline bill payment: PrepaidRechargeFragment's form
 * for the operators of Type 4 in JsonParseHelper's list.
 */
public class LandlineRecharge extends PrepaidRechargeFragment {

    public LandlineRecharge() {
        opType = "4";
        title = "Landline Recharge";
        numberHint = "LANDLINE NUMBER";
        numberLength = 11;
    }
}
