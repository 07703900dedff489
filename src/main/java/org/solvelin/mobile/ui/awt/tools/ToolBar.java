package org.solvelin.mobile.ui.awt.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.solvelin.mobile.core.auxfunctions.ShowMessage;
import org.solvelin.mobile.libProjection.util.StringConstructor;
import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.zaval.lw.LayoutContainer;
import org.zaval.lw.Layoutable;
import org.zaval.lw.LwLayout;
import org.zaval.lw.LwPanel;


/**
 * Panel holding one ToolComponent per tool key. TBLayout places them in insertion order, with some
 * moved to match their tool positions.
 */
public class ToolBar extends LwPanel{

	public static final int ALIGNEMENT_HORIZONTAL = 0;
	public static final int ALIGNEMENT_VERTICAL = 1;
	/**
	 * Black at alpha 160, so the area outside the tools is drawn semi-transparent over what lies
	 * beneath.
	 */
	Color color = new Color(0,0,0,160);
	Frame parent;
	int nextX = 0;
	/**
	 * tools maps key to component and is used for duplicate checks; order keeps insertion order
	 * for layout and getTools.
	 */
	HashMap tools = new HashMap();
	Vector order = new Vector();
	HashMap orderedTools = new HashMap();
	String key = null;
	int alignement = 0;
	public ToolCombo helpComponent;

	public ToolBar(String key,int alignement) {
		this.alignement = alignement;
		this.setLwLayout(new TBLayout(alignement));
		this.key = key;
		this.setOpaque(true);
	}

	/**
	 *
	 * @return Key that identifies the bar
	 */
	public String getKey(){
		return this.key;
	}
	/**
	 * Sets the key that identifies the bar
	 *
	 * Note that IToolbar has a key as well.
	 *
	 * @param key
	 */
	public void setKey(String key){
		this.key = key;
	}

	public void paint(Graphics g) {
		g.setColor(color);
		if (this.alignement == ALIGNEMENT_HORIZONTAL) {
		// Fills the space past the tools' preferred extent: to the right when horizontal, below
		// when vertical. Then the tools are painted on top.
		g.fillRect(this.getPreferredSize().width,0,this.getSize().width,this.getPreferredSize().height);
		}else{
			g.fillRect(0,this.getPreferredSize().height,this.getPreferredSize().width,this.getSize().height);
		}
		super.paint(g);
	}

	/**
	 * Returns the first component in insertion order whose tool position matches, or null if none
	 * does.
	 */
	public ToolComponent getToolComponentAt(int position){
		int size = this.order.size();
		ToolComponent temp = null;
		for (int i=0;i<size;i++){
			temp = (ToolComponent)this.order.get(i);
			if (temp.getTool().getPosition()==position) return temp;
		}
		return null;
	}
	/**
	 * Add the <code>ToolComponent</code> to the current <code>Toolbar</code>.
	 * <br>
	 * The <code>ToolComponent</code> will be only added if this <code>ToolBar</code>
	 * doesn't <i>contains</i> a <code>ToolComponent</code> that already has the same key
	 *
	 * @param toolC <code>ToolComponent</code> to add to the <code>ToolBar</code>
	 */
	public void addTool(ToolComponent toolC) {
		ITool tool = toolC.getTool();
		try {
			// A duplicate key is ignored, so the first component added for a key stays. If the key
			// cannot be read, nothing is added.
			if (!this.tools.containsKey(tool.getKey())) {
				this.tools.put(tool.getKey(), toolC);
				this.order.add(toolC);
				this.add(toolC);
			}
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remove the <code>ToolComponent</code> when it was used as argument
	 * to the method and return that same value.
	 *
	 * @param tool
	 * @return the same <code>ToolComponent</code>
	 */
	public ToolComponent removeTool(ToolComponent tool) {
		try {
			this.tools.remove(tool.getTool().getKey());
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
		// This runs even when the key lookup failed, so the component still leaves the order list
		// and the panel.
		this.order.remove(tool);
		this.remove(tool);
		return tool;
	}

	/**
	 * Remove the <code>ToolComponent</code> with the specified key.
	 * @param key that identifies the <code>ToolComponent</code>
	 */
	public void removeTool(String key) {
		try {
			ToolComponent toolC = (ToolComponent)this.tools.get(key);
			this.tools.remove(key);
			if (toolC!=null){
				this.order.remove(toolC);
				this.remove(toolC);
			}
			// Re-lays out immediately so the remaining tools close the gap.
			this.getLwLayout().layout(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Iterator getTools() {
		return this.order.iterator();
	}

	public int getAlignment() {
		return this.alignement;
	}

	public void setAlignment(int alignment) {
		this.alignement = alignment;
	}

	public boolean hasTools() {
		if(this.tools!=null){
			if(this.tools.size()==0){
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Preferred size is kept as running totals updated on each add and remove. Along the bar the
	 * extents are summed; across it the largest is kept.
	 */
	class TBLayout implements LwLayout{

		int alignement = 0;
		int prX = 0;
		int prY = 0;
		public TBLayout(int alignement){
			prY = y;
			this.alignement = alignement;
		}

		public void componentAdded(Object id, Layoutable lw, int index) {
			// The help button is left out of the size because layout pins it to the far edge.
			if ((lw instanceof DropDownComponent)&&((DropDownComponent)lw).isHelpButton){
				return;
			}
			if(this.alignement == ALIGNEMENT_HORIZONTAL){
				if (lw.getHeight()>prY) prY = lw.getHeight();
				// Horizontal example: buttons of 32x24 and 40x24 give 72x24.
				prX += lw.getWidth();
			}else{
				if (lw.getWidth()>prX) prX = lw.getWidth();
				prY += lw.getHeight();
			}
			ShowMessage.Show(StringConstructor.Construct(new String[]{String.valueOf(prX),", ",String.valueOf(prY)}),true);
		}

		public void componentRemoved(Layoutable lw, int index) {
			System.out.println("component removed");
			// The help button's size was never added.
			if ((lw instanceof DropDownComponent)&&((DropDownComponent)lw).isHelpButton){
				return;
			}
			if(this.alignement == ALIGNEMENT_HORIZONTAL){
				// Only the axis total shrinks; the cross-axis maximum is kept.
				prX -= lw.getWidth();
			}else{
				prY -= lw.getHeight();
			}
		}

		public Dimension calcPreferredSize(LayoutContainer lc) {
			return new Dimension(prX,prY);
		}

		/**
		 * Works on a copy of order. Scanning stops at the first ToolBarButton, so later components
		 * keep insertion order. Help buttons go to the end, and tools with a negative position
		 * stay where they are.
		 */
		public Vector orderTools(){
			/*
			 * We order by position.
			 *
			 * If we have any overlap during layouts, configuration must change
			 */
			Vector temp = (Vector)order.clone();
			Vector combos = new Vector();
			ToolComponent curr = null;
			int size = order.size();
			DropDownComponent drop = null;
			int index = 0;
			ToolComponent tc = null;
			for (int i=0;i<size;i++){
				curr = (ToolComponent)order.get(i);
				if (curr instanceof ToolBarButton){
					break;
				}
				if(curr instanceof DropDownComponent && ((DropDownComponent)curr).isHelpButton){
					temp.remove(curr);
					temp.insertElementAt(curr,temp.size());
					continue;
				}
				if (curr.getTool().getPosition()>=0){
					index = temp.indexOf(curr);
					temp.remove(curr);
					// A combo and its drop-down are removed and reinserted together. i++ skips the
					// drop-down in the scan.
					if (curr instanceof ToolCombo){
						// the combo is followed by its drop down component
						drop = (DropDownComponent)temp.get(index);
						temp.remove(index);
						i++;
						// Target slot is clamped to 0..size-1.
						index = (curr.getTool().getPosition()<temp.size())?curr.getTool().getPosition():temp.size()-1;
						index = index<0?0:index;
						try{
							//if the curr position is conflictive, it doesn't matter when the ToolCombo is currently in the interface. Could be impossible to access
							tc = (ToolComponent)temp.get(index);
						}catch (Exception ex){
							// nothing else on the bar: the combo and its drop-down go first
							temp.insertElementAt(drop,0);
							temp.insertElementAt(curr,0);
						}
						if (tc!=null){
							// The slot holds a combo's drop-down, so the comparison is made one
							// slot earlier, against its combo.
							if ((tc instanceof DropDownComponent)&&!((DropDownComponent)tc).isHelpButton){
								index = (curr.getTool().getPosition()-1 < temp.size())?curr.getTool().getPosition()-1:temp.size()-1;
								index = index<0?0:index;
								tc = (ToolComponent)temp.get(index);

								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									int pos = curr.getTool().getPosition()-1 > temp.size()?temp.size():curr.getTool().getPosition()-1;
									//insert before
									temp.insertElementAt(drop,pos);
									// Inserting the drop-down and then the combo at the same index
									// leaves the combo first.
									temp.insertElementAt(curr,pos);
								}else{
									int pos = (curr.getTool().getPosition()+1) > temp.size()?temp.size():curr.getTool().getPosition()+1;
									//insert after
									temp.insertElementAt(drop,pos);
									temp.insertElementAt(curr,pos);
								}
							}else if(tc instanceof ToolCombo){
								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									int pos = curr.getTool().getPosition()>temp.size()?temp.size():curr.getTool().getPosition();
									//insert before
									temp.insertElementAt(drop,pos);
									temp.insertElementAt(curr,pos);
								}else{
									// A combo fills two slots with its drop-down, so "after" is
									// position+2.
									int pos = (curr.getTool().getPosition()+2) > temp.size()?temp.size():curr.getTool().getPosition()+2;
									//insert after
									temp.insertElementAt(drop,pos);
									temp.insertElementAt(curr,pos);
								}
							}else{
								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									int pos = curr.getTool().getPosition()>temp.size()?temp.size():curr.getTool().getPosition();
									//insert before
									temp.insertElementAt(drop,pos);
									temp.insertElementAt(curr,pos);
								}else{
									int pos = (curr.getTool().getPosition()+1) > temp.size()?temp.size():curr.getTool().getPosition()+1;
									//insert after
									temp.insertElementAt(drop,pos);
									temp.insertElementAt(curr,pos);
								}
							}

						}
					}else{

						index = (curr.getTool().getPosition()<temp.size())?curr.getTool().getPosition():temp.size()-1;
						index = index<0?0:index;
						try{
							//if the curr position is conflictive, it doesn't matter when the ToolCombo is currently in the interface. Could be impossible to access
							tc = (ToolComponent)temp.get(index);
						}catch (Exception ex){
							// nothing else on the bar: the tool goes first
							temp.insertElementAt(curr,0);
						}
						if (tc!=null){
							if ((tc instanceof DropDownComponent)&&!((DropDownComponent)tc).isHelpButton){
								index = (curr.getTool().getPosition()-1 < temp.size())?curr.getTool().getPosition()-1:temp.size()-1;
								index = index<0?0:index;
								tc = (ToolComponent)temp.get(index);

								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									//insert before
									int pos = curr.getTool().getPosition()>temp.size()?temp.size():curr.getTool().getPosition();
									temp.insertElementAt(curr,pos);
								}else{
									int pos = (curr.getTool().getPosition()+1) > temp.size()?temp.size():curr.getTool().getPosition()+1;
									//insert after
									temp.insertElementAt(curr,pos);
								}
							}else if(tc instanceof ToolCombo){
								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									//insert before
									int pos = curr.getTool().getPosition()>temp.size()?temp.size():curr.getTool().getPosition();
									temp.insertElementAt(curr,pos);
								}else{
									int pos = (curr.getTool().getPosition()+2) > temp.size()?temp.size():curr.getTool().getPosition()+2;
									//insert after
									temp.insertElementAt(curr,pos);
								}
							}else{
								if (curr.getTool().getPosition()<tc.getTool().getPosition()){
									//insert before
									int pos = curr.getTool().getPosition()>temp.size()?temp.size():curr.getTool().getPosition();
									temp.insertElementAt(curr,pos);
								}else{
									int pos = (curr.getTool().getPosition()+1) > temp.size()?temp.size():curr.getTool().getPosition()+1;
									//insert after
									temp.insertElementAt(curr,pos);
								}
							}

						}
					}
				}
			}
			return temp;
		}
		/**
		 * Starts inside the insets. The help button is pinned against the right inset at the
		 * current Y; the others advance along the bar by their own size.
		 */
		public void layout(LayoutContainer lc) {
			int currX = getInsets().left;
			int currY = getInsets().top;
			Iterator it = orderTools().iterator();
			ToolComponent tc = null;
			while(it.hasNext()){
				tc = (ToolComponent)it.next();
				if((tc instanceof DropDownComponent)&&((DropDownComponent)tc).isHelpButton){
					tc.setLocation(getSize().width-getInsets().right-tc.getWidth(),currY);
					continue;
				}
				tc.setLocation(currX,currY);
				if(this.alignement == ALIGNEMENT_HORIZONTAL){
					currX += tc.getWidth();
				}else{
					// In vertical mode, components are hidden instead of stacked when no tools are
					// registered.
					if(tools.size()==0){
						tc.setVisible(false);
					}else{
						currY += tc.getHeight();
					}
				}
			}
		}

	}
}
