package org.solvelin.mobile.core.extensions.interfaces;

import java.util.Hashtable;

/**
 * A type of file that an extension can read. Its properties (extension, name, functionality ID and
 * capabilities such as READ_CAPABLE) are registered with it as service properties.
 */
public interface IFileType {

	public Hashtable getProps();

}
