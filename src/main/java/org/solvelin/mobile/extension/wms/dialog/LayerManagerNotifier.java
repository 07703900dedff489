/*
 * Callback the WMS dialog calls through updateTOC whenever it closes.
 */
package org.solvelin.mobile.extension.wms.dialog;

public interface LayerManagerNotifier {
	public void updateTOC();
}
