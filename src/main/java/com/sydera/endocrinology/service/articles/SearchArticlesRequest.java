/*
 * Describes a paged article search: sort key, subspeciality and journal id lists, keyword, publish
 * date range and three trigger flags, on top of the page, count and uic kept by PageableRequest.
 * The setters for sort, keyword, subspecialities and journals call notifyRequestChanged so a
 * registered listener can react, while the trigger and allJournalIds setters change state
 * silently. writeToParcel and the private Parcel constructor share one field order after the
 * superclass part.
 */
package com.sydera.endocrinology.service.articles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.PageableRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchArticlesRequest extends PageableRequest {

    /**
     * These are the values the no-argument constructor passes, so a default request asks for page
     * 1 with 10 articles.
     */
    public static final int FIRST_PAGE = 1;
    public static final int ARTICLES_PER_PAGE = 10;
    /**
     * Accepted values for sortBy: order by read count or by publish date.
     */
    public static final String SORT_READ_COUNT = "read_cnt";
    public static final String SORT_PUBLISH_DATE = "publish_dt";

    /**
     * When Gson handles this object it uses these keys; keyword and the two date fields have no
     * annotation, so Gson would use their field names.
     */
    @SerializedName("sortBy")
    private String sortBy;

    @SerializedName("subspecialityIds")
    private List<Integer> subspecIds;

    /**
     * topJournalsTrigger is not written to the parcel, so a request rebuilt from a Parcel always
     * has it set to true.
     */
    @SerializedName("topJournalsTrigger")
    private boolean topJournalsTrigger = true;

    @SerializedName("allSubspecsTrigger")
    private boolean allSubspecsTrigger = true;

    @SerializedName("allJournalsTrigger")
    private boolean allJournalsTrigger = false;

    @SerializedName("journalIds")
    private List<Integer> journalIds;

    @SerializedName("allJournalIds")
    private List<Integer> allJournalIds;


    private String keyword;

    private String publishDateStart;

    private String publishDateEnd;


    /**
     * The lists are stored by reference as passed. allJournalIds stays null and the three triggers
     * keep their field defaults.
     */
    public SearchArticlesRequest(int page, int entityCount, String sortBy, List<Integer> subspecIds, List<Integer> journalIds,
                                 String keyword, String publishDateStart, String publishDateEnd, String uic) {
        super(page, entityCount, uic);
        this.sortBy = sortBy;
        this.subspecIds = subspecIds;
        this.keyword = keyword;
        this.publishDateStart = publishDateStart;
        this.publishDateEnd = publishDateEnd;
        this.journalIds = journalIds;
        this.uic = uic;
    }
    /**
     * Gives page 1, 10 per page and an empty uic; sortBy, keyword, the dates and all three lists
     * stay null.
     */
    public SearchArticlesRequest() {
        super(FIRST_PAGE, ARTICLES_PER_PAGE, "");
    }

    public List<Integer> getSubspecIds() {
        return subspecIds;
    }

    /**
     * A null keyword comes back as "", so string building never produces the text null; the two
     * date getters below follow the same rule.
     */
    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public String getPublishDateStart() {
        return publishDateStart == null ? "" : publishDateStart;
    }

    public String getPublishDateEnd() {
        return publishDateEnd == null ? "" : publishDateEnd;
    }

    /**
     * Returns null for a request made with the no-argument constructor until setJournalIds is
     * called.
     */
    public List<Integer> getJournalsIds() {
        return journalIds;
    }

    public String getSortBy() {
        return sortBy;
    }

    /**
     * The field is updated before the listener is told, so the listener already sees the new list.
     */
    public void setSubspecIds(List<Integer> subspecIds) {
        this.subspecIds = subspecIds;
        notifyRequestChanged();
    }

    public void setJournalIds(List<Integer> journalIds) {
        this.journalIds = journalIds;
        notifyRequestChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyRequestChanged();
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
        notifyRequestChanged();
    }

    public boolean isAllJournalsTrigger() {
        return allJournalsTrigger;
    }

    /**
     * Unlike the sort, keyword and id setters, the trigger setters do not notify the listener.
     */
    public void setAllJournalsTrigger(boolean allJournalsTrigger) {
        this.allJournalsTrigger = allJournalsTrigger;
    }

    public boolean isTopJournalsTrigger() {
        return topJournalsTrigger;
    }

    public void setTopJournalsTrigger(boolean topJournalsTrigger) {
        this.topJournalsTrigger = topJournalsTrigger;
    }

    public boolean isAllSubspecsTrigger() {
        return allSubspecsTrigger;
    }

    public void setAllSubspecsTrigger(boolean allSubspecsTrigger) {
        this.allSubspecsTrigger = allSubspecsTrigger;
    }

    public List<Integer> getAllJournalIds() {
        return allJournalIds;
    }

    public void setAllJournalIds(List<Integer> allJournalIds) {
        this.allJournalIds = allJournalIds;
    }

    private OnRequestChangedListener onRequestChangedListener;

    public OnRequestChangedListener getOnRequestChangedListener() {
        return onRequestChangedListener;
    }

    public void setOnRequestChangedListener(OnRequestChangedListener onRequestChangedListener) {
        this.onRequestChangedListener = onRequestChangedListener;
    }

    /**
     * Runs synchronously on the caller's thread and does nothing while no listener is set; passing
     * this lets the listener read the updated request.
     */
    private void notifyRequestChanged() {
        if(onRequestChangedListener != null) {
            onRequestChangedListener.onRequestChanged(this);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the superclass part the order is sortBy, subspecIds, journalIds, keyword, the two
        // dates, uic, allSubspecsTrigger, allJournalsTrigger, allJournalIds; the Parcel
        // constructor reads exactly this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sortBy);
        dest.writeList(this.subspecIds);
        dest.writeList(this.journalIds);
        dest.writeString(this.keyword);
        dest.writeString(this.publishDateStart);
        dest.writeString(this.publishDateEnd);
        // uic is written again here after the superclass part and read back at the same position.
        dest.writeString(this.uic);
        dest.writeInt(this.allSubspecsTrigger ? 1 : 0);
        dest.writeInt(this.allJournalsTrigger ? 1 : 0);
        dest.writeList(this.allJournalIds);
    }

    /**
     * Shows only the two "all" trigger flags, not the ids, keyword or paging.
     */
    @Override
    public String toString() {
        return "SearchArticlesRequest{" +
                "allSubspecsTrigger=" + allSubspecsTrigger +
                ", allJournalsTrigger=" + allJournalsTrigger +
                '}';
    }

    /** Notified when the sort order, keyword, subspecialities or journals of the request change. */
    public interface OnRequestChangedListener {
        void onRequestChanged(SearchArticlesRequest request);
    }

    public static final Parcelable.Creator<SearchArticlesRequest> CREATOR = new Parcelable.Creator<SearchArticlesRequest>() {
        public SearchArticlesRequest[] newArray(int size) {
            return new SearchArticlesRequest[size];
        }

        public SearchArticlesRequest createFromParcel(Parcel source) {
            return new SearchArticlesRequest(source);
        }
    };

    /**
     * Resets the triggers to their defaults before reading, which is the only way
     * topJournalsTrigger gets a value here.
     */
    private SearchArticlesRequest(Parcel source) {
        super(source);
        this.topJournalsTrigger = true;
        this.allSubspecsTrigger = true;
        this.allJournalsTrigger = false;

        // readList appends into an existing list, so each list is created first; after unparceling
        // the three lists are never null.
        this.subspecIds = new ArrayList<>();
        this.journalIds = new ArrayList<>();
        this.allJournalIds = new ArrayList<>();

        this.sortBy = source.readString();
        source.readList(this.subspecIds, Integer.class.getClassLoader());
        source.readList(this.journalIds, Integer.class.getClassLoader());
        this.keyword = source.readString();
        this.publishDateStart = source.readString();
        this.publishDateEnd = source.readString();
        this.uic = source.readString();

        // Each flag travels as an int, and only 1 reads back as true.
        this.allSubspecsTrigger = source.readInt() == 1;
        this.allJournalsTrigger = source.readInt() == 1;
        source.readList(this.allJournalIds, Integer.class.getClassLoader());
    }
}
