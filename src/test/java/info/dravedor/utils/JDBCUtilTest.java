/*
 * Runs JDBCUtil against the database named in environment.cfg. The test drops and recreates its
 * own table, so every run starts from the same two rows.
 */
package info.dravedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import info.dravedor.cfg.Configuration;
import info.dravedor.cfg.ConfigurationTest;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Needs the MariaDB database and user that .ci/run creates (see the README).
 */
public class JDBCUtilTest {
	static final File CFG = new File("src/test/resources/environment.cfg");

	@Test
	public void updatesAndQueriesWithParameters() throws Exception {
		Configuration.initConfiguration(CFG);
		JDBCUtil.executeUpdate("DROP TABLE IF EXISTS jdbc_util_test");
		JDBCUtil.executeUpdate("CREATE TABLE jdbc_util_test (id INT PRIMARY KEY, name VARCHAR(20))");
		// Trailing arguments bind to the ? markers in order, and the return value is the number of
		// rows affected.
		assertEquals(1, JDBCUtil.executeUpdate("INSERT INTO jdbc_util_test VALUES (?, ?)", 1, "alpha"));
		assertEquals(1, JDBCUtil.executeUpdate("INSERT INTO jdbc_util_test VALUES (?, ?)", 2, "beta"));
		// CONCAT touches both rows, hence 2.
		assertEquals(2, JDBCUtil.executeUpdate("UPDATE jdbc_util_test SET name = CONCAT(name, ?)", "!"));

		// executeQuery passes the ResultSet to the handler and returns whatever the handler
		// builds; the trailing 2 binds to id >= ?.
		List<String> names = JDBCUtil.executeQuery("SELECT name FROM jdbc_util_test WHERE id >= ? ORDER BY id",
				new JDBCUtil.QueryHandler<List<String>>() {
					public List<String> handler(ResultSet resultSet) throws Exception {
						List<String> names = new ArrayList<String>();
						while (resultSet.next())
							names.add(resultSet.getString(1));
						return names;
					}
				}, 2);
		assertEquals("[beta!]", names.toString());
		// A null handler makes executeQuery return null.
		assertEquals(null, JDBCUtil.executeQuery("SELECT 1", null));
	}

	@Test
	public void sqlFileOnlyForInner() throws Exception {
		Configuration.initConfiguration(CFG);
		try {
			// With the MySQL type from the file, executeSqlFile throws.
			JDBCUtil.executeSqlFile("root", "", null, "erp", new File("init.sql"), "MySQL");
			fail();
		} catch (Exception expected) {
		}
		// Inner runs mysql.exe on Windows alone; elsewhere the call returns false.
		Configuration.initConfiguration(ConfigurationTest.settings("Inner"));
		assertFalse(JDBCUtil.executeSqlFile("root", "", null, "erp", new File("init.sql"), "MySQL"));
	}
}
