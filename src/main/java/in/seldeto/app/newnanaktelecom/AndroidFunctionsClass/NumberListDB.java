/*
 * Keeps mobile number series and their operators in a local SQLite table, and converts between
 * that table and the JSON form {"numbers":[{"Number":..,"Operator":..}]}. insertNumberList parses
 * such JSON and appends one row per entry, clearing the table first when the static insertCheck is
 * 0. getAllNumberList builds the same JSON shape from the rows, ordered by rowid. Both use the
 * same key names, so the output of getAllNumberList can be fed back to insertNumberList.
 */
package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite table of mobile number series (first 4 digits) and their operator, used to pick the
 * operator from a number.
 */
public class NumberListDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "numberlist.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NUMBER = "NumberList";
    private static final String KEY_NUMBER = "Number";
    private static final String KEY_OPERATOR = "Operator";

    /**
     * Set to 0 before inserting a fresh list: the next insertNumberList then empties the table
     * first and sets it back to 1.
     */
    public static int insertCheck = 0;

    public NumberListDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NUMBER + " (" + KEY_NUMBER + " TEXT, " + KEY_OPERATOR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NUMBER);
        onCreate(db);
    }

    /**
     * Stores the "numbers" array of json, {"numbers":[{"Number":"9810","Operator":"Airtel"},...]}.
     */
    public void insertNumberList(String json) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (insertCheck == 0) {
            // The clear runs before the JSON is parsed, so a malformed string passed while
            // insertCheck is 0 still leaves the table empty.
            db.delete(TABLE_NUMBER, null, null);
            insertCheck = 1;
        }
        try {
            JSONArray numbers = new JSONObject(json).getJSONArray("numbers");
            // Entries are inserted one at a time. If entry 3 lacks "Operator", getString throws
            // there: entries 0 to 2 stay stored and the rest are skipped.
            for (int i = 0; i < numbers.length(); i++) {
                JSONObject unit = numbers.getJSONObject(i);
                ContentValues values = new ContentValues();
                // getString coerces non-string values to text, so a Number given as the JSON
                // number 9810 is stored as "9810".
                values.put(KEY_NUMBER, unit.getString("Number"));
                values.put(KEY_OPERATOR, unit.getString("Operator"));
                db.insert(TABLE_NUMBER, null, values);
            }
        } catch (JSONException e) {
            // Parse failures are only logged. The caller gets no signal, and insertCheck stays 1.
            Log.v("NumberListError", e.getMessage());
        }
    }

    /**
     * Returns the stored series as {"numbers":[{"Number":"9810","Operator":"Airtel"},...]}.
     */
    public String getAllNumberList() {
        JSONArray numbers = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NUMBER, new String[]{KEY_NUMBER, KEY_OPERATOR},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                JSONObject unit = new JSONObject();
                unit.put(KEY_NUMBER, cursor.getString(0));
                unit.put(KEY_OPERATOR, cursor.getString(1));
                numbers.put(unit);
            }
            // An empty table yields {"numbers":[]}.
            return new JSONObject().put("numbers", numbers).toString();
        } catch (JSONException e) {
            Log.v("NumberListError", e.getMessage());
            // On a JSON error the caller gets "" rather than an empty numbers object.
            return "";
        } finally {
            // This finally closes the cursor after the return value has been computed, on both the
            // normal and the error path.
            cursor.close();
        }
    }
}
