/*
 * A Button that replaces any typeface passed to the two-argument setTypeface with a FontManager
 * font. It uses the bold font for Typeface.BOLD and the regular font for NORMAL and for every
 * other style.
 */
package com.sybera.dl.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.sybera.dl.managers.FontManager;

public class AcmButton extends Button {

	public AcmButton(Context context) {
		super(context);
	}
	
	public AcmButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AcmButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setTypeface(Typeface tf, int style) {
	
		Typeface customFont = null;
		switch(style) {
		
		case Typeface.NORMAL:
			customFont = FontManager.INSTANCE.getRobotoRegularFont();
			break;
			
		case Typeface.BOLD:
			customFont = FontManager.INSTANCE.getRobotoBoldFont();
			break;
			
		default:
			customFont = FontManager.INSTANCE.getRobotoRegularFont();
			break;		
		}
		
		// The requested style is still passed on, so the framework can synthesise what the chosen
		// font lacks, such as italic.
		super.setTypeface(customFont, style);
	}
	
}
