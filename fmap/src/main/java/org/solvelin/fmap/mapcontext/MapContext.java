package org.solvelin.fmap.mapcontext;

import java.util.ArrayList;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;

/**
 * The content of a map: its layers, drawn in order, the graphics layer drawn over them, and the
 * ViewPort they are drawn through.
 */
public class MapContext {

	private ViewPort viewPort;
	private ArrayList layers = new ArrayList();
	private GraphicLayer graphicsLayer = new GraphicLayer();

	public MapContext(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	public ViewPort getViewPort() {
		return viewPort;
	}

	/**
	 * The FLayers of the map, bottom first.
	 */
	public ArrayList getLayers() {
		return layers;
	}

	public GraphicLayer getGraphicsLayer() {
		return graphicsLayer;
	}

	public void setProjection(IProjection proj) {
		viewPort.setProjection(proj);
	}
}
