// Stand-in for org.restlet (not served by any registry here): a small working replacement with only the members this app calls.
package org.restlet.resource;

/**
 * Thrown by ClientResource when a request fails: an I/O error or a status outside 2xx.
 */
public class ResourceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}

	public ResourceException(Throwable cause) {
		super(cause);
	}
}
