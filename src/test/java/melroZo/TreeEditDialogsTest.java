package melroZo;

import static org.junit.Assert.assertEquals;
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
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  static <T extends Component> List<T> all(Container c, Class<T> cls)
  {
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
    JButton found = null;
    for (JButton b : all(c, JButton.class))
      if (text.equals(b.getText()))
        found = b;
    return found;
  }

  RLTreeNode node(String name)
  {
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
    select(parent);
    edt(rl::addNode);
    return (RLAddNode) rl.frame;
  }

  static void click(Object dialog, String... buttons) throws Exception
  {
    edt(() -> {
      for (String b : buttons)
        ((AbstractButton) field(dialog, b)).doClick();
    });
  }

  static void type(Object dialog, String... fieldsAndTexts) throws Exception
  {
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
    int before = Dialogs.messages.size();
    Dialogs.answer = JOptionPane.UNINITIALIZED_VALUE;
    SwingUtilities.invokeLater(action);
    JDialog d = waitDialog(title);
    for (int i = 0; i < 200 && Dialogs.messages.size() == before; i++)
      Thread.sleep(10);
    edt(() -> {});
    Dialogs.answer = JOptionPane.YES_OPTION;
    Dialogs.messages.remove(before);
    return d;
  }

  // Add New Block: names a new block in its dialog; returns the message shown, or ""
  static String newBlock(RLAddNode f, String name) throws Exception
  {
    JDialog d = openModal(() -> button(f.getContentPane(), "Add New Block").doClick(), "Add New Block");
    int before = Dialogs.messages.size();
    edt(() -> {
      all(d.getContentPane(), JTextField.class).get(0).setText(name);
      button(d.getContentPane(), "OK").doClick();
    });
    edt(() -> d.dispose());
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : "";
  }

  // A new block of the given type radio under parent, with its child's property fields typed in
  RLAddNode block(String parent, String name, String radio, String... fieldsAndTexts) throws Exception
  {
    RLAddNode f = add(parent);
    assertEquals("", newBlock(f, name));
    click(f, radio);
    type(f, fieldsAndTexts);
    return f;
  }

  RLAddNode flow(String parent, String flow, String... fieldsAndTexts) throws Exception
  {
    RLAddNode f = add(parent);
    type(f, "pageItems", flow);
    edt(() -> ((JTabbedPane) field(f, "rlTabbedPane")).setSelectedIndex(1));
    type(f, fieldsAndTexts);
    return f;
  }

  String save() throws Exception
  {
    Dialogs.messages.clear();
    edt(rl::ok);
    Dialogs.waitFor("RunLogic saved successfully");
    return new String(Files.readAllBytes(new File(work, ScriptManagerTest.SCRIPT + "runlogic.c").toPath()));
  }

  String label(String name)
  {
    return node(name).getUserObject().toString();
  }

  @Test
  public void addNodeMakesEveryBlockTypeWithItsChildrensProperties() throws Exception
  {
    assertEquals("", ok(block("Start", "loop1", "blockCount", "minTxtBox", "2", "maxTxtBox", "5"), 0));
    assertEquals("", ok(flow("loop1", "Shop"), 1));
    assertEquals("", ok(block("Start", "wl", "blockWhile", "nsVaraibleItems1", "ItemCount", "nsVaraibleItems8", "<", "nsVaraibleItems7", "Integer", "valTxtBoxIterate", "3", "valWeightTextField", "2"), 0));
    assertEquals("", ok(flow("wl", "Login"), 1));
    assertEquals("", ok(block("Start", "dw", "blockDoWhile", "nsVaraibleItems1", "SearchTerm", "nsVaraibleItems8", "!=", "nsVaraibleItems7", "String", "valTxtBoxIterate", "a b", "valWeightTextField", "1"), 0));
    assertEquals("", ok(flow("dw", "Shop"), 1));
    assertEquals("", ok(block("Start", "sw", "blockCase", "nsVaraibleItems3", "UserName"), 0));
    assertEquals("", ok(flow("sw", "Login", "pagePropTextBox", "7", "valWeightFlowTxt", "2"), 1));
    RLAddNode f = flow("sw", "Signout", "valWeightFlowTxt", "1");
    click(f, "checkForDefaultVal");
    assertEquals("", ok(f, 1));
    assertEquals("", ok(block("Start", "pc", "blockPercentage"), 0));
    assertEquals("", ok(flow("pc", "Login", "pagePropTextBox", "40"), 1));
    assertEquals("", ok(block("pc", "ab", "blockAbandon", "blockPropTextBox", "60"), 0));
    assertEquals("", ok(block("Start", "wt", "blockWeight"), 0));
    assertEquals("", ok(flow("wt", "Login", "pagePropTextBox", "3"), 1));
    assertEquals("", ok(flow("wt", "Shop", "pagePropTextBox", "7"), 1));
    assertEquals("", ok(block("Start", "cd", "radioCondition"), 0));
    assertEquals("", ok(flow("cd", "Login", "nsVaraibleItems4", "UserName", "nsVaraibleItems6", "==", "valTxtBox", "5", "valWeightTxtIf", "1"), 1));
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
    System.out.println(code);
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
      javax.swing.JTable t = field(dialog, "childTable");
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
    assertTrue(!rl.treeModifiedFlag);

    RLProperty p = props("Start");
    type(p, "textName", "Main");
    assertEquals("", ok(p));
    assertEquals("Main", label("Main"));
    assertTrue(rl.treeModifiedFlag);

    p = props("pc");
    cells(p, 2, "25", "75");
    assertEquals("", ok(p));
    assertEquals("(pct=25.0%)Login", child("pc", 0).getUserObject());
    assertEquals(75f, child("pc", 1).getPct(), 0);

    p = props("wt");
    cells(p, 2, "5");
    assertEquals("", ok(p));
    assertEquals("(wt=5)Login", child("wt", 0).getUserObject());
    assertEquals("wt (Total wt=5.0)", label("wt"));

    p = props("sw");
    type(p, "ns_var_name", "SearchTerm");
    cells(p, 2, "Default", "2");
    cells(p, 3, "1", "3");
    assertEquals("", ok(p));
    assertEquals("sw (NSParam(SearchTerm))", label("sw"));
    assertEquals("Signout (case=2)", child("sw", 0).getUserObject());
    assertEquals("Login (case=default)", child("sw", 1).getUserObject());
    assertEquals(3.0, child("sw", 0).getConditionWeightVal(), 0);

    p = props("loop1");
    type(p, "min_val", "3", "max_val", "4");
    assertEquals("", ok(p));
    assertEquals("loop1 (min=3,max=4)", label("loop1"));

    p = props("wl");
    type(p, "ns_var_name_while", "SearchTerm", "labelBoxWhile", "String", "valTxtBoxWhile", "x", "operatorComboBoxWhile", "!=", "iterationTxtWhile", "5");
    assertEquals("", ok(p));
    assertEquals("SearchTerm:x:c:!=", node("wl").getVariableName());
    assertEquals(5.0, node("wl").getLoopCount(), 0);

    String code = save();
    System.out.println(code);
  }

  // Mended: validateData ran on into the if/else panel fields for count, while, do-while, percent,
  // weight and switch children of a condition (NullPointerException, Save not enabled), and the
  // parameter placeholder was compared under another text.
  @Test
  public void propertiesOfAConditionsBlockChildrenApplyTheirConditionAndEnableSave() throws Exception
  {
    ok(block("Start", "cd", "radioCondition"), 0);
    ok(flow("cd", "Login", "nsVaraibleItems4", "UserName", "valTxtBox", "5", "valWeightTxtIf", "1"), 1);
    RLAddNode f = block("cd", "cnt", "blockCount", "minTxtBox", "1", "maxTxtBox", "2", "nsVaraibleItems4elseIfBlock", "ItemCount", "nsVaraibleItems6elseIfBlock", ">", "valTxtBoxelseIfBlock", "2", "valWeightTxtelseIfBlock", "1");
    click(f, "blockelseIfBlock");
    assertEquals("", ok(f, 0));
    ok(flow("cnt", "Shop"), 1);
    f = block("cd", "wg", "blockWeight", "valWeightTxtelseBlock", "1");
    click(f, "blockelseBlock");
    assertEquals("", ok(f, 0));
    ok(flow("wg", "Login", "pagePropTextBox", "2"), 1);
    assertEquals("else if(ItemCount>2) -> cnt (min=1,max=2)", label("cnt"));
    save();

    RLProperty p = props("cnt");
    type(p, "condition_property_value", "6");
    assertEquals("", ok(p));
    assertEquals("else if(ItemCount>6) -> cnt (min=1,max=2)", label("cnt"));
    assertTrue(rl.treeModifiedFlag);

    p = props("wg");
    cells(p, 2, "4");
    type(p, "conditionPropertyWeightElse", "3");
    assertEquals("", ok(p));
    assertEquals("else->wg (Total wt=4.0)", label("wg"));
    assertEquals(3.0, node("wg").getConditionWeightVal(), 0);

    p = props("cnt");
    type(p, "var_Condition_property", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));
    p = props(child("cd", 0));
    type(p, "ns_var_name", "-- Select Parameter --");
    assertEquals("NS Variable is not selected.Please select NS Variable", ok(p));
    edt(() -> rl.frame.dispose());

    String code = save();
    System.out.println(code);
  }

  JDialog changeType(String name) throws Exception
  {
    select(name);
    return openModal(rl::changetype, "Change Block Type");
  }

  static JComboBox<?> combo(JDialog d, int i)
  {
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
    return Dialogs.messages.size() > before ? Dialogs.messages.get(before) : d.isShowing() ? "still open" : "";
  }

  static void table(JDialog d, int column, String... values) throws Exception
  {
    edt(() -> {
      javax.swing.JTable t = all(d.getContentPane(), javax.swing.JTable.class).get(0);
      for (int i = 0; i < values.length; i++)
        t.setValueAt(values[i], i, column);
    });
  }

  @Test
  public void changeTypeTurnsABlockIntoEachListedType() throws Exception
  {
    JDialog d = changeType("Start");
    edt(() -> combo(d, 0).setSelectedItem("Percent"));
    table(d, 3, "20", "30", "50");
    assertEquals("", ok(d));
    assertEquals("NS_CTRLBLOCK_PERCENT", node("Start").getType());
    assertEquals("(pct=20%)Login", child("Start", 0).getUserObject());

    JDialog d2 = changeType("Start");
    edt(() -> combo(d2, 0).setSelectedItem("Switch"));
    edt(() -> combo(d2, 1).setSelectedItem("UserName"));
    table(d2, 3, "1", "Default", "2");
    table(d2, 4, "1", "1", "2");
    assertEquals("", ok(d2));
    assertEquals("Start(NSParam(UserName))", label("Start"));
    assertEquals("(case=Default)Shop", child("Start", 1).getUserObject());
    assertEquals(2.0, child("Start", 2).getConditionWeightVal(), 0);

    JDialog d3 = changeType("Start");
    edt(() -> combo(d3, 0).setSelectedItem("Weight"));
    table(d3, 3, "1", "2", "3");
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
    assertEquals("ItemCount:4:<", node("Start").getVariableName());
    assertEquals(2.0, node("Start").getLoopCount(), 0);
    String code = save();
    System.out.println(code);

    JDialog d6 = changeType("Start");
    edt(() -> combo(d6, 0).setSelectedItem("Sequence"));
    assertEquals("", ok(d6));
    assertEquals("Start", label("Start"));
    assertEquals("", node("Start").getVariableName());
  }

  // An IF block (as older runlogics hold) under Start with one flow
  RLTreeNode ifBlock() throws Exception
  {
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
    type(p, "labelBoxWhile", "Double", "valTxtBoxWhile", "2.5");
    assertEquals("", ok(p));
    assertEquals("Double", chk.getIfBlockVariableType());
    assertEquals("ItemCount:2.5:>", chk.getVariableName());
    p = props("chk");
    assertEquals("Double", ((JComboBox<?>) field(p, "labelBoxWhile")).getSelectedItem());
    edt(() -> rl.frame.dispose());
    String code = save();
    System.out.println(code);

    JDialog d = changeType("chk");
    assertEquals(7, combo(d, 0).getItemCount());
    edt(() -> combo(d, 0).setSelectedItem("Sequence"));
    assertEquals("", ok(d));
    assertEquals("NS_CTRLBLOCK_SEQUENCE", chk.getType());
    assertEquals("chk", chk.getUserObject());
  }
}
