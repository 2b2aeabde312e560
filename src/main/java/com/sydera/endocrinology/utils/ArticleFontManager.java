package com.sydera.endocrinology.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydera.endocrinology.R;

/**
 * Shows the article font size dialog
 * and stores the chosen size
 *
 */
public class ArticleFontManager {

    public static final String KEY_ARTICLE_FONT_SIZE = "article_font_size";

    private final Context context;

    private final String[] fontTitles;
    private final int[] fontSizes;

    private int fontSize;

    private OnFontSelectedListener onFontSelectedListener;


    public ArticleFontManager(Context context) {
        this.context = context;
        fontTitles = context.getResources().getStringArray(R.array.font_size_titles);
        fontSizes = context.getResources().getIntArray(R.array.font_sizes);
        // The size is stored as a string and parsed back. When nothing is saved, or a size that
        // font_sizes no longer has, the medium size resource is the default. A stored value that
        // is not numeric makes parseInt throw.
        fontSize = Integer.parseInt(PreferencesHelper.restoreValue(context, KEY_ARTICLE_FONT_SIZE,
                Integer.toString(context.getResources().getInteger(R.integer.font_size_medium))));
        if (getFontTitleIndexBySize() == fontSizes.length) {
            fontSize = context.getResources().getInteger(R.integer.font_size_medium);
        }
    }

    /**
     * Returns the position of fontSize in fontSizes. font_size_titles and font_sizes are treated
     * as parallel arrays of equal length. For example, sizes {12, 16, 20} with fontSize 16 give 1.
     * With no match the loop runs out and returns fontSizes.length, which the constructor avoids.
     */
    private int getFontTitleIndexBySize() {
        int index = 0;
        for (int fs : fontSizes) {
            if (fs == fontSize) {
                break;
            }
            index++;
        }
        return index;
    }

    public void showDialog() {
        AlertDialog.Builder fontDialogBuilder = new AlertDialog.Builder(context);
        fontDialogBuilder.setTitle(context.getString(R.string.font_size_title));

        fontDialogBuilder.setSingleChoiceItems(fontTitles, getFontTitleIndexBySize(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Saved as a string so the constructor can parse it back.
                        PreferencesHelper.saveValue(context, KEY_ARTICLE_FONT_SIZE, Integer.toString(fontSizes[which]));
                        fontSize = fontSizes[which];
                        if (onFontSelectedListener != null) {
                            onFontSelectedListener.onFontSelected(fontSizes[which], fontTitles[which]);
                        }
                        // Tracking is reported whether or not a listener is set.
                        TrackingHelper.onFontChange(fontSize);
                        dialog.dismiss();
                    }
                });

        fontDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog fontDialog = fontDialogBuilder.create();
        fontDialog.show();
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Relies on the same index lookup as the dialog, so titles must line up with sizes.
     */
    public String getFontSizeTitle() {
        return fontTitles[getFontTitleIndexBySize()];
    }

    public OnFontSelectedListener getOnFontSelectedListener() {
        return onFontSelectedListener;
    }

    public void setOnFontSelectedListener(OnFontSelectedListener onFontSelectedListener) {
        this.onFontSelectedListener = onFontSelectedListener;
    }

    /**
     * Callback
     */
    public interface OnFontSelectedListener {
        void onFontSelected(int fontSize, String fontTitle);
    }
}
