/*
 * Builds the run-logic editor's toolbar in one GridBagLayout row: tree editing buttons, four
 * buttons for copying, renaming, deleting and setting the default run logic, and a node search
 * field. Every button reports to this object's actionPerformed, which matches the action command
 * and calls into RunLogic. After each click, updateAdvBtns recomputes which of the four run-logic
 * buttons are enabled. Copy and rename open a modal name dialog. Its OK handler checks the name
 * against the script and its run-logic directory before calling the action object. Apart from
 * enableDisableSave, the enable/disable setters need createToolBar to have run, because they use
 * the buttons it creates.
 */
package melroZo;

import com.cavisson.netstorm.gui.java.client.common.CustomOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

import pacUtil.ScriptUtils;

public class RLToolBar implements ActionListener {
  /**
   * Stays null until createToolBar runs. Each call replaces it and all of its buttons.
   */
  public JToolBar toolBar = null; // Tool bar
  private String className = "RLToolBar";
  RunLogic runLogicObj;
  // Buttons
  private JButton btnAdd;
  private JButton btnProperties;
  private JButton btnMoveUp;
  private JButton btnMoveDown;
  private JButton btnSave;
  private JButton btnRemove;
  private JButton btnReset;
  private JButton btnExpand;
  private JButton btnCollapse;
  private JButton btnDownLoad;
  private JButton btnOpenTree;
  private JButton btnSearchNode;
  private JTextField txtSearchNode;
  private JTextField txtFileName;
  //to check runlogic copies are there or not
  private String[] availableRunogicCopies = null;
  // Buttons
  public JButton copyRunlogicBtn;
  /**
   * Created in addAdvanceRunlogivOpts and null until then. enableDisableAdvRunOpts sets all four
   * without a null check.
   */
  public JButton setDefaultRunlogicBtn;
  public JButton deleteRunlogicBtn;
  public JButton renameRunlogicBtn;
  // Buttons name
  public static final String COPY_RUNLOGIC = "Copy RunLogic";
  /**
   * Each of these strings serves as a button's action command and as the name dialog's title. The
   * OK button carries it back so its listener knows whether to copy or rename.
   */
  public static final String RENAME_RUNLOGIC = "Rename RunLogic";
  public static final String DELETE_RUNLOGIC = "Delete RunLogic";
  public static final String DEFAULT_RUNLOGIC = "Default RunLogic";
  //Rl Name
  private String selectedRunlogicName;
  // Dialog box
  private JOptionPane optionPane;
  /**
   * Shared with the OK and Cancel listeners, which dispose whichever dialog showDialog built last.
   */
  private JDialog dialog;
  // Constructor
  public RLToolBar(RunLogic obj) {
    // Only stores the RunLogic; no Swing component exists until createToolBar is called.
    Log.debugLog(className, "RLToolBar", "", "", "Constructor called.");
    runLogicObj = obj;
  }

  public JToolBar createToolBar() {
    Log.debugLog(className, "createToolBar", "", "", "Method called.");
    toolBar = new JToolBar();
    toolBar.setLayout(new GridBagLayout());
    toolBar.setName("RunLogic Tool Bar");
    toolBar.setFloatable(true);
    toolBar.setRollover(true);
    toolBar.setBackground(NSColor.leftPanelcolor());
    GridBagConstraints gbc = new GridBagConstraints();
    // Making the buttons by using common method makeNavigationButton
    // Add buttons to the toolBar
    btnAdd = makeNavigationButton(runLogicObj.add, "Add", "Add Node", true);
    // Columns 0 to 10 hold the editing buttons and column 11 the separator. Columns 12 to 15 hold
    // the run-logic buttons, followed by the search field and the search button.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 0;
    toolBar.add(btnAdd, gbc);

    btnProperties = makeNavigationButton(runLogicObj.prop, "Properties", "Show properties of selected node", true);
    gbc.gridx = 1;
    toolBar.add(btnProperties, gbc);

    btnMoveUp = makeNavigationButton(runLogicObj.up, "MoveUp", "Move selected node up", true);
    gbc.gridx = 2;
    toolBar.add(btnMoveUp, gbc);

    btnMoveDown = makeNavigationButton(runLogicObj.down, "MoveDown", "Move selected node down", true);
    gbc.gridx = 3;
    toolBar.add(btnMoveDown, gbc);

    btnSave = makeNavigationButton(runLogicObj.saveIcon, "Save", "Save RunLogic", true);
    gbc.gridx = 4;
    toolBar.add(btnSave, gbc);

    btnReset = makeNavigationButton(runLogicObj.refreshIcon, "Reset", "Reset Tree", true);
    gbc.gridx = 5;
    toolBar.add(btnReset, gbc);

    btnRemove = makeNavigationButton(runLogicObj.deleteIcon, "Remove", "Remove Node", true);
    gbc.gridx = 6;
    toolBar.add(btnRemove, gbc);

    btnExpand = makeNavigationButton(runLogicObj.expandAllIcon, "Expand", "Expand All", true);
    gbc.gridx = 7;
    toolBar.add(btnExpand, gbc);

    btnCollapse = makeNavigationButton(runLogicObj.collapseAllIcon, "Collapse", "Collapse All", true);
    gbc.gridx = 8;
    toolBar.add(btnCollapse, gbc);

    btnDownLoad = makeNavigationButton(runLogicObj.downloadTreeIcon, "DownLoad", "Download Runlogic Tree in Xml format", true);
    gbc.gridx = 9;
    toolBar.add(btnDownLoad, gbc);
    
    btnOpenTree = makeNavigationButton(runLogicObj.calculatePvs, "Open", "Open Runlogic Tree", true);
    gbc.gridx = 10;
    toolBar.add(btnOpenTree, gbc);
    
    // The same constraints object is reused, so fill VERTICAL and weighty 1 also apply to every
    // component added after the separator.
    gbc.gridx = 11;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.weighty = 1;
    toolBar.add(new JSeparator(JSeparator.VERTICAL), gbc);
    
    // Passing 11 puts the four run-logic buttons in columns 12 to 15 and returns 15. The search
    // field therefore lands in column 16 and its button in column 17.
    int colIdx = addAdvanceRunlogivOpts(toolBar, gbc,11);
    
    txtSearchNode = new JTextField();
    txtSearchNode.setPreferredSize(new Dimension(100, 20));
    // Clears the weightx of 1 left by the rename button. Only the rename column then takes spare
    // width, which pushes the search controls to the right end.
    gbc.weightx = 0;
    gbc.gridx = colIdx+1;
    toolBar.add(txtSearchNode, gbc);

    btnSearchNode = makeNavigationButton(runLogicObj.searchIcon, "search", "Click to search", true);
    gbc.gridx = colIdx+2;
    // The negative top inset lifts only the search icon by three pixels.
    gbc.insets = new Insets(-3, 0, 0, 0);
    toolBar.add(btnSearchNode, gbc);
    // Pressing Enter runs the same search as the button: it stores the text as nodeName, then asks
    // the tree to search.
    txtSearchNode.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
          runLogicObj.nodeName = txtSearchNode.getText();
          runLogicObj.rlTree.getSearchNode();
        }
      }
    });
    return toolBar;
  }

  public int addAdvanceRunlogivOpts(JToolBar TB, GridBagConstraints gbc,int idx) {
    // get available copies
    availableRunogicCopies = runLogicObj.getRunlogicObjArr();
    // Places the buttons at idx+1 to idx+4 and returns the last column used. updateAdvBtns runs
    // last because it touches all four buttons.
    copyRunlogicBtn = makeNavigationButton(runLogicObj.copyRlIcon, COPY_RUNLOGIC, "Copy RunLogic", true);
    gbc.gridx = idx+1;
    TB.add(copyRunlogicBtn, gbc);
    setDefaultRunlogicBtn = makeNavigationButton(runLogicObj.defaultRlIcon, DEFAULT_RUNLOGIC, "Set Default RunLogic", true);
    gbc.gridx=idx+2;
    TB.add(setDefaultRunlogicBtn,gbc);

    deleteRunlogicBtn = makeNavigationButton(runLogicObj.deleteRlIcon, DELETE_RUNLOGIC, "Delete RunLogic", true);
    gbc.gridx=idx+3;
    TB.add(deleteRunlogicBtn,gbc);

    renameRunlogicBtn = makeNavigationButton(runLogicObj.renameRlIcon, RENAME_RUNLOGIC, "Rename RunLogic", true);
    gbc.gridx=idx+4;
    gbc.weightx = 1;
    TB.add(renameRunlogicBtn,gbc);
    updateAdvBtns();
    return idx+4;
  }

  // disable-enable buttons as per checks
  public void updateAdvBtns(){
    // Later checks override earlier ones. When opened from a test run, all four buttons are off.
    // Otherwise copy stays on, and the other three are on only if the copies array is non-null,
    // isDefaultRl is false, and the current name differs from the default name. Example: copies
    // exist but the current name equals the default name, so set-default, delete and rename are
    // off and copy is on.
    boolean canEditRunlogic = runLogicObj.isFromTR() ? false : true;
    if(!canEditRunlogic){ // opened from a test run, disable all buttons.
      enableDisableAdvRunOpts(canEditRunlogic, canEditRunlogic, canEditRunlogic, canEditRunlogic);    
      return;
    }
    
    availableRunogicCopies = runLogicObj.getRunlogicObjArr();
    if(availableRunogicCopies==null) {
      enableDisableAdvRunOpts(false,false,false,true);
    } else
    {
      enableDisableAdvRunOpts(true,true,true,true);
    }
    if(runLogicObj.isDefaultRl()) {
      enableDisableAdvRunOpts(false,false,false,true);
    }
    
    if(runLogicObj.getDefaultRunlogicName().equals(runLogicObj.getCurrentRunlogicName())){
      enableDisableAdvRunOpts(false,false,false,true);
    }
  }

  /**
   * Arguments come in the order set default, delete, rename, copy, which differs from the order of
   * the buttons on screen.
   */
  public void enableDisableAdvRunOpts(boolean canSetDefault, boolean canDelete, boolean canRename, boolean canCopy) {
    setDefaultRunlogicBtn.setEnabled(canSetDefault);
    deleteRunlogicBtn.setEnabled(canDelete);
    renameRunlogicBtn.setEnabled(canRename);
    copyRunlogicBtn.setEnabled(canCopy);
  }


  /**
   * The action command is the key actionPerformed matches on. Registering this object as the
   * listener sends every toolbar button through that one method.
   */
  protected JButton makeNavigationButton(ImageIcon icon, String actionCommand, String toolTipText, boolean enable) {
    Log.debugLog(className, "makeNavigationButton", "", "", "Method called.");
    JButton button = new JButton();
    button.setActionCommand(actionCommand);
    button.setToolTipText(toolTipText);
    button.addActionListener(this);
    button.setIcon(icon);
    button.setEnabled(enable);
    button.setBackground(NSColor.leftPanelcolor());
    return button;
  }

  // Enable Disable the buttons as per the requirement.
  public void enableDisableAddNode(boolean flag) {
    btnAdd.setEnabled(flag);
  }

  public void enableDisableProperty(boolean flag) {
    btnProperties.setEnabled(flag);
  }

  public void enableDisableMoveUp(boolean flag) {
    btnMoveUp.setEnabled(flag);
  }

  public void enableDisableMoveDown(boolean flag) {
    btnMoveDown.setEnabled(flag);
  }

  public void enableDisableExpand(boolean flag) {
    btnExpand.setEnabled(flag);
  }

  public void enableDisableOpenTree(boolean flag) {
    btnOpenTree.setEnabled(flag);
  }
  
  public void enableDisableCollapse(boolean flag) {
    btnCollapse.setEnabled(flag);
  }
  
  public void enableDisableDownLoadTree(boolean flag) {
    btnDownLoad.setEnabled(flag);
  }

  public void enableDisableSave(boolean flag) {
    // The only setter with a null check, so it can be called before createToolBar.
    if(btnSave != null) {
      btnSave.setEnabled(flag);
    }
  }

  public void enableDisableRemove(boolean flag) {
    btnRemove.setEnabled(flag);
  }

  public void enableDisableReset(boolean flag) {
    btnReset.setEnabled(flag);
  }

  // This method will be called when button will be clicked.
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    // "Add" is tested in its own if, and the else-if chain starts at "Properties". Each command
    // matches exactly one string. Every branch except the early returns for unsaved changes ends
    // with updateAdvBtns.
    Log.debugLog(className, "actionPerformed", "", "", "Method called.");
    String actionCmd = actionEvent.getActionCommand();
    if (actionCmd.equals("Add")) {
      runLogicObj.addNode();
    }
    if (actionCmd.equals("Properties")) {
      runLogicObj.getProperty();
    } else if (actionCmd.equals("MoveUp")) {
      runLogicObj.moveUp();
    } else if (actionCmd.equals("MoveDown")) {
      runLogicObj.moveDown();
    } else if (actionCmd.equals("Save")) {
      runLogicObj.ok();
    } else if (actionCmd.equals("Reset")) {
      runLogicObj.reset();
    } else if (actionCmd.equals("Remove")) {
      runLogicObj.remove();
    } else if (actionCmd.equals("Expand")) {
      runLogicObj.expandAll();
    } else if (actionCmd.equals("Collapse")) {
      runLogicObj.collapseAll();
    } else if (actionCmd.equals("DownLoad")) {
      runLogicObj.downloadXmlTree();
    } else if (actionCmd.equals("Open")) {
      runLogicObj.openTree();
    } else if (actionCmd.equals("search")) {
      runLogicObj.nodeName = txtSearchNode.getText();
      runLogicObj.rlTree.getSearchNode();
    }else if(actionCmd.equals(COPY_RUNLOGIC)){ 
      // A missing default run logic, mapped to an empty string, marks the script as not migrated.
      // Copy then offers migration instead of opening the name dialog.
      String defaultRlNameKey = Optional.ofNullable(runLogicObj.scriptMain.scriptLeftPane.getDefaultRlForScript(runLogicObj.getScriptPath())).orElse("");
      if (defaultRlNameKey.isEmpty()){
        if (JOptionPane.showConfirmDialog(null, "You need to migrate this script before performing copy runlogic operation\n"
            + "Note: After migration this script will not work in previous release.\n\n                      Do you want to proceed ?", "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
          // Passes the second "/" segment of the workspace profile path. For example, "/ws/prof"
          // splits into "", "ws" and "prof", giving "ws", so the path needs that segment.
          runLogicObj.scriptMain.scriptLeftPane.migrateScript(runLogicObj.getScriptNode(),
              runLogicObj.scriptFlowData.getWorkspaceProfilePath().split("/")[1],
              runLogicObj.scriptFlowData.getProjName(),runLogicObj.scriptFlowData.getSubProjName(),runLogicObj.scriptFlowData.getScriptName());
        }
      } else {
        // An enabled Save button means unsaved edits. Copy, rename and set-default refuse to run
        // until those edits are saved, while delete has no such check.
        if (btnSave.isEnabled()) {
          showErrorMessage("Save changes first !");
          return;
        }
        showDialog(COPY_RUNLOGIC);
      }
    }else if(actionCmd.equals(RENAME_RUNLOGIC)){
      if (btnSave.isEnabled()) {
        showErrorMessage("Save changes first !");
        return; 
      }
      showDialog(RENAME_RUNLOGIC);
    }else if(actionCmd.equals(DEFAULT_RUNLOGIC)){
      if (btnSave.isEnabled()) {
        showErrorMessage("Save changes first !");
        return;
      }
      if (JOptionPane.showConfirmDialog(null, "Are you sure want to change default Runlogic ?", "Confirm",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        runLogicObj.getRlAction().setDefaultRunlogic();
      }
    }else if(actionCmd.equals(DELETE_RUNLOGIC)){
      if (JOptionPane.showConfirmDialog(null, "Are you sure want to delete ?", "Confirm",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        // Deletion always targets the run logic currently open, and only after a yes answer.
        runLogicObj.getRlAction().deleteRunlogic(runLogicObj.getCurrentRunlogicName()); 
      }
    }
    updateAdvBtns();
  }

  public void showDialog(String operation){
    // removeAll strips the pane's default message and buttons so the custom panels replace them.
    // createDialog returns a modal dialog titled with the operation, so setVisible blocks until OK
    // or Cancel disposes it.
    optionPane = new JOptionPane();
    optionPane.removeAll();
    dialog = optionPane.createDialog(runLogicObj.scriptMain.mainFrame, operation);
    ScriptUtils.calculateLocation(dialog, 400, 180);
    dialog.setResizable(false);
    optionPane.setLayout(new BorderLayout(1,1));
    optionPane.add(createUpperPanel(), BorderLayout.CENTER);
    optionPane.add(createLowerBtnPanel(operation), BorderLayout.SOUTH);
    dialog.setVisible(true);
  }

  private JPanel createUpperPanel() {
    // The BorderLayout passed here is replaced at once by the GridBagLayout. Its columnWidths set
    // minimum widths of 0 and 7 pixels.
    JPanel mainPanel = new JPanel(new BorderLayout());
    GridBagLayout layout = new GridBagLayout();
    layout.columnWidths = new int[] { 0, 7 };
    mainPanel.setLayout(layout);

    JLabel tempLabel = new JLabel();
    tempLabel.setText("Runlogic Name");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 0, 10);
    gbc.gridy = 0;
    gbc.gridx = 0;
    mainPanel.add(tempLabel, gbc);


    GridBagConstraints gbl = new GridBagConstraints();
    gbl.insets = new Insets(0, 0, 0, 15);
    gbl.ipadx = 190;
    gbl.gridy = 0;
    gbl.gridx = 1;
    txtFileName = new JTextField();
    // Prefilled from selectedRunlogicName and fully selected, so typing replaces it. A null value
    // leaves the field empty.
    txtFileName.setText(selectedRunlogicName);
    txtFileName.selectAll();
    mainPanel.add(txtFileName, gbl);
    return mainPanel;
  }

  private JPanel createLowerBtnPanel(String op) {
    JPanel lowerPanel = new JPanel(new BorderLayout(1,1));
    JPanel subPanel = new JPanel();
    lowerPanel.add(subPanel);
    
    GridBagLayout layout = new GridBagLayout();
    layout.columnWidths = new int[] { 0, 7 };
    subPanel.setLayout(layout);

    JButton okBtn = new JButton("OK");
    okBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The command is the operation string set on okBtn after this listener.
        String cmd = e.getActionCommand();
        if (cmd.equals(COPY_RUNLOGIC)) {
          // An invalid copy name closes the dialog, while an invalid rename name leaves it open
          // for another try.
          if (!ScriptUtils.isValidName(txtFileName.getText(), "Runlogic", txtFileName)) { 
            dialog.dispose();
            return;
          }
          // The name is checked first against the script node and then against the run-logic
          // directory node. Either match closes the dialog before the error is shown.
          if (RLToolBar.this.runLogicObj.getRlAction().isNameAvailInScript(txtFileName.getText(), runLogicObj.getScriptNode())) {
            dialog.dispose();
            showErrorMessage(txtFileName.getText()+" filename already exist in script!");
            return;
          }
          if (RLToolBar.this.runLogicObj.getRlAction().isNameAvailInScript(txtFileName.getText(), runLogicObj.getRunlogicDirNode())) {
            dialog.dispose();
            showErrorMessage(txtFileName.getText()+" runlogic name already exist in script!");
            return;
          }
            
          runLogicObj.getRlAction().copyRunlogicFile(txtFileName.getText());
          dialog.dispose();
        } else if(cmd.equals(RENAME_RUNLOGIC)){
          if (!ScriptUtils.isValidName(txtFileName.getText(), "Runlogic", txtFileName)) {
            selectedRunlogicName = "";
            return; 
          }
          if (RLToolBar.this.runLogicObj.getRlAction().isNameAvailInScript(txtFileName.getText(), runLogicObj.getScriptNode())) {
            dialog.dispose();
            selectedRunlogicName = "";
            showErrorMessage(txtFileName.getText()+" filename already exist in script!");
            return;
          }
          if (RLToolBar.this.runLogicObj.getRlAction().isNameAvailInScript(txtFileName.getText(), runLogicObj.getRunlogicDirNode())) {
            dialog.dispose();
            selectedRunlogicName = "";
            showErrorMessage(txtFileName.getText()+" runlogic name already exist in script!");
            return;
          }
          // The old name is read only after every check passes, used for the rename, then cleared.
          selectedRunlogicName = runLogicObj.getCurrentRunlogicName();
          runLogicObj.getRlAction().renameRunlogic(selectedRunlogicName, txtFileName.getText());
          dialog.dispose();
          selectedRunlogicName = "";
        }
      }
    });
    okBtn.setActionCommand(op);
    
    GridBagConstraints gbl = new GridBagConstraints();
    // Negative ipady shrinks the buttons' height: OK by 5 pixels and Cancel by 10.
    gbl.ipady = -5;
    gbl.fill = GridBagConstraints.BOTH;
    gbl.insets = new Insets(0, 0, 0, 10);
    subPanel.add(okBtn, gbl);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.ipady = -10;
    gbc.gridy = 0;
    gbc.gridx = 1;
    JButton cancelBtn = new JButton("Cancel");
    cancelBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        dialog.dispose();
        // Clearing the name means the next dialog's field starts empty.
        selectedRunlogicName = "";
      }
    });
    subPanel.add(cancelBtn, gbc);
    
    // Blank labels pad the button row on the south, west and east.
    lowerPanel.add(new JLabel(" "), BorderLayout.SOUTH);
    lowerPanel.add(new JLabel(" "), BorderLayout.WEST);
    lowerPanel.add(new JLabel(" "), BorderLayout.EAST);
    return lowerPanel;
  }

  public void showErrorMessage(String message) {
    CustomOptionPane.showMessageDialog(null, message, "ERROR", JOptionPane.ERROR_MESSAGE);
  }

  public void showInfoMessage(String message) {
    CustomOptionPane.showMessageDialog(null, message, "INFO", JOptionPane.INFORMATION_MESSAGE);
  }
}
