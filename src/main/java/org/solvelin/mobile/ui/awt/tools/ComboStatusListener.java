/*
 * Shows a drop-down menu of tools while a task runs, and turns a click in that menu into a tool
 * choice. When the observed task starts, taskInited rebuilds the menu and adds it to the desktop's
 * window layer. When the task finishes, taskFinished removes it from that layer. Each row has an
 * icon button and a title button, and both report clicks to actionPerformed. That method works out
 * the row, asks the parent DropDownComponent to activate that tool and stops the task.
 */
package org.solvelin.mobile.ui.awt.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorder;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.Layoutable;
import org.zaval.lw.event.LwActionListener;

public class ComboStatusListener implements TaskStatusListener, LwActionListener {

    /**
     * The menu is placed below this component. actionPerformed casts it to DropDownComponent, so
     * clicks work only when it is one.
     */
    private LwComponent parent;

    /**
     * Created on the first createMenu call and reused afterwards. The same instance is both added
     * to and removed from the window layer.
     */
    private LwPanel menu;

    /**
     * Holds ITool elements. Their order sets the menu rows, and so the index handed to
     * activateTool.
     */
    private Vector tools;

    /**
     * Crea un nuevo ComboStatusListener.
     * 
     * @param tools
     */
    public ComboStatusListener(LwComponent parent, Vector tools) {
        this.parent = parent;
        this.tools = tools;
    }

    /**
     * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskFinished(org.solvelin.mobile.core.extensions.interfaces.ITask)
	 */
    public void taskFinished(ITask task) {
        // Removes this menu from the window layer; open windows stay.
        LwToolkit.getDesktop(parent).getLayer(LwWinLayer.ID)
            .remove(menu);

    }

    /**
     * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskInited(org.solvelin.mobile.core.extensions.interfaces.ITask)
	 */
    public void taskInited(ITask task) {

        try {
            this.order();
            this.createMenu(task);
        } catch (SolveLinPropertyNotAttachedException e) {
            e.printStackTrace();
        }
        LwToolkit.getDesktop(parent).getLayer(LwWinLayer.ID)
            .add(menu);
    }

    private void order() {
    }

    public void createMenu(ITask task)
        throws SolveLinPropertyNotAttachedException {
        // Its paint draws a white rectangle two pixels wider and taller than the area it is given.
        LwBorder border = new LwBorder(6, Color.white, Color.white, Color.white) {
                public void paint(Graphics g, int x, int y, int w, int h,
                    Layoutable child) {
                    g.setColor(Color.white);
                    g.drawRect(x, y, w + 2, h + 2);
                };
            };

        if (menu == null) {
            menu = new LwPanel() {
            };
        }
        // Clearing the reused panel keeps a repeated start from stacking the old rows on top of
        // the new ones.
        menu.removeAll();
        menu.getViewMan(true).setBorder(border);
        // One row per tool, with the icon button in the first column and the title button in the
        // second, in the order they are added below.
        menu.setLwLayout(new LwGridLayout(tools.size(), 2));
        // Placed just below the parent and shifted right by the tool group width less 24 pixels.
        menu.setLocation(parent.getX() + ToolBarButton.TOOLGROUPCOMPONENT_WIDTH
            - 24, parent.getY() + parent.getHeight());

        menu.setBackground(Color.black);

        int size = tools.size();
        int width = 0, height = 0;
        LwConstraints c = new LwConstraints();
        c.ax = 1;
        for (int i = 0; i < size; i++) {
            LwButton bt = new LwButton();
            bt.setOpaque(false);
            LwAdvViewMan vm = new LwAdvViewMan();
            ITool tool = (ITool) tools.elementAt(i);

            // The same icon renders both the on and off states, so pressing does not change the
            // picture.
            vm.put("bt.on", new LwImgRender(ImageUtils.getResourceImage(
                        tool.getBundleContext().getBundle(),
                        tool.getIcon()), 3));
            vm.put("bt.off", new LwImgRender(ImageUtils.getResourceImage(
                        tool.getBundleContext().getBundle(),
                        tool.getIcon()), 3));
            bt.setViewMan(vm);
            bt.addActionListener(this);
            LwLabel title = new LwLabel(
                    tool.getShortDescription());
            title.setOpaque(false);
            title.getTextRender().setForeground(Color.white);
            // Screens wider than 241 pixels get the "f.b" font; narrower ones get "def.fn".
            if (LwToolkit.getScreenSize().width > 241) {
                title.getTextRender().setFont((Font) LwToolkit
                    .getStaticObj("f.b"));
            } else {
                title.getTextRender().setFont((Font) LwToolkit
                    .getStaticObj("def.fn"));
            }
            menu.add(bt);
            LwButton bt2 = new LwButton();
            bt2.setLwLayout(new LwBorderLayout());
            bt2.add(LwBorderLayout.WEST, title);
            bt2.addActionListener(this);
            bt2.setOpaque(false);
            bt2.setBackground(Color.black);
            LwAdvViewMan vm2 = new LwAdvViewMan();
            vm2.put("bt.on", new LwImgRender(ImageUtils.getResourceImage("bg"),
                    1));
            vm2.put("bt.off", new LwImgRender(ImageUtils.getResourceImage("bg"),
                    1));
            bt2.setViewMan(vm2);
            menu.add(bt2);

            // The menu is as wide as the widest icon plus its title, and as tall as the icon
            // buttons' heights added together.
            if ((bt.getPreferredSize().width +
                title.getPreferredSize().width) > width) {
                width = bt.getPreferredSize().width +
                    title.getPreferredSize().width;
            }

            height = height + bt.getPreferredSize().height;
        }
        LwComponent wl = LwToolkit.getDesktop(parent).getLayer(LwWinLayer.ID);
        int psw = wl.getSize().width;

        // A menu that runs past the layer's right edge is pulled back to end 10 pixels inside it.
        // For example, a layer width of 240, x of 200 and width of 100 give 300 > 240, so x
        // becomes 130.
        if ((menu.getX() + width) > psw) {
            menu.setLocation(psw - width - 10, menu.getY());
        }
        // The preferred and current sizes both get five extra pixels on each axis.
        menu.setPSSize(width + 5, height + 5);
        menu.setSize(width + 5, height + 5);
    }

    /**
     * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskProgress(org.solvelin.mobile.core.extensions.interfaces.ITask,
	 *      int)
	 */
    public void taskProgress(ITask task, int percentage) {
    }

   
    /**
     * 
     * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object,
	 *      java.lang.Object)
	 */
    public void actionPerformed(Object o, Object parameter) {
        DropDownComponent ele = (DropDownComponent) parent;
        // The row index comes from the clicked button's y divided by its height, as the rows are
        // equally tall. For example, y 64 in 32 pixel rows gives row 2.
        ele.activateTool(((LwButton) o).getY() / ((LwButton) o).getHeight());
        ele.stop();
    }
}
