/*
 * Drives the static Configuration through its three sources: the shared environment.cfg, a plain
 * map built by settings, and the file that saveConfiguration or serializable writes back. The
 * tests pin down how values are derived from a few settings: ports from PortPrefix, home
 * directories from BasePath, and the database URL and driver from database.type. Because
 * Configuration holds static state, each test starts from an empty map and the shared file. The
 * saving tests write conf/environment.cfg under target/test-base.
 */
package info.dravedor.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import core.util.file.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;

import dravedor.erp.framework.core.DravedorEnvironment;

public class ConfigurationTest {
	static final File CFG = new File("src/test/resources/environment.cfg");

	@Before
	public void load() {
		// Each test installs an empty map and then loads the shared file, whatever an earlier test
		// left in place.
		Configuration.initConfiguration(new ConcurrentHashMap<String, String>());
		Configuration.initConfiguration(CFG);
	}

	@Test
	public void loadsFileAndDerivesValues() {
		String base = new File("target/test-base").getAbsolutePath();
		assertEquals(base, Configuration.getBasePath());
		assertEquals("jdbc:mysql://localhost:3306/dravedor_test", Configuration.getDatabaseURL());
		assertEquals("com.mysql.jdbc.Driver", Configuration.getDatabaseDriveClass());
		// Every port is PortPrefix plus a fixed two-digit suffix, 01 for Tomcat up to 09 for RMI.
		// The later prefixes 90 and 81 confirm this with the Apache port at 9006 and 8106.
		assertEquals("8001 8002 8003 8004 8005 8006 8007 8008 8009",
				Configuration.getTomcatPort() + " " + Configuration.getTomcatDebugPort() + " "
						+ Configuration.getTomcatServerPort() + " " + Configuration.getTomcatAJPPort() + " "
						+ Configuration.getTomcatRedirectPort() + " " + Configuration.getApachePort() + " "
						+ Configuration.getApacheDesignerPort() + " " + Configuration.getApacheERPPort() + " "
						+ Configuration.getRMIPort());
		assertEquals("MySQL-80 Tomcat-80 Apache-80", Configuration.getMySQLServiceName() + " "
				+ Configuration.getTomcatServiceName() + " " + Configuration.getApacheServiceName());
		assertEquals(new File(base, "Java/jdk").getPath(), Configuration.getJavaHome());
		assertEquals(new File(base, "Tomcat").getPath(), Configuration.getTomcatHome());
		assertEquals(new File(base, "Apache").getPath(), Configuration.getApacheHome());
		assertEquals(new File(base, "conf"), Configuration.getConfDirectory());
		// For a MySQL database the MySQL home is empty; only the Inner type places it under
		// BasePath.
		assertEquals("", Configuration.getMySQLHome());
		assertEquals("http://erp.local:8008", Configuration.getApacheERPURL());
		assertEquals("http://erp.local:8007", Configuration.getApacheDesignerURL());
	}

	@Test
	public void databaseTypeSelectsPortUrlAndDriver() {
		Configuration.initConfiguration(settings("Inner"));
		// Inner ignores database.port and uses PortPrefix plus 00, so prefix 80 gives port 8000.
		assertEquals("jdbc:mysql://db:8000/erp", Configuration.getDatabaseURL());
		assertEquals(new File(Configuration.getBasePath(), "MySQL").getPath(), Configuration.getMySQLHome());
		Configuration.initConfiguration(settings("SQLServer"));
		assertEquals("jdbc:sqlserver://db:1433;DatabaseName=erp", Configuration.getDatabaseURL());
		assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", Configuration.getDatabaseDriveClass());
		// Oracle is accepted as a type but has no driver, and asking for its URL throws.
		Configuration.initConfiguration(settings("Oracle"));
		assertEquals(null, Configuration.getDatabaseDriveClass());
		try {
			Configuration.getDatabaseURL();
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void unsupportedDatabaseTypeIsRefused() throws Exception {
		File cfg = new File("target/test-base/bad.cfg");
		cfg.getParentFile().mkdirs();
		// Type names are matched case-sensitively, so lowercase mysql fails at load time rather
		// than at first use.
		FileUtil.save(cfg.getPath(), FileUtil.load(CFG.getPath()).replace(">MySQL<", ">mysql<"));
		try {
			Configuration.initConfiguration(cfg);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void mapAndSetters() {
		Map<String, String> settings = settings("MySQL");
		// The map is used as given, not copied: setRemoteHost below shows up in settings itself.
		Configuration.initConfiguration(settings);
		Configuration.setPortPrefix("90");
		Configuration.setDatabaseHost("dbhost");
		Configuration.setRemoteHost("remote");
		assertEquals("9006", Configuration.getApachePort());
		// setDatabaseHost replaces only the host; port 1433 and the name erp still come from the
		// map.
		assertEquals("jdbc:mysql://dbhost:1433/erp", Configuration.getDatabaseURL());
		assertEquals("http://remote:9008", Configuration.getApacheERPURL());
		assertEquals("remote", settings.get("RemoteHost"));
	}

	@Test
	public void saveConfigurationLoadsAgain() {
		Configuration.setPortPrefix("81");
		Configuration.saveConfiguration();
		File saved = new File(Configuration.getConfDirectory(), "environment.cfg");
		Configuration.initConfiguration(new ConcurrentHashMap<String, String>());
		Configuration.initConfiguration(saved);
		// The saved file keeps the changed prefix as well as settings untouched here, such as the
		// Tomcat password and flash type.
		assertEquals("8106", Configuration.getApachePort());
		assertEquals("jdbc:mysql://localhost:3306/dravedor_test", Configuration.getDatabaseURL());
		assertEquals("secret", Configuration.getTomcatPassword());
		assertEquals("1024", Configuration.getFlashType());
	}

	@Test
	public void serializableLoadsAgain() throws Exception {
		File saved = new File(Configuration.getConfDirectory(), "environment.cfg");
		// serializable writes the same conf/environment.cfg that saveConfiguration does, so
		// reloading it restores RemoteHost and the URL.
		Configuration.serializable();
		Configuration.initConfiguration(new ConcurrentHashMap<String, String>());
		Configuration.initConfiguration(saved);
		assertEquals("erp.local", Configuration.getRemoteHost());
		assertEquals("jdbc:mysql://localhost:3306/dravedor_test", Configuration.getDatabaseURL());

		Configuration.initConfiguration(settings("Inner"));
		Configuration.serializable();
		Configuration.initConfiguration(new ConcurrentHashMap<String, String>());
		Configuration.initConfiguration(saved);
		// The Inner type and its derived port 8000 survive the round trip.
		assertEquals("jdbc:mysql://db:8000/erp", Configuration.getDatabaseURL());
	}

	@Test
	public void environmentDirectories() {
		DravedorEnvironment environment = new DravedorEnvironmentImpl(new File("erp"));
		// Every directory hangs off Project/Server under the given root, and the base directory is
		// the web app's WEB-INF.
		assertEquals(new File("erp/Project/Server/DravedorERP/WEB-INF"), environment.getBaseDir());
		assertEquals(new File("erp/Project/Server/lib"), environment.getLibDir());
		assertEquals(new File("erp/Project/Server/DravedorERP/resource"), environment.getResourceDir());
		assertEquals(new File("erp/Project/Server/DravedorERP/tmp"), environment.getTmpDir());
		assertFalse(environment.isDebug());
	}

	/**
	 * Returns a fresh mutable HashMap on each call, so callers such as ReplaceUtilTest can
	 * override BasePath without affecting other tests.
	 */
	public static Map<String, String> settings(String databaseType) {
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("BasePath", "target/test-base");
		settings.put("PortPrefix", "80");
		settings.put("database.host", "db");
		settings.put("database.port", "1433");
		settings.put("database.name", "erp");
		settings.put("database.username", "sa");
		settings.put("database.password", "pw");
		settings.put("RemoteHost", "erp.local");
		settings.put("database.type", databaseType);
		return settings;
	}
}
