/*
 * Starts a bundle by finding its install directory, reading a config.xml there with a pull parser,
 * and turning the elements it describes into live objects. The two-argument start stores the
 * context and bundle and then runs the parse; the one-argument start and stop do nothing. The
 * parse walks the document top-down: an extensions section builds an extension from its
 * class-name. Its tool-bars, tools and functionalities sections build objects attached to the
 * latest extension, and event subscriptions go to the latest functionality. Each object is created
 * reflectively through the stored bundle, filled from its attributes and given the stored context.
 * Once parsing stops, even on a parse error, the extension returned by the last extensions section
 * is registered.
 */
package org.solvelin.mobile.core.concepts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.solvelin.mobile.core.extensions.interfaces.IExtension;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.extensions.interfaces.IToolbar;
import org.kxml2.io.KXmlParser;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * This is a helper class for starting bundles. Through this one, you're able to
 * read on-the-fly the configuration XML file related to your bundle.
 * 
 */

public class BaseActivator implements BundleActivator {

	// TAGs definition for XML parsing
	private static final String BUNDLE_CONFIG = "bundle-config";

	/**
	 * Element names are compared with compareTo(...) == 0, so matching is exact and
	 * case-sensitive.
	 */
	private static final String EXTENSIONS = "extensions";

	private static final String TOOLBARS = "tool-bars";

	private static final String TOOLS = "tools";

	private static final String FUNCTIONALITIES = "functionalities";

	private static final String EXTENSION = "extension";

	private static final String TOOLBAR = "tool-bar";

	private static final String TOOL = "tool";

	private static final String FUNCTIONALITY = "functionality";

	/**
	 * From class-name on, the constants are attribute keys, except event-subscriptions and
	 * mouse-event-subscription, which are element names.
	 */
	private static final String CLASS_NAME = "class-name";

	private static final String ID = "ID";

	private static final String NAME = "name";

	private static final String VERSION = "version";

	private static final String PROVIDER = "provider";

	private static final String PUBLICATION_DATE = "publicationDate";

	private static final String DESCRIPTION = "description";

	private static final String COMMENTS = "comments";

	private static final String KEY = "key";

	private static final String ICON = "icon";

	private static final String TEXT = "text";

	private static final String SHORT_DESC = "shortDesc";

	private static final String EXTENSION_ID = "extension-ID";

	private static final String FUNC_ID = "func-ID";

	private static final String FUNC_NAME = "func-name";

	private static final String FUNC_VERSION = "func-version";

	private static final String FUNC_PROVIDER = "func-provider";

	private static final String FUNC_EXT_ID = "func-ext-ID";

	private static final String FUNC_INTERFACE_ID = "func-interface-ID";

	private static final String FUNC_INTERFACE_NAME = "func-interface-name";

	private static final String FUNC_INTERFACE_VERSION = "func-interface-version";

	private static final String POSITION = "position";

	private static final String TOOLBAR_KEY = "toolbar-key";

	private static final String TOOL_TYPE = "tool-type";

	private static final String INTERFACE_ID = "interface-ID";

	private static final String INTERFACE_NAME = "interface-name";

	private static final String INTERFACE_VERSION = "interface-version";

	private static final String EVENT_SUBSCRIPTIONS = "event-subscriptions";

	private static final String MOUSE_EVENT_SUBSCRIPTION = "mouse-event-subscription";

	/**
	 * Directory derived in _start, ending in a separator; config.xml is opened from it.
	 */
	private String location;

	/**
	 * Set by the two-argument start; every class named in config.xml is loaded through it, so it
	 * must be set before parsing begins.
	 */
	private Bundle bundle;

	/**
	 * Set by the two-argument start and handed to every built object through setBundleContext.
	 */
	private BundleContext context;

	/**
	 * Does no work; parsing only happens through the two-argument start.
	 */
	public void start(BundleContext context) throws Exception {
	}

	public void start(BundleContext context, Bundle bundle) throws Exception {
		// Both fields are assigned before _start because the attribute parsers read bundle and
		// context from the fields rather than from arguments.
		this.context = context;
		this.bundle = bundle;
		this._start(context);
	}

	private void _start(BundleContext context) throws Exception {
		int index = 0;
		// The location comes from the context's bundle, while classes are loaded through the
		// bundle field.
		this.location = context.getBundle().getLocation();
		// Cuts everything up to and including each ':' until none is left; when indexOf returns
		// -1, substring(0) leaves the string unchanged and the loop ends. For example,
		// file:/a/b/plugin.jar becomes /a/b/plugin.jar, and a colon inside the path also cuts
		// everything before it.
		while (index != -1) {
			index = location.indexOf(':');
			location = location.substring(index + 1);
		}
		System.out.println(location);
		// If the location is a file stored in our file system, we have to
		// remove extra characters.
		if (location.charAt(location.length() - 1) != '/') {
			// A location without a trailing '/' is treated as a file: its last four characters are
			// dropped and a separator appended, so /a/b/plugin.jar becomes /a/b/plugin/ where the
			// separator is '/'. An empty location makes charAt throw.
			location = location.substring(0, location.length() - 4);
			location = location + File.separator;
		}
		// The stream is opened before the try, so a missing config.xml throws
		// FileNotFoundException out of start without the finally block running.
		FileInputStream input = new FileInputStream(location + "config.xml");
		KXmlParser parser = new KXmlParser();
		parser.setInput(input, "ISO-8859-1");
		IExtension ext = null;
		try {
			// nextTag skips leading whitespace and expects a tag; the root must then be
			// bundle-config, or require throws XmlPullParserException, which is printed below.
			parser.nextTag();
			if (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				parser.require(XmlPullParser.START_TAG, null, BUNDLE_CONFIG);
				int eventType = parser.nextTag();
				// next() rather than nextTag() steps over text and other events; only extensions
				// start tags are acted on, and ext keeps just the result of the last such section.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().compareTo(EXTENSIONS) == 0) {
							ext = this.parseExtensions(parser);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			}

		} catch (XmlPullParserException parser_ex) {
			// Only parse and I/O errors are caught and printed; reflection errors from the
			// sub-parsers and NumberFormatException from numeric attributes leave start after the
			// finally block runs.
			System.err.println(parser_ex.getMessage());
		} catch (IOException ioe) {
			System.err.println(ioe.getMessage());
		} finally {
			// Register whatever extension has been parsed
			if (ext != null) {
				// Because this runs in finally, an extension already built is registered even when
				// parsing stopped on an error.
				ext.registerAll();
			}
			input.close();
		}
	}

	/**
	 * <p>
	 * This method reads the extensions entry of the current configuration XML
	 * file.
	 * </p>
	 * 
	 */
	private IExtension parseExtensions(KXmlParser parser) throws IOException,
			XmlPullParserException, IllegalAccessException,
			ClassNotFoundException, InstantiationException {
		boolean end = false;
		// Precondition: the parser sits on the extensions start tag; require throws otherwise.
		parser.require(XmlPullParser.START_TAG, null, EXTENSIONS);
		int eventType = parser.next();
		IExtension ext = null;
		while (!end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// The attribute parsers never move the parser, so children of an extension element
				// are seen by this same loop whether nested or sibling. Sections reached before
				// any extension element are still built but attached to nothing, and a second
				// extension element replaces ext for the sections after it.
				if (parser.getName().compareTo(EXTENSION) == 0) {
					ext = this.parseExtensionAttributes(parser);
				} else if (parser.getName().compareTo(TOOLBARS) == 0) {
					this.parseToolBars(parser, ext);
				} else if (parser.getName().compareTo(TOOLS) == 0) {
					this.parseTools(parser, ext);
				} else if (parser.getName().compareTo(FUNCTIONALITIES) == 0) {
					this.parseFunctionalities(parser, ext);
				}
				break;
			case XmlPullParser.END_TAG:
				// Stops on the first extensions end tag and leaves the parser there, so the
				// caller's next() moves past it.
				if (parser.getName().compareTo(EXTENSIONS) == 0) {
					end = true;
				}
				break;
			}
			if (!end) {
				eventType = parser.next();
			}
		}
		return ext;
	}

	/**
	 * <p>
	 * This method reads the extension element of the current configuration XML
	 * file and builds the extension it describes.
	 * </p>
	 * 
	 */
	private IExtension parseExtensionAttributes(KXmlParser parser)
			throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		IExtension ext = null;
		String value;
		// Without a class-name the element yields null and its other attributes are ignored.
		value = parser.getAttributeValue("", CLASS_NAME);
		if (value != null) {
			// Loaded through the bundle's class loader; Class.newInstance needs an accessible
			// no-argument constructor, and the cast throws ClassCastException if the class is not
			// an IExtension.
			ext = (IExtension) this.bundle.loadClass(value).newInstance();
			// Only attributes that are present are applied; a missing one leaves whatever the new
			// instance already holds.
			value = parser.getAttributeValue("", ID);
			if (value != null) {
				ext.setID(value);
			}

			value = parser.getAttributeValue("", NAME);
			if (value != null) {
				ext.setName(value);
			}

			value = parser.getAttributeValue("", VERSION);
			if (value != null) {
				ext.setVersion(value);
			}

			value = parser.getAttributeValue("", PROVIDER);
			if (value != null) {
				ext.setProvider(value);
			}

			value = parser.getAttributeValue("", PUBLICATION_DATE);
			if (value != null) {
				ext.setPublicationDate(value);
			}

			value = parser.getAttributeValue("", DESCRIPTION);
			if (value != null) {
				ext.setDescription(value);
			}

			value = parser.getAttributeValue("", COMMENTS);
			if (value != null) {
				ext.setComments(value);
			}
			// The context is attached last, after all attributes.
			ext.setBundleContext(this.context);
		}
		return ext;
	}

	/**
	 * <p>
	 * This method reads the toolbars entry of the current configuration XML
	 * file.
	 * </p>
	 * 
	 */
	private IToolbar parseToolBars(KXmlParser parser, IExtension extension)
			throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		boolean end = false;
		// Precondition: the parser sits on the tool-bars start tag.
		parser.require(XmlPullParser.START_TAG, null, TOOLBARS);
		int eventType = parser.next();
		IToolbar toolbar = null;
		while (!end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().compareTo(TOOLBAR) == 0) {
					// Each tool-bar is built and, when an extension exists, added through addTool,
					// the same call used for tools; the method returns the last toolbar built, or
					// null.
					toolbar = this.parseToolbarAttributes(parser);
					if (toolbar != null && extension != null) {
						extension.addTool(toolbar);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().compareTo(TOOLBARS) == 0) {
					end = true;
				}
				break;
			}
			if (!end) {
				eventType = parser.next();
			}
		}
		return toolbar;
	}

	/**
	 * <p>
	 * This method reads the toolbar element of the current configuration XML
	 * file and builds the toolbar it describes.
	 * </p>
	 * 
	 */
	private IToolbar parseToolbarAttributes(KXmlParser parser)
			throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		IToolbar ext = null;
		String value;
		// Same pattern as parseExtensionAttributes: null without class-name, otherwise each
		// present attribute is copied. Unlike tools, no position or tool-type is read.
		value = parser.getAttributeValue("", CLASS_NAME);
		if (value != null) {
			ext = (IToolbar) this.bundle.loadClass(value).newInstance();

			value = parser.getAttributeValue("", KEY);
			if (value != null) {
				ext.setKey(value);
			}

			value = parser.getAttributeValue("", ICON);
			if (value != null) {
				ext.setIcon(value);
			}

			value = parser.getAttributeValue("", TEXT);
			if (value != null) {
				ext.setText(value);
			}

			value = parser.getAttributeValue("", SHORT_DESC);
			if (value != null) {
				ext.setShortDescription(value);
			}

			value = parser.getAttributeValue("", NAME);
			if (value != null) {
				ext.setName(value);
			}

			value = parser.getAttributeValue("", EXTENSION_ID);
			if (value != null) {
				ext.setExtensionID(value);
			}

			value = parser.getAttributeValue("", FUNC_ID);
			if (value != null) {
				ext.setFunctionalityID(value);
			}

			value = parser.getAttributeValue("", FUNC_NAME);
			if (value != null) {
				ext.setFunctionalityName(value);
			}

			value = parser.getAttributeValue("", FUNC_VERSION);
			if (value != null) {
				ext.setFunctionalityVersion(value);
			}

			value = parser.getAttributeValue("", FUNC_PROVIDER);
			if (value != null) {
				ext.setFunctionalityProvider(value);
			}

			value = parser.getAttributeValue("", FUNC_EXT_ID);
			if (value != null) {
				ext.setFunctionalityExtensionID(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_ID);
			if (value != null) {
				ext.setFunctionalityInterfaceID(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_NAME);
			if (value != null) {
				ext.setFunctionalityInterfaceName(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_VERSION);
			if (value != null) {
				ext.setFunctionalityInterfaceVersion(value);
			}
			ext.setBundleContext(this.context);
		}
		return ext;
	}

	/**
	 * Handles the tools section the same way parseToolBars handles tool-bars: each tool element is
	 * built and attached to the current extension if there is one, and the last tool built, or
	 * null, is returned.
	 */
	private ITool parseTools(KXmlParser parser, IExtension extension)
			throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		boolean end = false;
		parser.require(XmlPullParser.START_TAG, null, TOOLS);
		int eventType = parser.next();
		ITool tool = null;
		while (!end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().compareTo(TOOL) == 0) {
					tool = this.parseToolAttributes(parser);
					if (tool != null && extension != null) {
						extension.addTool(tool);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().compareTo(TOOLS) == 0) {
					end = true;
				}
				break;
			}
			if (!end) {
				eventType = parser.next();
			}
		}
		return tool;
	}

	/**
	 * Builds one tool from a tool element's attributes without moving the parser; returns null
	 * when class-name is absent.
	 */
	private ITool parseToolAttributes(KXmlParser parser) throws IOException,
			XmlPullParserException, InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		ITool ext = null;
		String value;

		value = parser.getAttributeValue("", CLASS_NAME);
		if (value != null) {
			ext = (ITool) this.bundle.loadClass(value).newInstance();

			value = parser.getAttributeValue("", POSITION);
			// A missing or empty position is skipped; otherwise it is parsed as a decimal integer,
			// so position="3" gives 3, and a non-numeric value throws NumberFormatException, which
			// ends the whole parse.
			if (value != null && value.compareTo("") != 0) {
				ext.setPosition(Integer.valueOf(value));
			}

			value = parser.getAttributeValue("", KEY);
			if (value != null) {
				ext.setKey(value);
			}

			value = parser.getAttributeValue("", ICON);
			if (value != null) {
				ext.setIcon(value);
			}

			value = parser.getAttributeValue("", TEXT);
			if (value != null) {
				ext.setText(value);
			}

			value = parser.getAttributeValue("", SHORT_DESC);
			if (value != null) {
				ext.setShortDescription(value);
			}

			value = parser.getAttributeValue("", TOOLBAR_KEY);
			if (value != null) {
				ext.setToolbarKey(value);
			}

			value = parser.getAttributeValue("", TOOL_TYPE);
			// tool-type follows the same rule as position.
			if (value != null && value.compareTo("") != 0) {
				ext.setToolType(Integer.valueOf(value));
			}

			value = parser.getAttributeValue("", NAME);
			if (value != null) {
				ext.setName(value);
			}

			value = parser.getAttributeValue("", EXTENSION_ID);
			if (value != null) {
				ext.setExtensionID(value);
			}

			value = parser.getAttributeValue("", FUNC_ID);
			if (value != null) {
				ext.setFunctionalityID(value);
			}

			value = parser.getAttributeValue("", FUNC_NAME);
			if (value != null) {
				ext.setFunctionalityName(value);
			}

			value = parser.getAttributeValue("", FUNC_VERSION);
			if (value != null) {
				ext.setFunctionalityVersion(value);
			}

			value = parser.getAttributeValue("", FUNC_PROVIDER);
			if (value != null) {
				ext.setFunctionalityProvider(value);
			}

			value = parser.getAttributeValue("", FUNC_EXT_ID);
			if (value != null) {
				ext.setFunctionalityExtensionID(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_ID);
			if (value != null) {
				ext.setFunctionalityInterfaceID(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_NAME);
			if (value != null) {
				ext.setFunctionalityInterfaceName(value);
			}

			value = parser.getAttributeValue("", FUNC_INTERFACE_VERSION);
			if (value != null) {
				ext.setFunctionalityInterfaceVersion(value);
			}
			ext.setBundleContext(this.context);
		}
		return ext;
	}

	/**
	 * Walks the functionalities section, attaching each built functionality to the current
	 * extension when there is one, and returns the last functionality built, or null.
	 */
	private IFunctionality parseFunctionalities(KXmlParser parser,
			IExtension extension) throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {

		boolean end = false;
		parser.require(XmlPullParser.START_TAG, null, FUNCTIONALITIES);
		int eventType = parser.next();
		IFunctionality functionality = null;
		while (!end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().compareTo(FUNCTIONALITY) == 0) {
					functionality = this.parseFunctionalityAttributes(parser);
					if (functionality != null && extension != null) {
						extension.addFunctionality(functionality);
					}
				} else if (parser.getName().compareTo(EVENT_SUBSCRIPTIONS) == 0) {
					// Subscriptions go to the most recently built functionality. The attribute
					// parsers do not advance the parser, so event-subscriptions may be nested
					// inside a functionality element or follow it as a sibling. Either way,
					// functionality must be non-null by then, or a typed subscription throws
					// NullPointerException.
					this.parseEventSubscriptions(parser, functionality);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().compareTo(FUNCTIONALITIES) == 0) {
					end = true;
				}
				break;
			}
			if (!end) {
				eventType = parser.next();
			}
		}
		return functionality;
	}

	/**
	 * Builds one functionality from its attributes without moving the parser, or returns null if
	 * class-name is absent. It reads the interface-ID, interface-name and interface-version keys,
	 * not the func- prefixed keys used for tools and toolbars.
	 */
	private IFunctionality parseFunctionalityAttributes(KXmlParser parser)
			throws IOException, XmlPullParserException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException {

		IFunctionality ext = null;
		String value;

		value = parser.getAttributeValue("", CLASS_NAME);
		if (value != null) {

			ext = (IFunctionality) this.bundle.loadClass(value).newInstance();
			value = parser.getAttributeValue("", ID);
			if (value != null) {
				ext.setID(value);
			}

			value = parser.getAttributeValue("", NAME);
			if (value != null) {
				ext.setName(value);
			}

			value = parser.getAttributeValue("", VERSION);
			if (value != null) {
				ext.setVersion(value);
			}

			value = parser.getAttributeValue("", PROVIDER);
			if (value != null) {
				ext.setProvider(value);
			}

			value = parser.getAttributeValue("", EXTENSION_ID);
			if (value != null) {
				ext.setExtensionID(value);
			}

			value = parser.getAttributeValue("", INTERFACE_ID);
			if (value != null) {
				ext.setInterfaceID(value);
			}

			value = parser.getAttributeValue("", INTERFACE_NAME);
			if (value != null) {
				ext.setInterfaceName(value);
			}

			value = parser.getAttributeValue("", INTERFACE_VERSION);
			if (value != null) {
				ext.setInterfaceVersion(value);
			}

			value = parser.getAttributeValue("", DESCRIPTION);
			if (value != null) {
				ext.setDescription(value);
			}
			ext.setBundleContext(this.context);
		}
		return ext;
	}

	/**
	 * Reads mouse-event-subscription children up to the event-subscriptions end tag and returns
	 * the same functionality it was given.
	 */
	private IFunctionality parseEventSubscriptions(KXmlParser parser,
			IFunctionality functionality) throws IOException,
			XmlPullParserException, InstantiationException,
			IllegalAccessException, ClassNotFoundException {

		boolean end = false;
		parser.require(XmlPullParser.START_TAG, null, EVENT_SUBSCRIPTIONS);
		int eventType = parser.next();
		while (!end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().compareTo(MOUSE_EVENT_SUBSCRIPTION) == 0) {
					// The type key is a literal here; a missing or empty type is skipped, type="2"
					// subscribes to 2, and a non-numeric type throws NumberFormatException.
					String value = parser.getAttributeValue("", "type");
					if (value != null && value.compareTo("") != 0) {
						functionality
								.addMouseEventSubscription(Integer.valueOf(value));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().compareTo(EVENT_SUBSCRIPTIONS) == 0) {
					end = true;
				}
				break;
			}
			if (!end) {
				eventType = parser.next();
			}
		}
		return functionality;

	}

	/**
	 * Does nothing; objects built and registered at start are not released here.
	 */
	public void stop(BundleContext context) throws Exception {
	}

}
