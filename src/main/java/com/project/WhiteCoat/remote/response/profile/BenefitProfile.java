/*
 * An empty Serializable model: it declares no fields, so Gson parsing keeps nothing.
 */
package com.project.WhiteCoat.remote.response.profile;

import java.io.Serializable;

public class BenefitProfile implements Serializable {
}
