/*
 * Names three move directions: right, left, or none.
 */
package com.telrelor.widget.adapterview;

public enum Move {
    right,
    left,
    none
}
