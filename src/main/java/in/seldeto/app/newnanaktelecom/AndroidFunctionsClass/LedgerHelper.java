/*
 * Holds one ledger line as five strings (description, status, amount, balance amount and date),
 * each with a getter and setter.
 */
package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

public class LedgerHelper {
    String AMOUNT,BALANCEAMOUNT,STATUS,DESCRIPTION,TDATE;

    /**
     * Arguments come in description, status, amount, balance, date order, which differs from the
     * field order. Because all are strings, swapped arguments compile and silently mix values.
     */
    public LedgerHelper (String description, String status, String amount, String bamount, String tdate)
    {
        setDESCRIPTION(description);setSTATUS(status);setAMOUNT(amount);setBALANCEAMOUNT(bamount);setTDATE(tdate);
    }

    public String getTDATE() {
        return TDATE;
    }

    public void setTDATE(String tDATE) {
        TDATE = tDATE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        DESCRIPTION = dESCRIPTION;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String aMOUNT) {
        AMOUNT = aMOUNT;
    }

    public String getBALANCEAMOUNT() {
        return BALANCEAMOUNT;
    }

    public void setBALANCEAMOUNT(String bALANCEAMOUNT) {
        BALANCEAMOUNT = bALANCEAMOUNT;
    }
}
