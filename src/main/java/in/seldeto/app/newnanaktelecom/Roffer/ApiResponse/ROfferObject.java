package in.seldeto.app.newnanaktelecom.Roffer.ApiResponse;

/**
 * One plan of the plans (R-offer) reply; Gson fills it from the keys "amount" and "description".
 */
public class ROfferObject {
    private String amount;
    private String description;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
