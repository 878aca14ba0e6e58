/*
 * Concrete publisher model; all fields are inherited from the base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPublisher;

public class Publisher extends AbsPublisher {

	public static class Fields extends AbsPublisher.Fields {

	}

}
