/*
 * Builds the script manager window, a horizontal split of ScriptLeftPane's tree and
 * ScriptDockingWindow's docking root, and opens one script's runlogic in it. main checks the
 * arguments and runs start on the Swing event thread, and start builds the frame, shows it and
 * passes the script's coordinates to the left pane. The two public maps pair each open tab's View
 * with its key, which getRunlogicPanel searches by script prefix. getRealtivePathToScript maps the
 * same coordinates to a folder under the work folder.
 */
package pacUi;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.infonode.docking.View;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ProgressBar;
import pacUtil.ScriptUtils;

/**
 * The script manager: the tree of the workspace's scripts on the left, a tab per open runlogic or
 * file on the right. Tabs are keyed "ws/project/subproject/script/file", where ws is the profile
 * (the tree level under the workspace) and file is the runlogic name ("" for the default runlogic)
 * or the file name.
 */
public class ScriptMain
{
  // The controller's codebase; RunLogic reads the web root at urlCodeBase + "../.."
  public static URL urlCodeBase;

  public ScriptLeftPane scriptLeftPane;
  public ScriptDockingWindow scriptDockingWindow;
  public Config scriptConfig = new Config();
  public Log scriptLog = new Log();
  public ScriptUtils scriptUtils = new ScriptUtils();
  // Gives the controller work folder (getWorkPath)
  public Config scriptData = scriptConfig;
  public JFrame mainFrame;
  public String userName = Config.getValue("userName");
  public String groupName = Config.getValue("groupName");
  // View -> key and key -> View of the open tabs
  public HashMap<Object, Object> getProjSubprojBasedOnViewObj = new HashMap<Object, Object>();
  public HashMap<Object, Object> getViewObjBasedOnProjSubProj = new HashMap<Object, Object>();

  ProgressBar progressBar;
  private final String workspace;

  // Builds the main window over NS_WDIR/workspace/<workspace>; it is shown by main
  public ScriptMain(String workspace)
  {
    this.workspace = workspace;
    mainFrame = new JFrame("Script Manager - " + workspace);
    // Made after the frame, which it takes; the left pane and docking window receive this object,
    // so the fields set above are already in place when they run.
    progressBar = new ProgressBar(mainFrame);
    scriptLeftPane = new ScriptLeftPane(this, workspace);
    scriptDockingWindow = new ScriptDockingWindow(this);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(scriptLeftPane.getTree()), scriptDockingWindow.getRootWindow());
    splitPane.setDividerLocation(260);
    mainFrame.add(splitPane);
    mainFrame.setSize(1300, 850);
    mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  /**
   * args: workspace/profile, project, subproject, script and optionally a runlogic name. Opens the
   * main window and in it that script's runlogic (the default one when no name is given).
   */
  public static void main(String[] args)
  {
    // The first argument must split into exactly two parts on '/', e.g. admin/default; admin alone
    // or a/b/c is refused before any window is built.
    if (args.length < 4 || args[0].split("/").length != 2)
    {
      System.err.println("Usage: ScriptMain workspace/profile project subproject script [runlogic]");
      return;
    }
    Config.logFilePrefix = "gui";
    // Swing components are built on the event dispatch thread; a caller already on it, as the
    // tests are through invokeAndWait, calls start directly.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        start(args);
      }
    });
  }

  public static ScriptMain start(String[] args)
  {
    String[] wsProfile = args[0].split("/");
    ScriptMain scriptMain = new ScriptMain(wsProfile[0]);
    scriptMain.mainFrame.setVisible(true);
    // Slot 1 is the profile, slots 2 to 4 are project, subproject and script, and slot 6 is the
    // runlogic name; admin/default default default demo gives ["", default, default, default,
    // demo, "", ""].
    scriptMain.scriptLeftPane.eventViewRunLogic(new Vector<String>(Arrays.asList("", wsProfile[1], args[1], args[2], args[3], "", args.length > 4 ? args[4] : "")));
    return scriptMain;
  }

  // The panel of the script's open default runlogic tab, else of another open runlogic of it
  public JPanel getRunlogicPanel(String ws, String proj, String subProj, String script)
  {
    // This is the key of the default runlogic tab, whose file part is empty; the trailing slash
    // keeps script demo from matching demo2.
    String prefix = ws + "/" + proj + "/" + subProj + "/" + script + "/";
    View view = (View) getViewObjBasedOnProjSubProj.get(prefix);
    for (Object key : getViewObjBasedOnProjSubProj.keySet())
    {
      View other = (View) getViewObjBasedOnProjSubProj.get(key);
      // A tab is taken only while nothing has been found, and only if it holds a runlogic, so file
      // editor tabs under the same prefix are skipped; among several other runlogics the first in
      // HashMap order wins.
      if (view == null && ((String) key).startsWith(prefix) && scriptDockingWindow.getRunLogic(other) != null)
        view = other;
    }
    return view == null ? null : scriptDockingWindow.getRunLogic(view).getRunlogicPanel();
  }

  // The script folder relative to the work folder, e.g. workspace/admin/default/cavisson/P/S/scripts/X;
  // in the test-run view (-DopenFor=TR<n>) the test run's copy logs/TR<n>/scripts/P/S/scripts/X
  public String getRealtivePathToScript(String ws, String proj, String subProj, String script)
  {
    // e.g. openFor TR1 with default, default, demo gives
    // logs/TR1/scripts/default/default/scripts/demo; the workspace and profile play no part then.
    if (Config.getValue("openFor").startsWith("TR"))
      return "logs/" + Config.getValue("openFor") + "/scripts/" + proj + "/" + subProj + "/scripts/" + script;
    return "workspace/" + workspace + "/" + ws + "/cavisson/" + proj + "/" + subProj + "/scripts/" + script;
  }
}
