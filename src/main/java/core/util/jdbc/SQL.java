/*
 * Binds the MyBatis fluent SQL builder to this type, so every chained call returns SQL.
 */
package core.util.jdbc;

import org.apache.ibatis.jdbc.AbstractSQL;

public class SQL extends AbstractSQL<SQL> {

	@Override
	public SQL getSelf() {
		return this;
	}

};
