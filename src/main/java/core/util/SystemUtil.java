package core.util;

import core.util.file.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 系统工具类
 * 
 */
public class SystemUtil {
	/**
	 * The <code>os.name</code> System Property. Operating system name.
	 */
	public static final String OS_NAME = getSystemProperty("os.name");

	/**
	 * <p>
	 * Is <code>true</code> if this is Linux.
	 * </p>
	 * 
	 * <p>
	 * The field will return false if <code>OS_NAME</code> is <code>null</code>.
	 * </p>
	 */
	public static final boolean IS_OS_LINUX = getOSMatchesName("Linux")
			|| getOSMatchesName("LINUX");

	/**
	 * <p>
	 * Is <code>true</code> if this is Windows.
	 * </p>
	 * 
	 * <p>
	 * The field will return <code>false</code> if <code>OS_NAME</code> is
	 * <code>null</code>.
	 * </p>
	 * 
	 */
	public static final boolean IS_OS_WINDOWS = getOSMatchesName("Windows");

	/**
	 * The static fields above are initialised before this logger, so code they run at class load
	 * must not use log.
	 */
	private static Logger log = Logger.getLogger(SystemUtil.class);
	public static final int OS_TYPE_WINDOWS = 1;
	public static final int OS_TYPE_LINUX = 2;

	/**
	 * 获取当前操作系统用户信息
	 * 
	 * @return java.lang.String 当前操作系统用户
	 */
	public static String getOSCurrentUser() {
		return System.getProperty("user.name");
	}

	/**
	 * 获得类路径
	 * 
	 * @return java.lang.String
	 */
	public static String getClassPath() {
		return System.getProperty("java.class.path");
	}

	/**
	 * 停止服务
	 * 
	 * @param serviceName
	 *            服务名称
	 * @return 服务是否成功停止
	 * @throws Exception
	 */
	public static boolean stopService(String serviceName) throws Exception {
		return executeCommand("net stop " + serviceName);
	}

	/**
	 * 执行某条命令
	 * @param command
	 *            要执行的命令
	 * @throws Exception
	 * @return boolean 命令是否执行成功
	 */
	public static boolean executeCommand(String command)
			throws Exception {
		try {
			// Only the exit code decides the result; standard output is read to the end and
			// discarded while another thread gathers standard error, so that neither pipe fills
			// up and blocks the command before it exits.
			Process process = Runtime.getRuntime().exec(command);
			ErrorReader errorReader = new ErrorReader(process);
			errorReader.start();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			while (bufferedReader.readLine() != null) {
				;
			}
			process.waitFor();
			errorReader.join();
			// A non-zero exit code is a failure: standard error is printed and logged, and false
			// is returned.
			if (process.exitValue() != 0) {
				String message = errorReader.getMessage();
				// Nothing is printed or logged when standard error is empty.
				if(!StringUtil.isEmpty(message)){
					System.err.println(message);
					log.error("execute error:"+message);
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			// Rethrows unchanged, so an IOException from exec or an InterruptedException from
			// waitFor reaches the caller.
			throw e;
		}
	}

	/**
	 * 执行某条命令
	 * 
	 * @param command
	 *            Windows批处理命令
	 * @throws Exception
	 * @return boolean 命令是否执行成功
	 */
	public static boolean executeCommandByBAT(String... command)
			throws Exception {
		// getOSType throws for an OS that is neither Windows nor Linux, so that exception also
		// escapes here.
		if(!SystemUtil.isWindows()){
			throw new Exception("当前系统不是Windows,不能执行此方法");
		}
		// With no commands, no batch file is created and the call counts as success.
		if(command.length==0){
			return true;
		}
		File batFile = FileUtil.createTempFile(".bat",FileUtil.getSystemTmpDir());
		// The script is "@echo off", one line per command, then "exit"; for ("a", "b") on Windows
		// the file holds four lines ending in exit.
		StringBuilder commandBuilder = new StringBuilder("@echo off"+getLineSeparator());
		for (String str : command) {
			commandBuilder.append(str+getLineSeparator());
		}
		commandBuilder.append("exit");
		
		log.info(commandBuilder.toString());
		FileUtil.save(batFile.getAbsolutePath(), commandBuilder.toString());
		try {
			Process process = Runtime.getRuntime().exec(batFile.getAbsolutePath());
			ErrorReader errorReader = new ErrorReader(process);
			errorReader.start();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			while (bufferedReader.readLine() != null) {
				;
			}
			process.waitFor();
			errorReader.join();
			if (process.exitValue() != 0) {
				String message = errorReader.getMessage();
				if(!StringUtil.isEmpty(message)){
					System.err.println(message);
					log.error("execute error:"+message);
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			throw e;
		}finally{
			// The temporary batch file is deleted whether the script succeeded, failed or threw.
			batFile.delete();
		}
	}
	/**
	 * 获得文件分隔符
	 * @return java.lang.String
	 */
	public static String getFileSeparator() {
		return System.getProperty("file.separator");
	}

	/**
	 * 获得行分隔符(换行符)
	 * @return java.lang.String
	 */
	public static String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/**
	 * 获得系统临时目录
	 * @return java.lang.String
	 */
	public static String getSystemTempDirectory() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * 判断系统某个端口是否被占用
	 * 
	 * @param host
	 *            主机地址
	 * @param port
	 *            端口
	 * @return 该端口是否被占用
	 */
	public static boolean isPortUsing(String host, String port) {
		boolean flag = false;
		try {
			InetAddress theAddress = InetAddress.getByName(host);
			// The port counts as in use only if a TCP connection succeeds; an IOException such as
			// refusal or an unknown host gives false, but a non-numeric port throws
			// NumberFormatException.
			Socket socket = new Socket(theAddress, Integer.parseInt(port));
			socket.close();
			socket = null;
			flag = true;
		} catch (IOException e) {
		}
		return flag;
	}

	@Deprecated
	public static boolean isWindows() {
		if (SystemUtil.getOSType() == OS_TYPE_WINDOWS) {
			return true;
		} else {
			return false;
		}
	}

	@Deprecated
	public static boolean isLinux() {
		if (SystemUtil.getOSType() == OS_TYPE_LINUX) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 判断操作系统类型
	 * @return OS_TYPE_WINDOWS=1;OS_TYPE_LINUX=2
	 */
	@Deprecated
	public static int getOSType() {
		// This match ignores case, unlike IS_OS_LINUX and IS_OS_WINDOWS; any OS that is neither
		// Windows nor Linux throws.
		String osname = System.getProperty("os.name").toLowerCase();
		if (osname.startsWith("windows")) {
			return OS_TYPE_WINDOWS;
		}
		if (osname.startsWith("linux")) {
			return OS_TYPE_LINUX;
		}
		throw new RuntimeException("未知操作系统");
	}
	
	/**
	 * Gets a System property, defaulting to <code>null</code> if the property
	 * cannot be read.
	 * <p>
	 * If a <code>SecurityException</code> is caught, the return value is
	 * <code>null</code> and a message is written to <code>System.err</code>.
	 * </p>
	 * 
	 * @param property
	 *            the system property name
	 * @return the system property value or <code>null</code> if a security
	 *         problem occurs
	 */
	private static String getSystemProperty(final String property) {
		// Reports through System.err rather than log because it runs while OS_NAME is initialised,
		// before log is assigned.
		try {
			return System.getProperty(property);
		} catch (final SecurityException ex) {
			// we are not allowed to look at this property
			System.err
					.println("Caught a SecurityException reading the system property '"
							+ property
							+ "'; the SystemUtils property value will default to null.");
			return null;
		}
	}

	/**
	 * <p>
	 * Decides if the operating system matches.
	 * </p>
	 * 
	 * @param osNamePrefix
	 *            the prefix for the expected OS name
	 * @return true if matches, or false if not or can't determine
	 */
	private static boolean getOSMatchesName(final String osNamePrefix) {
		return isOSNameMatch(OS_NAME, osNamePrefix);
	}

	/**
	 * A null name never matches, and the prefix test is case-sensitive, which is why IS_OS_LINUX
	 * checks two spellings.
	 */
	static boolean isOSNameMatch(final String osName, final String osNamePrefix) {
		if (osName == null) {
			return false;
		}
		return osName.startsWith(osNamePrefix);
	}

	/**
	 * Gathers a process's standard error on a thread of its own while the caller reads standard
	 * output.
	 */
	private static class ErrorReader extends Thread {
		private final InputStream errorStream;
		private final ByteArrayOutputStream message = new ByteArrayOutputStream();
		private IOException failure;

		ErrorReader(Process process) {
			errorStream = process.getErrorStream();
		}

		public void run() {
			try {
				IOUtils.copy(errorStream, message);
			} catch (IOException e) {
				failure = e;
			}
		}

		/**
		 * Standard error decoded once as a whole; call it after join. A failed read is thrown here,
		 * as it would have been had the caller read the stream itself.
		 */
		String getMessage() throws IOException {
			if (failure != null)
				throw failure;
			return message.toString();
		}
	}
}
