package com.project.WhiteCoat.constant;

/**
 * Animation used when a fragment is pushed.
 */
public enum TransitionType {
    NONE,
    SLIDE_IN_RIGHT_TO_LEFT
}
