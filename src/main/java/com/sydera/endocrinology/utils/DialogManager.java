/*
 * Keeps one dialog at a time per manager: showMessage and showProgress each dispose the current
 * dialog before building and showing a new one. All three methods are synchronized on the
 * instance.
 */
package com.sydera.endocrinology.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows dialogs
 *
 */
public class DialogManager {
	private AlertDialog dialog;
	private final Context context;
	
	
	public DialogManager(Context ctx) {
		context = ctx;
	}
	
	public synchronized void showMessage(String title, String msg, Context ctx){
		dispose();

		this.dialog = new AlertDialog.Builder(ctx)
		.setMessage(msg)
		.setTitle(title)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setCancelable(false).create();
		
		this.dialog.show();
	}
	
	public synchronized void showProgress(String msg, Context ctx){
		dispose();

		try{
			// A null ctx falls back to the constructor's context.
			dialog = new ProgressDialog((ctx!=null) ? ctx : context);
			dialog.setMessage(msg);
			dialog.setCancelable(false);
			dialog.show();
		} catch(Exception e){
			//do Nothing
		}
	}
	
	public synchronized void dispose(){
		// With no current dialog, dismiss on null throws and the catch absorbs it, so dispose can
		// be called at any time.
		try {
			this.dialog.dismiss();
			this.dialog = null;
		}catch (Exception e){
		}
	}

    public interface UserResponseHandler{
        public void onCancel();
        public void onOk();
    }

}
