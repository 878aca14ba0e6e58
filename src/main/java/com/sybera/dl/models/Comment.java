/*
 * Concrete comment model; every field comes from the abstract base class.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsComment;

public class Comment extends AbsComment {

	public static class Fields extends AbsComment.Fields {

	}

}
