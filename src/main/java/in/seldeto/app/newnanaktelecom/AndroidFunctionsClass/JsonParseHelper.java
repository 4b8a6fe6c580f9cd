/*
 * Supplies telecom operator data and a number-to-operator lookup as parsed org.json values.
 * getParseJsonArray loads JSON text into jsonString, strips spaces and hyphens, and returns the
 * "results" array. The text is either one line read from the URL or a built-in operator list when
 * no URL is set. The list methods each build a fresh URL-less instance, so they always read the
 * built-in list and filter it by its Type field. A second path parses the static NumberList text,
 * which callers must fill first, into a "numbers" array that getOperatorByNumber searches;
 * failures are swallowed and show up as a null array, a short list or an empty string.
 */
package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseHelper {
    /**
     * Raw JSON text kept between calls; once it is non-empty, neither getParseJsonArray overload
     * reads the URL again.
     */
    String jsonString;
    /**
     * Source for the first load; while it is null, the no-argument parse uses the built-in
     * operator list.
     */
    URL url = null;

    /**
     * Shared by every instance because it is static. It must hold a JSON object with a "numbers"
     * array before getOperatorByNumber can find anything; while it is empty, parsing fails and the
     * lookup returns an empty string.
     */
    public static String NumberList="";

    /**
     * Creates a helper with no URL; the list methods use such helpers to reach the built-in
     * operator list.
     */
    public JsonParseHelper() {

    }

    /**
     * The URL is read at most once per instance; once jsonString is filled, later calls parse it
     * again.
     */
    public JsonParseHelper(URL url) {
        this.url = url;
    }

    /**
     * Returns the "results" array of the loaded text, or null on any failure, because every
     * exception is caught and ignored.
     */
    public JSONArray getParseJsonArray() {
        JSONArray jsonArray = null;
        try {
            // The network is read only when a URL was given and nothing has been loaded yet;
            // without a URL, jsonString is set to the built-in operator list below.
            if (url != null && (jsonString == null || jsonString.trim().equals(""))) {
                // Only the first line of the response is kept, so the JSON must arrive on a single
                // line; anything after the first line break is dropped.
                URLConnection connection = url.openConnection();
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()))) {
                    jsonString = in.readLine();
                }
            } else if (url == null) {
                jsonString="{\"results\":[{\"ID\":3,\"OperatorName\":\"AircelPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":null},{\"ID\":14,\"OperatorName\":\"Airtel\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"AT\"},{\"ID\":27,\"OperatorName\":\"Airtel DTH\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":8,\"OperatorName\":\"AirtelLandline\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":4,\"Roffercode\":null},{\"ID\":1,\"OperatorName\":\"AirtelPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"},{\"ID\":42,\"OperatorName\":\"APCPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":43,\"OperatorName\":\"APDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":44,\"OperatorName\":\"APNPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":83,\"OperatorName\":\"APPCPL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":45,\"OperatorName\":\"APSPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":77,\"OperatorName\":\"AVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":46,\"OperatorName\":\"BESCOM\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":47,\"OperatorName\":\"BEST UNDERTAKING\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":54,\"OperatorName\":\"BHBVN\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":48,\"OperatorName\":\"BSES RAJDHANI POWER LTD\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":49,\"OperatorName\":\"BSES YAMUNA POWER LIMITED\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":15,\"OperatorName\":\"Bsnl\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"BS\"},{\"ID\":16,\"OperatorName\":\"Bsnl Special\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"\"},{\"ID\":9,\"OperatorName\":\"BsnlLandline\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":4,\"Roffercode\":\"\"},{\"ID\":4,\"OperatorName\":\"BsnlPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"},{\"ID\":50,\"OperatorName\":\"CESC\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":51,\"OperatorName\":\"CESU\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":52,\"OperatorName\":\"CSBE\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":53,\"OperatorName\":\"DGVCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":28,\"OperatorName\":\"Dish Tv\",\"Img\":\"\",\"Length\":\"11\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":55,\"OperatorName\":\"DVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":17,\"OperatorName\":\"Idea\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"ID\"},{\"ID\":2,\"OperatorName\":\"IdeaPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"},{\"ID\":57,\"OperatorName\":\"Jaipur Vidyut Vitran Nigam Limited\",\"Img\":\"\",\"Length\":\"\",\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":56,\"OperatorName\":\"Jodhpur Vidhyut Vitran Nigam Limited\",\"Img\":\"\",\"Length\":\"\",\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":82,\"OperatorName\":\"JUVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":33,\"OperatorName\":\"Loop\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":60,\"OperatorName\":\"MESB\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":58,\"OperatorName\":\"MGVCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":59,\"OperatorName\":\"MPEB\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":84,\"OperatorName\":\"MSPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":37,\"OperatorName\":\"MTNL Special\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":36,\"OperatorName\":\"MTNL TalkTime\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":10,\"OperatorName\":\"MTNLDelhiLandline\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":4,\"Roffercode\":null},{\"ID\":18,\"OperatorName\":\"MTS\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":61,\"OperatorName\":\"MVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":62,\"OperatorName\":\"NBPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":63,\"OperatorName\":\"NCPL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":64,\"OperatorName\":\"PGVCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":65,\"OperatorName\":\"PSPCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":67,\"OperatorName\":\"PVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":66,\"OperatorName\":\"PVVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":32,\"OperatorName\":\"Reliance Big Tv\",\"Img\":\"\",\"Length\":\"12\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":68,\"OperatorName\":\"RELIANCE ENERGY LIMITED\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":85,\"OperatorName\":\"RelianceJio\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"\"},{\"ID\":86,\"OperatorName\":\"RelianceJioPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"},{\"ID\":91,\"OperatorName\":\"RelianceJioSpecial\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"\"},{\"ID\":11,\"OperatorName\":\"RelianceLandline\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":4,\"Roffercode\":null},{\"ID\":38,\"OperatorName\":\"ReliancePostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":null},{\"ID\":80,\"OperatorName\":\"RRVPNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":79,\"OperatorName\":\"RVVNL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":78,\"OperatorName\":\"RVVUN\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":90,\"OperatorName\":\"safdf\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":69,\"OperatorName\":\"SBPDCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":70,\"OperatorName\":\"SIKKIM ENERGY AND POWER\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":76,\"OperatorName\":\"SNDL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":29,\"OperatorName\":\"Sun Direct\",\"Img\":\"\",\"Length\":\"11\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":19,\"OperatorName\":\"Tata Docomo CDMA\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"TD\"},{\"ID\":20,\"OperatorName\":\"Tata Docomo GSM\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"RD\"},{\"ID\":21,\"OperatorName\":\"Tata Docomo Special\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"RD\"},{\"ID\":71,\"OperatorName\":\"TATA POWER\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":72,\"OperatorName\":\"TATA POWER DELHI DISTRIBUTION LIMITED\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":30,\"OperatorName\":\"Tata Sky\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":12,\"OperatorName\":\"TataDocomoLandline\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":4,\"Roffercode\":null},{\"ID\":5,\"OperatorName\":\"TataDocomoPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"},{\"ID\":7,\"OperatorName\":\"TikonaPostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":null},{\"ID\":73,\"OperatorName\":\"TORRENT POWER\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":81,\"OperatorName\":\"TSECL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":74,\"OperatorName\":\"UGVCL\",\"Img\":\"\",\"Length\":null,\"ind\":\"\",\"Type\":5,\"Roffercode\":null},{\"ID\":22,\"OperatorName\":\"Uninor\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"TN\"},{\"ID\":23,\"OperatorName\":\"Uninor Special\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"\"},{\"ID\":75,\"OperatorName\":\"Uttarakhand Power Corporation Limited\",\"Img\":\"\",\"Length\":\"\",\"ind\":\"\",\"Type\":5,\"Roffercode\":\"\"},{\"ID\":24,\"OperatorName\":\"Videocon\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":31,\"OperatorName\":\"Videocon D2H\",\"Img\":\"\",\"Length\":\"0\",\"ind\":\"\",\"Type\":3,\"Roffercode\":\"\"},{\"ID\":25,\"OperatorName\":\"Videocon Special\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":26,\"OperatorName\":\"Vodafone\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":\"VF\"},{\"ID\":92,\"OperatorName\":\"Vodafone Roaming\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":2,\"Roffercode\":null},{\"ID\":6,\"OperatorName\":\"VodafonePostpaid\",\"Img\":\"\",\"Length\":\"10\",\"ind\":\"\",\"Type\":1,\"Roffercode\":\"\"}]}";
            }

            // Every space and hyphen in the whole text is removed, values included, so "Airtel
            // DTH" comes back as "AirtelDTH" and callers matching names must use the stripped
            // form. If the read gave no text or the text is not valid JSON, the exception is
            // swallowed and null is returned.
            JSONObject Jobject = new JSONObject(jsonString.replace(" ", "").replace("-", ""));
            jsonArray = Jobject.getJSONArray("results");

        } catch (Exception e) {

        }
        return jsonArray;
    }


    /**
     * Loads and strips text the same way as the no-argument version, but takes the array from the
     * key named by type. The text comes from json whenever no URL read happens.
     */
    public JSONArray getParseJsonArray(String json, String type) {
        JSONArray jsonArray = null;
        try {
            if (url != null && (jsonString == null || jsonString.trim().equals(""))) {
                URLConnection connection = url.openConnection();
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()))) {
                    jsonString = in.readLine();
                }
            } else {
                // This branch also runs when a URL is set and text was already loaded, so the
                // cached text is replaced by json. A null json makes the replace below throw, and
                // the method then returns null.
                jsonString = json;
            }

            JSONObject Jobject = new JSONObject(jsonString.replace(" ", "").replace("-", ""));
            jsonArray = Jobject.getJSONArray(type);
        } catch (Exception e) {

        }
        return jsonArray;
    }

    /**
     * Builds one OperatorHelper per entry of the built-in list, in array order, from its ID,
     * OperatorName and Img.
     */
    public List<OperatorHelper> getOperatorList() {
        // A new URL-less helper is used, so this instance's url and jsonString have no effect on
        // the result; the other list methods below follow the same pattern.
        JsonParseHelper jsonHelper = new JsonParseHelper();
        List<OperatorHelper> operatorsList = new ArrayList<>();
        JSONArray jsonArray = jsonHelper.getParseJsonArray();
        try {
            // A JSONException ends the loop, and the entries collected so far are returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                // ID is a number in the built-in list, and Android's getString returns it as text,
                // so 3 becomes "3".
                operatorsList.add(new OperatorHelper(unit.getString("ID"), unit.getString("OperatorName"), unit.getString("Img")));
            }
        } catch (JSONException e) {

        }
        return operatorsList;
    }

    /**
     * Returns the stripped OperatorName of every entry whose Type text equals type, in array
     * order. For example, type "3" gives AirtelDTH, DishTv, RelianceBigTv, SunDirect, TataSky and
     * VideoconD2H.
     */
    public List<String> getOperatorNameList(String type) {
        JsonParseHelper jsonHelper = new JsonParseHelper();
        List<String> OperatorArray = new ArrayList<>();
        JSONArray jsonArray = jsonHelper.getParseJsonArray();
        try {
            // j counts the matches so far and always equals the list size, so add(j, ...) appends.
            // This keeps the result index-aligned with getROfferCodeList and getOperatorIdList for
            // the same type.
            for (int i = 0, j = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                if (unit.getString("Type").equals(type)) {
                    OperatorArray.add(j, unit.getString("OperatorName"));
                    j++;
                }
            }
        } catch (JSONException e) {

        }
        return OperatorArray;
    }

    /**
     * Returns the Roffercode of each entry of the given type, in the same order as
     * getOperatorNameList; for type "2", index 0 is "AT", which pairs with Airtel.
     */
    public List<String> getROfferCodeList(String type) {
        JsonParseHelper jsonHelper = new JsonParseHelper();
        List<String> ROfferArray = new ArrayList<>();
        JSONArray jsonArray = jsonHelper.getParseJsonArray();
        try {
            for (int i = 0, j = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                if (unit.getString("Type").equals(type)) {
                    ROfferArray.add(j, unit.getString("Roffercode"));
                    j++;
                }
            }
        } catch (JSONException e) {

        }
        return ROfferArray;
    }

    /**
     * Returns the IDs as text for the given type. For type "3" the list starts "27", "28", "32",
     * which match AirtelDTH, DishTv and RelianceBigTv at the same positions.
     */
    public List<String> getOperatorIdList(String type) {
        JsonParseHelper jsonHelper = new JsonParseHelper();
        List<String> OperatorArray = new ArrayList<>();
        JSONArray jsonArray = jsonHelper.getParseJsonArray();
        try {
            for (int i = 0, j = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                if (unit.getString("Type").equals(type)) {
                    OperatorArray.add(j, unit.getString("ID"));
                    j++;
                }
            }
        } catch (JSONException e) {

        }
        return OperatorArray;
    }

    /**
     * Builds one OperatorHelper per entry of the given type from its Img value alone, in array
     * order.
     */
    public List<OperatorHelper> getOperatorIconList(String type) {
        JsonParseHelper jsonHelper = new JsonParseHelper();
        List<OperatorHelper> operatorsList = new ArrayList<>();

        JSONArray jsonArray = jsonHelper.getParseJsonArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                if (unit.getString("Type").equals(type)) {
                    operatorsList.add(new OperatorHelper(unit.getString("Img")));
                }
            }
        } catch (JSONException e) {

        }
        return operatorsList;
    }


    /**
     * Parses the shared NumberList rather than any URL or cached text and returns its "numbers"
     * array. It returns null if the text is empty or not valid JSON.
     */
    public JSONArray getParseNumbersJsonArray() {
        JSONArray jsonArray = null;
        try {
            // Spaces are removed before parsing, inside values as well as between them, and null
            // values become empty strings.
            JSONObject Jobject = new JSONObject(NumberList.replace(" ", "").replace(":null", ":\"\""));
            jsonArray = Jobject.getJSONArray("numbers");
        } catch (Exception e) {

        }
        return jsonArray;
    }

    /**
     * Scans every entry with no early exit, so when several entries share the same Number, the
     * last one's Operator is returned. With no match or no parsed list, it returns an empty
     * string.
     */
    public String getOperatorByNumber(String number){
        JsonParseHelper _jsonParseHelper = new JsonParseHelper();
        JSONArray jsonArray = _jsonParseHelper.getParseNumbersJsonArray();
        String Operator = "";
        try {
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                // Stored numbers have had their spaces removed, so the argument must be given
                // without spaces: a stored "98 76" only matches "9876".
                if(unit.getString("Number").equals(number)){
                    Operator=unit.getString("Operator");
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as an entry without Number or Operator, stops the scan and
            // keeps any match found before it.
            Log.v("NumberListError",e.getMessage());
        }
        return Operator;
    }
}
