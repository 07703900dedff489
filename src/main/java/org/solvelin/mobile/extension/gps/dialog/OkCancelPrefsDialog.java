package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwLabel;

/**
 * A dialog of preferences: it shows the preferences it is given, and on OK gives its listener
 * the preferences it collects from its widgets. It is also the listener of the dialogs it opens
 * for a part of its preferences; by default it ignores them.
 */
public abstract class OkCancelPrefsDialog extends OkCancelDialog implements PrefsListener {

	protected Properties prefs;

	protected PrefsListener listener;

	private boolean built = false;

	public OkCancelPrefsDialog(boolean scrollable, BundleContext bc, Properties prefs,
			PrefsListener listener) {
		super(scrollable, bc);
		this.prefs = prefs;
		this.listener = listener;
	}

	/**
	 * Writes the values of the widgets into initPrefs, or into new preferences, and returns
	 * them.
	 */
	public abstract Properties collectPrefs(Properties initPrefs);

	/**
	 * Sets the widgets to the values of initPrefs.
	 */
	public abstract void selectDefaults(Properties initPrefs);

	/**
	 * The first time, builds the main panel and sets its widgets to the preferences.
	 */
	public void showDialog() {
		if (!built) {
			add(LwBorderLayout.CENTER, buildMainPanel());
			selectDefaults(prefs);
			built = true;
		}
		super.showDialog();
	}

	/**
	 * OK gives the listener the preferences collected, then closes; Cancel closes.
	 */
	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			Properties collected = collectPrefs(prefs);
			close();
			listener.prefsChanged(this, collected);
		} else if (src == getCancelButton()) {
			close();
		}
	}

	/**
	 * The index of the item of the combo whose label shows text, or -1.
	 */
	public int comboIndexOf(LwCombo combo, String text) {
		LwAList list = combo.getList();
		for (int i = 0; i < list.count(); i++) {
			if (list.getItem(i) instanceof LwLabel && ((LwLabel) list.getItem(i)).getText().equals(text))
				return i;
		}
		return -1;
	}

	public void prefsChanged(Object source, Properties prefs) {
	}
}
