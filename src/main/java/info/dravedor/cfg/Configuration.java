/*
 * Holds environment settings in one static name-to-value map and derives database connection
 * details, service names, install directories and numbered ports from it. The map is filled by
 * parsing an XML file whose root holds Property elements, each with a name attribute and text, or
 * by adopting a caller's map whole. Setters write single keys into whichever map is current.
 * Nearly every getter reads the map on each call, so a setup method must run first.
 * saveConfiguration and serializable write the values back in the same Property layout that the
 * file loader reads.
 */
package info.dravedor.cfg;

import core.util.Dom4jUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Configuration {
	private static Logger log = Logger.getLogger(Configuration.class);

	/**
	 * Starts empty and is shared by every static method. The File loader adds to it without
	 * clearing it, so loading two files merges them, and later values replace earlier ones.
	 */
	private static Map<String, String> propertys = new ConcurrentHashMap<String, String>();

	/**
	 * 初始化配置文件
	 * 
	 * @param config 配置文件
	 */
	public static void initConfiguration(File config) {
		// Any failure is logged and rethrown as RuntimeException, including a parse error, an
		// unsupported database type, or a Property without a name attribute (ConcurrentHashMap
		// rejects null keys). Entries put before the failure stay in the map.
		try {
			log.info("解析配置文件【" + config.getAbsolutePath() + "】");
			Document document = Dom4jUtil.loadDocument(config);
			Element environmentConfiguration = document.getRootElement();
			@SuppressWarnings("unchecked")
			List<Element> propertyList = environmentConfiguration
					.elements("Property");
			for (Element property : propertyList) {
				String name = property.attributeValue("name");
				String value = property.getTextTrim();
				// database.type is the only key checked while loading, so getters that call
				// DatabaseType.valueOf on a type that came from a file do not fail.
				if ("database.type".equals(name)) {
					if (!supportDatabase(value)) {
						throw new RuntimeException("不支持的数据库类型:" + value);
					}
				}
				propertys.put(name, value);
			}
		} catch (Exception e) {
			log.error("初始化配置错误", e);
			throw new RuntimeException("初始化配置失败", e);
		}
	}

	public static void initConfiguration(Map<String, String> parameters) {
		// The caller's map becomes the store itself and database.type is not checked. Later
		// setters write into that same object, and an unknown type only shows up when a getter
		// calls DatabaseType.valueOf.
		propertys = parameters;
	}

	/**
	 * valueOf either returns a constant or throws (IllegalArgumentException for an unknown name,
	 * NullPointerException for null). The result is therefore true exactly when the name matches a
	 * constant, case included, so "mysql" fails where "MySQL" passes.
	 */
	private static boolean supportDatabase(String databaseType) {
		try {
			if (DatabaseType.valueOf(databaseType) != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static String getBasePath() {
		// An absent BasePath makes new File throw NullPointerException. A relative value is
		// resolved against the working directory, so "erp" run from /opt becomes /opt/erp.
		File base = new File(propertys.get("BasePath"));
		return base.getAbsolutePath();
	}

	public static String getPortPrefix() {
		return propertys.get("PortPrefix");
	}

	public static void setPortPrefix(String portPrefix) {
		propertys.put("PortPrefix", portPrefix);
	}

	/**
	 * 数据库类型<br>
	 * 目前采用MySQL方式来支持外部数据库<br>
	 * MySQL数据库连接通用于:MySQL.SQLServer<br>
	 * Inner使用内部的集成好的MySQL<br>
	 * 注意:Inner模式下如需要修改数据库端口,则使用PortPrefix修改,其他点不允许修改,除非你知道你在干什么<br>
	 * 
	 * @return MySQL,Inner,SQLServer<br>
	 */
	@Deprecated
	public static String getDatabaseType() {
		return propertys.get("database.type");
	}

	/**
	 * 数据库类型<br>
	 * 目前采用MySQL方式来支持外部数据库<br>
	 * MySQL数据库连接通用于:MySQL.SQLServer<br>
	 * Inner使用内部的集成好的MySQL<br>
	 * 注意:Inner模式下如需要修改数据库端口,则使用PortPrefix修改,其他点不允许修改,除非你知道你在干什么<br>
	 * 
	 * @return MySQL,Inner,SQLServer<br>
	 */
	public static DatabaseType getDatabaseType2() {
		// Unlike getDatabaseType, this converts the value to the enum. It throws
		// IllegalArgumentException when the stored name matches no constant and
		// NullPointerException when the key is absent.
		return DatabaseType.valueOf(propertys.get("database.type"));
	}

	public static void setDatabaseHost(String databaseHost) {
		propertys.put("database.host", databaseHost);
	}

	/**
	 * 数据库名称
	 */
	public static String getDatabaseName() {
		return propertys.get("database.name");
	}

	/**
	 * 获取驱动类名称
	 */
	public static String getDatabaseDriveClass() {
		// Inner and MySQL share the MySQL driver. Null comes back only for a constant other than
		// these three, because a name matching no constant throws in valueOf first.
		if (DatabaseType.valueOf(getDatabaseType()) == DatabaseType.Inner
				|| DatabaseType.valueOf(getDatabaseType()) == DatabaseType.MySQL) {
			return "com.mysql.jdbc.Driver";
		} else if (DatabaseType.valueOf(getDatabaseType()) == DatabaseType.SQLServer) {
			return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		} else {
			return null;
		}
	}

	/**
	 * 返回数据库连接串
	 */
	public static String getDatabaseURL() {
		if (DatabaseType.Inner == getDatabaseType2()
				|| DatabaseType.MySQL == getDatabaseType2()) {
			return "jdbc:mysql://" + getDatabaseHost() + ":"
					+ getDatabasePort() + "/" + getDatabaseName();
		} else if (DatabaseType.SQLServer == getDatabaseType2()) {
			return "jdbc:sqlserver://" + getDatabaseHost() + ":"
					+ getDatabasePort() + ";DatabaseName=" + getDatabaseName();
		}
		throw new RuntimeException("获取DatabaseURL失败");
	}

	/**
	 * 返回数据库服务器地址
	 */
	public static String getDatabaseHost() {
		return propertys.get("database.host");
	}

	/**
	 * 返回数据库用户名
	 */
	public static String getDatabaseUserName() {
		return propertys.get("database.username");
	}

	/**
	 * 返回数据库密码
	 */
	public static String getDatabasePassword() {
		return propertys.get("database.password");
	}

	/**
	 * 返回数据库服务器端口
	 */
	public static String getDatabasePort() {
		// Inner ignores database.port and appends text to the prefix, so prefix 83 gives "8300".
		// Other types return database.port as stored.
		if (DatabaseType.valueOf(getDatabaseType()) == DatabaseType.Inner) {
			return getPortPrefix() + "00";
		} else {
			return propertys.get("database.port");
		}
	}

	/**
	 * 返回远程服务器地址
	 */
	public static String getRemoteHost() {
		return propertys.get("RemoteHost");
	}

	public static void setRemoteHost(String remoteHost) {
		propertys.put("RemoteHost", remoteHost);
	}

	/**
	 * 返回Tomcat连接端口
	 */
	public static String getTomcatPort() {
		// Each port is the prefix string plus a fixed two-digit suffix: 00 for the database when
		// Inner, 01 to 05 for Tomcat, 06 for Apache, 07 for the designer, 08 for ERP and 09 for
		// RMI. With prefix 83 this method gives 8301.
		return getPortPrefix() + "01";
	}

	/**
	 * 返回Tomcat调试端口
	 */
	public static String getTomcatDebugPort() {
		return getPortPrefix() + "02";
	}

	/**
	 * 返回Tomcat服务器端口
	 */
	public static String getTomcatServerPort() {
		return getPortPrefix() + "03";
	}

	/**
	 * 返回Tomcat AJP端口
	 */
	public static String getTomcatAJPPort() {
		return getPortPrefix() + "04";
	}

	/**
	 * 返回Tomcat 重定向端口
	 */
	public static String getTomcatRedirectPort() {
		return getPortPrefix() + "05";
	}

	/**
	 * 返回Apache服务器端口
	 */
	public static String getApachePort() {
		return getPortPrefix() + "06";
	}

	/**
	 * 返回Apache ERP设计器端口
	 */
	public static String getApacheDesignerPort() {
		return getPortPrefix() + "07";
	}

	public static String getApacheERPURL() {
		return "http://" + getRemoteHost() + ":" + getApacheERPPort();
	}

	public static String getApacheDesignerURL() {
		return "http://" + getRemoteHost() + ":" + getApacheDesignerPort();
	}

	/**
	 * 返回ERP服务器端口
	 */
	public static String getApacheERPPort() {
		return getPortPrefix() + "08";
	}

	/**
	 * 获得Java主目录
	 */
	public static String getJavaHome() {
		File jdkPath = new File(getBasePath(), "Java/jdk");
		return jdkPath.getAbsolutePath();
	}

	/**
	 * 获得MySQL主目录
	 */
	public static String getMySQLHome() {
		if (DatabaseType.valueOf(getDatabaseType()) == DatabaseType.Inner) {
			File mysqlPath = new File(getBasePath(), "MySQL");
			return mysqlPath.getAbsolutePath();
		} else {
			// Non-Inner types have no bundled MySQL directory, so an empty string is returned
			// rather than null.
			return "";
		}
	}

	/**
	 * 获得MySQL服务名称
	 */
	public static String getMySQLServiceName() {
		// Service names carry the port prefix, so two installs with prefixes 83 and 84 get
		// distinct names such as MySQL-83 and MySQL-84.
		return "MySQL-" + getPortPrefix();
	}

	/**
	 * 返回Tomcat用户名
	 */
	public static String getTomcatUserName() {
		return propertys.get("tomcat.username");
	}

	/**
	 * 返回Tomcat密码
	 */
	public static String getTomcatPassword() {
		return propertys.get("tomcat.password");
	}

	/**
	 * 获得Tomcat主目录
	 */
	public static String getTomcatHome() {
		File tomcatPath = new File(getBasePath(), "Tomcat");
		return tomcatPath.getAbsolutePath();
	}

	/**
	 * 获得Tomcat服务器名称
	 */
	public static String getTomcatServiceName() {
		return "Tomcat-" + getPortPrefix();
	}

	/**
	 * 获得Apache主目录
	 */
	public static String getApacheHome() {
		File apachePath = new File(getBasePath(), "Apache");
		return apachePath.getAbsolutePath();
	}

	/**
	 * 获得Apache系统管理员邮箱
	 */
	public static String getApacheAdminEmail() {
		return propertys.get("ApacheAdminEmail");
	}

	/**
	 * 获得RMI端口
	 */
	public static String getRMIPort() {
		return getPortPrefix() + "09";
	}

	/**
	 * 获得RMI主机,一般默认都是127.0.0.1
	 */
	public static String getRMIHost() {
		return "127.0.0.1";
	}

	/**
	 * 获得Apache服务器名称
	 */
	public static String getApacheServiceName() {
		return "Apache-" + getPortPrefix();
	}

	/**
	 * 获得系统类型
	 */
	public static String getSystemType() {
		return propertys.get("SystemType");
	}

	/**
	 * 获得Flash像素
	 */
	public static String getFlashType() {
		return propertys.get("FlashType");
	}

	public static File getConfDirectory() {
		return new File(getBasePath(), "conf");
	}

	/**
	 * 保存配置文件
	 */
	public static void saveConfiguration() {
		// Writes BasePath/conf/environment.cfg in the layout initConfiguration(File) reads, so a
		// later load restores these keys. BasePath is written in absolute form, and database.port
		// as getDatabasePort computes it, which for Inner is the prefix plus 00.
		File config = new File(getConfDirectory(), "environment.cfg");
		try {
			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement("environment-configuration");

			addProperty(root, "BasePath", getBasePath());
			addProperty(root, "PortPrefix", getPortPrefix());
			addProperty(root, "database.type", getDatabaseType());

			addProperty(root, "database.host", getDatabaseHost());
			addProperty(root, "database.port", getDatabasePort());
			addProperty(root, "database.name", getDatabaseName());
			addProperty(root, "database.username", getDatabaseUserName());
			addProperty(root, "database.password", getDatabasePassword());
			addProperty(root, "tomcat.username", getTomcatUserName());
			addProperty(root, "tomcat.password", getTomcatPassword());

			addProperty(root, "RemoteHost", getRemoteHost());
			addProperty(root, "ApacheAdminEmail", getApacheAdminEmail());
			addProperty(root, "SystemType", getSystemType());
			addProperty(root, "FlashType", getFlashType());

			Dom4jUtil.saveDocument(config.getAbsolutePath(), doc);
		} catch (Exception e) {
			log.error("保存配置文件失败", e);
			// The cause goes only to the log; the thrown exception carries just the message.
			throw new RuntimeException("保存配置文件失败");
		}
	}

	private static void addProperty(Element parent, String name, String value) {
		Element property = parent.addElement("Property");
		property.addAttribute("name", name);
		property.setText(value);
	}

	/**
	 * Targets the same file as saveConfiguration but writes fewer keys: no Tomcat credentials,
	 * ApacheAdminEmail, SystemType or FlashType, and no database.port for Inner, since that port
	 * is derived from PortPrefix. Errors reach the caller unwrapped.
	 */
	public static void serializable() throws Exception {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("environment-configuration");

		Element BasePathElement = root.addElement("Property");
		BasePathElement.addAttribute("name", "BasePath");
		BasePathElement.setText(getBasePath());

		Element PortPrefixElement = root.addElement("Property");
		PortPrefixElement.addAttribute("name", "PortPrefix");
		PortPrefixElement.setText(getPortPrefix());

		Element databaseTypeElement = root.addElement("Property");
		databaseTypeElement.addAttribute("name", "database.type");
		databaseTypeElement.setText(getDatabaseType());

		// valueOf throws here, before anything is saved, when database.type is absent or matches
		// no constant.
		if (DatabaseType.valueOf(getDatabaseType()) == DatabaseType.Inner) {
			Element databaseHostElement = root.addElement("Property");
			databaseHostElement.addAttribute("name", "database.host");
			databaseHostElement.setText(getDatabaseHost());

			Element databaseNameElement = root.addElement("Property");
			databaseNameElement.addAttribute("name", "database.name");
			databaseNameElement.setText(getDatabaseName());
		} else {
			addProperty(root, "database.host", getDatabaseHost());
			addProperty(root, "database.port", getDatabasePort());
			addProperty(root, "database.name", getDatabaseName());
		}

		Element databaseUsernameElement = root.addElement("Property");
		databaseUsernameElement.addAttribute("name", "database.username");
		databaseUsernameElement.setText(getDatabaseUserName());

		Element databasePasswordElement = root.addElement("Property");
		databasePasswordElement.addAttribute("name", "database.password");
		databasePasswordElement.setText(getDatabasePassword());

		Element remoteHostElement = root.addElement("Property");
		remoteHostElement.addAttribute("name", "RemoteHost");
		remoteHostElement.setText(getRemoteHost());

		Dom4jUtil.saveDocument(new File(getBasePath(), "conf/environment.cfg")
				.getAbsolutePath(), document);
	}

}
