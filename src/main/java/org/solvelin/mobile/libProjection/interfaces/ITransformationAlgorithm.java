package org.solvelin.mobile.libProjection.interfaces;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;

/**
 * Converts to and from WGS 84, so two systems are joined by calling toWGS84 on one algorithm and
 * fromWGS84 on another.
 */
public interface ITransformationAlgorithm {
	/**
	 * 
	 * @return el abrev usado para encontrar el algoritmo
	 */
	String getTransformationAbrev();
	/**
	 * The abbreviation set here is the one used to find this algorithm.
	 */
	void setTransformationAbrev(String abrev);
	/**
	 * Método para pasar de la proyección de entrada a WGS 84
	 * @param pBase
	 * @return punto en WGS 84
	 */
	Point2D toWGS84(Point2D pBase);

	/**
	 * Pasar de WGS 84 a la proyección de salida
	 * @param pWGS84
	 * @return proyección de salida
	 */
	Point2D fromWGS84(Point2D pWGS84);

	/**
	 * 
	 * @return Datum de salida de la proyección (en el caso de que haya que obtener la información del Datum abrev para cambiar el datum)
	 */
	String getDatumAbrev();
	void setDatumAbrev(String datumName);
	BundleContext getBundleContext();
	void setBundleContext(BundleContext context);
	Hashtable getProps();
	/**
	 * Fija la precisión del algoritmo de transformación
	 */
	void setPrecision( double precision );
	/**
	 * Obtiene la precisión del algoritmo de transformación
	 */
	double getPrecision();
}
