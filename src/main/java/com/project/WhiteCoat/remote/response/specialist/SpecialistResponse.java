/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.project.WhiteCoat.remote.response.specialist;

public class SpecialistResponse {
}
