package in.seldeto.app.newnanaktelecom;

/**
 * App-wide constants: the name of the prefs file and the key under which the login screen keeps
 * its recent logins (a JSON map of login id to password).
 */
public enum ApplicationConstant {
    INSTANCE;

    public String prefNamePref = "recent_login_pref";
    public String regRecentLoginPref = "recent_login";
}
