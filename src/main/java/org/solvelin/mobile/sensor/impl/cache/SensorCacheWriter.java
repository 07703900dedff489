package org.solvelin.mobile.sensor.impl.cache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.solvelin.mobile.sensor.impl.cache.containers.Sensor;
import org.solvelin.mobile.sensor.impl.cache.containers.Server;

public class
    SensorCacheWriter {

    private BufferedWriter out;

    private ArrayList sensors;

    /**
    * Constructor de la clase SensorCacheWriter
    * A traves de ella, se actualiza la informacion del 
    * fichero XML que puede ser cargado ppsteriormente 
    * desde cache
    * 
    */

    public SensorCacheWriter(ArrayList sensors) throws IOException {
    	this.sensors = sensors;
        // El fichero de datos del bundle, que SensorCacheReader carga
        File file = CacheResources.getSensorCache();
        this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"UTF8"));

        // <-- WRITE XML HEADER -->
        this.out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        this.out.newLine();
    }


    /**
    * Inicializa el fichero XML y actualiza la informacion de sensores
    */

    public void
    update() throws IOException {

        this.out.write("<SensorLibrary>");
        this.out.newLine();
        Iterator i = this.sensors.iterator();
        while (i.hasNext()) {
        	Sensor sensor = (Sensor) i.next();
            this.out.write("<SensorProvider name=\"" + sensor.getSensorIdentifier() + "\">");
            this.out.newLine();
            this.writeSensor(sensor);
            this.out.write("</SensorProvider>");
            this.out.newLine();
        }
        this.out.write("</SensorLibrary>");
        this.out.newLine();

        this.out.close();

    }
    /**
     * Actualiza un nodo <SensorProvider> dentro del nodo <SensorLibrary> del fichero XML
     *
     */

    private void writeSensor(Sensor sensor) throws IOException {
        // <-- WRITE SENSOR REGISTER EVENT TEMPLATES  -->
        this.writeTemplates(sensor.getGenericRegisterSensorTemplate(),sensor.getGenericInsertObservationTemplate());

        this.out.write("<Servers>");
        this.out.newLine();
        ArrayList servers = sensor.getServers();
        Iterator i = servers.iterator();
        while (i.hasNext()) {
          Server server = (Server) i.next();
          this.writeServer(server);
        }
        this.out.write("</Servers>");
        this.out.newLine();
    }
    /**
     * Actualiza los nodos <Server> para cada servidor SOS almacenado 
     * en memoria
     * 
     */
	   

    private void writeServer(Server server) throws IOException {
        this.out.write("<Server url=\""+this.escape(server.getServerURL())+"\" id=\""+server.getServerName()+"\">");
        this.out.newLine();
        this.writeTemplates(server.getRegisterSensorTemplate(), server.getInsertObservationTemplate());
        this.out.write("</Server>");
        this.out.newLine();
    }
    /**
     * Actualiza los nodos <Templates>
     * 
     */

    private void writeTemplates(String registerSensor, String insertObservation) throws IOException {
        this.out.write("<Templates>");
        this.out.newLine();
        this.out.write("<RegisterSensorTemplate>");
        this.out.write(this.escape(registerSensor));
        this.out.write("</RegisterSensorTemplate>");
        this.out.newLine();
        this.out.write("<InsertObservationTemplate>");
        this.out.write(this.escape(insertObservation));

        this.out.write("</InsertObservationTemplate>");
        this.out.newLine();
        this.out.write("</Templates>");
        this.out.newLine();
    }

    /**
     * Texto o valor de atributo, con los caracteres especiales de XML escapados.
     *
     */

    private String escape(String s) {
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }
}
