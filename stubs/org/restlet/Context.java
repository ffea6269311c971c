// Stand-in for org.restlet (not served by any registry here): a small working replacement with only the members this app calls.
package org.restlet;

/**
 * Only a value to hand to ClientResource; it carries nothing.
 */
public class Context {
	private static final Context sCurrent = new Context();

	public static Context getCurrent() {
		return sCurrent;
	}
}
