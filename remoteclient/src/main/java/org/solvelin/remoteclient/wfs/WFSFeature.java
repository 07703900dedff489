package org.solvelin.remoteclient.wfs;

import java.util.Vector;

/**
 * A feature type a WFS server offers, as its capabilities describe it.
 */
public class WFSFeature {

	String name;
	String title;
	String abstract_;
	/* the codes of its coordinate systems, such as EPSG:4326 */
	Vector srs = new Vector();
	Vector keywords = new Vector();

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getAbstract() {
		return abstract_;
	}

	public Vector getSrs() {
		return srs;
	}

	public Vector getKeywords() {
		return keywords;
	}
}
