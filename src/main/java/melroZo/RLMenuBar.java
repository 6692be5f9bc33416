package melroZo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

/**
 * Builds the File, Edit and Action menus for a RunLogic window. It is the single ActionListener
 * for every item and forwards each choice to runLogicObj. The item fields stay null until
 * createMenu() runs.
 */
public class RLMenuBar implements ActionListener
{
  /**
   * Null until createMenu() is called. Each call replaces it with a new bar.
   */
  public JMenuBar menuBar = null;
  private String className = "RLMenuBar";

  private RunLogic runLogicObj;
  private JMenuItem itemFileSave, itemAddNewBlock, itemAddNewPage, itemExitMenu, itemNodeProperty,
      itemNodeOptions;
  private JMenuItem itemAddNode, itemAddNodeAsBlock, itemAddNodeAsPage, itemMoveUp, itemMoveDown,
      itemDeleteNode, itemResetTree, itemExpandTree, itemCollapseTree, itemDownloadTree;
  private JMenuItem itemXmlDownloadTree;

  // ----------------------------------------------------------------------------------------------
  // Function Name : RLMenuBar
  // Description : Constructor of class RLMenuBar.
  // Parameter Description : runLogicObj - Refernce of RunLogic Object.
  // Return Value : none
  // ----------------------------------------------------------------------------------------------
  public RLMenuBar(RunLogic runLogicObj)
  {
    Log.debugLog(className, "RLMenuBar", "", "", "Constructor called.");
    // No menu components are built here. createMenu() must run before any enableDisable method
    // except enableDisableSave.
    this.runLogicObj = runLogicObj;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createMenuBar
  // Description : Used to create and return menu bar with passed parameter values.
  // Parameter Description : menuBarText - Menu bar name.
  // menuBarShortCutChar - Menu bar short cut character.
  // font - Menu bar name font.
  // Return Value : JMenu - Returs created menu bar object.
  // ----------------------------------------------------------------------------------------------
  private JMenu createMenuBar(String menuBarText, int menuBarShortCutChar, Font font)
  {
    Log.debugLog(className, "createMenuBar", "", "", "Method called.");
    JMenu menuBar = new JMenu(menuBarText);
    menuBar.setFont(font);
    // The mnemonic is a KeyEvent key code. For example, KeyEvent.VK_F makes Alt+F open the File
    // menu.
    menuBar.setMnemonic(menuBarShortCutChar);
    menuBar.setBackground(NSColor.leftPanelcolor());
    return menuBar;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createMenuItem
  // Description : Used to create and return menu items with passed parameter values.
  // Parameter Description : menuItemText - Menu item Text.
  // menuItemToolTip- Menu item tool tip.
  // menuItemShortcutkey - Menu item sortcut key.
  // flagEnable - Is menu item enabled or disabled.
  // menuItemIcon - Menu item icon.
  // menuItemFont - Menu item Font.
  // Return Value : JMenuItem - Returns created menu item object.
  // ----------------------------------------------------------------------------------------------
  private JMenuItem createMenuItem(String menuItemText, String menuItemToolTip,
      KeyStroke menuItemShortcutkey, boolean flagEnable, ImageIcon menuItemIcon, Font menuItemFont)
  {
    Log.debugLog(className, "createMenuItem", "", "", "Method called.");
    JMenuItem menuItem = new JMenuItem(menuItemText, menuItemIcon);
    // Every item reports to this object, so actionPerformed must have a branch whose string
    // matches the item's text.
    menuItem.addActionListener(this);
    menuItem.setFont(menuItemFont);
    // A null keystroke leaves the item without a shortcut. A disabled item's accelerator does not
    // fire.
    menuItem.setAccelerator(menuItemShortcutkey);
    menuItem.setToolTipText(menuItemToolTip);
    menuItem.setEnabled(flagEnable);
    return menuItem;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createFileMenu
  // Description : Creates File menu and menu items(ie.Save,Exit) which are under File menu,
  // set enabled or disabled and return File menu.
  // Parameter Description : none
  // Return Value : JMenu - File menu.
  // ----------------------------------------------------------------------------------------------
  private JMenu createFileMenu()
  {
    Log.debugLog(className, "createFileMenu", "", "", "Method called.");
    JMenu fileMenuBar = createMenuBar("File", KeyEvent.VK_F, NSColor.menuBarFont());

    // Starts disabled, so Alt+S does nothing until enableDisableSave(true) is called.
    itemFileSave = createMenuItem("Save", "Save",
        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK), false, null,
        NSColor.menuBarFont());
    fileMenuBar.add(itemFileSave);

    itemExitMenu = createMenuItem("Exit", "Exit",
        KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK), true, null,
        NSColor.menuBarFont());
    fileMenuBar.add(itemExitMenu);
    return fileMenuBar;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createEditMenu
  // Description : Creates Edit menu and menu items(ie.Properties,Options) which are under Edit menu,
  // set enabled or disabled and return Edit menu.
  // Parameter Description : none
  // Return Value : JMenu - Edit menu.
  // ----------------------------------------------------------------------------------------------
  private JMenu createEditMenu()
  {
    Log.debugLog(className, "createEditMenu", "", "", "Method called.");
    JMenu editMenuBar = createMenuBar("Edit", KeyEvent.VK_E, NSColor.menuBarFont());

    // Properties starts disabled and Options starts enabled. Callers switch them through
    // enableDisableProperty and enableDisableOptions.
    itemNodeProperty = createMenuItem("Properties", "Edit node properties", null, false, null,
        NSColor.menuBarFont());
    editMenuBar.add(itemNodeProperty);

    itemNodeOptions = createMenuItem("Options", "Edit case default value", null, true, null,
        NSColor.menuBarFont());
    editMenuBar.add(itemNodeOptions);
    return editMenuBar;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createActionMenu
  // Description : Creates Action menu and menu items(ie.Add Node,Node Move,Delete Node,Reset,
  // Expand All,Collapse All,Download Tree) which are under Action menu,set enabled or disabled
  // and return Action menu.
  // Parameter Description : none
  // Return Value : JMenu - Action menu.
  // ----------------------------------------------------------------------------------------------
  private JMenu createActionMenu()
  {
    Log.debugLog(className, "createActionMenu", "", "", "Method called.");
    JMenu actionMenuBar = createMenuBar("Action", KeyEvent.VK_A, NSColor.menuBarFont());

    // Starts disabled until enableDisableAddNode(true). Move, delete, reset, expand and collapse
    // below also start disabled.
    itemAddNode = createMenuItem("Add Node", "Add child node", null, false, null,
        NSColor.menuBarFont());
    actionMenuBar.add(itemAddNode);
    actionMenuBar.addSeparator();

    // ------------------------------------------------------
    // node motion in up and down.
    // ------------------------------------------------------
    actionMenuBar.add(createNadeMotionMenu());

    itemDeleteNode = createMenuItem("Delete Node", "Delete selected node", null, false, null,
        NSColor.menuBarFont());
    actionMenuBar.add(itemDeleteNode);

    itemResetTree = createMenuItem("Reset", "Reset Tree", null, false, null, NSColor.menuBarFont());
    actionMenuBar.add(itemResetTree);

    itemExpandTree = createMenuItem("Expand All", "Expand All", null, false, null,
        NSColor.menuBarFont());
    actionMenuBar.add(itemExpandTree);

    itemCollapseTree = createMenuItem("Collapse All", "Collapse All", null, false, null,
        NSColor.menuBarFont());
    actionMenuBar.add(itemCollapseTree);

    // createDownloadMenu returns a JMenu, which is a JMenuItem subtype, so it fits this field.
    // Enabling this submenu is separate from enableDisableDownLoadTree, which only toggles the XML
    // item inside it.
    itemDownloadTree = createDownloadMenu();
    actionMenuBar.add(itemDownloadTree);
    return actionMenuBar;
  }

  /**
   * Submenu holding the download formats. It is built with new JMenu rather than createMenuBar, so
   * it gets no mnemonic, font or background. It also gets no listener of its own; only its "Xml
   * Format" item reaches actionPerformed.
   */
  private JMenuItem createDownloadMenu()
  {
    JMenu itemDownloadMenu = new JMenu("Download Tree");

    itemXmlDownloadTree = createMenuItem("Xml Format", "Download Runlogic Tree in XML format", null,
        true, null, NSColor.menuBarFont());
    itemDownloadMenu.add(itemXmlDownloadTree);
    return itemDownloadMenu;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createAddNodeMenu
  // Description : Creates Add Node menu and menu items(ie.Add Block,Add Page) which are under
  // Add Node menu,set enabled or disabled and return Add Node menu.
  // Parameter Description : none
  // Return Value : JMenu - Add Node menu.
  // ----------------------------------------------------------------------------------------------
  private JMenu createAddNodeMenu()
  {
    Log.debugLog(className, "createAddNodeMenu", "", "", "Method called.");
    JMenu addNodeMenu = createMenuBar("Add Node", KeyEvent.VK_A, NSColor.menuBarFont());

    itemAddNodeAsBlock = createMenuItem("Add Block", "Add new node as block.", null, false, null,
        NSColor.menuBarFont());
    addNodeMenu.add(itemAddNodeAsBlock);

    itemAddNodeAsPage = createMenuItem("Add Page", "Add new node as page.", null, true, null,
        NSColor.menuBarFont());
    addNodeMenu.add(itemAddNodeAsPage);
    return addNodeMenu;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createNadeMotionMenu
  // Description : Creates Node Move menu and menu items(ie.MoveUp,MoveDown) which are under Node Move
  // menu,set enabled or disabled and return Node Move menu.
  // Parameter Description : none
  // Return Value : JMenu - Node Move menu.
  // ----------------------------------------------------------------------------------------------
  private JMenu createNadeMotionMenu()
  {
    Log.debugLog(className, "createNadeMotionMenu", "", "", "Method called.");
    JMenu nodeMoveMenu = createMenuBar("Node Move", KeyEvent.VK_M, NSColor.menuBarFont());

    itemMoveUp = createMenuItem("MoveUp", "Move selected node up.", null, false, null,
        NSColor.menuBarFont());
    nodeMoveMenu.add(itemMoveUp);

    itemMoveDown = createMenuItem("MoveDown", "Move selected node down.", null, false, null,
        NSColor.menuBarFont());
    nodeMoveMenu.add(itemMoveDown);
    return nodeMoveMenu;
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableProperty
  // Description : Used to enabled or disabled nodes properties menu item.
  // Parameter Description : flag - is nodes properties menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableProperty(boolean flag)
  {
    // Throws NullPointerException if called before createMenu(), because the item is created
    // there. The same holds for the other enableDisable methods except enableDisableSave.
    itemNodeProperty.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableOptions
  // Description : Used to enabled or disabled nodes options menu item.
  // Parameter Description : flag - is nodes options menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableOptions(boolean flag)
  {
    itemNodeOptions.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableAddNode
  // Description : Used to enabled or disabled nodes add menu item.
  // Parameter Description : flag - is nodes add menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableAddNode(boolean flag)
  {
    itemAddNode.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableMoveUp
  // Description : Used to enabled or disabled nodes move up menu item.
  // Parameter Description : flag - is nodes move up menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableMoveUp(boolean flag)
  {
    itemMoveUp.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableMoveDown
  // Description : Used to enabled or disabled nodes move down menu item.
  // Parameter Description : flag - is nodes move down menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableMoveDown(boolean flag)
  {
    itemMoveDown.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableDeleteNode
  // Description : Used to enabled or disabled nodes delete menu item.
  // Parameter Description : flag - is nodes delete menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableDeleteNode(boolean flag)
  {
    itemDeleteNode.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableResetTree
  // Description : Used to enabled or disabled nodes reset menu item.
  // Parameter Description : flag - is nodes reset menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableResetTree(boolean flag)
  {
    itemResetTree.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableSave
  // Description : Used to enabled or disabled nodes save menu item.
  // Parameter Description : flag - is nodes save menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableSave(boolean flag)
  {
    // Only this toggle is guarded, so it may be called before createMenu() and then has no effect.
    // In that case Save keeps its initial disabled state once the menu is built.
    if (itemFileSave != null)
    {
      itemFileSave.setEnabled(flag);
    }
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableDownLoadTree
  // Description : Used to enabled or disabled nodes Download tree menu item.
  // Parameter Description : flag - is nodes download tree menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableDownLoadTree(boolean flag)
  {
    // Affects only the "Xml Format" item. The enclosing "Download Tree" submenu keeps its own
    // state.
    itemXmlDownloadTree.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableExpand
  // Description : Used to enabled or disabled tree expand menu item.
  // Parameter Description : flag - is tree expand menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableExpand(boolean flag)
  {
    itemExpandTree.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : enableDisableCollapse
  // Description : Used to enabled or disabled tree collapse menu item.
  // Parameter Description : flag - is tree collapse menu item enabled or disabled.
  // Return Value : void
  // ----------------------------------------------------------------------------------------------
  public void enableDisableCollapse(boolean flag)
  {
    itemCollapseTree.setEnabled(flag);
  }

  // ----------------------------------------------------------------------------------------------
  // Function Name : createMenu
  // Description : Creates menu bar and menu items which are in menu bar.
  // Parameter Description : none.
  // Return Value : JMenuBar - created menu
  // ----------------------------------------------------------------------------------------------
  public JMenuBar createMenu()
  {
    Log.debugLog(className, "createMenu", "", "", "Method called.");
    // Each call builds fresh items and rebinds every item field, so later enableDisable calls
    // reach only the newest bar.
    menuBar = new JMenuBar();
    menuBar.setBackground(NSColor.leftPanelcolor());
    // Menus appear left to right in the order added: File, Edit, Action.
    menuBar.add(createFileMenu());
    menuBar.add(createEditMenu());
    menuBar.add(createActionMenu());
    return menuBar;
  }

  public void actionPerformed(ActionEvent ae)
  {
    Log.debugLog(className, "actionPerformed", "", "", "Method called.");
    // No item sets an action command, so the command is the item's text. Renaming a label without
    // changing the matching string here leaves that item doing nothing. Unmatched commands fall
    // through silently.
    String sCmmd = ae.getActionCommand();
    if (sCmmd.equals("Save"))
    {
      runLogicObj.ok();
    }
    else if (sCmmd.equals("Exit"))
    {
      // Exit only disposes the container frame. It does not call ok(), so nothing is saved on this
      // path.
      runLogicObj.containerFrame.dispose();
    }
    else if (sCmmd.equals("Properties"))
    {
      runLogicObj.getProperty();
    }
    else if (sCmmd.equals("Options"))
    {
      runLogicObj.getOptions();
    }
    else if (sCmmd.equals("Add Node"))
    {
      runLogicObj.addNode();
    }
    else if (sCmmd.equals("MoveUp"))
    {
      runLogicObj.moveUp();
    }
    else if (sCmmd.equals("MoveDown"))
    {
      runLogicObj.moveDown();
    }
    else if (sCmmd.equals("Delete Node"))
    {
      runLogicObj.remove();
    }
    else if (sCmmd.equals("Reset"))
    {
      runLogicObj.reset();
    }
    else if (sCmmd.equals("Expand All"))
    {
      runLogicObj.expandAll();
    }
    else if (sCmmd.equals("Collapse All"))
    {
      runLogicObj.collapseAll();
    }
    else if (sCmmd.equals("Xml Format"))
    {
      runLogicObj.downloadXmlTree();
    }
  }
}
