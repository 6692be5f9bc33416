/*
 * Exercises the runlogic tree editing dialogs, Add Node (RLAddNode), Properties (RLProperty),
 * Change Type and Options, on demo, opened fresh in a new work folder before every test. A dialog
 * is opened by selecting a node and calling RunLogic's action on the EDT; rl.frame then holds it,
 * and its widgets are reached by reflection through their declared field names and driven with
 * doClick, setText and setSelectedItem. The program's messages are read back from
 * Dialogs.messages: a helper notes the list's size before an action and returns the first entry
 * added, or "" when there is none. Modal windows built on a JOptionPane are opened through
 * openModal, which stops Dialogs from answering them. save writes runlogic.c, and the generated
 * code is checked by substring.
 */
package melroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Add Node, Properties, Change Type and Options on the sample C script "demo", driven through the
 * dialogs' own widgets on the runlogic ScriptMain opens.
 */
public class TreeEditDialogsTest
{
  /**
   * A Runnable that may throw checked exceptions, so reflection and waits can run inside edt and
   * message.
   */
  interface Step
  {
    void run() throws Exception;
  }

  File work;
  RunLogic rl;

  @Before
  public void openDemo() throws Exception
  {
    work = Dialogs.newWorkFolder();
    rl = ScriptManagerTest.open("admin/default", "default", "default", "demo");
    Dialogs.waitFor("Runlogic file for this script is not present");
    Dialogs.messages.clear();
  }

  @After
  public void closeDialogs() throws Exception
  {
    edt(() -> {
      if (rl.frame != null)
        rl.frame.dispose();
    });
    RLValidation.switchBlockDefaultValue = -1;
  }

  static void edt(Step step) throws Exception
  {
    Exception[] thrown = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        step.run();
      }
      catch (Exception e)
      {
        thrown[0] = e;
      }
    });
    if (thrown[0] != null)
      throw new Exception(thrown[0]);
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object o, String name) throws Exception
  {
    // Looks only at fields declared by the object's runtime class, not inherited ones, and opens
    // private ones. The unchecked cast fails where the caller first uses a value of the wrong
    // type.
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  static <T extends Component> List<T> all(Container c, Class<T> cls)
  {
    // Depth-first preorder over getComponents. Unlike RunlogicActionsTest.all, it does not enter a
    // JMenu's popup items.
    List<T> out = new ArrayList<>();
    for (Component k : c.getComponents())
    {
      if (cls.isInstance(k))
        out.add(cls.cast(k));
      if (k instanceof Container)
        out.addAll(all((Container) k, cls));
    }
    return out;
  }

  // The last button with this text (an option pane's own UI may hold another "OK" before it)
  static JButton button(Container c, String text)
  {
    // Keeps overwriting, so the last match in preorder wins; null when no button has that text.
    JButton found = null;
    for (JButton b : all(c, JButton.class))
      if (text.equals(b.getText()))
        found = b;
    return found;
  }

  RLTreeNode node(String name)
  {
    // Breadth-first, so a name at a shallower level wins; the flow "Login" directly under Start is
    // found before a Login under a block, which is why nested ones are reached with child.
    Enumeration<?> e = ((RLTreeNode) rl.rlTree.tree.getModel().getRoot()).breadthFirstEnumeration();
    while (e.hasMoreElements())
    {
      RLTreeNode n = (RLTreeNode) e.nextElement();
      if (name.equals(n.getName()))
        return n;
    }
    throw new AssertionError("no node " + name);
  }

  void select(String name) throws Exception
  {
    select(node(name));
  }

  void select(RLTreeNode n) throws Exception
  {
    edt(() -> rl.rlTree.tree.setSelectionPath(new TreePath(n.getPath())));
  }

  RLAddNode add(String parent) throws Exception
  {
    return add(node(parent));
  }

  RLAddNode add(RLTreeNode parent) throws Exception
  {
    // addNode acts on the selected node, so the parent is selected first. The cast assumes addNode
    // left its RLAddNode in rl.frame.
    select(parent);
    edt(rl::addNode);
    return (RLAddNode) rl.frame;
  }

  static void click(Object dialog, String... buttons) throws Exception
  {
    // All buttons are clicked in order within one EDT task.
    edt(() -> {
      for (String b : buttons)
        ((AbstractButton) field(dialog, b)).doClick();
    });
  }

  static void type(Object dialog, String... fieldsAndTexts) throws Exception
  {
    // Pairs of field name and text: a JComboBox gets the text as its selected item, and any other
    // field is taken to be a JTextField.
    edt(() -> {
      for (int i = 0; i < fieldsAndTexts.length; i += 2)
      {
        Object f = field(dialog, fieldsAndTexts[i]);
        if (f instanceof JComboBox)
          ((JComboBox<?>) f).setSelectedItem(fieldsAndTexts[i + 1]);
        else
          ((JTextField) f).setText(fieldsAndTexts[i + 1]);
      }
    });
  }

  // Presses OK on the Block (0) or Flow (1) tab and returns the message shown, or "" when none
  static String ok(RLAddNode f, int tab) throws Exception
  {
    // Each tab holds its own OK button, so the tab is selected and the OK within that tab's
    // component is pressed.
    int before = Dialogs.messages.size();
    edt(() -> {
      JTabbedPane tabs = field(f, "rlTabbedPane");
      tabs.setSelectedIndex(tab);
      button((Container) tabs.getComponentAt(tab), "OK").doClick();
    });
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : "";
  }

  static JDialog waitDialog(String title) throws Exception
  {
    // Polls up to 200 times 25 ms, about 5 s, for a showing JDialog with exactly this title.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
          return (JDialog) w;
      Thread.sleep(25);
    }
    throw new AssertionError("no window " + title);
  }

  // Runs action, which opens a modal window built on a JOptionPane, and returns that window.
  // Dialogs answers every option pane; it is told to leave this one open.
  static JDialog openModal(Runnable action, String title) throws Exception
  {
    // Dialogs.messages is List<String>, so remove(before) below drops the entry by index.
    int before = Dialogs.messages.size();
    Dialogs.answer = JOptionPane.UNINITIALIZED_VALUE;
    // invokeLater, because the modal window blocks the task that opens it; invokeAndWait would not
    // return until it closed.
    SwingUtilities.invokeLater(action);
    JDialog d = waitDialog(title);
    // Waits up to about 2 s for Dialogs to record the pane. The empty edt call then lets tasks
    // already queued on the EDT run before the answer goes back to YES.
    for (int i = 0; i < 200 && Dialogs.messages.size() == before; i++)
      Thread.sleep(10);
    edt(() -> {});
    Dialogs.answer = JOptionPane.YES_OPTION;
    // The pane's own entry is removed, so the size-before comparisons of later helpers count only
    // messages shown afterwards.
    Dialogs.messages.remove(before);
    return d;
  }

  // Add New Block: names a new block in its dialog; returns the message shown, or ""
  static String newBlock(RLAddNode f, String name) throws Exception
  {
    JDialog d = openModal(() -> button(f.getContentPane(), "Add New Block").doClick(), "Add New Block");
    int before = Dialogs.messages.size();
    edt(() -> {
      // The name goes into the first JTextField of the Add New Block window.
      all(d.getContentPane(), JTextField.class).get(0).setText(name);
      button(d.getContentPane(), "OK").doClick();
    });
    // Disposed either way; a refused name would otherwise leave the window open for the next call.
    edt(() -> d.dispose());
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : "";
  }

  // A new block of the given type radio under parent, with its child's property fields typed in
  RLAddNode block(String parent, String name, String radio, String... fieldsAndTexts) throws Exception
  {
    RLAddNode f = add(parent);
    // The new block's name must be accepted with no message before its type radio is chosen.
    assertEquals("", newBlock(f, name));
    // radio is the field name of the block-type button, such as blockCount or radioCondition; the
    // typed fields belong to that type.
    click(f, radio);
    type(f, fieldsAndTexts);
    return f;
  }

  RLAddNode flow(String parent, String flow, String... fieldsAndTexts) throws Exception
  {
    return flow(node(parent), flow, fieldsAndTexts);
  }

  RLAddNode flow(RLTreeNode parent, String flow, String... fieldsAndTexts) throws Exception
  {
    RLAddNode f = add(parent);
    // The flow is picked from pageItems before switching to the Flow tab, where the remaining
    // fields are typed.
    type(f, "pageItems", flow);
    edt(() -> ((JTabbedPane) field(f, "rlTabbedPane")).setSelectedIndex(1));
    type(f, fieldsAndTexts);
    return f;
  }

  String save() throws Exception
  {
    // Messages are cleared so that the wait matches this save's message.
    Dialogs.messages.clear();
    edt(rl::ok);
    Dialogs.waitFor("RunLogic saved successfully");
    // Always reads demo's runlogic.c, even after a test has switched rl to legacy_demo.
    return new String(Files.readAllBytes(new File(work, ScriptManagerTest.SCRIPT + "runlogic.c").toPath()));
  }

  static void assertContains(String code, String... parts)
  {
    for (String part : parts)
      assertTrue(part + " not in " + code, code.contains(part));
  }

  String label(String name)
  {
    // The tree's display text, which carries properties such as "(pct=60.0%) ab".
    return node(name).getUserObject().toString();
  }

  // The condition block under Start is the mended fault: choosing Condition under a parent that
  // is not a condition block threw a NullPointerException.
  @Test
  public void addNodeMakesEveryBlockTypeWithItsChildrensProperties() throws Exception
  {
    // Count block with min 2 and max 5; it gives the label "loop1 (min=2,max=5)" and
    // ns_get_random_number_int(2, 5) in the code.
    assertEquals("", ok(block("Start", "loop1", "blockCount", "minTxtBox", "2", "maxTxtBox", "5"), 0));
    assertEquals("", ok(flow("loop1", "Shop"), 1));
    // An Integer while with "<" and value 3 generates while(ns_get_int_val("ItemCount") < 3); the
    // String do-while below compares with strcmp.
    assertEquals("", ok(block("Start", "wl", "blockWhile", "nsVaraibleItems1", "ItemCount", "nsVaraibleItems8", "<", "nsVaraibleItems7", "Integer", "valTxtBoxIterate", "3", "valWeightTextField", "2"), 0));
    assertEquals("", ok(flow("wl", "Login"), 1));
    assertEquals("", ok(block("Start", "dw", "blockDoWhile", "nsVaraibleItems1", "SearchTerm", "nsVaraibleItems8", "!=", "nsVaraibleItems7", "String", "valTxtBoxIterate", "a b", "valWeightTextField", "1"), 0));
    assertEquals("", ok(flow("dw", "Shop"), 1));
    assertEquals("", ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0));
    assertEquals("", ok(flow("sw", "Login", "pagePropTextBox", "7", "valWeightFlowTxt", "2"), 1));
    // checkForDefaultVal makes Signout the switch's default case, which generates "default:".
    RLAddNode f = flow("sw", "Signout", "valWeightFlowTxt", "1");
    click(f, "checkForDefaultVal");
    assertEquals("", ok(f, 1));
    assertEquals("", ok(block("Start", "pc", "blockPercentage"), 0));
    // A percent of 40 appears in the code scaled by 100, as pcpercent <= 4000.
    assertEquals("", ok(flow("pc", "Login", "pagePropTextBox", "40"), 1));
    // The Abandon block takes the remaining 60 percent, so pc's children add up to 100.
    assertEquals("", ok(block("pc", "ab", "blockAbandon", "blockPropTextBox", "60"), 0));
    assertEquals("", ok(block("Start", "wt", "blockWeight"), 0));
    // Weights 3 and 7 make the label "wt(Total wt=10)"; the first child, with weight 3, is tested
    // as wtweight <= 3.
    assertEquals("", ok(flow("wt", "Login", "pagePropTextBox", "3"), 1));
    assertEquals("", ok(flow("wt", "Shop", "pagePropTextBox", "7"), 1));
    assertEquals("", ok(block("Start", "cd", "radioCondition"), 0));
    assertEquals("", ok(flow("cd", "Login", "nsVaraibleItems4", "UserName", "nsVaraibleItems6", "==", "valTxtBox", "5", "valWeightTxtIf", "1"), 1));
    // Condition children added in the order if, else, else if. The asserts below find the else-if
    // Shop at index 1 and the else Signout at index 2.
    f = flow("cd", "Signout", "valWeightTxtelseFlow", "1");
    click(f, "blockelse");
    assertEquals("", ok(f, 1));
    f = flow("cd", "Shop", "nsVaraibleItems4elseIf", "ItemCount", "nsVaraibleItems6elseIf", ">", "valTxtBoxelseIf", "2", "valWeightTxtelseIfFlow", "1");
    click(f, "blockelseIf");
    assertEquals("", ok(f, 1));

    assertEquals("loop1 (min=2,max=5)", label("loop1"));
    assertEquals("(case=7) Login", ((RLTreeNode) node("sw").getChildAt(0)).getUserObject());
    assertEquals("(pct=60.0%) ab", label("ab"));
    assertEquals("wt(Total wt=10)", label("wt"));
    RLTreeNode cd = node("cd");
    assertEquals("else if(ItemCount>2) -> Shop", ((RLTreeNode) cd.getChildAt(1)).getUserObject());
    assertEquals("else -> Signout", ((RLTreeNode) cd.getChildAt(2)).getUserObject());
    String code = save();
    assertContains(code, "int loop1Count = ns_get_random_number_int(2, 5);", "while(ns_get_int_val(\"ItemCount\") < 3)",
        "}while(strcmp(ns_eval_string(\"{SearchTerm}\"), \"a b\") != 0);", "case 7:", "default:", "if(pcpercent <= 4000)",
        "Executing Abandon block - ab", "if(wtweight <= 3)", "if(ns_get_int_val(\"UserName\") == 5)", "else if(ns_get_int_val(\"ItemCount\") > 2)");
  }

  RLProperty props(String name) throws Exception
  {
    return props(node(name));
  }

  RLProperty props(RLTreeNode n) throws Exception
  {
    select(n);
    edt(rl::getProperty);
    return (RLProperty) rl.frame;
  }

  static String ok(RLProperty p) throws Exception
  {
    int before = Dialogs.messages.size();
    click(p, "okButton");
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : "";
  }

  static void cells(Object dialog, int column, String... values) throws Exception
  {
    edt(() -> {
      JTable t = field(dialog, "childTable");
      for (int i = 0; i < values.length; i++)
        t.setValueAt(values[i], i, column);
    });
  }

  RLTreeNode child(String parent, int i)
  {
    return (RLTreeNode) node(parent).getChildAt(i);
  }

  @Test
  public void propertiesEditNamesTablesCountsLoopsAndSwitches() throws Exception
  {
    ok(block("Start", "pc", "blockPercentage"), 0);
    ok(flow("pc", "Login", "pagePropTextBox", "40"), 1);
    ok(flow("pc", "Shop", "pagePropTextBox", "60"), 1);
    ok(block("Start", "wt", "blockWeight"), 0);
    ok(flow("wt", "Login", "pagePropTextBox", "3"), 1);
    ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0);
    ok(flow("sw", "Login", "pagePropTextBox", "1", "valWeightFlowTxt", "1"), 1);
    RLAddNode f = flow("sw", "Signout", "valWeightFlowTxt", "1");
    click(f, "checkForDefaultVal");
    ok(f, 1);
    ok(block("Start", "loop1", "blockCount", "minTxtBox", "1", "maxTxtBox", "2"), 0);
    ok(flow("loop1", "Shop"), 1);
    ok(block("Start", "wl", "blockWhile", "nsVaraibleItems1", "ItemCount", "valTxtBoxIterate", "3", "valWeightTextField", "2"), 0);
    ok(flow("wl", "Login"), 1);
    save();
    // A save clears treeModifiedFlag, so the edits below can be shown to set it again.
    assertFalse(rl.treeModifiedFlag);

    RLProperty p = props("Start");
    type(p, "textName", "Main");
    assertEquals("", ok(p));
    assertEquals("Main", label("Main"));
    assertTrue(rl.treeModifiedFlag);

    p = props("pc");
    // Column 2 of the child table holds the values; the rows are set to 25 and 75 for Login and
    // Shop.
    cells(p, 2, "25", "75");
    assertEquals("", ok(p));
    assertEquals("(pct=25.0%)Login", child("pc", 0).getUserObject());
    assertEquals(75f, child("pc", 1).getPct(), 0);

    p = props("wt");
    JTable weights = field(p, "childTable");
    edt(() -> {
      // The 5 is left in the open cell editor rather than set in the model, so OK has to take it
      // from the editor; the total becomes 5.0.
      weights.editCellAt(0, 2);
      ((JTextField) weights.getEditorComponent()).setText("5");
    }); // mended: the value still being typed in a cell when OK is pressed was lost
    assertEquals("", ok(p));
    assertEquals("(wt=5)Login", child("wt", 0).getUserObject());
    assertEquals("wt (Total wt=5.0)", label("wt"));

    p = props("sw");
    type(p, "ns_var_name", "SearchTerm");
    // Column 2 holds case values and column 3 weights. The asserts show the default case ending up
    // last, with Signout, case 2 and weight 3, as child 0.
    cells(p, 2, "Default", "2");
    cells(p, 3, "1", "3");
    assertEquals("", ok(p));
    assertEquals("sw (NSParam(SearchTerm))", label("sw"));
    assertEquals("(case=2)Signout", child("sw", 0).getUserObject());
    assertEquals("(case=default)Login", child("sw", 1).getUserObject());
    assertEquals(3.0, child("sw", 0).getConditionWeightVal(), 0);

    p = props("loop1");
    type(p, "min_val", "3", "max_val", "4");
    assertEquals("", ok(p));
    assertEquals("loop1 (min=3,max=4)", label("loop1"));

    p = props("wl");
    // Parameter, compare value and operator end up colon-joined in the node's variable name, as
    // the assert shows; iterationTxtWhile becomes the loop count.
    type(p, "ns_var_name_while", "SearchTerm", "labelBoxWhile", "String", "valTxtBoxWhile", "x", "operatorComboBoxWhile", "!=", "iterationTxtWhile", "5");
    assertEquals("", ok(p));
    assertEquals("SearchTerm:x:c:!=", node("wl").getVariableName());
    assertEquals(5.0, node("wl").getLoopCount(), 0);

    String code = save();
    // The weight block, now totalling 5, draws ns_get_random_number_int(1, 5); loop1's new bounds
    // give (3, 4).
    assertContains(code, "Executing sequence block - Main", "if(pcpercent <= 2500)", "ns_get_random_number_int(1, 5)",
        "switch(ns_get_int_val(\"SearchTerm\"))", "case 2:", "ns_get_random_number_int(3, 4)", "while(strcmp(ns_eval_string(\"{SearchTerm}\"), \"x\") != 0)");

    // Mended: a while child whose variable name is only its parameter broke the percent table
    RLTreeNode bare = new RLTreeNode(rl, 1, "wl2", "NS_CTRLBLOCK_WHILE", 0, "");
    bare.setVariableName("ItemCount");
    edt(() -> rl.rlTree.treeModel.insertNodeInto(bare, node("pc"), 2));
    p = props("pc");
    cells(p, 2, "25", "65", "10");
    assertEquals("", ok(p));
    assertEquals("(pct=10.0%)wl2 (NSParam(ItemCount))", bare.getUserObject());
    assertEquals(65f, child("pc", 1).getPct(), 0);
  }

  // Mended: validateData ran on into the if/else panel fields for count, while, do-while, percent,
  // weight and switch children of a condition (NullPointerException, Save not enabled), and the
  // parameter placeholder was compared under another text.
  @Test
  public void propertiesOfAConditionsBlockChildrenApplyTheirConditionAndEnableSave() throws Exception
  {
    ok(block("Start", "cd", "radioCondition"), 0);
    ok(flow("cd", "Login", "nsVaraibleItems4", "UserName", "valTxtBox", "5", "valWeightTxtIf", "1"), 1);
    // The count block goes under the condition as an else-if child; its else-if fields are typed
    // along with min and max.
    RLAddNode f = block("cd", "cnt", "blockCount", "minTxtBox", "1", "maxTxtBox", "2", "nsVaraibleItems4elseIfBlock", "ItemCount", "nsVaraibleItems6elseIfBlock", ">", "valTxtBoxelseIfBlock", "2", "valWeightTxtelseIfBlock", "1");
    click(f, "blockelseIfBlock");
    assertEquals("", ok(f, 0));
    ok(flow("cnt", "Shop"), 1);
    // A weight block added as the condition's else branch, with condition weight 1.
    f = block("cd", "wg", "blockWeight", "valWeightTxtelseBlock", "1");
    click(f, "blockelseBlock");
    assertEquals("", ok(f, 0));
    ok(flow("wg", "Login", "pagePropTextBox", "2"), 1);
    assertEquals("else if(ItemCount>2) -> cnt (min=1,max=2)", label("cnt"));
    save();

    RLProperty p = props("cnt");
    // Changing the condition value from 2 to 6 updates the label and, after the save, the
    // generated else if.
    type(p, "condition_property_value", "6");
    assertEquals("", ok(p));
    assertEquals("else if(ItemCount>6) -> cnt (min=1,max=2)", label("cnt"));
    assertTrue(rl.treeModifiedFlag);

    p = props("wg");
    // One child weighing 4 gives "Total wt=4.0" and ns_get_random_number_int(1, 4); the else
    // weight 3 is stored as the node's condition weight.
    cells(p, 2, "4");
    type(p, "conditionPropertyWeightElse", "3");
    assertEquals("", ok(p));
    assertEquals("else->wg (Total wt=4.0)", label("wg"));
    assertEquals(3.0, node("wg").getConditionWeightVal(), 0);
    ok(block("Start", "cd2", "radioCondition"), 0);
    ok(flow("cd2", "Login", "nsVaraibleItems4", "UserName", "valTxtBox", "5", "valWeightTxtIf", "1"), 1);
    f = flow("cd2", "Signout", "valWeightTxtelseFlow", "2");
    click(f, "blockelse");
    assertEquals("", ok(f, 1));
    // Properties on an else flow, with nothing changed, must be accepted and leave its label as it
    // was.
    assertEquals("", ok(props(child("cd2", 1))));
    assertEquals("else -> Signout", child("cd2", 1).getUserObject());

    p = props("cnt");
    // The placeholder "-- Select Parameter --" counts as no parameter, both for a block's
    // condition and for a flow's switch variable.
    type(p, "var_Condition_property", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));
    p = props(child("cd", 0));
    type(p, "ns_var_name", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));
    // The refused Properties dialog is still open, so it is closed before saving.
    edt(() -> rl.frame.dispose());

    String code = save();
    assertContains(code, "else if(ns_get_int_val(\"ItemCount\") > 6)", "int wgweight = ns_get_random_number_int(1, 4);");

    // Mended: an IF block's Weight field was never read, and under a condition its condition
    // panel was never applied
    RLTreeNode chk = ifBlock();
    p = props(chk);
    // For an IF block, iterationTxtWhile carries the weight that becomes its condition weight.
    type(p, "iterationTxtWhile", "4");
    assertEquals("", ok(p));
    assertEquals(4.0, chk.getConditionWeightVal(), 0);
    // These fields make chk an else-if branch. insertNodeInto moves it from Start to cd2, because
    // inserting a node that already has a parent detaches it first.
    chk.setCondition("else if");
    chk.setParamName("ItemCount");
    chk.setConditionOp(">");
    chk.setConditionType("Integer");
    edt(() -> rl.rlTree.treeModel.insertNodeInto(chk, node("cd2"), 1));
    p = props(chk);
    type(p, "condition_property_value", "2");
    assertEquals("", ok(p));
    // The label joins the condition branch and the IF block's own text.
    assertEquals("else if(ItemCount>2) -> chk(NSParam(ItemCount) > 3)", chk.getUserObject());
    assertEquals("2", chk.getConditionValue());
    // With chk inserted at index 1, the else flow Signout moves to index 2.
    p = props(child("cd2", 2));
    type(p, "textName", "Shop");
    assertEquals("", ok(p));
    assertEquals("else -> Shop", child("cd2", 2).getUserObject()); // mended: the new name was dropped

    // Mended: renaming a page under a condition (LEGACY) emptied its label and kept the old name
    Files.write(new File(work, ScriptManagerTest.SCRIPT.replace("demo", "legacy_demo") + "parameters.txt").toPath(), "UserName\n".getBytes());
    rl = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    assertEquals("", ok(block("Start", "cd", "radioCondition"), 0));
    assertEquals("", ok(flow("cd", "Home", "nsVaraibleItems4", "UserName", "valTxtBox", "5", "valWeightTxtIf", "1"), 1));
    p = props(child("cd", 0));
    type(p, "textName", "Basket");
    // The new name must be a page of the script: Basket is refused and Checkout accepted.
    assertEquals("The page name Basket is not present in the script.", ok(p));
    type(p, "textName", "Checkout");
    assertEquals("", ok(p));
    assertEquals("Checkout", child("cd", 0).getName());
    assertEquals("if(UserName==5) -> Checkout", child("cd", 0).getUserObject());
  }

  JDialog changeType(String name) throws Exception
  {
    select(name);
    // Change Block Type is built on a JOptionPane, so it is opened through openModal and stays
    // open for the test.
    return openModal(rl::changetype, "Change Block Type");
  }

  static JComboBox<?> combo(JDialog d, int i)
  {
    // Combo boxes and text fields are taken by position in component order: 0 is the type, 1 the
    // parameter and 2 the operator.
    return all(d.getContentPane(), JComboBox.class).get(i);
  }

  static JTextField text(JDialog d, int i)
  {
    return all(d.getContentPane(), JTextField.class).get(i);
  }

  // Presses the dialog's OK; returns the message shown, or "" when the dialog closed without one
  static String ok(JDialog d) throws Exception
  {
    int before = Dialogs.messages.size();
    edt(() -> button(d.getContentPane(), "OK").doClick());
    // No message while the dialog still shows returns "still open", so a silent refusal cannot
    // pass for success.
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : d.isShowing() ? "still open" : "";
  }

  static void table(JDialog d, int column, String... values) throws Exception
  {
    edt(() -> {
      // The dialog's first JTable holds one row per child, in child order.
      JTable t = all(d.getContentPane(), JTable.class).get(0);
      for (int i = 0; i < values.length; i++)
        t.setValueAt(values[i], i, column);
    });
  }

  @Test
  public void changeTypeTurnsABlockIntoEachListedType() throws Exception
  {
    JDialog d = changeType("Start");
    edt(() -> combo(d, 0).setSelectedItem("Percent"));
    // Column 3 holds the values: 20, 30 and 50 add up to 100. The label shows "(pct=20%)" without
    // a decimal, unlike the Properties dialog's "25.0%".
    table(d, 3, "20", "30", "50");
    assertEquals("", ok(d));
    assertEquals("NS_CTRLBLOCK_PERCENT", node("Start").getType());
    assertEquals("(pct=20%)Login", child("Start", 0).getUserObject());

    JDialog d2 = changeType("Start");
    edt(() -> combo(d2, 0).setSelectedItem("Switch"));
    edt(() -> combo(d2, 1).setSelectedItem("UserName"));
    // Column 3 holds the cases and column 4 the weights; Shop, in row 1, becomes the default.
    table(d2, 3, "1", "Default", "2");
    table(d2, 4, "1", "1", "2");
    assertEquals("", ok(d2));
    assertEquals("Start(NSParam(UserName))", label("Start"));
    assertEquals("(case=Default)Shop", child("Start", 1).getUserObject());
    assertEquals(2.0, child("Start", 2).getConditionWeightVal(), 0);

    JDialog d3 = changeType("Start");
    edt(() -> combo(d3, 0).setSelectedItem("Weight"));
    table(d3, 3, "1", "2");
    // Mended: the value still being typed in a cell when OK is pressed was lost
    edt(() -> {
      JTable t = all(d3.getContentPane(), JTable.class).get(0);
      // Row 2's 3 is left in the cell editor; with 1 and 2 the total is 6.
      t.editCellAt(2, 3);
      ((JTextField) t.getEditorComponent()).setText("3");
    });
    assertEquals("", ok(d3));
    assertEquals("Start(Total wt=6)", label("Start"));
    assertEquals("(wt=3)Signout", child("Start", 2).getUserObject());

    JDialog d4 = changeType("Start");
    edt(() -> combo(d4, 0).setSelectedItem("Count"));
    edt(() -> {
      text(d4, 0).setText("2");
      text(d4, 1).setText("4");
    });
    assertEquals("", ok(d4));
    assertEquals("Start (min=2,max=4)", label("Start"));
    // Switching to Count drops the weight prefixes from the children's labels.
    assertEquals("Signout", child("Start", 2).getUserObject());

    JDialog d5 = changeType("Start");
    edt(() -> {
      combo(d5, 0).setSelectedItem("Do-While");
      combo(d5, 1).setSelectedItem("ItemCount");
      combo(d5, 2).setSelectedItem("<");
      text(d5, 0).setText("4");
      text(d5, 1).setText("2");
    });
    assertEquals("", ok(d5));
    assertEquals("NS_CTRLBLOCK_DOWHILE", node("Start").getType());
    // Compare value 4 and operator "<" are stored as "ItemCount:4:<", and the second text field,
    // 2, becomes the loop count.
    assertEquals("ItemCount:4:<", node("Start").getVariableName());
    assertEquals(2.0, node("Start").getLoopCount(), 0);
    String code = save();
    assertContains(code, "}while(ns_get_int_val(\"ItemCount\") < 4);");

    JDialog d6 = changeType("Start");
    edt(() -> combo(d6, 0).setSelectedItem("Sequence"));
    assertEquals("", ok(d6));
    assertEquals("Start", label("Start"));
    // Going back to Sequence clears the variable name and leaves the plain name as the label.
    assertEquals("", node("Start").getVariableName());

    // an old runlogic table labels a child with its value after the name: the name is kept
    rl = ScriptManagerTest.open("admin/default", "default", "default", "legacy_demo");
    JDialog d7 = changeType("Shop");
    edt(() -> combo(d7, 0).setSelectedItem("Weight"));
    table(d7, 3, "3", "1");
    assertEquals("", ok(d7));
    assertEquals("(wt=3)Catalog", child("Shop", 0).getUserObject());
    JDialog d8 = changeType("Shop");
    edt(() -> combo(d8, 0).setSelectedItem("Sequence"));
    assertEquals("", ok(d8));
    assertEquals("Checkout", child("Shop", 1).getUserObject());
  }

  // An IF block (as older runlogics hold) under Start with one flow
  RLTreeNode ifBlock() throws Exception
  {
    // An IF node built directly, with variable name "ItemCount:3:>" and its own label. It is
    // inserted as Start's fourth child, after Login, Shop and Signout, with a single Shop flow
    // under it.
    RLTreeNode chk = new RLTreeNode(rl, 1, "chk", "NS_CTRLBLOCK_IF", 0, "");
    chk.setVariableName("ItemCount:3:>");
    chk.setIfBlockVariableType("Integer");
    chk.setUserObject("chk (NSParam(ItemCount) > 3)");
    edt(() -> {
      rl.rlTree.treeModel.insertNodeInto(chk, node("Start"), 3);
      rl.rlTree.treeModel.insertNodeInto(new RLTreeNode(rl, 0, "Shop", "", 1, ""), chk, 0);
    });
    return chk;
  }

  // Mended: RLProperty stored the IF block's edited type where nothing reads it, and Change Type
  // opened no window for a block type missing from its list.
  @Test
  public void anIfBlocksTypeEditIsKeptAndItsTypeCanBeChanged() throws Exception
  {
    RLTreeNode chk = ifBlock();
    RLProperty p = props("chk");
    // Changing the IF's compare type to Double, with value 2.5, rewrites the variable name and
    // generates ns_get_double_val.
    type(p, "labelBoxWhile", "Double", "valTxtBoxWhile", "2.5");
    assertEquals("", ok(p));
    assertEquals("Double", chk.getIfBlockVariableType());
    assertEquals("ItemCount:2.5:>", chk.getVariableName());
    p = props("chk");
    // The Double choice is shown again when the dialog reopens.
    assertEquals("Double", ((JComboBox<?>) field(p, "labelBoxWhile")).getSelectedItem());
    edt(() -> rl.frame.dispose());
    String code = save();
    assertContains(code, "if(ns_get_double_val(\"ItemCount\") > 2.5)");

    JDialog d = changeType("chk");
    // The type list offers 7 entries even for an IF block.
    assertEquals(7, combo(d, 0).getItemCount());
    edt(() -> combo(d, 0).setSelectedItem("Sequence"));
    assertEquals("", ok(d));
    assertEquals("NS_CTRLBLOCK_SEQUENCE", chk.getType());
    assertEquals("chk", chk.getUserObject());
  }

  String message(Step step) throws Exception
  {
    int before = Dialogs.messages.size();
    step.run();
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : "";
  }

  @Test
  public void optionsSetTheSwitchDefaultValue() throws Exception
  {
    ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0);
    select("sw");
    // Options needs a switch block that has children, and flows have no options; both cases only
    // show a message.
    assertEquals("Please create child nodes for the Switch Block ", message(() -> edt(rl::getOptions)));
    ok(flow("sw", "Login", "pagePropTextBox", "1", "valWeightFlowTxt", "1"), 1);
    RLAddNode f = flow("sw", "Signout", "valWeightFlowTxt", "1");
    click(f, "checkForDefaultVal");
    ok(f, 1);
    select("Login");
    assertEquals("Flowor block has no Options for default value", message(() -> edt(rl::getOptions)));

    select("sw");
    JDialog d = openModal(rl::getOptions, "Runlogic Options For Default Value");
    // The default value is refused when empty or not an integer; 5 is accepted and stored in the
    // static switchBlockDefaultValue.
    edt(() -> text(d, 0).setText(""));
    assertEquals("default value can not be empty.", ok(d));
    edt(() -> text(d, 0).setText("x"));
    assertEquals("Please enter valid integer value.", ok(d));
    edt(() -> text(d, 0).setText("5"));
    assertEquals("", ok(d));
    assertEquals(5, RLValidation.switchBlockDefaultValue);

    // The default value now counts as a taken case, so a new flow with case 5 is refused, and the
    // default child's code carries "case value = 5".
    assertEquals("Please enter another Case value, This Case value is already assigned.", ok(flow("sw", "Shop", "pagePropTextBox", "5", "valWeightFlowTxt", "1"), 1));
    String code = save();
    assertContains(code, "Executing flow - Signout (case value = 5)");
  }

  @Test
  public void addNodeShowsEachOfItsValidationMessages() throws Exception
  {
    RLAddNode f = add("Start");
    // Add New Block refuses a blank name, a leading digit and an existing block's name.
    assertEquals("The Block Name cannot be blank. Please enter the new block name.", newBlock(f, ""));
    assertEquals("Block Name should start with alpha.", newBlock(f, "1b"));
    // Mended: the list of names a new block is checked against was never filled
    assertEquals("The Block Name already exists in the list. Please give some other name to this new block.", newBlock(f, "Start"));
    assertEquals("Select a block from list.", ok(f, 0));
    assertEquals("Select a Flow from list.", ok(f, 1));
    // Choosing the existing Start in the block list is refused.
    type(f, "blockItems", "Start");
    assertEquals(" Existing \"Start \" node cannot be added in the tree.", ok(f, 0));
    assertEquals("", newBlock(f, "b1"));
    click(f, "blockCount");
    // min 5 with max 2 fails the range check; "x" fails the digits check.
    type(f, "minTxtBox", "5", "maxTxtBox", "2");
    assertEquals("Min and Max value should be positive and Max value should not be zero or less than Min.", ok(f, 0));
    type(f, "minTxtBox", "x", "maxTxtBox", "2");
    assertEquals("Please check the format, only digits are permitted in Min and Max field, and it can not be blank.", ok(f, 0));
    // Each type switch keeps the fields already typed, so the while messages come one at a time as
    // fields are filled.
    click(f, "blockWhile");
    assertEquals("Variable Name is empty. ", ok(f, 0));
    type(f, "nsVaraibleItems1", "ItemCount", "valTxtBoxIterate", "");
    assertEquals("Please enter value in Value field", ok(f, 0));
    type(f, "valTxtBoxIterate", "3", "valWeightTextField", "");
    assertEquals("Please enter expected iteration value", ok(f, 0));
    type(f, "valWeightTextField", "-1");
    assertEquals("Expected iteration can not be negative.", ok(f, 0));
    type(f, "valWeightTextField", "1", "valTxtBoxIterate", "x");
    assertEquals("Please enter a valid number in value field", ok(f, 0));
    click(f, "blockDoWhile");
    type(f, "valTxtBoxIterate", "3", "valWeightTextField", "0");
    assertEquals("Expected iteration must be greater than or equal to one.", ok(f, 0));
    click(f, "blockAbandon");
    assertEquals("Abandon block cannot be added here", ok(f, 0));
    // Login is already a child of Start.
    assertEquals("Flow or block with same name is already present at this level", ok(flow("Start", "Login"), 1));
    select("Login");
    assertEquals("A Flow cannot have a child", message(() -> edt(rl::addNode)));

    ok(block("Start", "pc", "blockPercentage"), 0);
    assertEquals("Please check the format, only digits are permitted in Percent property field and it can not be blank.", ok(flow("pc", "Login", "pagePropTextBox", "x"), 1));
    // A sequence block named Shop takes 100 percent, so any further percent child exceeds 100.
    ok(block("pc", "Shop", "blockSequence", "blockPropTextBox", "100"), 0);
    assertEquals("Sum of percentage is greater than 100 please give appropriate value.", ok(flow("pc", "Login", "pagePropTextBox", "1"), 1));
    // Adding the flow Shop under the block named Shop is refused.
    assertEquals("A block cannot be made a child of its own child !!!", ok(flow(child("pc", 0), "Shop"), 1));
    ok(block("Start", "wt", "blockWeight"), 0);
    // The weight limit is 100000, so 200000 is refused; "2.5" fails as non-digits.
    assertEquals("Value should be positive number Or it should be in less than or equal to 100000", ok(flow("wt", "Login", "pagePropTextBox", "200000"), 1));
    assertEquals("Please check the format, only digits are permitted in property field and it can not be blank.", ok(flow("wt", "Login", "pagePropTextBox", "2.5"), 1));
    ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0);
    ok(flow("sw", "Login", "pagePropTextBox", "1", "valWeightFlowTxt", "1"), 1);
    assertEquals("Please enter another Case value, This Case value is already assigned.", ok(flow("sw", "Shop", "pagePropTextBox", "1", "valWeightFlowTxt", "1"), 1));
    assertEquals("Please check the format, only digits are permitted in Switch Case property field and it can not be blank.", ok(flow("sw", "Shop", "pagePropTextBox", "x", "valWeightFlowTxt", "1"), 1));
    assertEquals("Please enter valid number in weight field", ok(flow("sw", "Shop", "pagePropTextBox", "2", "valWeightFlowTxt", "x"), 1));
    assertEquals("Weight can not be negative.", ok(flow("sw", "Shop", "pagePropTextBox", "2", "valWeightFlowTxt", "-1"), 1));

    ok(block("Start", "cd", "radioCondition"), 0);
    f = flow("cd", "Login");
    click(f, "blockelseIf");
    // A condition needs its if first: else if and else are refused until blockIf is chosen and
    // filled.
    assertEquals("Cannot add 'else if' without 'if'", ok(f, 1));
    click(f, "blockelse");
    assertEquals("Cannot add 'else' without 'if' ", ok(f, 1));
    click(f, "blockIf");
    type(f, "valWeightTxtIf", "");
    assertEquals("Please enter valid number in weight field", ok(f, 1));
    type(f, "valWeightTxtIf", "1");
    assertTrue(ok(f, 1).endsWith(" Paramter")); // the missing parameter
    type(f, "nsVaraibleItems4", "UserName", "valTxtBox", "x");
    assertEquals("Please enter a valid value.", ok(f, 1));
    // Switching the compare type to String changes the check to non-blank, so " " is refused and
    // "x" accepted.
    type(f, "nsVaraibleItems5", "String", "valTxtBox", " ");
    assertEquals("Value should not be blank", ok(f, 1));
    type(f, "valTxtBox", "x");
    assertEquals("", ok(f, 1));
    // A condition takes only one if.
    assertEquals("If already present", ok(flow("cd", "Shop", "nsVaraibleItems4", "UserName", "valTxtBox", "1", "valWeightTxtIf", "1"), 1));
    f = flow("cd", "Shop", "valWeightTxtelseFlow", "1");
    click(f, "blockelse");
    assertEquals("", ok(f, 1));
    f = block("cd", "b2", "blockSequence", "valWeightTxtelseBlock", "1");
    click(f, "blockelseBlock");
    // A block as an else branch is refused once the condition already has an else flow.
    assertEquals("Cannot add 'else' without 'if' or 'else if'", ok(f, 0));

    // Mended: an IF block chosen in the block list under a parent that is not a condition block
    // threw a NullPointerException
    rl.rLTreeObject.getArrBlockList().add(ifBlock());
    f = add("Start");
    type(f, "blockItems", "chk");
    assertEquals(" Existing \"chk \" node cannot be added in the tree.", ok(f, 0));

    // Start removed and the selection cleared, so addNode works at root level, where a flow is
    // refused.
    select("Start");
    edt(rl::remove);
    edt(() -> rl.rlTree.tree.clearSelection());
    edt(rl::addNode);
    f = (RLAddNode) rl.frame;
    type(f, "pageItems", "Login");
    assertEquals("Flow cannot be added at root level", ok(f, 1));
  }

  @Test
  public void propertiesShowEachOfTheirValidationMessages() throws Exception
  {
    edt(() -> rl.rlTree.tree.clearSelection());
    // Properties refuses when no node is selected, on a flow, and on a percentage block without
    // children.
    assertEquals("Node is not selected. Please select the node first and then click Properties button", message(() -> edt(rl::getProperty)));
    select("Login");
    assertEquals("Flow has no property", message(() -> edt(rl::getProperty)));
    ok(block("Start", "pc", "blockPercentage"), 0);
    select("pc");
    assertEquals("Please create child nodes for the Percentage Block ", message(() -> edt(rl::getProperty)));
    ok(flow("pc", "Login", "pagePropTextBox", "40"), 1);
    ok(flow("pc", "Shop", "pagePropTextBox", "60"), 1);
    RLProperty p = props("pc");
    type(p, "textName", "");
    assertEquals("The Block Name cannot be blank. Please enter the new block name.", ok(p));
    type(p, "textName", "9pc");
    assertEquals("Block Name should start with alpha.", ok(p));
    type(p, "textName", "pc");
    // Column 2 checks the format first, then the sum: 60 plus 50 is over 100.
    cells(p, 2, "x", "60");
    assertEquals("Please check the format, only digits upto two decimal are permitted", ok(p));
    cells(p, 2, "60", "50");
    assertEquals("Sum of percentage values cannot be more than 100", ok(p));

    ok(block("Start", "wt", "blockWeight"), 0);
    ok(flow("wt", "Login", "pagePropTextBox", "3"), 1);
    p = props("wt");
    cells(p, 2, "-3");
    assertEquals("Please check the format, only digits are permitted", ok(p));
    // The limit message here reads 1000000, though 200000 is refused.
    cells(p, 2, "200000");
    assertEquals("Value should be between 0 to 1000000.", ok(p));

    ok(block("Start", "loop1", "blockCount", "minTxtBox", "1", "maxTxtBox", "2"), 0);
    ok(flow("loop1", "Shop"), 1);
    p = props("loop1");
    type(p, "min_val", "3", "max_val", "1");
    assertEquals("Min & Max value should be positive and Max value should not be zero or less than Min.", ok(p));

    ok(block("Start", "wl", "blockWhile", "nsVaraibleItems1", "ItemCount", "valTxtBoxIterate", "3", "valWeightTextField", "2"), 0);
    ok(flow("wl", "Login"), 1);
    p = props("wl");
    // The while checks run in order: parameter, compare value, iteration sign, iteration format,
    // then the value's type.
    type(p, "ns_var_name_while", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));
    type(p, "ns_var_name_while", "ItemCount", "valTxtBoxWhile", "");
    assertEquals("Please enter Compare value.", ok(p));
    type(p, "valTxtBoxWhile", "3", "iterationTxtWhile", "-1");
    assertEquals("Iteration can not be negative.", ok(p));
    type(p, "iterationTxtWhile", "x");
    assertEquals("Please enter valid number in text field", ok(p));
    type(p, "iterationTxtWhile", "1", "valTxtBoxWhile", "x");
    assertEquals("Please enter valid text value.", ok(p));

    ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0);
    ok(flow("sw", "Login", "pagePropTextBox", "1", "valWeightFlowTxt", "1"), 1);
    ok(flow("sw", "Shop", "pagePropTextBox", "2", "valWeightFlowTxt", "1"), 1);
    p = props("sw");
    // A switch needs exactly one Default among the cases, and the others must be integers.
    cells(p, 2, "1", "2");
    assertEquals("There is no child with default case value for the switch block. Please assign default child", ok(p));
    cells(p, 2, "Default", "Default");
    assertEquals("There are more than one child with default case value for the switch block. Please assign default to only one child", ok(p));
    cells(p, 2, "Default", "x");
    assertEquals("Please check the format, only integer and Default are permitted", ok(p));
    cells(p, 2, "Default", "2");
    // A bad weight in column 3 is reported with a message.
    cells(p, 3, "1", "x");
    assertEquals("Please enter valid number in weight field", ok(p)); // mended: the window closed
    type(p, "ns_var_name", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));

    ok(block("Start", "cd", "radioCondition"), 0);
    ok(flow("cd", "Login", "nsVaraibleItems4", "UserName", "valTxtBox", "5", "valWeightTxtIf", "1"), 1);
    RLAddNode f = block("cd", "cnt", "blockCount", "minTxtBox", "1", "maxTxtBox", "2", "valWeightTxtelseBlock", "1");
    click(f, "blockelseBlock");
    ok(f, 0);
    ok(flow("cnt", "Shop"), 1);
    p = props(child("cd", 0));
    // Home is not a page of demo, so renaming the condition flow to it is refused.
    type(p, "textName", "Home");
    assertEquals("The flow name Home is not present in the script.", ok(p));
    type(p, "valTxtBox", "");
    assertEquals("Please enter Compare value.", ok(p));
    type(p, "valTxtBox", "x");
    assertEquals("Please enter valid text value.", ok(p));
    p = props("cnt");
    // The else weight must be present, numeric and not negative; min and max are retyped so they
    // stay valid.
    type(p, "conditionPropertyWeightElse", "");
    assertEquals("Please enter Weight value.", ok(p));
    type(p, "conditionPropertyWeightElse", "x", "min_val", "1", "max_val", "2");
    assertEquals("Please enter valid number in weight field", ok(p)); // mended: the message was empty
    type(p, "conditionPropertyWeightElse", "-1", "min_val", "1", "max_val", "2");
    assertEquals("Weight can not be negative.", ok(p));
    edt(() -> rl.frame.dispose());

    ifBlock();
    p = props("chk");
    // With String as the type, an empty compare value is refused.
    type(p, "labelBoxWhile", "String", "valTxtBoxWhile", "");
    assertEquals("Please enter Compare value.", ok(p)); // mended: it was taken
    edt(() -> rl.frame.dispose());
  }

  @Test
  public void changeTypeShowsEachOfItsValidationMessages() throws Exception
  {
    select("Login");
    // Change Type needs child nodes, so a flow only gets a message.
    assertEquals("Can not Change Type as no child nodes are present", message(() -> edt(rl::changetype)));
    JDialog d = changeType("Start");
    // A single dialog is reused for every type; each refusal keeps it open for the next check, and
    // it is disposed at the end.
    edt(() -> combo(d, 0).setSelectedItem("Percent"));
    // For Percent, column 3 must be filled, have at most two decimals and add up to 100 exactly
    // (20 + 30 + 40 = 90 fails).
    table(d, 3, "20", "", "50");
    assertEquals("Please enter Values", ok(d));
    table(d, 3, "20", "3.333", "50");
    assertEquals("Please check the format, only digits upto two decimal are permitted", ok(d));
    table(d, 3, "20", "30", "40");
    assertEquals("Sum of percentages don't add up to 100.", ok(d));
    edt(() -> combo(d, 0).setSelectedItem("Weight"));
    table(d, 3, "1", "2", "200000");
    assertEquals("Value should be positive or less than 100000.", ok(d));
    table(d, 3, "1", "2", "x");
    assertEquals("Please check the format, only digits are permitted", ok(d));
    edt(() -> combo(d, 0).setSelectedItem("Count"));
    // Count needs both fields, and min 4 with max 2 is invalid.
    assertEquals("Please Enter Values", ok(d));
    edt(() -> {
      text(d, 0).setText("4");
      text(d, 1).setText("2");
    });
    assertEquals("Please Enter Valid Values", ok(d));
    edt(() -> combo(d, 0).setSelectedItem("While"));
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(d));
    edt(() -> combo(d, 1).setSelectedItem("ItemCount"));
    assertEquals("Please enter Compare value.", ok(d));
    edt(() -> text(d, 0).setText("x"));
    assertEquals("Please enter valid text value.", ok(d));
    edt(() -> {
      text(d, 0).setText("1");
      text(d, 1).setText("-1");
    });
    // The while and do-while messages are spelled "Excepted" in the program's text.
    assertEquals("Excepted iteration can not be negative.", ok(d));
    edt(() -> combo(d, 0).setSelectedItem("Do-While"));
    edt(() -> {
      combo(d, 1).setSelectedItem("ItemCount");
      text(d, 0).setText("1");
      text(d, 1).setText("0");
    });
    assertEquals("Excepted iteration must be greater than or equal to one.", ok(d));
    edt(() -> combo(d, 0).setSelectedItem("Switch"));
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(d));
    edt(() -> combo(d, 1).setSelectedItem("UserName"));
    table(d, 3, "1", "2", "3");
    table(d, 4, "1", "1", "1");
    assertEquals("There is no child with default case value for the switch block. Please assign default child", ok(d));
    table(d, 3, "Default", "2", "Default");
    assertEquals("There are more than one child with default case value for the switch block. Please assign default to only one child", ok(d));
    // Duplicate cases are refused here with a full stop where Add Node's message has a comma.
    table(d, 3, "Default", "2", "2");
    assertEquals("Please enter another Case value. This Case value is already assigned.", ok(d));
    table(d, 3, "Default", "2", "x");
    assertEquals("Please check the format, only integer and Default are permitted", ok(d));
    table(d, 3, "Default", "2", "3");
    table(d, 4, "1", "1", "-1");
    assertEquals("Expected Weight can not be negative", ok(d));
    // An empty weight cell gives the generic "Please enter Values".
    table(d, 4, "1", "1", "");
    assertEquals("Please enter Values", ok(d));
    edt(() -> d.dispose());
  }
}
