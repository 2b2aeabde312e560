/*
 * Shows the privacy policy or the terms of service in a WebView, chosen by a type string passed to
 * start. onCreate reads that type, sets the action bar title and calls loadData, which sends a
 * legal command to CommandService with a receiver matching the type and shows the action bar
 * loader. Each receiver first passes the result code to manageDialogCallback, which handles
 * reauthorization dialogs and the login redirect. An OK response is wrapped in a small HTML page,
 * URL-decoded and loaded into the WebView. Links that are not the asset base URL open outside the
 * WebView.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.legal.GetLegalRequest;
import com.sydera.endocrinology.service.legal.GetLegalResponse;
import com.sydera.endocrinology.service.legal.GetPrivacyPolicyCommand;
import com.sydera.endocrinology.service.legal.GetPrivacyResponse;
import com.sydera.endocrinology.service.legal.GetTosCommand;
import com.sydera.endocrinology.service.legal.GetTosResponse;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.widgets.OncActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity to display Privacy Policy / Terms of Service
 *
 */
@SuppressWarnings("deprecation")
public class LegalContentActivity extends BaseActivity {

   /**
    * Passed to start as the data type; onCreate and loadData compare only against this value, so
    * any other string gets the terms-of-service title and command.
    */
   public static final String DATA_TYPE_PRIVACY_POLICY = "privacy_policy";

   public static final String DATA_TYPE_TERMS_OF_SERVICE = "terms_of_service";

   /**
    * Intent extra key shared by start and onCreate; the extra must be set, since onCreate calls
    * equals on the value it reads.
    */
   private static final String KEY_DATA_TYPE = "data_type";

   /**
    * Used as the base URL for the loaded HTML and as the only URL that shouldOverrideUrlLoading
    * keeps inside the WebView.
    */
   public static final String BASE_URL = "file:///android_asset/";

   /**
    * Puts the type into the Intent under KEY_DATA_TYPE so onCreate can choose the title and the
    * command.
    */
   public static void start(Context context, String dataType) {
      Intent intent = new Intent(context, LegalContentActivity.class);
      intent.putExtra(KEY_DATA_TYPE, dataType);
      context.startActivity(intent);
   }

   private final Lo lo = new Lo(this);

   private WebView webView;

   private OncActionBar actionBar;

   // Dialog manager
   DialogManager dialogManager = new DialogManager(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.legal_activity);
      webView = (WebView) findViewById(R.id.web_view);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
         boolean shouldOpen = false;

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            lo.g("shouldOverrideUrlLoading", url);
            if (BASE_URL.equals(url)) {
               view.loadUrl(url);
            }
            else {
               Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               startActivity(browserIntent);
            }
            // Returns true on both branches, so the WebView never does the navigation itself; it
            // either reloads the base URL explicitly or hands the link off.
            return true;
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            lo.g("onPageStarted", url);
            shouldOpen = BASE_URL.equals(url);
         }
      });
      // actionBar must be assigned before loadData runs, because loadData calls showProgress,
      // which uses it.
      actionBar = (OncActionBar) findViewById(R.id.action_bar_simple);
      String dataType = getIntent().getStringExtra(KEY_DATA_TYPE);
      loadData(dataType);

      String title;
      if (dataType.equals(DATA_TYPE_PRIVACY_POLICY)) {
         title = getString(R.string.privacy_policy);
      }
      else {
         title = getString(R.string.terms_of_service);
      }
      actionBar.setTitle(title);
      actionBar.setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
         @Override
         public void onBackPressed() {
            finish();
         }
      });

   }

   private void loadData(String dataType) {
        // The Handler is created on the thread running onCreate and is given to the receiver that
        // carries the service result back.
        CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
        ServiceCommand<GetLegalRequest> command;
        if (dataType.equals(DATA_TYPE_PRIVACY_POLICY)) {
           resultReceiver.setReceiver(new PrivacyPolicyReceiver());
           command = new GetPrivacyPolicyCommand(resultReceiver, new GetLegalRequest());
        }
        else {
           resultReceiver.setReceiver(new TosReceiver());
           command = new GetTosCommand(resultReceiver, new GetLegalRequest());
        }
        Intent serviceIntent = new Intent(this, CommandService.class);
        serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(serviceIntent);
        // The loader stays visible until showContent hides it, which happens only on an OK result.
        showProgress();
   }

   // Handles re-authorization result codes; returns true when the code was consumed
   private boolean manageDialogCallback(int resultCode) {
      // Starts as true, so only result codes not listed below return false and reach the
      // receiver's own handling.
      boolean handled = true;
      if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
         dialogManager.showProgress("Reauthorizing...", this);
      }
      else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
         dialogManager.dispose();
      }
      else if (resultCode == ErrorsHelper.INVALID_UIC) {
         // An invalid UIC sends the user to login; LoginActivity.start clears the task, so this
         // screen is removed as well.
         LoginActivity.start(this);
      }
      else {
         handled = false;
      }
      return handled;
   }

   private void showContent(GetLegalResponse response) {
      // The loader is hidden before decoding, so it is hidden even if the decoding step fails.
      hideProgress();
      try {
         String wrappedHtml = wrapContent(response.getContent());
         // The whole wrapped page is URL-decoded, not just the content, so in the response a plus
         // sign becomes a space and %xx sequences become characters.
         String decodedContent = URLDecoder.decode(wrappedHtml, "utf-8");
         // Loads the HTML with BASE_URL as its base, so relative references resolve against the
         // app assets; the null history URL leaves no history entry for this page.
         webView.loadDataWithBaseURL(BASE_URL, decodedContent, "text/html", "utf-8", null);
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }

   // padding:0 !important; margin:0 !important
   private String wrapContent(String content) {
      // Removes the body's padding and margin and declares UTF-8; the content replaces the single
      // %s placeholder.
      String template = "<html><head>" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>" +
            "<style type='text/css'>" +
            "body {padding:0 !important; margin:0 !important;}" +
            "</style></head><body>%s</body></html>";
      return String.format(template, content);
   }

   private void showProgress() {
      actionBar.showLoader();
   }

   private void hideProgress() {
      actionBar.hideLoader();
   }

   /**
    * Reads the response before checking the code; codes that are neither dialog codes nor
    * RESULT_OK are ignored, leaving the loader shown.
    */
   private class PrivacyPolicyReceiver extends BaseReceiver {

      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
         if (!manageDialogCallback(resultCode)) {
            GetPrivacyResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
            if (resultCode == ServiceCommand.RESULT_OK) {
               showContent(response);
            }
         }
      }
   }

   /**
    * Same flow as PrivacyPolicyReceiver, but reads a GetTosResponse.
    */
   private class TosReceiver extends BaseReceiver {

      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
         if (!manageDialogCallback(resultCode)) {
            GetTosResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
            if (resultCode == ServiceCommand.RESULT_OK) {
               showContent(response);
            }
         }
      }
   }
}
