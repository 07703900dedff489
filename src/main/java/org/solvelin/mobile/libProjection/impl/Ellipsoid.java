package org.solvelin.mobile.libProjection.impl;

import java.util.Hashtable;

import org.solvelin.mobile.libProjection.interfaces.IEllipsoid;

public class Ellipsoid implements IEllipsoid {

	private double a;			//semimajor axis
	private double f;//flattening factor of the ellipsoid
	private double b; //semimimor axis
	private double pe; //first excentricity of the ellipsoid
	private double pe2; //first excentricity square of the ellipsoid
	private double se;//second excentricity of the ellipsoid
	private double se2;//second excentricity square of the ellipsoid
	private double c;//polar curvature of the ellipsoid
	private String ellipsoidAbrev;//ellipsoid id
	private Hashtable props = new Hashtable();
	
	public static final Ellipsoid WGS84= new Ellipsoid("WGS84", 6378137, 1/298.257223563);
	
	public Ellipsoid(String abrev, double _a, double _f){
		this(_a,_f);
		setEllipsoidAbrev(abrev);
	}
	
	/**
	 * Only this constructor derives b, pe, pe2, se, se2 and c. The setters change a single field
	 * and leave the derived ones as they were. For WGS84, b ≈ 6356752.314 m, pe2 ≈ 0.00669438, se2
	 * ≈ 0.00673950 and c ≈ 6399593.626 m.
	 */
	public Ellipsoid(double _a, double _f){
		setSemiMajorAxis( _a);
		setFlattening(_f);
		this.b=a*(1-f);
		this.pe= Math.sqrt((Math.pow(a,2)-Math.pow(b,2))/Math.pow(a,2));
		this.se=Math.sqrt((Math.pow(a,2)-Math.pow(b,2))/Math.pow(b,2));
		this.pe2=Math.pow(pe,2);
		this.se2=Math.pow(se,2);
		this.c=Math.pow(a,2)/b;

	}
	/**
	* retrieves firstExcentricity
	*
	* @return  first excentricity
	*/
	public double getFirstExcentricity() {
		return pe;
	}

	/**
	 * Retrieves first excentricity square
	 * 
	 *@return first excentricity square
	 * */
	public double getFirstExcentricitySquare() {
		return pe2;
	}

	/**
	 * Retrieves flattening
	 * 
	 *@return flattening
	 * */
	public double getFlattening() {
		return f;
	}

	/**
	 * Retrieves polar curvature
	 * 
	 *@return polar curvature
	 * */
	public double getPolarCurvature() {
		return c;
	}

	/**
	 * Retrieves the meridian, prime vertical and mean radii at a latitude
	 * 
	 *@param lat latitude in degrees
	 *@return radios
	 * */
	public double[] getRadios(double lat) {
		// The latitude arrives in degrees. The array order is meridian radius, prime vertical
		// radius, then their geometric mean. At latitude 0, rn equals a and rm is a·(1−pe2) ≈
		// 6335439 m for WGS84.
		double rlat = lat*Math.PI/180;
		double denomin= 1-(pe2*Math.pow(Math.sin(rlat),2));

		double rm= (a*(1-(pe2)))/(Math.pow(denomin, 1.5));
		
		double rn= a/Math.sqrt(denomin);

		double rg= Math.sqrt(rm*rn);
		
		double[] lRadios = {rm,rn,rg};
		return lRadios;
	}

	/**
	 * Retrieves second excentricity
	 * 
	 *@return second excentricity
	 * */
	public double getSecondExcentricity() {
		return se;
	}

	/**
	 * Retrieves second excentricity square
	 * 
	 *@return second excentricity square
	 * */
	public double getSecondExcentricitySquare() {
		return se2;
	}

	/**
	 * Retrieves semi-major axis
	 * 
	 *@return semi-major axis
	 * */
	public double getSemiMajorAxis() {
		return a;
	}

	/**
	 * Retrieves semi-minor axis
	 * 
	 *@return semi-minor axi
	 * */
	public double getSemiMinorAxis() {
		return b;
	}

	/**
	 * Sets first excentricity
	 * 
	 *@param data first excentricity
	 * */
	public void setFirstExcentricity(double data){
		this.pe=data;
	}

	/**
	 * Sets first excentricity square
	 * 
	 *@param data first excentricity square
	 * */
	public void setFirstExcentricitySquare(double data){
		this.pe2=data;
	}

	/**
	 * Sets flattening
	 * 
	 *@param data flattening
	 * */
	public void setFlattening(double data){
		this.f=data;
		// The key is spelled "ELLIPOID-..." here and in setSemiMajorAxis, and readers of the table
		// must use that exact spelling.
		props.put("ELLIPOID-FLATTENING", new Double(data));
	}

	/**
	 * Sets polar curvature
	 * 
	 *@param data Polar curvature
	 * */
	public void setPolarCurvature(double data){
		this.c=data;
	}

	/**
	 * Sets second excentricity
	 * 
	 *@param data second excentricity
	 * */
	public void setSecondExcentricity(double data){
		this.se=data;
	}

	/**
	 * Sets second excentricity square
	 * 
	 *@param data second excentricity square
	 * */
	public void setSecondExcentricitySquare(double data){
		this.se2=data;
	}

	/**
	 * Sets semi-major axis
	 * 
	 *@param data semi-major axis
	 * */
	public void setSemiMajorAxis(double data){
		this.a=data;
		props.put("ELLIPOID-SEMIMAJOR-AXIS", new Double(data));
	}

	/**
	 * Sets semiminor axis
	 * 
	 *@param data semi-minor axis
	 * */
	public void setSemiminorAxis(double data){
		this.b=data;
		
	}

	/**
	 * Retrieves the name
	 * 
	 *@return Name
	 * 
	 * */
	public String getEllipsoidAbrev(){
		// null after the two-argument constructor, which stores no "ELLIPSOID-ABREV" entry.
		return (String) props.get("ELLIPSOID-ABREV");
	}
	
	/**
	 * Sets the ellipsoid's abreviature
	 * 
	 *@param abrev Abreviature
	 * 
	 * */
	public void setEllipsoidAbrev(String abrev){
		this.props.put("ELLIPSOID-ABREV",abrev);
	}
	/**
	 * Retrieves the properties
	 * 
	 *@return Properties
	 * 
	 * */
	public Hashtable getProps(){
		return this.props;
	}
	/**
	 * This ellipsoid has no underlying implementation object.
	 * 
	 *@return null
	 * */
	public Object getImplementation() {
		return null;
	}
}
