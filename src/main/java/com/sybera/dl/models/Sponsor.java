/*
 * Concrete sponsor model; its fields and JSON keys all come from the abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsSponsor;

public class Sponsor extends AbsSponsor {

	public static class Fields extends AbsSponsor.Fields {

	}
}
