/*
 * Drives the runlogic tree editor the way a user would, and checks the tree model, the description
 * panel, tooltips, icons and the files that Save writes. Each test gets a fresh work folder from
 * Dialogs and opens a script with open(). It then edits through synthetic clicks, toolbar buttons,
 * menu items, the right-click popup and real Robot drags. Every touch of Swing state goes through
 * edt(), which runs a step on the event thread and carries its exception back. The fields main, rl
 * and tree are set by open() and shared by every helper, so open() must come first, and close()
 * disposes the frame after each test. A static AWT listener fills the drag and drop property
 * dialog with whatever propertyInput holds at that moment, so a test sets propertyInput before it
 * drags.
 */
package melroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import pacUi.ScriptMain;

/**
 * Tree editing in the runlogic tab, driven as the user drives it: clicks on tree rows, the
 * toolbar buttons, menu items and the popup, a real mouse drag for drag and drop, and Save.
 */
public class TreeEditingTest
{
  /**
   * Path from the work folder to the scripts directory; file(), copyDemoAs() and the Save tests
   * build every script path under it.
   */
  static final String SCRIPTS = "workspace/admin/default/cavisson/default/default/scripts/";
  // Fills and confirms the drag and drop "Adding Property Value" dialog
  static volatile Consumer<Container> propertyInput;

  /**
   * Runs once when the class loads, so the listener sees every window opened in every test.
   */
  static
  {
    Dialogs.messages.size(); // Dialogs answers first; this listener then keeps the property dialog open for propertyInput
    Toolkit.getDefaultToolkit().addAWTEventListener(event ->
    {
      // Only the drop's property dialog is handled here; this listener ignores every other window.
      if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog
          && "Adding Property Value".equals(((JDialog) event.getSource()).getTitle()))
      {
        JDialog dialog = (JDialog) event.getSource();
        // Dialogs.answer stays at UNINITIALIZED_VALUE only until the queued step runs, which sets
        // it back to YES_OPTION before OK is clicked.
        Dialogs.answer = JOptionPane.UNINITIALIZED_VALUE;
        // Queued rather than run in place: the dialog is modal and its own event loop keeps
        // dispatching, so this step runs while the dialog is showing.
        SwingUtilities.invokeLater(() ->
        {
          Dialogs.answer = JOptionPane.YES_OPTION;
          // Read when the dialog opens, so a test must set propertyInput before the drag that
          // opens it; a null value throws here.
          propertyInput.accept(dialog.getContentPane());
          find(dialog.getContentPane(), JButton.class, "OK").doClick();
          // If OK was refused and the dialog is still up, Cancel closes it, so refused input never
          // leaves a modal dialog blocking the test; the missing-parameter case relies on this.
          if (dialog.isShowing())
            find(dialog.getContentPane(), JButton.class, "Cancel").doClick();
        });
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Set at the start of each test from Dialogs.newWorkFolder(); file paths are resolved against
   * it.
   */
  File work;
  ScriptMain main;
  /**
   * The open script's runlogic and its JTree, both replaced on every open() call.
   */
  RunLogic rl;
  JTree tree;

  /**
   * Starts the script editor on the event thread and fetches the runlogic of the opened view,
   * keyed by "default/default/default/" plus the script name and a slash, so "demo" gives
   * "default/default/default/demo/". It then caches rl and tree for the helpers.
   */
  RunLogic open(String script) throws Exception
  {
    edt(() -> main = ScriptMain.start(new String[] {"admin/default", "default", "default", script}));
    rl = main.scriptDockingWindow.getRunLogic((net.infonode.docking.View) main.getViewObjBasedOnProjSubProj.get("default/default/default/" + script + "/"));
    tree = rl.rlTree.tree;
    return rl;
  }

  @After
  public void close() throws Exception
  {
    if (main != null)
      edt(() -> main.mainFrame.dispose());
  }

  /**
   * A Runnable that may throw checked exceptions, so steps can call methods declared with throws
   * Exception.
   */
  interface Step
  {
    void run() throws Exception;
  }

  /**
   * Runs step synchronously on the event thread and rethrows in the calling thread any Exception
   * it threw, keeping the step's own exception rather than a wrapper.
   */
  static void edt(Step step) throws Exception
  {
    // A one-element array, because the lambda cannot assign a local of the enclosing method.
    Exception[] thrown = new Exception[1];
    SwingUtilities.invokeAndWait(() ->
    {
      try
      {
        step.run();
      }
      catch (Exception e)
      {
        // Only Exceptions are captured; an Error from the step escapes into invokeAndWait, which
        // reports it as an InvocationTargetException.
        thrown[0] = e;
      }
    });
    if (thrown[0] != null)
      throw thrown[0];
  }

  /**
   * Depth-first search that returns the first component of the given type whose text equals text,
   * or null when none matches; a null text matches any component of that type.
   */
  static <T extends Component> T find(Container in, Class<T> type, String text)
  {
    for (Component c : in.getComponents())
    {
      // A non-null text is read through AbstractButton.getText or else by casting to JLabel, so
      // text may be given only for button or label types.
      if (type.isInstance(c) && (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JLabel) c).getText())))
        return type.cast(c);
      // Recurses into every container, including non-matching ones, so nested dialog panels are
      // searched in component order.
      if (c instanceof Container)
      {
        T found = find((Container) c, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  // The default tree's block and its children, then nodes added as the add dialog labels them
  RLTreeNode start()
  {
    // The root's first child. In the demo script this top-level block holds Login, Shop and
    // Signout in that order, and the name assertions rely on that order.
    return (RLTreeNode) ((RLTreeNode) tree.getModel().getRoot()).getChildAt(0);
  }

  RLTreeNode child(RLTreeNode parent, int index)
  {
    return (RLTreeNode) parent.getChildAt(index);
  }

  /**
   * Appends a new node as the last child of parent through the tree model, so the JTree is
   * notified. It expands parent so the new row has bounds for row() and click(). The label is the
   * displayed user object, kept apart from the node's name, and setters called afterwards act on
   * the node already in the tree.
   */
  RLTreeNode add(RLTreeNode parent, String label, String name, String type) throws Exception
  {
    RLTreeNode node = new RLTreeNode(name, type, 0, "");
    node.setUserObject(label);
    edt(() ->
    {
      rl.rlTree.treeModel.insertNodeInto(node, parent, parent.getChildCount());
      tree.expandPath(new TreePath(parent.getPath()));
    });
    return node;
  }

  RLTreeNode condition(RLTreeNode parent, String name, String type, String condition, String param, String value) throws Exception
  {
    // Mimics the branch label form: condition "if", param "UserName", value "a" and name "Login"
    // give "if(UserName==a) -> Login", while "else" with name "Tail" gives "else -> Tail" and
    // ignores param and value.
    RLTreeNode node = add(parent, condition.equals("else") ? "else -> " + name : condition + "(" + param + "==" + value + ") -> " + name, name, type);
    node.setCondition(condition);
    node.setParamName(param);
    node.setConditionOp("==");
    node.setConditionValue(value);
    node.setConditionType("String");
    return node;
  }

  /**
   * Returns a point 8 pixels into the row at its vertical middle, in the tree's own coordinates;
   * row bounds x=40, y=18, height 18 give (48, 27).
   */
  Point row(RLTreeNode node) throws Exception
  {
    Point[] at = new Point[1];
    edt(() ->
    {
      TreePath path = new TreePath(node.getPath());
      // Scrolling first expands the ancestors and brings the row into view, so getPathBounds finds
      // it and a Robot pointer can reach it.
      tree.scrollPathToVisible(path);
      Rectangle r = tree.getPathBounds(path);
      at[0] = new Point(r.x + 8, r.y + r.height / 2);
    });
    return at[0];
  }

  /**
   * Delivers press, release and click straight to the tree on the event thread, as a single click
   * of button 1 or 3.
   */
  void click(RLTreeNode node, int button) throws Exception
  {
    Point p = row(node);
    edt(() ->
    {
      // Any button other than BUTTON1 gets the BUTTON3 mask.
      int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
      long now = System.currentTimeMillis();
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, mask, p.x, p.y, 1, false, button));
      // The release is flagged as the popup trigger for the right button, so listeners that check
      // isPopupTrigger on release open the popup.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, 1, button == MouseEvent.BUTTON3, button));
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, p.x, p.y, 1, false, button));
    });
  }

  /**
   * Finds a toolbar button by action command, not by label, and fails the test with the command as
   * its message when none exists.
   */
  JButton button(String command)
  {
    for (Component c : rl.rlToolBar.toolBar.getComponents())
      if (c instanceof JButton && command.equals(((JButton) c).getActionCommand()))
        return (JButton) c;
    throw new AssertionError(command);
  }

  void press(String command) throws Exception
  {
    edt(() -> button(command).doClick());
  }

  // An item of the runlogic window's menu bar, in its menus and submenus
  void menu(String text) throws Exception
  {
    // Walks the menu elements breadth first, appending each visited element's children to the
    // list, so the loop ends once every element has been visited. Every item whose text matches is
    // clicked on the event thread, not only the first.
    List<MenuElement> items = new ArrayList<MenuElement>(Arrays.asList(rl.containerFrame.getJMenuBar().getSubElements()));
    for (int i = 0; i < items.size(); i++)
    {
      items.addAll(Arrays.asList(items.get(i).getSubElements()));
      if (items.get(i) instanceof JMenuItem && text.equals(((JMenuItem) items.get(i)).getText()))
        edt(((JMenuItem) items.get(i))::doClick);
    }
  }

  /**
   * Fails if any JDialog window is still showing.
   */
  static void noDialogOpen()
  {
    for (java.awt.Window w : java.awt.Window.getWindows())
      assertFalse(w instanceof JDialog && w.isShowing());
  }

  /**
   * Child names in order, so toString() gives strings like "[Login, Shop, Signout]".
   */
  List<String> names(RLTreeNode parent)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < parent.getChildCount(); i++)
      names.add(child(parent, i).getName());
    return names;
  }

  /**
   * Reads a file of a script folder under the work folder as a string, in the platform charset.
   */
  String file(String script, String name) throws Exception
  {
    return new String(Files.readAllBytes(new File(work, SCRIPTS + script + "/" + name).toPath()));
  }

  // A real mouse drag from one row to another; the drop's dialogs are answered meanwhile
  void drag(RLTreeNode from, RLTreeNode to) throws Exception
  {
    // Cleared first so no earlier selection is carried into the drag.
    edt(() -> tree.clearSelection());
    Point a = row(from), b = row(to);
    // Robot works in screen coordinates, so row points are offset by the tree's screen location;
    // the tree must therefore be showing.
    Point origin = tree.getLocationOnScreen();
    Robot robot = new Robot();
    // 15 ms between Robot events gives the drag gesture and the drop target time to react to each
    // move.
    robot.setAutoDelay(15);
    robot.mouseMove(origin.x + a.x, origin.y + a.y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    // Twelve steps from the source row to the target, each intermediate point 3 pixels below the
    // straight line, with the final move landing exactly on the target; with a.y=20 and b.y=56,
    // step 6 sits at 20 + 3 + 18 = 41.
    for (int i = 1; i <= 12; i++)
      robot.mouseMove(origin.x + a.x + (b.x - a.x) * i / 12, origin.y + a.y + 3 + (b.y - a.y) * i / 12);
    robot.mouseMove(origin.x + b.x, origin.y + b.y);
    // The pauses let the drop target register the hover before the release and let the drop finish
    // after it.
    robot.delay(200);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.delay(300);
    // An empty step: invokeAndWait returns only after the events already queued have been handled.
    edt(() -> { });
  }

  /**
   * Runs check on the event thread; on an AssertionError it sleeps 50 ms and tries again,
   * rethrowing the 101st failure, so it waits roughly five seconds. Any other exception ends it at
   * once.
   */
  void waitUntil(Step check) throws Exception
  {
    for (int i = 0; ; i++)
    {
      try
      {
        edt(check);
        return;
      }
      catch (AssertionError e)
      {
        if (i == 100)
          throw e;
        Thread.sleep(50);
      }
    }
  }

  /**
   * Makes the next property dialog write value into its first text field.
   */
  void text(String value)
  {
    propertyInput = c -> find(c, JTextField.class, null).setText(value);
  }

  @Test
  public void moveUpAndDownKeepTheConditionBranchesInOrder() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    // Selects Shop, the middle child.
    click(child(start(), 1), MouseEvent.BUTTON1);
    press("MoveUp");
    assertEquals("[Shop, Login, Signout]", names(start()).toString());
    menu("MoveDown");
    assertEquals("[Login, Shop, Signout]", names(start()).toString());

    RLTreeNode cond = add(start(), "Cond", "Cond", "NS_CTRLBLOCK_CONDITION");
    RLTreeNode ifNode = condition(cond, "Login", "Flow", "if", "UserName", "a");
    RLTreeNode elseIf = condition(cond, "Shop", "Flow", "else if", "SearchTerm", "b");
    condition(cond, "Signout", "Flow", "else if", "UserName", "c");
    condition(cond, "Tail", "NS_CTRLBLOCK_SEQUENCE", "else", "", "");
    click(ifNode, MouseEvent.BUTTON1);
    // The if branch must stay first, so neither arrow is enabled on it.
    assertFalse(button("MoveUp").isEnabled() || button("MoveDown").isEnabled());
    click(elseIf, MouseEvent.BUTTON1);
    // The first else if cannot rise above the if.
    assertFalse(button("MoveUp").isEnabled());
    press("MoveDown");
    // Moved past the second else if to index 2, just before the else.
    assertEquals(2, cond.getIndex(elseIf));
    // now standing just before the 'else': a second press must not move it past it
    assertTrue(button("MoveUp").isEnabled());
    press("MoveDown");
    assertEquals("[Login, Signout, Shop, Tail]", names(cond).toString());
  }

  @Test
  public void removeKeepsTheWeightTotalAndLabelsRight() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    // Pick's total of 5 is Shop's 2 plus Inner's 3; Inner's total of 4 is Login's weight.
    RLTreeNode pick = add(start(), "Pick (Total wt=5)", "Pick", "NS_CTRLBLOCK_WEIGHT");
    add(pick, "(wt=2)Shop", "Shop", "Flow").setWeight(2);
    RLTreeNode inner = add(pick, "(wt=3) Inner (Total wt=4)", "Inner", "NS_CTRLBLOCK_WEIGHT");
    inner.setWeight(3);
    RLTreeNode login = add(inner, "(wt=4)Login", "Login", "Flow");
    login.setWeight(4);
    click(login, MouseEvent.BUTTON1);
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, " Weight of this Flow is 4."));

    // Cleared so that the remove confirmation is the first message.
    Dialogs.messages.clear();
    press("Remove");
    assertTrue(Dialogs.messages.toString(), Dialogs.messages.get(0).contains("delete \"(wt=4)Login\""));
    assertEquals(0, inner.getChildCount());
    // The total is recomputed from the remaining children, 0, and written with a space after '=';
    // Inner's own weight in Pick does not change.
    assertEquals("(wt=3) Inner (Total wt= 0)", inner.getUserObject());
    assertEquals(3, inner.getWeight());
    // the longer label is laid out again, not cut to "..."
    edt(() -> assertTrue(tree.getPathBounds(new TreePath(inner.getPath())).width >= tree.getCellRenderer()
        .getTreeCellRendererComponent(tree, inner, false, false, true, 0, false).getPreferredSize().width));
    // With the selected node gone, the panel shows its general hint again.
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, "To see description of any node, click the mouse over there."));
    assertEquals(null, find(rl.getRunlogicPanel(), JLabel.class, " Weight of this Flow is 4."));

    click(inner, MouseEvent.BUTTON1);
    press("Remove");
    // Removing Inner takes its 3 from Pick, leaving 5 - 3 = 2.
    assertEquals("Pick (Total wt= 2)", pick.getUserObject());
  }

  @Test
  public void resetExpandAndCollapse() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    TreePath startPath = new TreePath(start().getPath());
    click(child(start(), 1), MouseEvent.BUTTON1);
    press("Remove");
    assertEquals("[Login, Signout]", names(start()).toString());
    assertTrue(rl.getModifiedFlag());

    press("Collapse");
    assertFalse(tree.isExpanded(startPath));
    menu("Expand All");
    assertTrue(tree.isExpanded(startPath));
    // the popup's first item toggles the row right-clicked
    click(start(), MouseEvent.BUTTON1);
    // Start is expanded after Expand All, so the popup's toggle is offered as Collapse.
    click(start(), MouseEvent.BUTTON3);
    assertEquals("Collapse", rl.rlTree.popupAction.getValue("Name"));
    edt(() -> rl.rlTree.popupAction.actionPerformed(null));
    assertFalse(tree.isExpanded(startPath));

    // Reset restores the tree as loaded and expanded, with the modified flag and Save cleared and
    // Start as the only block.
    press("Reset");
    assertEquals("[Login, Shop, Signout]", names(start()).toString());
    assertTrue(tree.isExpanded(new TreePath(start().getPath())));
    assertFalse(rl.getModifiedFlag() || button("Save").isEnabled());
    assertEquals(Arrays.asList(start()), Arrays.asList(rl.getBlockList()));
  }

  @Test
  public void searchSelectsEveryNodeThatMatches() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    RLTreeNode pick = add(start(), "Pick", "Pick", "NS_CTRLBLOCK_WEIGHT");
    RLTreeNode shop = add(pick, "(wt=2)Shop", "Shop", "Flow");
    JTextField field = find(rl.rlToolBar.toolBar, JTextField.class, null);
    edt(() ->
    {
      // "sh?p" matches both Shop nodes, the one under Start and the one under Pick; Enter in the
      // field runs the search.
      field.setText("sh?p");
      field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    assertEquals(2, tree.getSelectionCount());
    assertTrue(tree.isPathSelected(new TreePath(child(start(), 1).getPath())) && tree.isPathSelected(new TreePath(shop.getPath())));

    // A pattern with no match is reported and clears the selection.
    edt(() -> field.setText("zzz"));
    press("search");
    Dialogs.waitFor("No search Results found for pattern \"zzz\"");
    assertEquals(0, tree.getSelectionCount());
    // A single space counts as blank.
    edt(() -> field.setText(" "));
    press("search");
    Dialogs.waitFor("Search field can not be blank.");
  }

  // Mix (percent) and Pick (weight, holding the weight block Inner) under Start
  RLTreeNode[] valueBlocks() throws Exception
  {
    // Builds Mix with Shop at 60% and Signout at 40%, and Pick with Shop at 2 and Inner at 3,
    // Inner holding Login at 4, so Pick totals 5 and Inner totals 4. Returns mix, signout, pick
    // and inner in that order.
    RLTreeNode mix = add(start(), "Mix", "Mix", "NS_CTRLBLOCK_PERCENT");
    add(mix, "(pct=60.0%)Shop", "Shop", "Flow").setPct(60);
    RLTreeNode signout = add(mix, "(pct=40.0%)Signout", "Signout", "Flow");
    signout.setPct(40);
    RLTreeNode pick = add(start(), "Pick (Total wt=5)", "Pick", "NS_CTRLBLOCK_WEIGHT");
    add(pick, "(wt=2)Shop", "Shop", "Flow").setWeight(2);
    RLTreeNode inner = add(pick, "(wt=3) Inner (Total wt=4)", "Inner", "NS_CTRLBLOCK_WEIGHT");
    inner.setWeight(3);
    add(inner, "(wt=4)Login", "Login", "Flow").setWeight(4);
    return new RLTreeNode[] {mix, signout, pick, inner};
  }

  @Test
  public void dragAndDropMovesTheNodeWithItsValue() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    RLTreeNode[] n = valueBlocks();
    RLTreeNode mix = n[0], signout = n[1], inner = n[3];
    // where the gesture allows a move, a plain drag ends as one: the node stays where it was dropped
    for (MouseListener l : tree.getMouseListeners())
      if (l instanceof DragGestureRecognizer)
        ((DragGestureRecognizer) l).setSourceActions(DnDConstants.ACTION_COPY_OR_MOVE);
    Dialogs.messages.clear();
    // Weight 5 is entered in the drop dialog.
    text("5");
    drag(signout, inner);
    // The drop finishes asynchronously, so the test polls for the new parent.
    waitUntil(() -> assertSame(inner, signout.getParent()));
    Dialogs.waitFor("Do you want to drop Signout to Inner block?");
    // Rechecked after a pause, so the move must still hold once the drag has fully ended.
    Thread.sleep(300);
    assertSame(inner, signout.getParent());
    assertEquals(1, mix.getChildCount());
    assertEquals(5, signout.getWeight());
    assertEquals("(wt=5)Signout", signout.getUserObject());
    // Inner's total rises from 4 to 4 + 5 = 9.
    assertEquals("(wt=3) Inner (Total wt=9)", inner.getUserObject());
    // the target's own weight in Pick stays 3
    assertEquals(3, inner.getWeight());
    assertTrue(rl.getModifiedFlag());

    // The percentage block asks for a percentage, here 40.
    text("40");
    drag(signout, mix);
    waitUntil(() -> assertSame(mix, signout.getParent()));
    assertEquals("(pct=40.0%)Signout", signout.getUserObject());
    assertEquals(40f, signout.getPct(), 0f);

    // a label read from an old runlogic table carries the value after the name
    signout.setUserObject("Signout (pct=40.0%)");
    text("7");
    drag(signout, inner);
    waitUntil(() -> assertSame(inner, signout.getParent()));
    assertEquals("(wt=7)Signout", signout.getUserObject());
  }

  @Test
  public void dropRefusesWhatItMustAndAsksForTheBranchCondition() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    RLTreeNode login = child(start(), 0), shop = child(start(), 1);
    // A flow dropped onto a flow is refused, and Login stays under Start.
    drag(login, shop);
    Dialogs.waitFor("Node cannot be inserted inside Flow");
    assertSame(start(), login.getParent());

    RLTreeNode pick = valueBlocks()[2];
    RLTreeNode cond = add(start(), "Cond", "Cond", "NS_CTRLBLOCK_CONDITION");
    condition(cond, "Login", "Flow", "if", "UserName", "a");
    condition(cond, "Tail", "NS_CTRLBLOCK_SEQUENCE", "else", "", "");
    // else If is chosen but no parameter is set, so OK is refused with "Select a Parameter" and
    // the listener cancels the dialog.
    propertyInput = c -> find(c, javax.swing.JRadioButton.class, "else If").setSelected(true);
    drag(pick, cond);
    Dialogs.waitFor("Select a Parameter");
    waitUntil(() -> noDialogOpen());
    assertSame(start(), pick.getParent());

    propertyInput = c ->
    {
      find(c, javax.swing.JRadioButton.class, "else If").setSelected(true);
      List<JComboBox> combos = new ArrayList<JComboBox>();
      collect(c, combos);
      // Combos are taken in the order collect() finds them; the fourth gets ItemCount and the
      // sixth String.
      combos.get(3).setSelectedItem("ItemCount");
      combos.get(5).setSelectedItem("String");
    };
    drag(pick, cond);
    waitUntil(() -> assertSame(cond, pick.getParent()));
    // Pick enters between the if and the else, and its label gains the branch prefix with an empty
    // value after "==".
    assertEquals("[Login, Pick, Tail]", names(cond).toString());
    assertEquals("else if(ItemCount==) -> Pick (Total wt=5)", pick.getUserObject());

    // a top-level block may not be dragged: told once, not on every move
    Dialogs.messages.clear();
    drag(start(), child(start(), 1));
    Dialogs.waitFor("Root Node cannot be Dragged");
    // Count after the first notice; the three dragOver calls below must add nothing to it.
    int told = Dialogs.messages.size();
    edt(() ->
    {
      // dragOver is called straight on the drop target at (5, 5) to stand for further hovering.
      for (int i = 0; i < 3; i++)
        tree.getDropTarget().dragOver(new DropTargetDragEvent(tree.getDropTarget().getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
    });
    Thread.sleep(300);
    assertEquals(Dialogs.messages.toString(), told, Dialogs.messages.size());
  }

  /**
   * Gathers every JComboBox below in depth-first component order; a combo's own children are not
   * searched.
   */
  static void collect(Container in, List<JComboBox> combos)
  {
    for (Component c : in.getComponents())
      if (c instanceof JComboBox)
        combos.add((JComboBox) c);
      else if (c instanceof Container)
        collect((Container) c, combos);
  }

  @Test
  public void saveWritesTheFilesOfTheTreeAndClearsTheFlag() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    // MoveUp gives the order Shop, Login, Signout and marks the tree modified.
    click(child(start(), 1), MouseEvent.BUTTON1);
    press("MoveUp");
    assertTrue(rl.getModifiedFlag() && button("Save").isEnabled());
    Dialogs.messages.clear();
    press("Save");
    Dialogs.waitFor("RunLogic saved successfully");
    waitUntil(() -> assertFalse(rl.getModifiedFlag() || button("Save").isEnabled()));

    // Generated calls follow the tree order, and .mirror.runlogic holds the same text.
    String code = file("demo", "runlogic.c");
    assertTrue(code, code.indexOf("Shop();") < code.indexOf("Login();") && code.indexOf("Login();") < code.indexOf("Signout();"));
    assertEquals(code, file("demo", ".mirror.runlogic"));
    // .tree.path records Shop as the first entry under Start.
    assertTrue(file("demo", ".tree.path").contains("1:Start|Shop\n"));
    // .runlogic.obj holds the serialized root; its first block's children follow the saved order.
    try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(new File(work, SCRIPTS + "demo/.runlogic.obj").toPath())))
    {
      RLTreeNode root = (RLTreeNode) in.readObject();
      assertEquals("[Shop, Login, Signout]", names((RLTreeNode) root.getChildAt(0)).toString());
    }
  }

  /**
   * Presses Save and waits for the expected message; messages are cleared first so only this
   * save's messages count.
   */
  void save(String expected) throws Exception
  {
    Dialogs.messages.clear();
    press("Save");
    Dialogs.waitFor(expected);
  }

  @Test
  public void saveRefusesInvalidTreesAndLeavesThemUnsaved() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    RLTreeNode empty = add(start(), "Empty", "Empty", "NS_CTRLBLOCK_SEQUENCE");
    // A block without children is refused, and the tree stays modified.
    save("Please create one child node for \"Empty\" Block");
    assertTrue(rl.getModifiedFlag() && button("Save").isEnabled());
    edt(() -> rl.rlTree.treeModel.removeNodeFromParent(empty));

    RLTreeNode mix = add(start(), "Mix", "Mix", "NS_CTRLBLOCK_PERCENT");
    add(mix, "(pct=60.0%)Shop", "Shop", "Flow").setPct(60);
    // 60 alone does not reach 100.
    save("Values of child nodes of \"Mix\" do not add up to 100");
    assertTrue(rl.getModifiedFlag() && button("Save").isEnabled());
    // 100 alone makes Mix valid.
    child(mix, 0).setPct(100);

    RLTreeNode sw = add(start(), "Sw", "Sw", "NS_CTRLBLOCK_SWITCH");
    sw.setVariableName("ItemCount");
    RLTreeNode one = add(sw, "(case=1)Shop", "Shop", "Flow");
    one.setCaseValue("1");
    // A switch needs exactly one Default case.
    save("One child of switch block \"Sw\" should have the default value");
    one.setCaseValue("Default");
    RLTreeNode two = add(sw, "(case=Default)Login", "Login", "Flow");
    two.setCaseValue("Default");
    save("There are more than one default nodes for switch block \"Sw\"");
    // Now Shop is the default and Login is case 2.
    two.setCaseValue("2");

    // valid, but the files cannot be written
    File main = new File(work, SCRIPTS + "demo/runlogic.c");
    // Replacing runlogic.c with a directory of the same name makes writing it fail.
    Files.deleteIfExists(main.toPath());
    assertTrue(main.mkdir());
    save("Error is saving RunLogic.");
    assertTrue(rl.getModifiedFlag() && button("Save").isEnabled());
    // The directory is removed so the next save can write.
    assertTrue(main.delete());

    // valid: the switch default is moved last and the tree, so changed, is saved
    save("RunLogic saved successfully");
    // Shop, the default, is moved after Login, and "case 2:" precedes "default:" in the code.
    assertEquals("[Login, Shop]", names(sw).toString());
    waitUntil(() -> assertFalse(rl.getModifiedFlag() || button("Save").isEnabled()));
    String code = file("demo", "runlogic.c");
    assertTrue(code, code.indexOf("case 2:") < code.indexOf("default:"));

    click(start(), MouseEvent.BUTTON1);
    press("Remove");
    // Removing Start leaves no block at all.
    save("Cannot save the Blank RunLogic.");
  }

  /**
   * Copies every file of demo into a new script folder, replacing ".c" in each name with the
   * lower-cased type, so runlogic.c becomes runlogic.java or runlogic.js. It then writes
   * .script.type with SCRIPT_TYPE set to the type.
   */
  void copyDemoAs(String script, String type) throws Exception
  {
    File from = new File(work, SCRIPTS + "demo"), to = new File(work, SCRIPTS + script);
    to.mkdirs();
    for (File f : from.listFiles())
      Files.copy(f.toPath(), new File(to, f.getName().replace(".c", "." + type.toLowerCase())).toPath());
    Files.write(new File(to, ".script.type").toPath(), ("SCRIPT_TYPE=" + type + "\n").getBytes());
  }

  @Test
  public void savesJavaAndJsScripts() throws Exception
  {
    work = Dialogs.newWorkFolder();
    copyDemoAs("demo_java", "JAVA");
    copyDemoAs("demo_js", "JS");
    // Each row holds the script folder, the generated file, then the Shop call and the Login call
    // that must follow it after the move.
    String[][] cases = {{"demo_java", "runlogic.java", "ShopObj.execute(nsApi);", "LoginObj.execute(nsApi);"},
        {"demo_js", "runlogic.js", "await  this.ShopObj.execute(nsApi);", "await  this.LoginObj.execute(nsApi);"}};
    for (String[] c : cases)
    {
      open(c[0]);
      click(child(start(), 1), MouseEvent.BUTTON1);
      press("MoveUp");
      save("RunLogic saved successfully");
      String code = file(c[0], c[1]);
      // indexOf > 0 requires the Shop call to be present and past the file's start.
      assertTrue(code, code.indexOf(c[2]) > 0 && code.indexOf(c[2]) < code.indexOf(c[3]));
      assertEquals(code, file(c[0], ".mirror.runlogic"));
      assertTrue(new File(work, SCRIPTS + c[0] + "/.runlogic.obj").length() > 0);
      // Closed before the next script is opened.
      close();
    }
    // Saving the JS script must not create a Java runlogic.
    assertFalse(new File(work, SCRIPTS + "demo_js/runlogic.java").exists());
  }

  /**
   * Asks the tree for its tooltip as if the mouse rested on the node's row, using a synthetic
   * MOUSE_MOVED event at row().
   */
  String tooltip(RLTreeNode node) throws Exception
  {
    Point p = row(node);
    String[] tip = new String[1];
    edt(() -> tip[0] = tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
    return tip[0];
  }

  @Test
  public void hintTooltipsAndIconsFollowTheNode() throws Exception
  {
    work = Dialogs.newWorkFolder();
    open("demo");
    RLTreeNode[] n = valueBlocks();
    RLTreeNode loop = add(start(), "Loop (min=1,max=3)", "Loop", "NS_CTRLBLOCK_COUNT");
    loop.setMinMax(1, 3);
    add(loop, "Shop", "Shop", "Flow");

    click(n[2], MouseEvent.BUTTON1);
    // Pick has 2 children and a total of 5.
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, "This node is a block of type Weight, having 2 children. Total weight of this block is 5."));
    click(n[1], MouseEvent.BUTTON1);
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, "This Node is of Flow type. Parent of this node is Mix."));
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, " Percentage of this Flow is 40.0%."));
    click(loop, MouseEvent.BUTTON1);
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, "This node is a block of type Count, having 1 child. Min Value = 1 and Max Value = 3 for this block."));

    // Mix totals 60 + 40 = 100.0.
    assertEquals("Block Name - Mix, Block Type - Percentage, total percentage of this block = 100.0", tooltip(n[0]));
    assertEquals("Flow Name - Signout, Percentage value -40.0%.", tooltip(n[1]));
    assertEquals("Block Name - Inner, Block Type - Weight, total weight of this block = 4", tooltip(n[3]));
    assertEquals("Block Name - Loop, Block Type - Count, Minimum iteration =1, Maximum iteration =3", tooltip(loop));
    // Mended: an IF block whose variable name is only its parameter broke the tree's painting
    RLTreeNode chk = add(start(), "Chk (NSParam(ItemCount))", "Chk", "NS_CTRLBLOCK_IF");
    chk.setVariableName("ItemCount");
    assertEquals("Block Name - Chk, Block Type - IF, NS Variable Name =ItemCount", tooltip(chk));
    click(chk, MouseEvent.BUTTON1);
    assertNotNull(find(rl.getRunlogicPanel(), JLabel.class, "This node is a block of type If, having 0 child. Associated variable name is ItemCount"));

    // The renderer must give each node type its icon: sequence for Start, percent for Mix, weight
    // for Pick, count for Loop and leaf for Signout.
    CustomTreeCellRenderer renderer = (CustomTreeCellRenderer) tree.getCellRenderer();
    Object[][] icons = {{start(), renderer.seqIcon}, {n[0], renderer.percentIcon}, {n[2], renderer.weightIcon}, {loop, renderer.countIcon}, {n[1], renderer.leafIcon}};
    for (Object[] icon : icons)
    {
      // Guards against assertSame passing on two nulls.
      assertNotNull(icon[1]);
      edt(() -> assertSame(((RLTreeNode) icon[0]).getName(), icon[1], ((JLabel) renderer.getTreeCellRendererComponent(tree, icon[0], true, true, false, 0, true)).getIcon()));
    }
  }
}
