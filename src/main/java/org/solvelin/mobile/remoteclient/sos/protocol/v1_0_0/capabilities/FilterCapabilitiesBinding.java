/*
 * Reads a Filter_Capabilities section into four sub-bindings: spatial, temporal, scalar and id
 * capabilities. fromXML hands each known child element to a new binding of its kind, which reads
 * itself up to its own end tag. Each getter returns null until its section has been parsed, so
 * callers must check before use.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilterCapabilitiesBinding extends CapabilitiesFileTag {
	/**
	 * Stays null when the document has no Spatial_Capabilities. The other three sub-bindings
	 * follow the same rule for their own sections.
	 */
	private SpatialCapabilitiesBinding spatialCapabilitiesBinding;
	private TemporalCapabilitiesBinding temporalCapabilitiesBinding;
	private ScalarCapabilitiesBinding scalarCapabilitiesBinding;
	private IdCapabilitiesBinding idCapabilitiesBinding;
	
	public FilterCapabilitiesBinding(){
		super("Filter_Capabilities");
	}


	/**
	 * @return the spatialCapabilities
	 */
	public SpatialCapabilitiesBinding getSpatialCapabilities() {
		return spatialCapabilitiesBinding;
	}


	/**
	 * @param spatialCapabilitiesBinding the spatialCapabilities to set
	 */
	public void setSpatialCapabilities(SpatialCapabilitiesBinding spatialCapabilitiesBinding) {
		this.spatialCapabilitiesBinding = spatialCapabilitiesBinding;
	}


	/**
	 * @return the scalarCapabilities
	 */
	public ScalarCapabilitiesBinding getScalarCapabilities() {
		return scalarCapabilitiesBinding;
	}


	/**
	 * @param scalarCapabilitiesBinding the scalarCapabilities to set
	 */
	public void setScalarCapabilities(ScalarCapabilitiesBinding scalarCapabilitiesBinding) {
		this.scalarCapabilitiesBinding = scalarCapabilitiesBinding;
	}


	/**
	 * @param temporalCapabilitiesBinding the temporalCapabilities to set
	 */
	public void setTemporalCapabilities(
			TemporalCapabilitiesBinding temporalCapabilitiesBinding) {
		this.temporalCapabilitiesBinding = temporalCapabilitiesBinding;
	}


	/**
	 * @return the temporalCapabilities
	 */
	public TemporalCapabilitiesBinding getTemporalCapabilities() {
		return temporalCapabilitiesBinding;
	}


	/**
	 * @return the idCapabilitiesBinding
	 */
	public IdCapabilitiesBinding getIdCapabilities() {
		return idCapabilitiesBinding;
	}


	/**
	 * @param idCapabilitiesBinding the idCapabilitiesBinding to set
	 */
	public void setIdCapabilities(IdCapabilitiesBinding idCapabilitiesBinding) {
		this.idCapabilitiesBinding = idCapabilitiesBinding;
	}


	/**
	 * The parser must be on the Filter_Capabilities start tag, or require throws. Parsing ends on
	 * its matching end tag, which is left for the caller's next() to move past.
	 */
	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		boolean end = false;
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int currentTag = xmlParser.nextTag();
		while ( !end ) {
			switch ( currentTag ) {
				//apertura de tag
				case XmlPullParser.START_TAG:					
					// The sections can appear in any order, since each is matched by name. A
					// section that appears twice replaces the binding built for its first
					// occurrence.
					if ( xmlParser.getName().compareTo("Spatial_Capabilities") == 0 ) {						
						spatialCapabilitiesBinding = new SpatialCapabilitiesBinding();
						spatialCapabilitiesBinding.fromXML(xmlParser);
						break;
					}
					if ( xmlParser.getName().compareTo("Temporal_Capabilities") == 0 ) {						
						temporalCapabilitiesBinding = new TemporalCapabilitiesBinding();
						temporalCapabilitiesBinding.fromXML(xmlParser);
						break;
					}
					if ( xmlParser.getName().compareTo("Scalar_Capabilities") == 0 ) {						
						scalarCapabilitiesBinding = new ScalarCapabilitiesBinding();
						scalarCapabilitiesBinding.fromXML(xmlParser);
						break;
					}
					// The else only covers a failed Id_Capabilities match, but the three sections
					// above it break early. So any unmatched start tag reaches this else and is
					// reported.
					if ( xmlParser.getName().compareTo("Id_Capabilities") == 0 ) {						
						idCapabilitiesBinding = new IdCapabilitiesBinding();
						idCapabilitiesBinding.fromXML(xmlParser);
						break;
					} else
						printUnprocessedTagMessage(xmlParser.getName());
					break;
				//cierre de tag
				case XmlPullParser.END_TAG:
					if ( xmlParser.getName().compareTo(tagName) == 0 ) {
						end = true;
					}
					break;
				default:
			}
			// Not calling next() once the end tag is found keeps the parser on the
			// Filter_Capabilities end tag. The parse loop that called fromXML then steps past it.
			if ( !end ) {
				currentTag = xmlParser.next();
			}
		}
	}


	
	
	
}
