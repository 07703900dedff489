package org.solvelin.mobile.extension.wms.fmap.drivers.wms;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.solvelin.compat.net.ICancellable;
import org.solvelin.mobile.extension.wms.fmap.layers.WMSLayerNode;
import org.solvelin.remoteclient.ogc.request.OGCRequest;
import org.solvelin.remoteclient.utils.EncodingXMLParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A client of one WMS 1.1.1 server: its capabilities give the tree of layers (names, titles,
 * coordinate systems and bounding boxes) and the image formats of GetMap.
 */
public class FMapWMSDriver {

	public static final String VERSION = "1.1.1";

	private URL url;
	private WMSLayerNode layersTree;
	private Vector formats = new Vector();

	FMapWMSDriver(URL url) {
		this.url = url;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Asks the server for its capabilities and reads them. Returns false when the request is
	 * cancelled; throws when the server cannot be reached or answers no WMS capabilities.
	 */
	public boolean connect(ICancellable cancel) throws IOException {
		if (cancel != null && cancel.isCanceled())
			return false;
		File f = OGCRequest.download(getRequest("REQUEST=GetCapabilities&SERVICE=WMS&VERSION="
				+ VERSION), null, "wms_capabilities");
		try {
			parseCapabilities(f);
		} catch (XmlPullParserException e) {
			throw new IOException("No WMS capabilities at " + url + ": " + e.getMessage());
		} finally {
			f.delete();
		}
		return cancel == null || !cancel.isCanceled();
	}

	/**
	 * The server's URL with the parameters of a request after it.
	 */
	public String getRequest(String params) {
		String host = url.toString();
		if (host.indexOf('?') < 0)
			return host + "?" + params;
		if (host.endsWith("?") || host.endsWith("&"))
			return host + params;
		return host + "&" + params;
	}

	/**
	 * The root of the layer tree, null before connect.
	 */
	public WMSLayerNode getLayersTree() {
		return layersTree;
	}

	/**
	 * The layer of that name in the tree, or null.
	 */
	public WMSLayerNode getLayer(String name) {
		return find(layersTree, name);
	}

	private WMSLayerNode find(WMSLayerNode node, String name) {
		if (node == null || name == null)
			return null;
		if (name.equals(node.getName()))
			return node;
		ArrayList children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			WMSLayerNode found = find((WMSLayerNode) children.get(i), name);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The image formats GetMap offers, such as image/png.
	 */
	public Vector getFormats() {
		return formats;
	}

	/**
	 * Reads WMT_MS_Capabilities: the Format elements of GetMap and the Layer elements, each
	 * with its Name, Title, SRS, LatLonBoundingBox and BoundingBox and the layers inside it. A
	 * ServiceExceptionReport gives its text as the error.
	 */
	private void parseCapabilities(File f) throws IOException, XmlPullParserException {
		EncodingXMLParser parser = new EncodingXMLParser();
		parser.setInput(f);
		parser.nextTag();
		if (parser.getName().equals("ServiceExceptionReport")) {
			parser.nextTag();
			throw new IOException(parser.nextText().trim());
		}
		if (!parser.getName().equals("WMT_MS_Capabilities"))
			throw new IOException("No WMS capabilities at " + url);
		WMSLayerNode root = null;
		Vector newFormats = new Vector();
		// the names of the open elements, and the open layers
		Vector path = new Vector();
		Stack layers = new Stack();
		for (int tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser.next()) {
			if (tag == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String parent = path.isEmpty() ? "" : (String) path.lastElement();
				WMSLayerNode layer = layers.isEmpty() ? null : (WMSLayerNode) layers.peek();
				if (name.equals("Layer")) {
					layer = new WMSLayerNode(layer);
					if (root == null)
						root = layer;
					layers.push(layer);
				} else if (parent.equals("GetMap") && name.equals("Format")) {
					newFormats.add(parser.nextText().trim());
					continue;
				} else if (parent.equals("Layer")) {
					if (name.equals("Name")) {
						layer.setName(parser.nextText().trim());
						continue;
					} else if (name.equals("Title")) {
						layer.setTitle(parser.nextText().trim());
						continue;
					} else if (name.equals("SRS")) {
						// WMS 1.1.0 allows several codes in one element
						StringTokenizer st = new StringTokenizer(parser.nextText());
						while (st.hasMoreTokens())
							layer.addSrs(st.nextToken());
						continue;
					} else if (name.equals("LatLonBoundingBox")) {
						layer.setLatLonBox(getBox(parser));
					} else if (name.equals("BoundingBox")) {
						layer.addBoundingBox(parser.getAttributeValue(null, "SRS"), getBox(parser));
					}
				}
				path.add(name);
			} else if (tag == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Layer"))
					layers.pop();
				path.removeElementAt(path.size() - 1);
			}
		}
		layersTree = root;
		formats = newFormats;
	}

	private Rectangle2D getBox(XmlPullParser parser) {
		double minx = Double.parseDouble(parser.getAttributeValue(null, "minx"));
		double miny = Double.parseDouble(parser.getAttributeValue(null, "miny"));
		double maxx = Double.parseDouble(parser.getAttributeValue(null, "maxx"));
		double maxy = Double.parseDouble(parser.getAttributeValue(null, "maxy"));
		return new Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);
	}
}
