/*
 * Stores remembered logins in a local SQLite table keyed by the mobile (login id), each row
 * holding a password and an extra text. insertLogin writes or overwrites the row for a mobile,
 * getLogins reads it back as LoginDetail objects, and deleteLogin removes it. All three select by
 * the same Mobile key.
 */
package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite table of the logins kept by "Remember me": one row per login id.
 */
public class LoginDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "login.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGIN = "Login";
    private static final String KEY_MOBILE = "Mobile";
    private static final String KEY_PASSWD = "Passwd";
    private static final String KEY_EXTRA = "Extra";

    public LoginDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Mobile is the primary key, which is what makes the replace in insertLogin overwrite the
        // row instead of adding a second one for the same login id.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (" + KEY_MOBILE + " TEXT PRIMARY KEY, "
                + KEY_PASSWD + " TEXT, " + KEY_EXTRA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every saved login before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    /**
     * Saves a login; a login already saved for the same mobile is replaced.
     */
    public void insertLogin(String mobile, String passwd, String extra) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MOBILE, mobile);
        values.put(KEY_PASSWD, passwd);
        values.put(KEY_EXTRA, extra);
        // CONFLICT_REPLACE deletes the clashing row and inserts the new one. Saving 9876543210
        // twice, with passwords a then b, leaves one row holding b and the second extra value.
        db.insertWithOnConflict(TABLE_LOGIN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the saved logins of the mobile (none or one).
     */
    public List<LoginDetail> getLogins(String mobile) {
        List<LoginDetail> loginDetails = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Extra is not in the projection, so LoginDetail gets only mobile and password. The ?
        // placeholder binds the mobile as a parameter instead of splicing it into the SQL text.
        Cursor cursor = db.query(TABLE_LOGIN, new String[]{KEY_MOBILE, KEY_PASSWD},
                KEY_MOBILE + " = ?", new String[]{mobile}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                loginDetails.add(new LoginDetail(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally frees the cursor even if building a LoginDetail throws.
            cursor.close();
        }
        return loginDetails;
    }

    public void deleteLogin(String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting a mobile that has no row matches nothing and leaves the table unchanged.
        db.delete(TABLE_LOGIN, KEY_MOBILE + " = ?", new String[]{mobile});
    }
}
