/*
 * Keeps a local SQLite copy of bank accounts as rows of three text columns, ID, BankName and
 * AccountNo, with no key or uniqueness rule, so duplicate accounts are stored as given. A caller
 * sets the static insertCheck to 0 and then calls insertBank once per account. The first of those
 * calls clears the old rows, so the table holds just the latest list. getBanks reads the rows back
 * as string triples.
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
 * SQLite table of the upline's bank accounts, fetched at login and offered by the payment
 * request screen.
 */
public class BankDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bank.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_BANK = "Bank";
    private static final String KEY_ID = "ID";
    private static final String KEY_BANK_NAME = "BankName";
    private static final String KEY_ACCOUNT_NO = "AccountNo";

    /**
     * Set to 0 before inserting a fresh list: the next insertBank then empties the table first
     * and sets it back to 1.
     */
    public static int insertCheck = 0;

    public BankDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key, so SQLite's implicit rowid is the column getBanks orders by.
        db.execSQL("CREATE TABLE " + TABLE_BANK + " (" + KEY_ID + " TEXT, "
                + KEY_BANK_NAME + " TEXT, " + KEY_ACCOUNT_NO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every stored account and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK);
        onCreate(db);
    }

    public void insertBank(String id, String bankName, String accountNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: with insertCheck at 0, inserting accounts A then B deletes all rows before A
        // and flips the flag, and B is then appended. A later list inserted without first
        // resetting the flag to 0 is appended after A and B.
        if (insertCheck == 0) {
            db.delete(TABLE_BANK, null, null);
            insertCheck = 1;
        }
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_BANK_NAME, bankName);
        values.put(KEY_ACCOUNT_NO, accountNo);
        db.insert(TABLE_BANK, null, values);
    }

    /**
     * Returns {ID, BankName, AccountNo} per bank, in insert order.
     */
    public List<String[]> getBanks() {
        List<String[]> banks = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_BANK, new String[]{KEY_ID, KEY_BANK_NAME, KEY_ACCOUNT_NO},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 to 2 follow the projection order given to query, not the table's
                // column order.
                banks.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return banks;
    }
}
