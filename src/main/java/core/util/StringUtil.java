package core.util;

/**
 * 字符串工具类
 */
public class StringUtil {
	private StringUtil() {
	}

	/**
	 * 字符串是否为空<br>
	 * @param str 字符串
	 * @return true表示字符串为null或去掉首尾空白后为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
