package org.solvelin.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts shown to the user. They are read once from org/solvelin/i18n/text.properties on
 * the class path; a key that the file does not hold answers the key itself, so a screen always
 * has something to show.
 */
public class Messages {

	private static final String BUNDLE_NAME = "org.solvelin.i18n.text";

	private static ResourceBundle bundle;

	static {
		try {
			bundle = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	private Messages() {
	}

	/**
	 * @return the text of key, or key itself where there is none.
	 */
	public static String getText(String key) {
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
