package org.solvelin.mobile.libProjection.impl;

import java.awt.geom.Point2D;

import org.solvelin.mobile.libProjection.interfaces.IEllipsoid;
import org.solvelin.mobile.libProjection.interfaces.IExtendedDatum;
import org.osgi.framework.BundleContext;

public class Trans7Params 
	extends TransformationAlgorithm {
	double dx,dy,dz; //translation to cartesian axes
	double rx,ry,rz; //rotation around the cartesian axes, in radians
	double scale; //scale value
	IExtendedDatum datum;
	/**
	 * Stays -1 until setPrecision is called.
	 */
	double precision=-1;
	
	/**
	 * Rotations are given in arc-seconds and scale in parts per million. The datum is dereferenced
	 * before it is assigned, so a null datum throws at once.
	 */
	public Trans7Params(BundleContext bc, String abrev, IExtendedDatum datum, double dx, double dy, double dz,double rx, double ry, double rz, double scale){
		super(abrev,datum.getAbrev(),bc);
		this.datum=datum;
		this.dx=dx;
		this.dy=dy;
		this.dz=dz;
		// One arc-second becomes π/648000 ≈ 4.848e-6 rad.
		this.rx=(rx/3600)*Math.PI/180; //seconds to radians conversion
		this.ry=(ry/3600)*Math.PI/180; //seconds to radians conversion
		this.rz=(rz/3600)*Math.PI/180; //seconds to radians conversion
		// For example, 5 ppm becomes 0.000005, used as an added correction rather than as a
		// multiplier near 1.
		this.scale = scale / 1000000;//ppm convertion
	}
	
	/**
	 * Transform coordinates data in EPSG:4326 to this algorithm representation
	 * @param p point with X,Y in geographic coordinates
	 * @return is the equivalent coordinates data
	 */
	public Point2D fromWGS84(Point2D p){
		Point2D res = new Point2D.Double();
		double[] p_aux = transFromWgs84(p.getX(), p.getY());
		res.setLocation(p_aux[0],p_aux[1]);
		return res;
	}
	
	/**
	 * Transform coordinates data in this algorithm representation to EPSG:4326
	 * @param p point with x,y in this crs coordinates
	 * @return is the equivalent coordinates in geographic
	 */
	public Point2D toWGS84(Point2D p){
		Point2D res = new Point2D.Double();
		double[] p_aux = transToWgs84(p.getX(), p.getY());
		res.setLocation(p_aux[0],p_aux[1]);
		return res;
	}
	/**
	 * This is a small-angle seven-parameter transformation from this datum to WGS84: X' = X + dx +
	 * s·X + rz·Y − ry·Z, Y' = Y + dy + s·Y − rz·X + rx·Z, Z' = Z + dz + s·Z + ry·X − rx·Y.
	 * Longitude and latitude are in degrees on input and output.
	 */
	public double[] transToWgs84(double lon, double lat) {
		//arguments of the function
		double 
		//lon = longitude
		//lat = latitude
		//dx, dy, dz = translación según los ejes cartesianos
		//rx, ry, rz = rotación sobre los ejes cartesianos
		//scale = factor de escala
		// Cálculos preliminares de implementación interna
		xtransla = dx,
		ytransla = dy,
		ztransla = dz,
		xrot = rx,
		yrot = ry,
		zrot = rz,
		xrotn = -xrot,//las rotaciones son negativas
		yrotn = -yrot,//las rotaciones son negativas
		zrotn = -zrot,//las rotaciones son negativas
		
		fscale = scale, //factor de escala

		//Matriz de rotación
		w12 = zrot,
		w13 = yrotn,
		w21 = zrotn,
		w23 = xrot,
		w31 = yrot,
		w32 = xrotn;
		

		// Ellipsoidal height is taken as 0, and the height returned by trigeo is not carried into
		// the Point2D.
		double[] cTri =geotri(lon, lat, 0, datum.getEllipsoid());

		//INICIO TRANSFORMACIÓN
		//aplicar la transformación 3D
		double 
		x = cTri[0],//coordenada x procedente de la función geotri
		y = cTri[1],//coordenada y procedente de la función geotri
		z = cTri[2],//coordenada z procedente de la función geotri

		fx = fscale*x,
		fy = fscale*y,
		fz = fscale*z,

		wx = w12*y+w13*z,
		wy = w21*x+ w23*z,
		wz = w31*x + w32*y,

	//conversión a coordenadas WGS84

		Xtrans = x + (xtransla+fx+wx), 
		Ytrans = y + (ytransla+fy+wy), 
		Ztrans = z + (ztransla+fz+wz);

		//aplicamos la transformación de coordenadas WGS84
		double trans[] = trigeo(Xtrans, Ytrans, Ztrans, Ellipsoid.WGS84);

		return trans;
	}
	/**
	 * Converts geodetic to geocentric coordinates. z uses (b²/a²)·rn = (1−pe2)·rn, so a point on
	 * the equator at longitude 0 gives (a, 0, 0).
	 */
	private static double[] geotri(double lon, double lat, double helip, IEllipsoid elip) {
		/***Esta función cálcula las coordenadas cartesianas a partir de las coordenadas geodésicas***/
		//lon = longitud, lat = latitud, helip = alturaelipsoidal
		//elip = params que se está aplicando en la transformación
		/**Función que genera las coordenadas cartesianas a 
		partir de las coordenadas geodésicas
		Devuelve un vector de 3 componentes x, y, z
		*/
		
		double[] radios = elip.getRadios(lat);
		double 
		rn = radios[1],
		rlon = lon*Math.PI/180.0d, //conversión a radianes
		rlat = lat*Math.PI/180.0d, //conversión a radianes
		xTri = (rn + helip)*Math.cos(rlat)*Math.cos(rlon), 	
		yTri = (rn + helip)*Math.cos(rlat)*Math.sin(rlon),
		
		a2 = Math.pow(elip.getSemiMajorAxis(), 2), //semieje a al cuadrado
		b2 = Math.pow(elip.getSemiMinorAxis(), 2), //semieje b al cuadrado
		
		zTri = ((b2/a2)*rn + helip)*Math.sin(rlat);
		//coordenadas cartesianas 
		double[] tridi = {xTri, yTri, zTri};
		return tridi;		
	}
	/**
	 * Latitude comes in one step from Bowring's parametric-latitude formula, without iteration.
	 */
	private static double[] trigeo(double X, double Y, double Z, IEllipsoid elip) {
		/***Esta función cálcula las coordenadas geodésicas a partir de coordenadas cartesianas***/
		//X, Y, Z = coordenadas cartesianas
		//elip = params que se está aplicando en la transformación
		double p = Math.sqrt(Math.pow(X,2)+Math.pow(Y,2)),  //distancia al eje polar				
		a = elip.getSemiMajorAxis(), //semieje mayor del params
		b = elip.getSemiMinorAxis(), //semieje menor del params
		
		pe2 = elip.getFirstExcentricitySquare(),  //primera excentricidad al cuadrado
		se2 = elip.getSecondExcentricitySquare(), //segunda excentricidad al cuadrado

		tecta = Math.atan((Z *a)/(p *b)),
		numerador = Z +  se2 * b * Math.pow(Math.sin(tecta), 3),
		
		denominador = p - pe2 * a * Math.pow(Math.cos(tecta), 3),
		//	latitud geodésica en radianes 
		latgeorad = Math.atan(numerador/denominador),
		//	convertimos la latitud a grados
		latgeo = latgeorad*180/Math.PI,
		//longitud geodésica en radianes
		longeorad = 0d;
		//un sector
		longeorad +=(X > 0) ? Math.atan(Y/X):0d;
		//dos,tres sectores
		longeorad += ((X < 0) & (Y > 0)) ? (Math.PI + Math.atan(Y/X)):0d; //2 3
		// For given signs of X and Y only one of these terms is non-zero. This one gives atan(Y/X)
		// − π for the third quadrant, between −π and −π/2.
		longeorad += ((X < 0) & (Y < 0)) ? -(Math.PI - Math.atan(Y/X)):0d;//4 3
		//ejes
		longeorad += ((X == 0) & (Y > 0)) ? (Math.PI / 2) : 0d; //eje Northing 
		longeorad += ((X == 0) & (Y < 0)) ? -(Math.PI / 2) : 0d;//eje Southing
		longeorad += ((X == 0) & (Y == 0)) ? (0) : 0d; 		 //eje Origen
		
		// Output longitude is in degrees, between −180 and 180.
		double longeo = longeorad*180/Math.PI;
		double[] radios = elip.getRadios(latgeo);
		double rn = radios[1];
		double h = p /Math.cos(latgeorad)-rn;
		//coordenadas geodésicas 
		double[] geodes = {longeo, latgeo, h};			

		return geodes;		
	}
	/**
	 * The reverse direction negates all seven parameters. That is a first-order inverse of
	 * transToWgs84, so a round trip differs by second-order terms.
	 */
	public double[] transFromWgs84(double lon, double lat) {
		//arguments of the function
		double //lon = longitud
		//lat = latitud
		//dx, dy, dz = translación según los ejes cartesianos
		//rx, ry, rz = rotación sobre los ejes cartesianos
		//scale = factor de escala
		// Cálculos preliminares de implementación interna
		xtransla =  -dx,
		ytransla =  -dy,
		ztransla =  -dz,
		
		xrot =   -rx,
		yrot =   -ry,
		zrot =   -rz,
		
		xrotn =  rx,//las rotaciones son negativas
		yrotn =  ry,//las rotaciones son negativas
		zrotn =  rz,//las rotaciones son negativas
		
		fscale = -scale, //factor de escala
		
		//Matriz de rotación
		w12 = zrot,
		w13 = yrotn,
		w21 = zrotn,
		w23 = xrot,
		w31 = yrot,
		w32 = xrotn;
		Ellipsoid wgs84 = Ellipsoid.WGS84;

		double[] cTri =geotri(lon, lat, 0, wgs84);
		
		//INICIO TRANSFORMACIÓN
		//aplicar la transformación 3D
		double x = cTri[0],//coordenada x procedente de la función geotri
		y = cTri[1],//coordenada y procedente de la función geotri
		z = cTri[2],//coordenada z procedente de la función geotri
		
		fx = fscale*x,
		fy = fscale*y,
		fz = fscale*z,

		wx = w12*y+w13*z,
		wy = w21*x+ w23*z,
		wz = w31*x + w32*y,
		
	//conversión a coordenadas del datum de destino
		
		Xtrans = x + (xtransla+fx+wx), 
		Ytrans = y + (ytransla+fy+wy), 
		Ztrans = z + (ztransla+fz+wz);
		
		//aplicamos la transformación de coordenadas al params de destino
		double[] trans = trigeo(Xtrans, Ytrans, Ztrans, datum.getEllipsoid());
		
		return trans;
	}
	public double getPrecision() {
		return precision;
	}
	public void setPrecision(double p){
		precision=p;
	}

}
