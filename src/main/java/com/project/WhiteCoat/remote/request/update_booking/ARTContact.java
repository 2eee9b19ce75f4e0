/*
 * Empty serializable class with no fields, so it carries no data.
 */
package com.project.WhiteCoat.remote.request.update_booking;

import java.io.Serializable;

public class ARTContact implements Serializable {
}
