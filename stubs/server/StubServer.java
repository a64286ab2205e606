/*
 * Stand-in for the app's servers (api.inputapp.example, inputapp.example, api.sync.example,
 * api.captcha-host.example, ime-update.example and the cloud-input hosts 203.0.113.1 and
 * 203.0.113.2), which can't be had: one small local HTTP server. start() runs it on a free port of
 * 127.0.0.1 and points http.proxyHost/http.proxyPort at it, so the app's requests to those hosts,
 * sent unchanged, reach it as a forward proxy; it dispatches on host + path. HTTPS requests reach
 * it the same way through https.proxyHost/https.proxyPort: a tunnel hands each CONNECT to an HTTPS
 * server of the same routes, whose certificate (made by keytool for the HTTPS hosts) the JVM's
 * default HTTPS socket factory trusts while the server runs. Its answers are
 * computed from the request and from the data files in stubs/server/data; what the app stores on
 * it (accounts, codes, feedback, synced dictionaries, skin download counts) lives in memory until
 * stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request is parsed into a Call, matched first by exact host + path and then by the "*" route
 * of its directory, and answered 200 for a String or bytes, 404 for null, or 400 when the route
 * throws. The constructor loads accounts.txt and registers the routes; start() must run before the
 * app's requests and stop() after them. Sign-up and password reset chain state kept per session
 * cookie and per account: a captcha must match before a 6-digit code is sent, and that code works
 * once, within ten minutes.
 */
public class StubServer {
	/** The server's data files: stubs/server/data under the project root. */
	static final File DATA = new File(System.getProperty("basedir", "."), "stubs/server/data");
	static final String PHONE = "1[3-9]\\d{9}", EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	/** How long an SMS or mail code stays valid. */
	static final long CODE_LIFETIME = 10 * 60 * 1000;
	/** Lexicons per page of words/get_words. */
	static final int PAGE_SIZE = 20;
	/** Skins per page of skin/get_skin. */
	static final int SKIN_PAGE_SIZE = 10;
	/** Digits 0-9 on a 3x5 grid, row by row, for the captcha image. */
	static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111" };

	/** One request: host, path, form, query and multipart fields, uploaded files, session. */
	static class Call {
		public final String host, path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String session, newSession;

		Call(HttpExchange exchange) throws IOException {
			URI uri = exchange.getRequestURI();
			String hostHeader = exchange.getRequestHeaders().getFirst("Host");
			host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceFirst(":\\d+$", "");
			path = uri.getPath().replaceAll("/+$", "");
			form(uri.getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(new String(body, UTF_8));
			}
			Matcher cookie = Pattern.compile("PHPSESSID=([^;\\s]+)")
					.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			session = cookie.find() ? cookie.group(1) : null;
		}

		/** The param, "" when absent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The last path segment. */
		public String name() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** The request's session id; a request without one opens a session (Set-Cookie). */
		String session() {
			if (session == null) {
				session = newSession = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
			}
			return session;
		}

		private void form(String text) {
			for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}

		private void multipart(byte[] body, String boundary) {
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
				if (name.find()) {
					byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
					if (part.substring(0, split).contains("filename=")) {
						files.put(name.group(1), value);
					} else {
						params.put(name.group(1), new String(value, UTF_8));
					}
				}
			}
		}
	}

	/** An endpoint: its answer is a String (JSON or text, sent as UTF-8), bytes, or null for 404. */
	interface Route {
		Object answer(Call call) throws IOException;
	}

	static final Random RANDOM = new SecureRandom();

	/**
	 * The endpoints by host + path, without a trailing slash; "host/dir/*" serves every name in
	 * dir.
	 */
	final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;
	/** The TLS context of the HTTPS hosts' certificate, made once per JVM. */
	private static SSLContext tls;
	/** account -> {password as the app sends it (MD5 hex), login_id} */
	private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** account -> the SMS or mail code sent to it, and when */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Map<String, Long> codeTimes = new ConcurrentHashMap<String, Long>();
	/** uid -> the last dictionary archive uploaded by lexicon sync */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** the cloud-input keys handed out by getcode */
	private final List<String> cloudKeys = new CopyOnWriteArrayList<String>();
	/** each cloud query received: its name (nkey001, allkey001, easy001), a space and the decoded param */
	public final List<String> cloudQueries = new CopyOnWriteArrayList<String>();
	/** host + path of each request that came over plain HTTP */
	public final List<String> plainCalls = new CopyOnWriteArrayList<String>();
	/** each feedback message's fields: suggesetMsg, contactWay, phoneNum */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	/** skin id -> the downloads that the app reported by skin/count_download_num */
	public final Map<String, Integer> skinDownloads = new ConcurrentHashMap<String, Integer>();
	private volatile String lastCaptcha;
	private String[] previousProxy;
	private SSLSocketFactory previousFactory;
	private int nextLoginId = 1000;

	/** Starts a server on a free port of 127.0.0.1 and sends the JVM's HTTP requests through it. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		server.previousProxy = new String[] { System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"),
				System.getProperty("https.proxyHost"), System.getProperty("https.proxyPort") };
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		server.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.https.createContext("/", server::serve);
		server.https.start();
		server.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(server::tunnel, "stub-tunnel").start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tunnel.getLocalPort()));
		server.previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return server;
	}

	/** Stops the server and gives the proxy settings back the values they had before start. */
	public void stop() {
		restore("http.proxyHost", previousProxy[0]);
		restore("http.proxyPort", previousProxy[1]);
		restore("https.proxyHost", previousProxy[2]);
		restore("https.proxyPort", previousProxy[3]);
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** A key pair and certificate for the HTTPS hosts, made by the JDK's keytool, trusted by itself. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try {
				File store = File.createTempFile("stub", ".p12");
				store.delete();
				Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
						"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stubserver",
						"-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=stub",
						"-ext", "SAN=dns:api.inputapp.example,dns:ime-update.example,ip:203.0.113.1")
						.redirectErrorStream(true).start();
				keytool.getInputStream().readAllBytes();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store.toPath())) {
					keys.load(in, "stubserver".toCharArray());
				}
				store.delete();
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, "stubserver".toCharArray());
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Answers each CONNECT on the tunnel port and joins the connection to the HTTPS server. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				for (int matched = 0; matched < 4;) {
					int b = in.read();
					matched = b < 0 ? 4 : b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
				Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
				pipe(in, server.getOutputStream(), server);
				pipe(server.getInputStream(), client.getOutputStream(), client);
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Copies from in to out on a thread of its own, and closes socket at the end. */
	private static void pipe(InputStream in, OutputStream out, Socket socket) {
		new Thread(() -> {
			try (Socket closing = socket) {
				in.transferTo(out);
			} catch (IOException e) {
				// the other side closed
			}
		}, "stub-pipe").start();
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** The code shown by the latest captcha image. */
	public String captcha() {
		return lastCaptcha;
	}

	/** The SMS or mail code last sent to the account, as the user would read it; null if none. */
	public String code(String account) {
		return codes.get(account);
	}

	/** The dictionary archive that lexicon sync last uploaded for uid, or null. */
	public byte[] upload(String uid) {
		return uploads.get(uid);
	}

	StubServer() throws IOException {
		for (String line : lines("accounts.txt")) {
			accounts.put(line.split("\\s+")[0], new String[] { line.split("\\s+")[1], String.valueOf(nextLoginId++) });
		}
		String api = "api.inputapp.example/";
		routes.put("api.captcha-host.example/code/verify", this::captchaImage);
		routes.put(api + "login", c -> {
			String[] account = accounts.get(c.get("login_account"));
			return account == null ? fail(1) : !account[0].equals(c.get("pwd")) ? fail(2) : signedIn(account);
		});
		routes.put(api + "reg/check_mobile", c -> {
			String mobile = c.get("mobile_num");
			return !mobile.matches(PHONE) ? fail(1) : !captchaMatches(c) ? fail(2)
					: accounts.containsKey(mobile) ? fail(3) : sendCode(mobile);
		});
		routes.put(api + "reg/active", c -> {
			String mobile = c.get("mobile_num");
			int error = mobile.matches(PHONE) ? useCode(mobile, c.get("mobile_check_num")) : 1;
			if (error == 0) {
				accounts.put(mobile, new String[] { c.get("pwd"), String.valueOf(nextLoginId++) });
			}
			return error == 0 ? signedIn(accounts.get(mobile)) : fail(error);
		});
		// account_type "1" is an e-mail address, "2" a mobile number
		routes.put(api + "reset/index", c -> {
			String account = c.get("account");
			return !account.matches("1".equals(c.get("account_type")) ? EMAIL : PHONE) ? fail(1)
					: !captchaMatches(c) ? fail(2) : !accounts.containsKey(account) ? fail(3) : sendCode(account);
		});
		routes.put(api + "reset/newpwd", c -> {
			String[] account = accounts.get(c.get("account"));
			int error = account == null ? 1 : useCode(c.get("account"), c.get("check_num"));
			if (error == 0) {
				account[0] = c.get("pwd");
			}
			return error == 0 ? signedIn(account) : fail(error);
		});
		routes.put("inputapp.example/Feedback/suggest", c -> {
			boolean given = !c.get("suggesetMsg").trim().isEmpty();
			if (given) {
				feedback.add(new HashMap<String, String>(c.params));
			}
			return "{\"data\":{\"result\":\"" + (given ? 1 : 0) + "\"}}";
		});
		routes.put("ime-update.example/Version/versionUpdate", this::versionUpdate);
		routes.put(api + "words/get_common", c -> lexicons(c, catalog("common", null), "CellID"));
		routes.put(api + "words/get_level1_type", c -> {
			List<String> out = new ArrayList<String>();
			for (String[] type : catalog("type1", null)) {
				out.add("{\"lv1id\":" + type[2] + ",\"title\":" + q(type[3]) + "}");
			}
			return array(out);
		});
		routes.put(api + "words/get_level2_type", c -> {
			List<String> out = new ArrayList<String>();
			for (String[] type : catalog("type2", c.get("lv1id"))) {
				out.add("{\"lv2id\":" + type[2] + ",\"title\":" + q(type[3]) + "}");
			}
			return array(out);
		});
		routes.put(api + "words/get_words", this::words);
		routes.put(api + "words/get_province", c -> {
			List<String> out = new ArrayList<String>();
			for (String[] province : catalog("province", null)) {
				out.add("{\"ProvinceId\":" + q(province[2]) + ",\"ProvinceName\":" + q(province[3]) + "}");
			}
			return array(out);
		});
		routes.put(api + "words/get_city/id", c -> lexicons(c, catalog("city", c.get("id")), "CityID"));
		routes.put(api + "words/download/*", this::lexiconArchive);
		routes.put(api + "user/get_down_url", c -> {
			String uid = c.get("uid"), base = "http://api.sync.example/user/download/" + uid;
			return uid.isEmpty() ? "{\"url_pc\":\"\",\"url_mob\":\"\"}"
					: "{\"url_pc\":" + q(base + "_pc.zip") + ",\"url_mob\":" + q(base + "_mob.zip") + "}";
		});
		// The server keeps one dictionary per user, the last upload; an empty archive before any.
		routes.put("api.sync.example/user/download/*", c -> {
			byte[] stored = uploads.get(c.name().replaceFirst("_(pc|mob)\\.zip$", ""));
			return stored != null ? stored : zip();
		});
		routes.put("api.sync.example/user/post_file", c -> {
			boolean stored = !c.get("uid").isEmpty() && c.files.containsKey("file");
			if (stored) {
				uploads.put(c.get("uid"), c.files.get("file"));
			}
			return "{\"status\":\"" + stored + "\"}";
		});
		routes.put("203.0.113.1/getcode/code", c -> {
			String key = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
			cloudKeys.add(key);
			return "[" + q(key) + "]";
		});
		for (String query : new String[] { "nkey001", "allkey001", "easy001" }) {
			routes.put("203.0.113.2/query/" + query, this::cloud);
		}
		// Each group of the store's first page shows its first two skins.
		routes.put(api + "skin/get_first_page_skin", c -> {
			List<String> out = new ArrayList<String>();
			for (String[] group : skinLines("group", null)) {
				List<String[]> skins = skinLines("skin", group[1]);
				out.add("{\"id\":" + group[1] + ",\"title\":" + q(group[2]) + ",\"show_more\":" + (skins.size() > 2)
						+ ",\"skin_array\":" + skinArray(c, skins.subList(0, Math.min(2, skins.size()))) + "}");
			}
			return array(out);
		});
		// One page (from 1) of the skins of the group lid.
		routes.put(api + "skin/get_skin", c -> {
			List<String[]> skins = skinLines("skin", c.get("lid"));
			int from = Math.min(Math.max(Integer.parseInt(c.get("page")) - 1, 0) * SKIN_PAGE_SIZE, skins.size());
			return skinArray(c, skins.subList(from, Math.min(from + SKIN_PAGE_SIZE, skins.size())));
		});
		// The app's URL ends in "id=?": the skin id comes as the form's id.
		routes.put(api + "skin/count_download_num/*", c -> {
			boolean known = skin(c.get("id")) != null;
			if (known) {
				skinDownloads.merge(c.get("id"), 1, Integer::sum);
			}
			return "{\"status\":" + known + "}";
		});
		routes.put(api + "skin/download/*", c -> {
			String[] skin = skin(c.name().replaceFirst("\\.zip$", ""));
			return skin == null ? null : skinPackage(skin);
		});
		routes.put(api + "skin/preview/*", c -> {
			String[] skin = skin(c.name().replaceFirst("\\.png$", ""));
			return skin == null ? null : png(solid(Color.decode(skin[4]), 90, 60));
		});
	}

	private void serve(HttpExchange exchange) throws IOException {
		Object answer;
		String cookie = null;
		try {
			Call call = new Call(exchange);
			if (!(exchange instanceof HttpsExchange)) {
				plainCalls.add(call.host + call.path);
			}
			Route route = routes.get(call.host + call.path);
			route = route != null ? route : routes.get(call.host + call.path.substring(0, call.path.lastIndexOf('/') + 1) + "*");
			answer = route == null ? null : route.answer(call);
			cookie = call.newSession;
		} catch (IOException | RuntimeException e) {
			answer = e;
		}
		byte[] body = answer instanceof String ? ((String) answer).getBytes(UTF_8) : answer instanceof byte[] ? (byte[]) answer : null;
		if (cookie != null) {
			exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + cookie + "; path=/");
		}
		exchange.sendResponseHeaders(body != null ? 200 : answer == null ? 404 : 400, body != null ? body.length : -1);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	// ---------------------------------------------------------------- account

	/** A new 4-digit code for the session, as a PNG image. */
	private Object captchaImage(Call c) throws IOException {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		captchas.put(c.session(), code);
		lastCaptcha = code;
		int scale = 6;
		BufferedImage image = solid(new Color(0xF0F0E0), (code.length() * 4 + 1) * scale, 7 * scale);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x202060));
		for (int i = 0; i < code.length(); i++) {
			for (int cell = 0; cell < 15; cell++) {
				if (DIGITS[code.charAt(i) - '0'].charAt(cell) == '1') {
					g.fillRect((i * 4 + 1 + cell % 3) * scale, (1 + cell / 3) * scale, scale, scale);
				}
			}
		}
		return png(image);
	}

	private boolean captchaMatches(Call c) {
		return c.get("verify").equalsIgnoreCase(captchas.get(c.session()));
	}

	/** Sends the account a new 6-digit code (by SMS or mail; here code() shows it). */
	private String sendCode(String account) {
		codes.put(account, String.format("%06d", RANDOM.nextInt(1000000)));
		codeTimes.put(account, System.currentTimeMillis());
		return "{\"status\":true}";
	}

	/** 0 and the code is used up when it is the one sent; 2 when wrong; 3 when none is valid. */
	private int useCode(String account, String code) {
		Long sent = codeTimes.get(account);
		if (sent == null || System.currentTimeMillis() - sent > CODE_LIFETIME) {
			return 3;
		}
		if (!code.equals(codes.get(account))) {
			return 2;
		}
		codeTimes.remove(account);
		return 0;
	}

	private static String signedIn(String[] account) {
		return "{\"status\":true,\"login_id\":" + q(account[1]) + "}";
	}

	private static String fail(int errorCode) {
		return "{\"status\":false,\"err_code\":" + errorCode + "}";
	}

	// ---------------------------------------------------------------- update check

	/** Compares the versionCode the app sends with data/version.properties. */
	private Object versionUpdate(Call c) throws IOException {
		Properties version = new Properties();
		try (Reader in = new InputStreamReader(Files.newInputStream(new File(DATA, "version.properties").toPath()), UTF_8)) {
			version.load(in);
		}
		if (Integer.parseInt(version.getProperty("versionCode")) > Integer.parseInt(c.get("versionCode"))) {
			return "{\"message\":" + q(String.format(version.getProperty("newer"), version.getProperty("versionName")))
					+ ",\"url\":" + q(version.getProperty("url")) + "}";
		}
		return "{\"message\":" + q(version.getProperty("latest")) + "}";
	}

	// ---------------------------------------------------------------- lexicons

	/** The lines of data/lexicons.txt of one kind (and parent): {kind, parent, id, title, stem}. */
	private static List<String[]> catalog(String kind, String parent) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : lines("lexicons.txt")) {
			String[] fields = line.split("\\s+");
			if (fields[0].equals(kind) && (parent == null || fields[1].equals(parent))) {
				out.add(fields);
			}
		}
		return out;
	}

	/** The common or city lexicons, with their word count, example words and download URL. */
	private static String lexicons(Call c, List<String[]> list, String idKey) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String[] lexicon : list) {
			File file = new File(DATA, "lexicon/" + lexicon[4] + ".dcel");
			List<String[]> entries = entries(file);
			out.add("{\"" + idKey + "\":" + q(lexicon[2]) + ",\"WordName\":" + q(lexicon[3]) + ",\"WordTotal\":"
					+ q(String.valueOf(entries.size())) + ",\"LastUpdateTime\":"
					+ q(new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified()))) + ",\"DownloadUrl\":"
					+ q(downloadUrl(c, lexicon)) + ",\"WordExample\":" + q(example(entries)) + "}");
		}
		return array(out);
	}

	/** One page (from 1) of the lexicons of the category lv2id. */
	private Object words(Call c) throws IOException {
		List<String[]> list = catalog("words", c.get("lv2id"));
		int from = Math.max(Integer.parseInt(c.get("page")) - 1, 0) * PAGE_SIZE;
		List<String> out = new ArrayList<String>();
		for (String[] lexicon : list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()))) {
			String url = q(downloadUrl(c, lexicon));
			out.add("{\"id\":" + q(lexicon[2]) + ",\"title\":" + q(lexicon[3]) + ",\"Num\":"
					+ q(String.valueOf(entries(new File(DATA, "lexicon/" + lexicon[4] + ".dcel")).size()))
					+ ",\"url\":" + url + ",\"g_url\":" + url + "}");
		}
		return array(out);
	}

	private static String downloadUrl(Call c, String[] lexicon) {
		return "http://" + c.host + "/words/download/" + lexicon[4] + ".dcel";
	}

	private static String example(List<String[]> entries) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < entries.size() && i < 3; i++) {
			out.append(i > 0 ? " " : "").append(entries.get(i)[1]);
		}
		return out.toString();
	}

	/**
	 * The archive of a lexicon: stem.dcel, its dictionary text, and stem.xml, whose SignCode is that
	 * same text (how the app checks a download).
	 */
	private Object lexiconArchive(Call c) throws IOException {
		String stem = c.name().replaceFirst("\\.dcel$", "");
		File file = new File(DATA, "lexicon/" + stem + ".dcel");
		if (stem.contains("..") || !file.isFile()) {
			return null;
		}
		String text = new String(Files.readAllBytes(file.toPath()), UTF_8).trim();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Lexicon><SignCode>"
				+ text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</SignCode></Lexicon>\n";
		return zip(stem + ".dcel", text, stem + ".xml", xml);
	}

	// ---------------------------------------------------------------- skins

	/** The lines of data/skins.txt of one kind (and group): {kind, group, ...}. */
	private static List<String[]> skinLines(String kind, String group) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : lines("skins.txt")) {
			String[] fields = line.split("\\s+");
			if (fields[0].equals(kind) && (group == null || fields[1].equals(group))) {
				out.add(fields);
			}
		}
		return out;
	}

	/** The skin line {skin, group, id, title, key, label, background} of that id, or null. */
	private static String[] skin(String id) throws IOException {
		for (String[] skin : skinLines("skin", null)) {
			if (skin[2].equals(id)) {
				return skin;
			}
		}
		return null;
	}

	/** The skins with their package and preview URLs, download count and package size in KB. */
	private String skinArray(Call c, List<String[]> skins) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String[] skin : skins) {
			String base = "http://" + c.host + "/skin/";
			out.add("{\"id\":" + skin[2] + ",\"title\":" + q(skin[3]) + ",\"url\":" + q(base + "download/" + skin[2] + ".zip")
					+ ",\"image_path\":" + q(base + "preview/" + skin[2] + ".png") + ",\"down_num\":"
					+ skinDownloads.getOrDefault(skin[2], 0) + ",\"size\":" + (skinPackage(skin).length + 1023) / 1024 + "}");
		}
		return array(out);
	}

	/**
	 * A skin package: skin.xml at the root, whose tags' attributes the app reads by position, and
	 * the key images it names. Keys have the key colour, pressed keys a mix of key and label
	 * colour; labels and texts the label colour; the keyboard and popups the background colour,
	 * the candidate highlight (BgColor 14) the key colour.
	 */
	private static byte[] skinPackage(String[] skin) throws IOException {
		Color key = Color.decode(skin[4]), label = Color.decode(skin[5]);
		Color pressed = new Color((key.getRed() + label.getRed()) / 2, (key.getGreen() + label.getGreen()) / 2,
				(key.getBlue() + label.getBlue()) / 2);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Skin>\n");
		for (int type = 0; type < 3; type++) {
			xml.append("<SoftKeyType a0=\"" + type + "\" a1=\"key_bg.png\" a2=\"key_hl_bg.png\"" + colours(3, 5, skin[5]) + "/>\n");
		}
		xml.append("<LanguageKey" + colours(0, 2, skin[5]) + "/>\n<TextColor" + colours(0, 12, skin[5]) + "/>\n<BgColor"
				+ colours(0, 14, skin[6]) + colours(14, 1, skin[4]) + colours(15, 1, skin[6]) + "/>\n</Skin>\n");
		return zip("skin.xml", xml.toString(), "key_bg.png", png(solid(key, 8, 8)), "key_hl_bg.png", png(solid(pressed, 8, 8)));
	}

	/** count attributes a{from}.. of one colour. */
	private static String colours(int from, int count, String colour) {
		StringBuilder out = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			out.append(" a" + i + "=\"" + colour + "\"");
		}
		return out.toString();
	}

	// ---------------------------------------------------------------- cloud input

	/**
	 * Decodes param (URL-safe Base64 of "key:input&mode&version&mac&uid&sign&appid") and answers
	 * the words of data/cloud.txt for the input, best first: 9-key digits (nkey001) or a pinyin
	 * spelling whose syllables begin those of the word. An unknown key gets status "0".
	 */
	private Object cloud(Call c) throws IOException {
		String plain = new String(Base64.getUrlDecoder().decode(c.get("param")), UTF_8);
		cloudQueries.add(c.name() + " " + plain);
		String key = plain.substring(0, plain.indexOf(':'));
		String input = plain.substring(plain.indexOf(':') + 1).split("&")[0];
		List<String[]> found = new ArrayList<String[]>();
		for (String[] entry : cloudKeys.contains(key) ? entries(new File(DATA, "cloud.txt")) : new ArrayList<String[]>()) {
			if (c.name().equals("nkey001") ? digits(entry[0]).equals(input) : spells(input, entry[0])) {
				found.add(entry);
			}
		}
		found.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
		List<String> pinyin = new ArrayList<String>(), chinese = new ArrayList<String>();
		for (String[] entry : found.subList(0, Math.min(5, found.size()))) {
			pinyin.add(q(entry[0].replace('\'', '|')));
			chinese.add(q(entry[1]));
		}
		return "{\"status\":\"" + (cloudKeys.contains(key) ? 1 : 0) + "\",\"pinyin\":" + array(pinyin) + ",\"chinese\":"
				+ array(chinese) + "}";
	}

	private static String digits(String pinyin) {
		StringBuilder out = new StringBuilder();
		for (char ch : pinyin.replace("'", "").toCharArray()) {
			out.append("22233344455566677778889999".charAt(ch - 'a'));
		}
		return out.toString();
	}

	/** Whether input spells the word's pinyin: the same letters, or each syllable a beginning. */
	private static boolean spells(String input, String pinyin) {
		String[] typed = input.split("'"), word = pinyin.split("'");
		boolean begins = typed.length == word.length;
		for (int i = 0; begins && i < typed.length; i++) {
			begins = !typed[i].isEmpty() && word[i].startsWith(typed[i]);
		}
		return begins || input.replace("'", "").equals(pinyin.replace("'", ""));
	}

	// ---------------------------------------------------------------- helpers

	/** The lines of a data file that are neither blank nor comments. */
	static List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath(), UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				out.add(line.trim());
			}
		}
		return out;
	}

	/** The [pinyin] entries of a dictionary in the lexicon engine's format: {spelling, word, frequency}. */
	static List<String[]> entries(File file) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		String section = "[pinyin]";
		for (String line : Files.readAllLines(file.toPath(), UTF_8)) {
			String[] fields = line.trim().split("\\s+");
			if (line.startsWith("[")) {
				section = line.trim();
			} else if (section.equals("[pinyin]") && fields.length > 1 && !line.startsWith("#")) {
				out.add(new String[] { fields[0], fields[1], fields.length > 2 ? fields[2] : "1" });
			}
		}
		return out;
	}

	/** A zip archive of name, content pairs; a content is a text or bytes. */
	static byte[] zip(Object... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				Object content = namesAndContents[i + 1];
				out.putNextEntry(new ZipEntry((String) namesAndContents[i]));
				out.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/** An image of one colour. */
	static BufferedImage solid(Color colour, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		return image;
	}

	static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String array(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	/** text as a JSON string. */
	static String q(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		}
		return out.append('"').toString();
	}
}
