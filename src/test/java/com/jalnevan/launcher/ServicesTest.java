/*
 * Tests the launcher's background services: uploading the log over explicit-TLS FTP, starting the
 * home screen on boot, and feeding a location reply into the status log. For the upload test, a
 * temporary FTP server is built with a self-signed PKCS12 key made by the JDK's keytool. Its
 * ftplet holds each upload on a latch, so the test can write log lines while a transfer is in
 * flight. Every test drives the app through the Host harness (start, pump, await, advance) and
 * checks toasts, files in the app's files directory and starter's static state. The sent helper
 * searches Host.foreign, the intents the app addressed to other components.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Returns the first sent intent whose explicit component, in short flattened form like
	 * "pkg/.cls", equals the argument. Intents without a component are skipped, and null means
	 * nothing matched.
	 */
	static Intent sent(Host h, String component) {
		for (Intent i : h.foreign)
			if (i.getComponent() != null && i.getComponent().flattenToShortString().equals(component))
				return i;
		return null;
	}

	/** Explicit-TLS FTP server on 127.0.0.1:21 (the code's port) whose uploads wait for the release latch. */
	static FtpServer ftp(File home, CountDownLatch started, CountDownLatch release) throws Exception {
		// The keystore and the users file go in home's parent, so they never appear among the
		// uploaded files that the test counts inside home.
		File dir = home.getParentFile(), ks = new File(dir, "ftp.p12");
		// The running JDK's keytool makes a short-lived RSA key pair. Its merged output is read to
		// the end before waitFor so a full pipe cannot stall the process, and a nonzero exit fails
		// the test.
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ftp", "-keyalg", "RSA", "-dname",
				"CN=ftp.logserver.example", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", "secret", "-keypass", "secret", "-noprompt").redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(ks);
		ssl.setKeystorePassword("secret");
		ssl.setKeystoreType("PKCS12");
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(21);
		lf.setSslConfiguration(ssl.createSslConfiguration());
		// With implicit SSL off, the listener accepts plain connections that switch to TLS on
		// request, which is explicit TLS.
		lf.setImplicitSsl(false);
		FtpServerFactory sf = new FtpServerFactory();
		sf.addListener("default", lf.createListener());
		// These credentials are the ones the app logs in with. WritePermission is what lets the
		// upload be stored in home.
		BaseUser u = new BaseUser();
		u.setName("ftp_user");
		u.setPassword("FTP_PASSWORD");
		u.setHomeDirectory(home.getPath());
		u.setAuthorities(List.of(new WritePermission()));
		PropertiesUserManagerFactory um = new PropertiesUserManagerFactory();
		File users = new File(dir, "users.properties");
		// The users file is created empty before the properties user manager is built from it;
		// save then writes the user into that manager.
		users.createNewFile();
		um.setFile(users);
		sf.setUserManager(um.createUserManager());
		sf.getUserManager().save(u);
		// When an upload begins, the ftplet counts down started and then blocks that transfer for
		// up to 20 s until release opens. This gives the test a window in which the upload has
		// begun but not finished. An interrupt is rethrown unchecked.
		sf.getFtplets().put("hold", new DefaultFtplet() {
			@Override
			public FtpletResult onUploadStart(FtpSession s, FtpRequest r) {
				started.countDown();
				try {
					release.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return FtpletResult.DEFAULT;
			}
		});
		FtpServer server = sf.createServer();
		server.start();
		return server;
	}

	/**
	 * Opens the send-logs menu entry, confirms the dialog with its positive button, and pumps so
	 * the upload gets under way.
	 */
	static void sendLogs(Host h) {
		h.menu(main_2._menu_sendlogs);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		h.pump();
	}

	@Test
	public void sendLogsUploadsTheLogAndKeepsLinesWrittenMeanwhile() throws Exception {
		File dir = Files.createTempDirectory("ftp").toFile(), home = new File(dir, "home");
		home.mkdirs();
		// started opens once the server sees the upload begin; release lets the held transfer
		// finish.
		CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		FtpServer server = ftp(home, started, release);
		try {
			Host h = new Host().grantAll().start();
			File log = new File(h.app.getFilesDir(), "atlashome.log");
			mod_log._error(starter.processBA, "test", "before", "written before the upload");
			// Snapshot of the log at the moment the upload is requested; the uploaded file must
			// equal it byte for byte.
			String before = Files.readString(log.toPath());
			sendLogs(h);
			assertTrue(h.await(() -> started.getCount() == 0, 20000));
			// Written while the server holds the transfer, so this line must end up in the live
			// log and not in the uploaded copy.
			mod_log._error(starter.processBA, "test", "during", "written during the upload");
			release.countDown();
			assertTrue(h.await(() -> "File was uploaded successfully".equals(ShadowToast.getTextOfLatestToast()), 20000));
			File[] up = home.listFiles();
			assertEquals(1, up.length);
			// The uploaded name is a fixed prefix, a dotted date and time stamp joined by
			// underscores, and a trailing "_.log".
			assertTrue(up[0].getName(), up[0].getName().matches("aAtlasHome_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d_\\.log"));
			assertEquals(before, Files.readString(up[0].toPath()));
			String now = Files.readString(log.toPath());
			assertTrue(now.contains("written during the upload"));
			// After a successful upload the live log starts over: lines from before are gone,
			// lines written during the upload remain, and neither the mirror file nor a local file
			// under the uploaded name is left.
			assertFalse(now.contains("written before the upload"));
			assertFalse(new File(h.app.getFilesDir(), "atlashome.log.mirror").exists());
			assertFalse(new File(h.app.getFilesDir(), up[0].getName()).exists());
		} finally {
			// Released again in finally, so a failed assertion cannot leave a server thread parked
			// on the latch while stop runs.
			release.countDown();
			server.stop();
		}
	}

	@Test
	public void failedUploadKeepsTheLogAndDropsTheMirror() throws Exception {
		// No FTP server is started in this test, so the upload fails.
		Host h = new Host().grantAll().start();
		File log = new File(h.app.getFilesDir(), "atlashome.log");
		mod_log._error(starter.processBA, "test", "before", "written before the upload");
		sendLogs(h);
		// The 40 s limit gives the failed connection attempt time to end and produce its toast.
		assertTrue(h.await(() -> "Error uploading file".equals(ShadowToast.getTextOfLatestToast()), 40000));
		assertTrue(Files.readString(log.toPath()).contains("written before the upload"));
		assertFalse(new File(h.app.getFilesDir(), "atlashome.log.mirror").exists());
		// Sending again after a reset shows that a failed upload leaves nothing behind that blocks
		// the next attempt.
		ShadowToast.reset();
		sendLogs(h);
		assertTrue(h.await(() -> "Error uploading file".equals(ShadowToast.getTextOfLatestToast()), 40000));
	}

	@Test
	public void bootCompletedStartsTheHomeScreenThroughReboot() {
		// The Host is not started here; only the boot broadcast brings the app up, through the
		// reboot service.
		Host h = new Host();
		h.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		h.pump();
		assertTrue(h.services.containsKey(reboot.class));
		assertTrue(h.current() instanceof main_2);
	}

	@Test
	public void locationReplyGoesIntoTheNextStatusLog() throws Exception {
		Host h = new Host();
		h.install("com.jalnevan.location", ".svc_request_location");
		// Settings are written before start. After 61 simulated seconds the location request has
		// been sent to the installed location service.
		Host.writeSettings("state", "1", "id", "DEV1", "host", "127.0.0.1", "port", "9", "pin", "1234", "statusLogInterval", "600");
		h.grantAll().start();
		h.advance(Duration.ofSeconds(61));
		Intent ask = sent(h, "com.jalnevan.location/.svc_request_location");
		assertNotNull(h.app.getPackageManager().getServiceInfo(ask.getComponent(), 0));
		// The request's Caller extra names the component that expects the reply. The test answers
		// there with longitude, latitude and a fix time.
		h.app.startService(new Intent().setComponent(ComponentName.unflattenFromString(ask.getStringExtra("Caller")))
				.putExtra("gps_lon", 4.25).putExtra("gps_lat", 52.5).putExtra("gps_fix", 1700000000000L));
		h.pump();
		assertEquals("52.5", Host.setting("gps_lat"));
		// Screen off produces a new home-status entry. The test waits until one exists, then
		// checks that the last entry carries the reply's values, with coordinates held as strings.
		h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(h.await(() -> starter._typedb._homestatus.getSize() > 0, 5000));
		main_2._homestat s = (main_2._homestat) starter._typedb._homestatus.Get(starter._typedb._homestatus.getSize() - 1);
		assertEquals("4.25", s.gps_lon);
		assertEquals("52.5", s.gps_lat);
		assertEquals(1700000000000L, s.gps_fix);
	}
}
