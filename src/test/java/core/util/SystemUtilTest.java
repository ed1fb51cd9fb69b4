/*
 * Checks SystemUtil on a Linux host: the OS flags and system properties it reports, command
 * execution judged by exit code, and port probing against a live socket.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import core.util.file.FileUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The timeout turns a hang into a failure, which is how a command whose output is never
	 * drained would show up.
	 */
	@Test(timeout = 60000)
	public void executeCommandFollowsExitCode() throws Exception {
		assertTrue(SystemUtil.executeCommand("true"));
		// More output and error output than a pipe holds.
		File script = tmp.newFile("noisy.sh");
		FileUtil.save(script.getPath(), "seq 100000\nseq 100000 >&2\n");
		assertTrue(SystemUtil.executeCommand("sh " + script.getPath()));
		assertFalse(SystemUtil.executeCommand("false"));
		// A command that runs but exits with a non-zero code counts as a failure.
		assertFalse(SystemUtil.executeCommand("ls /no/such/dir"));
		try {
			// The batch-file form is expected to throw on a host that is not Windows.
			SystemUtil.executeCommandByBAT("echo off");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void tellsTheSystem() {
		assertTrue(SystemUtil.IS_OS_LINUX);
		assertFalse(SystemUtil.IS_OS_WINDOWS);
		assertEquals(SystemUtil.OS_TYPE_LINUX, SystemUtil.getOSType());
		assertTrue(SystemUtil.isLinux());
		assertFalse(SystemUtil.isWindows());
		assertFalse(SystemUtil.isOSNameMatch(null, "Linux"));
		assertEquals(System.getProperty("user.name"), SystemUtil.getOSCurrentUser());
		assertEquals("/", SystemUtil.getFileSeparator());
		assertEquals("\n", SystemUtil.getLineSeparator());
		assertEquals(System.getProperty("java.io.tmpdir"), SystemUtil.getSystemTempDirectory());
		assertEquals(System.getProperty("java.class.path"), SystemUtil.getClassPath());
	}

	@Test
	public void portInUseWhileListening() throws Exception {
		// Port 0 lets the system pick a free port, and binding to localhost keeps the probe on the
		// loopback interface.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		String port = String.valueOf(server.getLocalPort());
		assertTrue(SystemUtil.isPortUsing("localhost", port));
		server.close();
		// Once the listener closes, the same port reads as free.
		assertFalse(SystemUtil.isPortUsing("localhost", port));
	}
}
