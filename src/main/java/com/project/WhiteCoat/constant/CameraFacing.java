package com.project.WhiteCoat.constant;

/**
 * Camera asked for when taking a picture. The ordinal is sent as the camera-facing extra, so
 * BACK must stay 0 and FRONT 1.
 */
public enum CameraFacing {
    BACK,
    FRONT
}
