/*
 * An enum singleton that loads the regular and bold Roboto typefaces from the app's assets once,
 * on first access to INSTANCE, then hands out those same Typeface objects.
 */
package com.sybera.dl.managers;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.sybera.dl.application.ACMApplication;

public enum FontManager {
  INSTANCE;

  private FontManager() {
    // The application context must already exist when INSTANCE is first touched.
    AssetManager manager = ACMApplication.getContext().getResources().getAssets();
    mRobotoRegular = Typeface.createFromAsset(manager, "fonts/Roboto-Regular.ttf");
    mRobotoBold = Typeface.createFromAsset(manager, "fonts/Roboto-Bold.ttf");
  }

  private Typeface mRobotoRegular;
  private Typeface mRobotoBold;

  public Typeface getRobotoRegularFont() {
    return mRobotoRegular;
  }

  public Typeface getRobotoBoldFont() {
    return mRobotoBold;
  }
}
