package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

/**
 * One remembered login (login id and password) read from LoginDBHelper.
 */
public class LoginDetail {
    private String mobile;
    private String passwd;

    public LoginDetail(String mobile, String passwd) {
        this.mobile = mobile;
        this.passwd = passwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPasswd() {
        return passwd;
    }
}
