package org.solvelin.mobile.remoteclient.sos.client;

import java.io.InputStream;
import java.util.ArrayList;

import org.solvelin.compat.CompatLocator;
import org.solvelin.remoteclient.RemoteClientStatus;

/**
 * Information necessary to perform a request to an SOS.
 */
public class SOSStatus extends RemoteClientStatus {

		
	private String onlineResource;

	private boolean forcePost;
	
	/**
	 * By default SensorML 1.0.1 descriptions are requested; the double quotes are part of the
	 * value.
	 */
	private static final String defaultOutputFormat = "text/xml;subtype=\"sensorML/1.0.1\"";

	// outputFormat to obtain the Sensor contents
	private String outputFormat = defaultOutputFormat;

	/**
	 * Defaults to "procedure" until changed.
	 */
	private String sensorParameterName = "procedure";

	private String offering;

	private ArrayList observedProperties = new ArrayList();
	
	private String responseFormat = "text/xml;subtype=\"om/1.0.0\"";
	
	private String srsName;
	/**
	 * procedure starts as an empty string, while offering, srsName and resultModel start null.
	 */
	private String procedure = "";
	private String resultModel;
	
	/**
	 * Stays null until setFilters is called, unlike observedProperties, which starts as an empty
	 * list.
	 */
	private ArrayList filters;

	/**
	 * XML document, for transactional statements
	 */
	private InputStream xmlfile;
		
	/**
	 * Method that gets the url value
	 * 
	 * @return A String with the url from where the status operates
	 */
	public String getOnlineResource() {
		return onlineResource;
	}

	/**
	 * Method that sets the url value(from where the status operates)
	 * 
	 */
	public void setOnlineResource(String url) {
		this.onlineResource = url;
	}

	/**
	 * @return Returns the procedure.
	 */
	public String getProcedure() {
		return procedure;
	}

	/**
	 * Sets the procedure.
	 * 
	 * @param proc,
	 *            the procedure to work with
	 */
	public void setProcedure(String proc) {
		this.procedure = proc;
	}

	/**
	 * @return Returns the sensorParameterName.
	 */
	public String getSensorParameterName() {
		return sensorParameterName;
	}

	/**
	 * @param sensorParameterName
	 *            The sensorParameterName to set.
	 */
	public void setSensorParameterName(String sensorParameterName) {
		this.sensorParameterName = sensorParameterName;
	}

	/**
	 * For POST the quotes become &quot;, e.g. text/xml;subtype="sensorML/1.0.1" becomes
	 * text/xml;subtype=&quot;sensorML/1.0.1&quot;. getOutputFormat returns the raw value.
	 */
	public String getPostOutputFormat() {
		return CompatLocator.getStringUtils().replaceAll(outputFormat, "\"", "&quot;");
	}
	
	public String getOutputFormat() {
		return outputFormat;
	}


	/**
	 * @param outputFormat
	 *            The outputFormat to set.
	 */
	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	/**
	 * Gets the offering
	 * 
	 * @return A String with the offering
	 */
	public String getOffering() {
		return offering;
	}

	/**
	 * Sets the offering
	 * 
	 * @param offering
	 *            , the value to be set
	 */
	public void setOffering(String offering) {
		this.offering = offering;
	}
	
	
	/**
	 * Returns the live list, so additions go straight into this status.
	 */
	public ArrayList getObservedProperties() {
		return this.observedProperties;
	}


	/**
	 * @return Returns the responseFormat.
	 */
	public String getGetResponseFormat() {
		return responseFormat;
	}
	/**
	 * Escapes the quotes in the same way as getPostOutputFormat; getGetResponseFormat keeps them
	 * raw.
	 */
	public String getPostResponseFormat() {
		return CompatLocator.getStringUtils().replaceAll(responseFormat, "\"", "&quot;");
	}
	

	/**
	 * @param responseFormat
	 *            The responseFormat to set.
	 */
	public void setResponseFormat(String responseFormat) {
		this.responseFormat = responseFormat;
	}

	
	/**
	 * @return Returns the srsName.
	 */
	public String getSrsName() {
		return srsName;
	}

	/**
	 * @param srsName
	 *            The srsName to set.
	 */
	public void setSrsName(String srsName) {
		this.srsName = srsName;
	}

	/**
	 * @return Returns the resultModel.
	 */
	public String getResultModel() {
		return resultModel;
	}

	/**
	 * @param resultModel
	 *            The resultModel to set.
	 */
	public void setResultModel(String resultModel) {
		this.resultModel = resultModel;
	}

	/**
	 * @return Returns the forcePost.
	 */
	public boolean getForcePost() {
		return forcePost;
	}

	/**
	 * @param forcePost
	 *            The forcePost value
	 */
	public void setForcePost(boolean forcePost) {
		this.forcePost = forcePost;
	}	
	
	/**
	 * Returns the constant default even after setOutputFormat has changed the current format.
	 */
	public String getDefaultOutputFormat(){
		return defaultOutputFormat;
	}

	public ArrayList getFilters() {
		return this.filters;
	}

	public void setFilters(ArrayList filters) {
		this.filters = filters;
	}
	
	/**
	 * The stream is only held here, never read or closed.
	 */
	public InputStream getXMLFile() {
		return xmlfile;
	}
	
	public void setXMLFile(InputStream xmlfile) {
		this.xmlfile = xmlfile;
	}
}
