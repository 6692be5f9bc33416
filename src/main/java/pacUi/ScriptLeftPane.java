/*
 * Builds the script tree once from the folders on disk and turns clicks on it into tabs of
 * ScriptDockingWindow: a double click opens a script's default runlogic, a named runlogic or a
 * file editor, and a right click offers the runlogic actions. Every tab is keyed
 * "ws/project/subproject/script/name", the key that focusPrevOpenedTab and
 * forClosingWindowOfSelectedDir look up in ScriptMain's maps. Opening a runlogic gathers the
 * script's ScriptFlowData from its folder, hands it to RunLogic.init, then refreshes that script's
 * file nodes. The test-run switch, read once, changes the root, the tree depth and the paths
 * built.
 */
package pacUi;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melroZo.RLSave;
import melroZo.RunLogic;
import net.infonode.docking.View;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowData;
import pac1.Bean.ScriptNode;
import pacServletClient.ServletReport;

/**
 * The left pane: the tree of NS_WDIR/workspace/<ws>. Levels: workspace (root), profile, project,
 * subproject, script, then the script's files and its "runlogic" folder (type 0) holding one node
 * per named runlogic (type 13). On disk the levels "cavisson" (above the projects) and "scripts"
 * (above the scripts) are skipped. The test-run view (-DopenFor=TR<n>) shows the test run's
 * scripts, NS_WDIR/logs/TR<n>/scripts: root (the test run, which also stands for the profile),
 * project, subproject, script, then its files.
 */
public class ScriptLeftPane
{
  public static final int TYPE_FOLDER = 0;
  public static final int TYPE_FILE = 1;
  public static final int TYPE_RUNLOGIC = 13;
  private static final String RUNLOGIC_DIR = "runlogic";

  private final ScriptMain scriptMain;
  private final DefaultTreeModel treeModel;
  private final JTree tree;
  /**
   * Read once, so -DopenFor must be set before the pane is built; any value starting with "TR"
   * selects the test-run view.
   */
  private final boolean testRun = Config.getValue("openFor").startsWith("TR");
  // The tree level of the script nodes
  private final int scriptLevel = testRun ? 3 : 4;

  public ScriptLeftPane(ScriptMain scriptMain, String workspace)
  {
    this.scriptMain = scriptMain;
    ScriptNode root;
    if (testRun)
    {
      // Example: -DopenFor=TR12 roots the tree at NS_WDIR/logs/TR12, named TR12, with projects
      // read from its scripts folder.
      File dir = new File(Config.getWorkPath(), "logs/" + Config.getValue("openFor"));
      root = newNode(dir.getName(), TYPE_FOLDER, dir);
      addProjects(root, new File(dir, "scripts"));
      // RLTree looks a flow's file up in this layout
      Config.addConfigParam("isTestRunInProjSubProjMode", "1");
    }
    else
    {
      root = newNode(workspace, TYPE_FOLDER, new File(Config.getWorkPath(), "workspace/" + workspace));
      // Each profile's projects sit under its cavisson folder, which gets no node of its own.
      for (File profile : list(new File(Config.getWorkPath(), "workspace/" + workspace), true))
        addProjects(addNode(root, profile, TYPE_FOLDER), new File(profile, "cavisson"));
    }
    treeModel = new DefaultTreeModel(root);
    tree = new JTree(treeModel);
    // A named runlogic recorded as the script's default is marked
    tree.setCellRenderer(new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus)
      {
        ScriptNode node = (ScriptNode) value;
        // A runlogic node holds the default name only when addScriptNode or migrateScript marked
        // it, so a default rl1 shows as "rl1 (default)"; the text, not the node, goes to the
        // standard renderer.
        boolean isDefault = node.getType() == TYPE_RUNLOGIC && node.getName().equals(node.getDefaultRunlogic());
        return super.getTreeCellRendererComponent(t, node.getName() + (isDefault ? " (default)" : ""), sel, exp, leaf, row, focus);
      }
    });
    tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null)
          return;
        ScriptNode node = (ScriptNode) path.getLastPathComponent();
        // Some platforms report the popup trigger only on release, so a right-button press is
        // accepted too; selecting the path first keeps the selection and the menu on the same
        // node.
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
        {
          tree.setSelectionPath(path);
          showPopup(node, e);
        }
        else if (e.getClickCount() == 2)
          open(node);
      }
    });
  }

  public DefaultTreeModel getTreeModel()
  {
    return treeModel;
  }

  public JTree getTree()
  {
    return tree;
  }

  // The child of parent with that name, or parent itself when it has none
  public ScriptNode getNodeByName(ScriptNode parent, String name)
  {
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      ScriptNode child = (ScriptNode) parent.getChildAt(i);
      if (child.getName().equals(name))
        return child;
    }
    // Returning parent instead of null lets callers chain lookups that stop at the deepest node
    // found, and spot a miss by comparing the result with parent; with duplicate names the first
    // child wins.
    return parent;
  }

  // The selected node, or the root when nothing is selected
  public ScriptNode getSelectedNode()
  {
    TreePath path = tree.getSelectionPath();
    return (ScriptNode) (path == null ? treeModel.getRoot() : path.getLastPathComponent());
  }

  /**
   * path: ["", ws, project, subproject, script, "", runlogic] (ws is the profile, taken as the root
   * in the test-run view; runlogic "" or null for the default one). Focuses its tab, or opens the
   * runlogic in a new tab; either way the script's file nodes are brought up to date.
   */
  public void eventViewRunLogic(Vector<String> path)
  {
    // Example: ["", "default", "P", "S", "s1", "", "rl1"] gives p = [default, P, S, s1, rl1]; in
    // the test-run view p[0] is the root's name instead. A six-element path or a null seventh
    // element gives "", the default runlogic.
    String[] p = { testRun ? treeModel.getRoot().toString() : path.get(1), path.get(2), path.get(3), path.get(4), path.size() > 6 && path.get(6) != null ? path.get(6) : "" };
    ScriptNode node = getNode(p[0], p[1], p[2], p[3]);
    // If the runlogic folder or node is missing, the lookup falls back to the script node, which
    // is then the one selected.
    if (!p[4].isEmpty())
      node = getNodeByName(getNodeByName(node, RUNLOGIC_DIR), p[4]);
    tree.setSelectionPath(new TreePath(node.getPath()));
    tree.scrollPathToVisible(new TreePath(node.getPath()));
    // An open tab is only focused and its file nodes refreshed; nothing is reloaded.
    if (focusPrevOpenedTab(p[0], p[1], p[2], p[3], p[4]))
    {
      refreshFiles(getNode(p[0], p[1], p[2], p[3]));
      return;
    }
    RunLogic runLogic = openRunLogic(p);
    if (runLogic != null)
      scriptMain.scriptDockingWindow.addTab(String.join("/", p), p[3] + (p[4].isEmpty() ? "" : " [" + p[4] + "]"), runLogic.getRunlogicPanel(), runLogic);
  }

  /**
   * Brings the file nodes of a script node in line with its folder: the node of a file that is gone
   * is removed, a file come since (e.g. runlogic.c written when a runlogic first opens) gets a node
   * in name order. The runlogic folder's nodes are kept by the runlogic actions themselves.
   */
  private void refreshFiles(ScriptNode scriptNode)
  {
    String[] p = pathOf(scriptNode);
    File dir = new File(Config.getWorkPath(), scriptMain.getRealtivePathToScript(p[0], p[1], p[2], p[3]));
    // Walks backwards so each removal leaves the indexes still to be visited unchanged; going
    // through treeModel tells the JTree of each change.
    for (int i = scriptNode.getChildCount() - 1; i >= 0; i--)
    {
      ScriptNode child = (ScriptNode) scriptNode.getChildAt(i);
      if (child.getType() == TYPE_FILE && !new File(dir, child.getName()).isFile())
        treeModel.removeNodeFromParent(child);
    }
    // index is one past the last file node seen, so a new file lands after its alphabetical
    // predecessor: with a.c and c.c present and b.c new, a.c sets index 1, b.c goes in at 1, and
    // c.c moves index to 3, before the runlogic folder node.
    int index = 0;
    for (File file : list(dir, false))
    {
      ScriptNode child = getNodeByName(scriptNode, file.getName());
      if (child == scriptNode)
        treeModel.insertNodeInto(child = newNode(file.getName(), TYPE_FILE, file), scriptNode, index);
      index = scriptNode.getIndex(child) + 1;
    }
  }

  // key: "ws/project/subproject/script/runlogic"; closes that tab without asking
  public void forClosingWindowOfSelectedDir(String key)
  {
    // With no tab open under the key, nothing happens.
    View view = (View) scriptMain.getViewObjBasedOnProjSubProj.get(key);
    if (view != null)
      scriptMain.scriptDockingWindow.closeTab(view);
  }

  // Writes dir/fileName (dir relative to the work folder workPath) through the controller
  public boolean saveFile(String content, String fileName, String dir, String workPath)
  {
    StringBuffer errorMsg = new StringBuffer();
    // Unlike ScriptSaveFile, this puts a "/" between dir and fileName; the user and group come
    // from ScriptMain, and workPath shows up only in the failure message.
    Boolean saved = new ServletReport().FileUpload(ScriptMain.urlCodeBase, "../NetstormServlet", content, dir + "/" + fileName, scriptMain.userName, scriptMain.groupName, "664", "DATA", errorMsg);
    if (saved == null || !saved)
    {
      Log.errorLog("ScriptLeftPane", "saveFile", "", "", "Cannot save " + dir + "/" + fileName + " under " + workPath + ". " + errorMsg);
      return false;
    }
    return true;
  }

  // The RUNLOGIC= value of the script's .script.type ("" when none); scriptPath relative to NS_WDIR
  public String getDefaultRlForScript(String scriptPath)
  {
    // Example: a line "RUNLOGIC=rl1" in NS_WDIR/<scriptPath>/.script.type gives "rl1".
    return readKey(new File(Config.getWorkPath(), scriptPath), "RUNLOGIC");
  }

  /**
   * Gives a script without a recorded default runlogic one: its default runlogic is copied into
   * runlogic/ as "runlogic" and recorded as RUNLOGIC=runlogic in .script.type.
   */
  public void migrateScript(ScriptNode scriptNode, String ws, String proj, String subProj, String script)
  {
    String name = "runlogic";
    // Opens or focuses the default runlogic's tab first, because the copy and the default record
    // are made through that tab's RunLogic, found again by its key ending in "/".
    eventViewRunLogic(new Vector<String>(Arrays.asList("", ws, proj, subProj, script, "", "")));
    View view = (View) scriptMain.getViewObjBasedOnProjSubProj.get(ws + "/" + proj + "/" + subProj + "/" + script + "/");
    RunLogic runLogic = view == null ? null : scriptMain.scriptDockingWindow.getRunLogic(view);
    // Any failure, including no tab having opened, stops here with an error box before any
    // runlogic node is added.
    if (runLogic == null || !runLogic.getRlAction().copyRunlogic(name) || !runLogic.getRlAction().setDefaultRunlogic(name, scriptMain.getRealtivePathToScript(ws, proj, subProj, script)))
    {
      JOptionPane.showMessageDialog(scriptMain.mainFrame, "Cannot migrate script " + script + ".", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The runlogic folder and node are created only when missing, so running this again adds no
    // duplicates.
    ScriptNode rlDirNode = getNodeByName(scriptNode, RUNLOGIC_DIR);
    if (rlDirNode == scriptNode)
      scriptNode.add(rlDirNode = newNode(RUNLOGIC_DIR, TYPE_FOLDER, null));
    ScriptNode rlNode = getNodeByName(rlDirNode, name);
    if (rlNode == rlDirNode)
      rlDirNode.add(rlNode = newNode(name, TYPE_RUNLOGIC, null));
    rlNode.setDefaultRunlogic(name);
    scriptNode.setDefaultRunlogic(name);
    // The nodes were added with add, bypassing the model, so the whole script subtree is reported
    // as changed for the JTree to redraw.
    treeModel.nodeStructureChanged(scriptNode);
    JOptionPane.showMessageDialog(scriptMain.mainFrame, "Script " + script + " migrated.", "Migrate", JOptionPane.INFORMATION_MESSAGE);
  }

  // Focuses the open tab of "ws/project/subproject/script/file"; false when there is none
  public boolean focusPrevOpenedTab(String ws, String proj, String subProj, String script, String file)
  {
    View view = (View) scriptMain.getViewObjBasedOnProjSubProj.get(ws + "/" + proj + "/" + subProj + "/" + script + "/" + file);
    if (view == null)
      return false;
    view.makeVisible();
    view.restoreFocus();
    return true;
  }

  // Opens the script's file in an editor tab with a Save button (readOnly, or the test-run view: no editing)
  public void setFileToEditor(Object source, String ws, String proj, String subProj, String script, String file, boolean readOnly, ScriptNode fileNode)
  {
    // The test-run view is read-only whatever the caller asks.
    readOnly = readOnly || testRun;
    if (focusPrevOpenedTab(ws, proj, subProj, script, file))
      return;
    String dir = scriptMain.getRealtivePathToScript(ws, proj, subProj, script);
    // A missing or unreadable file opens as empty text, since read then returns "".
    JTextArea textArea = new JTextArea(read(new File(Config.getWorkPath(), dir + "/" + file)));
    textArea.setEditable(!readOnly);
    textArea.setCaretPosition(0);
    View view = scriptMain.scriptDockingWindow.addTab(ws + "/" + proj + "/" + subProj + "/" + script + "/" + file, file, new JScrollPane(textArea), null);
    if (readOnly)
      return;
    JButton save = new JButton("Save");
    // The button saves the text as it stands at click time, into the folder it was read from.
    save.addActionListener(e -> saveFile(textArea.getText(), file, dir, Config.getWorkPath()));
    view.getCustomTabComponents().add(save);
  }

  /**
   * The runlogic editor's view of a script folder: type from .script.type, flows (the flow files),
   * LEGACY pages (the page calls), parameters, and per runlogic whether its main file exists and
   * whether it differs from its mirror (edited by hand). With -DopenFor=TR<n>, the test run's copy
   * of the script: its name is then its path "/logs/TR<n>/scripts/<project>/<subproject>/scripts/<script>".
   */
  ScriptFlowData getScriptFlowData(String ws, String proj, String subProj, String script)
  {
    String path = scriptMain.getRealtivePathToScript(ws, proj, subProj, script);
    File dir = new File(Config.getWorkPath(), path);
    ScriptFlowData data = new ScriptFlowData();
    // Upper-cased, so "c" in .script.type gives type C and extension ".c"; with no SCRIPT_TYPE
    // line the type is "" and the extension ".".
    String type = readKey(dir, "SCRIPT_TYPE").toUpperCase();
    data.setScriptType(type);
    data.setScriptName(testRun ? "/" + path : script);
    data.setProjName(proj);
    data.setSubProjName(subProj);
    data.setWorkspaceProfilePath(((ScriptNode) treeModel.getRoot()).getName() + "/" + ws);
    data.setScriptAbsolPath(dir.getAbsolutePath());
    Vector<String> flows = new Vector<String>();
    Vector<String> pages = new Vector<String>();
    String ext = "." + type.toLowerCase();
    for (File file : list(dir, false))
    {
      String name = file.getName();
      // Files without the type's extension map to "runlogic" and are skipped along with
      // init_script and exit_script: for init_script.c, login.c, parameters.txt, runlogic.c and
      // search.c the flows are login and search.
      String flow = name.endsWith(ext) ? name.substring(0, name.length() - ext.length()) : "runlogic";
      if (flow.equals("init_script") || flow.equals("exit_script") || flow.equals("runlogic"))
        continue;
      flows.add(flow);
      for (String line : read(file).split("\n"))
      {
        Matcher m = PAGE_CALL.matcher(line);
        // Pages come only from lines that call a PAGE_CALL function, as RLSave derives them from
        // the trimmed line and the function name; repeats are dropped and first-seen order is
        // kept.
        String page = m.find() ? RLSave.getPageNameFromRegix(line.trim(), m.group(1)) : null;
        if (page != null && !pages.contains(page))
          pages.add(page);
      }
    }
    data.setAllFlowNames(flows);
    data.setAllPageNames(pages);
    for (String param : read(new File(dir, "parameters.txt")).split("\n"))
    {
      // Blank lines and lines holding a colon are left out; names follow the placeholder at index
      // 0.
      if (!param.trim().isEmpty() && !param.contains(":"))
        data.getParamList().add(param.trim());
    }
    // A LEGACY runlogic is the table webapps/scripts/<project>/<subproject>/<script>/.runlogic.legacy
    data.setRunLogicDataPresent(type.equals("LEGACY") ? new File(Config.getWorkPath(), "webapps/scripts/" + proj + "/" + subProj + "/" + script + "/.runlogic.legacy").isFile() : isDataPresent(dir, "runlogic", type, true));
    data.setRunLogicModified(isModified(dir, "runlogic", type, true));
    File rlDir = new File(dir, RUNLOGIC_DIR);
    // Named runlogics are looked up in runlogic/ with isDefault false, whereas the default one
    // above used the script folder with true.
    for (String name : runlogicNames(rlDir))
    {
      data.getrLDataPresentMap().put(name, isDataPresent(rlDir, name, type, false));
      data.getrLModifiedMap().put(name, isModified(rlDir, name, type, false));
    }
    return data;
  }

  /**
   * Matches a call of one of five functions as a whole word followed by "(", e.g. "ns_web_url ("
   * but not "my_ns_link("; group 1 is the function name.
   */
  private static final Pattern PAGE_CALL = Pattern.compile("\\b(ns_web_url|ns_browser|ns_link|ns_button|ns_form)\\s*\\(");

  private static boolean isDataPresent(File dir, String name, String type, boolean isDefault)
  {
    return new File(dir, RunLogic.getRunlogicFileNameByType(name, RunLogic.RUNLOGIC_MAIN, type, isDefault)).isFile();
  }

  // The main file differs from its mirror (so it was edited outside the runlogic editor)
  private static boolean isModified(File dir, String name, String type, boolean isDefault)
  {
    File main = new File(dir, RunLogic.getRunlogicFileNameByType(name, RunLogic.RUNLOGIC_MAIN, type, isDefault));
    File mirror = new File(dir, RunLogic.getRunlogicFileNameByType(name, RunLogic.RUNLOGIC_MIRROR, type, isDefault));
    // Both files must exist; if either is missing the runlogic counts as unmodified.
    return main.isFile() && mirror.isFile() && !read(main).equals(read(mirror));
  }

  private RunLogic openRunLogic(String[] p)
  {
    RunLogic runLogic = new RunLogic(scriptMain, p[4]);
    // Named before init, which reads the tree from the runlogic's folder: no name gives the default
    // runlogic ("runlogic" in the script folder), another name one in runlogic/
    runLogic.getCurrentRunlogicName();
    boolean opened = runLogic.init(ScriptMain.urlCodeBase, scriptMain.progressBar, getScriptFlowData(p[0], p[1], p[2], p[3]));
    // Refreshed even when init fails, so files written while opening still get nodes.
    refreshFiles(getNode(p[0], p[1], p[2], p[3]));
    return opened ? runLogic : null;
  }

  private ScriptNode getNode(String ws, String proj, String subProj, String script)
  {
    ScriptNode root = (ScriptNode) treeModel.getRoot();
    // In the test-run view the root stands for the profile, so the ws name is not looked up.
    return getNodeByName(getNodeByName(getNodeByName(testRun ? root : getNodeByName(root, ws), proj), subProj), script);
  }

  // [ws, project, subproject, script, runlogic] of a script node (runlogic "") or a runlogic node;
  // ws is the root in the test-run view
  private String[] pathOf(ScriptNode node)
  {
    Object[] p = node.getPath();
    int s = scriptLevel;
    // Example: a runlogic node with path [admin, default, P, S, s1, runlogic, rl1] and scriptLevel
    // 4 gives [default, P, S, s1, rl1]; its script node gives the same with "". Only script and
    // runlogic nodes have their script at scriptLevel.
    return new String[] { p[s - 3].toString(), p[s - 2].toString(), p[s - 1].toString(), p[s].toString(), node.getType() == TYPE_RUNLOGIC ? node.getName() : "" };
  }

  private boolean isRunlogicNode(ScriptNode node)
  {
    // A script node, or a runlogic-type node two levels below a script, inside its runlogic
    // folder.
    return node.getLevel() == scriptLevel || (node.getLevel() == scriptLevel + 2 && node.getType() == TYPE_RUNLOGIC);
  }

  // Double click: a script opens its default runlogic, a runlogic node its runlogic, a file an editor
  private void open(ScriptNode node)
  {
    if (isRunlogicNode(node))
    {
      String[] p = pathOf(node);
      eventViewRunLogic(new Vector<String>(Arrays.asList("", p[0], p[1], p[2], p[3], "", p[4])));
    }
    else if (node.getLevel() == scriptLevel + 1 && node.getType() == TYPE_FILE)
    {
      // File nodes sit one level below the script, so their parent gives the script's path.
      String[] p = pathOf((ScriptNode) node.getParent());
      setFileToEditor(null, p[0], p[1], p[2], p[3], node.getName(), false, node);
    }
  }

  private void showPopup(ScriptNode node, MouseEvent e)
  {
    if (!isRunlogicNode(node))
      return;
    JPopupMenu popup = new JPopupMenu();
    JMenuItem openItem = new JMenuItem("Open RunLogic");
    openItem.addActionListener(a -> open(node));
    JMenuItem windowItem = new JMenuItem("Open in new window");
    // A runlogic of its own, not in a tab: the window then holds its panel and its menu bar
    windowItem.addActionListener(a ->
    {
      // Opened outside the tab maps, so no key is registered and focusPrevOpenedTab cannot find
      // this runlogic.
      RunLogic runLogic = openRunLogic(pathOf(node));
      if (runLogic != null)
        runLogic.openRunlogicinNewWindow();
    });
    popup.add(openItem);
    popup.add(windowItem);
    popup.show(tree, e.getX(), e.getY());
  }

  // Adds the projects in dir to parent, each with its subprojects and their scripts (<subproject>/scripts/<script>)
  private void addProjects(ScriptNode parent, File dir)
  {
    for (File proj : list(dir, true))
    {
      ScriptNode projNode = addNode(parent, proj, TYPE_FOLDER);
      for (File subProj : list(proj, true))
      {
        ScriptNode subProjNode = addNode(projNode, subProj, TYPE_FOLDER);
        // Only folders inside each subproject's scripts folder become script nodes; a missing
        // folder adds no children.
        for (File script : list(new File(subProj, "scripts"), true))
          addScriptNode(subProjNode, script);
      }
    }
  }

  private ScriptNode addScriptNode(ScriptNode parent, File dir)
  {
    ScriptNode scriptNode = addNode(parent, dir, TYPE_FOLDER);
    String defaultRl = readKey(dir, "RUNLOGIC");
    scriptNode.setDefaultRunlogic(defaultRl);
    // File nodes come first in name order, then the runlogic folder node; refreshFiles keeps this
    // order.
    for (File file : list(dir, false))
      addNode(scriptNode, file, TYPE_FILE);
    File rlDir = new File(dir, RUNLOGIC_DIR);
    if (rlDir.isDirectory())
    {
      ScriptNode rlDirNode = addNode(scriptNode, rlDir, TYPE_FOLDER);
      for (String name : runlogicNames(rlDir))
      {
        ScriptNode rlNode = newNode(name, TYPE_RUNLOGIC, rlDir);
        if (name.equals(defaultRl))
          rlNode.setDefaultRunlogic(name);
        rlDirNode.add(rlNode);
      }
    }
    return scriptNode;
  }

  // Names of the runlogics in runlogic/: <name>.c|.java|.js, .<name>.obj, .mirror.<name>, .<name>.tree.path
  private static TreeSet<String> runlogicNames(File rlDir)
  {
    TreeSet<String> names = new TreeSet<String>();
    String[] files = rlDir.list();
    for (String f : files == null ? new String[0] : files)
    {
      Matcher m = RUNLOGIC_FILE.matcher(f);
      if (m.matches())
        names.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
    }
    return names;
  }

  private static final Pattern RUNLOGIC_FILE = Pattern.compile("\\.mirror\\.(.+)|\\.(.+?)(?:\\.obj|\\.tree\\.path)|([^.]+)\\.(?:c|java|js)");

  private static ScriptNode addNode(ScriptNode parent, File file, int type)
  {
    ScriptNode node = newNode(file.getName(), type, file);
    parent.add(node);
    return node;
  }

  private static ScriptNode newNode(String name, int type, File file)
  {
    ScriptNode node = new ScriptNode(name);
    node.setType(type);
    node.setCanRead(true);
    // A node with no file, the way runlogic nodes are made, counts as writable and deletable.
    node.setCanWrite(file == null || file.canWrite());
    node.setCanDelete(file == null || file.canWrite());
    return node;
  }

  // The sorted non-hidden folders (dirs) or files (!dirs) of dir
  private static List<File> list(File dir, boolean dirs)
  {
    List<File> files = new ArrayList<File>();
    File[] all = dir.listFiles();
    // listFiles gives null for a missing or unreadable folder, which is treated as empty; names
    // starting with "." such as .script.type are never listed.
    for (File f : all == null ? new File[0] : all)
    {
      if (!f.getName().startsWith(".") && (dirs ? f.isDirectory() : f.isFile()))
        files.add(f);
    }
    // A null comparator sorts by File's natural order, which compares path names.
    files.sort(null);
    return files;
  }

  // The value of KEY=value in the script folder's .script.type ("" when none)
  private static String readKey(File scriptDir, String key)
  {
    for (String line : read(new File(scriptDir, ".script.type")).split("\n"))
    {
      // Only the first line starting exactly with KEY= counts, and its value is trimmed; a missing
      // .script.type reads as "" and gives "".
      if (line.startsWith(key + "="))
        return line.substring(key.length() + 1).trim();
    }
    return "";
  }

  // The file's text, "" when it cannot be read
  private static String read(File file)
  {
    try
    {
      // Decoded with the platform's default charset; a missing file gives "" with no log line, and
      // only a read error is logged.
      return file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
    }
    catch (IOException e)
    {
      Log.stackTraceLog("ScriptLeftPane", "read", "", "", "Cannot read " + file, e);
      return "";
    }
  }
}
