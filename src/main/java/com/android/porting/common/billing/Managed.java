/*
 * Three product kinds used by the billing code: managed, unmanaged and subscription.
 */
package com.android.porting.common.billing;

public enum Managed {
	MANAGED,
	UNMANAGED, SUBSCRIPTION,

}
