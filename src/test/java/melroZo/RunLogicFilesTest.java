/*
 * Each test takes a fresh work folder from Dialogs, drives RunLogic through the calls the window
 * or the command line makes, and checks the files written under that folder and the messages
 * Dialogs recorded. Runlogic tabs are opened with ScriptManagerTest.open or ScriptMain.start, and
 * the tree is changed on the event thread. Helpers read one tree level as a comma list or walk the
 * panel for buttons and labels. Config values are static, so a test that sets one relies on
 * resetConfig to clear it afterwards.
 */
package melroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Test;

import net.infonode.docking.View;
import pac1.Bean.Config;
import pac1.Bean.ScriptFlowData;
import pacUi.ScriptMain;

// LEGACY tables, read-only views, the command line, the recording calls, the replay runlogic, flow rename
public class RunLogicFilesTest
{
  /**
   * The old table of legacy_demo lies under webapps, apart from the script's folder under
   * workspace.
   */
  static final String LEGACY_TABLE = "webapps/scripts/default/default/legacy_demo/.runlogic.legacy";
  static final String DEMO = ScriptManagerTest.SCRIPT;
  /**
   * This is the folder getRealtivePathToScript gives for openFor TR1 and script demo, with a
   * trailing slash.
   */
  static final String TR_DEMO = "logs/TR1/scripts/default/default/scripts/demo/";

  @After
  public void resetConfig()
  {
    // Every test then starts in the normal, editable mode, whatever the previous one set.
    for (String key : new String[] { "openFor", "userType", "operation" })
      Config.addConfigParam(key, "");
  }

  static String read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()));
  }

  static RLTreeNode start(RunLogic runLogic)
  {
    // Child 0 of the root is the first block, Start in these scripts.
    return (RLTreeNode) ((RLTreeNode) runLogic.rlTree.tree.getModel().getRoot()).getChildAt(0);
  }

  static String names(RLTreeNode node)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < node.getChildCount(); i++)
      names.add(((RLTreeNode) node.getChildAt(i)).getName());
    return String.join(",", names);
  }

  /**
   * Depth first, with each component added before its children; found collects them all and is
   * returned.
   */
  static List<Component> components(Container container, List<Component> found)
  {
    for (Component c : container.getComponents())
    {
      found.add(c);
      if (c instanceof Container)
        components((Container) c, found);
    }
    return found;
  }

  static boolean enabled(RunLogic runLogic, String toolTip)
  {
    for (Component c : components(runLogic.getRunlogicPanel(), new ArrayList<Component>()))
      if (c instanceof AbstractButton && toolTip.equals(((AbstractButton) c).getToolTipText()))
        return c.isEnabled();
    // No match fails the test, so a changed tool tip cannot pass as a disabled button.
    throw new AssertionError("No button " + toolTip);
  }

  static List<String> labels(RunLogic runLogic)
  {
    List<String> labels = new ArrayList<String>();
    for (Component c : components(runLogic.getRunlogicPanel(), new ArrayList<Component>()))
      if (c instanceof JLabel)
        labels.add(((JLabel) c).getText());
    return labels;
  }

  @Test
  public void legacyTableIsReadEditedSavedWhereItIsReadAndShownAgain() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    String table = read(new File(work, LEGACY_TABLE));
    RunLogic runLogic = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    RLTreeNode start = start(runLogic);
    // Home is a page of Start, and Shop is a block under it holding Catalog and Checkout.
    assertEquals("Home,Shop", names(start));
    RLTreeNode shop = (RLTreeNode) start.getChildAt(1);
    assertEquals("Catalog,Checkout", names(shop));
    // its table is present: opening does not write it again
    assertEquals(table, read(new File(work, LEGACY_TABLE)));

    // Moves Checkout to the front of Shop on the event thread; inserting a node that is already
    // under shop takes it out of its old place first.
    SwingUtilities.invokeAndWait(() -> ((DefaultTreeModel) runLogic.rlTree.tree.getModel()).insertNodeInto((RLTreeNode) shop.getChildAt(1), shop, 0));
    runLogic.ok();
    Dialogs.waitFor("RunLogic saved successfully");
    String saved = read(new File(work, LEGACY_TABLE));
    // Rows keep their page ids and follow the new tree order: id 1 with 30.0 now comes before id 0
    // with 70.0.
    assertTrue(saved, saved.contains("elementsCtrBlock_2 [] = {\n\t{0, 1, 30.0},\n\t{0, 0, 70.0},\n};"));
    // The save goes back to the table it was read from, and no C runlogic appears in the script
    // folder.
    assertFalse(new File(work, "workspace/admin/default/cavisson/default/default/scripts/legacy_demo/.runlogic.c").exists());

    RunLogic reopened = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    assertEquals("Checkout,Catalog", names((RLTreeNode) start(reopened).getChildAt(1)));

    // a block row with too few fields: the default tree over every page
    Files.write(new File(work, LEGACY_TABLE).toPath(), saved.replace("elementsCtrBlock_1, 0, \"\"}", "elementsCtrBlock_1}").getBytes());
    // The table written just above has block 1's row cut down to its element array name, so it can
    // no longer be read.
    assertEquals("Catalog,Checkout,Home", names(start(ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo"))));
  }

  @Test
  public void aLegacyTreeWithoutBlocksIsRefusedAsBlank() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    String table = read(new File(work, LEGACY_TABLE));
    RunLogic runLogic = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    // Removing Start leaves the root with no block.
    SwingUtilities.invokeAndWait(() -> ((DefaultTreeModel) runLogic.rlTree.tree.getModel()).removeNodeFromParent(start(runLogic)));
    runLogic.ok();
    Dialogs.waitFor("Cannot save the Blank RunLogic");
    // The refused save leaves the table byte for byte as it was.
    assertEquals(table, read(new File(work, LEGACY_TABLE)));
  }

  @Test
  public void testRunAndObserverViewsCannotChangeTheRunlogic() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    // the test run's own saved tree, without Shop, so that it cannot be taken for the default tree
    File obj = new File(work, TR_DEMO + ".runlogic.obj");
    // A round trip through Java serialization; child 1 of Start is dropped before the tree is
    // written back.
    RLTreeNode root = (RLTreeNode) new ObjectInputStream(new ByteArrayInputStream(Files.readAllBytes(obj.toPath()))).readObject();
    ((RLTreeNode) root.getChildAt(0)).remove(1);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(root);
    Files.write(obj.toPath(), bytes.toByteArray());

    // Marks the test run's Signout flow, so the editor tab proves which copy was opened.
    Files.write(new File(work, TR_DEMO + "Signout.c").toPath(), "void Signout() {} // TR1".getBytes());
    // Set before start, since the tab keys and the script paths are derived from it.
    Config.addConfigParam("openFor", "TR1");
    ScriptMain[] main = new ScriptMain[1];
    SwingUtilities.invokeAndWait(() -> main[0] = ScriptMain.start(new String[] { "admin/default", "default", "default", "demo" }));
    // In this view the key begins with TR1 in place of the profile.
    RunLogic tr = main[0].scriptDockingWindow.getRunLogic((View) main[0].getViewObjBasedOnProjSubProj.get("TR1/default/default/demo/"));
    // The script name is the test run folder with a leading slash and no trailing one.
    assertEquals("/" + TR_DEMO.substring(0, TR_DEMO.length() - 1), tr.getScriptFlowData().getScriptName());
    assertEquals("Login,Signout", names(start(tr)));
    tr.rlTree.tree.setSelectionRow(1);
    // Selecting a row leaves no selection in read-only mode.
    assertNull(tr.rlTree.tree.getSelectionPath());
    assertTrue(labels(tr).contains("Runlogic is in read only mode."));
    for (String button : new String[] { "Save RunLogic", "Reset Tree", "Copy RunLogic", "Set Default RunLogic", "Delete RunLogic", "Rename RunLogic" })
      assertFalse(button, enabled(tr, button));
    // Nothing was written into the normal script folder.
    assertFalse(new File(work, DEMO + "runlogic.c").exists());
    // the left pane shows the test run's scripts, where a flow opens its test run copy read-only
    RunlogicActionsTest.doubleClick(tr.rlTree.tree, "Signout");
    // A second double click adds no tab: afterwards the map holds only the runlogic tab and this
    // one file tab.
    RunlogicActionsTest.doubleClick(tr.rlTree.tree, "Signout");
    JTextArea text = RunlogicActionsTest.find((View) main[0].getViewObjBasedOnProjSubProj.get("TR1/default/default/demo/Signout.c"), JTextArea.class, null);
    assertTrue(text.getText().endsWith("// TR1") && !text.isEditable() && main[0].getViewObjBasedOnProjSubProj.size() == 2);

    Config.addConfigParam("openFor", "");
    // Outside a test run, the Observers user type alone also locks the tree and saving.
    Config.addConfigParam("userType", "Observers");
    RunLogic observer = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    observer.rlTree.tree.setSelectionRow(1);
    assertNull(observer.rlTree.tree.getSelectionPath());
    assertFalse(enabled(observer, "Save RunLogic"));
    assertFalse(enabled(observer, "Reset Tree"));
  }

  static int commandLine(File work, String... args) throws Exception
  {
    // A separate JVM on the same class path, with NS_WDIR set to the work folder, runs RunLogic's
    // main; its output goes to this console and its exit code is returned.
    List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), "-DNS_WDIR=" + work, "melroZo.RunLogic"));
    command.addAll(Arrays.asList(args));
    return new ProcessBuilder(command).inheritIO().start().waitFor();
  }

  @Test
  public void commandLineMovesTheIdsOfTheOldTableAndSavesUnderTheWorkFolder() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    // a page inserted after Catalog (0): Checkout and Home move up by one
    assertEquals(0, commandLine(work, "default", "default", "legacy_demo", "Catalog,Catalog2,Checkout,Home", "admin", "admin", "LEGACY", "increment", "0", "runlogic"));
    // The arguments are project, subproject, script, the new page list, admin twice, the old
    // table's kind, the change, its index and the runlogic name.
    String table = read(new File(work, LEGACY_TABLE));
    // increment at 0 lifts the page ids above 0 by one: Checkout 1 becomes 2, Home 2 becomes 3 and
    // Catalog stays 0; a row starting with 1 points at block 1 and keeps its number.
    assertTrue(table, table.contains("elementsCtrBlock_1 [] = {\n\t{0, 3, 0},\n\t{1, 1, 0},\n};") && table.contains("{0, 0, 70.0},\n\t{0, 2, 30.0},"));

    // a C script with a runlogic and an old table over Login, Browse, Shop, Signout; Browse (1) merged away
    Files.write(new File(work, DEMO + "runlogic.c").toPath(), "/* old */\n".getBytes());
    new File(work, "webapps/scripts/default/default/demo").mkdirs();
    // Start holds Login 0, Browse 1 and block 1, Pick; Pick gives Shop (2) 60% and Signout (3)
    // 40%.
    Files.write(new File(work, "webapps/scripts/default/default/demo/.runlogic.c").toPath(), ("LogicBlockElement elementsCtrBlock_1 [] = {\n{0, 0, 0},\n{0, 1, 0},\n{1, 1, 0},\n};\n"
        + "LogicBlockElement elementsCtrBlock_2 [] = {\n{0, 2, 60.0},\n{0, 3, 40.0},\n};\nLogicBlockCtrl ctrlBlock[] = {\n{ \"Start\", NS_CTRLBLOCK_SEQUENCE, 3, elementsCtrBlock_1, 0, \"\"},\n"
        + "{ \"Pick\", NS_CTRLBLOCK_PERCENT, 2, elementsCtrBlock_2, 0, \"\"},\n};\nint numCtrlBlocks = 2;\n").getBytes());
    // merge at 1 drops Browse and lowers the later ids by one: Shop 2 becomes 1 and Signout 3
    // becomes 2, matching the list Login,Shop,Signout.
    assertEquals(0, commandLine(work, "default", "default", "demo", "Login,Shop,Signout", "admin", "admin", "C", "merge", "1", "runlogic"));
    String code = read(new File(work, DEMO + "runlogic.c"));
    assertTrue(code, code.contains("Login();") && code.contains("Executing flow - Shop (pct value = 60.0%)") && code.contains("Executing flow - Signout (pct value = 40.0%)") && !code.contains("Browse"));
    assertEquals(code, read(new File(work, DEMO + ".mirror.runlogic")));
    // Each line is an index and a path of node labels joined by '|'; the children of a percent
    // block show their share.
    assertTrue(read(new File(work, DEMO + ".tree.path")).contains("4:Start|Pick\n5:Start|Pick|Shop_(pct=60.0%)\n6:Start|Pick|Shop_(pct=60.0%)|Catalog"));
    assertTrue(new File(work, DEMO + ".runlogic.obj").length() > 0);

    // shares with decimals that add up to 100
    File old = new File(work, "webapps/scripts/default/default/demo/.runlogic.c");
    // 70.1 and 29.9 still add up to 100 and must come out unrounded.
    Files.write(old.toPath(), read(old).replace("60.0", "70.1").replace("40.0", "29.9").getBytes());
    assertEquals(0, commandLine(work, "default", "default", "demo", "Login,Shop,Signout", "admin", "admin", "C", "merge", "1", "runlogic"));
    code = read(new File(work, DEMO + "runlogic.c"));
    assertTrue(code, code.contains("Executing flow - Shop (pct value = 70.1%)") && code.contains("Executing flow - Signout (pct value = 29.9%)"));
  }

  static ScriptFlowData recorded(File dir, String... flows)
  {
    // A recorded C script demo in default/default in which every flow is used.
    ScriptFlowData data = new ScriptFlowData();
    data.setScriptType("C");
    data.setScriptName("demo");
    data.setProjName("default");
    data.setSubProjName("default");
    data.setScriptAbsolPath(dir.getAbsolutePath());
    data.setAllFlowNames(new Vector<String>(Arrays.asList(flows)));
    data.setUsedFlowNames(new Vector<String>(Arrays.asList(flows)));
    return data;
  }

  @Test
  public void recordingCallsWriteTheDefaultRunlogicInTheScriptFolder() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    File dir = new File(work, DEMO);
    RunLogic recorder = new RunLogic();
    // Lost has no flow file: it has no pages to count, and is still called
    assertTrue(recorder.createDefaultRunLogicFile(recorded(dir, "Login", "Shop", "Lost")));
    // The flows are run one after another, each logged just before it is called.
    assertTrue(read(new File(dir, "runlogic.c")).contains("Login();\n        NSDL2_RUNLOGIC(NULL, NULL, \"Executing flow - Shop\");"));
    assertTrue(read(new File(dir, "runlogic.c")).contains("        Lost();\n    }\n"));
    // the operation as read from the configuration, not the literal: still the recorded script's folder
    File recording = new File(work, "recording");
    recorder.getScriptFlowData().setScriptAbsolPath(recording.getPath());
    Config.addConfigParam("operation", new String("Recording"));
    assertTrue(recorder.rlSave.writeControlFlowFile((RLTreeNode) recorder.rlTree.tree.getModel().getRoot(), "runlogic", new StringBuffer()));
    assertTrue(new File(recording, "runlogic.c").isFile());
    // The multi-thread call rewrites runlogic.c for Shop alone and leaves operation empty
    // afterwards.
    assertTrue(new RunLogic().createMultiThreadRunLogicFile(recorded(dir, "Shop")));
    assertEquals("", Config.getValue("operation"));
    assertFalse(read(new File(dir, "runlogic.c")).contains("Login"));
    assertTrue(new RunLogic().createDefaultRunlogicFileForJmeter(recorded(dir, "Signout", "Login")));
    String code = read(new File(dir, "runlogic.c"));
    assertTrue(code, code.contains("Signout();\n        NSDL2_RUNLOGIC(NULL, NULL, \"Executing flow - Login\");"));
    assertEquals(code, read(new File(dir, ".mirror.runlogic")));
    // Numbered depth first: Start is 0, then each flow is followed by its pages, Signout with
    // SignOut and Login with Home and SignIn.
    assertEquals("0:Start\n1:Start|Signout\n2:Start|Signout|SignOut\n3:Start|Login\n4:Start|Login|Home\n5:Start|Login|SignIn\n", read(new File(dir, ".tree.path")));
  }

  @Test
  public void replayRunlogicIsAWhileOverASwitchOfTheUsedFlows() throws Exception
  {
    File dir = new File(Dialogs.newWorkFolder(), DEMO);
    // Building the object is enough to write runlogic.c.
    new RLReplayAccessLog(recorded(dir, "Login", "Shop", "Signout"));
    String code = read(new File(dir, "runlogic.c"));
    // The loop runs while pages remain, and each case number calls one used flow.
    assertTrue(code, code.contains("while(ns_get_int_val(\"cav_replay_more_pages\") > 0)") && code.contains("switch(ns_get_int_val(\"cav_replay_page_id\"))")
        && code.contains("case 0:") && code.contains("Login();") && code.contains("case 1:") && code.contains("default:") && code.contains("Signout();"));
    assertEquals("", Config.getValue("operation"));
  }

  @Test
  public void renamingAFlowRewritesItsCallsThroughTheControllerAndSaysSo() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    RunLogic runLogic = ScriptManagerTest.open("admin/default", "default", "default", "demo");
    // demo has no runlogic file when first opened; waiting lets that notice be answered before the
    // rename.
    Dialogs.waitFor("Runlogic file for this script is not present");
    // The script folder relative to the work folder with a leading slash, the form the controller
    // is given.
    String dir = "/workspace/admin/default/cavisson/default/default/scripts/demo";
    assertTrue(runLogic.renameFlowNameInRunLogicFiles(dir, "Shop", "Buy", "runlogic.c"));
    String code = read(new File(work, DEMO + "runlogic.c"));
    // The declaration, the log text and the call are all renamed, and no Shop is left.
    assertTrue(code, code.contains("extern FlowReturn Buy();") && code.contains("\"Executing flow - Buy\");\n        UPDATE_USER_FLOW_COUNT(4)\n        Buy();") && !code.contains("Shop"));
    // A runlogic file that does not exist gives false.
    assertFalse(runLogic.renameFlowNameInRunLogicFiles(dir, "Shop", "Buy", "missing.c"));
  }
}
