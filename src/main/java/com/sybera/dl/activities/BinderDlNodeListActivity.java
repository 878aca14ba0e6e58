/*
 * Screen that lists a binder's DL nodes. It is launched through newInstance, which puts the binder
 * id and name into the intent. onCreate uses the name as the action bar title and turns off the
 * opening transition; onBackPressed turns off the closing one to match. The id is read back from
 * the intent on demand through getBinderId.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.actionbarsherlock.view.MenuItem;

public class BinderDlNodeListActivity extends BaseFragmentActivity {

    // Public interface for launching the activity
    public static final void newInstance(Context context, String binderId, String binderName) {
        Intent intent = new Intent(context, BinderDlNodeListActivity.class);

        // Add the values into the intent
        intent.putExtra(Extras.BINDER_ID, binderId);
        intent.putExtra(Extras.BINDER_NAME, binderName);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        Bundle extras = getIntent().getExtras();

        // No transition animation
        overridePendingTransition(0, 0);

        String binderName = extras.getString(Extras.BINDER_NAME);
        getSupportActionBar().setTitle(binderName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAnalyticsUtils.onBinderDlNodesScreen();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isPropagate = false;
        switch (item.getItemId()) {
        // The refresh item does nothing here and returns false without reaching the superclass
        // handler. Every other item is passed to super, and its result is returned.
        case R.id.refresh_binder_dlnodes:
            break;

        default:
            isPropagate = super.onOptionsItemSelected(item);
            break;
        }
        return isPropagate;
     }
    
    @Override
    public UpNavigationType getUpNavigationType() {
        // BACK makes up navigation act like back, so getUpIntentExtras has nothing to add.
        return UpNavigationType.BACK;
    }

    @Override
    public void getUpIntentExtras(Intent upIntent) {
    }

    public String getBinderId() {
        return getIntent().getStringExtra(Extras.BINDER_ID);
    }

    @Override
    public boolean needToSkipLevel() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binderdlnode_list;
    }

    private static class Extras {
        public static String BINDER_ID = "binder_id";

        public static String BINDER_NAME = "binder_name";
    }
}
