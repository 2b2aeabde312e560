/*
 * Shows the about screen. start() opens it, and onCreate inflates its layout, sets the action bar
 * title and counts a page view with Flurry. The action bar's back control closes the activity.
 * onStart and onStop open and close a tracking session, each labeled with the class's simple name
 * so both calls refer to the same screen.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.widgets.OncActionBar;

public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);

        ((OncActionBar) findViewById(R.id.action_bar)).setTitle(getString(R.string.about));
        ((OncActionBar) findViewById(R.id.action_bar)).setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                finish();
            }
        });

        FlurryAgent.onPageView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.onStartSession(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingHelper.onEndSession(this, getClass().getSimpleName());
    }
}
