/*
 * Concrete publication bibliometric model, with no members of its own.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPublicationBibliometric;

public class PublicationBibliometric extends AbsPublicationBibliometric {
	
	public static class Fields extends AbsPublicationBibliometric.Fields {
		
	}

}
