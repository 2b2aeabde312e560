/*
 * Sign-in screen. The sign-in button passes the typed fields to signIn, which shows a progress
 * dialog and sends a LoginCommand through CommandService with this activity as receiver.
 * onReceiveResult closes the dialog, then on success stores the token, registers for push
 * messages, tracks the user and opens the articles list; on failure it maps the code to a message
 * shown in an animated label. A forgot-password dialog sends its own command with a separate
 * receiver, and onCreate also shows a cached banner ad and then requests and caches a fresh one.
 * onStart and onStop open and close a tracking session.
 */
package com.sydera.endocrinology.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.sydera.endocrinology.GCMIntentService;
import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.ads.AdsResponse;
import com.sydera.endocrinology.service.ads.GetAdsCommand;
import com.sydera.endocrinology.service.ads.GetAdsRequest;
import com.sydera.endocrinology.service.authentification.AuthenticationResponse;
import com.sydera.endocrinology.service.authentification.ForgotPasswordCommand;
import com.sydera.endocrinology.service.authentification.ForgotPasswordRequest;
import com.sydera.endocrinology.service.authentification.ForgotPasswordResponse;
import com.sydera.endocrinology.service.authentification.LoginCommand;
import com.sydera.endocrinology.service.authentification.LoginRequest;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

/**
 * Login activity
 *
 */
public class LoginActivity extends BaseActivity implements CommandResultReceiver.Receiver {

   /**
    * NEW_TASK with CLEAR_TASK empties the existing task, so login becomes the only screen, as when
    * another screen redirects here on an invalid UIC; a null context is ignored.
    */
   public static void start(Context context) {
      if (context != null) {
         Intent intent = new Intent(context, LoginActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         context.startActivity(intent);
      }
   }

   private DialogManager dialogManager;
   
   /**
    * Taken from the application in onCreate before getAds, because a cached ad may be bound right
    * away in setAds.
    */
   ImageCache imageCache;

   /**
    * Used only when the debug_mode boolean resource is true, to prefill the sign-in fields and the
    * forgot-password dialog.
    */
   private final String debugLogin = "debug.user+1@mail.example";

   private final String debugPassword = "DEBUG_PASSWORD";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.login_activity);
      imageCache = ((OncApplication) getApplication()).getImageCache();
      findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Fields are read at click time, so the latest typed values are sent.
            String username = ((EditText) findViewById(R.id.email)).getText().toString();
            String password = ((EditText) findViewById(R.id.password)).getText().toString();
            signIn(username, password);
         }
      });

      findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Finishes this screen before opening registration, so back from registration does not
            // return here.
            LoginActivity.this.finish();
            RegistrationActivity.start(LoginActivity.this);
         }
      });

      findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showForgotPasswordDialog();
         }
      });

      // Created before any click can reach signIn, which uses it to show the progress dialog.
      dialogManager = new DialogManager(this);
      getAds();
      
      if (getResources().getBoolean(R.bool.debug_mode)){
         debugFillFields();
      }
      
      // Records a page view with Flurry for this screen.
      FlurryAgent.onPageView();
   }

   private void debugFillFields() {
      ((EditText) findViewById(R.id.email)).setText(debugLogin);
      ((EditText) findViewById(R.id.password)).setText(debugPassword);
   }

   /**
    * Sends the fields as typed, empty or not; the progress dialog stays up until onReceiveResult
    * disposes it.
    */
   protected void signIn(String username, String password) {
      dialogManager.showProgress(getString(R.string.wait_message), this);
      CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
      resultReceiver.setReceiver(this);
      LoginCommand command = new LoginCommand(resultReceiver, new LoginRequest(username, password));
      Intent serviceIntent = new Intent(this, CommandService.class);
      serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
      startService(serviceIntent);
  }

   private void showForgotPasswordDialog() {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle(getString(R.string.forgot_password_question));
      // The email box is built in code and given to the dialog; the OK handler reads its text when
      // pressed.
      final EditText messageContent = new EditText(this);
      messageContent.setSingleLine();
      messageContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      messageContent.setHint(R.string.email_address);
      
      if (getResources().getBoolean(R.bool.debug_mode)){
         messageContent.setText(debugLogin);
      }
      alert.setView(messageContent);

      alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int whichButton) {
            sendForgotPasswordRequest(messageContent.getText().toString());
         }
      });

      alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
         }
      });

      alert.show();
   }

   /**
    * Uses a separate ForgotPasswordReceiver, so this result does not go through the login handling
    * in onReceiveResult.
    */
   private void sendForgotPasswordRequest(String email) {
      CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
      resultReceiver.setReceiver(new ForgotPasswordReceiver());
      ForgotPasswordCommand command = new ForgotPasswordCommand(resultReceiver, new ForgotPasswordRequest(email));
      Intent serviceIntent = new Intent(this, CommandService.class);
      serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
      startService(serviceIntent);
  
   }

   @Override
   public void onReceiveResult(int resultCode, Bundle resultData) {
      // Disposed first, so the progress dialog closes for every result code, success or failure.
      dialogManager.dispose();
      if(resultCode == ServiceCommand.RESULT_OK){
         // manageDialogCallback always returns false here, so an OK result always reaches the
         // response handling.
         if (!manageDialogCallback(resultCode)){
            AuthenticationResponse loginResponse = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
            // An OK result whose response reports no success only closes the dialog and shows no
            // message.
            if (loginResponse.isSuccess()) {
               String token = loginResponse.getUic();
               // The token is stored before push registration and navigation, so later screens and
               // ad requests can read it from preferences.
               PreferencesHelper.setUserToken(this, token);
               GCMIntentService.register(this, GCMRegistrar.getRegistrationId(this), GCMIntentService.SENDER_ID, "1", token);
               // Finishes login before opening the articles list, so back does not return to the
               // sign-in screen.
               finish();
               TrackingHelper.onAuthorizeUser(this, token);
               ArticlesListActivity.start(this, token);
            }
         }
      }else{
         String errorMessage;
         // Only invalid credentials and no connection get their own text; every other code gets
         // the common error.
         switch(resultCode){
         case ErrorsHelper.INVALID_AUTH_USER:
            errorMessage = getString(R.string.invalid_login_data_error);
            break;
         case ErrorsHelper.NO_CONNECTION:
            errorMessage = getString(R.string.error_no_connection);
            break;
         default:
            errorMessage = getString(R.string.error_common);
         }
         showMessage(errorMessage);
      }
   }
   
   /**
    * Always replaces the text, but plays the show animation only when the label is not yet
    * visible, so repeated errors do not replay it.
    */
   private void showMessage(String error){
      final TextView errorView = (TextView) findViewById(R.id.message_label);
      errorView.setText(error);
      if (errorView.getVisibility() != View.VISIBLE){
         Animation animation = AnimationUtils.loadAnimation(this, R.anim.error_show);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               // Made visible when the animation starts, so the animation is seen from its first
               // frame.
               errorView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
         });
         errorView.startAnimation(animation);
      }

   }
   
   /**
    * Mirrors showMessage: the label stays visible while the hide animation plays and becomes
    * INVISIBLE only when it ends.
    */
   private void hideMessage(){
      final TextView errorView = (TextView) findViewById(R.id.message_label);
      if (errorView.getVisibility() != View.INVISIBLE){
         Animation animation = AnimationUtils.loadAnimation(this, R.anim.error_hide);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
               errorView.setVisibility(View.INVISIBLE);
            }
         });
         errorView.startAnimation(animation);
      }
   }
   
   private void getAds() {
      AdsResponse lastResponse = PreferencesHelper.getLastAds(this);
      // Shows the last stored ad at once, so the banner does not wait for the network; the fresh
      // request below may replace it.
      if(lastResponse != null){
         setAds(lastResponse);
      }
      
      CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
      resultReceiver.setReceiver(new AdsReceiver());
      // The request carries whatever token is stored, which may be from an earlier session.
      String uic = PreferencesHelper.getUserToken(this);
      GetAdsCommand command = new GetAdsCommand(resultReceiver, new GetAdsRequest(GetAdsRequest.POSITION_BOTTOM, uic));
      
      Intent serviceIntent = new Intent(this, CommandService.class);
      serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
      startService(serviceIntent);
}
   
   /**
    * Always false, so every receiver in this class handles every code itself.
    */
   private boolean manageDialogCallback(int resultCode){
      return false;
   }
   
   /**
    * Binds the banner image and makes a tap open the ad's link in WebViewActivity and record an ad
    * click.
    */
   private void setAds(final AdsResponse adsResponse) {
      imageCache.bindImage(adsResponse.getBannerImg(), (ImageView) findViewById(R.id.banner), ImageCache.IMAGE_TYPE_BANNER);
      findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            WebViewActivity.start(LoginActivity.this, adsResponse.getBannerHref(), "");
            TrackingHelper.onAdClick(LoginActivity.this);
         }
      });
   }
   
   class ForgotPasswordReceiver extends BaseReceiver{

      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
         if(!manageDialogCallback(resultCode)){
            if(resultCode == ServiceCommand.RESULT_OK){
               ForgotPasswordResponse forgotPasswordResponse = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
               // Shows the success text in the same label used for errors.
               showMessage(getString(R.string.password_sent_template));
               TrackingHelper.onPasswordForgot(LoginActivity.this, forgotPasswordResponse.getEmail());
            }else{
               String errorMessage;
               // No connection and unknown user get their own text; other failure codes get the
               // common error.
               switch(resultCode){
               case ErrorsHelper.NO_CONNECTION:
                  errorMessage = getString(R.string.error_no_connection);
                  break;
               case ErrorsHelper.PASSWORD_NOT_FOUND:
                  errorMessage = getString(R.string.user_not_found);
                  break;
               default:
                  errorMessage = getString(R.string.error_common);
               }
               showMessage(errorMessage);
            }
         }
      }
      
   }

   /**
    * On OK the fresh ad is shown and stored for the next launch; on any other code the cached
    * banner, if any, is left as is.
    */
   private class AdsReceiver extends BaseReceiver{
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
         if (!manageDialogCallback(resultCode)) {
            if (resultCode == ServiceCommand.RESULT_OK) {
               AdsResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
               setAds(response);
               PreferencesHelper.setLastAds(LoginActivity.this, response);
            }
         }
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Opens a tracking session named after this class; onStop closes the session with the same
      // name.
      TrackingHelper.onStartSession(this, getClass().getSimpleName());
   }

   @Override
   protected void onStop() {
      super.onStop();
      TrackingHelper.onEndSession(this, getClass().getSimpleName());
   }

}
