package info.dravedor.utils;

import java.io.File;

import net.jimmc.jshortcut.JShellLink;

public class ShortCutUtil {
	/**
	 * 创建快捷方式
	 * 
	 * @param linkPath
	 *            目标文件路径
	 * @param shortCutPath
	 *            快捷方式路径
	 */
	public static void createShortCut(String linkPath, String shortCutPath) {
		createShortCut(linkPath, shortCutPath, null, null);
	}

	/**
	 * 创建快捷方式
	 * 
	 * @param linkPath
	 *            目标文件路径
	 * @param shortCutPath
	 *            快捷方式路径
	 * @param arguments
	 *            目标路径参数
	 * @param icon
	 *            图标路径
	 */
	public static void createShortCut(String linkPath, String shortCutPath, String arguments, String icon) {
		JShellLink link = new JShellLink();
		// JShellLink takes folder and name separately. The target is made absolute so the link
		// doesn't depend on the working directory. Blank arguments or icon are left unset.
		File shortCut = new File(shortCutPath);
		link.setName(shortCut.getName());
		link.setFolder(shortCut.getParent());
		link.setPath(new File(linkPath).getAbsolutePath());
		if (arguments != null && !"".equals(arguments.trim()))
			link.setArguments(arguments);
		if (icon != null && !"".equals(icon.trim()))
			link.setIconLocation(icon);
		link.save();
	}
}
