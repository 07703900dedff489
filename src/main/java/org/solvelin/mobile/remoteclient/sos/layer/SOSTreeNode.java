/*
 * Holds one tree node's name, title, abstract, extent text, coordinate system codes and keywords,
 * with links up to a parent and down to children. The two links are set separately: setParent adds
 * nothing to the parent's child list and setChildren sets no child's parent, so code that builds
 * the tree sets both sides.
 */
package org.solvelin.mobile.remoteclient.sos.layer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A node of the tree of the sensors that an SOS server offers.
 */
public class SOSTreeNode {

	private String name;
	private String title;
	private String _abstract;
	private String latLonBox;
	private Vector srs = new Vector();
	private Vector keywords = new Vector();
	private SOSTreeNode parent;
	private ArrayList children = new ArrayList();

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

	public void setAbstract(String _abstract) {
		this._abstract = _abstract;
	}

	public void setLatLonBox(String latLonBox) {
		this.latLonBox = latLonBox;
	}

	/**
	 * Keeps the caller's own Vector in place of the empty one, so later changes the caller makes
	 * to it show here.
	 */
	public void setSrs(Vector srs) {
		this.srs = srs;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public void setParent(SOSTreeNode parent) {
		this.parent = parent;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}
}
