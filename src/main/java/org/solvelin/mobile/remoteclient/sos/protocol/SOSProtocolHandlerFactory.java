package org.solvelin.mobile.remoteclient.sos.protocol;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;

import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.SOSProtocolHandler1_0_0;
import org.solvelin.remoteclient.ogc.request.OGCRequest;
import org.solvelin.remoteclient.utils.EncodingXMLParser;
import org.osgi.framework.BundleContext;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Chooses the protocol handler for a server from the version its capabilities declare.
 */
public class SOSProtocolHandlerFactory {

	/**
	 * The bundles that use SOS make the factory as they start; it needs nothing from them.
	 */
	public SOSProtocolHandlerFactory(BundleContext context) {
	}

	/**
	 * Gets the capabilities of the host and returns the handler of their version, with the
	 * capabilities already parsed. Only version 1.0.0 is known.
	 */
	public static SOSProtocolHandler negotiate(String host) throws ConnectException, IOException {
		File f = OGCRequest.download(getCapabilitiesRequest(host), null, "sos_capabilities.xml");
		String version;
		try {
			EncodingXMLParser parser = new EncodingXMLParser();
			parser.setInput(f);
			parser.nextTag();
			if (!"Capabilities".equals(parser.getName())) {
				throw new IOException(host + " sent " + parser.getName() + " instead of SOS capabilities");
			}
			version = parser.getAttributeValue(null, "version");
		} catch (XmlPullParserException e) {
			throw new IOException(host + " sent unreadable capabilities: " + e.getMessage());
		}
		if (!"1.0.0".equals(version)) {
			throw new IOException("SOS version " + version + " of " + host + " is not supported");
		}
		SOSProtocolHandler handler = new SOSProtocolHandler1_0_0();
		handler.setHost(host);
		if (!handler.parseCapabilities(f)) {
			throw new IOException("The capabilities of " + host + " can't be parsed");
		}
		return handler;
	}

	/**
	 * The GetCapabilities request for the host, by GET.
	 */
	static String getCapabilitiesRequest(String host) {
		return host + (host.indexOf('?') < 0 ? "?" : "&") + "service=SOS&request=GetCapabilities";
	}
}
