/*
 * Backs a contact list with an in-place search filter and a row tap that copies the contact's
 * number into a field. The constructor keeps the caller's list as the displayed data and a private
 * copy as the full set. filter empties the displayed list and refills it from that copy, so the
 * caller's list object changes too. getView binds name, phone and thumbnail. A row click hides a
 * panel and writes the number, cut to its last ten characters, into the row's recharge number
 * field.
 */
package in.seldeto.app.newnanaktelecom.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.seldeto.app.newnanaktelecom.AndroidFunctionsClass.SelectUser;
import in.seldeto.app.newnanaktelecom.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends BaseAdapter {
    public List<SelectUser> _data;
    Context _c;
    /**
     * A snapshot of the full list taken at construction. Later changes to the caller's list do not
     * reach it, and every filter call rebuilds _data from it.
     */
    private ArrayList<SelectUser> arraylist;

    public SelectUserAdapter(List<SelectUser> selectUsers, Context context) {
        _data = selectUsers;
        _c = context;
        arraylist = new ArrayList<SelectUser>();
        arraylist.addAll(_data);
    }

    @Override
    public int getCount() {

        return _data.size();
    }

    @Override
    public Object getItem(int position) {

        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so the id of a given contact changes after filtering.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) _c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_list, null);

        }

        // A new holder is built and the views looked up on every call, and the row's click
        // listener keeps its own; the tag stores the SelectUser, not the holder.
        final ViewHolder v = new ViewHolder();


        v.txtRechargeNo = convertView.findViewById(R.id.txt_recharge_no);
        v.laycontact = convertView.findViewById(R.id.linLaycontact);
        v.title = convertView.findViewById(R.id.name);
        v.phone = convertView.findViewById(R.id.no);
        v.imageView = convertView.findViewById(R.id.pic);

        final SelectUser m = _data.get(position);

        v.title.setText(m.getName());
        v.phone.setText(m.getPhone());

        // If decoding the thumbnail runs out of memory, the row falls back to the generic person
        // icon instead of crashing.
        try {
            if (m.getThumb() != null) {
                v.imageView.setImageBitmap(m.getThumb());
            } else {
                v.imageView.setImageResource(R.drawable.ic_person);
            }
        } catch (OutOfMemoryError e) {
            // Context.getDrawable needs API 21, which the TargetApi annotation on this method
            // covers.
            v.imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));
            e.printStackTrace();
        }

        final String Number = m.getPhone();

        v.laycontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    // v1 is the clicked contact layout, so the panel is searched only inside it.
                    // Any exception here, including a lookup that returns null, is shown as a
                    // toast.
                    v.lay_parent_contact = v1.findViewById(R.id.lay_parent_contact);
                    v.lay_parent_contact.setVisibility(View.GONE);
                    // Spaces are removed before cutting, so "+91 98765 43210" becomes
                    // "+919876543210" and then "9876543210".
                    v.txtRechargeNo.setText(GetNumberOnDigit(Number != null ? Number.replace(" ", "") : Number));
                } catch (Exception ex) {
                    Toast.makeText(_c, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        convertView.setTag(m);
        return convertView;
    }

    public String GetNumberOnDigit(String Number) {
        // Null and strings of ten or fewer characters are returned unchanged.
        return Number != null && Number.length() > 10 ? Number.substring(Number.length() - 10) : Number;
    }

    public void filter(String charText) {
        // Both the query and each name are lower-cased with the default locale, and a name matches
        // when it contains the query anywhere. An empty query restores every contact in the
        // original order.
        charText = charText.toLowerCase(Locale.getDefault());
        _data.clear();
        if (charText.length() == 0) {
            _data.addAll(arraylist);
        } else {
            for (SelectUser user : arraylist) {
                if (user.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    _data.add(user);
                }
            }
        }
        // Tells the attached list to redraw, because _data was changed in place.
        notifyDataSetChanged();
    }


    static class ViewHolder {
        TextView title, phone;
        LinearLayout lay_parent_contact, laycontact;
        ImageView imageView;
        EditText txtRechargeNo;

    }
}
