/*
 * Lists seven snap positions; center is the attributes' fallback.
 */
package com.telrelor.widget.adapterview;

public enum SnapPosition {
    center,
    floatLeft,
    floatRight,
    floatLeftWithMargin,
    floatRightWithMargin,
    onScreen,
    onScreenWithMargin
}
