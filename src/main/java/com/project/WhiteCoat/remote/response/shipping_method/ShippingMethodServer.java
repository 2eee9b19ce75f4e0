/*
 * An empty class: no fields and no methods, so it carries no data.
 */
package com.project.WhiteCoat.remote.response.shipping_method;

public class ShippingMethodServer {
}
