package org.solvelin.mobile.extension.gps;

import java.util.Properties;

/**
 * Preferences changes listener.
 * <br/><br/>
 * 
 */

public interface PrefsListener {
	/**
	 * Called when some preferences changes. The new preferences are given.
	 * <br/><br/>
	 *
	 * @param source object who has modify the preferences
	 * @param prefs the new preferences.
	 */
	public void prefsChanged(Object source, Properties prefs);
}
