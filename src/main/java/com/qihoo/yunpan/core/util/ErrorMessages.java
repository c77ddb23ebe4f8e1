/*
 * Turns an error number and an optional message into the text shown to the user. The constructor
 * loads the errno and errmsg string arrays and a map of local errors into static fields, so one
 * instance must be built before any lookup runs. The lookup tries these sources in order: the
 * local map, the network-disabled string for "0", a substring match in the errno array, the
 * caller's message, and finally a formatted fallback string.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.R;

import java.util.HashMap;

public class ErrorMessages {

	private static Context context;
    /**
     * The map is static and shared by all instances; each construction loads it again, and a
     * repeated errno overwrites the earlier entry.
     */
    public static HashMap<String,String> localErrors = new HashMap<String,String>();
    private static String[] errnoCodes;
    private static String[] errmsgs;

	public ErrorMessages(Context context) {
	    ErrorMessages.context =context;
	    errnoCodes = context.getResources().getStringArray(R.array.errno);
        errmsgs = context.getResources().getStringArray(R.array.errmsg);
        loadLocalErrors(context);
	}
	
	// Entries have the form "errno|message"
	private void loadLocalErrors(Context context) {
	    String[] errors = context.getResources().getStringArray(R.array.local_errors);
	    HashMap<String,String> errorMap = localErrors;
	    for(String error : errors) {
	        // An entry with no '|' gives an index of -1, and substring(0, -1) then throws
	        // StringIndexOutOfBoundsException.
	        int indexOf = error.indexOf('|');
	        errorMap.put(error.substring(0, indexOf), error.substring(indexOf+1));
	    }
	}

    public String getErrorMessage(String errno,String message) {
        String result = null;
        // Loads the arrays again if they are still null, using the static context the constructor
        // saved.
        if(errnoCodes == null || errmsgs == null) {
            errnoCodes = context.getResources().getStringArray(R.array.errno);
            errmsgs = context.getResources().getStringArray(R.array.errmsg);
        }
        if((result = localErrors.get(errno)) == null) {
            if("0".equals(errno)) {
                result = context.getResources().getString(R.string.network_disabled);
            } else {
                if(!TextUtils.isEmpty(errno)) {
                    for(int i = 0;i < errnoCodes.length;i++) {
                        // The match is on a substring, not on the whole entry, so errno "12"
                        // matches an entry "1234". The first matching index wins and is used only
                        // if errmsgs is long enough to hold it.
                        if(errnoCodes[i].indexOf(errno) >= 0 && i < errmsgs.length) {
                            return errmsgs[i];
                        }
                    }
                }
                if(!TextUtils.isEmpty(message)) {
                    return message;
                }
                // Used when no source matches and the message is empty; errno is passed as the
                // format argument of got_errno.
                return context.getResources().getString(R.string.got_errno,errno);
            }
        }
        return result;
    }

    /**
     * Both of these methods delegate to getErrorMessage and return exactly what it returns.
     */
    public String getMessage(String errno, String message) {
        return getErrorMessage(errno, message);
    }

    public String translate(String errno, String message) {
        return getErrorMessage(errno, message);
    }

}
