package org.solvelin.mobile.wfs.utils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A node of the tree of a WFS server's feature types: the server at the root, a feature type at
 * each child.
 */
public class WFSTreeNode {

	private String name;
	private String title;
	private String abstract_;
	private Vector srs;
	private WFSTreeNode parent;
	private ArrayList keywords = new ArrayList();
	private ArrayList children = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null until it is set; the root of a server has none.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAbstract(String abstract_) {
		this.abstract_ = abstract_;
	}

	public void setSrs(Vector srs) {
		this.srs = srs;
	}

	public void setParent(WFSTreeNode parent) {
		this.parent = parent;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}
}
