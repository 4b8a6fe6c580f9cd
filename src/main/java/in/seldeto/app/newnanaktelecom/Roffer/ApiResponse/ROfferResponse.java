package in.seldeto.app.newnanaktelecom.Roffer.ApiResponse;

import java.util.ArrayList;

/**
 * The plans (R-offer) reply, {"records":[{"amount":..,"description":..}]}, as Gson maps it.
 */
public class ROfferResponse {
    private ArrayList<ROfferObject> records;

    public ArrayList<ROfferObject> getRecords() {
        return records;
    }
}
