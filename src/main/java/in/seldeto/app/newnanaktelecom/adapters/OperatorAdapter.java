/*
 * Lists operator names as rows, each with a circular icon found by turning the name into a
 * drawable resource name. getView reuses row views through a ViewHolder stored in the view tag. It
 * looks the derived name up among the app's drawables and lets Glide load that resource. The
 * bitmap is then cropped to a circle in the target's setResource callback.
 */
package in.seldeto.app.newnanaktelecom.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import in.seldeto.app.newnanaktelecom.R;

public class OperatorAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Overwritten on every getView call with the id for the current row. getIdentifier returns 0
     * when no drawable has that name.
     */
    int resourceId = 0;

    public OperatorAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The child views are looked up only when a row is first inflated. Recycled rows get them
        // back from the tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.operator_adapter, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String operatorName = getItem(position);
        holder.name.setText(operatorName);
        if (operatorName != null && operatorName.length() > 0) {
            // drawable name is the operator name lower-cased without spaces, dashes, ampersands and underscores
            String fname = operatorName.toLowerCase().replace(" ", "").replace("-", "").replace("&", "").replace("_", "");
            // "Abc-Def & G_h" becomes "abcdefgh".
            Log.e("here", "name : " + fname + " , and : " + operatorName);
            resourceId = context.getResources().getIdentifier(fname, "drawable", context.getPackageName());

            Glide.with(context)
                    .asBitmap()
                    .load(resourceId)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_operator_default_icon))
                    .into(new BitmapImageViewTarget(holder.image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // Setting the default icon explicitly also replaces any icon a recycled row still
            // shows from a previous operator.
            holder.image.setImageResource(R.drawable.ic_operator_default_icon);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView name;
        AppCompatImageView image;
    }
}
