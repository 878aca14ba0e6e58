/*
 * Concrete profile article count model, adding nothing to its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsProfileArticleCount;

public class ProfileArticleCount extends AbsProfileArticleCount {

	public static class Fields extends AbsProfileArticleCount.Fields {

	}

}
