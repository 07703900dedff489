package org.solvelin.mobile.sensor.impl.cache.containers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contenedor para el cache de sensores.
 * 
 */
public
class Sensor {

    private ArrayList servers = new ArrayList();
    private String SensorProviderName;
    private String GenericRegisterSensorTemplate;
    private String GenericInsertObservationTemplate;

    /**
    * Este metodo se encarga de establecer el Local Sensor Provider ID
    *
    * @param sensorName
    *            Identificador del Sensor en el LSP
    */
    public void setSensorIdentifier(String sensorName) {
        this.SensorProviderName = sensorName;
    }

    /**
     * Este metodo se encarga de recuperar el Local Sensor Provider ID
     *
     * @return Identificador del Sensor en el LSP
     */
    public String getSensorIdentifier() {
        return this.SensorProviderName;
    }

    /**
    * Este metodo se encarga de establecer la plantilla para el Register Sensor
    * generica para todos los servidores SPS
    *
    * @param genericRegisterSensorTemplate
    *            Plantilla generica
    */
    public void setGenericRegisterSensorTemplate(String genericRegisterSensorTemplate) {
        this.GenericRegisterSensorTemplate = genericRegisterSensorTemplate;
    }

    /**
    * Este metodo se encarga de obtenerla la plantilla para el Register Sensor
    * generica para todos los servidores SPS
    *
    * @return Plantilla generica
    */
    public String getGenericRegisterSensorTemplate() {
        return this.GenericRegisterSensorTemplate;
    }
    /**
    * Este metodo se encarga de establecer la plantilla para el Insert Observation
    * generica para todos los servidores SPS
    *
    * @param genericInsertObservationTemplate
    *            Plantilla generica
    */
	  public void setGenericInsertObservationTemplate(String genericInsertObservationTemplate) {
	        this.GenericInsertObservationTemplate = genericInsertObservationTemplate;
	    }

	    /**
	    * Este metodo se encarga de obtenerla la plantilla para el Insert Observation
	    * generica para todos los servidores SPS
	    *
	    * @return Plantilla generica
	   */
   public String getGenericInsertObservationTemplate() {
       return this.GenericInsertObservationTemplate;
   }

    /**
     * Este metodo se encarga de almacenar los Servidores SPS que 
     * van a recibir la operacion Register Sensor
     *
     * @param  server
     *            Server with data
     */
    public void addServer(Server server) {
        this.servers.add(server);
    }


    /**
     * Este metodo se encarga de obtener los Servidores SPS que 
     * van a recibir la operacion Register Sensor
     *
     * @param serverName
     *            Sensor Server Identifier
     * 
     * @return 
     * 			 Server pertinente.
     */

    public Server getServer(String serverName) {
    	
        Server server;
    	
        //Recorrer la lista de Servers. Si el nombre del Server pasado como argumento coincide
    	//con el del bucle, devolverlo y terminado.
        Iterator i = this.servers.iterator();
        while (i.hasNext()) {
            server = (Server) i.next();
            if (server.getServerName().equalsIgnoreCase(serverName))
                return server;
        }
        return null;
    }

    /**
     * Recuperar la lista de todos los servers.
     * 
     */
    public ArrayList getServers() {
        return this.servers;
    }

}
