/*
 * An empty Serializable class with no fields or methods, so it carries no data.
 */
package com.project.WhiteCoat.remote.response.data;

import java.io.Serializable;

public class MemberBenefitProfile implements Serializable {
}
