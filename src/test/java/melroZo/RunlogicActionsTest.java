/*
 * Drives the script manager's runlogic toolbar actions end to end and checks what each one leaves
 * behind: the files under SCRIPTS, the ScriptNodes of the left tree, and the docking tabs kept in
 * getViewObjBasedOnProjSubProj. Each test calls start, which launches ScriptMain on the EDT in a
 * work folder from Dialogs.newWorkFolder. Toolbar buttons are then pressed by their action command
 * through click. Option panes are answered by Dialogs, and waitFor blocks until a given message
 * text has been shown. JDialogs are handled by a process-wide AWT listener, which reads the static
 * fields name and saveTo and fills flowDetails, so a test sets those fields before the click that
 * opens the matching dialog. closeMainWindow disposes the main frame after every test.
 */
package melroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.infonode.docking.View;

import org.junit.After;
import org.junit.Test;

import pac1.Bean.ScriptNode;
import pacUi.ScriptMain;

/**
 * The runlogic file jobs of the script manager: flow details, opening a flow, download as XML, the
 * web view, copy, rename, delete, default runlogic, and the runlogic window.
 */
public class RunlogicActionsTest
{
  /**
   * Resolved against work; the expected path of every script, flow and runlogic file is built from
   * it plus the script folder, as in SCRIPTS + "demo/runlogic/fast.c".
   */
  static final String SCRIPTS = "workspace/admin/default/cavisson/default/default/scripts/";

  // Typed into the copy / rename dialog and OK pressed
  static volatile String name;
  // Chosen in the download file chooser
  static volatile File saveTo;
  // Title, pages and transactions of the last flow details dialog
  static final List<Object> flowDetails = new ArrayList<Object>();

  /**
   * Runs once, when the class is first loaded, and the listener it adds stays registered on the
   * default Toolkit for the rest of the JVM, across all tests.
   */
  static
  {
    // Dialogs (loaded first) answers option panes later, through invokeLater; these dialogs are
    // filled in and closed at once, while they open
    Dialogs.messages.size();
    // Registered with WINDOW_EVENT_MASK, so it receives window events of every window in the
    // process, delivered on the EDT.
    Toolkit.getDefaultToolkit().addAWTEventListener(event ->
    {
      // Any event other than WINDOW_OPENED, and any window that is not a JDialog, such as the main
      // frame or a runlogic window, is ignored at once.
      if (event.getID() != WindowEvent.WINDOW_OPENED || !(((WindowEvent) event).getWindow() instanceof JDialog))
        return;
      JDialog dialog = (JDialog) ((WindowEvent) event).getWindow();
      // A dialog holding a JFileChooser is taken to be the download's save chooser. saveTo must be
      // non-null by then, because its parent becomes the current directory before the file is
      // selected and approved as if Save were pressed.
      JFileChooser chooser = find(dialog, JFileChooser.class, null);
      if (chooser != null)
      {
        chooser.setCurrentDirectory(saveTo.getParentFile());
        chooser.setSelectedFile(saveTo);
        chooser.approveSelection();
      }
      else if (dialog.getTitle().equals(RLToolBar.COPY_RUNLOGIC) || dialog.getTitle().equals(RLToolBar.RENAME_RUNLOGIC))
      {
        find(dialog, JTextField.class, null).setText(name);
        find(dialog, AbstractButton.class, "OK").doClick();
      }
      else if (dialog.getTitle().contains(" -> "))
      {
        flowDetails.add(dialog.getTitle());
        for (Component list : all(dialog, new ArrayList<Component>()))
          if (list instanceof JList)
            flowDetails.add(elements((JList<?>) list));
        // Disposing closes the dialog while it is still opening, so whatever shows it can return
        // and the test goes on.
        dialog.dispose();
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Either set by a test before start (the JS test builds its script there first) or created
   * lazily by start; every file assertion resolves against it.
   */
  File work;
  /**
   * The ScriptMain from the latest start; a later start in the same test replaces it after
   * disposing the old frame.
   */
  ScriptMain main;

  /**
   * main stays null when a test failed before start, and then nothing is disposed.
   */
  @After
  public void closeMainWindow() throws Exception
  {
    if (main != null)
      onEdt(() -> main.mainFrame.dispose());
  }

  @Test
  public void flowDetailsListThePagesAndTransactionsOfTheFlowFile() throws Exception
  {
    RunLogic runLogic = start("demo", "");
    // flowDetails is static and the listener keeps appending to it, so entries from earlier tests
    // must be dropped first.
    flowDetails.clear();
    select(runLogic.rlTree.tree, "Login");
    // Run through invokeAndWait. If the dialog is modal, doClick returns only after the listener
    // has disposed it, so flowDetails is complete when onEdt returns.
    onEdt(() -> find(runLogic.rlTree.tree, AbstractButton.class, "Flow Details").doClick());
    assertEquals(Arrays.asList("Start -> Login", Arrays.asList("Home", "SignIn"), Arrays.asList("OpenHome", "SignIn")), flowDetails);
  }

  @Test
  public void doubleClickOnAFlowOpensItsFileThenFocusesItsTabAndNamesAMissingFile() throws Exception
  {
    RunLogic runLogic = start("demo", "");
    doubleClick(runLogic.rlTree.tree, "Login");
    // A flow file's tab is keyed by the three folder names, the script and the file name, here
    // "default/default/default/demo/Login.c".
    View view = (View) main.getViewObjBasedOnProjSubProj.get("default/default/default/demo/Login.c");
    assertTrue(((JTextArea) find(view, JTextArea.class, null)).getText().contains("void Login()"));
    // Counting the keyed views before the second double click shows that opening an already open
    // flow adds no tab.
    int tabs = main.getViewObjBasedOnProjSubProj.size();
    doubleClick(runLogic.rlTree.tree, "Login");
    assertEquals(tabs, main.getViewObjBasedOnProjSubProj.size());

    // The flow file is gone; the left tree follows once the runlogic is shown again
    assertTrue(new File(work, SCRIPTS + "demo/Shop.c").delete());
    // Same vector layout as open: three folder names at 1 to 3, the script at 4, and an empty
    // runlogic at 6 for the default one. Showing the runlogic again lets the tree pick up the
    // deleted Shop.c.
    onEdt(() -> main.scriptLeftPane.eventViewRunLogic(new Vector<String>(Arrays.asList("", "default", "default", "default", "demo", "", ""))));
    doubleClick(runLogic.rlTree.tree, "Shop");
    Dialogs.waitFor("File Shop.c not found");
    // The missing file got a message but no tab under its key.
    assertNull(main.getViewObjBasedOnProjSubProj.get("default/default/default/demo/Shop.c"));
  }

  @Test
  public void downloadTreeAsXmlCopiesTheXmlToTheChosenFileAndDeletesTheServerCopy() throws Exception
  {
    RunLogic runLogic = start("demo", "");
    // Set before the click so the listener's file-chooser branch can select this file. The
    // temporary folder keeps runs apart.
    saveTo = new File(Files.createTempDirectory("rlxml").toFile(), "tree.xml");
    click(runLogic, "DownLoad");
    Dialogs.waitFor("Runlogic tree successfully downloaded in XML format.");
    String xml = read(saveTo);
    assertTrue(xml, xml.startsWith("<runlogic>") && xml.contains("<name>Start</name>") && xml.contains("<name>Signout</name>"));
    File serverCopy = new File(work, SCRIPTS + "demo/demo.runlogic.xml");
    // The server copy may still exist when the message appears, so this polls up to 100 times 50
    // ms, about 5 s, before asserting it is gone.
    for (int i = 0; i < 100 && serverCopy.exists(); i++)
      Thread.sleep(50);
    assertFalse(serverCopy.exists());
  }

  @Test
  public void openHandsTheWebViewUrlOnOrSaysTheTreePathIsMissing() throws Exception
  {
    RunLogic runLogic = start("demo", "");
    // Open writes the web view URL to System.err, so err is swapped for a buffer. The finally
    // block restores it even when click throws, so later tests log to the real stream.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true));
    try
    {
      click(runLogic, "Open");
    }
    finally
    {
      System.setErr(err);
    }
    // The query is URL-encoded: %26 is "&", %3D is "=" and %2F is "/", so "%26scriptName%3Ddemo"
    // reads "&scriptName=demo".
    assertTrue(log.toString(), log.toString().contains(ScriptMain.urlCodeBase + "../../RunLogicWeb/index.html?%26WorkspaceProfile%3Dadmin%2Fdefault%26projectName%3Ddefault"
        + "%26subProjectName%3Ddefault%26scriptName%3Ddemo%26isFor%3DcalculatePvs%26userName%3D"));
    assertTrue(log.toString(), log.toString().contains("%26defaultRunlogic%3Dtrue%26runlogicName%3Drunlogic"));

    // Without the script's .tree.path, the same Open click shows the missing-path message instead
    // of building a URL.
    assertTrue(new File(work, SCRIPTS + "demo/.tree.path").delete());
    click(runLogic, "Open");
    Dialogs.waitFor("RunLogic tree path does not exist");
  }

  @Test
  public void copyMigratesAScriptWithoutDefaultThenCopiesUnderTheCheckedName() throws Exception
  {
    RunLogic runLogic = start("demo", "");
    // The first Copy on a script whose .script.type names no runlogic migrates it rather than
    // copying. The migration writes RUNLOGIC=runlogic, creates runlogic/runlogic.c and marks that
    // node as the default.
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("Script demo migrated.");
    assertEquals("SCRIPT_TYPE=C\nRUNLOGIC=runlogic", read(new File(work, SCRIPTS + "demo/.script.type")));
    assertTrue(new File(work, SCRIPTS + "demo/runlogic/runlogic.c").isFile());
    assertEquals("runlogic", runlogicNode("demo", "runlogic").getDefaultRunlogic());

    copy(runLogic, "fast");
    // One copy produces four files, all named from the new name: the code, its mirror, the .obj
    // and the .tree.path.
    for (String file : new String[] {"fast.c", ".mirror.fast", ".fast.obj", ".fast.tree.path"})
      assertTrue(file, new File(work, SCRIPTS + "demo/runlogic/" + file).isFile());
    assertEquals("fast", runlogicNode("demo", "fast").getName());

    // A leading digit is refused, and so is the name of an existing flow file ("Login" clashes
    // with Login.c).
    name = "1fast";
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("Runlogic name must start with a letter.");
    name = "Login";
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("Login filename already exist in script!");
    // A runlogic of that name is there already (asked from the default runlogic's tab)
    name = "fast";
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("fast runlogic name already exist in script!");
    // The runlogic folder node still holds only runlogic and fast, so neither refused copy added a
    // node.
    assertEquals(2, runlogicNode("demo", "fast").getParent().getChildCount());
  }

  @Test
  public void renameSavesUnderTheNewNameDeletesTheOldFilesAndReplacesNodeAndTab() throws Exception
  {
    RunLogic fast = migrateAndCopy("fast");
    name = "faster";
    // Unsaved changes refuse it
    select(fast.rlTree.tree, "Login");
    onEdt(() -> fast.moveDown());
    click(fast, RLToolBar.RENAME_RUNLOGIC);
    Dialogs.waitFor("Save changes first !");
    onEdt(() -> fast.reset());
    click(fast, RLToolBar.RENAME_RUNLOGIC);
    Dialogs.waitFor("Runlogic 'faster' renamed successfully!");
    // Sorted listing: all four fast files are gone, the faster set is present, and the default
    // runlogic's set is untouched.
    assertEquals(Arrays.asList(".faster.obj", ".faster.tree.path", ".mirror.faster", ".mirror.runlogic", ".runlogic.obj", ".runlogic.tree.path", "faster.c", "runlogic.c"), files("demo"));
    assertEquals("faster", runlogicNode("demo", "faster").getName());
    // The renamed node's parent is the "runlogic" folder node, so the new node took the old one's
    // place.
    assertEquals("runlogic", ((ScriptNode) runlogicNode("demo", "faster").getParent()).getName());
    assertEquals(2, runlogicNode("demo", "faster").getParent().getChildCount());
    // The tab keyed by the old name is removed and one keyed by the new name exists.
    assertNull(main.getViewObjBasedOnProjSubProj.get("default/default/default/demo/fast"));
    assertNotNull(tab("demo", "faster"));
  }

  @Test
  public void deletingAJsRunlogicDeletesItsFourFilesItsNodeAndItsTab() throws Exception
  {
    // Set before migrateAndCopy so that start reuses this folder rather than creating another.
    work = Dialogs.newWorkFolder();
    File js = new File(work, SCRIPTS + "jsdemo");
    js.mkdirs();
    // JS flows are made from demo's C flows by replacing "void " with "function ", so "void
    // Login()" becomes "function Login()".
    for (String flow : new String[] {"Login", "Shop", "Signout"})
      Files.write(new File(js, flow + ".js").toPath(), read(new File(js, "../demo/" + flow + ".c")).replace("void ", "function ").getBytes());
    // The type file names no RUNLOGIC, so the first Copy in migrateAndCopy migrates this script as
    // well.
    Files.write(new File(js, ".script.type").toPath(), "SCRIPT_TYPE=JS\n".getBytes());
    RunLogic gone = migrateAndCopy("jsdemo", "gone");
    assertTrue(new File(js, "runlogic/gone.js").isFile());
    click(gone, RLToolBar.DELETE_RUNLOGIC);
    Dialogs.waitFor("Runlogic 'gone' deleted successfully!");
    // Only the default runlogic's four files are left, with the .js extension taken from the
    // script type.
    assertEquals(Arrays.asList(".mirror.runlogic", ".runlogic.obj", ".runlogic.tree.path", "runlogic.js"), files("jsdemo"));
    assertEquals(1, runlogicNode("jsdemo", "runlogic").getParent().getChildCount());
    assertNull(main.getViewObjBasedOnProjSubProj.get("default/default/default/jsdemo/gone"));
  }

  @Test
  public void defaultRunlogicIsRecordedMarkedAndRefreshesTheButtonsOfEveryTab() throws Exception
  {
    RunLogic fast = migrateAndCopy("fast");
    RunLogic old = open("demo", "runlogic");
    // The tab of the runlogic that is already the default starts with its set-default button
    // disabled.
    assertFalse(old.rlToolBar.setDefaultRunlogicBtn.isEnabled());
    click(fast, RLToolBar.DEFAULT_RUNLOGIC);
    Dialogs.waitFor("Default runlogic set to fast");
    assertEquals("SCRIPT_TYPE=C\nRUNLOGIC=fast", read(new File(work, SCRIPTS + "demo/.script.type")));
    assertEquals("fast", runlogicNode("demo", "fast").getDefaultRunlogic());
    assertEquals("", runlogicNode("demo", "runlogic").getDefaultRunlogic());
    // Grandparent chain: the fast node, then the runlogic folder, then the script node, which
    // records the default too.
    assertEquals("fast", ((ScriptNode) runlogicNode("demo", "fast").getParent().getParent()).getDefaultRunlogic());
    assertFalse(fast.rlToolBar.setDefaultRunlogicBtn.isEnabled());
    // After the switch the buttons follow on every tab: fast's set-default turns off, and the
    // former default's set-default and delete turn on.
    assertTrue(old.rlToolBar.setDefaultRunlogicBtn.isEnabled() && old.rlToolBar.deleteRunlogicBtn.isEnabled());

    // Without a .script.type a new one is saved holding the name alone
    assertTrue(new File(work, SCRIPTS + "demo/.script.type").delete());
    // Emptied so that the wait below depends on what the second click shows, not on the earlier
    // message.
    Dialogs.messages.clear();
    click(old, RLToolBar.DEFAULT_RUNLOGIC);
    Dialogs.waitFor("Default runlogic set to runlogic");
    // With no type file, only the RUNLOGIC line is written and no SCRIPT_TYPE line.
    assertEquals("RUNLOGIC=runlogic", read(new File(work, SCRIPTS + "demo/.script.type")));
  }

  @Test
  public void setDefaultRunlogicFileMakesANamedRunlogicTheDefaultOne() throws Exception
  {
    RunLogic fast = migrateAndCopy("fast");
    // fast is saved with Signout moved above Shop, so its code differs from the default runlogic's
    // and the copy can be checked.
    select(fast.rlTree.tree, "Signout");
    onEdt(() -> fast.moveUp());
    fast.ok();
    Dialogs.waitFor("RunLogic saved successfully");

    // The default runlogic's tab is keyed with an empty last segment.
    RunLogic runLogic = main.scriptDockingWindow.getRunLogic(tab("demo", ""));
    // Called directly, off the EDT, as the test does.
    runLogic.setDefaultRunlogicFile("fast");
    Dialogs.waitFor("Default runlogic set to fast");
    String code = read(new File(work, SCRIPTS + "demo/runlogic.c"));
    // runlogic.c and its mirror now hold fast's order, with Signout before Shop.
    assertTrue(code, code.indexOf("Signout();") < code.indexOf("Shop();"));
    assertEquals(code, read(new File(work, SCRIPTS + "demo/.mirror.runlogic")));
    // The tree panel's title names the default runlogic in brackets.
    assertTrue(find(runLogic.getRunlogicPanel(), org.jdesktop.swingx.JXTaskPane.class, null).getTitle().equals("Tree View [ fast ]"));

    // Opened again, the default runlogic is read back from its saved tree
    RunLogic reopened = start("demo", "");
    // After the restart, the second child of Start (the root's first child) is Signout, so the
    // order was read back from the saved tree.
    assertEquals("Signout", ((RLTreeNode) ((DefaultMutableTreeNode) reopened.rlTree.tree.getModel().getRoot()).getChildAt(0).getChildAt(1)).getName());
  }

  @Test
  public void runlogicWindowAndTabAskToSaveChangesOnClosingAndFileExitCloses() throws Exception
  {
    RunLogic fast = migrateAndCopy("fast");
    // Opened through the left tree's popup; the window carries File, Edit and Action menus.
    Frame window = openInNewWindow("fast");
    assertEquals(Arrays.asList("File", "Edit", "Action"), Arrays.asList(((javax.swing.JFrame) window).getJMenuBar().getMenu(0).getText(),
        ((javax.swing.JFrame) window).getJMenuBar().getMenu(1).getText(), ((javax.swing.JFrame) window).getJMenuBar().getMenu(2).getText()));
    // A single click (count 1) selects Signout in the window's own tree.
    click(find(window, JTree.class, null), "Signout", 1);
    // The menu bar does not sit inside the content pane, so only components within it are searched
    // for the MoveUp action command.
    onEdt(() -> find(((javax.swing.JFrame) window).getContentPane(), AbstractButton.class, null, "MoveUp").doClick());
    // Dispatched like the window's close box. The save prompt is answered by Dialogs and the save
    // follows, as the two waits show.
    onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    Dialogs.waitFor("Save changes to runlogic tree?");
    Dialogs.waitFor("RunLogic saved successfully");
    String code = read(new File(work, SCRIPTS + "demo/runlogic/fast.c"));
    assertTrue(code, code.indexOf("Signout();") < code.indexOf("Shop();"));

    Frame again = openInNewWindow("fast");
    // The Exit item is reachable because all walks a JMenu's popup items; the window must no
    // longer be displayable afterwards.
    onEdt(() -> find(again, AbstractButton.class, "Exit").doClick());
    assertFalse(again.isDisplayable());

    // The tab (opened before the save) closed with unsaved changes: asked, and No keeps the file
    Dialogs.messages.clear();
    // Answering No to the save prompt lets the tab close without writing anything.
    Dialogs.answer = JOptionPane.NO_OPTION;
    select(fast.rlTree.tree, "Login");
    onEdt(() -> fast.moveDown());
    // as the tab's close button does
    onEdt(() ->
    {
      // OperationAbortedException is checked and a Runnable cannot throw it, so it is rethrown as
      // an AssertionError; an aborted close fails the test.
      try
      {
        tab("demo", "fast").closeWithAbort();
      }
      catch (net.infonode.docking.OperationAbortedException e)
      {
        throw new AssertionError(e);
      }
    });
    Dialogs.waitFor("Save changes to runlogic tree?");
    assertNull(main.getViewObjBasedOnProjSubProj.get("default/default/default/demo/fast"));
    // fast.c still holds the text saved through the window, so the tab's unsaved move was dropped.
    assertEquals(code, read(new File(work, SCRIPTS + "demo/runlogic/fast.c")));
  }

  // ---- through the program as the script manager joins it

  RunLogic start(String script, String runlogic) throws Exception
  {
    // A test may already have set work, as the JS test does; otherwise a fresh folder is made.
    if (work == null)
      work = Dialogs.newWorkFolder();
    // as the program starts (another test may have left these set)
    for (String key : new String[] {"openFor", "userType", "operation"})
      pac1.Bean.Config.addConfigParam(key, "");
    ScriptMain[] started = new ScriptMain[1];
    // The arguments are the workspace profile, two folder names and the script; the view keys
    // start with the profile's second part followed by those two names.
    onEdt(() -> started[0] = ScriptMain.start(new String[] {"admin/default", "default", "default", script}));
    // The previous instance's frame is disposed only after the new one has started.
    if (main != null)
      onEdt(() -> main.mainFrame.dispose());
    main = started[0];
    // An empty runlogic selects the default runlogic's tab, which start has already opened; a
    // named one is opened through the left pane.
    return runlogic.isEmpty() ? main.scriptDockingWindow.getRunLogic(tab(script, "")) : open(script, runlogic);
  }

  View tab(String script, String runlogic)
  {
    // For example, tab("demo", "fast") looks up "default/default/default/demo/fast". It gives null
    // when no such tab is open.
    return (View) main.getViewObjBasedOnProjSubProj.get("default/default/default/" + script + "/" + runlogic);
  }

  RunLogic open(String script, String runlogic) throws Exception
  {
    // Same vector layout as the left pane's event: three folder names, the script at 4 and the
    // runlogic at 6. After this call the tab is found under its key.
    onEdt(() -> main.scriptLeftPane.eventViewRunLogic(new Vector<String>(Arrays.asList("", "default", "default", "default", script, "", runlogic))));
    return main.scriptDockingWindow.getRunLogic(tab(script, runlogic));
  }

  RunLogic migrateAndCopy(String copy) throws Exception
  {
    return migrateAndCopy("demo", copy);
  }

  // Migrates the script (Copy answered yes), copies its default runlogic and opens the copy's tab
  RunLogic migrateAndCopy(String script, String copy) throws Exception
  {
    RunLogic runLogic = start(script, "");
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("Script " + script + " migrated.");
    copy(runLogic, copy);
    return open(script, copy);
  }

  void copy(RunLogic runLogic, String copy) throws Exception
  {
    // Set before the click, because the listener types name into the copy dialog while it opens.
    name = copy;
    click(runLogic, RLToolBar.COPY_RUNLOGIC);
    Dialogs.waitFor("Runlogic '" + copy + "' copied successfully!");
  }

  ScriptNode runlogicNode(String script, String runlogic)
  {
    // Walks the left tree from the root by name, down through the three "default" levels, to the
    // script node.
    ScriptNode scriptNode = main.scriptLeftPane.getNodeByName(main.scriptLeftPane.getNodeByName(main.scriptLeftPane.getNodeByName(
        main.scriptLeftPane.getNodeByName((ScriptNode) main.scriptLeftPane.getTreeModel().getRoot(), "default"), "default"), "default"), script);
    ScriptNode rlDir = main.scriptLeftPane.getNodeByName(scriptNode, "runlogic");
    ScriptNode node = main.scriptLeftPane.getNodeByName(rlDir, runlogic);
    // A lookup that comes back with the folder node itself is treated as no match and gives null.
    return node == rlDir ? null : node;
  }

  // The left tree popup's "Open in new window" on a runlogic node; returns the window
  Frame openInNewWindow(String runlogic) throws Exception
  {
    JTree tree = main.scriptLeftPane.getTree();
    // The path must be built from the live node so that getPathBounds finds its row once the
    // parent is expanded.
    TreePath path = new TreePath(runlogicNode("demo", runlogic).getPath());
    onEdt(() ->
    {
      tree.expandPath(path.getParentPath());
      Rectangle r = tree.getPathBounds(path);
      // A right-button press with the popup-trigger flag set, 2 px inside the node's bounds,
      // stands in for the user's right click.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
      // The popup may live in its own window or in the frame, so every window is searched for a
      // showing item.
      for (Window w : Window.getWindows())
      {
        AbstractButton item = find(w, AbstractButton.class, "Open in new window");
        if (item != null && item.isShowing())
          item.doClick();
      }
    });
    // The window's title ends with "/demo/<runlogic> ", trailing space included; for example
    // "/demo/fast ".
    for (Frame frame : Frame.getFrames())
      if (frame.isShowing() && frame.getTitle().endsWith("/demo/" + runlogic + " "))
        return frame;
    throw new AssertionError("No runlogic window");
  }

  void click(RunLogic runLogic, String command) throws Exception
  {
    // The button is matched by action command inside the toolbar only, ignoring its text.
    onEdt(() -> find(runLogic.rlToolBar.toolBar, AbstractButton.class, null, command).doClick());
  }

  static void select(JTree tree, String node) throws Exception
  {
    // pathOf runs on the EDT as well, because it reads the tree's rows.
    onEdt(() -> tree.setSelectionPath(pathOf(tree, node)));
  }

  static void doubleClick(JTree tree, String node) throws Exception
  {
    click(tree, node, 2);
  }

  // As the user's click: the node selected, then a click with that click count on it
  static void click(JTree tree, String node, int count) throws Exception
  {
    select(tree, node);
    onEdt(() ->
    {
      // Bounds are taken after the selection; the point 2 px inside them lands on the node's row.
      Rectangle r = tree.getPathBounds(pathOf(tree, node));
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, count, false, MouseEvent.BUTTON1));
    });
  }

  static TreePath pathOf(JTree tree, String node)
  {
    // Only visible rows are searched, so a node under a collapsed parent is not found. The first
    // matching name wins, and no match raises an AssertionError.
    for (int row = 0; row < tree.getRowCount(); row++)
      if (((RLTreeNode) tree.getPathForRow(row).getLastPathComponent()).getName().equals(node))
        return tree.getPathForRow(row);
    throw new AssertionError("No node " + node);
  }

  List<String> files(String script)
  {
    // Lists the script's runlogic folder; sorted in natural order, dot-names come before letters,
    // matching the expected lists.
    List<String> names = new ArrayList<String>(Arrays.asList(new File(work, SCRIPTS + script + "/runlogic").list()));
    names.sort(null);
    return names;
  }

  static void onEdt(Runnable runnable) throws Exception
  {
    // Blocks until the runnable has run on the EDT. Anything it throws comes back wrapped in an
    // InvocationTargetException, and calling this from the EDT itself throws an Error.
    SwingUtilities.invokeAndWait(runnable);
  }

  static String read(File file) throws Exception
  {
    // Decodes with the platform's default charset.
    return new String(Files.readAllBytes(file.toPath()));
  }

  static <T> T find(Container container, Class<T> type, String text)
  {
    return find(container, type, text, null);
  }

  // The first component of that type (with that text, or that action command) inside container
  static <T> T find(Container container, Class<T> type, String text, String command)
  {
    for (Component c : all(container, new ArrayList<Component>()))
    {
      // The text test applies only to AbstractButtons. The command test casts to AbstractButton,
      // so a command is given only with a button type.
      if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
          && (command == null || command.equals(((AbstractButton) c).getActionCommand())))
        return type.cast(c);
    }
    return null;
  }

  static List<Component> all(Container container, List<Component> found)
  {
    // A JMenu's items live in its popup rather than among its children, so getMenuComponents is
    // used there; every other container is walked through getComponents.
    Component[] children = container instanceof javax.swing.JMenu ? ((javax.swing.JMenu) container).getMenuComponents() : container.getComponents();
    for (Component c : children)
    {
      // Depth-first preorder: each component is added before its descendants, which fixes which
      // match find returns first.
      found.add(c);
      if (c instanceof Container)
        all((Container) c, found);
    }
    return found;
  }

  static List<Object> elements(JList<?> list)
  {
    List<Object> elements = new ArrayList<Object>();
    // Copies the model's elements in index order, which keeps the list's display order for
    // comparison.
    for (int i = 0; i < list.getModel().getSize(); i++)
      elements.add(list.getModel().getElementAt(i));
    return elements;
  }
}
