/*
 * Gives static JDBC access through one lazily built c3p0 pool. getConnection creates the pool on
 * first use, and executeQuery and executeUpdate each borrow a connection, bind their varargs as
 * positional parameters, run one prepared statement and close everything through free. Query
 * results reach the caller only through a QueryHandler, which reads the ResultSet while it is
 * still open. executeSqlFile bypasses the pool and builds a mysql command-line call that runs a
 * whole script file.
 */
package info.dravedor.utils;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import core.util.StringUtil;
import core.util.SystemUtil;

import info.dravedor.cfg.Configuration;
import info.dravedor.cfg.DatabaseType;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 数据库访问帮助类
 * 
 */
public class JDBCUtil {
	private static Logger log = Logger.getLogger(JDBCUtil.class);

	/**
	 * Null until the first getConnection call; volatile so a thread that skips the lock still sees
	 * the fully built pool.
	 */
	private static volatile DataSource dataSource;

	private static final Object lock = new Object();

	/**
	 * 获得数据库连接
	 * 
	 * @return
	 * @throws SQLException
	 */
	public static Connection getConnection() throws SQLException {
		if (dataSource == null) {
			synchronized (lock) {
				// Checked again inside the lock so that two threads that both saw null build only
				// one pool.
				if (dataSource == null) {
					initDataSource();
				}
			}
		}
		// Each call borrows a separate pooled connection, which the caller must close to return it
		// to the pool.
		return dataSource.getConnection();
	}

	/**
	 * 初始化连接池
	 */
	private static void initDataSource() {
		try {
			log.trace(new StringBuilder("初始化数据库连接池 ").append(System.currentTimeMillis()).toString());
			ComboPooledDataSource cpds = new ComboPooledDataSource();
			cpds.setUser(Configuration.getDatabaseUserName());
			cpds.setPassword(Configuration.getDatabasePassword());
			cpds.setJdbcUrl(Configuration.getDatabaseURL());
			cpds.setDriverClass(Configuration.getDatabaseDriveClass());
			// 指定连接池中保留的最小连接数
			cpds.setInitialPoolSize(3);
			// The initial size equals the minimum, so the pool begins with 3 connections.
			cpds.setMinPoolSize(3);
			// 指定连接池中的最大连接数
			cpds.setMaxPoolSize(10);
			// Assigned only after every setting is applied, so other threads never see a
			// half-configured pool; on failure the field stays null and the next getConnection
			// tries again.
			JDBCUtil.dataSource = cpds;
		} catch (Exception e) {
			log.error("初始化数据库连接池异常", e);
			// Wrapped as unchecked so getConnection keeps its signature, with the driver or
			// configuration error kept as the cause.
			throw new RuntimeException("初始化数据库连接池失败", e);
		}
	}

	/** 释放与数据库有关的数据 */
	public static void free(Connection connection, Statement statement, ResultSet resultSet) throws SQLException {
		// Closes in reverse order of opening: result set, statement, then connection, which for a
		// pooled connection returns it to the pool. Each null argument is skipped.
		if (resultSet != null) {
			resultSet.close();
			resultSet = null;
		}
		if (statement != null) {
			statement.close();
			statement = null;
		}
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	/**
	 * 数据库查询
	 * 
	 * @param sql
	 *            待查询的SQL语句
	 * @param queryHandler
	 *            查询处理器
	 * @param sqlParams
	 *            SQL参数
	 * @return 查询结果
	 * @throws SQLException
	 * @throws Exception
	 */
	public static <T> T executeQuery(String sql, QueryHandler<T> queryHandler, Object... sqlParams) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		T result = null;
		try {
			log.trace(new StringBuilder("执行数据库查询 ").append(System.currentTimeMillis()).append("\r\n【SQL:")
					.append(sql).append(",sqlParms:+").append(sqlParams).append("】").toString());
			connection = getConnection();
			statement = connection.prepareStatement(sql);
			// A null varargs array binds nothing; otherwise element i fills placeholder i+1
			// because JDBC indexes start at 1, e.g. ("a", 5) puts "a" in the first ? and 5 in the
			// second.
			if (sqlParams != null) {
				for (int i = 0; i < sqlParams.length; i++) {
					statement.setObject(i + 1, sqlParams[i]);
				}
			}
			resultSet = statement.executeQuery();
			// With a null handler the query still runs, but the method returns null.
			if (queryHandler != null)
				result = queryHandler.handler(resultSet);
			log.trace(new StringBuilder("完成数据库查询 ").append(System.currentTimeMillis()).toString());
			return result;
		} finally {
			// Runs on success and on failure alike, so the handler's result must not hold on to
			// the ResultSet.
			free(connection, statement, resultSet);
		}
	}

	/**
	 * 数据库更新SQL
	 * 
	 * @param sql
	 * @param sqlParams
	 * @return 影响行数
	 * @throws SQLException
	 */
	public static int executeUpdate(String sql, Object... sqlParams) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = getConnection();
			statement = connection.prepareStatement(sql);
			if (sqlParams != null) {
				for (int i = 0; i < sqlParams.length; i++) {
					statement.setObject(i + 1, sqlParams[i]);
				}
			}
			// Returns the driver's affected-row count.
			return statement.executeUpdate();
		} finally {
			// There is no result set here, so null is passed and only the statement and connection
			// are closed.
			free(connection, statement, null);
		}
	}

	/**
	 * 执行SQL文件中所有SQL语句<br/>
	 * 目前只实现针对mysql实现
	 * 
	 * @param user
	 *            数据库用户
	 * @param pwd
	 *            数据库密码
	 * @param socket
	 *            数据库socket文件
	 * @param databaseName
	 *            数据库名称
	 * @param sqlFile
	 *            sql文件
	 * @param mysqlHome
	 *            mysql执行路径
	 * @return
	 * @throws Exception
	 */
	public static boolean executeSqlFile(String user, String pwd, String socket, String databaseName, File sqlFile, String mysqlHome) throws Exception {

		// Only the Inner type builds a command; any other configured type is logged and rejected
		// with an exception. The pool settings are not used, because the caller passes the
		// credentials, socket and database explicitly.
		if (Configuration.getDatabaseType2() == DatabaseType.Inner) {// 内置数据库
			// The command starts with the client under mysqlHome's bin folder. The executable name
			// depends on the operating system, and any system other than Windows or Linux throws.
			String command = mysqlHome + SystemUtil.getFileSeparator() + "bin" + SystemUtil.getFileSeparator();
			if (SystemUtil.IS_OS_WINDOWS) {
				command = command.concat(new StringBuilder("mysql.exe -u").append(user).toString());
			} else if (SystemUtil.IS_OS_LINUX) {
				command = command.concat(new StringBuilder("mysql -u").append(user).toString());
			} else {
				throw new Exception("未知操作系统");
			}
			// Each optional flag is appended only when its value is non-empty, so an empty
			// password leaves out -p entirely.
			if (!StringUtil.isEmpty(pwd))
				command = command.concat(new StringBuilder(" -p").append(pwd).toString());
			// 设置默认字符集utf8
			command = command.concat(" --default-character-set=utf8");
			if (!StringUtil.isEmpty(socket))
				command = command.concat(new StringBuilder(" -S ").append(socket).toString());
			if (!StringUtil.isEmpty(databaseName))
				command = command.concat(new StringBuilder(" -D ").append(databaseName).toString());
			// The -e option runs the mysql client's \. (source) command on the script. For
			// example, user root with no password, socket or database on Windows gives
			// <mysqlHome><sep>bin<sep>mysql.exe -uroot --default-character-set=utf8 -e  "\.
			// <absolute sql path>".
			command = command.concat(new StringBuilder(" -e  \"\\. ").append(sqlFile.getAbsolutePath()).append("\"").toString());
			if (SystemUtil.IS_OS_WINDOWS)
				return SystemUtil.executeCommand(command);
		} else {
			log.error("执行sql文件失败，未知数据库类型");
			throw new Exception("执行失败，未知数据库类型");
		}
		return false;
	}

	/**
	 * Callback that turns the open ResultSet into the caller's result. It must read every needed
	 * row before returning, because executeQuery closes the set right afterwards, and any
	 * exception it throws leaves executeQuery after cleanup.
	 */
	public static interface QueryHandler<T> {
		T handler(ResultSet resultSet) throws Exception;
	}

}
