/*
 * Fills the sensor bundle's register_sensor.xml and insert_observation.xml templates through
 * Formater, then checks that no "###" is left, that the output parses as namespace-aware XML, and
 * that each set value sits where expected. The helpers open a template from the bundle directory,
 * read a stream fully as UTF-8 and close it, parse a string, and evaluate XPath. The XPath
 * expressions use local-name(), so the checks hold whatever prefixes the templates use.
 */
package org.solvelin.mobile.sensor.impl.formater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class FormaterTest {

	/**
	 * Every wildcard of the bundle's two templates is filled, and values with XML special
	 * characters stay well-formed.
	 */
	@Test
	public void fillsEveryWildcardOfBothTemplates() throws Exception {
		Formater register = new Formater(template("register_sensor.xml"), "gps", Formater.REGISTER_SENSOR);
		// The < and & in the name have to be escaped in the output, or parse fails; XPath then
		// returns the unescaped text.
		register.setOfferingName("Waypoints <A&B>");
		register.setOfferingID("W1");
		register.setSensorID("urn:ogc:object:sensor:location:gps");
		register.setPhenomenomName("position");
		register.setPhenomenomID("urn:ogc:def:phenomenon:OGC:1.0.30:position");
		register.setPositionCRS("urn:ogc:def:crs:EPSG:4326");
		register.setPositionLongitude("-0.48");
		register.setPositionLatitude("38.61");
		register.setPositionAltitude("10");
		String xml = read(register.format());
		// Any "###" still present means a wildcard was not filled, and the whole XML becomes the
		// failure message.
		assertTrue(xml, xml.indexOf("###") < 0);
		Document doc = parse(xml);
		assertEquals("Waypoints <A&B>", xpath(doc, "//*[local-name()='offering']/*[local-name()='name']"));
		// normalize-space collapses the template's whitespace, so the vector has to read
		// longitude, latitude, altitude in that order: "-0.48 38.61 10".
		assertEquals("-0.48 38.61 10", xpath(doc, "normalize-space(//*[local-name()='Vector'])"));
		// None of the setters above gives "degrees", so this unit comes with the template or the
		// formatter.
		assertEquals("degrees", xpath(doc, "(//*[local-name()='uom'])[1]/@code"));

		Formater insert = new Formater(template("insert_observation.xml"), "gps", Formater.INSERT_OBSERVATION);
		insert.setSensorID("urn:ogc:object:sensor:location:gps");
		insert.setSensorName("gps");
		insert.setPhenomenomID("urn:ogc:def:phenomenon:OGC:1.0.30:position");
		insert.setPositionCRS("urn:ogc:def:crs:EPSG:4326");
		insert.setTime("2026-12-17T10:00:00");
		insert.setValue("38.61 -0.48 10.0");
		insert.setFeatureName("FOI_261217100000");
		insert.setFeatureID("foi_261217100000");
		xml = read(insert.format());
		assertTrue(xml, xml.indexOf("###") < 0);
		doc = parse(xml);
		assertEquals("38.61 -0.48 10.0", xpath(doc, "//*[local-name()='result']"));
		assertEquals("urn:ogc:object:sensor:location:gps", xpath(doc, "//*[local-name()='procedure']/@*"));
		assertEquals("foi_261217100000", xpath(doc, "//*[local-name()='SamplingPoint']/@*"));
	}

	static InputStream template(String name) throws Exception {
		return new FileInputStream("bundles/org.solvelin.mobile.sensor/" + name);
	}

	static String read(InputStream in) throws Exception {
		// readAllBytes needs Java 9 or later; the stream is closed after it has been read.
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	static String xpath(Document doc, String expression) throws Exception {
		// evaluate returns the string value of the first matching node, and trim drops the
		// whitespace around it.
		return XPathFactory.newInstance().newXPath().evaluate(expression, doc).trim();
	}
}
