package org.solvelin.mobile.core.extensions.interfaces;

import java.util.Hashtable;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.osgi.framework.BundleContext;

/**
 * Interfaz Tool que va a poseer todos los m?todos que va a utilizar la
 * herramienta/bot?n de un gestor de herramientas/botones de un Host.
 */
public interface ITool {
	/**
	 * Tool type codes for setToolType and getToolType. The values run from 0 to 4.
	 */
	public static final int EXCLUSIVE_TOOL = 0;
	public static final int STATE_TOOL = 1;
	public static final int RUN_INMEDIATELY_TOOL = 2;
	public static final int COMBO_TOOL = 3;
	public static final int HELP_TOOL = 4;
	
	/**
	 * Position, the bundle context and the solved functionality are read without the not-attached
	 * exception that the other getters declare.
	 */
	public void setPosition(int position);

	public int getPosition();

	/**
	 * 
	 * Establece la clave inmutable con la que la herramienta se registrar?en el framework.
	 * 
	 */
	public String getKey()throws SolveLinPropertyNotAttachedException;

	public void setKey(String s);

	/**
	 * 
	 * Establece el nombre del icono que se le mostrar?al usuario para representar la herramienta.
	 * 
	 */
	
	public void setIcon(String name);

	public String getIcon()throws SolveLinPropertyNotAttachedException;

	/**
	 * 
	 * Establece el texto que se mostrar?al usuario para representar la herramienta.
	 * 
	 */

	public void setText(String name);

	public String getText() throws SolveLinPropertyNotAttachedException;

	/**
	 * 
	 * Establece el texto descriptivo de la herramienta
	 * 
	 */

	public void setShortDescription(String name);

	public String getShortDescription()throws SolveLinPropertyNotAttachedException;

	/**
	 * 
	 * Establece el nombre de la barra de herramientas donde se mostrar?la herramienta
	 * 
	 */
	
	public void setToolbarKey(String toolbarKey);

	public String getToolbarKey()throws SolveLinPropertyNotAttachedException;

	/**
	 * 
	 * Establece el tipo de herramienta de entre los posibles.
	 * 
	 * ITool.EXCLUSIVE_TOOL ITool.STATE_TOOL ITool.RUN_INMEDIATELY_TOOL
	 * ITool.COMBO_TOOL ITool.HELP_TOOL
	 * 
	 */

	public void setToolType(int t);

	/**
	 * Expected to be one of EXCLUSIVE_TOOL to HELP_TOOL, as listed in the setter comment.
	 */
	public int getToolType()throws SolveLinPropertyNotAttachedException;

	public void setName(String s);

	public String getName()throws SolveLinPropertyNotAttachedException;

	public void setAltText(String s);

	public String getAltText()throws SolveLinPropertyNotAttachedException;

	public void setComments(String pc);

	public String getComments()throws SolveLinPropertyNotAttachedException;

	public void setExtensionID(String extensionID);

	public String getExtensionID()throws SolveLinPropertyNotAttachedException;

	/**
	 * The Functionality fields describe the target functionality by ID, name, version, provider,
	 * extension and interface, matching the getters of IFunctionality.
	 */
	public void setFunctionalityID(String pk);

	public String getFunctionalityID()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityName(String funcName);

	public String getFunctionalityName()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityVersion(String funcVersion);

	public String getFunctionalityVersion()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityProvider(String funcProvider);

	public String getFunctionalityProvider()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityExtensionID(String extId);

	public String getFunctionalityExtensionID()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityInterfaceID(String intId);

	public String getFunctionalityInterfaceID()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityInterfaceName(String intName);

	public String getFunctionalityInterfaceName()throws SolveLinPropertyNotAttachedException;

	public void setFunctionalityInterfaceVersion(String intVersion);

	public String getFunctionalityInterfaceVersion()throws SolveLinPropertyNotAttachedException;

	/**
	 * Obtiene la colecci? de propiedades de la tool
	 * 
	 * @return
	 */
	public Hashtable getProps();

	public void setBundleContext(BundleContext bc);

	public BundleContext getBundleContext();

	/**
	 * Holds the IFunctionality object itself, alongside the descriptive Functionality strings.
	 */
	public void setFuncSolved(IFunctionality f);

	public IFunctionality getFuncSolved();
}
