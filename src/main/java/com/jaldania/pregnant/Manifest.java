/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.jaldania.pregnant;

public final class Manifest {

	public static final class permission {

		public static final String pregnant = "getui.permission.GetuiService.com.jaldania.pregnant";

	}

}
