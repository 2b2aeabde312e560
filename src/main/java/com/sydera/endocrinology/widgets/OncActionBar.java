/*
 * A custom Android bar that inflates its layout into itself and switches between a title and an
 * inline search field. The constructor wires the back, search, key, editor and text listeners
 * once, and showSearch and hideSearch then swap widths, visibility, icon, padding and keyboard
 * state, keep isSearchShown in step and notify the optional SearchListener. showLoader and
 * hideLoader toggle a loader and hide or restore the search view, but only while
 * setSearchButtonVisible has enabled the search button. The back icon stays hidden until a back
 * listener is registered.
 */
package com.sydera.endocrinology.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.Lo;

/**
 * Action bar with a title, back button, search field and loader
 */
public class OncActionBar extends LinearLayout
{
    private SearchListener searchListener;
    private OnBackPressedListener onBackPressedListener;
    private final ImageView searchButton;
    /**
     * True from the end of showSearch until hideSearch runs; the back-key handler reads it to
     * decide whether to consume the key.
     */
    private boolean isSearchShown;
    /**
     * Changed only through setSearchButtonVisible, and read by the loader methods to decide
     * whether to touch the search view.
     */
    private boolean searchEnabled;
    private final Lo lo = new Lo(this);

    public OncActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children become children of this bar, so the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.action_bar, this, true);
        searchButton = ((ImageView)findViewById(R.id.search_button));
        isSearchShown = false;

        OnClickListener onBackClickListener = new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (onBackPressedListener != null)
                    onBackPressedListener.onBackPressed();
            }
        };
        findViewById(R.id.back_icon).setOnClickListener(onBackClickListener);
            // The back icon starts hidden and appears only once setOnBackPressedListener is
            // called.
            setBackEnabled(false);

        configureSearch();

        //Stop clicks from passing through to the main screen
        setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {

            }
        });

        // The loader starts gone and appears only after showLoader.
        findViewById(R.id.loader).setVisibility(GONE);
    }

    private void configureSearch()
    {
        searchButton.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                lo.g("OnClickListener");
                showSearch();
            }
        });
        final EditText searchText = (EditText)findViewById(R.id.search_text);
        searchText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean result = false;
                // Back is consumed only while search is open, so the first press closes the search
                // field. Otherwise false lets the key propagate as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && isSearchShown)
                {
                    hideSearch();
                    result = true;
                }
                return result;
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                lo.g("onEditorAction v=%s, actionId=%d, event=%s", v, actionId, event);
                boolean result = false;
                // Only the Done action reports the query. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && searchListener != null)
                {
                    searchListener.onSearchFinished(v.getText().toString());
                    result = true;
                }
                return result;
            }
        });
        searchText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // This fires on every edit, including the setText("") in hideSearch and the clear
                // button, so the listener sees an empty string before searchClosed.
                if (searchListener != null)
                    searchListener.onTextChanged(s.toString());
            }
        });

        // The search button is hidden until a caller enables it.
        setSearchButtonVisible(false);
        findViewById(R.id.clear_button).setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The clear button works in two steps: a tap on non-empty text empties it, and a
                // tap on an empty field closes the search.
                if (!searchText.getText().toString().isEmpty())
                    searchText.setText("");
                else
                    hideSearch();
            }
        });
    }

    public void setSearchListener(SearchListener searchListener)
    {
        this.searchListener = searchListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener)
    {
        this.onBackPressedListener = onBackPressedListener;
        // Registering any listener, even null, shows the back icon.
        setBackEnabled(true);
    }

    private void setBackEnabled(boolean enabled)
    {
        findViewById(R.id.back_icon).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void showSearch()
    {
        final View searchText = findViewById(R.id.search_text);
        final View clearButton = findViewById(R.id.clear_button);
        final View titleView = findViewById(R.id.title);
        // The search field takes the full width and the title collapses to zero, so only one of
        // them occupies the bar at a time.
        searchText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        searchText.setVisibility(VISIBLE);
        searchText.requestFocus();
        titleView.getLayoutParams().width = 0;
        searchButton.setImageResource(R.drawable.ic_search);
        ((RelativeLayout.LayoutParams)searchButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // The icon is disabled while the field is open, so tapping it again does not rerun
        // showSearch.
        searchButton.setEnabled(false);
        clearButton.setVisibility(VISIBLE);
        searchButton.setPadding(0,0,0,0);
        searchText.requestLayout();
        titleView.requestLayout();
        // The keyboard toggle waits 50 ms so focus and layout can settle first. Because
        // toggleSoftInput flips the current state, it shows the keyboard only if it was hidden.
        searchText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 0);
            }
        }, 50);
        isSearchShown = true;
        if (searchListener != null)
            searchListener.searchOpened();
    }

    public void hideSearch()
    {
        final View searchText = findViewById(R.id.search_text);
        final View clearButton = findViewById(R.id.clear_button);
        final View titleView = findViewById(R.id.title);
        ((EditText)searchText).setText("");
        searchText.getLayoutParams().width = 0;
        searchText.setVisibility(INVISIBLE);
        titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        searchButton.setImageResource(R.drawable.ic_search_big);
        ((RelativeLayout.LayoutParams)searchButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // This converts 10 dp to pixels for the current density; at a density of 2.0 that gives 20
        // px of horizontal padding.
        final int px = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                this.getContext().getResources().getDisplayMetrics()
        );
        searchButton.setPadding(px, 0, px, 0);
        searchButton.setEnabled(true);
        clearButton.setVisibility(INVISIBLE);
        searchText.requestLayout();
        titleView.requestLayout();
        isSearchShown = false;
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the search button's window token, and the listener is
        // notified only after every layout change.
        imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
        if (searchListener != null)
            searchListener.searchClosed();
    }

    public boolean isSearchShown()
    {
        return isSearchShown;
    }

    public void setSearchButtonVisible(boolean searchEnabled)
    {
        this.searchEnabled = searchEnabled;
        searchButton.setVisibility(searchEnabled ? VISIBLE : GONE);
    }

    private boolean isSearchButtonVisible()
    {
        return searchEnabled;
    }

    public String getTitle()
    {
        return ((TextView)findViewById(R.id.title_text)).getText().toString();
    }

    public void setTitle(String title)
    {
        ((TextView)findViewById(R.id.title_text)).setText(title);
    }

    public void showLoader()
    {
        findViewById(R.id.loader).setVisibility(VISIBLE);
        // This is gated on the stored flag, so hideLoader never reveals a search view that was
        // never enabled.
        if (isSearchButtonVisible())
            findViewById(R.id.search).setVisibility(INVISIBLE);
    }

    public void hideLoader()
    {
        findViewById(R.id.loader).setVisibility(GONE);
        if (isSearchButtonVisible())
            findViewById(R.id.search).setVisibility(VISIBLE);
    }

    public void setSearchHint(String hint)
    {
        ((EditText)findViewById(R.id.search_text)).setHint(hint);
    }

    /**
     * searchOpened and searchClosed fire at the end of showSearch and hideSearch. onSearchFinished
     * fires on the IME Done action, and onTextChanged fires after each edit with the full current
     * text.
     */
    public interface SearchListener
    {
        void searchOpened();
        void onSearchFinished(String searchText);
        void searchClosed();
        void onTextChanged(String text);
    }

    public interface OnBackPressedListener
    {
        /**
         * This is called when the back icon is tapped. The icon is visible only after a listener
         * has been set.
         */
        void onBackPressed();
    }
}
