/*
 * A Dialog in the toast style whose content is a single spinning ProgressBar. The static show
 * methods build, configure and display it in one call, and the four-argument form is not
 * cancelable and has no cancel listener.
 */
package com.zalmerex.seldelix.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmerex.android.app.R;

public class LoadingDialog extends Dialog {
  public static LoadingDialog show(Context context, CharSequence title, 
		  						CharSequence message, boolean indeterminate) 
  { 
    return show(context, title, message, indeterminate, false, null); 
  }
 
  public static LoadingDialog show(Context context, CharSequence title, 
		  						CharSequence message, boolean indeterminate,
		  						 boolean cancelable, DialogInterface.OnCancelListener cancelListener) 
  { 
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.setTitle(title); 
    dialog.setCancelable(cancelable); 
    dialog.setOnCancelListener(cancelListener); 
    ProgressBar progressBar = new ProgressBar(context);
    // The bar is sized to its own content in both directions.
    dialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    dialog.show(); 
    return dialog; 
  }
 
  public LoadingDialog(Context context) 
  {
	super(context, R.style.toast);
  }
 

}
