/*
 * Drives a Swing editor for a script's run logic: a tree whose inner nodes are control blocks
 * (sequence, percent, weight, count, while, do-while, switch, condition) and whose leaves are
 * flows or pages. init fetches the stored tree from the server through ServletReport, or builds a
 * fresh one from the script's page or flow list, then assembles the window, renderer, menu bar and
 * toolbar around rlTree. Menu and toolbar commands reach actionPerformed, which calls the editing
 * actions; these all work on the current selection of rlTree.tree. ok (interactive) and saveTree
 * (console) check the block structure and then write it through RLSave.writeControlFlowFile.
 * scriptFlowData, rlTree, progressBar and treeModifiedFlag are shared by every action, so init, or
 * setScriptFlowData and setProgressBar, must run before the editing and saving methods.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Optional;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

import pac1.Bean.Config;
import pac1.Bean.FileDataDto;
import pac1.Bean.KryoCompression;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.ProgressBar;
import pac1.Bean.ScriptFlowData;
import pac1.Bean.ScriptNode;
import pac1.Bean.ScriptUtilsBean;

import pacServletClient.ServletReport;

import pacUi.ScriptMain;

import pacUtil.ScriptUtils;

/**
 * One instance is the action listener for the menu and toolbar commands and also owns the tree,
 * its helpers and the window. The static file-name helpers at the end can be used without an
 * instance.
 */
public class RunLogic implements ActionListener
{
  /**
   * Static, so it is shared by every instance and the last init wins. Relative paths are resolved
   * against it by getURL, renameFlowNameInRunLogicFiles, writeRunLogicFile, getRLTreeRootFromFile
   * and showFlowDetails.
   */
  public static URL urlCodeBase = null;
  private TreePath treePath;
  private RLTreeNode rlTreeNode;
  private String serverName = "";
  private RLAddNode rlAddNode;
  public RLTree rlTree;
  private RLPopulateTree populateTree;
  public RLSave rlSave;
  private RLConstants rlConstants;
  public RLMenuBar rlMenuBar;
  public RLToolBar rlToolBar;
  public URL imageURL;
  public URL dataURL;
  private JPanel panelForToolBar;
  private JPanel hintPanel;
  private JLabel hintLabel1;
  private JLabel hintLabel2;
  public ImageIcon add = null;
  private ImageIcon remove = null;
  public ImageIcon up = null;
  public ImageIcon down = null;
  public ImageIcon prop = null;
  private ImageIcon ok = null;
  private ImageIcon reset = null;
  private ImageIcon close = null;
  private ImageIcon cancel = null;
  private ImageIcon closeIcon = null;
  private ImageIcon openIcon = null;
  private ImageIcon leaf = null;
  private ImageIcon seqenceIcon = null;
  private ImageIcon pecentIcon = null;
  private ImageIcon countIcon = null;
  private ImageIcon weightIcon = null;
  private ImageIcon dowhileIcon = null;
  private ImageIcon whileIcon = null;
  private ImageIcon switchIcon = null;
  private ImageIcon conditionIcon = null;
  public ImageIcon saveIcon = null;
  public ImageIcon refreshIcon = null;
  public ImageIcon deleteIcon = null;
  public ImageIcon expandAllIcon = null;
  public ImageIcon collapseAllIcon = null;
  public ImageIcon downloadTreeIcon = null;
  public ImageIcon calculatePvs = null;
  public ImageIcon searchIcon = null;
  public ImageIcon deleteRlIcon = null;
  public ImageIcon copyRlIcon = null;
  public ImageIcon renameRlIcon = null;
  public ImageIcon defaultRlIcon = null;
  public ImageIcon rlIcon = null;

  /**
   * Nine icons in a fixed order, filled by setIconArray and handed to CustomTreeCellRenderer:
   * sequence, percent, weight, count, leaf, do-while, while, switch, condition.
   */
  private ImageIcon[] iconArray = new ImageIcon[9];
  private ImageIcon logoCavisson = null;
  JFrame containerFrame = null;
  private URL imageUrl = null;
  protected ScriptFlowData scriptFlowData = null;
  private String tempRLFile = "";
  /**
   * Prefix for every window and dialog title. init sets it from Config and turns null or
   * "NOT_SPECIFIED" into an empty string.
   */
  public static String controllerSpecificInformation = "";
  private static final String className = "RunLogic";
  public String nodeName = "";
  Frame frame;
  private JXTaskPane hintPane;
  private JPanel outerPanel;
  /**
   * Set when the tree has unsaved edits. init and reset clear it, ok clears it only after every
   * check passes, and the window-closing listener reads it to decide whether to offer a save.
   */
  protected boolean treeModifiedFlag = false;
  /**
   * Both are filled by getRLTreeRootFromFile: whether a stored tree object exists, and its raw
   * serialized bytes, which getRlRootTreeNode turns back into nodes.
   */
  protected boolean isRunLogicObjExist = false;
  protected byte[] rlTreeByteArr;
  protected ProgressBar progressBar;
  public ScriptMain scriptMain;

  public RLTreeObject rLTreeObject;

  /**
   * Cache for isScriptTypeC; null means not yet worked out.
   */
  public Boolean istypeC = null;
  /**
   * Null or empty means the default run logic. getCurrentRunlogicName then fills in "runlogic" and
   * switches rlRelativeDir to "/".
   */
  private String runlogicName;
  private boolean defaultRl = false;

  public static final String RUNLOGIC_DIR = "/runlogic/";
  /**
   * Type codes accepted by getRunlogicFileNameByType to choose which file name of a run logic to
   * build.
   */
  public static final int RUNLOGIC_OBJ = 0;
  public static final int RUNLOGIC_MAIN = 1;
  public static final int RUNLOGIC_TREE_PATH = 2;
  public static final int RUNLOGIC_MIRROR = 3;
  /**
   * Directory of the run logic files relative to the script directory. It stays "/runlogic/" for
   * named run logic and becomes "/" for the default one.
   */
  public String rlRelativeDir = RUNLOGIC_DIR;
  public String scriptLang = "c";
  private RLAction rlAction;

  public static final String AWAIT = "await ";

  /**
   * Calling getCurrentRunlogicName here resolves the name at once. With no name set, this instance
   * becomes the default run logic.
   */
  public RunLogic()
  {
    Log.debugLog(className, "Default Constructor ", "", "", "called.");
    rlAction = new RLAction(this);
    getCurrentRunlogicName();
  }

  public RunLogic(ScriptMain scriptMain)
  {
    Log.debugLog(className, "Constructor ", "", "", "called.");
    this.scriptMain = scriptMain;
    rlAction = new RLAction(this);
    getCurrentRunlogicName();
  }

  /**
   * If scriptMainRef is not a ScriptMain, the cast exception is swallowed and scriptMain stays
   * null. Methods that reach into scriptMain, such as the permission check and isFromTR, then
   * fail. The name is not resolved here but lazily, on the first getCurrentRunlogicName call.
   */
  public RunLogic(Object scriptMainRef, String runlogicName)
  {
    Log.debugLog(className, "Constructor ", "", "", "called.");
    try
    {
      this.scriptMain = ((ScriptMain)scriptMainRef);
    }
    catch (Exception e)
    {
    }
    this.runlogicName = runlogicName;
    this.rlAction = new RLAction(this);
  }

  /**
   * Without a ScriptMain this instance suits only the paths that never touch scriptMain, such as
   * building and saving a tree headlessly.
   */
  public RunLogic(String runlogicName)
  {
    Log.debugLog(className, "Constructor ", "", "", "called.");
    this.scriptMain = null;
    this.runlogicName = runlogicName;
    this.rlAction = new RLAction(this);
  }

  /**
   * Chooses the names the new tree is populated from. LEGACY scripts use every page name. Other
   * types use the used flow names, or all flow names when that list is null or empty.
   */
  private Vector validateAndInitPageList()
  {
    Log.debugLog("RunLogic", "validateAndInitPagelist", "", "", "Method Starts");
    Object pageList = null;
    if (this.scriptFlowData.getScriptType().equalsIgnoreCase("LEGACY"))
    {
      pageList = this.scriptFlowData.getAllPageNames();
    }
    else
    {
      Log.debugLog("RunLogic", "validateAndInitPagelist", "", "", "For C type script.");
      if ((this.scriptFlowData.getUsedFlowNames() == null) || (this.scriptFlowData.getUsedFlowNames().size() == 0))
      {
        Log.debugLog("RunLogic", "validateAndInitPagelist", "", "", "Used Flow List is null. Creating tree with All Flow List.");
        pageList = this.scriptFlowData.getAllFlowNames();
      }
      else
      {
        Log.debugLog("RunLogic", "validateAndInitPagelist", "", "", "Creating tree with Used Flow List.");
        pageList = this.scriptFlowData.getUsedFlowNames();
      }
    }
    // The result is cast to Vector, so each getter must return a Vector or null.
    return (Vector) pageList;
  }

  /**
   * Fetches the stored tree object of the current run logic. The directory depends on the mode:
   * the script's absolute path while recording, a path under the test-run logs when opened from
   * TR, and otherwise the workspace script directory.
   */
  public void getRLTreeRootFromFile()
  {
    Log.debugLog("RunLogic", "getRLTreeRootFromFile", "", "", "Method called . openFor value = " + this.scriptMain.scriptConfig.getValue("openFor"));

    String scriptName = "";
    String rlDirPath;
    String operation = Config.getValue("operation");
    if (!"Recording".equals(operation))
    {

      // Example: a script name "x/logs/123/s" becomes "/logs/123/s" and then
      // "/logs/123/s//runlogic/", because rlRelativeDir carries its own slashes.
      if (this.scriptMain.scriptConfig.getValue("openFor").startsWith("TR"))
      {
        scriptName = this.scriptFlowData.getScriptName();
        int start = scriptName.indexOf("/logs/");
        scriptName = scriptName.substring(start, scriptName.length());
        rlDirPath = scriptName + "/" + this.rlRelativeDir;
      }
      else
      {
        rlDirPath = "/webapps/workspace/" + this.scriptFlowData.getWorkspaceProfilePath() + "/" + "cavisson" + "/" + this.scriptFlowData.getProjName() + "/" + this.scriptFlowData.getSubProjName() + "/" + "scripts" + "/" + this.scriptFlowData.getScriptName() + this.rlRelativeDir;
      }
    }
    else
    {
      rlDirPath = this.scriptFlowData.getScriptAbsolPath() + "/";
    }
    // The RUNLOGIC_OBJ name is a hidden ".name.obj" file: ".runlogic.obj" for the default run
    // logic, ".rl2.obj" for one named "rl2".
    String runlogicFileName = getRunlogicFileNameByType(getCurrentRunlogicName(), RUNLOGIC_OBJ, isScriptTypeC(), isDefaultRl());
    String runlogicFilePath = rlDirPath + runlogicFileName;

    String userName = Config.getValue("userName");
    String groupName = Config.getValue("groupName");
    ServletReport servletReport = new ServletReport();
    StringBuffer errorMsg = new StringBuffer();
    // Any server error text goes into errorMsg, but the bytes are handed straight to the
    // deserializer without checking it.
    byte[] b = servletReport.getRunLogicTreeRoot(urlCodeBase, "../NetstormServlet", runlogicFilePath, userName, groupName, errorMsg);

    KryoCompression kryoCompression = new KryoCompression();
    // The DTO's object array carries an existence flag at index 0 and the serialized tree at index
    // 1. Only these two slots are read.
    FileDataDto fdd = (FileDataDto) kryoCompression.deSerializeFileDataDTO(b);
    Object[] fddArr = fdd.getObjArray();

    this.isRunLogicObjExist = ((Boolean) fddArr[0]).booleanValue();
    this.rlTreeByteArr = ((byte[]) fddArr[1]);
  }

  /**
   * Deserializes rlTreeByteArr with Java object serialization and then rewrites the node labels
   * into the current form. getRLTreeRootFromFile must have run first so the bytes are set.
   */
  public RLTreeNode getRlRootTreeNode()
  {
    RLTreeNode rootNode = (RLTreeNode) toObject(this.rlTreeByteArr);

    iterateRootNodeToChangeUserObject(rootNode);

    return rootNode;
  }

  /**
   * Depth-first over every descendant of node; node itself is left unchanged. Each child's label
   * has its pct, wt or case prefix moved to the front. A childless node whose label lacks its name
   * gets the name appended: a label "(pct=20%) " with name "Login" becomes "(pct=20%) Login".
   */
  private void iterateRootNodeToChangeUserObject(RLTreeNode node)
  {
    int i = 0;// i-->Index
    int j = node.getChildCount();

    RLTreeNode curNode = null;
    for (i = 0; i < j; i++)
    {
      curNode = (RLTreeNode) node.getChildAt(i);

      changeUserObjectOfOldNode(curNode);

      // Childless block nodes take the leaf branch too, so they are also checked for the missing
      // name.
      if (node.getChildAt(i).getChildCount() > 0)
        iterateRootNodeToChangeUserObject(curNode);
      else // For leaf nodes where user object does not have name
      {
        if ((curNode.getUserObject() != null) && (!(curNode.getUserObject().toString().contains(curNode.getName()))))
        {
          curNode.setUserObject(curNode.getUserObject() + curNode.getName());
        }
      }
    }
  }

  // Moves the (pct=, (wt= or (case= part of the user object to its beginning
  private void changeUserObjectOfOldNode(RLTreeNode curNode)
  {
    // The user object must be a String, or this cast throws. Only the first marker found is moved,
    // checked in the order pct, wt, case.
    String uo = (String) curNode.getUserObject();
    String newUo = uo;

    if (uo.contains("(pct="))
    {
      newUo = getNewUserObject(uo, "(pct=");
    }
    else if (uo.contains("(wt="))
    {
      newUo = getNewUserObject(uo, "(wt=");
    }
    else if (uo.contains("(case="))
    {
      newUo = getNewUserObject(uo, "(case=");
    }

    curNode.setUserObject(newUo);

  }

  /**
   * Moves the bracketed group that starts at strTofind to the front of the label. Example: "Login
   * (pct=20%) extra" gives ind 6, prefix "Login" and group "(pct=20%)", so the result is
   * "(pct=20%)Login extra". No space is put between the group and the name. On an exception the
   * trace is printed and whatever newUo holds by then is returned.
   */
  private String getNewUserObject(String uo, String strTofind)
  {
    String strTobeSub = "";
    String newUo = "";
    int ind, indStop;
    try
    {
      ind = uo.trim().indexOf(strTofind);

      // If it is starting from '(pct=11', then no change will done
      if (ind == 0)
        return uo;

      // The text before the marker is trimmed, so any spaces between it and the marker are
      // dropped.
      newUo = uo.substring(0, ind).trim();

      // calculating the index till '(case=' or '(pct=' is present
      indStop = uo.indexOf(")", ind + 1);

      // creating string from startIndex of '(case=' to index of ')' and appending to the
      // beginning of the string
      strTobeSub = uo.substring(ind, indStop + 1);
      newUo = strTobeSub + newUo;

      // creating string for all the remaining string and appending to end
      if ((uo.length() > indStop + 1))
        newUo = newUo + uo.substring(indStop + 1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return newUo;
  }

  // Walks all nodes of the tree
  private void iterateTreeRoot(RLTreeNode rootObj)
  {
    int i = 0;// i-->Index
    int j = rootObj.getChildCount();

    RLTreeNode curNode = null;
    for (i = 0; i < j; i++)
    {
      curNode = (RLTreeNode) rootObj.getChildAt(i);

      if (rootObj.getChildAt(i).getChildCount() > 0)
        iterateTreeRoot(curNode);
    }
  }

  /**
   * Reads one object with ObjectInputStream. Any failure, including a null or truncated array,
   * prints the trace and returns null. Both streams are closed in finally, whatever the outcome.
   */
  public Object toObject(byte[] bytes)
  {
    Object obj = null;
    ByteArrayInputStream byteStream = null;
    ObjectInputStream objectStream = null;
    try
    {
      byteStream = new ByteArrayInputStream(bytes);
      objectStream = new ObjectInputStream(byteStream);
      obj = objectStream.readObject();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (byteStream != null)
          byteStream.close();
        if (objectStream != null)
          objectStream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return obj;
  }

  /**
   * Builds the whole editor window and returns false when it must not be shown: an empty LEGACY
   * page list, the user refusing to discard manual edits, a TR view with no saved run logic, or
   * any exception while building. On true the window is ready but hidden until
   * openRunlogicinNewWindow.
   */
  public boolean init(URL url, ProgressBar progressBar, ScriptFlowData scriptFlowData)
  {
    Log.debugLog("RunLogic", "init", "", "", "Method Starts");
    long initStartTime = System.currentTimeMillis();
    this.scriptFlowData = scriptFlowData;
    this.progressBar = progressBar;
    try
    {
      urlCodeBase = new URL(url + "../RunLogic/");
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic",  "initParam", "", "", "Error!, Incorrect structure format in the file, Cannot Proceed!!", e);
    }
    try
    {
      // A bad URL leaves imageUrl null without any message, so the frame and dialogs get no title
      // icon.
      this.imageUrl = new URL(urlCodeBase + "../images/logo_TitleIcon.png");
    }
    catch (Exception e)
    {
    }
    if ((scriptFlowData.getScriptType().equalsIgnoreCase("LEGACY")) && ((scriptFlowData.getAllPageNames() == null) || (scriptFlowData.getAllPageNames().size() == 0)))
    {
      JOptionPane.showMessageDialog(null, "All Page List is Empty. Run logic for this script can not be shown.", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // The default run logic uses the script-wide modified flag. A named run logic looks itself up
    // in the per-name map, and a missing entry counts as not modified.
    if (this.isDefaultRl() ? scriptFlowData.isRunLogicModified() : Optional.ofNullable(scriptFlowData.getrLModifiedMap().get(this.getCurrentRunlogicName())).orElse(false))
    {

      // Yes goes on and the GUI later shows and saves the stored tree over the manual edits. No or
      // closing the dialog aborts.
      int option = JOptionPane.showConfirmDialog(null, " Runlogic for this script is manually edited and cannot be viewed using Runlogic GUI.\nUsing Runlogic GUI will remove all the changes done manually.\n It will show previously saved Runlogic.\nDo you want to continue and revert back to previously saved Runlogic?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (option == JOptionPane.NO_OPTION)
        return false;
      if (option == JOptionPane.CLOSED_OPTION)
        return false;
    }
    this.rlMenuBar = new RLMenuBar(this);
    this.rlToolBar = new RLToolBar(this);

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    this.containerFrame = new JFrame();
    this.containerFrame.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;

    long befIconArray = System.currentTimeMillis();
    // Icons are loaded before the renderer is built from iconArray. The look and feel is set
    // globally through UIManager, so it applies to the components created after this call.
    setIconArray();
    long befSetLook = System.currentTimeMillis();
    setNativeLookAndFeel();
    long befGetTreeRoot = System.currentTimeMillis();
    Log.debugLog("RunLogic",  "init", "", "", "All times befIconArray = " + befIconArray + " befSetLook = " + befSetLook + " befGetTreeRoot " + befGetTreeRoot);

    // Runs before the populate decision below so that isRunLogicObjExist is already known.
    getRLTreeRootFromFile();

    this.rlTree = new RLTree(this);
    long treeRootEndTime = System.currentTimeMillis();
    Log.debugLog("RunLogic", "init", "", "", "The start time to get tree root = " + befGetTreeRoot + " End Time = " + treeRootEndTime + " Total time taken = " + (treeRootEndTime - befGetTreeRoot));
    Vector allPageNames = validateAndInitPageList();

    this.populateTree = new RLPopulateTree(this, this.rlTree, allPageNames);

    try
    {
      // With no stored tree object the tree is built from the page or flow list instead.
      if (!this.isRunLogicObjExist)
      {
        this.populateTree.populate(this.rlTree);
      }
      // The default and old-style run logic write a control flow file when the script has no run
      // logic data yet, and other run logic does so when no tree object was stored. A TR view is
      // read-only, so it returns false rather than writing.
      if (((this.isDefaultRl()) || (getRlAction().isOldRunlogic())) ? !scriptFlowData.isRunLogicDataPresent() : !this.isRunLogicObjExist)
      {
        if (isFromTR())
          return false;
        this.rlSave = new RLSave(this.rlTree.runLogicObj, this.rlTree.tree);
        if (getRlAction().isOldRunlogic())
        {
          // Old-style run logic uses the overload with a "/" path and a trailing true flag. Both
          // calls ignore the returned result and the error buffer.
          this.rlSave.writeControlFlowFile((RLTreeNode) this.rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), new StringBuffer(), "/", true);
        }
        else
        {
          this.rlSave.writeControlFlowFile((RLTreeNode) this.rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), new StringBuffer());
        }
      }
      CustomTreeCellRenderer customTreeCellRenderer = new CustomTreeCellRenderer(this, this.iconArray);
      // White text for the selected node.
      Color selectionColor = new Color(255, 255, 255);
      customTreeCellRenderer.setTextSelectionColor(selectionColor);

      this.rlTree.tree.setCellRenderer(customTreeCellRenderer);
      ToolTipManager.sharedInstance().registerComponent(this.rlTree.tree);

      long renderEndTime = System.currentTimeMillis();
      Log.debugLog("RunLogic", "init", "", "", "Randering start time" + treeRootEndTime + " End Time = " + renderEndTime + (renderEndTime - treeRootEndTime));

      this.outerPanel = getOuterPanel();

      // On closing with unsaved edits, any answer other than No or closing the dialog calls ok().
      // ok checks the permission and then saves on its own thread, so the window can close before
      // the save ends. The flag is cleared whatever the answer.
      WindowAdapter windowAdapter = new WindowAdapter()
      {
        public void windowClosing(WindowEvent event)
        {
          if (RunLogic.this.treeModifiedFlag)
          {
            int option = JOptionPane.showConfirmDialog(null, "Save changes to runlogic tree?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if ((option != JOptionPane.NO_OPTION) && (option != JOptionPane.CLOSED_OPTION))
              RunLogic.this.ok();
            RunLogic.this.treeModifiedFlag = false;
          }
        }
      };
      this.containerFrame.addWindowListener(windowAdapter);

      this.outerPanel.setBackground(NSColor.leftPanelcolor());
      this.containerFrame.getContentPane().add(this.outerPanel, constraints);

      // With a null imageUrl, Toolkit yields an image that never loads, so the frame simply shows
      // no icon.
      this.containerFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
      controllerSpecificInformation = Config.getValue("controllerSpecificInformation");
      if ((controllerSpecificInformation == null) || (controllerSpecificInformation.equals("NOT_SPECIFIED")))
        controllerSpecificInformation = "";
      // Without project and subproject the title is, for example, " login RunLogic " after the
      // prefix. Otherwise it is "proj/sub/script/name ".
      if ((scriptFlowData.getProjName().equals("")) && (scriptFlowData.getSubProjName().equals("")))
        this.containerFrame.setTitle(controllerSpecificInformation + " " + scriptFlowData.getScriptName() + "RunLogic ");
      else
        this.containerFrame.setTitle(controllerSpecificInformation + " " + scriptFlowData.getProjName() + "/" + scriptFlowData.getSubProjName() + "/" + scriptFlowData.getScriptName() + "/" + getCurrentRunlogicName() + " ");

      long updateStartTime = System.currentTimeMillis();

      this.rlTree.tree.updateUI();
      long updateEndTime = System.currentTimeMillis();

      this.rlTree.expandAll(this.rlTree.tree, true);

      long expandEndTime = System.currentTimeMillis();
      Log.debugLog("RunLogic", "init", "", "", "The tree updation time = " + updateStartTime + " ** " + updateEndTime + " ** " + expandEndTime);

      // Fixed position with a size relative to the screen: on 1920x1080 the frame is 1420x980.
      this.containerFrame.setLocation(240, 20);
      this.containerFrame.setSize(screenSize.width - 500, screenSize.height - 100);
      this.containerFrame.setJMenuBar(this.rlMenuBar.createMenu());
      // Initially disable these menu items.
      setEnableDisableMenuBarAndToolBar(false);

      // A non-empty openFor or an Observers user makes the view read-only. With a null selection
      // model nothing can be selected, so every selection-based action shows its "not selected"
      // message.
      if ((!Config.getValue("openFor").equals("")) || (Config.getValue("userType").equals("Observers")))
      {
        this.rlTree.tree.setEditable(false);
        this.rlTree.tree.setSelectionModel(null);
        // Read only view or observer user
        this.rlMenuBar.enableDisableResetTree(false);
        this.rlMenuBar.enableDisableSave(false);

        this.rlToolBar.enableDisableSave(false);
        this.rlToolBar.enableDisableReset(false);
      }

      // Built last from the finished tree. getBlockList and remove rely on it, so it must be
      // rebuilt whenever the tree is replaced, as reset does.
      this.rLTreeObject = new RLTreeObject(this.rlTree);
    }
    catch (Exception e)
    {
      // Any exception above, including a null outer panel from getOuterPanel, ends here and leaves
      // the half-built frame unshown.
      JOptionPane.showMessageDialog(null, "Incorrect structure format in the file, Can not Proceed", "Error", JOptionPane.ERROR_MESSAGE);
      Log.stackTraceLog("RunLogic", "init", "", "", "Error!, Incorrect structure format in the file, Cannot Proceed!!", e);
      this.treeModifiedFlag = false;
      return false;
    }

    this.treeModifiedFlag = false;
    long initEndTime = System.currentTimeMillis();
    Log.debugLog("RunLogic", "init", "", "", "The start time of init in runlogic = " + initStartTime + " End Time = " + initEndTime + " Total time taken = " + (initEndTime - initStartTime));

    return true;
  }

  /**
   * Only meaningful after init returned true, since containerFrame is created there.
   */
  public void openRunlogicinNewWindow()
  {
    this.containerFrame.setVisible(true);
  }

  public JPanel getRunlogicPanel()
  {
    return this.outerPanel;
  }

  public boolean getModifiedFlag()
  {
    return this.treeModifiedFlag;
  }

  public void setModifiedFlag(boolean treeModifiedFlag)
  {
    this.treeModifiedFlag = treeModifiedFlag;
  }

  /**
   * enable applies to the editing items: add, delete, move, properties, options and save. Reset,
   * expand, collapse and download always get the opposite value, so exactly one of the two groups
   * is active. The toolbar has no add or options toggle here.
   */
  private void setEnableDisableMenuBarAndToolBar(boolean enable)
  {
    this.rlMenuBar.enableDisableAddNode(enable);
    this.rlMenuBar.enableDisableDeleteNode(enable);
    this.rlMenuBar.enableDisableMoveDown(enable);
    this.rlMenuBar.enableDisableMoveUp(enable);
    this.rlMenuBar.enableDisableProperty(enable);
    this.rlMenuBar.enableDisableOptions(enable);
    this.rlMenuBar.enableDisableResetTree(!enable);
    this.rlMenuBar.enableDisableSave(enable);
    this.rlMenuBar.enableDisableExpand(!enable);
    this.rlMenuBar.enableDisableCollapse(!enable);
    this.rlMenuBar.enableDisableDownLoadTree(!enable);
    this.rlToolBar.enableDisableSave(enable);
    this.rlToolBar.enableDisableRemove(enable);
    this.rlToolBar.enableDisableMoveDown(enable);
    this.rlToolBar.enableDisableMoveUp(enable);
    this.rlToolBar.enableDisableProperty(enable);
    this.rlToolBar.enableDisableReset(!enable);
    this.rlToolBar.enableDisableExpand(!enable);
    this.rlToolBar.enableDisableCollapse(!enable);
    this.rlToolBar.enableDisableDownLoadTree(!enable);
  }

  /**
   * Renames a flow inside one generated run logic source file. The file is read over HTTP from
   * urlCodeBase + "../.." + dirPath/fileName, rewritten in memory and uploaded again through
   * writeRunLogicFile. Returns false on a bad URL or a read error, and otherwise the upload
   * result.
   */
  public boolean renameFlowNameInRunLogicFiles(String dirPath, String oldFlowName, String newFlowName, String fileName)
  {
    try
    {
      String fileContent = "";
      String line;
      StringBuffer errorMsg = new StringBuffer();
      String filePath = dirPath + "/" + fileName;
      URL fileUrl = new URL(urlCodeBase + "../.." + filePath);
      Log.debugLog("RunLogic", "readRunLogicFile", "", "", "filepath" + urlCodeBase + "../.." + filePath);
      URLConnection urlConnection = fileUrl.openConnection();
      BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
      while ((line = reader.readLine()) != null)
      {
        // Comment lines are copied unchanged even when they contain the old name. The test is on
        // the untrimmed line, so an indented comment is handled as code.
        if ((line.startsWith("/*")) || (line.startsWith("#")) || (line.startsWith("//")))
        {
          fileContent = fileContent + line + "\n";
          continue;
        }
        String linePrefix;
        String newLine;
        // Call lines, "old()" or "oldObj.execute(nsApi)", get the name replaced through
        // ScriptUtilsBean.replace, leaving the rest of the line as it was.
        if ((line.contains(oldFlowName + "()")) || (line.contains(oldFlowName + "Obj.execute(nsApi)")))
        {
          newLine = ScriptUtilsBean.replace(line, oldFlowName, newFlowName);
          fileContent = fileContent + newLine + "\n";
        }
        else if ((line.contains("NSDL2_RUNLOGIC")) && (line.contains(oldFlowName)))
        {
          // For trace lines everything from the first "-" on is rebuilt. A line ending in "...
          // block - Old\");" becomes "... block - New\");", so any text after the old name is
          // dropped.
          linePrefix = line.substring(0, line.indexOf("-"));
          newLine = linePrefix + "- " + newFlowName + "\");";
          fileContent = fileContent + newLine + "\n";
        }
        else if ((line.contains("Executing flow")) && (line.contains(oldFlowName)))
        {
          // Same rebuild without the closing quote and parenthesis: "Executing flow - Old" becomes
          // "Executing flow - New".
          linePrefix = line.substring(0, line.indexOf("-"));
          newLine = linePrefix + "- " + newFlowName;
          fileContent = fileContent + newLine + "\n";
        }
        else
        {
          fileContent = fileContent + line + "\n";
        }
      }
      reader.close();
      // One more newline is appended, so the uploaded file ends with an empty line.
      return writeRunLogicFile(errorMsg, filePath, fileContent + "\n");
    }
    catch (MalformedURLException e)
    {
      Log.stackTraceLog(className, "renameFlowNameInRunLogicFiles", "", "", "Error in url format = ", e);
      return false;
    }
    catch (IOException e)
    {
      Log.stackTraceLog(className, "renameFlowNameInRunLogicFiles", "", "", "Error in Reading File = ", e);
      return false;
    }
  }

  /**
   * Uploads the text to "/webapps" + filePath with mode "664" under the configured user and group.
   * A null reply counts as false. An exception is logged and also appended to errorMsg so the
   * caller can show it.
   */
  private boolean writeRunLogicFile(StringBuffer errorMsg, String filePath, String fileContent)
  {
    Log.debugLog("RunLogic", "writeRunLogicFile", "", "", "Method Starts");
    try
    {
      String userName = Config.getValue("userName");
      String groupName = Config.getValue("groupName");
      Log.debugLog("RunLogic", "uploadingServer", "", "", "Method Starts");
      ServletReport servletReport = new ServletReport();
      Boolean isUploaded = servletReport.FileUpload(urlCodeBase, "../NetstormServlet", fileContent, "/webapps" + filePath, userName, groupName, "664", "DATA", errorMsg);

      if (isUploaded == null)
        return false;
      return isUploaded;
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic", "writeRunLogicFile", "", "", "Exception - ", e);
      errorMsg.append("Exception - " + e);
    }
    return false;
  }

  /**
   * Loads every icon from the classpath next to this class. The reset, close and cancel icons
   * share one image. If a resource is missing, getResource returns null and the ImageIcon
   * constructor throws, so the catch logs it and every icon after that one stays null, iconArray
   * entries included.
   */
  private void setIconArray()
  {
    try
    {
      ServletReport servletReport = new ServletReport();
      String[] arrayofIconsName = { "add.gif", "remove.gif", "up.gif", "down.gif", "prop.gif", "ok.png", "cancel.png", "cancel.png", "cancel.png", "plus.gif", "minus.gif", "logo.png", "pageIcon.png", "percentBlockIcon.png", "weightBlockIcon.png", "seqBlockIcon.png", "countBlockIcon.png", "do_while.png", "while.png", "switch.jpg", "conditionIf.png", "save.png", "refresh.png", "delete.png", "expandAllIcon.png", "collapseAllIcon.png", "downloadTreeIcon.png", "calculate_pvs.png", "search.png"};

      this.add = new ImageIcon(getClass().getResource(arrayofIconsName[0]));
      this.remove = new ImageIcon(getClass().getResource(arrayofIconsName[1]));
      this.up = new ImageIcon(getClass().getResource(arrayofIconsName[2]));
      this.down = new ImageIcon(getClass().getResource(arrayofIconsName[3]));
      this.prop = new ImageIcon(getClass().getResource(arrayofIconsName[4]));
      this.ok = new ImageIcon(getClass().getResource(arrayofIconsName[5]));
      this.reset = new ImageIcon(getClass().getResource(arrayofIconsName[6]));
      this.close = new ImageIcon(getClass().getResource(arrayofIconsName[7]));
      this.cancel = new ImageIcon(getClass().getResource(arrayofIconsName[8]));
      this.closeIcon = new ImageIcon(getClass().getResource(arrayofIconsName[9]));
      this.openIcon = new ImageIcon(getClass().getResource(arrayofIconsName[10]));
      this.logoCavisson = new ImageIcon(getClass().getResource(arrayofIconsName[11]));
      this.leaf = new ImageIcon(getClass().getResource(arrayofIconsName[12]));
      this.pecentIcon = new ImageIcon(getClass().getResource(arrayofIconsName[13]));
      this.weightIcon = new ImageIcon(getClass().getResource(arrayofIconsName[14]));
      this.seqenceIcon = new ImageIcon(getClass().getResource(arrayofIconsName[15]));
      this.countIcon = new ImageIcon(getClass().getResource(arrayofIconsName[16]));
      this.dowhileIcon = new ImageIcon(getClass().getResource(arrayofIconsName[17]));
      this.whileIcon = new ImageIcon(getClass().getResource(arrayofIconsName[18]));
      this.switchIcon = new ImageIcon(getClass().getResource(arrayofIconsName[19]));
      this.conditionIcon = new ImageIcon(getClass().getResource(arrayofIconsName[20]));
      this.saveIcon = new ImageIcon(getClass().getResource(arrayofIconsName[21]));
      this.refreshIcon = new ImageIcon(getClass().getResource(arrayofIconsName[22]));
      this.deleteIcon = new ImageIcon(getClass().getResource(arrayofIconsName[23]));
      this.expandAllIcon = new ImageIcon(getClass().getResource(arrayofIconsName[24]));
      this.collapseAllIcon = new ImageIcon(getClass().getResource(arrayofIconsName[25]));
      this.downloadTreeIcon = new ImageIcon(getClass().getResource(arrayofIconsName[26]));
      this.calculatePvs = new ImageIcon(getClass().getResource(arrayofIconsName[27]));
      this.searchIcon = new ImageIcon(getClass().getResource(arrayofIconsName[28]));
      this.deleteRlIcon = new ImageIcon(getClass().getResource("deleteFile.png"));
      this.copyRlIcon = new ImageIcon(getClass().getResource("copyRunlogic.png"));
      this.renameRlIcon = new ImageIcon(getClass().getResource("renameRunlogic.png"));
      this.defaultRlIcon = new ImageIcon(getClass().getResource("defaultRunlogic.png"));
      this.rlIcon = new ImageIcon(getClass().getResource("run.png"));

      // This order must match the one CustomTreeCellRenderer indexes by.
      this.iconArray[0] = this.seqenceIcon;
      this.iconArray[1] = this.pecentIcon;
      this.iconArray[2] = this.weightIcon;
      this.iconArray[3] = this.countIcon;
      this.iconArray[4] = this.leaf;
      this.iconArray[5] = this.dowhileIcon;
      this.iconArray[6] = this.whileIcon;
      this.iconArray[7] = this.switchIcon;
      this.iconArray[8] = this.conditionIcon;
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic", "init", "", "", "Exception = ", e);
    }
  }

  /**
   * Toolbar in the centre with a horizontal separator under it.
   */
  private JPanel getToolBar()
  {
    JPanel toolBarPanel = new JPanel(new BorderLayout());
    toolBarPanel.setBackground(NSColor.leftPanelcolor());
    toolBarPanel.add(this.rlToolBar.createToolBar(), BorderLayout.CENTER);
    toolBarPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
    return toolBarPanel;
  }

  /**
   * Stacks the toolbar above a scroll pane holding three task panes: the tree view, titled with
   * the run logic name, then Note, then Hint. The order matters: setDefaultRunlogicFile walks
   * component 1 as the scroll pane and replaces pane 0 of the container. Returns null on any
   * exception.
   */
  private JPanel getOuterPanel()
  {
    JPanel outerPanel = null;
    JXTaskPaneContainer container = null;
    try
    {
      outerPanel = new JPanel(new GridBagLayout());
      outerPanel.setBackground(NSColor.leftPanelcolor());
      container = new JXTaskPaneContainer();
      container.setBackground(NSColor.leftPanelcolor());

      JXTaskPane taskPane1 = new JXTaskPane();
      taskPane1.getContentPane().setBackground(NSColor.leftPanelcolor());
      taskPane1.setTitle("Tree View [ " + getCurrentRunlogicName() + " ]");
      taskPane1.add(createRunLogicTree());
      taskPane1.revalidate();
      container.add(taskPane1);

      JXTaskPane notePane = new JXTaskPane();
      notePane.getContentPane().setBackground(NSColor.leftPanelcolor());
      notePane.setTitle("Note");
      notePane.add(createNotePanel());
      notePane.revalidate();
      container.add(notePane);

      this.hintPane = new JXTaskPane();
      this.hintPane.getContentPane().setBackground(NSColor.leftPanelcolor());
      this.hintPane.setTitle("Hint");
      this.hintPane.add(createHintPanel());
      this.hintPane.revalidate();

      container.add(this.hintPane);

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.weightx = 1.0D;
      // With weights 0.02 against 0.98 nearly all spare height goes to the task panes and the
      // toolbar keeps its own size.
      constraints.weighty = 0.02D;
      outerPanel.add(getToolBar(), constraints);
      constraints.gridy = 1;
      constraints.weighty = 0.98D;
      outerPanel.add(new JScrollPane(container), constraints);
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic",  "getOuterPanel()", "", "", "Exception = ", e);
      return null;
    }
    return outerPanel;
  }

  /**
   * Stores the panel and both labels in fields. setHintPanelText, setHintPanelTitle and remove
   * write to them, so those fail with a NullPointerException if this has not run.
   */
  private JPanel createHintPanel()
  {
    this.hintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    this.hintPanel.setBackground(NSColor.leftPanelcolor());

    this.hintLabel1 = new JLabel("To see description of any node, click the mouse over there.");
    this.hintLabel2 = new JLabel();
    this.hintPanel.add(this.hintLabel1);
    this.hintPanel.add(this.hintLabel2);
    return this.hintPanel;
  }

  private JPanel createNotePanel()
  {
    JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    notePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Note:", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(), NSColor.tableHeaderColor()));

    notePanel.setBackground(NSColor.leftPanelcolor());
    // A TR view is read-only, so its note says so instead of giving the editing rule.
    if (Config.getValue("openFor").startsWith("TR"))
      notePanel.add(new JLabel("Runlogic is in read only mode."));
    else
      notePanel.add(new JLabel("Create RunLogic blocks in top down order."));
    return notePanel;
  }

  /**
   * Wraps rlTree so it fills all the space of its pane. setDefaultRunlogicFile calls it again to
   * wrap a new tree.
   */
  private JPanel createRunLogicTree()
  {
    JPanel treePanel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    treePanel.add(this.rlTree, constraints);
    treePanel.setBackground(NSColor.leftPanelcolor());

    return treePanel;
  }

  /**
   * Replaces both hint lines and lays out again both the inner panel and the collapsible pane that
   * holds it, so a longer text is not clipped.
   */
  public void setHintPanelText(String text1, String text2)
  {
    this.hintLabel1.setText(text1);
    this.hintLabel2.setText(text2);
    this.hintPanel.revalidate();
    this.hintPanel.repaint();
    this.hintPane.revalidate();
  }

  public void setHintPanelTitle(String title)
  {
    this.hintPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(), NSColor.tableHeaderColor()));
  }

  /**
   * Interactive save. The permission check runs on the caller's thread. Checking and writing then
   * run on a new thread behind the progress bar, and every failed check hides the bar, shows a
   * message and returns without writing.
   */
  public void ok()
  {
    Log.debugLog("RunLogic", "ok", "", "", "Method Starts");
    if (!checkRunLogicPerMission())
      return;

    new Thread()
    {
      public void run()
      {
        long startTime = System.currentTimeMillis();
        RunLogic.this.progressBar.setLabelMsg("Saving runlogic ...");
        RunLogic.this.progressBar.setVisible(true);

        // Marks that a misplaced default case was found. It is reset after each move, so one
        // switch block cannot trigger a move in the next.
        int index = -1;
        try
        {
          RunLogic.this.rlSave = new RLSave(RunLogic.this.rlTree.runLogicObj, RunLogic.this.rlTree.tree);
          RLTreeNode[] arrOfNode = RunLogic.this.rlSave.getArrBlockNodes();

          for (int i = 0; i < arrOfNode.length; i++)
          {
            // Abandon blocks may be empty. Every other block needs at least one child.
            if (!arrOfNode[i].getType().equals("NS_CTRLBLOCK_ABANDON"))
            {
              if (arrOfNode[i].getChildCount() == 0)
              {
                JOptionPane.showMessageDialog(null, "Please create one child node for \"" + arrOfNode[i].getName() + "\" Block . ", "Alert", JOptionPane.ERROR_MESSAGE);
                RunLogic.this.progressBar.setVisible(false);
                return;
              }
              if ((arrOfNode[i].getType().equals("NS_CTRLBLOCK_SWITCH")))
              {
                int[] arrCaseVal = new int[(arrOfNode[i].getChildCount())];

                RLTreeNode tempRLNode = null;
                int defCountForSwitch = 0;
                for (int j = 0; j < (arrOfNode[i].getChildCount()); j++)
                {
                  arrCaseVal[j] = ((RLTreeNode) (arrOfNode[i]).getChildAt(j)).getCaseValueNum();

                  // A child counts as default when its numeric case equals
                  // RLValidation.switchBlockDefaultValue and RLTreeNode.isCaseDefault("Default")
                  // holds. Exactly one such child is needed.
                  if ((arrCaseVal[j] == RLValidation.switchBlockDefaultValue) && (RLTreeNode.isCaseDefault("Default")))
                  {
                    defCountForSwitch++;

                    // A default child that is already last is left where it is.
                    if ((arrOfNode[i]).getIndex((arrOfNode[i]).getChildAt(j)) != (arrOfNode[i]).getChildCount() - 1)
                    {
                      tempRLNode = ((RLTreeNode) (arrOfNode[i]).getChildAt(j));
                      index = 0;
                    }
                  }
                }
                if (defCountForSwitch == 0)
                {
                  JOptionPane.showMessageDialog(null, "One child of switch block \"" + arrOfNode[i].getName() + "\" should have the default value", "Error", JOptionPane.ERROR_MESSAGE);
                  RunLogic.this.progressBar.setVisible(false);
                  return;
                }
                if (defCountForSwitch > 1)
                {
                  JOptionPane.showMessageDialog(null, "There are more than one default nodes for switch block \"" + arrOfNode[i].getName() + "\"", "Error", JOptionPane.ERROR_MESSAGE);
                  RunLogic.this.progressBar.setVisible(false);
                  return;
                }
                // insertNodeInto on a DefaultTreeModel first takes the node off its parent, so
                // this moves the default case to the end rather than copying it. Example: cases 1,
                // default, 2 become 1, 2, default.
                if (index != -1)
                {
                  // Move the default child to the last position
                  ((DefaultTreeModel) RunLogic.this.rlTree.tree.getModel()).insertNodeInto(tempRLNode, (RLTreeNode) tempRLNode.getParent(), (arrOfNode[i]).getChildCount() - 1);

                  index = -1;
                }
              }
            }
          }

          RunLogic.this.rlTree.tree.updateUI();
          // A new RLSave is made after the reordering, and it is this instance that writes the
          // file below.
          RunLogic.this.rlSave = new RLSave(RunLogic.this.rlTree.runLogicObj, RunLogic.this.rlTree.tree);
          for (int i = 0; i < arrOfNode.length; i++)
          {
            double pct = 0.0D;
            if (arrOfNode[i].getType().equals("NS_CTRLBLOCK_PERCENT"))
            {
              // Percent children must add up to 100 after rounding the sum to two decimals. 33.33
              // + 33.33 + 33.34 passes, while 33.3 three times gives 99.9 and is refused.
              float[] childPcts = new float[(arrOfNode[i]).getChildCount()];
              for (int k = 0; k < (arrOfNode[i]).getChildCount(); k++)
              {
                childPcts[k] = ((RLTreeNode) (arrOfNode[i]).getChildAt(k)).getPct();
                pct += childPcts[k];
              }
              // The rounding also absorbs float noise: a sum of 99.999 becomes round(9999.9) =
              // 10000, so 100.0.
              if ((Math.round(pct * 100.0D) / 100.0D) != 100.0D)
              {
                JOptionPane.showMessageDialog(null, "Values of child nodes of \"" + arrOfNode[i].getName() + "\" do not add up to 100, please modify the values through the properties button", "Error", JOptionPane.ERROR_MESSAGE);
                RunLogic.this.progressBar.setVisible(false);
                return;
              }
            }
          }

          StringBuffer errorMsg = new StringBuffer();
          long beforeSaveTime = System.currentTimeMillis();
          Log.debugLog("RunLogic", "saveTree", "", "", "The total time taken before saving = " + (beforeSaveTime - startTime));

          // Handling when blank runlogic is being saved (a LEGACY table has no block code: blank when it has no block)
          if(RunLogic.this.scriptFlowData.getScriptType().equals("LEGACY") ? arrOfNode.length == 0 : RunLogic.this.rlSave.RunLogicBlockCCode.isEmpty())
          {
            RunLogic.this.progressBar.setVisible(false);
            JOptionPane.showMessageDialog(null, "Cannot save the Blank RunLogic. " + errorMsg.toString(), "RunLogic Save", JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Cleared only once every check has passed (and after the switch default has been moved
          // last, which marks the tree changed), so a refused save leaves the changes unsaved.
          RunLogic.this.treeModifiedFlag = false;
          RunLogic.this.rlToolBar.enableDisableSave(false);

          // The write uses the current run logic name, so the default run logic goes to its own
          // file name.
          boolean isSaved = RunLogic.this.rlSave.writeControlFlowFile((RLTreeNode) RunLogic.this.rlTree.tree.getModel().getRoot(), RunLogic.this.getCurrentRunlogicName(), errorMsg);

          long saveTime1 = System.currentTimeMillis();
          Log.debugLog("RunLogic", "saveTree", "", "", "The total time taken in saving runligic1 = " + (saveTime1 - beforeSaveTime));
          long saveTime2 = System.currentTimeMillis();
          Log.debugLog("RunLogic", "saveTree", "", "", "The total time taken in saving runligic2 = " + (saveTime2 - saveTime1));

          RunLogic.this.progressBar.setVisible(false);

          // On failure the modified flag and the Save button are turned back on, so the edits can
          // be saved again.
          if (isSaved)
            JOptionPane.showMessageDialog(null, "RunLogic saved successfully", "RunLogic Save", JOptionPane.INFORMATION_MESSAGE);
          else
          {
            // Not written: the changes stay unsaved
            RunLogic.this.treeModifiedFlag = true;
            RunLogic.this.rlToolBar.enableDisableSave(true);
            JOptionPane.showMessageDialog(null, "Error is saving RunLogic. " + errorMsg.toString(), "RunLogic Save", JOptionPane.INFORMATION_MESSAGE);
          }
        }
        catch (Exception e)
        {
          // An exception hides the bar without any dialog, so the user sees no result.
          Log.stackTraceLog("RunLogic",  "ok", "", "", "Exception = ", e);
          RunLogic.this.progressBar.setVisible(false);
        }
        long endTime = System.currentTimeMillis();
        Log.debugLog("RunLogic", "saveTree", "", "", "Total time taken to save = " + (endTime - startTime));
      }
    }.start();
  }

  // Validates the blocks before saving: the default child of a switch block is moved to the last
  // position and the children of a percent block must add up to 100.
  public boolean saveTree()
  {
    boolean isSaved = false;
    Log.debugLog("RunLogic", "saveTree", "", "", "Method Starts");
    int index = -1;
    try
    {
      // Here RLSave gets this instance instead of rlTree.runLogicObj.
      rlSave = new RLSave(this, rlTree.tree);
      RLTreeNode[] arrOfNode = rlSave.getArrBlockNodes();

      for (int i = 0; i < arrOfNode.length; i++)
      {
        if (arrOfNode[i].getChildCount() == 0)
        {
          System.out.println("No child node found for '" + arrOfNode[i].getName() + "' Block.");

          return false;
        }
        int defCountForSwitch = 0;
        if (arrOfNode[i].getType().equals("NS_CTRLBLOCK_SWITCH"))
        {
          String[] arrCaseVal = new String[(arrOfNode[i].getChildCount())];
          RLTreeNode tempRLNode = null;

          for (int j = 0; j < (arrOfNode[i].getChildCount()); j++)
          {
            arrCaseVal[j] = ((RLTreeNode) arrOfNode[i].getChildAt(j)).getCaseValue();
            if ((arrCaseVal[j]).equalsIgnoreCase("Default"))
            {
              defCountForSwitch = 1;
              if (arrOfNode[i].getIndex(arrOfNode[i].getChildAt(j)) != arrOfNode[i].getChildCount() - 1)
              {
                tempRLNode = ((RLTreeNode) arrOfNode[i].getChildAt(j));
                index = 0;
              }
            }
          }
          if (defCountForSwitch == 0)
          {
            System.out.println("At least one child of \"" + arrOfNode[i].getName() + "\" should have the default value");
            return false;
          }
          if (index != -1)
          {

            ((DefaultTreeModel) rlTree.tree.getModel()).insertNodeInto(tempRLNode, ((RLTreeNode) tempRLNode.getParent()), arrOfNode[i].getChildCount() - 1);

            index = -1;
          }
        }

      }

      rlSave = new RLSave(this, rlTree.tree);
      for (int i = 0; i < arrOfNode.length; i++)
      {
        float total = 0;
        if (arrOfNode[i].getType().equals("NS_CTRLBLOCK_PERCENT"))
        {
          float[] childPcts = new float[arrOfNode[i].getChildCount()];
          for (int k = 0; k < arrOfNode[i].getChildCount(); k++)
          {
            childPcts[k] = ((RLTreeNode) arrOfNode[i].getChildAt(k)).getPct();
            total += childPcts[k];
          }
          // The percent total is checked by RLValidation.valPercentChild rather than by the
          // rounding used in ok.
          if (!RLValidation.valPercentChild(total))
          {
            System.out.println("Values of child nodes of \"" + arrOfNode[i].getName() + "\" do not add up to 100, please modify the values " + "through the properties button");
            return false;
          }
        }
      }
      StringBuffer errorMsg = new StringBuffer();

      isSaved = rlSave.writeControlFlowFile((RLTreeNode) rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), errorMsg);
      if (!isSaved)
      {
        System.out.println("Error is saving RunLogic. " + errorMsg.toString());
        return false;
      }
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic",  "saveTree", "", "", "Exception = ", e);
      System.out.println("Error is saving RunLogic.");
      return false;
    }
    return true;
  }

  /**
   * Builds a fresh tree from all flow names and writes it, with no GUI and no checks. The global
   * "operation" config is "Recording" while this runs and is set to "" afterwards, not back to its
   * earlier value. An exception skips that reset. scriptLang becomes the lower-cased script type,
   * "C" giving "c", and stays "c" when the type is null or empty.
   */
  public boolean createDefaultRunLogicFile(ScriptFlowData scriptFlowData)
  {
    Log.debugLog("RunLogic", "createDefaultRunLogicFile", "", "", "Method Starts");
    Config.addConfigParam("operation", "Recording");
    this.scriptFlowData = scriptFlowData;

    if ((this.scriptFlowData.getScriptType() != null) && (!this.scriptFlowData.getScriptType().equals("")))
    {
      this.scriptLang = this.scriptFlowData.getScriptType().toString().toLowerCase();
    }
    this.rlTree = new RLTree(this);

    this.populateTree = new RLPopulateTree(this, this.rlTree, scriptFlowData.getAllFlowNames());
    this.populateTree.populate(this.rlTree);

    this.rlSave = new RLSave(this, this.rlTree.tree);

    StringBuffer errorMsg = new StringBuffer();
    boolean isSaved = this.rlSave.writeControlFlowFile((RLTreeNode) this.rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), errorMsg);
    Config.addConfigParam("operation", "");
    return isSaved;
  }

  // for multithreaded mode incremental logic
  public boolean createMultiThreadRunLogicFile(ScriptFlowData scriptFlowData)
  {
    Log.debugLog("RunLogic", "createDefaultRunLogicFile", "", "", "Method Starts");
    Config.addConfigParam("operation", "Recording");
    this.scriptFlowData = scriptFlowData;
    this.scriptLang = this.scriptFlowData.getScriptType().toString().toLowerCase();
    this.rlTree = new RLTree(this);

    this.populateTree = new RLPopulateTree(this, this.rlTree, scriptFlowData.getAllFlowNames());
    this.populateTree.populate(this.rlTree);

    this.rlSave = new RLSave(this, this.rlTree.tree);

    StringBuffer errorMsg = new StringBuffer();
    boolean isSaved = this.rlSave.writeControlFlowFile((RLTreeNode) this.rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), errorMsg);
    Config.addConfigParam("operation", "");
    return isSaved;
  }

  /* Used for jmeter recording only */
  public boolean createDefaultRunlogicFileForJmeter(ScriptFlowData scriptFlowData)
  {
    boolean isSaved = false;
    try
    {
      Log.debugLog("RunLogic", "createDefaultRunLogicFile", "", "", "Method Starts");
      Config.addConfigParam("operation", "Recording");
      this.scriptFlowData = scriptFlowData;
      this.rlTree = new RLTree(this);

      this.populateTree = new RLPopulateTree(this, this.rlTree, this.scriptFlowData.getAllFlowNames());
      this.populateTree.populate(this.rlTree);

      this.rlSave = new RLSave(this, this.rlTree.tree);
      isSaved = this.rlSave.writeControlFlowFile((RLTreeNode) this.rlTree.tree.getModel().getRoot(), getCurrentRunlogicName(), new StringBuffer());
      Config.addConfigParam("operation", "");
      return isSaved;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isSaved;
  }

  public ScriptFlowData getScriptFlowData()
  {
    return this.scriptFlowData;
  }

  public RLTree getRLTree()
  {
    return this.rlTree;
  }

  /**
   * The checks are separate ifs on exact, case-sensitive command strings, so each command runs
   * only its own handler. An unknown command does nothing.
   */
  public void actionPerformed(ActionEvent event)
  {
    Log.debugLog("RunLogic", "actionPerformed", "", "", "Method Starts");
    String actionCommand = event.getActionCommand();

    if ("add".equals(actionCommand))
      addNode();
    if ("remove".equals(actionCommand))
      remove();
    if ("properties".equals(actionCommand))
      getProperty();
    if ("Options".equals(actionCommand))
      getOptions();
    if ("moveUp".equals(actionCommand))
      moveUp();
    if ("moveDown".equals(actionCommand))
      moveDown();
    if ("reset".equals(actionCommand))
      reset();
    // for expand all
    if ("expand".equals(actionCommand))
      expandAll();
    // for collapse all
    if ("collapse".equals(actionCommand))
      collapseAll();

    if ("ok".equals(actionCommand))
    {
      ok();
      return;
    }
    if ("changeType".equals(actionCommand))
      changetype();
  }

  public void collapseAll()
  {
    expandTree(this.rlTree.tree, false);
  }

  public void expandAll()
  {
    expandTree(this.rlTree.tree, true);
  }

  /**
   * Starts from the root's first child, so the root must have at least one child. Only that first
   * child's subtree is walked, and the root itself is never collapsed, which keeps the top level
   * visible.
   */
  private void expandTree(JTree jTree, boolean expand)
  {
    RLTreeNode root = (RLTreeNode) jTree.getModel().getRoot();
    // Traverse tree from the first child of root
    expandAll(jTree, new TreePath(root).pathByAddingChild((RLTreeNode) root.getChildAt(0)), expand);
  }

  /**
   * Recurses into every child before acting on parent, so each path is expanded or collapsed
   * bottom-up.
   */
  private void expandAll(JTree jTree, TreePath parent, boolean expand)
  {

    RLTreeNode node = (RLTreeNode) parent.getLastPathComponent();

    if (node.getChildCount() >= 0)
    {
      for (Enumeration e = node.children(); e.hasMoreElements();)
      {
        RLTreeNode n = (RLTreeNode) e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        expandAll(jTree, path, expand);
      }
    }
    // Expansion or collapse must be done bottom-up
    if (expand)
    {
      jTree.expandPath(parent);
    }
    else
    {
      jTree.collapsePath(parent);
    }
  }

  /**
   * Appends to list every descendant whose node type is 1, going down only through such nodes, and
   * returns the same list. Children of another type end the descent along that branch.
   */
  public ArrayList<RLTreeNode> getRemoveBlockList(RLTreeNode node, ArrayList<RLTreeNode> list)
  {
    try
    {
      for (int i = 0; i < node.getChildCount(); i++)
      {
        RLTreeNode child = (RLTreeNode) node.getChildAt(i);
        if (child.getNodeType() == 1)
        {
          list.add(child);
          getRemoveBlockList(child, list);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Deletes the selected node after confirmation and drops it and its nested blocks from
   * rLTreeObject, so they are no longer offered by getBlockList. The hint text is reset in every
   * case.
   */
  public void remove()
  {
    if (!checkRunLogicPerMission())
      return;

    ArrayList<RLTreeNode> blocklist = new ArrayList<RLTreeNode>();
    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
    {
      JOptionPane.showMessageDialog(null, "Node is not selected. Please select the node first and then click Delete button", "Message", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      this.rlTreeNode = ((RLTreeNode) this.treePath.getLastPathComponent());
      int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete \"" + this.rlTreeNode.toString() + "\"", "Confirm deletion", JOptionPane.YES_NO_OPTION);

      if (option == JOptionPane.YES_OPTION)
      {
        // The selected node is always added itself, whatever its type, and then its nested blocks.
        blocklist.add(this.rlTreeNode);
        blocklist = getRemoveBlockList(this.rlTreeNode, blocklist);

        this.rlTree.removeCurrentNode();
        this.rLTreeObject.removeFromList(blocklist);
      }
      // Runs whether or not the deletion was confirmed. If the parent is a weight block, its label
      // is rebuilt with the new total: children weighing 30 and 20 under a grandparent weight
      // block give "(wt=5) Grp (Total wt= 50)". The prefix follows the grandparent's type.
      RLTreeNode parentNode = (RLTreeNode) treePath.getParentPath().getLastPathComponent();
      if (parentNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT"))
      {
        int totalWeight = 0;
        Enumeration children;
        if (parentNode.getChildCount() >= 0)
        {
          for (children = parentNode.children(); children.hasMoreElements();)
          {
            RLTreeNode childNode = (RLTreeNode) children.nextElement();
            totalWeight += childNode.getWeight();
          }
        }

        if (((RLTreeNode) parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_WEIGHT"))
          parentNode.setUserObject("(wt=" + parentNode.getWeight() + ") " + parentNode.getName() + " (Total wt= " + totalWeight + ")");
        else if (((RLTreeNode) parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_PERCENT"))
          parentNode.setUserObject("(pct=" + parentNode.getPct() + "%) " + parentNode.getName() + " (Total wt= " + totalWeight + ")");
        else if (((RLTreeNode) parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
          parentNode.setUserObject("(case=" + parentNode.getCaseValueNum() + ") " + parentNode.getName() + " (Total wt= " + totalWeight + ")");
        else
          parentNode.setUserObject(parentNode.getName() + " (Total wt= " + totalWeight + ")");
        // Lays the longer or shorter label out again
        this.rlTree.treeModel.nodeChanged(parentNode);
      }
    }
    this.hintLabel1.setText("To see description of any node, click the mouse over there.");
    this.hintLabel2.setText("");
  }

  /**
   * Opens the browser view of the tree after checking on the server that its tree-path file
   * exists: ".tree.path" for the default run logic, ".rl2.tree.path" for one named "rl2". The
   * whole query string, its & and = included, is URL-encoded into one value after "index.html?".
   */
  public void openTree()
  {
    String projName = this.scriptFlowData.getProjName();
    String subProjName = this.scriptFlowData.getSubProjName();
    String scriptName = this.scriptFlowData.getScriptName();
    String workspaceProfile = this.scriptFlowData.getWorkspaceProfilePath();

    ServletReport servletReport = new ServletReport();
    StringBuffer errBuf = new StringBuffer();

    String runLogicTreePath = "/webapps/workspace/" + workspaceProfile + "/" + "cavisson" + "/" + projName + "/" + subProjName + "/" + "scripts" + "/" + scriptName + rlRelativeDir + getRunlogicFileNameByType(getCurrentRunlogicName(), RUNLOGIC_TREE_PATH, isScriptTypeC(), isDefaultRl());
    String param = "&WorkspaceProfile=" + workspaceProfile + "&projectName=" + projName + "&subProjectName=" + subProjName + "&scriptName=" + scriptName + "&isFor=calculatePvs" + "&userName=" + Config.getValue("userName") + "&defaultRunlogic=" + isDefaultRl() + "&runlogicName=" + getCurrentRunlogicName();
    String runLogicTreeWebPath = "";

    try
    {
      Boolean isRunLogicTreeExist = servletReport.isFileAvailOnServer(ScriptMain.urlCodeBase, "../NetstormServlet", runLogicTreePath, errBuf);
      if ((isRunLogicTreeExist == null) || (!isRunLogicTreeExist))
      {
        JOptionPane.showMessageDialog(null, "RunLogic tree path does not exist", "ERROR", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // ScriptMain.urlCodeBase is used here, not this class's own static base.
      runLogicTreeWebPath = ScriptMain.urlCodeBase + "../../RunLogicWeb/index.html?" + URLEncoder.encode(param, "UTF-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      // If building the address failed, runLogicTreeWebPath is still "", new URL throws, and the
      // exception is printed.
      ScriptUtils.openWebpage((new URL(runLogicTreeWebPath)).toURI());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs on its own thread behind the progress bar: the tree is turned into XML, saved, and
   * downloaded. The temporary XML file is deleted only after the download and after the bar is
   * hidden.
   */
  public void downloadXmlTree()
  {
    Log.debugLog("RunLogic", "downloadTree", "", "", "method called");

    new Thread()
    {
      public void run()
      {
        RunLogic.this.progressBar.setLabelMsg("Downloading runlogic in xml format...");
        RunLogic.this.progressBar.setVisible(true);
        RLCreateDownload rlc = new RLCreateDownload(RunLogic.this.rlTree.runLogicObj);
        rlc.saveXmlFile(rlc.traverseForDownload(RunLogic.this.rlTree.tree));
        rlc.downloadXmlFile(RunLogic.this.progressBar);
        RunLogic.this.progressBar.setVisible(false);
        rlc.deleteXmlFile();
      }
    }.start();
  }

  /**
   * Opens RLProperty for the selection. Percent, weight and switch blocks need children first. A
   * flow or page has properties only when its parent is a condition block. "Flow" applies to C,
   * JAVA and JS scripts and "Page" to the rest. Any earlier dialog is disposed, so at most one is
   * open.
   */
  public void getProperty()
  {
    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
      JOptionPane.showMessageDialog(null, "Node is not selected. Please select the node first and then click Properties button", "Message", JOptionPane.INFORMATION_MESSAGE);
    else
    {
      RLTreeNode currentRlTreeNode = (RLTreeNode) this.treePath.getLastPathComponent();
      if ((!currentRlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")) && (!currentRlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) && (!currentRlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")))
      {
        String nodeTypeName = "";
        if (this.scriptFlowData.getScriptType().equals("C") || this.scriptFlowData.getScriptType().equals("JAVA") || this.scriptFlowData.getScriptType().equals("JS"))
        {
          nodeTypeName = "Flow";
        }
        else
        {
          nodeTypeName = "Page";
        }
        if ((currentRlTreeNode.getType().equals(nodeTypeName)) && (!((RLTreeNode) currentRlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")))
        {
          JOptionPane.showMessageDialog(null, nodeTypeName + " has no property", "Alert", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          if (this.frame != null)
            this.frame.dispose();
          this.frame = null;

          this.frame = new RLProperty(this, controllerSpecificInformation + "Current Node Properties - " + this.treePath.getLastPathComponent().toString(), this.rlTree.tree, currentRlTreeNode);
          this.frame.setResizable(true);
          this.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
        }
        this.rlTree.tree.updateUI();
      }
      else if (currentRlTreeNode.getChildCount() == 0)
      {
        JOptionPane.showMessageDialog(null, "Please create child nodes for the " + RLConstants.getBlockDisplayName(currentRlTreeNode.getType()) + " Block ", "Alert", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        if (this.frame != null)
          this.frame.dispose();
        this.frame = null;
        this.frame = new RLProperty(this, controllerSpecificInformation + "Current Node Properties - " + this.treePath.getLastPathComponent().toString(), this.rlTree.tree, currentRlTreeNode);
        this.frame.setResizable(true);
        this.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
      }
    }
  }

  /**
   * Opens RLChangeType for a selected node that has children and is not a flow or page. A
   * childless selection is refused before the type is looked at.
   */
  public void changetype()
  {
    if (!checkRunLogicPerMission())
      return;

    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
      JOptionPane.showMessageDialog(null, "Node is not selected. Please select the node first and then click Change Type.", "Message", JOptionPane.INFORMATION_MESSAGE);
    else
    {
      RLTreeNode currentRlTreeNode = (RLTreeNode) this.treePath.getLastPathComponent();
      if (currentRlTreeNode.getChildCount() == 0)
      {
        JOptionPane.showMessageDialog(null, "Can not Change Type as no child nodes are present", "Error", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        String nodeTypeName = "";
        if (this.scriptFlowData.getScriptType().equals("C") || this.scriptFlowData.getScriptType().equals("JAVA") || this.scriptFlowData.getScriptType().equals("JS"))
        {
          nodeTypeName = "Flow";
        }
        else
        {
          nodeTypeName = "Page";
        }
        if ((currentRlTreeNode.getType().equals(nodeTypeName)))
        {
          JOptionPane.showMessageDialog(null, nodeTypeName + " Type cannot be changed", "Alert", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          if (this.frame != null)
            this.frame.dispose();
          this.frame = null;

          this.frame = new RLChangeType(this, controllerSpecificInformation + "Current Node Properties - " + this.treePath.getLastPathComponent().toString(), this.rlTree.tree, currentRlTreeNode);
          this.frame.setResizable(true);
          this.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
        }
      }
    }
  }

  // Option window
  public void getOptions()
  {
    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
      JOptionPane.showMessageDialog(null, "Node is not selected. Please select the node first and then click options button", "Message", JOptionPane.INFORMATION_MESSAGE);
    else
    {
      RLTreeNode currentNode = (RLTreeNode) this.treePath.getLastPathComponent();
      if (currentNode.getType().equals("NS_CTRLBLOCK_SWITCH"))
      {
        if (currentNode.getChildCount() == 0)
        {
          JOptionPane.showMessageDialog(null, "Please create child nodes for the " + RLConstants.getBlockDisplayName(currentNode.getType()) + " Block ", "Alert", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          RLOptions rlOption = new RLOptions(controllerSpecificInformation + "Runlogic Options For Default Value");
          rlOption.showDialog(this.containerFrame);
        }
      }
      else
      {
        String nodeTypeName = "";
        if (this.scriptFlowData.getScriptType().equals("C") || this.scriptFlowData.getScriptType().equals("JAVA") || this.scriptFlowData.getScriptType().equals("JS"))
        {
          nodeTypeName = "Flow";
        }
        else
        {
          nodeTypeName = "Page";
        }
        if ((currentNode.getType().equals(nodeTypeName)) || (currentNode.getNodeType() == 0))
        {
          JOptionPane.showMessageDialog(null, nodeTypeName + "or block has no Options for default value", "Alert", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          RLOptions option = new RLOptions(controllerSpecificInformation + "RunLogic Options For Default Value");
          option.showDialog(this.containerFrame);
        }
      }
    }
  }

  /**
   * Only checks that something is selected; the move itself is RLTree.moveUp. moveDown below works
   * the same way.
   */
  public void moveUp()
  {
    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
    {
      JOptionPane.showMessageDialog(null, "Node is not selected. Please select the node first to do move up", "Message", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      this.rlTree.moveUp();
    }
  }

  public void moveDown()
  {
    this.treePath = this.rlTree.tree.getSelectionPath();
    if (this.treePath == null)
    {
      JOptionPane.showMessageDialog(null, "Node is not selected. Please Select the Node first to do move down", "Message", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      this.rlTree.moveDown();
    }
  }

  // Clears the tree and populates it again
  public void reset()
  {
    this.rlTree.clear();
    this.populateTree.populateForReset(this.rlTree);
    this.rlTree.expandAll(this.rlTree.tree, true);
    this.rlTree.tree.updateUI();
    this.rLTreeObject = new RLTreeObject(this.rlTree);

    this.rlToolBar.enableDisableSave(false);
    this.rlMenuBar.enableDisableSave(false);
    this.treeModifiedFlag = false;
  }

  /**
   * Copies the block list that RLAddNode offers. Returns null after printing the trace if it
   * fails, for example before init has built rLTreeObject.
   */
  public RLTreeNode[] getBlockList()
  {
    Log.debugLog("RunLogic", "getBlockList", "", "", "Method Starts");
    try
    {
      return this.rLTreeObject.getArrBlockList().toArray(new RLTreeNode[this.rLTreeObject.getArrBlockList().size()]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * With nothing selected, adding is allowed only to an empty tree, whose root becomes the parent.
   * Do-while, while and count blocks take any number of children, except that LEGACY scripts allow
   * just one. Other nodes take children unless they are a flow or page.
   */
  public void addNode()
  {
    if (!checkRunLogicPerMission())
      return;

    this.treePath = this.rlTree.tree.getSelectionPath();
    RLTreeNode currentNode;
    if (this.treePath == null)
    {
      if (this.rlTree.rootNode.getChildCount() > 0)
      {
        JOptionPane.showMessageDialog(null, "Node is not selected. Please Select the Node first and then click Add button", "Message", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      currentNode = this.rlTree.rootNode;
    }
    else
    {
      currentNode = (RLTreeNode) this.treePath.getLastPathComponent();
    }
    if ((!currentNode.getType().equals("NS_CTRLBLOCK_DOWHILE")) && (!currentNode.getType().equals("NS_CTRLBLOCK_WHILE")) && (!currentNode.getType().equals("NS_CTRLBLOCK_COUNT")))
    {
      String nodeTypeName = "";
      if (this.scriptFlowData.getScriptType().equals("C") || this.scriptFlowData.getScriptType().equals("JAVA") || this.scriptFlowData.getScriptType().equals("JS"))
        nodeTypeName = "Flow";
      else
        nodeTypeName = "Page";
      if (currentNode.getType().equals(nodeTypeName))
      {
        JOptionPane.showMessageDialog(null, "A " + nodeTypeName + " cannot have a child", "Error", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        if (this.frame != null)
          this.frame.dispose();
        this.frame = null;
        this.frame = new RLAddNode(this, controllerSpecificInformation + "Add New Node", currentNode, this.rlTree.tree, getBlockList(), this.rlTree, this.populateTree, this.rlConstants);

        this.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
        this.frame.setResizable(true);
        this.frame.setVisible(true);
        this.rlTree.tree.updateUI();
      }
    }
    else if ((currentNode.getChildCount() >= 1) && (this.scriptFlowData.getScriptType().equalsIgnoreCase("Legacy")))
    {
      JOptionPane.showMessageDialog(null, "Only one child is allowed for " + RLConstants.getBlockDisplayName(currentNode.getType()) + " Block ", "Message", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      if (this.frame != null)
        this.frame.dispose();
      this.frame = null;

      this.frame = new RLAddNode(this, controllerSpecificInformation + "Add New Node", currentNode, this.rlTree.tree, getBlockList(), this.rlTree, this.populateTree, this.rlConstants);

      this.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.imageUrl));
      this.frame.setResizable(true);
      this.frame.setVisible(true);
      this.rlTree.tree.updateUI();
    }
  }

  /**
   * Needs a selected flow, or getSelectionPath returns null and this throws. The parent's name is
   * passed as the group name. The server reply must hold two Vectors, at index 0 and index 1,
   * which are shown in RLFlowDetails.
   */
  public void showFlowDetails()
  {
    // Get flow name
    RLTreeNode selectedNode = (RLTreeNode) this.rlTree.tree.getSelectionModel().getSelectionPath().getLastPathComponent();
    String flowName = selectedNode.getName();
    String genericGroupName = ((RLTreeNode) selectedNode.getParent()).getName();
    StringBuffer errorMsg = new StringBuffer();
    ServletReport servletReport = new ServletReport();
    ArrayList pagesAndTransactions = servletReport.getPagesAndTransactionsForFlow(urlCodeBase, "../NetstormServlet", this.scriptFlowData.getWorkspaceProfilePath(), this.scriptFlowData.getProjName(), this.scriptFlowData.getSubProjName(), this.scriptFlowData.getScriptName(), flowName, errorMsg);

    new RLFlowDetails(this, ((Vector) pagesAndTransactions.get(0)).toArray(), ((Vector) pagesAndTransactions.get(1)).toArray(), genericGroupName, flowName);
  }

  /**
   * Write permission comes from the node selected in the script tree of scriptMain, not from the
   * run logic itself. A null scriptMain, as with the String-only constructor, makes this throw.
   */
  private boolean checkRunLogicPerMission()
  {
    if(!this.scriptMain.scriptLeftPane.getSelectedNode().getCanWrite())
    {
      JOptionPane.showMessageDialog(null, "You do not have permission to modify runlogic.", "Warning", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Sets the system look and feel for the whole application through UIManager. Failures are logged
   * and the current one is kept.
   */
  public void setNativeLookAndFeel()
  {
    Log.debugLog("RunLogic", "setNativeLookAndFeel", "", "", "Method Called");
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic", "setNativeLookAndFeel", "", "", "Error setting native LAF:", e);
    }
  }

  /**
   * Joins the name onto the static base as plain text: ".../RunLogic/" + "x.gif" gives
   * ".../RunLogic/x.gif". Returns null on a malformed result.
   */
  public static URL getURL(String name)
  {
    URL url = null;

    Log.debugLog("RunLogic", "getURL", "", "", "Method Called");
    try
    {
      new URL(urlCodeBase, name);
      String str = urlCodeBase.toString();
      str = str + name;

      url = new URL(str);
    }
    catch (MalformedURLException e)
    {
      Log.stackTraceLog("RunLogic", "getURL", "", "", "Exception - ", e);
      return null;
    }
    return url;

  }

  /**
   * Headless entry point. Arguments map by position onto the config names, with defaults for the
   * missing ones: two arguments "P" and "S" set projectName and subProjectName, and runlogicName
   * falls back to "runlogic". Then updatePageId builds and saves a tree.
   */
  public static void main(String[] args)
  {
    Config.logFilePrefix = "gui";
    String[] paramNames = { "projectName", "subProjectName", "scriptName", "pageNames", "userName", "groupName", "scriptType", "operation", "currentIndex", "runlogicName" };

    String[] defaultValues = { "default", "default", "", "", "netstorm", "netstorm", "LEGACY", "increment", "0", "runlogic" };

    try
    {
      ScriptFlowData flowData = new ScriptFlowData();
      for (int i = 0; i < paramNames.length; i++)
      {
        String value = i < args.length ? args[i] : null;
        if (value == null)
          value = defaultValues[i];
        Log.debugLog("RunLogic", "initParam", "", "", "Parameter - " + paramNames[i] + " = " + value);
        Config.addConfigParam(paramNames[i], value);
      }
      Config.addConfigParam("debugFlag", Config.getValue("debugFlag"));

      updatePageId(flowData);
    }
    catch (Exception e)
    {
      Log.stackTraceLog("RunLogic", "main", "", "", "Error!, Incorrect structure format in the file, Cannot Proceed!!", e);
    }
  }

  /**
   * Uses the default constructor, so the run logic is the default one. C and JAVA scripts populate
   * from flow names and other types from page names. A failed saveTree ends the process with exit
   * code -1.
   */
  public static void updatePageId(ScriptFlowData flowData)
  {
    RunLogic runLogic = new RunLogic();
    runLogic.scriptFlowData = flowData;
    runLogic.rlTree = new RLTree(runLogic);
    if ((flowData.getScriptType().equals("C")) || (flowData.getScriptType().equals("JAVA")))
      runLogic.populateTree = new RLPopulateTree(runLogic, runLogic.rlTree, flowData.getAllFlowNames());
    else
      runLogic.populateTree = new RLPopulateTree(runLogic, runLogic.rlTree, flowData.getAllPageNames());
    runLogic.populateTree.populate(runLogic.rlTree);
    if (!runLogic.saveTree())
      System.exit(-1);
  }

  /**
   * Makes runlogicName the script's default run logic on a SwingWorker. In the background it tells
   * the server, fetches the stored tree again, builds a new RLTree named runlogicName, writes it,
   * and swaps the new tree into the run logic panel. done reports the outcome: get rethrows any
   * background exception, which is logged and shown.
   */
  public void setDefaultRunlogicFile(String runlogicName)
  {
    new SwingWorker<Boolean, Void>()
    {
      protected Boolean doInBackground() throws Exception
      {
        RunLogic.this.progressBar.setLabelMsg("Setting default runlogic to " + runlogicName + " ...");
        RunLogic.this.progressBar.setVisible(true);

        // Set new file as default runlogic
        ServletReport sr = new ServletReport();
        // The named file inside the hidden ".runlogic" directory, and the ".runlogic.obj" object
        // file, both relative to the script directory. The server reply and its error buffer are
        // not checked.
        String runlogic = "workspace/" + RunLogic.this.scriptFlowData.getWorkspaceProfilePath() + "/" + "cavisson" + "/" + RunLogic.this.scriptFlowData.getProjName() + "/" + RunLogic.this.scriptFlowData.getSubProjName() + "/" + "scripts" + "/" + RunLogic.this.scriptFlowData.getScriptName() + "/" + ".runlogic" + "/" + runlogicName;
        String rlObj = "workspace/" + RunLogic.this.scriptFlowData.getWorkspaceProfilePath() + "/" + "cavisson" + "/" + RunLogic.this.scriptFlowData.getProjName() + "/" + RunLogic.this.scriptFlowData.getSubProjName() + "/" + "scripts" + "/" + RunLogic.this.scriptFlowData.getScriptName() + "/" + ".runlogic.obj";
        sr.setDefaultRunlogic(ScriptMain.urlCodeBase, "../NetstormServlet", runlogic, rlObj, new StringBuffer());

        RunLogic.this.getRLTreeRootFromFile();
        // Save current runlogic as file
        StringBuffer errMsgBuilder = new StringBuffer();
        RunLogic.this.rlTree = new RLTree(RunLogic.this);
        RunLogic.this.rlTree.rootNode.setRunlogicName(runlogicName);
        RunLogic.this.rlSave = new RLSave(RunLogic.this, RunLogic.this.rlTree.tree);
        boolean isSaved = RunLogic.this.rlSave.writeControlFlowFile((RLTreeNode) RunLogic.this.rlTree.tree.getModel().getRoot(), RunLogic.this.getCurrentRunlogicName(), errMsgBuilder);
        RunLogic.this.rlTree.tree.updateUI();
        CustomTreeCellRenderer customTreeCellRenderer = new CustomTreeCellRenderer(RunLogic.this, RunLogic.this.iconArray);
        Color selectionColor = new Color(255, 255, 255);
        customTreeCellRenderer.setTextSelectionColor(selectionColor);

        RunLogic.this.rlTree.tree.setCellRenderer(customTreeCellRenderer);

        if (!isSaved)
        {
          RunLogic.this.rlToolBar.showErrorMessage("Error in setting default Runlogic : " + runlogicName);
          RunLogic.this.progressBar.setVisible(false);
          Log.debugLog("RunLogic", "setDefaultRunlogicFile", "", "", "Unable to save current RL");

          return false;
        }
        else
        {
          // Update runlogic panel
          JPanel topPanel = null;
          try
          {
            // split("/")[1] takes the second segment of the workspace profile path, so
            // "work/profA" gives "profA". The path must contain a "/".
            topPanel = RunLogic.this.scriptMain.getRunlogicPanel(RunLogic.this.scriptFlowData.getWorkspaceProfilePath().split("/")[1], RunLogic.this.scriptFlowData.getProjName(), RunLogic.this.scriptFlowData.getSubProjName(), RunLogic.this.scriptFlowData.getScriptName());
          } catch (Exception ex) {
            Log.stackTraceLog("RunLogic", "setDefaultRunlogicFile", "", "", "Exception-", ex);
            RunLogic.this.rlToolBar.showErrorMessage("Error in setting default Runlogic : " + runlogicName);
            RunLogic.this.progressBar.setVisible(false);
            return false;
          }
          // Relies on the layout built by getOuterPanel: component 1 is the scroll pane, its
          // viewport's child is the task pane container, and pane 0 is the tree view being
          // replaced.
          JXTaskPaneContainer taskPaneContainer = ((JXTaskPaneContainer) ((((JViewport) ((JScrollPane) topPanel.getComponent(1)).getComponent(0)).getComponent(0))));

          taskPaneContainer.remove(0);
          JXTaskPane taskPane = new JXTaskPane();
          taskPane.getContentPane().setBackground(NSColor.leftPanelcolor());
          // Titled "Tree View [ name ]", or plain "Tree View " when the root has no run logic
          // name.
          taskPane.setTitle("Tree View " + ((RunLogic.this.rlTree.rootNode != null) && (RunLogic.this.rlTree.rootNode.getRunlogicName() != null) && (!RunLogic.this.rlTree.rootNode.getRunlogicName().isEmpty())? "[ " + RunLogic.this.rlTree.rootNode.getRunlogicName() + " ]" : ""));
          taskPane.add(RunLogic.this.createRunLogicTree());
          taskPane.revalidate();
          taskPaneContainer.add(taskPane, 0);
          RunLogic.this.progressBar.setVisible(false);
          return true;
        }
      }

      @Override
      protected void done()
      {
        try
        {
          if (!get())
          {
            RunLogic.this.rlToolBar.showErrorMessage("Error in setting default Runlogic : " + runlogicName);
            RunLogic.this.progressBar.setVisible(false);
            Log.debugLog("RunLogic", "setDefaultRunlogicFile", "", "", "Error in setting copy runlogic to default runlogic");
            return;
          }
          RunLogic.this.rlToolBar.showInfoMessage("Default runlogic set to " + runlogicName);
        } catch (Exception e)
        {
          Log.stackTraceLog("RunLogic", "setDefaultRunlogicFile", "", "", "Exception-", e);
          RunLogic.this.rlToolBar.showErrorMessage("Error in setting default Runlogic : " + runlogicName);
        }
        RunLogic.this.progressBar.setVisible(false);
      }
    }.execute();
  }

  /**
   * Finds the script's node in the script tree. A TR script name is a path whose last segment is
   * the script, third from last the subproject and fourth from last the project: "w/P/S/scripts/X"
   * gives P, S and X. Otherwise the lookup goes through the profile segment, project, subproject
   * and script.
   */
  public ScriptNode getScriptNode()
  {
    if (this.scriptMain.scriptConfig.getValue("openFor").startsWith("TR"))
    {
      String[] arr = this.scriptFlowData.getScriptName().split("/");
      String scriptName = arr[(arr.length - 1)];
      String subProjName = arr[(arr.length - 3)];
      String projName = arr[(arr.length - 4)];
      ScriptNode parent = this.scriptMain.scriptLeftPane.getNodeByName((ScriptNode) this.scriptMain.scriptLeftPane.getTreeModel().getRoot(), projName);
      parent = this.scriptMain.scriptLeftPane.getNodeByName(parent, subProjName);
      parent = this.scriptMain.scriptLeftPane.getNodeByName(parent, scriptName);
      return parent;
    }
    ScriptNode parent = this.scriptMain.scriptLeftPane.getNodeByName((ScriptNode) this.scriptMain.scriptLeftPane.getTreeModel().getRoot(), this.scriptFlowData.getWorkspaceProfilePath().split("/")[1]);
    parent = this.scriptMain.scriptLeftPane.getNodeByName(parent, this.scriptFlowData.getProjName());
    parent = this.scriptMain.scriptLeftPane.getNodeByName(parent, this.scriptFlowData.getSubProjName());
    parent = this.scriptMain.scriptLeftPane.getNodeByName(parent, this.scriptFlowData.getScriptName());

    return parent;

  }

  public String getScriptPath()
  {
    return this.scriptMain.getRealtivePathToScript(this.scriptFlowData.getWorkspaceProfilePath().split("/")[1], this.scriptFlowData.getProjName(), this.scriptFlowData.getSubProjName(), this.scriptFlowData.getScriptName());
  }

  /**
   * Reads the default run logic name stored on the script node, so it needs scriptMain.
   */
  public String getDefaultRunlogicName()
  {
    ScriptNode scriptNode = getScriptNode();
    return scriptNode.getDefaultRunlogic();
  }

  /**
   * The child of the script node named "runlogic", which is RUNLOGIC_DIR without its slashes.
   */
  public ScriptNode getRunlogicDirNode()
  {
    return this.scriptMain.scriptLeftPane.getNodeByName(getScriptNode(), RUNLOGIC_DIR.replace("/", ""));
  }

  public boolean isDefaultRl()
  {
    return this.defaultRl;
  }

  public void setDefaultRl(boolean isDefaultRunlogic)
  {
    this.defaultRl = isDefaultRunlogic;
  }

  /**
   * Last listing read by getRunlogicObjArr. It is kept when a later listing fails.
   */
  private String[] runlogicObjArr;

  /**
   * Lists the children of the run logic directory node by name. On any failure the earlier listing
   * is returned, which is null if none ever succeeded.
   */
  public String[] getRunlogicObjArr()
  {
    try
    {
      ScriptNode runlogicDirNode = getRunlogicDirNode();
      int childCount = runlogicDirNode.getChildCount();
      String[] tmp = new String[childCount];
      for (int j = 0; j < childCount; j++)
      {
        tmp[j] = runlogicDirNode.getChildAt(j).toString();
      }
      this.runlogicObjArr = tmp;
    }
    catch (Exception e)
    {
    }
    return this.runlogicObjArr;
  }

  /**
   * true maps to "C" and false to "JAVA". The type only matters for RUNLOGIC_MAIN, where it
   * becomes the extension.
   */
  public static String getRunlogicFileNameByType(String runlogicName, int type, boolean isScriptTypeC, boolean isDefaultRunlogic)
  {
    return getRunlogicFileNameByType(runlogicName, type, isScriptTypeC ? "C" : "JAVA", isDefaultRunlogic);
  }

  /**
   * For "rl2": OBJ gives ".rl2.obj", MAIN with "C" gives "rl2.c", MIRROR gives ".mirror.rl2", and
   * TREE_PATH gives ".rl2.tree.path", or ".tree.path" for the default run logic. Any other type
   * code returns "runlogic".
   */
  public static String getRunlogicFileNameByType(String runlogicName, int type, String scriptType, boolean isDefaultRunlogic)
  {
    if (type == RUNLOGIC_OBJ)
    {
      return "." + runlogicName + ".obj";
    }
    else if (type == RUNLOGIC_MAIN)
    {
      return runlogicName + "." + scriptType.toLowerCase();
    }
    else if (type == RUNLOGIC_MIRROR)
    {
      return (".mirror." + runlogicName);
    }
    else if (type == RUNLOGIC_TREE_PATH)
    {
      if (isDefaultRunlogic)
      {
        return ".tree.path";
      }
      else
      {
        return "." + runlogicName + ".tree.path";
      }
    }

    return "runlogic";
   }

  /**
   * The result is cached only once scriptFlowData is set. Before that it returns false without
   * caching. The match is case-sensitive, so "c" counts as not C.
   */
  public boolean isScriptTypeC()
  {
    if (this.istypeC != null)
      return this.istypeC.booleanValue();

    if (this.scriptFlowData == null)
    {
      return false;
    }

    if (this.scriptFlowData.getScriptType().equals("C"))
      return (this.istypeC = Boolean.valueOf(true)).booleanValue();

    return (this.istypeC = Boolean.valueOf(false)).booleanValue();
  }

  /**
   * Side effect: a null or empty name makes this instance the default run logic, named "runlogic",
   * with rlRelativeDir "/". Every later path built from rlRelativeDir changes with it.
   */
  public String getCurrentRunlogicName()
  {
    if ((this.runlogicName == null) || (this.runlogicName.isEmpty()))
    {
      setDefaultRl(true);
      if (isDefaultRl())
      {
        this.runlogicName = "runlogic";
        this.rlRelativeDir = "/";
      }
    }
    return this.runlogicName;
  }

  public RLAction getRlAction()
  {
    return this.rlAction;
  }

  /**
   * Needs scriptMain and its config, so it fails for instances made without a ScriptMain.
   */
  public boolean isFromTR()
  {
    return this.scriptMain.scriptConfig.getValue("openFor").startsWith("TR");
  }

  /**
   * For callers that skip init but still need scriptFlowData for the file and name helpers.
   */
  public void setScriptFlowData(ScriptFlowData scriptFlowData)
  {
    this.scriptFlowData = scriptFlowData;
  }

  /**
   * ok, downloadXmlTree and setDefaultRunlogicFile show this bar, so it must be set before they
   * run.
   */
  public void setProgressBar(ProgressBar progressBar)
  {
    this.progressBar = progressBar;
  }
}
