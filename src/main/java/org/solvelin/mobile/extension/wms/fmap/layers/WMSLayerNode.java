package org.solvelin.mobile.extension.wms.fmap.layers;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A layer of a WMS server's capabilities, in the tree of layers. As in WMS, a layer inherits the
 * coordinate systems and the longitude and latitude extent of the layers it is in.
 */
public class WMSLayerNode {

	private String name;
	private String title;
	private WMSLayerNode parent;
	private ArrayList children = new ArrayList();
	private Vector srs = new Vector();
	private Rectangle2D latLonBox;
	/**
	 * The bounding boxes by coordinate system code.
	 */
	private Hashtable boundingBoxes = new Hashtable();

	/**
	 * A layer inside parent (null for the root), added to its children.
	 */
	public WMSLayerNode(WMSLayerNode parent) {
		this.parent = parent;
		if (parent != null)
			parent.children.add(this);
	}

	/**
	 * The name GetMap asks for; null for a layer that only groups others.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void addSrs(String code) {
		if (!srs.contains(code))
			srs.add(code);
	}

	/**
	 * The codes of the coordinate systems this layer is offered in, its own and the inherited.
	 */
	public Vector getAllSrs() {
		Vector all = (parent == null) ? new Vector() : parent.getAllSrs();
		for (int i = 0; i < srs.size(); i++)
			if (!all.contains(srs.get(i)))
				all.add(srs.get(i));
		return all;
	}

	public void setLatLonBox(Rectangle2D box) {
		latLonBox = box;
	}

	/**
	 * The extent in longitude and latitude (EPSG:4326), or null when no layer gives one.
	 */
	public Rectangle2D getLatLonBox() {
		if (latLonBox == null && parent != null)
			return parent.getLatLonBox();
		return latLonBox;
	}

	public void addBoundingBox(String code, Rectangle2D box) {
		if (code != null)
			boundingBoxes.put(code, box);
	}

	/**
	 * The extent this layer gives in the coordinate system of that code, or null.
	 */
	public Rectangle2D getBoundingBox(String code) {
		return (Rectangle2D) boundingBoxes.get(code);
	}
}
