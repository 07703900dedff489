package org.solvelin.mobile.ui.lw;

import java.io.File;

import org.solvelin.mobile.core.auxfunctions.ResourceReader;
import org.zaval.data.Item;

/**
 * A file or directory of the file chooser's tree. It shows the file's name, a directory's with a
 * separator after it, and a root (which has no name) as its path.
 */
public class FileItem extends Item {

	private File file;

	public FileItem(File file) {
		super(((file.getName().length() > 0) ? file.getName() : file.getPath())
				+ ((ResourceReader.isDirectory(file) && file.getName().length() > 0) ? File.separator : ""));
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return file.getName();
	}

	public boolean isDirectory() {
		return ResourceReader.isDirectory(file);
	}

	/**
	 * The directory itself for a directory, else the directory holding the file.
	 */
	public String getDir() {
		return isDirectory() ? file.getPath() : file.getParent();
	}
}
