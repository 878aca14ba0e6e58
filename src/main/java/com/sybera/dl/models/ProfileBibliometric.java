/*
 * Concrete profile bibliometric model with only inherited fields.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsProfileBibliometric;

public class ProfileBibliometric extends AbsProfileBibliometric {

	public static class Fields extends AbsProfileBibliometric.Fields {

	}

}
