// Stand-in for org.restlet (not served by any registry here): a small working replacement with only the members this app calls.
package org.restlet.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.restlet.Context;

/**
 * Sends a request to one URI over HttpURLConnection.
 */
public class ClientResource {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private final String mUri;

	public ClientResource(Context context, String uri) {
		mUri = uri;
	}

	/**
	 * PUTs entity.toString() as UTF-8 JSON and returns the response body as resultType (only
	 * String is supported). Throws ResourceException on an I/O error or a status outside 2xx.
	 */
	public <T> T put(Object entity, Class<T> resultType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUri).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			final byte[] body = String.valueOf(entity).getBytes(UTF_8);
			conn.setFixedLengthStreamingMode(body.length);
			final OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			final int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new ResourceException("HTTP " + status + " from " + mUri);
			}
			final InputStream in = conn.getInputStream();
			try {
				final ByteArrayOutputStream buf = new ByteArrayOutputStream();
				final byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
				return resultType.cast(new String(buf.toByteArray(), UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ResourceException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
