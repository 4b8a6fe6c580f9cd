package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

/**
 * One operator of JsonParseHelper's list (id, name, icon), and the built-in list of mobile number
 * series that NumberListDB stores.
 */
public class OperatorHelper {
    String id, name, img;

    /**
     * The first 4 digits of prepaid mobile series and their operator, named as in JsonParseHelper's
     * list once spaces and hyphens are stripped.
     */
    public static String Number_List = "{\"numbers\":["
            + "{\"Number\":\"9810\",\"Operator\":\"Airtel\"},"
            + "{\"Number\":\"9811\",\"Operator\":\"Vodafone\"},"
            + "{\"Number\":\"9818\",\"Operator\":\"Airtel\"},"
            + "{\"Number\":\"9871\",\"Operator\":\"Airtel\"},"
            + "{\"Number\":\"9891\",\"Operator\":\"Idea\"},"
            + "{\"Number\":\"9999\",\"Operator\":\"Vodafone\"},"
            + "{\"Number\":\"9820\",\"Operator\":\"Vodafone\"},"
            + "{\"Number\":\"9822\",\"Operator\":\"Idea\"},"
            + "{\"Number\":\"9840\",\"Operator\":\"Airtel\"},"
            + "{\"Number\":\"9845\",\"Operator\":\"Airtel\"},"
            + "{\"Number\":\"9412\",\"Operator\":\"Bsnl\"},"
            + "{\"Number\":\"9415\",\"Operator\":\"Bsnl\"},"
            + "{\"Number\":\"9447\",\"Operator\":\"Bsnl\"},"
            + "{\"Number\":\"7000\",\"Operator\":\"RelianceJio\"}"
            + "]}";

    public OperatorHelper(String id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public OperatorHelper(String img) {
        this.img = img;
    }
}
