/*
 * A static text size that CloudAdapter applies every time a cloud row is bound.
 */
package com.evvimex.cloud.dimens;

/** Row size of the cloud list (the row_setting preference). */
public class CloudRowSettings {
	public static int rowSize = 17;
}
