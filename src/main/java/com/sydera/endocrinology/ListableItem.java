package com.sydera.endocrinology;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a checkable list (a journal or a subspecialty): its id, its title and whether it is
 * selected.
 */
public class ListableItem implements Parcelable {

    private int id;
    private boolean enabled;
    private String title;

    public ListableItem(int id, boolean enabled, String title) {
        this.id = id;
        this.enabled = enabled;
        this.title = title;
    }

    /**
     * Reads id, enabled and title in the order writeToParcel writes them.
     */
    protected ListableItem(Parcel source) {
        id = source.readInt();
        enabled = source.readInt() == 1;
        title = source.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(title);
    }
}
