/*
 * Concrete review model; all fields and JSON keys come from the abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsReview;

public class Review extends AbsReview {

	public static class Fields extends AbsReview.Fields {

	}
	
}
