/*
 * Runs one round trip on the sample script demo. It opens demo with no runlogic file, checks the
 * built-in sample tree, moves its third flow up, saves, checks runlogic.c, its mirror and
 * .tree.path, and reopens to read the new order back. open is also used by TreeEditDialogsTest to
 * start ScriptMain and return the opened tab's RunLogic.
 */
package melroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import pacUi.ScriptMain;

public class ScriptManagerTest
{
  static final String SCRIPT = "workspace/admin/default/cavisson/default/default/scripts/demo/";

  static RunLogic open(String... args) throws Exception
  {
    ScriptMain[] main = new ScriptMain[1];
    javax.swing.SwingUtilities.invokeAndWait(() -> main[0] = ScriptMain.start(args));
    // The tab key is the profile's second part followed by args 1 to 3 and the runlogic, if given.
    // ("admin/default", "default", "default", "demo") looks up "default/default/default/demo/".
    return main[0].scriptDockingWindow.getRunLogic((net.infonode.docking.View) main[0].getViewObjBasedOnProjSubProj.get(args[0].split("/")[1] + "/" + args[1] + "/" + args[2] + "/" + args[3] + "/" + (args.length > 4 ? args[4] : "")));
  }

  @Test
  public void opensTheSampleRunlogicSavesItAndReadsItBack() throws Exception
  {
    File work = Dialogs.newWorkFolder();
    RunLogic runLogic = open("admin/default", "default", "default", "demo");
    Dialogs.waitFor("Runlogic file for this script is not present");
    TreeNode start = ((TreeNode) runLogic.rlTree.tree.getModel().getRoot()).getChildAt(0);
    assertEquals("Start", ((RLTreeNode) start).getName());
    assertEquals(3, start.getChildCount());

    javax.swing.SwingUtilities.invokeAndWait(() ->
    {
      // Start's third child, index 2, moves up one place; after the reopen, Signout is expected at
      // index 1.
      runLogic.rlTree.tree.setSelectionPath(new javax.swing.tree.TreePath(((RLTreeNode) start.getChildAt(2)).getPath()));
      runLogic.moveUp();
    });
    runLogic.ok();
    Dialogs.waitFor("RunLogic saved successfully");
    String code = new String(Files.readAllBytes(new File(work, SCRIPT + "runlogic.c").toPath()));
    assertTrue(code, code.contains("Login()") && code.contains("Shop()") && code.contains("Signout()"));
    assertEquals(code, new String(Files.readAllBytes(new File(work, SCRIPT + ".mirror.runlogic").toPath())));
    // A non-empty .tree.path is what the reopen reads the saved tree from.
    assertTrue(new File(work, SCRIPT + ".tree.path").length() > 0);

    RunLogic reopened = open("admin/default", "default", "default", "demo");
    RLTreeNode root = (RLTreeNode) reopened.rlTree.tree.getModel().getRoot();
    assertEquals("Start", ((RLTreeNode) root.getChildAt(0)).getName());
    assertEquals("Signout", ((RLTreeNode) root.getChildAt(0).getChildAt(1)).getName());
  }
}
