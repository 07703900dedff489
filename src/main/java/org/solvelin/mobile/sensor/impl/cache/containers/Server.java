package org.solvelin.mobile.sensor.impl.cache.containers;

/**
 * Contenedor para el cache de sensores: tags de los servidores.
 * 
 */
public class
    Server {

    private String SensorServerURL;
    private String SensorServerName;
    private String RegisterSensorTemplate;
    private String InsertObservationTemplate;


    /**
     * Establecer tag RegisterSensorTemplate de la plantilla.
     * 
     * @param registerSensorTemplate
     *           Tag.
     */
    public void setRegisterSensorTemplate(String registerSensorTemplate) {
        this.RegisterSensorTemplate = registerSensorTemplate;
    }
    /**
     * Recuperar tag RegisterSensorTemplate de la plantilla.
     * 
     * @return 
     * 			 Tag.
     */
    public String getRegisterSensorTemplate() {
        return this.RegisterSensorTemplate;
    }

    /**
     * Establecer tag InsertObservationTemplate de la plantilla.
     * 
     * @param insertObservationTemplate
     *           Tag.
     */
	 public void setInsertObservationTemplate(String insertObservationTemplate) {
	        this.InsertObservationTemplate = insertObservationTemplate;
	    }
	 /**
	  * Recuperar tag InsertObservationTemplate de la plantilla.
	  * 
	  * @return 
	  * 			 Tag.
	  */

   public String getInsertObservationTemplate() {
       return this.InsertObservationTemplate;
   }


   /**
    * Establecer la URL del servidor.
    * 
    * @param serverURL
    *           URL.
    */
    public void setServerURL(String serverURL) {
        this.SensorServerURL = serverURL;
    }
    /**
     * Recuperar la URL del servidor.
     * 
     * @return 
     * 			 URL.
     */
    public String getServerURL() {
        return this.SensorServerURL;
    }

    /**
     * Establecer el nombre del servidor.
     * 
     * @param serverName
     *           Nombre.
     */
    public void setServerName(String serverName) {
        this.SensorServerName = serverName;
    }
    /**
     * Recuperar el nombre del servidor.
     * 
     * @return 
     * 			 Nombre.
     */
    public String getServerName() {
        return this.SensorServerName;
    }
}
