/*
 * Extends RestError with app error codes 1 to 8 and a table mapping each code to a user-facing
 * text. An error carries a code, a param saying whether the extra message is an id, and that
 * message. The three-argument constructor folds them into the verbose message given to RestError,
 * while getBaseMessage and getDetailedMessage rebuild texts from the table on demand.
 */
package com.sybera.dl.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.telrelor.rest.models.RestError;

public class AcmRestError extends RestError {

    public static class Codes extends RestError.Codes {
    	
        public static final int EMPTY_LIST = 1;
        public static final int OBJECT_NOT_FOUND = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int INCORRECT_CREDENTIALS = 4;
        public static final int NOT_LOGGGED_IN = 5;
        public static final int SERVER_ERROR = 6;
        public static final int INCORRECT_ARGUMENTS = 7;
        public static final int FORBIDDEN = 8;
		
    }
    
    public enum ErrorParam {
    
    	ID, NO_ID
    }
    
    /**
     * Keyed by error code; SparseArray.get returns null for any code not added here, including
     * codes inherited from RestError.Codes.
     */
    private static final SparseArray<String> DETAILED_MESSAGE_MAP = new SparseArray<String>();
    
    static {
    
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.EMPTY_LIST, "Data returned was an empty array");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.OBJECT_NOT_FOUND, "Server resource error");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.NETWORK_ERROR, "No Internet Connection");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.INCORRECT_CREDENTIALS, "Incorrect credentials");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.NOT_LOGGGED_IN, "Not logged in. Please log in again");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.SERVER_ERROR, "Error from server. Please try again later.");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.INCORRECT_ARGUMENTS, "");
    	DETAILED_MESSAGE_MAP.append(AcmRestError.Codes.FORBIDDEN, "Forbidden");
    	
    }
    
    private int mErrorCode;
    private ErrorParam mParam;
    private String mMessage;

    public AcmRestError(int errorCode, 
    		ErrorParam param,
    		String message) {
    	// param must not be null, because the switch in getVerboseMessage dereferences it.
    	// Example: (FORBIDDEN, ID, "42") gives "Forbidden (id:42)".
    	super(errorCode, null, getVerboseMessage(errorCode, param, message));
    	mErrorCode = errorCode;
    	mParam = param;
    	mMessage = message;
    }
    
    /**
     * Passes no verbose message to RestError; with NO_ID and an empty message, getDetailedMessage
     * returns the bare table text.
     */
    public AcmRestError(int errorCode) {
    	super(errorCode, null);
    	mErrorCode = errorCode;
    	mParam = ErrorParam.NO_ID;
    	mMessage = "";
    }
    
    private static String getVerboseMessage(int errorCode, ErrorParam param, String message) {
    
    	String verboseErrorMessage = "";
   	
    	switch(param) {
    	
    	case ID:
    		verboseErrorMessage = DETAILED_MESSAGE_MAP.get(errorCode) + " " + "(" + "id:" + message + ")";
    		break;
    		
    	default:
    		verboseErrorMessage = DETAILED_MESSAGE_MAP.get(errorCode) + " " + "(" + message + ")";
    		break;
    	}
    	
    	return verboseErrorMessage;
    }
    
    /**
     * Returns null for a code that has no table entry.
     */
    public String getBaseMessage() {
    	
    	String baseMessage = DETAILED_MESSAGE_MAP.get(mErrorCode);
    	return baseMessage;
    }
    
    /**
     * Example: FORBIDDEN with ID and "42" gives "Forbidden -  id:42", with two spaces because the
     * id part already starts with a space. With NO_ID and "timeout" it gives "Forbidden -
     * timeout", and an empty message leaves just "Forbidden".
     */
    public String getDetailedMessage() {
    	
    	String messageExtra = "";
    	if (TextUtils.isEmpty(mMessage) == false) {
    	
	    	if (mParam == ErrorParam.ID) {
	    		messageExtra = " " + "id:" + mMessage;
	    	} else if (mParam == ErrorParam.NO_ID) {
	    		messageExtra = mMessage;
	    	}
   
    	}
    	
    	String detailedMessage = DETAILED_MESSAGE_MAP.get(mErrorCode);
    	// The dash separator is added only when both the table text and the extra are non-empty.
    	if (TextUtils.isEmpty(detailedMessage) == false && TextUtils.isEmpty(messageExtra) == false) {
    		messageExtra = " - " + messageExtra;
    	}

    	detailedMessage += messageExtra;
    	
    	return detailedMessage;
    }
}
