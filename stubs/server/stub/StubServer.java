/*
 * Stand-in for the app's HTTP server, which cannot be had: a small server on
 * loopback. It decrypts a request the way the app encrypts it (the app's own
 * DesCipher, with the default key or the token a data file hands out),
 * dispatches on its "cmd" and answers in the app's envelope with the data of
 * the file stubs/server/data/<cmd>.json. A data file is a JSON object whose
 * keys override the envelope's (respCode, respDesc, version, ...); its "data"
 * goes out as a JSON string, and "${server}" in it becomes this server's
 * address; a run may set a command's answer in `answers`. GET /files/<name>
 * serves stubs/server/files/<name> (from byte N on, with 206, for a
 * "Range: bytes=N-"; a run may hold one halfway in `held`). No business
 * logic: each request is kept, so that a run can see what the app sent.
 */
package stub;

import com.ixdera.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StubServer {
	public static final File DIR = new File(System.getProperty("vobao.stubs", "stubs/server"));
	/** The requests received, decrypted, newest last. */
	public static final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
	/** A run's own answers, in the data files' form, in place of a command's file. */
	public static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	/** Set by a run: the next file sent for a Range stops halfway until this opens. */
	public static volatile CountDownLatch held;
	private static String address;

	/** Starts the server once and points the app at it (system property vobao.server). */
	public static synchronized String start() throws IOException {
		if (address == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
			address = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		System.setProperty("vobao.server", address);
		return address;
	}

	/** The last request sent with this command, or null. */
	public static JSONObject last(String cmd) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (cmd.equals(requests.get(i).optString("cmd"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] out;
		int status = 200;
		CountDownLatch hold = null;
		if (path.startsWith("/files/")) {
			File file = new File(DIR, path.substring(1));
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			out = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range != null && range.matches("bytes=\\d+-.*")) {
				// Only the start of the range counts: for "bytes=N-M" the reply still runs to the
				// file's end, where HTTP asks for bytes N to M only.
				int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
				out = Arrays.copyOfRange(out, from, out.length);
				status = 206;
				hold = held;
				held = null;
			}
		} else {
			out = answer(new String(read(exchange.getRequestBody()), "UTF-8")).toString().getBytes("UTF-8");
		}
		// a file asked for with "?unsized" goes without its length (chunked)
		boolean unsized = "unsized".equals(exchange.getRequestURI().getQuery());
		exchange.sendResponseHeaders(status, unsized ? 0 : out.length);
		OutputStream os = exchange.getResponseBody();
		int half = 0;
		if (hold != null) {
			half = out.length / 2;
			os.write(out, 0, half);
			os.flush();
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		os.write(out, half, out.length - half);
		os.close();
	}

	static JSONObject answer(String body) {
		JSONObject envelope = new JSONObject();
		try {
			envelope.put("respCode", 0).put("respDesc", "成功").put("data", "")
					.put("version", 1).put("isMustUpgrade", 0).put("loadBg", "")
					.put("msgCount", 0).put("respScore", 0).put("xcode", 0)
					.put("pcode", 0).put("serviceTime", "2026-12-14 12:00:00");
			JSONObject request = decrypt(body);
			if (request == null) {
				return envelope.put("respCode", 9001).put("respDesc", "请求无法解密");
			}
			requests.add(request);
			String cmd = request.optString("cmd");
			File file = new File(DIR, "data/" + cmd + ".json");
			String text = answers.get(cmd);
			if (text == null && !file.isFile()) {
				return envelope.put("respCode", 9002).put("respDesc", "未知的命令：" + cmd);
			}
			if (text == null) {
				text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			}
			text = text.replace("${server}", address);
			JSONObject given = new JSONObject(text);
			for (java.util.Iterator<String> keys = given.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = given.get(key);
				envelope.put(key, "data".equals(key) ? value.toString() : value);
			}
		} catch (Exception e) {
			try {
				envelope.put("respCode", 9003).put("respDesc", String.valueOf(e));
			} catch (Exception ignored) {
			}
		}
		return envelope;
	}

	/** Plain JSON as it is, else the app's cipher with the default key or a token handed out. */
	private static JSONObject decrypt(String body) throws Exception {
		String text = body.trim().startsWith("{") ? body : DesCipher.decrypt(body);
		if (text == null) {
			File login = new File(DIR, "data/Authc.json");
			if (login.isFile()) {
				String token = new JSONObject(new String(Files.readAllBytes(login.toPath()), "UTF-8"))
						.getJSONObject("data").optString("accessToken");
				text = DesCipher.decryptWithKey(body, token.getBytes());
			}
		}
		return text == null ? null : new JSONObject(text);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
