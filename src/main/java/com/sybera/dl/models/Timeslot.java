/*
 * Concrete timeslot model with no members beyond its abstract base and keys.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsTimeslot;

public class Timeslot extends AbsTimeslot{
public static class Fields extends AbsTimeslot.Fields{}
}
