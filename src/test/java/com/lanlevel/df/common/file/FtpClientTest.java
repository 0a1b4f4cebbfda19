/*
 * Runs an embedded Apache FtpServer on a free loopback port and drives FtpClient against it,
 * checking the stored bytes directly in the server's home folder on disk. Two accounts share that
 * home: one with write permission, used by every normal call, and one without it, used to provoke
 * a refused upload. Each upload form's returned path is matched against its naming rule, and the
 * failure tests also confirm that no partial file or open connection remains.
 */
package com.lanlevel.df.common.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanlevel.df.common.exception.SysException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpClientTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] CONTENT = "ftp 内容".getBytes(StandardCharsets.UTF_8);

	private static FtpServer server;
	private static File home;
	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		home = folder.newFolder("home");
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the operating system pick a free port; the real port is read back from the
		// listener after the server starts.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("df");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		// Only this account gets WritePermission, so uploads by the reader account below are
		// refused.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		userManager.save(user);
		BaseUser reader = new BaseUser();
		reader.setName("reader");
		reader.setPassword("secret");
		reader.setHomeDirectory(home.getAbsolutePath());
		userManager.save(reader);
		serverFactory.setUserManager(userManager);
		server = serverFactory.createServer();
		server.start();
		port = serverFactory.getListener("default").getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static FtpClient client() {
		return new FtpClient("df", "secret", "127.0.0.1", port);
	}

	private static InputStream content() {
		return new ByteArrayInputStream(CONTENT);
	}

	private static void assertOnServer(String url) throws Exception {
		// Server paths are relative to the user's home, so a returned path resolves under home on
		// disk.
		assertArrayEquals(url, CONTENT, Files.readAllBytes(new File(home, url).toPath()));
	}

	@Test
	public void everyUploadFormStoresTheBytesAtTheReturnedUrl() throws Exception {
		FtpClient ftp = client();
		File local = folder.newFile("local.txt");
		Files.write(local.toPath(), CONTENT);

		// A File upload keeps the local suffix and replaces the name with a random 36-character
		// UUID under the given folder.
		String url = ftp.upload(local, "/docs");
		assertTrue(url, url.matches("/docs/[0-9a-f-]{36}\\.txt"));
		assertOnServer(url);

		// The name in a full remote path is replaced as well; only its folder and suffix remain.
		url = ftp.upload(content(), "/a/b/name.pdf");
		assertTrue(url, url.matches("/a/b/[0-9a-f-]{36}\\.pdf"));
		assertOnServer(url);

		// With a suffix argument the suffix also becomes a subfolder, so /app/ and txt give
		// /app/txt/<uuid>.txt.
		url = ftp.upload(content(), "/app/", "txt");
		assertTrue(url, url.matches("/app/txt/[0-9a-f-]{36}\\.txt"));
		assertOnServer(url);

		// This form inserts a folder for the current day, in yyyyMMdd form, between the suffix
		// folder and the name.
		url = ftp.uploadWithFileName(content(), "/app/", "txt");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertTrue(url, url.matches("/app/txt/" + today + "/[0-9a-f-]{36}\\.txt"));
		assertOnServer(url);

		ftp.uploadWithFileName(local, "/exact/dir/f.txt");
		assertOnServer("/exact/dir/f.txt");
	}

	@Test
	public void downloadAndStreamReadTheServersFile() throws Exception {
		String url = client().upload(content(), "/down/x.bin");
		// The local folder does not exist yet, so download must create it; the local file keeps
		// the server file's suffix.
		File local = client().download(url, new File(folder.getRoot(), "local/dir").getPath());
		assertTrue(local.getName().endsWith(".bin"));
		assertArrayEquals(CONTENT, Files.readAllBytes(local.toPath()));
		try (InputStream in = client().retrieveFileStream(url)) {
			assertArrayEquals(CONTENT, IOUtils.toByteArray(in));
		}
	}

	@Test
	public void rootFileWithoutSuffixAndChineseFolderNames() throws Exception {
		String url = client().upload(content(), "/noext");
		// Without a suffix the stored name is the bare UUID, with no trailing dot.
		assertTrue(url, url.matches("/[0-9a-f-]{36}"));
		assertArrayEquals(CONTENT, Files.readAllBytes(client().download(url, folder.getRoot().getPath()).toPath()));
		try (InputStream in = client().retrieveFileStream(url)) {
			assertArrayEquals(CONTENT, IOUtils.toByteArray(in));
		}
		url = client().upload(content(), "/中文/名字.txt");
		assertOnServer(url);
	}

	@Test
	public void failedTransfersAreErrorsAndLeaveNoFileNorConnection() throws Exception {
		File ro = new File(home, "ro");
		ro.mkdir();
		File none = folder.newFolder("none");
		// A missing remote file gives null rather than an exception, and the empty local folder
		// shows that no partial file was left.
		assertNull(client().download("/ro/missing.bin", none.getPath()));
		assertEquals(0, none.list().length);
		try {
			client().retrieveFileStream("/nodir/x.bin");
			fail();
		} catch (Exception e) {
			// The thrown message carries the remote path, so the failing folder can be identified.
			assertTrue(e.getMessage().contains("nodir"));
		}
		try {
			new FtpClient("reader", "secret", "127.0.0.1", port).upload(content(), "/ro/r.txt");
			fail();
		} catch (Exception e) {
			assertEquals(0, ro.list().length);
		}
		FtpStatistics statistics = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
		// The server's connection count drops only after it notices the close, so this polls up to
		// 50 times at 100 ms, about five seconds, before asserting.
		for (int i = 0; i < 50 && statistics.getCurrentConnectionNumber() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, statistics.getCurrentConnectionNumber());
	}

	@Test
	public void passiveModeUploadsAndDownloads() throws Exception {
		FtpClient ftp = client();
		ftp.setLocalConnectMode(FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE);
		String url = ftp.upload(content(), "/passive/p.txt");
		assertOnServer(url);
		assertArrayEquals(CONTENT, Files.readAllBytes(ftp.download(url, folder.getRoot().getPath()).toPath()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			new FtpClient("df", "wrong", "127.0.0.1", port).upload(content(), "/x/y.txt");
			fail();
		} catch (Exception e) {
			// A failed login surfaces as an exception with a fixed message instead of a silent
			// return.
			assertEquals("FTP的用户名和密码不对", e.getMessage());
		}
	}

	@Test(expected = SysException.class)
	public void emptyRemotePathIsRefused() throws Exception {
		client().upload(folder.newFile("empty.txt"), "");
	}
}
