package org.solvelin.mobile.extension.base.info.functionality;

import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;

public class ClearSelectionFunc extends Functionality {

	@Override
	public void configure() {
	}

	/**
	 * Empties the selection of every vector layer, draws the map again and stops; returns false
	 * only if that throws, after printing the trace.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			MapControl map = getMapControl();
			for (int i = 0; i < map.getLayers().size(); i++) {
				if (map.getLayers().get(i) instanceof FLyrVect)
					((FLyrVect) map.getLayers().get(i)).getFeatureStore().getFeatureSelection().deselectAll();
			}
			map.setDirty();
			super.stop();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {		
	}	
}
