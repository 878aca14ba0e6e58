/*
 * Concrete event model; all of its fields are inherited.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsEvent;

public class Event extends AbsEvent {

	public static class Fields extends AbsEvent.Fields {

	}
}
