/*
 * Wraps Android's Html parser to render or strip markup for TextViews, and percent-encodes each
 * path segment of a url fragment.
 */
package com.sybera.dl.utils;

import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HtmlTextUtils {

	public static String stripOutHtml(String value) {
		// Empty or null input returns an empty string without any parsing.
		if (!TextUtils.isEmpty(value)) {
			return Html.fromHtml(value).toString();
		}
		return "";
	}

	public static Spanned retrieveHtmlText(String value) {
		return Html.fromHtml(value, null, new AcmTagHandler());
	}

	public static void setLinkMovement(TextView tv) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static String encodeUrlSegments(String segments) {
		String segmentsEnc = "";
		if (!TextUtils.isEmpty(segments)) {
			String[] segmentArray = segments.split("/");
			for (int i = 0; i < segmentArray.length; i++) {
				// Each segment gets a leading slash, so a b/c becomes /a%20b/c.
				segmentsEnc += "/" + Uri.encode(segmentArray[i]);
			}
		}
		return segmentsEnc;
	}
}
