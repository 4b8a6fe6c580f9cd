package in.seldeto.app.newnanaktelecom.fragments;

/**
 * Electricity bill payment: PrepaidRechargeFragment's form
 * for the operators of Type 5 in JsonParseHelper's list.
 */
public class ElectricityRecharge extends PrepaidRechargeFragment {

    public ElectricityRecharge() {
        opType = "5";
        title = "Electricity Bill";
        numberHint = "CONSUMER NUMBER";
        numberLength = 12;
    }
}
