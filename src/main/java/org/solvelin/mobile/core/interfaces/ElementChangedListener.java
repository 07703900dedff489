/*
 * Callback handed the IAcetateElement that changed, registered through addElementChangedListener.
 */
package org.solvelin.mobile.core.interfaces;

public interface ElementChangedListener {
	void elementChanged(IAcetateElement ae);
}
