// Plain stand-in for the launcher's management server (NOT the real server): a small local web-socket server that
// answers the requests the app's web-socket handlers send, from a mutable model, and records what it receives.
//  - TLS port (wss, self-signed certificate for 127.0.0.1 made at start): /verifyhost, /whitelist, /events
//  - plain port (ws): /se_home (status reports)
// On connect it sends {"etype":"runFunction","prop":"ServerReady","value":[readyValue]} (the handlers act on "READY").
// Command line: java -cp <classes + Java-WebSocket + org.json (android-all)> mgmtserver.ManagementServer
//   [tlsPort] [plainPort] [data.properties]      (ports default 0 = any free port; prints ports and trust store)
// Data file (java.util.Properties; \t and \r escapes work in values): accessCode, userId, pin, lockPin, whoAmI,
//   orgProfile, accountProfile, statusHost, statusPort, reportFrequency, readyValue,
//   allow.N = alias\tidentifier\ttype\tapp_id\tidentifier_type[\tdownload_url]  (N = 1, 2, ... in order),
//   event.N = event_id\tevent_type\tparameter_string\tparameter_numeric[\tstatus[\tcreated]]  (created: epoch ms, unique:
//   the app keys its events table by it, an INTEGER PRIMARY KEY)
package mgmtserver;

import anywheresoftware.b4a.object.B4XEncryption;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementServer {
	public static final String FAILED = "FAILED";

	// ---- model (set by a run; read when a request arrives) ----
	public volatile String accessCode;	// device id ("imei") the app registered with
	public volatile String userId;	// id answered to request_whoami_userid; also accepted as "imei"
	public volatile String pin, lockPin, whoAmI, orgProfile, accountProfile;
	public volatile String statusHost = "127.0.0.1";
	public volatile int statusPort;	// 0 = this server's plain port
	public volatile String reportFrequency = "5";
	public volatile String readyValue = "READY";
	public volatile int reportLimit = Integer.MAX_VALUE;	// status reports acknowledged before the server answers FAILED
	public volatile String unanswered;	// event taken (and recorded) but never answered
	public final List<String> allowList = Collections.synchronizedList(new ArrayList<>());	// tabbed lines
	public final List<String> events = Collections.synchronizedList(new ArrayList<>());	// tabbed lines, 6 fields

	// ---- records ----
	public record Request(String path, String event, Map<String, String> params) {}
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	public final List<byte[]> statusReports = Collections.synchronizedList(new ArrayList<>());	// decrypted bytes
	public final List<Object> statusObjects = Collections.synchronizedList(new ArrayList<>());	// deserialized (null if not)
	public final List<String> updatedEventIds = Collections.synchronizedList(new ArrayList<>());
	public final List<String> statusReportHosts = Collections.synchronizedList(new ArrayList<>());	// host each report was sent to
	public boolean verbose;

	private final int tlsPortWanted, plainPortWanted;
	private Endpoint tls, plain;
	private File keyStore;
	private String keyStorePassword;
	private final AtomicInteger ackId = new AtomicInteger();

	public ManagementServer(int tlsPort, int plainPort) {
		tlsPortWanted = tlsPort;
		plainPortWanted = plainPort;
	}

	public void addAllowListEntry(String alias, String identifier, int type, String appId, int identifierType, String downloadUrl) {
		allowList.add(alias + "\t" + identifier + "\t" + type + "\t" + appId + "\t" + identifierType + (downloadUrl == null ? "" : "\t" + downloadUrl));
	}

	/** Adds a pending (status 0) event. */
	public void addEvent(String id, String type, String paramString, String paramNumeric) {
		events.add(id + "\t" + type + "\t" + paramString + "\t" + paramNumeric + "\t0\t" + created());
	}

	private long lastCreated;

	private synchronized long created() {
		return lastCreated = Math.max(lastCreated + 1, System.currentTimeMillis());
	}

	public synchronized void start() throws Exception {
		makeKeyStore();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, keyStorePassword.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, keyStorePassword.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		tls = new Endpoint(tlsPortWanted, true);
		tls.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ctx));
		plain = new Endpoint(plainPortWanted, false);
		tls.begin();
		plain.begin();
	}

	public synchronized void stop() throws InterruptedException {
		if (tls != null) tls.stop(1000);
		if (plain != null) plain.stop(1000);
		tls = plain = null;
	}

	public int tlsPort() { return tls.getPort(); }
	public int plainPort() { return plain.getPort(); }
	public String trustStorePath() { return keyStore.getPath(); }
	public String trustStorePassword() { return keyStorePassword; }

	/** Makes this server's certificate trusted by default SSL users of this JVM (SSLContext and HttpsURLConnection). */
	public void trustAsDefault() throws Exception { installTrust(trustStorePath(), trustStorePassword()); }

	public static void installTrust(String path, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, password.toCharArray());
		}
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		for (Iterator<String> it = ks.aliases().asIterator(); it.hasNext(); ) {
			String a = it.next();
			Certificate c = ks.getCertificate(a);
			if (c != null) trust.setCertificateEntry(a, c);
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(ctx);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
	}

	private void makeKeyStore() throws Exception {
		File dir = Files.createTempDirectory("mgmtserver").toFile();
		keyStore = new File(dir, "server.p12");
		byte[] r = new byte[12];
		new SecureRandom().nextBytes(r);
		keyStorePassword = java.util.HexFormat.of().formatHex(r);
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", keyStorePassword, "-keypass", keyStorePassword, "-noprompt")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IllegalStateException("keytool failed: " + out);
		dir.deleteOnExit();	// deleted in reverse order: the file first
		keyStore.deleteOnExit();
	}

	private static String msg(String prop, Object value) {
		try {
			return new JSONObject().put("etype", "runFunction").put("prop", prop).put("value", new JSONArray().put(value)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean knownDevice(String id) {
		return id != null && !id.isEmpty() && (id.equals(accessCode) || id.equals(userId));
	}

	private static String orFailed(String v) { return v == null ? FAILED : v; }

	/** Answers one client event; returns {prop, value} or null when the path has no such request. */
	private String[] answer(String path, String event, Map<String, String> p, String usedHost) {
		boolean known = knownDevice(p.get("imei"));
		switch (path + " " + event) {
			case "/whitelist Login_Credentials":
				if (p.containsKey("type"))
					return new String[] {"ServerWhitelist", known && "-1".equals(p.get("type")) ? String.join("\r", allowList) : FAILED};
				if (p.containsKey("pincode")) return new String[] {"ServerPinCode", known ? orFailed(pin) : FAILED};
				if (p.containsKey("organisationprofile")) return new String[] {"ServerOrganisationProfile", known ? orFailed(orgProfile) : FAILED};
				if (p.containsKey("accountprofile")) return new String[] {"ServerAccountProfile", known ? orFailed(accountProfile) : FAILED};
				if (p.containsKey("sslstatusport"))
					return new String[] {"ServerSSLStatusPort", known ? String.valueOf(statusPort != 0 ? statusPort : plainPort()) : FAILED};
				if (p.containsKey("statusreportfrequency")) return new String[] {"ServerStatusReportFreq", known ? orFailed(reportFrequency) : FAILED};
				return null;
			case "/whitelist request_sslstatushost": return new String[] {"ServerSSLStatusHost", known ? orFailed(statusHost) : FAILED};
			case "/whitelist request_lockpincode": return new String[] {"LockPinCode", known ? orFailed(lockPin) : FAILED};
			case "/whitelist request_whoami": return new String[] {"WhoAmI", known ? orFailed(whoAmI) : FAILED};
			case "/whitelist request_whoami_userid": return new String[] {"WhoAmI_UserID", known ? orFailed(userId) : FAILED};
			case "/se_home Status_Report_AES": return new String[] {"ServerStatusReport", known && statusReports.size() < reportLimit ? statusReport(p.get("report"), usedHost) : FAILED};
			case "/events request_events": {
				if (!known) return new String[] {"ServerEvents", FAILED};
				List<String> out = new ArrayList<>();
				synchronized (events) {
					for (String e : events) if (e.split("\t", -1)[4].equals(p.get("event_status"))) out.add(e);
				}
				return new String[] {"ServerEvents", out.isEmpty() ? FAILED : String.join("\r", out)};
			}
			case "/events update_event": {
				String id = p.get("event_id");
				updatedEventIds.add(id);
				synchronized (events) {
					for (int i = 0; i < events.size(); i++) {
						String[] f = events.get(i).split("\t", -1);
						if (f[0].equals(id)) {
							f[4] = "2";	// processed by the client
							events.set(i, String.join("\t", f));
							return new String[] {"ServerEventsUpdate", "OK"};
						}
					}
				}
				return new String[] {"ServerEventsUpdate", FAILED};
			}
			default: return null;
		}
	}

	/** Decrypts a report (password = the host the app connected to, else statusHost) and records it; answers an ack id. */
	private String statusReport(String report, String usedHost) {
		byte[] plainBytes = null;
		for (String pw : new String[] {usedHost, statusHost}) {
			if (pw == null || plainBytes != null) continue;
			try {
				plainBytes = new B4XEncryption().Decrypt(Base64.getMimeDecoder().decode(report), pw);
			} catch (Exception e) {
				plainBytes = null;
			}
		}
		if (plainBytes == null) return FAILED;
		Object o = null;
		try {
			o = new B4XSerializator().ConvertBytesToObject(plainBytes);
		} catch (Throwable e) {
			// kept as bytes only
		}
		synchronized (statusReports) {
			statusReports.add(plainBytes);
			statusObjects.add(o);
			statusReportHosts.add(usedHost);
		}
		return String.valueOf(ackId.incrementAndGet());
	}

	private class Endpoint extends WebSocketServer {
		private final boolean secure;
		private final CountDownLatch started = new CountDownLatch(1);
		private Exception failure;

		Endpoint(int port, boolean secure) {
			super(new InetSocketAddress("127.0.0.1", port));
			this.secure = secure;
			setReuseAddr(true);
		}

		void begin() throws Exception {
			start();
			if (!started.await(20, TimeUnit.SECONDS)) throw new IllegalStateException("server did not start");
			if (failure != null) throw failure;
		}

		@Override public void onStart() { started.countDown(); }

		@Override public void onOpen(WebSocket conn, ClientHandshake hs) {
			String path = hs.getResourceDescriptor();
			int q = path.indexOf('?');
			if (q >= 0) path = path.substring(0, q);
			boolean ok = secure ? path.equals("/verifyhost") || path.equals("/whitelist") || path.equals("/events") : path.equals("/se_home");
			if (!ok) {
				conn.close(1008, "unknown path " + path);
				return;
			}
			String host = hs.getFieldValue("Host");
			if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) host = host.substring(0, host.lastIndexOf(':'));
			conn.setAttachment(new String[] {path, host});
			conn.send(msg("ServerReady", readyValue));
		}

		@Override public void onMessage(WebSocket conn, String text) {
			String[] att = conn.getAttachment();
			try {
				JSONObject m = new JSONObject(text);
				String event = m.optString("event");
				Map<String, String> params = new LinkedHashMap<>();
				JSONObject pj = m.optJSONObject("params");
				if (pj != null) for (Iterator<String> it = pj.keys(); it.hasNext(); ) {
					String k = it.next();
					params.put(k, String.valueOf(pj.get(k)));
				}
				requests.add(new Request(att[0], event, Collections.unmodifiableMap(params)));
				if (verbose) System.out.println("<- " + att[0] + " " + event + " " + params);
				String[] a = answer(att[0], event, params, att[1]);
				if (a != null && !event.equals(unanswered)) {
					conn.send(msg(a[0], a[1]));
					if (verbose) System.out.println("-> " + a[0] + " [" + a[1].replace("\r", "\\r").replace("\t", "\\t") + "]");
				}
			} catch (Exception e) {
				if (verbose) System.out.println("bad message " + text + ": " + e);
			}
		}

		@Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}

		@Override public void onError(WebSocket conn, Exception ex) {
			if (conn == null) {
				failure = ex;
				started.countDown();
			} else if (verbose) System.out.println("connection error: " + ex);
		}
	}

	public static void main(String[] args) throws Exception {
		ManagementServer s = new ManagementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		if (args.length > 2) {
			Properties d = new Properties();
			try (InputStream in = new FileInputStream(args[2])) {
				d.load(in);
			}
			s.accessCode = d.getProperty("accessCode");
			s.userId = d.getProperty("userId");
			s.pin = d.getProperty("pin");
			s.lockPin = d.getProperty("lockPin");
			s.whoAmI = d.getProperty("whoAmI");
			s.orgProfile = d.getProperty("orgProfile");
			s.accountProfile = d.getProperty("accountProfile");
			s.statusHost = d.getProperty("statusHost", s.statusHost);
			s.statusPort = Integer.parseInt(d.getProperty("statusPort", "0"));
			s.reportFrequency = d.getProperty("reportFrequency", s.reportFrequency);
			s.readyValue = d.getProperty("readyValue", s.readyValue);
			for (int i = 1; d.getProperty("allow." + i) != null; i++) s.allowList.add(d.getProperty("allow." + i));
			for (int i = 1; d.getProperty("event." + i) != null; i++) {
				List<String> f = new ArrayList<>(List.of(d.getProperty("event." + i).split("\t", -1)));
				if (f.size() < 5) f.add("0");
				if (f.size() < 6) f.add(String.valueOf(s.created()));
				s.events.add(String.join("\t", f));
			}
		}
		s.verbose = true;
		s.start();
		System.out.println("TLS port (wss /verifyhost /whitelist /events): " + s.tlsPort());
		System.out.println("plain port (ws /se_home): " + s.plainPort());
		System.out.println("trust store (PKCS12): " + s.trustStorePath() + " password " + s.trustStorePassword());
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				s.stop();
			} catch (InterruptedException e) {
				// exiting anyway
			}
		}));
		Thread.currentThread().join();
	}
}
