/*
 * Shows an alert whose message is the caller's text followed by a two-digit code for the
 * exception's type. The constructor stores its arguments and shows the CustomDialog at once, so it
 * must run where the activity can show a dialog. Without a listener, OK dismisses the dialog, or,
 * when isCritical is set, dismisses it and calls finishApp on the shared navigation activity.
 * isCritical is read at click time, so it can be set after construction.
 */
package com.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public class ExceptionDialogShow {
	public CustomDialog mCustomDialog;
	public Activity pActivity;
	public String pErrorMsg;
	public Exception pException;
	
	public boolean isCritical = false;
	public DialogInterface.OnClickListener dialogListener = null;
	
	public ExceptionDialogShow(Exception exception, String message, Activity pActivity, DialogInterface.OnClickListener dialogListener) {
		super();

		this.pActivity = pActivity;
		this.pException = exception;
		this.pErrorMsg = message;
		// A listener passed in replaces the default button handler and is called with the dialog,
		// as a positive-button click.
		if(dialogListener!=null)
			this.dialogListener = dialogListener;
		
		// Example: message "Load failed: " with a FileNotFoundException displays "Load failed:
		// 01".
		showDialog(pErrorMsg+makeExceptionMessage(exception));
	}
	
	/**
	 * A null exception gives "50"; otherwise the code from getExceptionCode is returned, which
	 * every branch fills with two digits.
	 */
	public String makeExceptionMessage(Exception exception){
		String message = "";
		
		if(exception == null)
    		message = "50";
    	else if(getExceptionCode(exception) != null && getExceptionCode(exception).length() > 0)
    		message = message+getExceptionCode(exception);
		
		return message;
	}
	
	public void showDialog(String message){
	      mCustomDialog = new CustomDialog(pActivity, 1);
	      mCustomDialog.setTitle(R.string.ALERT);
	      mCustomDialog.setMessage(message);
	      mCustomDialog.setPositiveButton(R.string.OK, dialogListener==null?new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(isCritical)
                     dismissAndExitApp(mCustomDialog);
                 else
                    justDismissDialog(mCustomDialog);
             }
          }:new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The custom listener takes the place of the dismiss logic, so that listener has
                 // to close the dialog itself.
                 dialogListener.onClick(mCustomDialog, DialogInterface.BUTTON_POSITIVE);
             }
          });
	      
	      mCustomDialog.show();
	}
	
	public void justDismissDialog(DialogInterface dialog){
		dialog.dismiss();
	}
	
	/**
	 * The dialog is dismissed before finishApp is called on the navigation activity held by
	 * GlobalVariable.
	 */
	public void dismissAndExitApp(DialogInterface dialog){
		justDismissDialog(dialog);
		GlobalVariable.getInstance(pActivity).navCoreActivity.finishApp();
	}
	
	/**
	 * Checks run in order and the first matching branch decides the code, so subclasses come
	 * before the types they extend. Every code is two digits.
	 */
	public String getExceptionCode(Exception exception){
		String pCode = "";

		if (exception instanceof JSONException) {
			pCode += "10";
		} else if (exception instanceof UnsupportedEncodingException) {
			pCode += "05";
		} else if (exception instanceof IllegalStateException) {
			pCode += "12";
		} else if (exception instanceof FileNotFoundException) {
			pCode += "01";
		} else if (exception instanceof ClassNotFoundException) {
			pCode += "02";
		} else if (exception instanceof ArrayIndexOutOfBoundsException) {
			pCode += "03";
		} else if (exception instanceof StreamCorruptedException) {
			pCode += "04";
		} else if (exception instanceof NoSuchMethodException) {
			pCode += "06";
		} else if (exception instanceof IllegalArgumentException) {
			// NumberFormatException extends IllegalArgumentException, so a failed number parse
			// reports "07".
			pCode += "07";
		} else if (exception instanceof IllegalAccessException) {
			pCode += "08";
		} else if (exception instanceof InvocationTargetException) {
			pCode += "09";
		} else if (exception instanceof IOException) {
			// FileNotFoundException, StreamCorruptedException and UnsupportedEncodingException are
			// IOExceptions matched earlier, so only other IOExceptions reach "13".
			pCode += "13";
		} else if (exception instanceof Exception) {
			pCode += "50";
		} else {
			pCode += "50";
		}
		
		return pCode;
	}
}
