// Stand-in for the app's sync server at Session.URL (not to be had here): a small working replacement answering the PUTs of Session and FeedbackActivity.
package syncserver;

import com.garvador.ctt.session.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Listens on 127.0.0.1:8815 over TLS with the self-signed certificate for api.timetable.example in
 * server.p12 (next to this file; the tests' JVM trusts it through src/test/resources/truststore.p12),
 * takes the JSON body of each PUT and answers with the code from Constants that the request earns
 * against what it holds: the accounts with their passwords, each account's last uploaded data and
 * the feedback received. Prints a line for each request.
 */
public class SyncServer implements HttpHandler {
	public static final int PORT = 8815;
	private static final String KEY_STORE = "stubs/syncserver/server.p12";
	private static final char[] KEY_STORE_PASSWORD = "syncserver".toCharArray();

	private static HttpsServer sServer;
	private static final Map<String, String> sPasswords = new HashMap<String, String>();
	private static final Map<String, String> sData = new HashMap<String, String>();
	private static final List<String> sFeedback = new ArrayList<String>();

	/** Starts listening with nothing held; does nothing while already running. */
	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sPasswords.clear();
		sData.clear();
		sFeedback.clear();
		sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		sServer.createContext("/", new SyncServer());
		sServer.start();
		System.out.println("sync server stand-in: listening on 127.0.0.1:" + PORT + " (TLS)");
	}

	private static SSLContext sslContext() throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(KEY_STORE);
			try {
				keys.load(in, KEY_STORE_PASSWORD);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEY_STORE_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	public static synchronized String password(String userName) {
		return sPasswords.get(userName);
	}

	public static synchronized String data(String userName) {
		return sData.get(userName);
	}

	public static synchronized List<String> feedback() {
		return new ArrayList<String>(sFeedback);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Integer code = null;
		String user = "";
		int status = 404;
		try {
			JSONObject request = new JSONObject(read(exchange.getRequestBody()));
			user = request.optString("UserName");
			code = answer(path, user, request);
			if (code != null) {
				status = 200;
			}
		} catch (Exception e) {
			status = 400;
		}
		byte[] body = String.valueOf(code).getBytes("UTF-8");
		System.out.println("sync server stand-in: " + exchange.getRequestMethod() + " " + path
				+ " user=" + user + " -> " + (code != null ? code : "HTTP " + status));
		// No keep-alive: a connection kept open to a stopped server would fail the next request.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The code for one request, or null for a path it does not serve. */
	private static synchronized Integer answer(String path, String user, JSONObject request) {
		String stored = sPasswords.get(user);
		boolean match = stored != null && stored.equals(request.optString("Password"));
		switch (path) {
		case Constants.REGISTER_URL:
			if (stored != null) {
				return Constants.REGISTER_USER_NAME_EXISTS;
			}
			sPasswords.put(user, request.optString("Password"));
			return Constants.REGISTER_SUCCESS;
		case Constants.LOGIN_URL:
			if (stored == null) {
				return Constants.LOGIN_USER_NOT_EXIST;
			}
			return match ? Constants.LOGIN_SUCCESS : Constants.LOGIN_PASSWORD_NOT_CORRECT;
		case Constants.CHECK_USER_INFO_URL:
			return match ? Constants.CHECK_USER_OK : Constants.CHECK_USER_FAILED;
		case Constants.RESET_PASSWORD_URL:
			if (stored == null || !stored.equals(request.optString("OldPassword"))) {
				return Constants.RESET_PASSWORD_ERROR;
			}
			sPasswords.put(user, request.optString("NewPassword"));
			return Constants.RESET_PASSWORD_SUCCESS;
		case Constants.UPLOAD_DATA_URL:
			if (match) {
				sData.put(user, request.optString("Data"));
			}
			return match ? Constants.TRUE : Constants.FALSE;
		case Constants.DELETE_USER_URL:
			if (match) {
				sPasswords.remove(user);
				sData.remove(user);
			}
			return match ? Constants.TRUE : Constants.FALSE;
		case Constants.CLEAR_ALL_SERVER_DATA_URL:
			if (match) {
				sData.remove(user);
			}
			return match ? Constants.TRUE : Constants.FALSE;
		case Constants.FEEDBACK_URL:
			sFeedback.add(request.optString("Feedback"));
			return Constants.TRUE;
		default:
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buf.write(chunk, 0, n);
		}
		return new String(buf.toByteArray(), "UTF-8");
	}
}
