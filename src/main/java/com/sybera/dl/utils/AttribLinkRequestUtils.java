/*
 * Picks the address to open for a node's attributed link and handles failures of the request that
 * fetched it. A forbidden error (code 8) shows a dialog offering to open the node's citation page,
 * built from the same template getAttribLinkUrl uses for relative URLs. Other errors go to
 * GeneralUtils.handleContentLoaderError.
 */
package com.sybera.dl.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AttribLinkRequestUtils {
	
	/**
	 * The %s is filled with the node id.
	 */
	private static final String ACM_DL_DLNODE_LINK = "http://dl.acm.org/citation.cfm?id=%s";
	
	/**
	 * A non-empty redirect wins; otherwise a url starting with "/" is replaced by the citation
	 * page for nodeId, and any other url is returned as is. url must be non-null unless a redirect
	 * is given. Example: ("7", "/pdf", null) gives the template filled with 7.
	 */
	public static String getAttribLinkUrl(String nodeId, String url, String hostedContentRedirectUrl) {
		
    	String hostedContentUrl = null;
    	if (TextUtils.isEmpty(hostedContentRedirectUrl) == false) {
    		
    		hostedContentUrl = hostedContentRedirectUrl;
    	
    	} else if (url.startsWith("/")) {
    		
    		hostedContentUrl = String.format(ACM_DL_DLNODE_LINK, nodeId);
    	
    	} else {
    		
    		hostedContentUrl = url;
    	}
    	
    	return hostedContentUrl;
	}

	public static void handleAttribLinkRequestFailure(Context context, String nodeId, AcmRestError acmError) {

    	if (acmError.getErrorCode() == AcmRestError.Codes.FORBIDDEN) {
          	
    		String nodeTitle = DlNodeUtils.getTitle(context, nodeId);
          	displaySubscriptionRequiredDialog(context, nodeId, nodeTitle);
          	
          } else {
        	  
        	  GeneralUtils.handleContentLoaderError(context, acmError);
          }
		
	
	}
	
	/**
	 * Needs a context that can host a dialog, such as an Activity.
	 */
	public static void displaySubscriptionRequiredDialog(final Context context, final String nodeId, String nodeTitle) {
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    
	    builder.setTitle("Access denied");
	    builder.setMessage("Subscription required for '" + nodeTitle + "'");
	    builder.setPositiveButton("More Information", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String link = String.format(ACM_DL_DLNODE_LINK, nodeId);
				GeneralUtils.openLink(link, context);
				
			}
		});
	    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
	    
	    Dialog dialog = builder.create();
	    dialog.show();
	}
	
	
}
