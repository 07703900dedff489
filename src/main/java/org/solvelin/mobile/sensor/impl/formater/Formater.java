package org.solvelin.mobile.sensor.impl.formater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Modificador de ficheros XML para añadir los datos del sensor en cuestion.
 * 
 */
public class
    Formater {

    public static final int REGISTER_SENSOR = 0;
    public static final int INSERT_OBSERVATION = 1;

    private InputStream          template            = null;
    private KXmlParser           parser;
    private InputStreamReader    templateInputStreamReader;
    private BufferedReader       templateBufferedReader;
    private String               offeringName        = "unknownOffering";
    private String               offeringID          = "unknown";

    private String               sensorName          = "unknown";
    private String               sensorID            = "urn:ogc:object:sensor:unknown";
    private String               phenomenomName      = "position";
    private String               phenomenomID        = "urn:ogc:def:phenomenon:OGC:1.0.30:position";
    private String               positionName        = "position";
    private String               positionUOM         = "degrees";
    private String               positionCRS         = "urn:ogc:def:crs:EPSG:4326";
    private String               positionLongitude   = "";
    private String               positionLatitude    = "";
    private String               positionAltitude    = "";
    private String               time                = "";
    private String               value               = "";

    private Object[]             formatArguments     = null;
    private BufferedWriter       result;
    private File                 resultFile;
    private boolean              alreadyclosed       = false;
    private int                  template_type       = REGISTER_SENSOR;             // register_sensor
                                                                                    // or
                                                                                    // insert_observation

    private String               featureName;
    private String               featureID;

    /**
     * Constructor de la clase Formater.
     * 
     * @param insertObservationTemplate
     *            Template de observaciones.
     * @param sensorName
     *            Nombre del sensor.
     * 
     * @throws IOException
     * @throws XmlPullParserException
     */
    public Formater(InputStream insertObservationTemplate, String sensorName, int templateType) throws XmlPullParserException, IOException {
        this.setTemplate(insertObservationTemplate);
        this.setSensorName(sensorName);
        this.setTemplateType(templateType);

        this.initialize();
    }

    /**
     * Establecer el tipo del template.
     * 
     * @param templateType
     *            Tipo del template.
     */
    private void setTemplateType(int templateType) {
        this.template_type = templateType;
    }


    /**
     * Recuperar el nombre del sensor.
     * 
     * @return Nombre del sensor.
     */
    public String getSensorName() {
        return this.sensorName;
    }


    /**
     * Establecer el nombre de la caracteristica.
     * 
     * @param name
     *            Nombre de la caracteristica.
     */
    public void setFeatureName(String name) {
        this.featureName = name;
    }

    /**
     * Recuperar el nombre de la caracteristica.
     * 
     * @return Nombre de la caracteristica.
     */
    public String getFeatureName() {
        return this.featureName;
    }

    /**
     * Establecer el ID de la caracteristica.
     * 
     * @param id
     *            ID de la caracteristica
     */
    public void setFeatureID(String id) {
        this.featureID = id;
    }

    /**
     * Recuperar el ID de la caracteristica
     * 
     * @return ID de la caracteristica
     */
    public String getFeatureID() {
        return this.featureID;
    }

    /**
     * Inicializacion de los valores.
     */
    private void initialize() throws XmlPullParserException, IOException {
        if (this.template == null) {
            throw new IOException("No template to format for the sensor " + this.getSensorName());
        }
        this.parser = new KXmlParser();
        this.templateInputStreamReader = new InputStreamReader(this.template);
        this.templateBufferedReader = new BufferedReader(this.templateInputStreamReader);
        this.parser.setInput(this.templateBufferedReader);

        this.resultFile = File.createTempFile(this.getSensorName() + "_", ".xml");
        this.resultFile.deleteOnExit();
        this.result = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.resultFile), "UTF8"));

        this.result.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        this.result.newLine();
    }

    /**
     * Devuelve el contenido del fichero XML.
     * 
     * @return template
     */
    public InputStream getTemplate() {
        return this.template;
    }

    /**
     * Establece el contenido del fichero XML.
     * 
     * @param insertObservationTemplate
     *           Tempalte del fichero XML.
     */

    public void setTemplate(InputStream insertObservationTemplate) {
        this.template = insertObservationTemplate;
    }

    /**
     * Formatear fichero XML con los datos extraidos 
     * 
     * @return template 
     *          Fichero XML.
     *
     */

    public InputStream format() throws XmlPullParserException, IOException {

        int event_type = this.parser.next();

        while (event_type != XmlPullParser.END_DOCUMENT) {
            if (event_type == XmlPullParser.TEXT && this.parser.getText() != null) {
                this.checkWildCards(this.parser.getText());
            } else if (event_type == XmlPullParser.START_TAG) {
                if (this.parser.getName() != null) {
                    this.result.write("<" + this.parser.getName());
                    for (int i = 0; i < this.parser.getAttributeCount(); i++) {
                        this.result.write(" " + this.parser.getAttributeName(i) + "=\"");
                        this.checkWildCards(this.parser.getAttributeValue(i));
                        this.result.write("\"");
                    }
                    if (this.parser.isEmptyElementTag()) {
                        this.result.write("/>");
                        this.alreadyclosed = true;
                    } else
                        this.result.write(">");
                }
            }
            if (event_type == XmlPullParser.END_TAG) {
                if (this.parser.getName() != null) {
                    if (!this.alreadyclosed) {
                        this.result.write("</" + this.parser.getName() + ">");
                    } else
                        this.alreadyclosed = false;
                }
            }
            // get the next event
            event_type = this.parser.next();

        }
        // <-- CERRAS BUFFERS DE ENTRADA Y SALIDA -->
        this.templateBufferedReader.close();
        this.templateInputStreamReader.close();
        this.result.close();

        return this.resultFile.toURL().openStream();
    }

    /**
     * Comprobar si hay comodines
     * 
     * @param s
     *           Cadena a procesar
     */

    private void checkWildCards(String s) throws IOException {
        if (this.template_type == Formater.REGISTER_SENSOR) {
            if (this.formatArguments == null)
                this.formatArguments = new Object[]{ this.offeringName,
                                                    this.offeringID,
                                                    this.sensorName,
                                                    this.sensorID,
                                                    this.phenomenomName,
                                                    this.phenomenomID,
                                                    this.positionName,
                                                    this.positionUOM,
                                                    this.positionCRS,
                                                    this.positionLongitude,
                                                    this.positionLatitude,
                                                    this.positionAltitude };
            this.checkRegisterSensorWildCards(s);
        } else if (this.template_type == Formater.INSERT_OBSERVATION) {
            if (this.formatArguments == null)
                this.formatArguments = new Object[]{ this.sensorName,
                                                    this.sensorID,
                                                    this.phenomenomID,
                                                    this.positionCRS,
                                                    this.time,
                                                    this.value,
                                                    this.featureName,
                                                    this.featureID };
            this.checkInsertObservationWildCards(s);
        }
    }

    /**
     * Escribir texto o valor de atributo, con los caracteres especiales de XML escapados.
     * 
     * @param s
     *           Cadena a escribir
     */
    private void writeEscaped(String s) throws IOException {
        this.result.write(s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;"));
    }

    // < SETTERS >

    /**
     * Establecer el nombre de la oferta.
     * 
     * @param offeringName
     *            Nombre de la oferta.
     */

    public void setOfferingName(String offeringName) {
        this.offeringName = offeringName;
    }

    /**
     * Establecer el ID de la oferta.
     * 
     * @param offeringID
     *           ID de la oferta.
     */

    public void setOfferingID(String offeringID) {
        this.offeringID = offeringID;
    }

    /**
     * Establecer el ID del sensor.
     * 
     * @param id
     *            ID del sensor.
     */
    public void setSensorID(String id) {
        this.sensorID = id;
    }

    /**
     * Establecer el nombre del sensor.
     * 
     * @param name
     *            Nombre del sensor.
     */

    public void setSensorName(String name) {
        this.sensorName = name;
    }

    /**
     * Establecer el nombre del fenomeno.
     * 
     * @param phenomenomName
     *            Nombre del fenomeno.
     */

    public void setPhenomenomName(String phenomenomName) {
        this.phenomenomName = phenomenomName;
    }

    /**
     * Establecer el ID del fenomeno.
     * 
     * @param phenomenomID
     *             ID del fenomeno.
     */

    public void setPhenomenomID(String phenomenomID) {
        this.phenomenomID = phenomenomID;
    }

    /**
     * Establecer el CRS de la posicion
     * 
     * @param positionCRS
     *            CRS de la posicion
     */
    public void setPositionCRS(String positionCRS) {
        this.positionCRS = positionCRS;
    }

    /**
     * Establecer la longitud de la posicion
     * 
     * @param positionLongitude
     *           Longitud de la posicion.
     */

    public void setPositionLongitude(String positionLongitude) {
        this.positionLongitude = positionLongitude;
    }

    /**
     * Establecer la latitud de la posicion.
     * @param positionLatitude
     *            Latitud de la posicion.
     */

    public void setPositionLatitude(String positionLatitude) {
        this.positionLatitude = positionLatitude;
    }


    /**
     * Establecer la altitud de la posicion.
     * 
     * @param positionAltitude
     *            Altitud de la posicion.
     */
    public void setPositionAltitude(String positionAltitude) {
        this.positionAltitude = positionAltitude;
    }

    /**
     * Establecer el tiempo
     * 
     * @param time
     *           Tiempo.
     */
    public void setTime(String time) {
        this.time = time;
    }

   
    /**
     * Establecer el valor del sensor.
     * 
     * @param value
     *            Valor del sensor.
     *            
     */
    public void setValue(String value) {
        this.value = value;
    }

    // </ SETTERS >

    /**
     * Comprobar comodines para RegisterSensor.
     * 
     * @param value
     *            Valor.
     */
    private void checkRegisterSensorWildCards(String value) throws IOException {
        if (value.equalsIgnoreCase(WildCards.OFFERING_NAME)) {
            MessageFormat form = new MessageFormat("{0}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.OFFERING_ID)) {
            MessageFormat form = new MessageFormat("{1}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.SENSOR_NAME)) {
            MessageFormat form = new MessageFormat("{2}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.SENSOR_ID)) {
            MessageFormat form = new MessageFormat("{3}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.PHENOMENOM_NAME)) {
            MessageFormat form = new MessageFormat("{4}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.PHENOMENOM_ID)) {
            MessageFormat form = new MessageFormat("{5}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_NAME)) {
            MessageFormat form = new MessageFormat("{6}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_UOM)) {
            MessageFormat form = new MessageFormat("{7}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_CRS)) {
            MessageFormat form = new MessageFormat("{8}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_LONGITUDE)) {
            MessageFormat form = new MessageFormat("{9}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_LATITUDE)) {
            MessageFormat form = new MessageFormat("{10}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_ALTITUDE)) {
            MessageFormat form = new MessageFormat("{11}");
            this.writeEscaped(form.format(this.formatArguments));
        } else
            this.writeEscaped(value);
    }

    /**
     * Comprobar comodines para InsertObservation.
     * 
     * @param value
     *            Valor.
     * 
     * @throws IOException 
     * 			  Error de I/O.
     */
    private void checkInsertObservationWildCards(String value) throws IOException {
        if (value.equalsIgnoreCase(WildCards.SENSOR_NAME)) {
            MessageFormat form = new MessageFormat("{0}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.SENSOR_ID)) {
            MessageFormat form = new MessageFormat("{1}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.PHENOMENOM_ID)) {
            MessageFormat form = new MessageFormat("{2}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.POSITION_CRS)) {
            MessageFormat form = new MessageFormat("{3}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.TIME)) {
            MessageFormat form = new MessageFormat("{4}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.VALUE)) {
            MessageFormat form = new MessageFormat("{5}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.FEATURE_NAME)) {
            MessageFormat form = new MessageFormat("{6}");
            this.writeEscaped(form.format(this.formatArguments));
        } else if (value.equalsIgnoreCase(WildCards.FEATURE_ID)) {
            MessageFormat form = new MessageFormat("{7}");
            this.writeEscaped(form.format(this.formatArguments));
        } else
            this.writeEscaped(value);
    }
}
