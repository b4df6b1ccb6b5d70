// Stand-in for the runtime's FTP client wrapper, handing on to Apache Commons Net (plain FTP, implicit or explicit TLS).
// UploadFile runs in the background and raises <event>_UploadCompleted(String serverPath, boolean success) on the main looper.
package anywheresoftware.b4a.net;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import anywheresoftware.b4a.BA;

public class FTPWrapper {
	/** Trust manager that checks server certificates against the platform's trusted CAs. */
	public static class CustomTrustManager implements X509TrustManager {
		private final X509TrustManager platform;

		public CustomTrustManager() {
			X509TrustManager tm = null;
			try {
				TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				f.init((KeyStore) null);
				for (TrustManager t : f.getTrustManagers())
					if (t instanceof X509TrustManager)
						tm = (X509TrustManager) t;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			platform = tm;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platform.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platform.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return platform.getAcceptedIssuers();
		}
	}

	private BA ba;
	private String eventName, host, user, password;
	private int port;
	private boolean passive, useSSL, useSSLExplicit;
	private FTPClient client;
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ftp");
			t.setDaemon(true);
			return t;
		}
	});

	public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public void setPassiveMode(boolean b) {
		passive = b;
	}

	/** Implicit TLS (the connection starts encrypted). */
	public void setUseSSL(boolean b) {
		useSSL = b;
	}

	/** Explicit TLS (AUTH TLS after connecting). */
	public void setUseSSLExplicit(boolean b) {
		useSSLExplicit = b;
	}

	/** Connects and logs in unless already connected (worker thread). */
	private FTPClient connected() throws Exception {
		if (client != null && client.isConnected())
			return client;
		FTPClient c = useSSL || useSSLExplicit ? new FTPSClient(useSSL) : new FTPClient();
		c.setConnectTimeout(30000);
		c.connect(host, port);
		if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
			c.disconnect();
			throw new Exception("FTP connect refused: " + c.getReplyString());
		}
		if (!c.login(user, password)) {
			c.disconnect();
			throw new Exception("FTP login failed: " + c.getReplyString());
		}
		if (c instanceof FTPSClient) {
			((FTPSClient) c).execPBSZ(0);
			((FTPSClient) c).execPROT("P");
		}
		if (passive)
			c.enterLocalPassiveMode();
		client = c;
		return c;
	}

	/** Uploads dir/file to serverPath in the background; the returned object is the event's sender. */
	public Object UploadFile(BA ba, final String dir, final String file, final boolean asciiMode, final String serverPath) {
		final Object sender = new Object();
		worker.execute(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					FTPClient c = connected();
					c.setFileType(asciiMode ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
					InputStream in = new FileInputStream(new java.io.File(dir, file));
					try {
						ok = c.storeFile(serverPath, in);
					} finally {
						in.close();
					}
					if (!ok)
						BA.Log("FTP upload failed: " + c.getReplyString());
				} catch (Exception e) {
					BA.Log("FTP upload error: " + e);
				}
				final boolean success = ok;
				BA.handler.post(new Runnable() {
					public void run() {
						// Only UploadCompleted is raised. B4A's FTP also raises UploadProgress
						// while the transfer runs.
						FTPWrapper.this.ba.raiseEvent(sender, eventName + "_uploadcompleted", serverPath, success);
					}
				});
			}
		});
		return sender;
	}

	/** Logs out and disconnects once pending transfers are done. */
	public void Close() {
		worker.execute(new Runnable() {
			public void run() {
				try {
					if (client != null && client.isConnected()) {
						client.logout();
						client.disconnect();
					}
				} catch (Exception e) {
					BA.Log("FTP close: " + e);
				}
				client = null;
			}
		});
		worker.shutdown();
	}
}
