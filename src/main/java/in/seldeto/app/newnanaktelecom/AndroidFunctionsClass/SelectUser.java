package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.graphics.Bitmap;

/**
 * One phone contact in the contact picker: thumbnail, name, number, and the contact id (kept in
 * email) with a checked flag.
 */
public class SelectUser {
    private Bitmap thumb;
    private String name;
    private String phone;
    private String email;
    private boolean checkedBox;

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
