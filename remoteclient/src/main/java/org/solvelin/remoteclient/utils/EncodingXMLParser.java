package org.solvelin.remoteclient.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A namespace-aware pull parser that reads a file in the encoding its XML declaration names.
 * Element and attribute names are the local names, without their prefixes.
 */
public class EncodingXMLParser extends KXmlParser {

	public EncodingXMLParser() {
		try {
			setFeature(FEATURE_PROCESS_NAMESPACES, true);
		} catch (XmlPullParserException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public void setInput(File f) throws IOException, XmlPullParserException {
		FileInputStream in = new FileInputStream(f);
		byte[] content = new byte[(int) f.length()];
		int read = 0;
		while (read < content.length) {
			read += in.read(content, read, content.length - read);
		}
		in.close();
		setInput(new ByteArrayInputStream(content), null);
	}
}
