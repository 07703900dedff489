/*
 * Callback the WFS dialog calls on OK, whether or not a layer was added, before it closes.
 */
package org.solvelin.mobile.extension.wfs.dialog;

public interface LayerManagerNotifier {

	public void updateTOC();
}
