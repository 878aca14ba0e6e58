// Small working replacement of the unavailable sherlock-navigationdrawer-compat library, written
// from the app's calls.
package com.sherlock.navigationdrawer.compat;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Ties the action bar's home button of an ActionBarSherlock activity to a DrawerLayout: the drawer
 * image is shown as the up indicator and the home button opens and closes the start drawer.
 */
public class SherlockActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final SherlockFragmentActivity mActivity;
    private final DrawerLayout mDrawerLayout;
    private final int mDrawerImageResource;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;

    public SherlockActionBarDrawerToggle(SherlockFragmentActivity activity,
            DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mDrawerImageResource = drawerImageRes;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /**
     * Shows the drawer image and the description matching the drawer's state; call it from
     * onPostCreate and after configuration changes.
     */
    public void syncState() {
        ActionBar actionBar = mActivity.getActionBar();
        // Below API 18 neither the drawer image nor the description is set, while the support
        // library's ActionBarDrawerToggle still sets them on older versions through reflection.
        if (actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            actionBar.setHomeAsUpIndicator(mDrawerImageResource);
        }
        setDescription(mDrawerLayout.isDrawerOpen(GravityCompat.START)
                ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /**
     * Returns true when the item was the home button, after opening or closing the drawer.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setDescription(mCloseDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setDescription(mOpenDrawerContentDescRes);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void setDescription(int descriptionRes) {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            actionBar.setHomeActionContentDescription(descriptionRes);
        }
    }
}
