/*
 * Stand-in for the Windows JShortcut library (JNI over jshortcut.dll), which no registry serves and
 * which cannot run off Windows. It holds only what ShortCutUtil calls; save() writes the shortcut
 * as a small text file at folder/name holding the target path and, where set, the arguments and
 * the icon.
 */
package net.jimmc.jshortcut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class JShellLink {
	private String name;
	private String folder;
	private String path;
	private String arguments;
	private String iconLocation;

	public JShellLink() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public void setIconLocation(String iconLocation) {
		this.iconLocation = iconLocation;
	}

	public void save() {
		StringBuilder content = new StringBuilder("path=").append(path).append('\n');
		if (arguments != null)
			content.append("arguments=").append(arguments).append('\n');
		if (iconLocation != null)
			content.append("icon=").append(iconLocation).append('\n');
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, name)), "UTF-8");
			try {
				out.write(content.toString());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot save shortcut " + name, e);
		}
	}
}
