/*
 * Shows or hides the activity's no-internet overlay by pinging the server on each connectivity
 * broadcast. onReceive starts a ServerPingRequest whose listener posts the outcome to the main
 * thread. Success hides the overlay, failure shows it, and each path then releases the request
 * stored in mRequest. The receiver keeps the Activity it was built with and looks the overlay up
 * there on every broadcast.
 */
package com.sybera.dl.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sybera.dl.R;
import com.sybera.dl.networkrequests.ServerPingRequest;

public class NetworkStateReceiver extends BroadcastReceiver {

    private Activity mActivity;
    /**
     * Holds the most recently started ping; each broadcast overwrites it, and destroyRequest acts
     * on whatever it holds when a result arrives.
     */
    private ServerPingRequest mRequest;

    public NetworkStateReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	View overlay = mActivity.findViewById(R.id.no_internet_overlay);

    	// View changes must happen on the main thread, so results are posted through a handler
    	// bound to the main looper, whatever thread the listener is called on.
    	Handler handler = new Handler(Looper.getMainLooper());
        
        ServerPingRequest.PingListener listener = getPingListener(handler, overlay);
        mRequest = new ServerPingRequest(listener);
        mRequest.execute();
    }
    
    private ServerPingRequest.PingListener getPingListener(final Handler handler, final View overlay) {
    	return new ServerPingRequest.PingListener() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                    	// The overlay may be absent from the activity's layout, in which case
                    	// findViewById returned null and only the request is released.
                    	if (overlay != null) {
                    		overlay.setVisibility(View.GONE);	
                    	}
                                    	
                    	destroyRequest();
                    	
                    }
                });
            }
            @Override
            public void onFailure() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        
                    	if (overlay != null) {
                    		overlay.setVisibility(View.VISIBLE);
                    	}
                    	
                    	destroyRequest();

                    }
                });
            }
        };
    }

    private void destroyRequest() {
    	if (mRequest != null) {
    		mRequest.destroyRequest();
    	}
    }
}
