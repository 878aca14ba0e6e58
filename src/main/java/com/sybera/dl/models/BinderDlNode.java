/*
 * Concrete binder node model; everything is inherited from the abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsBinderDlNode;

public class BinderDlNode extends AbsBinderDlNode {

	public static class Fields extends AbsBinderDlNode.Fields {

	}

}
