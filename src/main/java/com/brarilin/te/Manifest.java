/*
 * Holds two permission name strings as constants, grouped in a nested permission class.
 */
package com.brarilin.te;

public final class Manifest {

	public static final class permission {
		public static final String RECEIVE_MSG = "com.brarilin.te.tr_police.permission.RECEIVE_MSG";

		public static final String JPUSH_MESSAGE = "com.brarilin.te.tr_police.permission.JPUSH_MESSAGE";
	}

}
