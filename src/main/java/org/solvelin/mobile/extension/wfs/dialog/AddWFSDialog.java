package org.solvelin.mobile.extension.wfs.dialog;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.DataManager;
import org.solvelin.fmap.dal.exception.InitializeException;
import org.solvelin.fmap.dal.exception.ProviderNotRegisteredException;
import org.solvelin.fmap.dal.exception.ValidateDataParametersException;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.fmap.mapcontext.rendering.legend.IVectorLegend;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.mobile.wfs.dal.serverexplorer.WFSServerExplorer;
import org.solvelin.mobile.wfs.dal.serverexplorer.WFSServerExplorerParameters;
import org.solvelin.mobile.wfs.dal.store.WFSStoreParameters;
import org.solvelin.mobile.wfs.dal.store.WFSStoreProvider;
import org.solvelin.mobile.wfs.utils.WFSTreeNode;
import org.solvelin.remoteclient.wfs.WFSClient;
import org.solvelin.remoteclient.wfs.WFSFeature;
import org.solvelin.tools.locator.LocatorException;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.zaval.data.Item;
import org.zaval.data.Tree;
import org.zaval.data.TreeModel;
import org.zaval.data.event.TreeListener;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.misc.CItem;
import org.zaval.lw.misc.LwCustomTreeEditor;
import org.zaval.lw.misc.LwCustomTreeView;
import org.zaval.lw.tree.LwTree;

/**
 * Diálogo para obtener un servidor WFS desde el que realizar consultas y poder
 * cargar esos datos como una o varias capas.
 * 
 */
public class AddWFSDialog extends OkCancelDialog implements TaskStatusListener,
		TreeListener {
	private LwCombo serversCombo;
	private LwCombo srsCombo;
	private LwCombo formatsCombo;
	private LwTextField serverText;
	private LwButton serverButton;
	private LwTree wfsLayersTree;
	private WFSClient wfsClient;
	private HashMap srsMap = new HashMap();
	private String selectedLayerName = "NONE";
	private LayerManagerNotifier tocNotifier;
	private ServiceReference reference;
	private int selectedSRS = 0;
	private WFSServerExplorer serverExplorer;
	/**
	 * layers maps feature name to node and titles maps title to name. Both are filled by parseTree
	 * and never cleared, so entries from earlier servers stay in them.
	 */
	private TreeMap layers = new TreeMap();
	private HashMap titles = new HashMap();

	/**
	 * Constructor.
	 * 
	 */
	public	AddWFSDialog(LayerManagerNotifier tocNotifier, BundleContext bc, ServiceReference reference) {
		super(false,bc);
		this.tocNotifier = tocNotifier;
		this.reference = reference;
	}

	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwConstraints textFieldConstraints = DialogConstants
				.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		// Panel con el listado de servidores y botones
		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());

		// Parte izquierda con los titulos de los valores
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WFSDialog.2")));
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WFSDialog.3")));

		// Parte derecha, con los componentes del formulario
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));
		serversCombo = getServersCombo();
		right.add(textFieldConstraints, serversCombo);

		LwPanel composite = new LwPanel();
		composite.setLwLayout(new LwBorderLayout());
		serverText = this.getServerText();
		serverText.setText("");
		composite.add(LwBorderLayout.CENTER, serverText);
		serverButton = this.getServerButton();
		composite.add(LwBorderLayout.EAST, serverButton);

		right.add(textFieldConstraints, composite);

		// Se insertan el panel izaquerdo y derecho en el superior
		top.add(LwBorderLayout.WEST, left);
		top.add(LwBorderLayout.CENTER, right);

		// Se crea el arbol y se formatea
		wfsLayersTree = new LwTree(new Tree(new Item("..."))) {
			// Only a press on the item that is already selected after the default handling checks
			// it. Its siblings are then unchecked, so each level works like a radio group.
			public void mousePressed(LwMouseEvent e) {
				try {
					super.mousePressed(e);
					CItem c = (CItem) wfsLayersTree.getItemAt(e.getX(), e
							.getY());
					CItem selected = (CItem) wfsLayersTree.getSelectedItem();
					if (c == null || selected == null || c != selected) {
						return;
					}
					onItemSelected(c, true);
					TreeModel data = wfsLayersTree.getModel();
					uncheckSiblings(data, c);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		LwCustomTreeView treeView = new LwCustomTreeView();
		treeView.setDefFont(DialogConstants.getDefaultFont());
		LwCustomTreeEditor treeEditor = new LwCustomTreeEditor();
		wfsLayersTree.setViewProvider(treeView);
		wfsLayersTree.setEditorProvider(treeEditor);
		wfsLayersTree.getViewMan(true).setBorder("br.etched");
		wfsLayersTree.setColor(1, Color.blue);
		LwScrollPan scrollPan = new LwScrollPan(wfsLayersTree);

		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, scrollPan);

		return resp;
	}

	/**
	 * Obtiene el nombre descriptivo del item del árbol elegido
	 * 
	 * @param item
	 * @return
	 */
	private String getLayerName(CItem item) {
		// The title starts 7 characters after "@ch.on:", the length of that marker. For example,
		// "1;@ch.off:Rivers;@ch.on:Rivers" gives "Rivers".
		String layerTitle = item.getValue().toString();
		layerTitle = layerTitle.substring(layerTitle.indexOf("@ch.on:") + 7,
				layerTitle.length());
		return layerTitle;
	}


	/**
	 * Limpia el contenido del combo de SRS y el hash.
	 */
	private void clearSRS() {
		LwCompList list;
		// The combo is created on first use. Later calls empty its existing list.
		if (this.srsCombo == null) {
			this.srsCombo = new LwCombo();
			list = new LwCompList();
			this.srsCombo.setList(list);
		} else {
			list = (LwCompList) this.srsCombo.getList();
		}
		list.removeAll();
		this.srsMap.clear();

	}

	/**
	 * Desmarca todos los hermanos del item.
	 * 
	 * @param data
	 * @param c
	 */
	private void uncheckSiblings(TreeModel data, CItem c) {
		// The root has no parent, so checking it unchecks nothing.
		CItem parent = (CItem) data.getParent(c);
		if (parent != null) {
			int childCount = data.getChildrenCount(parent);
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					CItem child = (CItem) data.getChildAt(parent, i);
					if (child != null && child != c) {
						this.onItemSelected(child, false);
					}
				}
				return;
			}
		}
	}

	private LwButton getServerButton() {
		return DialogConstants.getButton("add", "add", this);
	}

	private LwTextField getServerText() {
		return DialogConstants.getDefaultTextField();
	}

	/**
	 * Obtiene un combo con los servidores WFS.
	 * 
	 * @return
	 */
	private LwCombo getServersCombo() {
		LwCombo resp = new LwCombo();
		LwCompList list = new LwCompList();
		// Choosing a server in this list reaches actionPerformed as an LwAList source and triggers
		// GetCapabilities.
		list.addSelectionListener(this);
		loadFromPersistence(list);
		resp.setList(list);
		return resp;
	}

	/**
	 * Añade a la lista los servidores WFS registrados en la configuración.
	 * 
	 * @param list
	 */
	private void loadFromPersistence(LwAList list) {
		// A null array leaves the list empty. Empty entries are skipped, but every entry must be
		// non-null.
		String[] servers = AppSettings.wfsServers;
		list.removeAll();
		if (servers != null) {
			for (int i = 0; i < servers.length; i++) {
				if (servers[i].length() > 0) {
					list.addItem(DialogConstants
							.getDefaultLabel(servers[i]));
				}
			}
		}
	}

	public void actionPerformed(Object source, Object data) {
		if (source == getOkButton()) {
			StringBuffer sb= new StringBuffer();
			// The title follows "@ch.on:", as in getLayerName. For example,
			// "1;@ch.off:Rivers;@ch.on:Rivers" gives "Rivers". "NONE" (nothing listed) is
			// taken whole, and has no node.
			int init=selectedLayerName.indexOf("@ch.on:");
			String name=selectedLayerName.substring(init<0?0:init+7, selectedLayerName.length());
			WFSTreeNode layer=null;
			if(name==null)
				getLayersTree();
			else if(titles.containsKey(name)){
					// This resolves title to name to node through the two maps filled by
					// parseTree.
					layer= (WFSTreeNode)layers.get(titles.get(name));
			}
			
			loadLayer(selectedLayerName, name, layer);
			tocNotifier.updateTOC();
			close();
			
			
		} else if (source == getCancelButton()) {
			close();
		} else if (source == this.serverButton) {
			// Se obtienen los parámetros: texto introducido
			this.callGetCapabilities(this.serverText.getText());
			
		} else if (source instanceof LwAList) {
			try {
				String url =getServerUrl();
				// Null or blank URLs are ignored, so an empty selection does not query anything.
				if(url!=null&& url.trim().compareTo("")!=0)
					this.callGetCapabilities(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		
		} else {
			boolean isItem = data instanceof CItem;
		}
	}
	
	/**
	 * Consulta el servidor mediante un WFSServerExplorer y actualiza el árbol
	 * con las capas obtenidas. Si falla, se vacía el árbol.
	 * 
	 * @param server
	 *            URL del servidor a consultar.
	 */
	private void callGetCapabilities(String server) {
		// Any failure, including a bad URL or an unreachable server, shows the error box, clears
		// the SRS list and replaces the tree with an empty model, where no layer is selected.
		try {
			DataManager dataManager = DALLocator.getDataManager();
			WFSServerExplorerParameters parameters =(WFSServerExplorerParameters) dataManager.createServerExplorerParameters(WFSServerExplorer.NAME);
			parameters.setUrl(server);
			this.serverExplorer=(WFSServerExplorer) dataManager.createServerExplorer(parameters);
		
			if(this.serverExplorer!=null){				 
				WFSTreeNode tree=this.getLayersTree();
				this.loadWFSResponse(tree);		
				this.repaint();
			}
		} catch (Exception e) {
			MessageBox.showDialog(false, bc, Messages.getText("Unable_to_connect_to_server")
					+ ". " + e.getMessage(), null, 3, 6);
			this.clearSRS();
			this.selectedLayerName = "NONE";
			TreeModel data = new Tree();
			if (this.wfsLayersTree == null) {
				this.wfsLayersTree = new LwTree(data);
			} else {
				this.wfsLayersTree.setModel(data);
			}
		}
	}


	/**
	 * Marca o desmarca el item del árbol. Si se marca, pasa a ser la capa
	 * seleccionada.
	 * 
	 * @param item
	 *            Elemento del árbol.
	 */
	private void onItemSelected(CItem item, boolean check) {
		String value = item.getValue().toString();
		// Throws on an empty value. Values that do not start with '0' or '1' are left untouched.
		char ch = value.charAt(0);
		boolean isCheckable = true;
		if (ch != '0' && ch != '1') {
			isCheckable = false;
		}
		if (isCheckable) {
			ch = (check ? '1' : '0');
			value = ch
					+ value.substring(1, value.length());
			item.resetValue(value);
			this.repaint();
			// Si se ha marcado, se guarda como capa seleccionada.
			if (check) {
				// Only checking updates the selection. Unchecking leaves the last checked value in
				// place.
				this.selectedLayerName = (String) item.getValue();
			}
		}

	}

	public String getServerUrl() {
		// Returns null when nothing is selected or when reading the selection throws.
		String url = null;
		try {
			Object selected = this.serversCombo.getList()
			.getSelected();
			if (selected != null) {
					url = ((LwLabel) selected).getText();
			}
		} catch (Exception e) {
		}
		return url;
	}

	
	public String getSrs() {
		// Expects a selected LwLabel in srsCombo. With no selection this throws.
		return ((LwLabel) this.srsCombo.getList().getSelected()).getText();
	}

	/**
	 * Extensión de la capa con el nombre que se pasa. Siempre devuelve null.
	 * 
	 * @param layerName
	 *            Nombre de la capa a buscar extensión.
	 * @param srs
	 *            Tipo de proyección usada
	 * @param def
	 *            Extensión por defecto
	 * @return null
	 */
	public Rectangle2D getFullExtent(String layerName, String srs,
			Rectangle2D def) {
		return null;
	}

	public void taskFinished(ITask task) {
	}

	public void taskInited(ITask task) {
	}

	public void taskProgress(ITask task, int progressStage) {
	}

	public String getTitle() {
		return Messages.getText("WFSDialog.1");
	}

	public void itemInserted(Object source, Item item) {
	}

	public void itemModified(Object source, Item item) {
	}

	public void itemRemoved(Object source, Item item) {
	}

  /**
   * Crea un CItem por cada hijo del nodo raíz y lo añade al nodo padre.
   * El primero queda marcado.
   * @param rootLayer nodo cuyos hijos se añaden
   * @param data modelo del árbol
   * @param parent Item padre al cual se añadirán los nodos hijos
   */
  private void fillLayers(WFSTreeNode rootLayer, TreeModel data, Item parent) {
    ArrayList children = rootLayer.getChildren();
   
    int length = children.size();
    // The buffer is reused and emptied at the end of each pass.
    StringBuffer sb = new StringBuffer();
    WFSTreeNode layer=null;
    String layerName = "";
    for (int i = 0; i < length; i++) {
      layer = (WFSTreeNode) children.get(i);
      layerName = layer.getTitle();
      sb.append("0;@ch.off:").append(layerName).append(";@ch.on:").append(layerName);

      CItem citem = new CItem(sb.toString());
      LwCheckbox c = new LwCheckbox(DialogConstants.getDefaultLabel(layerName), LwCheckbox.CHECK);
      citem.setEditor(c);
      citem.setFont(DialogConstants.getDefaultFont());
      data.add(parent, citem);
      sb.delete(0, sb.length());
      // Checking the first child overwrites the root's earlier selection, so the first layer
      // becomes the default choice.
      if (i == 0) {
        this.onItemSelected(citem, true);
      }
    }
  }
	
	
	/**
	 * Añade al árbol la respuesta. Del nodo raíz se obtiene su Title y, si no
	 * tiene, su nombre. Posteriormente, se obtienen todas las capas que
	 * contiene y se introducen en el árbol.
	 * 
	 * @param rootLayer
	 *            nodo raíz del árbol.
	 */
	  private void loadWFSResponse(WFSTreeNode rootLayer) {
	    TreeModel data;
	    if (rootLayer == null)
	      return;
	    Item root;
	    // Se obtiene el nombre del layer raíz
	    String rootName = rootLayer.getTitle();
	    
	    if (rootName == null)
	      rootName = rootLayer.getName();

	    	// The root uses the same value format as the children, so it can be checked too.
	    	StringBuffer sb = new StringBuffer();
	        sb.append("0;@ch.off:").append(rootName).append(";@ch.on:").append(rootName);
	        CItem root1 = new CItem(sb.toString());
	        LwCheckbox rootlbl = new LwCheckbox(DialogConstants.getDefaultLabel(rootName), LwCheckbox.CHECK);
	        root1.setEditor(rootlbl);
	        root1.setFont(DialogConstants.getDefaultFont());
	        root = root1;
	    
	    data = new Tree(root);
	    this.clearSRS();
	    // This must run before fillLayers. If the server returns no children, the root stays the
	    // selected item; otherwise the first child replaces it.
	    this.onItemSelected((CItem) root, true);
	    //continuamos recorriendo los nodos layers
	      fillLayers(rootLayer, data, root);
	    if (this.wfsLayersTree == null) {
	      this.wfsLayersTree = new LwTree(data);
	    } else {
	      this.wfsLayersTree.setModel(data);
	    }
	  }
	  
	  /**
	   * Construye un nodo raíz con un hijo por cada feature del servidor.
	   * Devuelve null si el servidor no tiene features.
	   */
	  public WFSTreeNode getLayersTree() {
		  
		  WFSTreeNode fmapRootLayer = null;
		  Hashtable features =null;
		  Enumeration enumeration = null;
		  WFSFeature feature=null;
		 
		  // serverExplorer must already be set by callGetCapabilities. Returns null when the
		  // server reports no feature table.
		  if (serverExplorer.getFeatures() != null) {
			  fmapRootLayer = new WFSTreeNode();
			  if (serverExplorer.getServerType()!=null) {
				  fmapRootLayer.setName(serverExplorer.getServerType());
			  } else {
				  // Without a server type, the root is named "WFS " followed by the explorer's
				  // version.
				  fmapRootLayer.setName(new StringBuffer("WFS ").append(serverExplorer.getVersion()).toString());
			  }
       
			  fmapRootLayer.setParent(null);
			  ArrayList children = new ArrayList();
			  features= serverExplorer.getFeatures();
			  enumeration=features.elements();
			  // Children follow the Hashtable's enumeration order, not the server's order or
			  // alphabetical order.
			  while (enumeration.hasMoreElements()) {
				  feature=(WFSFeature) enumeration.nextElement();
				  children.add(parseTree(feature, fmapRootLayer));
				  fmapRootLayer.setChildren(children);
			}
		  }else{
			  return fmapRootLayer;
		  }
		 return fmapRootLayer;
	  }
	  
	  /**
	   * Crea el nodo de una feature y lo registra por nombre y título.
	   */
	  private WFSTreeNode parseTree(WFSFeature feature, WFSTreeNode parentNode){
		  WFSTreeNode myNode=new WFSTreeNode();
		  myNode.setName(feature.getName());
		  myNode.setTitle(feature.getTitle());
		  myNode.setSrs(feature.getSrs());
		  myNode.setParent(parentNode);
			 
		  myNode.setAbstract(feature.getAbstract());
		  // The feature must supply a non-null keyword vector.
		  Vector keywords=feature.getKeywords();
		  for(int i=0;i<keywords.size();i++){
			  myNode.addKeyword((String)keywords.get(i));
		  }
		  // Unnamed features still appear in the tree but cannot be found through layers or
		  // titles. A repeated title keeps only the last name.
		  if(myNode.getName()!=null) {
			  layers.put(myNode.getName(), myNode);
			  titles.put(myNode.getTitle(), myNode.getName());
		  }
		  return myNode;
	  }
		
	  /**
	   * Crea el almacén WFS del servidor actual y una capa vectorial con una
	   * leyenda por defecto, y la añade al mapa. Sin nodo no se añade nada.
	   */
	  public void loadLayer(String layername, String toc_name, WFSTreeNode layerNode) {
		  String name=null;
		  FLyrVect layer = null;
		  HashMap params = new HashMap();
		  StringBuffer mlayername= new StringBuffer();
		  FeatureStore store = null;
		  if (layerNode == null)
			  return;
		 
		  try {
			  // The store takes the version and URL of the current explorer and the chosen feature
			  // type. serverExplorer must be non-null here.
			  WFSStoreParameters param=(WFSStoreParameters)DALLocator.getDataManager().createStoreParameters(
					  WFSStoreProvider.NAME);
			  param.setVersion(serverExplorer.getVersion());
			  param.setUrl(serverExplorer.getUrl());
			  param.setFeatureType(layerNode.getName());
			  
			  store = DALLocator.getDataManager().createStore(
					  param);
			
		} catch (InitializeException e) {
			e.printStackTrace();
		} catch (ProviderNotRegisteredException e) {
			e.printStackTrace();
		} catch (LocatorException e) {
			e.printStackTrace();
		} catch (ValidateDataParametersException e) {
			e.printStackTrace();
		}
		 
		 name=layerNode.getName();
		 int init=name.indexOf(":");
		 
		 if(store !=null){
			 try {
				 layer=new FLyrVect();
				 layer.setDataStore(store);
				

				 // A stroke width of 1 with fill on becomes the legend's default symbol.
				 IVectorLegend lgnd = MapContextLocator.getMapContextManager().createDefaultVectorLegend(Geometry.TYPES.SURFACE);
				 DefaultSymbol symbol = new DefaultSymbol();
				 symbol.setWidth(1);
				 symbol.setFilled(true);
				 lgnd.setDefaultSymbol(symbol);
				 layer.setLegend(lgnd);

				 // The map shows the new layer whole.
				 MapControl mc = (MapControl) ((ISolveLinContext) bc.getService(reference)).getMapControl();
				 mc.addLayer(layer);
				 mc.getViewPort().setExtent(layer.getFullEnvelope(mc.getViewPort().getProjection()), true);
			 
			 }catch (Exception ex) {
				 System.err.println("Error: " + ex.getMessage());
			 }
		 }	  
		 
		 
	  }
	 
}
