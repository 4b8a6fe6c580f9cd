package in.seldeto.app.newnanaktelecom.Roffer;

/**
 * A message on the event bus: what happened (e.g. "offer", "offer_amount") and its data.
 */
public class FragmentActivityMessage {
    private String message;
    private String from;

    public FragmentActivityMessage(String message, String from) {
        this.message = message;
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }
}
