/*
 * A file chooser panel built from lightweight widgets, with a file tree in the centre, filter and
 * root combos above, and directory and name fields below. Choosing a root or filter rebuilds the
 * tree model one level deep. Selecting a tree item fills the two fields and loads that item's
 * children the first time it is visited. The chosen path is then passed to registered action
 * listeners. After each selection, and after each key release in the name field, an optional
 * IValidStateListener is told whether the current choice is acceptable, which depends on whether
 * the panel was set up to pick directories only.
 */
package org.solvelin.mobile.ui.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.auxfunctions.ResourceReader;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.zaval.data.Tree;
import org.zaval.data.TreeModel;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;
import org.zaval.lw.event.LwChildrenListener;
import org.zaval.lw.event.LwKeyEvent;
import org.zaval.lw.event.LwKeyListener;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.misc.LwCustomTreeEditor;
import org.zaval.lw.misc.LwCustomTreeView;
import org.zaval.lw.tree.LwTree;

/**
 * The panel is its own listener for tree selection, both combo lists and key releases in the name
 * field, so every user action is routed through actionPerformed or keyReleased.
 */
public class FilePanel extends LwPanel implements LwActionListener,LwChildrenListener,LwKeyListener {
	private String root;
	private String[][] ext;
	private LwTextField fileField;
	private LwTextField pathField;
	private LwLabel pathFieldLabel;
	private boolean    fileFieldEditable=false;
	private LwTree tree;
	private LwCombo filterCombo;
	private LwCombo rootsCombo;
	private LwActionSupport support;
	private LwPanel bottomPanel;
	/**
	 * Preferred width of the combos and text fields. It stays 160 unless the window manager
	 * reports a main size.
	 */
	private int wtwothirds=160;
	private IValidStateListener validListener=null;
	private boolean onlyDirs=false;
	
	public FilePanel(String root,boolean onlyDirectories,IValidStateListener valLis) {
		// Choosing directories maps to a single empty filter pair, which the other constructor
		// reads as directories only. Otherwise a single "*" filter is used, labelled "Show All
		// Files".
		this(root,(onlyDirectories==false)?new String[][]{{"Show All Files","*"}}:new String[][]{{"",""}},valLis);
	} // FilePanel
	
	public FilePanel(String root,String[][] ext,IValidStateListener vallis) {
		// no filters, or an empty first one, means only directories are shown
		if (ext==null) ext=new String[][]{{"",""}};
		// Only the first filter pair is checked, and both its label and its pattern must be empty.
		onlyDirs=(ext[0][0].length()==0)&&(ext[0][1].length()==0);
		Dimension mSize=WindowManager.getInstance().getMainSize();
		// For example, a main width of 480 gives fields 320 wide.
		if (mSize!=null) wtwothirds=(mSize.width*2)/3;
		validListener=vallis;
		if (root==null) root=System.getProperty("user.home");
		this.root=root;
		setOpaque(false);
		setBackground(Color.white);
		// Each row is copied as exactly two entries, so every row passed in must have at least
		// two. A shorter row throws ArrayIndexOutOfBoundsException here.
		this.ext=new String[ext.length][2];
		for (int i=0;i<ext.length;i++) {
		    for (int j=0;j<2;j++) {
			this.ext[i][j]=ext[i][j];
		    }
		}
		setInsets(2,2,2,2);
		// The tree starts with no model. A model is only set in actionPerformed, when a filter or
		// root entry is chosen.
		tree=new LwTree(null);
		LwCustomTreeView defaultView=new LwCustomTreeView();
		defaultView.setDefFont(DialogConstants.getDefaultFont());
		tree.setViewProvider(defaultView);
		tree.setEditorProvider(new LwCustomTreeEditor());
		tree.addSelectionListener(this);
		LwScrollPan sp=new LwScrollPan(tree);
		sp.setOpaque(false);
		sp.setBackground(Color.white);
		sp.getViewMan(true).setBorder("br.sunken");
		add(LwBorderLayout.CENTER,sp);
		LwConstraints labc1=new LwConstraints();
		labc1.ax=LwToolkit.LEFT;
		labc1.fill=0;
		labc1.insets=new Insets(3,3,3,3);
		LwConstraints fldc1=new LwConstraints();
		fldc1.ax=LwToolkit.RIGHT;
		fldc1.fill=LwToolkit.HORIZONTAL;
		fldc1.insets=new Insets(3,3,3,3);
		LwConstraints labc2=new LwConstraints();
		labc2.ax=LwToolkit.LEFT;
		labc2.fill=0;
		labc2.insets=new Insets(3,3,3,3);
		LwConstraints fldc2=new LwConstraints();
		fldc2.ax=LwToolkit.RIGHT;
		fldc2.fill=LwToolkit.HORIZONTAL;
		fldc2.insets=new Insets(3,3,3,3);
		LwConstraints labf1=new LwConstraints();
		labf1.ax=LwToolkit.LEFT;
		labf1.fill=0;
		labf1.insets=new Insets(3,3,3,3);
		LwConstraints fldf1=new LwConstraints();
		fldf1.ax=LwToolkit.RIGHT;
		fldf1.fill=LwToolkit.HORIZONTAL;
		fldf1.insets=new Insets(3,3,3,3);
		
		LwPanel topPanel=new LwPanel();
		topPanel.setOpaque(false);
		topPanel.setBackground(Color.white);
		topPanel.setLwLayout(new LwGridLayout(2,2,1));
		pathFieldLabel=DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.6"));pathFieldLabel.setBackground(Color.white);
		pathField=DialogConstants.getDefaultTextField();
		pathField.setEditable(false);
		LwLabel rootsLabel=DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.11"));rootsLabel.setBackground(Color.white);
		rootsCombo=new LwCombo();
		LwCompList rList=new LwCompList();
		// An empty label keeps the roots list non-empty, and it is dropped below once at least one
		// root or fallback entry is found.
		rList.addItem(DialogConstants.getDefaultLabel(""));
		
		File[] roots=File.listRoots();
		if(roots.length<=0){
		    // When the platform reports no file system roots, the entries of the working directory
		    // are offered instead.
		    roots = new File(System.getProperty("user.dir")).listFiles();
		}
		
		if (roots.length>0)rList.remove(0);
		for (int i = 0; i < roots.length; i++) {
		    // Plain files among the roots are skipped, so only directories become choices.
		    if (ResourceReader.isDirectory(roots[i]))
			rList.addItem(DialogConstants.getDefaultLabel(roots[i].getAbsolutePath()));
		}
		
		rList.addSelectionListener(this);
		rootsCombo.setList(rList);
		
		bottomPanel=new LwPanel();
		bottomPanel.setOpaque(false);
		bottomPanel.setBackground(Color.white);
		bottomPanel.setLwLayout(new LwGridLayout(2,2,1));
		LwLabel nameLabel=DialogConstants.getDefaultLabel((String)LwToolkit.getStaticObj("fld.name"));nameLabel.setBackground(Color.white);
		
		// Key releases in this field are forwarded to this panel's keyReleased, which re-checks
		// validity.
		fileField= new ListenableTextField("",this);
		fileField.setEditable(fileFieldEditable);
		
		LwLabel filterLabel=DialogConstants.getDefaultLabel((String)LwToolkit.getStaticObj("fld.mask"));filterLabel.setBackground(Color.white);
		filterCombo=new LwCombo();
		LwCompList list=new LwCompList();
		list.addSelectionListener(this);
		filterCombo.setList(list);
		for (int i=0;i<ext.length;i++) {
		    list.addItem(DialogConstants.getDefaultLabel(ext[i][0]));
		}
		if (list.itemCount()>0) list.select(0);
		if (rList.itemCount()>0) rList.select(0);
		// The filter row is left out when only directories are shown, so the top grid then holds
		// just the roots row.
		if (!onlyDirs) {
		    topPanel.add(labf1,filterLabel);
		    filterCombo.setPSSize(wtwothirds,-1);
		    topPanel.add(fldf1,filterCombo);
		}
		topPanel.add(labc1,rootsLabel);
		rootsCombo.setPSSize(wtwothirds,-1);
		topPanel.add(fldc1,rootsCombo);
		add(LwBorderLayout.NORTH,topPanel);
		// The same constraint objects labc1 and fldc1 are reused in both grids.
		bottomPanel.add(labc1,pathFieldLabel);
		pathField.setPSSize(wtwothirds,-1);
		bottomPanel.add(fldc1,pathField);
		bottomPanel.add(labc2,nameLabel);
		fileField.setPSSize(wtwothirds,-1);
		bottomPanel.add(fldc2,fileField);
		add(LwBorderLayout.SOUTH,bottomPanel);
	} // FilePanel
	
	public LwTree getFileTree() {
	    return tree;
	}
	
	public File getSelectedFile() {
	    FileItem selected=(FileItem)tree.getSelectedItem();
	    return (selected==null)?null:selected.getFile();
	} // getSelectedFile
	
	/**
	 * The path is taken relative to the tree's root item, with parts split on File.separator. Only
	 * children already loaded into the model can be matched.
	 */
	public File lookup(String path) {
		FileItem rRoot=(FileItem)tree.getModel().getRoot();
		FileItem fi=lookup(tree.getModel(),
				rRoot,
				path);
		return (fi==null)?null:fi.getFile();
	} // lookup
	
	public void addActionListener(LwActionListener l) {
	    if (support==null) support=new LwActionSupport();
	    support.addListener(l);
	} // addActionListener
	
	public void removeActionListener(LwActionListener l) {
		if (support!=null) support.removeListener(l);
	} // removeActionListener
	
	public void childPerformed(LwVCLEvent e) {
	    // Pressing Enter in the name field resolves the typed text against the selected item and
	    // selects the match, if there is one.
	    if (e.getID()==LwKeyEvent.KEY_RELEASED) {
		if (e.getSource()==fileField) {
		    if (((LwKeyEvent)e).getKeyCode()==KeyEvent.VK_ENTER) {
			FileItem selected=(FileItem)tree.getSelectedItem();
			if (selected!=null) {
			    if (selected.getFileName().equals(fileField.getText())==false) {
				FileItem item=lookup(tree.getModel(),selected,fileField.getText());
				if (item!=null) tree.select(item);
			    }
			}
		    }
		}
	    }
	} // childPerformed
	
    /*
     * LwActionListener
     */
    public void actionPerformed(Object target,Object data) {
	if (target==tree) {
	    FileItem item=(FileItem)data;
	    
	    // The path field shows the item's getDir(), and the name field shows only a file's name.
	    if (item!=null) pathField.setText(item.getDir());
	    else            pathField.setText("");
	    // A selected file is a valid choice, a directory only when choosing directories.
	    if ((item==null) || item.isDirectory()) {
		fileField.setText("");
    		notifyValid((item!=null) && onlyDirs);
	    }
	    else {
		fileField.setText(item.getFileName());
        	notifyValid(true);
	    }

	    // children are loaded lazily, the first time an item without children is selected
	    if (item!=null) {
		    try {
    			// Asking for the first child is used as a probe. The catch assumes that an item
    			// with no children throws, and then scans the item's directory one level deep with
    			// the current filter. An item that already has children is never rescanned.
    			tree.getModel().getChildAt(item,0);
    		    }
    		    catch (Exception e) {
    			createTreeModel(tree.getModel(),item,item.getFile(),new ExtFileFilter(ext[filterCombo.getList().getSelectedIndex()][1]));
    		    }
	    }
	    
	    repaint();
	    if (support!=null) {
		// The event data joins the directory and the name, for example "/home/a" and "b.txt" give
		// "/home/a/b.txt". For a directory the name field is empty, so the result ends in a
		// separator. lastPath is only updated when at least one listener is registered.
		AppSettings.lastPath=pathField.getText();
		support.perform(this,pathField.getText()+File.separator+fileField.getText());
	    }
	}
	else if (target==filterCombo.getList()) {
	      // A filter change rebuilds the tree from the root given to the constructor. The model is
	      // replaced, so nothing is selected and the state is reported as invalid.
	      TreeModel model=createTreeModel(root,new ExtFileFilter(ext[filterCombo.getList().getSelectedIndex()][1]));
	      tree.setModel(model);
	      notifyValid(false);
	      repaint();
	      
	} 
	else if (target==rootsCombo.getList()) {
	    LwLabel l=(LwLabel)rootsCombo.getList().getSelected();
	    // The label text of the chosen entry is its absolute path, and it becomes the new tree
	    // root.
	    String root=l.getText();

	    TreeModel model=createTreeModel(root,new ExtFileFilter(ext[filterCombo.getList().getSelectedIndex()][1]));
	    tree.setModel(model);
	    notifyValid(false);
	    repaint();
	}
    } // actionPerformed
    
    private void notifyValid(boolean b) {
	// Without a listener, validity changes are silently dropped.
	if (validListener!=null) validListener.newState(b);
    }

    protected LwLayout getDefaultLayout() {
	return new LwBorderLayout(5,5);
    } // getDefaultLayout
    
    
    
    /**
     * Resolves the path one segment at a time. For example, with "/" as separator, "a/b/c.txt"
     * matches child "a", then recurses with "b/c.txt". It returns null when the starting item is
     * not a directory or when no loaded child has the segment's name.
     */
    private FileItem lookup(TreeModel model,FileItem root,String path) {
	boolean isDir=root.isDirectory();
	if (isDir) {
      int index=path.indexOf(File.separator);
      String s=(index>=0)?(path.substring(0,index)):path;
	for (int i=0;i<model.getChildrenCount(root);i++) {
	  FileItem fi=(FileItem)model.getChildAt(root,i);
	  if (fi.getFileName().equals(s)) {
	    return (index>=0)?lookup(model,fi,path.substring(index+1)):fi;
	  }
	}
	return null;
  } // if
	else return null;
} // lookup
    /**
     * Throws IllegalArgumentException when the root does not exist. Otherwise it returns a model
     * holding the root item and its direct, filtered entries.
     */
    public static TreeModel createTreeModel(String root,FilenameFilter f) {
	File rootFile=new File(root);
	if (rootFile.exists()==false) throw new IllegalArgumentException();
	    FileItem rootItem=new FileItem(rootFile);
	    TreeModel model=new Tree(rootItem);
	    createTreeModelDirectory(model,rootItem,rootFile,f);
	    return model;
	} // createTreeModel
	
	
	private static void createTreeModelDirectory(TreeModel model,FileItem parent,File dir,FilenameFilter f) {
	    if (ResourceReader.isDirectory(dir)==true) {
		String[] dirs=dir.list(f);
		// list returns null when the directory cannot be read, and the parent is then left without
		// children.
		if (dirs==null) return;
		int len=dirs.length;
		for (int i=0;i<len;i++) {
		    // The child's path joins the parent item's getDir() with the listed name, not the File
		    // that was passed in.
		    File kidFile=new File(parent.getDir()+File.separator+dirs[i]);
		    FileItem kidItem=new FileItem(kidFile);
		    model.add(parent,kidItem);
		}
	    }
	} // createTreeModelDirectory
	
    /**
     * Adds one filtered level of children under an existing item of an existing model.
     * actionPerformed uses it for lazy loading.
     */
    private static void createTreeModel(TreeModel model,FileItem parent,File dir,FilenameFilter f) {
	if (ResourceReader.isDirectory(dir)==true) {
	    String[] dirs=dir.list(f);
	    if (dirs!=null) {
		for (int i=0;i<dirs.length;i++) {
		    File kidFile=new File(parent.getDir()+File.separator+dirs[i]);
		    FileItem kidItem=new FileItem(kidFile);
		    model.add(parent,kidItem);
		}
	    }
	}
    } // createTreeModel
    
    public String getFileFieldText() {
	if (fileField==null) return "";
	return fileField.getText();
    } // getFileFieldText
    
    public void setFileFiledEditable(boolean v) {
	fileFieldEditable=v;
	// The flag is kept even when the field does not exist yet. The constructor's own call applies
	// whatever value the flag has at that point.
	if (fileField!=null) fileField.setEditable(fileFieldEditable);
    }

    /**
     * ListenableTextField
     *
     */
    private class ListenableTextField extends LwTextField {
	private LwKeyListener klist;
	/**
	 * The key listener is kept here so key events reach the owning panel even though the field
	 * handles them itself first.
	 */
	public ListenableTextField(String text,LwKeyListener klis) {
	    super(text);
	    getTextRender().setFont(DialogConstants.getDefaultFont());
	    klist=klis;
	} // ListenableTextField
	
	public void keyReleased(LwKeyEvent kev) {
	    // The superclass runs first, so the listener sees the text after the key has taken effect.
	    super.keyReleased(kev);
	    if (klist!=null) klist.keyReleased(kev);
	} // keyReleased
    } // ListenableTextField
    

    /**
     * LwKeyListener
     */
    
    public void keyPressed(LwKeyEvent kev) {       
    }

    public void keyReleased(LwKeyEvent kev) {
	if (kev.getSource()==fileField) {
	    	// Validity is rechecked after every key release in the name field. An empty name is
	    	// valid only when choosing a directory, which takes no name.
	    	notifyValid(validFileName(fileField.getText()) && (onlyDirs || fileField.getText().length()>0));
	}
    }

    public void keyTyped(LwKeyEvent kev) {		     
    }
    
    /**
     * The text is lower-cased first, so upper-case letters pass. For example, "Report_1" is valid,
     * "a.txt" is not because of the dot, and an empty string is valid.
     */
    public static boolean validFileName(String text) {
        String lowerc=text.toLowerCase();
        int sz=lowerc.length();
        for (int i=0;i<sz;i++) 
            if (validFileNameLowCaseChar(lowerc.charAt(i))==false) return false;
        return true; 
    }
    
    public static boolean validFileNameLowCaseChar(char ch) {
        // letters
        if ((ch>='a') && (ch<='z')) return true;
        // digits 1-9
        if ((ch>='1') && (ch<='9')) return true;
        // digit 0
        if (ch=='0') return true;
        // underscore
        if (ch=='_') return true;
        // hyphen
        if (ch=='-') return true;
        // Any other character is rejected, including the dot, space, path separators and non-ASCII
        // letters.
        return false;
    }
} // FilePanel
