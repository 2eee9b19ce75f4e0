/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package com.project.WhiteCoat.remote.response.approve;

public class ApproveChecking {
}
