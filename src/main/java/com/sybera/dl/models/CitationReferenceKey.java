/*
 * Concrete citation reference key model; all state and key names are inherited.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsCitationReferenceKey;

public class CitationReferenceKey extends AbsCitationReferenceKey {
	public static class Fields extends AbsCitationReferenceKey.Fields {

	}

}
