/*
 * Gives callers a one-line close for any Closeable by delegating to commons-io
 * IOUtils.closeQuietly.
 */
package core.util.stream;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

/**
 * 流工具类
 */
public class StreamUtil {
	private StreamUtil() {
	}

	/**
	 * 安全关闭流或通道<br>
	 * null被跳过,关闭时的IOException被忽略
	 * @param closeable 流或通道
	 */
	public static void safeClose(Closeable closeable) {
		IOUtils.closeQuietly(closeable);
	}
}
