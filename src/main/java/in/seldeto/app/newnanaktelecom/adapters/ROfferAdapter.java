/*
 * Shows a list of ROfferObject plans in a RecyclerView, one roffer_row per plan with the rupee
 * sign, the amount and the description. Tapping a row posts a FragmentActivityMessage tagged
 * "offer_amount" with that plan's amount on GlobalBus's bus. The adapter keeps the list it was
 * given and reads it on every call, so getItemCount and onBindViewHolder always see its current
 * contents.
 */
package in.seldeto.app.newnanaktelecom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.seldeto.app.newnanaktelecom.R;
import in.seldeto.app.newnanaktelecom.Roffer.ApiResponse.ROfferObject;
import in.seldeto.app.newnanaktelecom.Roffer.FragmentActivityMessage;
import in.seldeto.app.newnanaktelecom.Roffer.GlobalBus;

import java.util.ArrayList;

/**
 * Lists the plans (amount and description); a tap on a plan posts ("offer_amount", amount) on the
 * bus so the recharge screen fills in the amount.
 */
public class ROfferAdapter extends RecyclerView.Adapter<ROfferAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so its size must match what the RecyclerView was last told
     * about it.
     */
    private ArrayList<ROfferObject> list;
    private Context context;

    public ROfferAdapter(ArrayList<ROfferObject> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while the RecyclerView
        // does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.roffer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below can capture this row's offer; each bind sets a new
        // listener, replacing the one left from the item the holder showed before.
        final ROfferObject offer = list.get(position);
        // For an amount of "199" the row reads the rupiya string, a space, then "199".
        holder.amount.setText(context.getString(R.string.rupiya) + " " + offer.getAmount());
        holder.description.setText(offer.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the message; whoever is registered on the bus for
                // FragmentActivityMessage decides what the amount is used for.
                GlobalBus.getBus().post(new FragmentActivityMessage("offer_amount", offer.getAmount()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, description;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding never searches the row's view tree again.
            amount = view.findViewById(R.id.txt_offer_amount);
            description = view.findViewById(R.id.txt_offer_description);
        }
    }
}
