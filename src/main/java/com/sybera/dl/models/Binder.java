/*
 * Binder model that can record a user name. setUsername reads it from the preference manager
 * singleton; until setUsername is called, getUsername returns null.
 */
package com.sybera.dl.models;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.abs.AbsBinder;

public class Binder extends AbsBinder {

    String mUsername;

    public void setUsername(){
        mUsername = AcmPreferenceManager.getInstance().getUsername();
    }

    public String getUsername(){
        return mUsername;
    }

    public static class Fields extends AbsBinder.Fields {

        /**
         * JSON key name paired with the stored user name.
         */
        public static final String USER = "username";

    }

}
