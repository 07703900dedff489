/*
 * Reads the sensor cache XML into a list of Sensor containers, each holding its generic templates
 * and its Server entries with their own templates. The constructor runs initialize, which needs
 * the CacheResources context set first. It opens the data-file copy written by SensorCacheWriter
 * if that file exists, otherwise the SensorCache.xml packed in the bundle. read then walks the
 * pull-parser events once, using the sensor and server fields as the currently open elements. At
 * the end it closes all three streams, so a second read needs initialize first.
 */
package org.solvelin.mobile.sensor.impl.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.solvelin.mobile.sensor.impl.cache.containers.Sensor;
import org.solvelin.mobile.sensor.impl.cache.containers.Server;
import org.solvelin.mobile.sensor.init.BundleFileUtils;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class
    SensorCacheReader {

    private InputStream    templateInputStream;

    private InputStreamReader templateInputStreamReader;
    private KXmlParser     parser;

    private BufferedReader templateBufferedReader;

    /**
     * Raw list of Sensor objects in document order; each one is appended when its SensorProvider
     * element closes.
     */
    private ArrayList sensors;
    /**
     * Current Sensor; it stays set after its end tag until the next SensorProvider that has a name
     * attribute replaces it.
     */
    private Sensor sensor = null;
    /**
     * Server being filled; null outside a Server element, which is how read decides whether a
     * template belongs to the server or to the sensor.
     */
    private Server server = null;


    /**
    * Constructor de la clase SensorCacheReader
    * A traves de el, se parsea un fichero y
    * se extrae la informacion del cache de sensores
    */
    public
    SensorCacheReader() throws XmlPullParserException, IOException {
      this.initialize();
    }

    /**
    * Inicaliza las variables necesarias para parsear el nodo del cache de sensores
    */
    public void
    initialize() throws XmlPullParserException,IOException {
        // A fresh list each time, so re-initializing does not keep sensors from an earlier read.
        sensors = new ArrayList();
        this.parser = new KXmlParser();
        // El cache que actualiza SensorCacheWriter, si existe; si no, el que trae el bundle
        File cache = CacheResources.getSensorCache();
        // The FileInputStream branch never yields null, so the following check only catches the
        // bundle lookup finding nothing at the bundle root.
        this.templateInputStream = cache.exists() ? new FileInputStream(cache)
            : BundleFileUtils.getFileInJarFile(CacheResources.getContext().getBundle(),"","SensorCache.xml");
        if (this.templateInputStream == null) {
            throw new FileNotFoundException("SensorCache.xml");
        }
        // These three are closed at the end of read, innermost wrapper first.
        this.templateInputStreamReader = new InputStreamReader(this.templateInputStream);
        this.templateBufferedReader = new BufferedReader(this.templateInputStreamReader);
        this.parser.setInput(this.templateBufferedReader);
    }
    /**
    * Recorre el fichero XML y obtiene la informacion del cache de sensores
    */
    public ArrayList
    read() throws XmlPullParserException, IOException {

      int event_type = this.parser.next();

    while (event_type != XmlPullParser.END_DOCUMENT) {
        // For example, <SensorProvider name="gps"> with RegisterSensorTemplate A, then <Server
        // id="s1" url="u"> with RegisterSensorTemplate B, gives sensor "gps" with generic template
        // A and one server "s1" with template B.
        if(event_type == XmlPullParser.START_TAG) {
          if (this.parser.getName() != null) {
              System.out.println("TAG : " + this.parser.getName());
              // Tag names match ignoring case, but attribute names must match exactly; without a
              // "name" attribute no Sensor is created and the previous one stays current.
              if (this.parser.getName().equalsIgnoreCase("SensorProvider")) {
                  //<-- OBTENER NOMBRE DEL PROVEEDOR DE SENSORES -->
                  int index = 0;
                  while (index < this.parser.getAttributeCount() && this.parser.getAttributeName(index).compareTo("name") != 0 ) {
                      index++;
                  }
                  if (index < this.parser.getAttributeCount()) {
                      this.sensor = new Sensor();
                      this.sensor.setSensorIdentifier(this.parser.getAttributeValue(index));
                  }
              } else if (this.parser.getName().equalsIgnoreCase("RegisterSensorTemplate")) {
                  //<-- READ PLATFORM DESCRIPTIONS TEMPLATE (FOR REGISTER SENSOR)
                  this.parser.next();
                  if (this.server == null) {
                      this.sensor.setGenericRegisterSensorTemplate(this.parser.getText());
                  } else {
                      this.server.setRegisterSensorTemplate(this.parser.getText());
                  }
              } else if (this.parser.getName().equalsIgnoreCase("InsertObservationTemplate")) {
                  //<-- READ OBSERVATION TEMPLATE (FOR INSERT OBSERVATION)
                  this.parser.next();
                  if (this.server == null) {
                      this.sensor.setGenericInsertObservationTemplate(this.parser.getText());
                  } else {
                      this.server.setInsertObservationTemplate(this.parser.getText());
                  }
              } else if (this.parser.getName().equalsIgnoreCase("Server")) {
                  //<-- READ SENSOR SERVER PROVIDER -->
                  if (this.server == null) {
                      this.server = new Server();
                  }
                  // Only the "id" and "url" attributes are copied; any others are ignored.
                  for (int index = 0; index < this.parser.getAttributeCount(); index++) {
                      if (this.parser.getAttributeName(index).compareTo("id") == 0) {
                          this.server.setServerName(this.parser.getAttributeValue(index));
                      } else if (this.parser.getAttributeName(index).compareTo("url") == 0) {
                          this.server.setServerURL(this.parser.getAttributeValue(index));
                      }
                  }
              }
          }
        }
        if(event_type == XmlPullParser.END_TAG) {
          if (this.parser.getName() != null) {
              System.out.println("CLOSE TAG : " + this.parser.getName());
              // Attaches the finished server to the current sensor and clears it, so templates
              // that follow go back to sensor level.
              if (this.parser.getName().equalsIgnoreCase("Server")) {
                  //<-- CLOSE SENSOR SERVER PROVIDER TAG -->
                  this.sensor.addServer(this.server);
                  this.server = null;
              } else if (this.parser.getName().equalsIgnoreCase("SensorProvider")) {
            	  sensors.add(this.sensor);
                  //<-- CLOSE SENSOR TAG -->
              }
          }
        }
        // get the next event
        event_type = this.parser.next();

      }
      // <-- CERRAR BUFFER DE ENTRADA -->
      this.templateBufferedReader.close();
      this.templateInputStreamReader.close();
      this.templateInputStream.close();

      // Returns the field itself, not a copy.
      return this.sensors;
    }
}
