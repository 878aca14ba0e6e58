/*
 * Concrete binder list result; its fields and keys live in the base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsBinderListResult;

public class BinderListResult extends AbsBinderListResult {

	public static class Fields extends AbsBinderListResult.Fields {

	}

}
