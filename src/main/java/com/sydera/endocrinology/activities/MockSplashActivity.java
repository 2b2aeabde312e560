/*
 * Placeholder splash screen. The first resume only shows the layout. When the activity is resumed
 * after a pause, it opens SplashScreenActivity and finishes itself 500 ms later.
 */
package com.sydera.endocrinology.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.Lo;

public class MockSplashActivity extends Activity {

   final Lo lo = new Lo(this);
   
   public static void start(Context context) {
      Intent intent = new Intent(context, MockSplashActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      context.startActivity(intent);
   }
   
   /**
    * Set in onPause and never cleared, so every resume after the first pause starts the real
    * splash screen again.
    */
   private boolean wasPaused = false;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.md_splash_activity);
   }

   @Override
   protected void onResume() {
      super.onResume();
      lo.g("onResume()");
      if (wasPaused) {
         SplashScreenActivity.start(MockSplashActivity.this, false);
         // Finishing is delayed by 500 ms after the real splash screen is started.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               finish();
            }
         }, 500);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      wasPaused = true;
      lo.g("onPause()");
   }
}
