/*
 * Checks that the SQL builder joins clauses with newlines and wraps each WHERE condition in
 * parentheses.
 */
package core.util.jdbc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SQLTest {

	@Test
	public void buildsStatement() {
		String sql = new SQL().SELECT("id, name").FROM("users").WHERE("id = ?").ORDER_BY("name").toString();
		assertEquals("SELECT id, name\nFROM users\nWHERE (id = ?)\nORDER BY name", sql);
	}
}
