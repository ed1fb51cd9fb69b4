package core.util.stream;

import java.io.Closeable;
import java.io.IOException;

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
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}
}
