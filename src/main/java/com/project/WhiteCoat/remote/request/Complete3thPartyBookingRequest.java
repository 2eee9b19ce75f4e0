/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.project.WhiteCoat.remote.request;

public class Complete3thPartyBookingRequest {
}
