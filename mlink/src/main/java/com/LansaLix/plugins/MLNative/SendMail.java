/*
 * Takes a JSON argument array from the script bridge and turns its address lists, subject,
 * attachment names and body into an Android mail send intent. execute reads fixed positions 0 to 5
 * and converts the arrays with JSArrayToStringArray. It then calls sendMail, which starts the
 * activity, and reports success or the error text through a CallbackContext.
 */
package com.LansaLix.plugins.MLNative;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.LansaLix.core.MLinkBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SendMail {
    /**
     * Sends an e-mail built from the given arguments.
     * 
     * @param args
     *            The arguments: 
     *            	{Array(string)} toAdress email to address.
     *              {Array(string)} ccAdress email like to address.
     *              {Array(string)} bccAdress email privacy to address.
     *              {string} email subject (title).
     *              {Array(string)} extraPath email to extra file path.
     *              {string} email body (content).
     *               
     * @param callbackContext
     *            Receives success or the error message.
     */
    public void execute(JSONArray args, CallbackContext callbackContext, MLinkBaseActivity ctx) throws JSONException {    	
		// A missing index or wrong type throws JSONException out of execute without reaching the
		// callback. Only IllegalArgumentException and ActivityNotFoundException are reported
		// through error.
		try {
			String[] mSendTo = JSArrayToStringArray(args.getJSONArray(0));
			String[] mCopyTo = JSArrayToStringArray(args.getJSONArray(1));
			String[] mSecretTo = JSArrayToStringArray(args.getJSONArray(2));
			String mTheme = args.getString(3);
			String[] mExtraPath = JSArrayToStringArray(args.getJSONArray(4));
			String mContent = args.getString(5);
			
			sendMail(mSendTo, mCopyTo, mSecretTo, mTheme, mExtraPath, mContent, ctx);
			callbackContext.success();
		} catch (IllegalArgumentException | ActivityNotFoundException ex) {
			callbackContext.error(ex.toString());
		}
    }

    /**
     * A null or empty array becomes null, which sendMail treats as absent and leaves out of the
     * intent. An element that cannot be read as a string stays null in the result.
     */
    private String[] JSArrayToStringArray(JSONArray args) {
    	if (args == null || args.length() <= 0) {
    		return null;
    	}
    	
    	String[] ss = new String[args.length()];
    	for (int i=0; i<args.length(); i++) {
    		try {
				ss[i] = args.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return ss;
    }
    
    private void sendMail(String[] mSendTo, String[] mCopyTo, String[] mSecretTo, String mTheme, String[] mExtraPath, String mContent, MLinkBaseActivity ctx) {
		// ACTION_SEND_MULTIPLE send multiple!
		Intent data = new Intent(Intent.ACTION_SEND_MULTIPLE);
		if (mSendTo != null) {
			data.putExtra(Intent.EXTRA_EMAIL, mSendTo);	
		}
		if (mCopyTo != null) {
			data.putExtra(Intent.EXTRA_CC, mCopyTo);
		}
		if (mSecretTo != null) {
			data.putExtra(Intent.EXTRA_BCC, mSecretTo);	
		}
		if (mTheme != null) {
			data.putExtra(Intent.EXTRA_SUBJECT, mTheme);
		}
		data.putExtra(Intent.EXTRA_TEXT, mContent);
		
		ArrayList<Uri> mExtraUris = new ArrayList<Uri>();
		String mFilePath = "file:///" + ctx.workPath + "/";
		if (mExtraPath != null) {
			for (int i=0; i<mExtraPath.length; i++) {
				mExtraUris.add(Uri.parse(mFilePath + mExtraPath[i]));
			}
		}
		// The URI list is attached even when empty; ACTION_SEND_MULTIPLE reads attachments from
		// EXTRA_STREAM as a list.
		data.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mExtraUris);
		
		data.setType("*/*");
		// The second setType replaces the first, so the intent's MIME type is message/rfc822.
		data.setType("message/rfc822");
		Intent.createChooser(data, "Choose Email Client");
		ctx.startActivity(data);
    }
	
    /**
     * Result sink for execute: success after the activity is started, error with the exception
     * text for the two caught exception types.
     */
    public interface CallbackContext {
    	void success();
    	void error(String message);
    }
}
