/*
 * Builds and drives the navigation drawer of a SherlockFragmentActivity. The constructor fills a
 * list of display strings from DrawerSection in declaration order and hands it to DrawerAdapter,
 * so a row's position is also the enum ordinal and the index into mDrawerPics. Clicks go through
 * DrawerItemClickListener to selectDrawerItem. It either swaps a fragment into the container,
 * tagged and named in the back stack by the row's title, or opens the sign-out confirmation. The
 * other public methods pass action-bar and configuration events on to the drawer toggle.
 */
package com.sybera.dl.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.StartActivity;
import com.sybera.dl.fragments.BinderListFragment;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.fragments.DownloadedFilesListFragment;
import com.sybera.dl.fragments.EventListFragment;
import com.sybera.dl.fragments.HomeFragment;
import com.sybera.dl.utils.BinderUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;
import com.telrelor.commons.Logger;

import java.util.ArrayList;

public class DrawerManager {
  private DrawerLayout mDrawerLayout;
  private ListView mDrawerList;
  private SherlockActionBarDrawerToggle mDrawerToggle;
  private ArrayList<String> mDrawerArrayList = new ArrayList<String>();
  private SherlockFragmentActivity mActivity;

  // @off
  private int[] mDrawerPics = new int[] {
    -1, // Image for User field - no image
    R.drawable.drawer_home_icon,
    R.drawable.drawer_browse_icon,
    R.drawable.drawer_conference_icon,
    R.drawable.drawer_binder_icon,
    R.drawable.drawer_mydownload_icon,
    R.drawable.drawer_signout_icon
  };
  // @on
  
  private enum DrawerViewType {
    /**
     * Ordinals serve as adapter view types, so getViewTypeCount reports three and the list
     * recycles a view only among rows of the same type.
     */
    DISPLAY_ONLY, ACTION_FRAGMENT, ACTION_DIALOG;
  }

  /**
   * Declaration order is the on-screen order; adding or reordering a constant shifts the positions
   * used by mDrawerPics, getView's layout choice and getFragmentForMenuItem.
   */
  public enum DrawerSection {
    // @off
    USER("User", DrawerViewType.DISPLAY_ONLY),
    HOME("Home", DrawerViewType.ACTION_FRAGMENT), 
    BROWSE("Browse", DrawerViewType.ACTION_FRAGMENT),
    CONFERENCES("Conferences", DrawerViewType.ACTION_FRAGMENT), 
    MY_BINDER("My Binders", DrawerViewType.ACTION_FRAGMENT), 
    MY_DOWNLOADS("My Downloads", DrawerViewType.ACTION_FRAGMENT), 
    SIGN_OUT("Sign Out", DrawerViewType.ACTION_DIALOG);
    // @on
    
    private String enumString;
    private DrawerViewType viewType;

    private DrawerSection(String enumString, DrawerViewType viewType) {
      this.enumString = enumString;
      this.viewType = viewType;
    }

    /**
     * This label also serves as the fragment tag and back-stack name in selectDrawerItem.
     */
    public String toDisplayString() {
      return enumString;
    }

    private DrawerViewType getViewType() {
      return viewType;
    }
  }

  private class DrawerAdapter extends ArrayAdapter<String> {

    public DrawerAdapter(Context context, int resource, int textViewResourceId,
        ArrayList<String> objects) {
      super(context, resource, textViewResourceId, objects);
    }

    public DrawerAdapter(Context context) {
      super(context, R.layout.drawer_list_item, R.id.menu_text, mDrawerArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // The layout is chosen only when inflating; a recycled view is reused as is, which works
      // because views are recycled only within one view type and row 0 is the only display-only
      // row.
      if (convertView == null) {
        LayoutInflater inflate =
            (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int drawerOverviewId =
            position == 0 ? R.layout.drawer_user_overview : R.layout.drawer_list_item;
        convertView = inflate.inflate(drawerOverviewId, null);
      }

      // The user row reads name and email from AcmPreferenceManager each time it is bound, so it
      // shows whatever was last stored; HTML markup is stripped from the name first.
      if (getItemViewType(position) == DrawerViewType.DISPLAY_ONLY.ordinal()) {
        // Disable the on click function
        convertView.setOnClickListener(null);
        // Update the user info view
        String fullname = AcmPreferenceManager.getInstance().getFullName();
        ((TextView) convertView.findViewById(R.id.user_fullname)).setText(HtmlTextUtils
            .stripOutHtml(fullname));
        String email = AcmPreferenceManager.getInstance().getEmail();
        ((TextView) convertView.findViewById(R.id.user_email)).setText(email);
      } else {

        ImageView image = (ImageView) convertView.findViewById(R.id.menu_image_icon);
        // mDrawerPics must match DrawerSection in order and length; position 1 (Home) takes
        // drawer_home_icon, and so on. Its -1 entry for the user row is never read, because that
        // row takes the display-only branch.
        image.setImageResource(mDrawerPics[position]);

        ((TextView) convertView.findViewById(R.id.menu_text)).setText(mDrawerArrayList
            .get(position));
      }
      return convertView;
    }

    /**
     * Return the drawer view type based on the position value.
     */
    @Override
    public int getItemViewType(int position) {
      // Looks up the section by position, so a position past the end of DrawerSection would throw.
      return DrawerSection.values()[position].getViewType().ordinal();
    }

    /**
     * Return the count of {@link DrawerViewType}.
     */
    @Override
    public int getViewTypeCount() {
      return DrawerViewType.values().length;
    }
  }

  public DrawerManager(final SherlockFragmentActivity activity, CharSequence title) {
    mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.main_layout);
    mDrawerList = (ListView) activity.findViewById(R.id.left_drawer);

    // Must run before the adapter is built, since the adapter shows this list.
    for (DrawerSection section : DrawerSection.values()) {
      mDrawerArrayList.add(section.toDisplayString());
    }

    mActivity = activity;
    mDrawerList.setAdapter(new DrawerAdapter(activity, R.layout.drawer_list_item, R.id.menu_text,
        mDrawerArrayList));

    mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

    mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

    mDrawerList.setScrollingCacheEnabled(false);

    // Initialize the side menu and assign click listener
    mDrawerToggle =
        new SherlockActionBarDrawerToggle(activity, mDrawerLayout,
            R.drawable.ic_navigation_drawer, R.string.drawer_open, R.string.drawer_close) {

          @Override
          public void onDrawerClosed(View view) {
            // Rebuilds the options menu each time the drawer settles open or closed.
            activity.supportInvalidateOptionsMenu();
          }

          @Override
          public void onDrawerOpened(View drawerView) {
            activity.supportInvalidateOptionsMenu();
          }
        };

    // Set the drawer toggle as the DrawerListener
    mDrawerLayout.setDrawerListener(mDrawerToggle);

  }

  public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      if (position == 0) {
        // The position 0 is a special object to display the
        // user info. It should not trigger any action.
        return;
      }
      // An offline device gets the overlay shown, but the selection still goes ahead.
      if (!GeneralUtils.isOnline(mActivity)) {
        mActivity.findViewById(R.id.no_internet_overlay).setVisibility(View.VISIBLE);
      }
      selectDrawerItem(position, false);
    }

  }

  /** Swaps fragments in the main content view */
  public void selectDrawerItem(int position, boolean firstLoad) {

    // The view type, not the position, decides the action; a display-only row skips to the
    // highlight and close steps.
    int viewType = mDrawerList.getAdapter().getItemViewType(position);
    String title = mDrawerArrayList.get(position);
    String tag = title;
    Logger.d("viewType = " + viewType + " tag = " + tag);

    if (viewType == DrawerViewType.ACTION_FRAGMENT.ordinal()) {
      setTitleBar(title);

      // Example: position 4 gives the title and tag "My Binders"; if no fragment has that tag yet,
      // a new BinderListFragment is made.
      Fragment fragment = getFragmentForMenuItem(position, tag);

      if (fragment != null) {

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On first load the fragment is always inserted; after that only when it is not already
        // visible, so tapping the current section adds no duplicate back-stack entry.
        if (isDifferentFragment(firstLoad, fragment)) {
          // Insert the fragment by replacing any existing fragment
          fragmentTransaction.replace(R.id.frag_container, fragment, tag);
          // The first fragment is not put on the back stack, so pressing Back from it does not pop
          // to an empty container.
          if (!firstLoad) {
            fragmentTransaction.addToBackStack(tag);
          }
        }

        // Committed even when nothing was replaced; an empty transaction changes nothing.
        fragmentTransaction.commit();
      }
    } else if (viewType == DrawerViewType.ACTION_DIALOG.ordinal()) {
      // Sign Out is the only dialog row, matched by its display string.
      if (tag.equals(DrawerSection.SIGN_OUT.toDisplayString())) {
        handleSignoutDialog();
      }
    }

    // Highlight the selected item and close the drawer
    mDrawerList.setItemChecked(position, true);
    mDrawerLayout.closeDrawer(mDrawerList);

  }

  private void handleSignoutDialog() {
    // @off
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    
    builder.setMessage("Are you sure you want to sign out?");
    builder.setTitle("Confirm sign out");
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // Log the user out in flurry
        FlurryAnalyticsUtils.signOut();

        // Delete the user information
        AcmPreferenceManager.getInstance().setUser(null);
        // Clearing the stored user also resets the binder count. Local binders are then deleted,
        // and StartActivity is launched while this activity finishes, so Back cannot return to it.
        BinderUtils.deleteAllBindersWithNotify();
        
        Intent intent = new Intent(mActivity, StartActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
      }
    });

    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();
    // @on
  }

  /**
   * Returns true if the fragment should be put into the container.
   * 
   * @param firstLoad
   *          true if its the first time the application has been loaded (no visibility check)
   * @param fragment
   *          fragment to check
   * @return true on first load or if the fragment is not currently visible
   */
  private boolean isDifferentFragment(boolean firstLoad, final Fragment fragment) {
    return firstLoad || isNotCurrentFragment(fragment);
  }

  /** Simple fragment comparison */
  private boolean isNotCurrentFragment(final Fragment fragment) {
    return !fragment.isVisible();
  }

  /** Returns a fragment based on the position in the navigation bar. This could instantiate new */
  private Fragment getFragmentForMenuItem(int position, String fragmentTag) {
    FragmentManager fm = mActivity.getSupportFragmentManager();
    // An existing fragment is looked up by tag first, so reselecting a section reuses the same
    // instance.
    Fragment fragment = fm.findFragmentByTag(fragmentTag);

    if (fragment == null) {
      switch (DrawerSection.values()[position]) {
        // @off
        case HOME:
          fragment = new HomeFragment();
          break;
        case BROWSE:
          fragment = new BrowseFragment();
          break;
        case CONFERENCES:
          fragment = new EventListFragment();

          // Retain the fragment instance across configuration changes
          fragment.setRetainInstance(true);

          break;
        case MY_BINDER:
          fragment = new BinderListFragment();
          break;
        case MY_DOWNLOADS:
          fragment = new DownloadedFilesListFragment();
          break;
        // The User and Sign Out rows land here and get null, which selectDrawerItem skips.
        default:
          fragment = null;
        // @on
      }
    }

    return fragment;
  }

  public boolean selectOptionItem(MenuItem item) {
    // Returns true when the toggle handled the item, such as the home icon opening or closing the
    // drawer.
    return mDrawerToggle.onOptionsItemSelected(item);
  }

  public void closeDrawer() {
    mDrawerLayout.closeDrawer(mDrawerList);
  }

  public void syncState() {
    // Sets the toggle's indicator to match the drawer's current open state.
    mDrawerToggle.syncState();
  }

  public void changeConfiguration(Configuration newConfig) {
    // Lets the toggle refresh its indicator after a configuration change.
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  public void setTitleBar(CharSequence title) {
    mActivity.getSupportActionBar().setTitle(title);
  }
}
