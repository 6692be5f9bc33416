/*
 * Edits one run-logic tree node in its own frame. The constructor snapshots the node's name,
 * variable name, count bounds and per-child weight, percent or case value. It then sizes the
 * window from the screen and builds panels chosen by the node's block type and by whether its
 * parent is a condition block. On OK, validateData checks the fields, writes them into the node
 * and its children, rebuilds their display labels, and raises the tree-modified flag and Save
 * button when values changed. Builders and validateData share the widget fields, so only the
 * widgets of panels actually built are set.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

/**
 * This Class is responsible for editing Block & Content type property.
 */
public class RLProperty extends JFrame {

	/**
	 * Tag passed as the class argument of every Log call in this class.
	 */
	private static final String className = "RLProperty";
	private JTree tree;
	private RLTreeNode rlTreeNode;
	/**
	 * Preferred header width handed to setTableProp for each child table.
	 */
	private int DEFAULT_WIDTH = 550;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set by getChildtable for weight, percent and switch blocks. validateData reads cells back by
	 * row, and row i always describes getChildAt(i), so the table and the child order must not
	 * diverge while OK is processed.
	 */
	private JTable childTable;
	/**
	 * The min_val and max_val fields exist only for count blocks. validateData empties them after
	 * reading, whether the values were accepted or not.
	 */
	private JTextField min_val;
	private JTextField max_val;
	private JTextField iterationTxt;
	private JTextField iterationTxtElse;
	private JTextField iterationTxtWhile;
	private JTextField condition_property_weight;
	private JTextField conditionPropertyWeightElse;
	/**
	 * Shared by two builders: setIfBlockDataPanel for flow or page nodes under a condition, and
	 * setFunctionData for switch blocks. A node takes only one of those branches, so the field
	 * never holds both widgets at once.
	 */
	private JComboBox ns_var_name;
	private JComboBox ns_var_name_while;
	private JComboBox var_Condition_property;
	/**
	 * A new buffer is created for each OK press. validateData, setWeightValueToTreeNode and
	 * updateConditionUserObject append to it, and the OK handler shows its whole text in one error
	 * dialog.
	 */
	private StringBuffer errMsg;
	/**
	 * Either "Flow" or "Page". It is shown as the type of content children in the child tables,
	 * and it is compared case-insensitively with the node type to decide whether a rename must
	 * match a name in the script.
	 */
	private String contentType;
	private JComboBox labelBox;
	private JComboBox operatorComboBox;
	private JComboBox labelBoxWhile;
	private JComboBox operatorComboBoxWhile;
	private JComboBox Condition_property_type;
	private JComboBox condition_property_operatorBox;
	private JLabel operatorLevel;
	private JLabel operatorLevelWhile;
	private JLabel condition_property_operator;
	private JCheckBox checkForCondition;
	private JCheckBox checkForConditionWhile;
	private JCheckBox condition_property_ic;
	private JTextField valTxtBox;
	private JTextField textName;
	private JTextField valTxtBoxWhile;
	private JTextField condition_property_value;
	/**
	 * Owner of scriptFlowData, the tree-modified flag, the toolbar Save button and the left pane,
	 * all of which are read or written from this window.
	 */
	private RunLogic runLogic;
	/**
	 * blockNamePrev through maxprev are the snapshot taken in the constructor before any edit. The
	 * end of validateData compares the node against them to decide whether the tree counts as
	 * modified.
	 */
	private String blockNamePrev;
	private String variableNamePrev;
	/**
	 * Holds one value per child, in child order: weight for weight blocks, percent for percent
	 * blocks, numeric case value for switch blocks.
	 */
	private float[] childArrPrev;
	private int minprev;
	private int maxprev;

	/**
	 * The node must already have a name and a variable name, since both are snapshotted and later
	 * compared with equals. Snapshots are taken first, then setSize and init_window, which also
	 * makes the frame visible.
	 */
	public RLProperty(RunLogic runLogic, String Title, JTree tree, RLTreeNode rlTreeNode) {

		super(Title);
		this.runLogic = runLogic;
		this.blockNamePrev = rlTreeNode.getName();
		this.variableNamePrev = rlTreeNode.getVariableName();

		// store min and max value
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_COUNT")) {
			// Only count blocks record bounds. For other types minprev and maxprev stay 0, and
			// they are only read back for count blocks.
			this.minprev = rlTreeNode.getMin();
			this.maxprev = rlTreeNode.getMax();
		}

		// stores the childList data into an array
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {
			super.setLocation(0, 10); // displays the property window at
			// defined position
			int itr = 0;
			// The array length equals the child count, and itr advances once per child in
			// enumeration order, so childArrPrev[i] pairs with child i when validateData compares
			// them.
			this.childArrPrev = new float[rlTreeNode.getChildCount()];
			if (rlTreeNode.getChildCount() >= 0) {

				Enumeration e = rlTreeNode.children();
				while (e.hasMoreElements()) {

					RLTreeNode child = (RLTreeNode) e.nextElement();
					if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
						this.childArrPrev[itr] = child.getWeight();
					} else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")) {
						this.childArrPrev[itr] = child.getPct();
					} else {
						// Switch blocks snapshot the numeric form of the case value, which is what
						// the final comparison in validateData reads back.
						this.childArrPrev[itr] = child.getCaseValueNum();
					}

					itr++;
				}
			}
		} else {
			super.setLocation(0, 0);
		}

		Log.debugLog(className, "RLProperty", "", "", "Constructor called.");
		this.tree = tree;
		// get the currently clicked node
		this.rlTreeNode = rlTreeNode;
		// Check whether Page or flow to set page or flow text for child treenode
		if (runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS")) {
			this.contentType = "Flow";
		} else {
			// Every script type other than C, JAVA or JS is treated as page-based.
			this.contentType = "Page";
		}

		// call the following method to set size of window
		setSize();

		// call the following method to display the window
		init_window();
	}

	/**
	 * This function is used to set the size of the RLProperty window depending
	 * on the various parameter like child node etc.
	 */
	private void setSize() {
		Log.debugLog(className, "setSize", "", "", "Method called.");
		// Sizes are offsets from the screen size. On a 1920x1080 screen, if and loop blocks get
		// 1720x580, weight, percent and switch blocks get 1720x870, and all other types get
		// 1620x510.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int width = 0;

		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_IF")|| rlTreeNode.getType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getType().equals("NS_CTRLBLOCK_WHILE")) {
			// Size of Properties window for NS_CTRLBLOCK_IF and
			// NS_CTRLBLOCK_DOWHILE,NS_CTRLBLOCK_WHILE
			super.setSize(d.width - 200, d.height - 500);
		}

		else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {

			// Height of table
			if (rlTreeNode.getChildCount() * 45 + 200 > 400) {
				// This value is not used
				width = 400;

			}
			// Size of Properties window for NS_CTRLBLOCK_WEIGHT and
			// NS_CTRLBLOCK_PERCENT and NS_CTRLBLOCK_SWITCH
			super.setSize(d.width - 200, d.height - 210);
		}

		else {
			// Size of Properties window for all others
			super.setSize(d.width - 300, d.height - 570);
		}
	}

	/**
	 * This function is Initialize the Main Window
	 */
	private void init_window() {
		// Any exception while building is logged. Because setVisible is the last step, the frame
		// then stays hidden.
		try {
			Log.debugLog(className, "init_window", "", "", "Method called.");
			Container cp = super.getContentPane();
			cp.setBackground(NSColor.leftPanelcolor());
			cp.setLayout(new BorderLayout());
			// Added to support TaskPane Concept
			JXTaskPaneContainer tc = new JXTaskPaneContainer();
			tc.setBackground(NSColor.leftPanelcolor());
			JXTaskPane currentNodePropPanel = new JXTaskPane();
			currentNodePropPanel.getContentPane().setBackground(NSColor.leftPanelcolor());
			currentNodePropPanel.setTitle("Current Node Details");
			// setMainWindow creates the field widgets that the OK handler later reads, so it must
			// run before any OK press can happen.
			currentNodePropPanel.add(setMainWindow());
			currentNodePropPanel.revalidate();

			tc.add(currentNodePropPanel);
			// The button panel is added after the details pane, so the buttons sit below the node
			// fields in the container.
			tc.add(setActionButtonsPanel());

			cp.add(tc, BorderLayout.CENTER);

			// set the visibility of the window true
			super.setVisible(true);
		}
		catch (Exception e) {
			Log.stackTraceLog(className, "init_window", "", "", "Exception-", e);

		}
	}

	/**
	 * This function is used to set the Container for current node and child
	 * node detials*
	 */
	private JPanel setMainWindow() {
		Log.debugLog(className, "setMainWindow", "", "", "Start called.");
		// A single-cell grid with weighty 1.0, so the node details take all the spare height of
		// the pane. The setSize call below re-applies the same frame size computed from the node
		// type and the screen.
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		// call the following method to change the size for this container
		setSize();

		GridBagConstraints con = new GridBagConstraints();

		jp.add(setCurrentNodeDataPanel(), getConstraints(con, 0, 0, 0, 0, 0, 0, 0, 0, 0.05, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/**
	 * Adds the condition properties panel (if/else if or else) at the given row.
	 */
	private JPanel setConditionPanel(JPanel jp, int row) {
		GridBagConstraints con = new GridBagConstraints();
		if (!rlTreeNode.getCondition().equals("if") && !rlTreeNode.getCondition().equals("else if")) {
			jp.add(setConditionPropertyPanelElse(), getConstraints(con, 0, row, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		} else {
			jp.add(setConditionPropertyBlockDataPanel(), getConstraints(con, 0, row, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		}
		return jp;
	}

	/**
	 * This function is used to set the Panel for current node details
	 */
	private JPanel setCurrentNodeDataPanel() {
		// evoked when display the properties window
		Log.debugLog(className, "setCurrentNodeDataPanel", "", "", "Method called.");
		// Row 0 always holds the name and type. Later rows depend on the block type. Every branch
		// except the weight, percent and switch one casts the parent, so the node is expected to
		// have a parent.
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		GridBagConstraints con = new GridBagConstraints();

		// To set common data information
		jp.add(setCommonDataPanel(), getConstraints(con, 0, 0, 0, 0, 0, 0, 0, 0, 0.05, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));

		// A count block gets its min and max row at row 1 and, when its parent is a condition
		// block, the condition panel at row 2.
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_COUNT")) {
			// To display Count Block data

			jp.add(setCountBlockDataPanel(), getConstraints(con, 0, 1, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
			// adds the condition panel of the current node when the parent is
			// of type condition
			if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
				setConditionPanel(jp, 2);
			}

		}

		else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_IF") || rlTreeNode.getType().equals("NS_CTRLBLOCK_WHILE") || rlTreeNode.getType().equals("NS_CTRLBLOCK_DOWHILE")) {
			/*
			 * To display If Block data i.e NSparam, value & operator
			 */
			jp.add(setWhileDoWhileBlockDataPanel(), getConstraints(con, 0, 1, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
			// adds the condition panel of the current node when the parent is
			// of type condition
			if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
				setConditionPanel(jp, 2);
			}
		}

		else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {

			// The grid row advances only when an optional panel is added. A switch under a
			// condition uses rows 1, 2 and 3 for parameter, condition and table; a weight block
			// with another parent puts its table at row 1.
			int row = 1;
			if (rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {
				jp.add(setFunctionData(), getConstraints(con, 0, row, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
				row++;

			}
			// adds the condition panel of the current node when the parent is
			// of type condition
			if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
				setConditionPanel(jp, row);
				row++;
			}
			// weighty 1.0 lets the child table take the remaining height.
			jp.add(setChildNodeDataPanel(row), getConstraints(con, 0, row, 0, 0, 0, 0, 0, 0, 0.9, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		}

		else {
			// Other node types get a panel only under a condition block. The else panel sets
			// iterationTxtElse and the if panel sets iterationTxt, and validateData checks which
			// of these is non-null to decide whether to run its condition step.
			if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
				if (!rlTreeNode.getCondition().equals("if") && !rlTreeNode.getCondition().equals("else if")) {
					jp.add(setElseBlockDataPanel(), getConstraints(con, 0, 1, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				} else {
					jp.add(setIfBlockDataPanel(), getConstraints(con, 0, 1, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				}
			}
		}

		return jp;
	}

	/**
	 * Weight-only panel for an else branch. The field starts with the node's condition weight and
	 * is written back through setWeightValueToTreeNode.
	 */
	private JPanel setElseBlockDataPanel() {
		Log.debugLog(className, "setElseBlockDataPanel", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());

		JPanel elsePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));
		elsePanel1.setBackground(NSColor.leftPanelcolor());

		// weight value of else block
		JLabel weightLabel = new JLabel("Weight");
		weightLabel.setFont(NSColor.mediumFont());
		elsePanel1.add(weightLabel);

		iterationTxtElse = new JTextField("", 10);
		iterationTxtElse.setText(rlTreeNode.getConditionWeightVal() + "");

		elsePanel1.add(iterationTxtElse);

		// Passing a new GridBagConstraints keeps these settings from leaking into other panels'
		// constraint objects.
		jp.add(elsePanel1, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/**
	 * To display Compare and Weight fild constancy defined through methods and
	 * Operator will be set according to the type selected.
	 */
	private JPanel setIfBlockDataPanel() {
		// Builds the comparison row for a flow or page under an if or else-if condition. The
		// widgets it stores in fields (ns_var_name, labelBox, valTxtBox, checkForCondition,
		// operatorComboBox, iterationTxt) are what the condition step of validateData reads. Any
		// exception is logged and null is returned.
		try {
			Log.debugLog(className, "setIfBlockDataPanel", "", "", "Method called.");
			JPanel jp = new JPanel(new GridBagLayout());
			// Set the Background of JPanel
			jp.setBackground(NSColor.leftPanelcolor());

			JPanel ifPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));

			// To display NSParam value
			JLabel paramLabel = new JLabel("NetStorm Parameter ");
			paramLabel.setFont(NSColor.mediumFont());
			// Function is evoked to get all Used and unused Parameter List

			ns_var_name = new JComboBox(runLogic.scriptFlowData.getParamList());
			// A non-editable JComboBox ignores setSelectedItem for a value not in its list. A
			// stored parameter missing from the current list therefore leaves the first entry
			// selected.
			ns_var_name.setSelectedItem(rlTreeNode.getParamName());
			ifPanel1.setBackground(NSColor.leftPanelcolor());
			ifPanel1.add(paramLabel);
			ifPanel1.add(ns_var_name);

			// The chosen type decides how validateData checks the compare value: String adds the
			// ignore-case option, Integer must parse as int, Double must parse as double.
			Vector labelList = new Vector();
			labelList.add("String");
			labelList.add("Integer");
			labelList.add("Double");
			// To display Type of Compare value
			JLabel typeLabel = new JLabel("Type");
			typeLabel.setFont(NSColor.mediumFont());
			ifPanel1.add(typeLabel);
			labelBox = new JComboBox(labelList);
			labelBox.setSelectedItem(rlTreeNode.getConditionType());
			ifPanel1.add(labelBox);

			// Value for compare operator
			JLabel compareLabel = new JLabel("Compare Value");
			compareLabel.setFont(NSColor.mediumFont());

			valTxtBox = new JTextField("", 10);
			valTxtBox.setText(rlTreeNode.getConditionValue());

			ifPanel1.add(compareLabel);
			ifPanel1.add(valTxtBox);

			// To display ignore case check box and operator value
			checkForCondition = new JCheckBox("Ignore Case");
			checkForCondition.setFont(NSColor.mediumFont());
			ifPanel1.add(checkForCondition);

			// Code to display Operator when selecting the Type value.
			operatorLevel = new JLabel("Operator");
			operatorLevel.setFont(NSColor.mediumFont());
			// The same six operators are offered for every type. The operator chosen is stored as
			// typed in the label and in the node.
			Vector operatorList = new Vector();
			operatorList.add(">");
			operatorList.add(">=");
			operatorList.add("<");
			operatorList.add("<=");
			// List to display Operator Value
			operatorList.add("==");
			operatorList.add("!=");

			operatorComboBox = new JComboBox(operatorList);
			operatorComboBox.setSelectedItem(rlTreeNode.getConditionType());

			ifPanel1.add(operatorLevel);
			ifPanel1.add(operatorComboBox);

			JLabel weightLabel = new JLabel("Weight");
			weightLabel.setFont(NSColor.mediumFont());
			ifPanel1.add(weightLabel);

			iterationTxt = new JTextField("", 10);
			iterationTxt.setText(rlTreeNode.getConditionWeightVal() + "");
			ifPanel1.add(iterationTxt);

			/*
			 * Checking if String is selected for type and need to display the
			 * option of ignore case or not
			 */
			boolean ignoreCase = rlTreeNode.isConditionIgnoreCase();
			// The box is ticked from the node first, and then shown or hidden by the selected
			// type, so a hidden box can still carry a ticked state.
			if (ignoreCase) {
				checkForCondition.setSelected(true);
			} else {
				checkForCondition.setSelected(false);
			}
			if (labelBox.getSelectedItem().equals("String")) {
				checkForCondition.setVisible(true);
				if (ignoreCase) {
					checkForCondition.setSelected(true);
				} else {
					checkForCondition.setSelected(false);
				}
				repaint();
			} else {
				checkForCondition.setVisible(false);
				operatorComboBox.setSelectedItem(rlTreeNode.getConditionType());
				repaint();
			}
			// A non-empty condition means the node was configured before. Its stored operator,
			// trimmed, and its compare value are restored over the defaults chosen above.
			if (!rlTreeNode.getCondition().equals("")) {
				operatorComboBox.setSelectedItem(rlTreeNode.getConditionOp().trim());
				valTxtBox.setText(rlTreeNode.getConditionValue());
				if (rlTreeNode.getConditionType().trim().equals("String")) {
					checkForCondition.setSelected(rlTreeNode.isConditionIgnoreCase());
				}
			}
			// Selecting a type only toggles visibility and leaves the tick unchanged. validateData
			// reads the box only when String is selected, so a hidden tick has no effect.
			labelBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (labelBox.getSelectedItem().equals("String")) {
						checkForCondition.setVisible(true);
						repaint();
					} else {
						checkForCondition.setVisible(false);
						repaint();
					}
				}
			});
			jp.add(ifPanel1, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 0.9, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
			return jp;
		}
		catch (Exception e) {
			Log.stackTraceLog(className, "setIfBlockDataPanel", "", "", "Exception- ", e);
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * To display Compare and Weight fild constancy defined through methods and
	 * Operator will be set according to the type selected.
	 */
	private JPanel setWhileDoWhileBlockDataPanel() {
		// Serves if, while and do-while blocks. The node's variable name is a ':'-joined record
		// that validateData writes. For String it is param, URL-encoded value, "ic" or "c", then
		// operator. For Integer and Double it is param, value, operator.
		try {
			Log.debugLog(className, "setWhileDoWhileBlockDataPanel", "", "", "Method called.");
			JPanel jp = new JPanel(new GridBagLayout());
			// Set the Background of JPanel
			jp.setBackground(NSColor.leftPanelcolor());

			String[] variableNameArr = null;
			// Example: "count:5:>=" splits to [count, 5, >=], and "city:New+York:ic:==" splits to
			// [city, New+York, ic, ==] and shows the value New York. URL encoding turns a ':'
			// inside a String value into %3A, so it cannot add a field.
			if (rlTreeNode.getVariableName().contains(":")) {
				// the variable name already holds the parameter, value and
				// operator separated by ':'
				variableNameArr = rlTreeNode.getVariableName().split(":");
			} else {
				// new configuration is done
				variableNameArr = new String[4];
				variableNameArr[0] = rlTreeNode.getVariableName().toString();
				variableNameArr[1] = "0";
				if (runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS")) {
					variableNameArr[2] = ">";
				} else {
					variableNameArr[2] = ">";
				}
				rlTreeNode.setIfBlockVariableType("Integer");
			}

			JPanel whileBlockPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));
			JLabel paramLabel = new JLabel("NetStorm Parameter ");
			paramLabel.setFont(NSColor.mediumFont());
			ns_var_name_while = new JComboBox(runLogic.scriptFlowData.getParamList());
			// Slot 0 is the parameter. As with any non-editable combo box, a name not in the list
			// leaves the first entry selected.
			ns_var_name_while.setSelectedItem(variableNameArr[0]);
			whileBlockPanel1.setBackground(NSColor.leftPanelcolor());
			whileBlockPanel1.add(paramLabel);

			whileBlockPanel1.add(ns_var_name_while);
			Vector labelList = new Vector();
			labelList.add("String");
			labelList.add("Integer");
			labelList.add("Double");
			JLabel typeLabel = new JLabel("Type");
			typeLabel.setFont(NSColor.mediumFont());
			whileBlockPanel1.add(typeLabel);
			labelBoxWhile = new JComboBox(labelList);
			labelBoxWhile.setSelectedItem(rlTreeNode.getIfBlockVariableType());
			whileBlockPanel1.add(labelBoxWhile);
			JLabel compareLabel = new JLabel("Compare Value");
			compareLabel.setFont(NSColor.mediumFont());
			valTxtBoxWhile = new JTextField("", 10);

			// Slot 1 is URL-decoded for display. Decoding leaves plain numbers such as "5" or
			// "2.5" unchanged, so Integer and Double values show as stored.
			if (variableNameArr[1] != null) {
				valTxtBoxWhile.setText(URLDecoder.decode(variableNameArr[1], "UTF-8"));
			}

			whileBlockPanel1.add(compareLabel);
			whileBlockPanel1.add(valTxtBoxWhile);
			checkForConditionWhile = new JCheckBox("Ignore Case");
			checkForConditionWhile.setFont(NSColor.mediumFont());
			whileBlockPanel1.add(checkForConditionWhile);
			operatorLevelWhile = new JLabel("Operator");
			operatorLevelWhile.setFont(NSColor.mediumFont());
			Vector operatorList = new Vector();
			operatorList.add(">");
			operatorList.add(">=");
			operatorList.add("<");
			operatorList.add("<=");
			operatorList.add("==");
			operatorList.add("!=");

			operatorComboBoxWhile = new JComboBox(operatorList);

			whileBlockPanel1.add(operatorLevelWhile);
			whileBlockPanel1.add(operatorComboBoxWhile);
			// In the String form the operator is in slot 3. Slot 2 holds the ic or c flag.
			if (labelBoxWhile.getSelectedItem().equals("String")) {
				operatorComboBoxWhile.setSelectedItem(variableNameArr[3]);
			}

			JLabel weightLabel = null;
			// If Block type is DO While than it will have iteration instead
			// of weight
			if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
				weightLabel = new JLabel("Iteration");

			} else {
				weightLabel = new JLabel("Weight");
			}
			weightLabel.setFont(NSColor.mediumFont());
			whileBlockPanel1.add(weightLabel);
			iterationTxtWhile = new JTextField("", 10);
			if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
				iterationTxtWhile.setText(rlTreeNode.getLoopCount() + "");
			} else {
				iterationTxtWhile.setText(rlTreeNode.getConditionWeightVal() + "");
			}

			whileBlockPanel1.add(iterationTxtWhile);
			// Slot 2 is either the case flag of a String comparison or the operator of a numeric
			// one. Any value other than ic or c is taken as an operator.
			if (variableNameArr[2].equals("ic")) {
				checkForConditionWhile.setSelected(true);
			} else if (variableNameArr[2].equals("c")) {
				checkForConditionWhile.setSelected(false);
			} else {
				operatorComboBoxWhile.setSelectedItem(variableNameArr[2]);
			}
			// For a non-String type the operator is re-selected from slot 2, because slot 3 only
			// exists in the String form.
			if (labelBoxWhile.getSelectedItem().equals("String")) {
				checkForConditionWhile.setVisible(true);
				if (variableNameArr[2].equals("ic")) {
					checkForConditionWhile.setSelected(true);
				} else {
					checkForConditionWhile.setSelected(false);
				}
				repaint();
			} else {
				checkForConditionWhile.setVisible(false);
				operatorComboBoxWhile.setSelectedItem(variableNameArr[2]);
				repaint();
			}

			// Only toggles the ignore-case box. The operator and value fields are left as they are
			// when the type changes.
			labelBoxWhile.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (labelBoxWhile.getSelectedItem().equals("String")) {
						checkForConditionWhile.setVisible(true);
						repaint();
					} else {
						checkForConditionWhile.setVisible(false);
						repaint();
					}

				}
			});
			jp.add(whileBlockPanel1, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 0.9, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
			return jp;
		}
		catch (UnsupportedEncodingException e) {
			Log.stackTraceLog(className, "setWhileDoWhileBlockDataPanel", "", "", "Exception- ", e);
			return null;
		}

		catch (Exception e) {
			Log.stackTraceLog(className, "setWhileDoWhileBlockDataPanel", "", "", "Exception- ", e);
			return null;
		}
	}

	/*
	 * Method for Property Frame of the Block
	 */
	private JPanel setConditionPropertyBlockDataPanel() {
		try {
			Log.debugLog(className, "setConditionPropertyBlockDataPanel", "", "", "Method called.");
			JPanel jp = new JPanel(new GridBagLayout());
			// Set the Background of JPanel
			jp.setBackground(NSColor.leftPanelcolor());
			// The border title shows the node's current condition text, for example "if" or "else
			// if".
			jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "Condition Properties. Condition Type : " + rlTreeNode.getCondition(), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(), NSColor.tableHeaderColor()));

			JPanel condition_property_Panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));

			/*
			 * To display NSParam value
			 */
			JLabel paramLabel = new JLabel("NetStorm Parameter ");
			paramLabel.setFont(NSColor.mediumFont());

			/*
			 * Function is evoked to get all Used and unused Parameter List
			 */
			var_Condition_property = new JComboBox(runLogic.scriptFlowData.getParamList());

			var_Condition_property.setSelectedItem(rlTreeNode.getParamName());
			condition_property_Panel1.setBackground(NSColor.leftPanelcolor());
			condition_property_Panel1.add(paramLabel);
			condition_property_Panel1.add(var_Condition_property);

			Vector labelList = new Vector();
			labelList.add("String");
			labelList.add("Integer");
			labelList.add("Double");
			/*
			 * To display Type of Compare value
			 */
			JLabel typeLabel = new JLabel("Type");
			typeLabel.setFont(NSColor.mediumFont());
			condition_property_Panel1.add(typeLabel);
			Condition_property_type = new JComboBox(labelList);
			Condition_property_type.setSelectedItem(rlTreeNode.getConditionType());
			condition_property_Panel1.add(Condition_property_type);

			/*
			 * Value for compare operator
			 */
			JLabel compareLabel = new JLabel("Compare Value");
			compareLabel.setFont(NSColor.mediumFont());

			condition_property_value = new JTextField("", 10);
			condition_property_value.setText(rlTreeNode.getConditionValue());

			condition_property_Panel1.add(compareLabel);
			condition_property_Panel1.add(condition_property_value);

			/*
			 * To display ignore case check box and operator value
			 */
			condition_property_ic = new JCheckBox("Ignore Case");
			condition_property_ic.setFont(NSColor.mediumFont());
			condition_property_Panel1.add(condition_property_ic);

			/*
			 * Code to display Operator when selecting the Type value.
			 */

			condition_property_operator = new JLabel("Operator");
			condition_property_operator.setFont(NSColor.mediumFont());
			Vector operatorList = new Vector();
			operatorList.add(">");
			operatorList.add(">=");
			operatorList.add("<");
			operatorList.add("<=");
			// List to display Operator Value
			operatorList.add("==");
			operatorList.add("!=");

			condition_property_operatorBox = new JComboBox(operatorList);
			// The same restore sequence as the flow or page panel: tick from the node, visibility
			// from the type, then the stored operator and value when a condition exists.
			condition_property_operatorBox.setSelectedItem(rlTreeNode.getConditionType());

			condition_property_Panel1.add(condition_property_operator);
			condition_property_Panel1.add(condition_property_operatorBox);

			JLabel weightlabel = new JLabel("Weight");
			weightlabel.setFont(NSColor.mediumFont());
			condition_property_Panel1.add(weightlabel);

			condition_property_weight = new JTextField("", 10);
			condition_property_weight.setText(rlTreeNode.getConditionWeightVal() + "");
			condition_property_Panel1.add(condition_property_weight);
			boolean ignoreCase = rlTreeNode.isConditionIgnoreCase();

			/*
			 * Checking if String is selected for type and need to display the
			 * option of ignore case or not
			 */
			if (ignoreCase) {
				condition_property_ic.setSelected(true);
			} else {
				condition_property_ic.setSelected(false);
			}
			if (Condition_property_type.getSelectedItem().equals("String")) {
				condition_property_ic.setVisible(true);
				if (ignoreCase) {
					condition_property_ic.setSelected(true);
				} else {
					condition_property_ic.setSelected(false);
				}
				repaint();
			} else {
				condition_property_ic.setVisible(false);
				condition_property_operatorBox.setSelectedItem(rlTreeNode.getConditionType());
				repaint();
			}
			if (!rlTreeNode.getCondition().equals("")) {
				condition_property_operatorBox.setSelectedItem(rlTreeNode.getConditionOp().trim());
				condition_property_value.setText(rlTreeNode.getConditionValue());
				if (rlTreeNode.getConditionType().trim().equals("String")) {
					condition_property_ic.setSelected(rlTreeNode.isConditionIgnoreCase());
				}
			}
			// Only toggles the ignore-case box. validateConditionProperty reads the tick only when
			// String is selected.
			Condition_property_type.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (Condition_property_type.getSelectedItem().equals("String")) {
						condition_property_ic.setVisible(true);
						repaint();
					} else {
						condition_property_ic.setVisible(false);
						repaint();
					}
				}
			});
			jp.add(condition_property_Panel1, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 0.9, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
			return jp;
		}
		catch (Exception e) {
			Log.stackTraceLog(className, "setConditionPropertyBlockDataPanel", "", "", "Exception- ", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This method creates properties Panel when node is selected in ToTree and
	 * its parent is condition.
	 */
	private JPanel setConditionPropertyPanelElse() {
		Log.debugLog(className, "setConditionPropertyPanel", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "Condition Properties. Condition Type : " + rlTreeNode.getCondition(), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(), NSColor.tableHeaderColor()));
		JPanel elsePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));
		elsePanel1.setBackground(NSColor.leftPanelcolor());

		// Weight value of else block
		JLabel weightLabel = new JLabel("Weight");
		weightLabel.setFont(NSColor.mediumFont());
		elsePanel1.add(weightLabel);
		conditionPropertyWeightElse = new JTextField("", 10);
		conditionPropertyWeightElse.setText(rlTreeNode.getConditionWeightVal() + "");
		elsePanel1.add(conditionPropertyWeightElse);

		jp.add(elsePanel1, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));

		return jp;
	}

	/**
	 * This function is used to set the Panel or TaskPane Container for Child
	 * Node details
	 */
	private JPanel setChildNodeDataPanel(int row) {
		Log.debugLog(className, "setChildNodeDataPanel", "", "", "Start method");

		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		GridBagConstraints con = new GridBagConstraints();
		jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "Child Node Details", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(), NSColor.tableHeaderColor()));
		jp.setPreferredSize(new Dimension(300, 300));

		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
			// To set Weight block child node data in table panel
			jp.add(setWeightBlockDataPanel(), getConstraints(con, 0, row, 20, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		}

		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")) {
			// To set Percent block child node data in table panel
			jp.add(setPercentBlockDataPanel(), getConstraints(con, 0, row, 20, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		}

		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {
			// To set Switch block child node data in table panel
			jp.add(setSwitchBlockDataPanel(), getConstraints(con, 0, row, 5, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		}
		return jp;
	}

	/**
	 * This function is used to set the Panel for Common data such as Blocj
	 * type, Name
	 */

	private JPanel setCommonDataPanel() {
		// Invoked in all cases when properties window is called for any node
		Log.debugLog(className, "setCommonDataPanel", "", "", "Method called");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());

		JPanel commondataPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		commondataPanel1.setBackground(NSColor.leftPanelcolor());

		// To Display Name Of Node
		JLabel blockName = new JLabel("Name - ");
		// set name text field
		this.textName = new JTextField("", 10);
		// get the Name of the node
		this.textName.setText(rlTreeNode.getName());
		blockName.setFont(NSColor.mediumFont());
		commondataPanel1.add(blockName);
		commondataPanel1.add(this.textName);

		// To Display Name Of Type
		JLabel blockType = new JLabel("Type - ");
		// The type label is display-only. The node's type itself cannot be changed from this
		// window.
		JLabel displayBlockType = new JLabel(RLConstants.getBlockDisplayName(rlTreeNode.getType()));
		blockType.setFont(NSColor.mediumFont());
		displayBlockType.setFont(NSColor.mediumPlainFont());
		commondataPanel1.add(blockType);
		commondataPanel1.add(displayBlockType);

		jp.add(commondataPanel1, getConstraints(new GridBagConstraints(), 0, 0, 0, 0, 0, 0, 0, 0, 0.05, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/*
	 * To set Weight block child node data in table panel
	 */

	private JPanel setWeightBlockDataPanel() {
		// To set the data for weight block child nodes in the Table
		Log.debugLog(className, "setWeightBlockDataPanel", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());

		String columnNames[] = { "Node Name", "Node Type", "Weight Value" };
		Object rowData[][] = new Object[rlTreeNode.getChildCount()][4];

		for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
			rowData[i][0] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getName();
			// Content children show contentType, for example "Flow". Block children show "Block("
			// plus their display name plus ")".
			if (((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Page") || ((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Flow")) {
				rowData[i][1] = contentType;
			} else {
				rowData[i][1] = "Block" + "(" + RLConstants.getBlockDisplayName(((RLTreeNode) rlTreeNode.getChildAt(i)).getBlockType()) + ")";
			}

			// The weight is turned into text, so the user edits it as a string and validateData
			// parses it as an int.
			rowData[i][2] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getWeight() + "";

		}
		JScrollPane jsp = new JScrollPane(getChildtable(rowData, columnNames));
		// Set the Background of JPanel
		jsp.setBackground(NSColor.leftPanelcolor());
		jp.add(jsp, getConstraints(new GridBagConstraints(), 0, 0, 0, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/**
	 * This function returns the Table for Child Nodes Properties Panel
	 */

	private JTable getChildtable(Object[][] rowData, String[] columnNames) {

		Log.debugLog(className, "getChildtable", "", "", "Method called.");
		childTable = new JTable(new MyTableModel(rowData, columnNames)) {

			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
				try {
					Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
					if (rowIndex % 2 == 0 && !isCellSelected(rowIndex, vColIndex)) {
						c.setBackground(NSColor.ltableEvenrowcolor());
					}
					if (rowIndex % 2 != 0 && !isCellSelected(rowIndex, vColIndex)) {
						c.setBackground(NSColor.ltableOddrowcolor());
					}

					return c;
				}
				catch (Exception E) {
					// A rendering failure is logged and null is returned for that cell.
					Log.stackTraceLog(className, "prepareRenderer", "", "", "Exception", E);
					return null;
				}
			}

		};

		childTable = setTableProp(childTable, columnNames);
		// Centers the header text of every column.
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) childTable.getTableHeader().getDefaultRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		return childTable;
	}

	/*
	 * To set Percent block child node data in table panel
	 */
	private JPanel setPercentBlockDataPanel() {
		// To set the data for percent block child nodes in the Table
		Log.debugLog(className, "setPercentBlockDataPanel", "", "", "Method called.");
		String columnNames[] = { "Node Name", "Node Type", "Percent Value" };
		Object rowData[][] = new Object[rlTreeNode.getChildCount()][4];
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
			rowData[i][0] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getName();
			if (((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Page") || ((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Flow")) {
				rowData[i][1] = contentType;
			} else {
				rowData[i][1] = "Block" + "(" + RLConstants.getBlockDisplayName(((RLTreeNode) rlTreeNode.getChildAt(i)).getBlockType()) + ")";
			}
			rowData[i][2] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getPct() + "";

		}

		JScrollPane jsp = new JScrollPane(getChildtable(rowData, columnNames));
		// Set the Background of JPanel
		jsp.setBackground(NSColor.leftPanelcolor());
		jp.add(jsp, getConstraints(new GridBagConstraints(), 0, 0, 0, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));

		return jp;
	}

	/*
	 * This method is used to set the panel for Count block min max value
	 * placing in table
	 */

	private JPanel setCountBlockDataPanel() {
		// To set the Min & Max value for Count block in the Panel
		Log.debugLog(className, "setCountBlockDataPanel", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		// Add Min and Max value lable and TextField in the Panel
		JPanel countPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		countPanel1.setBackground(NSColor.leftPanelcolor());
		JLabel label_min = new JLabel("Min Value");
		label_min.setFont(NSColor.mediumFont());
		this.min_val = new JTextField(4);
		this.min_val.setText(rlTreeNode.getMin() + "");
		JLabel label_max = new JLabel("Max Value");
		label_max.setFont(NSColor.mediumFont());
		// Separate panel so that the max line is not placed at center
		JPanel countPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		countPanel2.setBackground(NSColor.leftPanelcolor());
		this.max_val = new JTextField(4);
		this.max_val.setText(rlTreeNode.getMax() + "");

		countPanel1.add(label_min);
		countPanel1.add(this.min_val);
		countPanel2.add(label_max);
		countPanel2.add(this.max_val);

		GridBagConstraints c1 = new GridBagConstraints();
		jp.add(countPanel1, getConstraints(c1, 0, 0, 10, 0, 0, 0, 0, 0, 0.05, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		jp.add(countPanel2, getConstraints(c1, 1, 0, 10, 0, 0, 0, 0, 0, 0.9, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));

		return jp;
	}

	/*
	 * To set Switch block child node data in table panel
	 */
	private JPanel setSwitchBlockDataPanel() {
		Log.debugLog(className, "setSwitchtBlockDataPanel", "", "", "Method called.");
		String columnNames[] = { "Node Name", "Node Type", "Case Value", "Expected Weight" };
		Object rowData[][] = new Object[rlTreeNode.getChildCount()][4];
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());
		JPanel jp1 = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp1.setBackground(NSColor.leftPanelcolor());

		for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
			rowData[i][0] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getName();
			if (((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Page") || ((RLTreeNode) rlTreeNode.getChildAt(i)).getType().equals("Flow")) {
				rowData[i][1] = contentType;
			} else {
				rowData[i][1] = "Block" + "(" + RLConstants.getBlockDisplayName(((RLTreeNode) rlTreeNode.getChildAt(i)).getBlockType()) + ")";
			}
			rowData[i][2] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getCaseValue() + "";

			rowData[i][3] = ((RLTreeNode) rlTreeNode.getChildAt(i)).getConditionWeightVal() + "";

		}

		JScrollPane jsp = new JScrollPane(getChildtable(rowData, columnNames));
		JLabel defaultLabel = new JLabel(" Use Case Value Default for default. ");
		defaultLabel.setFont(NSColor.mediumPlainFont());

		GridBagConstraints c = new GridBagConstraints();
		jp.add(jsp, getConstraints(c, 0, 0, 0, 0, 0, 0, 0, 0, 0.9, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		jp.add(defaultLabel, getConstraints(c, 0, 1, 5, 0, 0, 0, 0, 0, 0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));

		return jp;
	}

	/**
	 * This function sets the buttons at bottom of properties window.
	 */

	private JPanel setActionButtonsPanel() {
		Log.debugLog(className, "setActionButtonsPanel", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());

		JPanel actionButtonpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		actionButtonpanel1.setBackground(NSColor.leftPanelcolor());

		this.okButton = new JButton();
		actionButtonpanel1.add(addButton(okButton, "OK", null, "Save Changes"));

		this.cancelButton = new JButton();
		actionButtonpanel1.add(addButton(cancelButton, "Cancel", null, "Abort Changes"));

		this.okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// function execute when the ok button is pressed
				errMsg = new StringBuffer();

				// check whether read-only mode is enabled or not
				if (!runLogic.scriptMain.scriptLeftPane.getSelectedNode().getCanWrite()) {
					JOptionPane.showMessageDialog(null, "You do not have permission to modify runlogic.", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}

				// A cell still being edited holds the typed value in its editor until editing stops.
				if (childTable != null && childTable.isEditing())
					childTable.getCellEditor().stopCellEditing();
				// validateData both checks and applies. A true result means the node and its
				// children have already been updated, so all that is left is redrawing the tree
				// and closing the window.
				if (validateData(errMsg)) {
					// updateUI makes the JTree re-create its UI, which redraws the rewritten node
					// labels.
					tree.updateUI();
					dispose();
				} else {
					JOptionPane.showMessageDialog(null, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		this.cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jp.add(actionButtonpanel1, getConstraints(new GridBagConstraints(), 0, 0, 0, 0, 0, 0, 0, 0, 0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/**
	 * Callers pass fill BOTH or NONE and anchor NORTHWEST.
	 * The same object is changed and returned, but GridBagLayout copies the constraints on add, so
	 * reusing one object for several components is fine.
	 */
	private GridBagConstraints getConstraints(GridBagConstraints gbc, int x, int y, int top, int left, int bottom, int right, int ipadx, int ipady, double weightx, double weighty, int fill, int anchor, int gridwidth, int gridheight) {

		// Arguments come in this order: grid cell, insets top/left/bottom/right, internal padding,
		// weights, fill, anchor, then grid span.
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.insets = new Insets(top, left, bottom, right);
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		return gbc;
	}

	/**
	 * This method is used to set actions buttons
	 * 
	 * @param btn
	 * @param strName
	 * @param objIcon
	 * @param strTxt
	 */
	private JButton addButton(JButton btn, String strName, ImageIcon objIcon, String strTxt) {
		Log.debugLog(className, "addButton", "", "", "Method called.");
		btn.setText(strName);
		btn.setIcon(objIcon);
		btn.setFont(new Font("Verdana", Font.PLAIN, 9));
		btn.setPreferredSize(new Dimension(90, 25));
		// Enable the tool tip text
		btn.setToolTipText(strTxt);
		return btn;

	}

	/**
	 * This function is responsible for creating the combo box for parameter for
	 * the switch block.
	 * 
	 */
	public JPanel setFunctionData() {
		Log.debugLog(className, "setFunctionData", "", "", "Method called.");
		JPanel jp = new JPanel(new GridBagLayout());
		// Set the Background of JPanel
		jp.setBackground(NSColor.leftPanelcolor());

		JPanel functionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 22, 0));
		functionPanel.setBackground(NSColor.leftPanelcolor());
		// To display NSParam value
		JLabel paramLabel = new JLabel("NetStorm Parameter ");
		paramLabel.setFont(NSColor.mediumFont());

		// Function is evoked to get all Used and unused Parameter List

		ns_var_name = new JComboBox(runLogic.scriptFlowData.getParamList());
		ns_var_name.setSelectedItem(rlTreeNode.getVariableName());
		functionPanel.add(paramLabel);
		functionPanel.add(ns_var_name);
		jp.add(functionPanel, getConstraints(new GridBagConstraints(), 0, 0, 10, 0, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
		return jp;
	}

	/**
	 * This method fetches all the data entered on the node property window such
	 * as weight and updates tree
	 */
	private boolean updateConditionUserObject() {
		try {
			// For "if" and "else if" the whole condition panel is validated and applied, and the
			// window closes itself. Callers may call dispose again afterwards. As for flows, an
			// applied condition marks the tree modified.
			if (rlTreeNode.getCondition().equals("if") || rlTreeNode.getCondition().equals("else if")) {
				if (validateConditionProperty(errMsg)) {
					this.runLogic.treeModifiedFlag = true;
					runLogic.rlToolBar.enableDisableSave(true);
					// update the tree
					tree.updateUI();
					dispose();
					return true;
				} else {
					return false;
				}
			} else {
				// The else path takes only a weight. A blank field is reported and focused, "-2"
				// fails the negative check, and text such as "abc" throws NumberFormatException
				// from parseDouble and lands in the catch below.
				if (conditionPropertyWeightElse.getText().equals("")) {
					errMsg.append("Please enter Weight value.");
					conditionPropertyWeightElse.requestFocus(true);
					return false;
				}

				else if (Double.parseDouble(conditionPropertyWeightElse.getText()) < 0) {
					errMsg.append("Weight can not be negative.");
					return false;
				}

				else {
					rlTreeNode.setConditionWeightVal(Double.parseDouble(conditionPropertyWeightElse.getText()));
					this.runLogic.treeModifiedFlag = true;
					runLogic.rlToolBar.enableDisableSave(true);
					// Set the title for the Tree Node to display the Condition
					// type
					rlTreeNode.setUserObject(rlTreeNode.getCondition() + "->" + rlTreeNode.getUserObject());
					return true;
				}
			}
		}
		catch (NumberFormatException e) {
			// a non-numeric else weight
			errMsg.append("Please enter valid number in weight field");
			return false;
		}
		catch (Exception e) {
			// Any other exception only prints a stack trace. false is returned without a message
			// being added.
			e.printStackTrace();
			return false;
		}

	}

	/*
	 * Validates the values entered in the window and applies them to the
	 * current tree node and its children.
	 */

	private boolean validateData(StringBuffer strBuf) {
		// Runs the name check and then the section for the node's block type. Afterwards it
		// relabels the node for its parent's type, runs the condition step for flow or page
		// children of a condition block, and compares the node with the constructor snapshot. Each
		// failure appends to strBuf and returns false.
		Log.debugLog(className, "validateData", "", "", "Method called.");
		int minVal = 0;
		int maxVal = 0;
		String variableValue = "";
		String childValue = "";

		// UIManager keys are global look-and-feel defaults, so these colors apply to every option
		// pane created afterwards, including the error dialog shown when this method fails.
		UIManager.put("OptionPane.background", NSColor.leftPanelcolor());
		UIManager.put("Panel.background", NSColor.leftPanelcolor());
		UIManager.put("Button.background", NSColor.leftPanelcolor());

		// Name should not be blank
		if (this.textName.getText().equals("")) {
			strBuf.append("The Block Name cannot be blank. Please enter the new block name.");
			this.textName.requestFocus(true);
			return false;
		}
		// Name shuld not conatin special characters.
		else if (RLValidation.checkVaidationToBlockName(this.textName.getText(), strBuf)) {
			this.textName.setText("");
			this.textName.requestFocus(true);
			return false;
		}

		// For Percent block
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")) {
			// The first loop only validates. Nothing is written to a child until every percent
			// cell has passed and the running sum has stayed at or below 100.
			float sum = 0;
			float convertedVal = 0;
			for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
				try {
					childValue = ((String) this.childTable.getValueAt(i, 2));
					// Each cell is round-tripped through Float, so "25" becomes "25.0" before the
					// pattern check. The pattern allows digits, one optional '(' '.' or ')' and at
					// most two more digits: "12.5" passes, "33.333" fails, "-5" fails on its sign.
					// Blank or non-numeric text throws from parseFloat.
					childValue = Float.toString(Float.parseFloat(childValue));
					convertedVal = Float.parseFloat(childValue);
					sum = sum + convertedVal;
					Pattern pattern = Pattern.compile("[0-9]*[(.)]?[0-9]{0,2}");
					Matcher matcher = pattern.matcher(childValue);

					if (!matcher.matches()) {
						throw new Exception();
					}

				}
				catch (Exception e) {
					strBuf.append("Please check the format, only digits upto two decimal are permitted");
					return false;
				}
				// The running sum is rounded through DecimalFormat to at most three decimals. A
				// float total that lands a hair above 100, for example from 33.33 + 33.33 + 33.34,
				// is snapped back to 100 and is not rejected.
				DecimalFormat formatter = new DecimalFormat("##.###");

				sum = Float.parseFloat(formatter.format(sum));

				// Checked after every child, so the first child that pushes the total past 100
				// stops validation. A total below 100 is accepted.
				if (sum > 100) {
					strBuf.append("Sum of percentage values cannot be more than 100");
					return false;
				}
			}

			// The second loop re-parses the same cells, which the first loop has already proven
			// numeric, and rebuilds each child's label with a "(pct=...%)" prefix.
			for (int i = 0; i < rlTreeNode.getChildCount(); i++) {

				childValue = ((String) this.childTable.getValueAt(i, 2));
				childValue = Float.toString(Float.parseFloat(childValue));
				convertedVal = Float.parseFloat(childValue);
				RLTreeNode childNode = ((RLTreeNode) rlTreeNode.getChildAt(i));

				String childName = childNode.getName();
				if (childNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
					// Example: a count child named Loop with percent 25 and bounds 1 to 3 is
					// labelled "(pct=25.0%)Loop (min=1,max=3)".
					childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (min=" + childNode.getMin() + ",max=" + childNode.getMax() + ")");
				}

				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
					childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (NSParam(" + childNode.getVariableName() + "))");
				}

				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_IF") || childNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || childNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
					// A variable name without ':' holds only the parameter. Otherwise the String
					// form needs slot 3 for the operator.
					String[] strArr = childNode.getVariableName().split(":");
					if (!childNode.getVariableName().contains(":")) {
						childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (NSParam(" + childNode.getVariableName() + "))");
					} else if (childNode.getIfBlockVariableType().equals("String")) {
						try {
							childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");

						}
						catch (UnsupportedEncodingException e) {
							Log.stackTraceLog(className, "validateData", "", "", "Exception-", e);

						}

					} else {
						childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
					}
				}

				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
					// A nested weight block shows the sum of its own children's weights, not the
					// percent total of this block.
					int total = 0;
					if (childNode.getChildCount() >= 0) {
						Enumeration e = childNode.children();
						while (e.hasMoreElements()) {

							RLTreeNode child = (RLTreeNode) e.nextElement();
							total = total + child.getWeight();
						}
					}
					childNode.setUserObject("(pct=" + childValue + "%)" + childName + " (Total wt=" + total + "))");
				}

				else {
					childNode.setUserObject("(pct=" + childValue + "%)" + childName);
				}
				// The percent is stored after the label is built, and both use the same normalized
				// value.
				childNode.setPct(convertedVal);
				childNode.printValues();
				this.rlTreeNode.printValues();

			}

			if (!rlTreeNode.getName().equals(this.textName.getText())) {
				rlTreeNode.setName(this.textName.getText());
			}
			// A percent block's own label is just its name, with no total.
			rlTreeNode.setUserObject(rlTreeNode.getName());

			// Under a condition block the condition panel is applied too. If that fails, the whole
			// OK press fails and the dialog shows the message it appended.
			try {
				if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
					if (updateConditionUserObject()) {
						dispose();
					} else {
						return false;
					}
				}
			}
			catch (Exception e) {
				strBuf.append("Please enter valid text value.");
				e.printStackTrace();
			}

		}

		// For Weight block
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
			// The same two-pass scheme as percent blocks, but with whole-number weights whose
			// range is checked by RLValidation.valWeightValue.
			float sum = 0;
			float convertedVal = 0;
			for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
				try {
					childValue = ((String) this.childTable.getValueAt(i, 2));
					// parseInt rejects "2.5" and blank cells. "+5" and "-3" parse, but the
					// digits-only pattern then rejects them, so both end in the same format
					// message.
					convertedVal = Integer.parseInt(childValue);

					Pattern pattern = Pattern.compile("[0-9]*");
					Matcher matcher = pattern.matcher(childValue);
					if (!matcher.matches()) {
						throw new Exception();
					}

					if (!RLValidation.valWeightValue((int) convertedVal)) {
						strBuf.append("Value should be between 0 to " + 1000000 + ".");
						return false;
					}
				}
				catch (Exception e) {
					strBuf.append("Please check the format, only digits are permitted");
					return false;
				}
				// The sum is a float of integer weights. With weights 10, 20 and 30 the block's
				// label ends in "(Total wt=60.0)".
				sum = sum + convertedVal;

			}

			for (int i = 0; i < rlTreeNode.getChildCount(); i++) {
				RLTreeNode childNode = ((RLTreeNode) rlTreeNode.getChildAt(i));
				// The cell is read again because the first loop kept only its parsed number. The
				// label shows the text exactly as entered.
				childValue = ((String) this.childTable.getValueAt(i, 2));
				String childName = childNode.getName();
				if (childNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
					childNode.setUserObject("(wt=" + childValue + ")" + childName + " (min=" + childNode.getMin() + ",max=" + childNode.getMax() + ")");
				}

				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
					childNode.setUserObject("(wt=" + childValue + ")" + childName + " (NSParam(" + childNode.getVariableName() + "))");
				}
				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_IF") || childNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || childNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
					String[] strArr = childNode.getVariableName().split(":");
					if (!childNode.getVariableName().contains(":")) {
						childNode.setUserObject("(wt=" + childValue + ")" + childName + " (NSParam(" + childNode.getVariableName() + "))");
					} else if (childNode.getIfBlockVariableType().equals("String")) {
						try {
							childNode.setUserObject("(wt=" + childValue + ")" + childName + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");
						}
						catch (UnsupportedEncodingException e) {
							Log.stackTraceLog(className, "validateData", "", "", "Exception-", e);

						}
					} else {
						childNode.setUserObject("(wt=" + childValue + ")" + childName + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
					}
				}

				else if (childNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
					int total = 0;
					if (childNode.getChildCount() >= 0) {
						Enumeration e = childNode.children();
						while (e.hasMoreElements()) {

							RLTreeNode child = (RLTreeNode) e.nextElement();
							total = total + child.getWeight();
						}
					}
					childNode.setUserObject("(wt=" + childValue + ")" + childName + " (Total wt=" + total + ")");
				}

				else {
					childNode.setUserObject("(wt=" + childValue + ")" + childName);
				}
				// The weight is parsed again for storage. The first loop has already rejected
				// anything that would fail here.
				childNode.setWeight(Integer.parseInt(childValue));
				childNode.printValues();
				rlTreeNode.printValues();
			}

			if (!rlTreeNode.getName().equals(this.textName.getText())) {
				rlTreeNode.setName(this.textName.getText());
			}
			rlTreeNode.setUserObject(rlTreeNode.getName() + " (Total wt=" + sum + ")");

			try {
				if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
					if (updateConditionUserObject()) {
						dispose();
					} else {
						return false;
					}
				}
			}
			catch (Exception e) {
				strBuf.append("Please enter valid text value.");
				e.printStackTrace();
			}

		}

		// For Count block
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_COUNT")) {

			// Both fields must parse as int. RLValidation.valMinMax then applies the rule spelled
			// out in its message, so min 5 with max 3 is rejected and both fields are cleared.
			String min_value = this.min_val.getText();
			String max_value = this.max_val.getText();

			try {
				minVal = Integer.parseInt(min_value);
				maxVal = Integer.parseInt(max_value);

				if (!RLValidation.valMinMax(minVal, maxVal)) {
					strBuf.append("Min & Max value should be positive and Max value should not be zero or less than Min.");
					this.min_val.setText("");
					this.max_val.setText("");
					return false;
				}

				if (!this.textName.getText().equals(rlTreeNode.getName())) {
					rlTreeNode.setName(this.textName.getText());
				}
				// The label shows the accepted bounds, for example "Loop1 (min=1,max=5)". The
				// node's bounds are then stored, and the constructor snapshot is compared with
				// them at the end of this method.
				rlTreeNode.setUserObject(rlTreeNode.getName() + " (min=" + minVal + ",max=" + maxVal + ")");
				rlTreeNode.setMinMax(minVal, maxVal);
				this.min_val.setText("");
				this.max_val.setText("");
				try {
					if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
						if (updateConditionUserObject()) {
							dispose();
						} else {
							return false;
						}
					}
				}
				catch (Exception e) {
					strBuf.append("Please enter valid text value.");
					e.printStackTrace();
				}

			}
			catch (Exception e) {
				strBuf.append("Please check the format, only digits are permitted");
				this.min_val.setText("");
				this.max_val.setText("");
				return false;
			}
		}

		// Loop blocks are read from the panel built by setWhileDoWhileBlockDataPanel. The
		// parameter is stored first, the compare value must be non-empty, and then the iteration
		// count is checked before the ':'-joined record is written.
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getType().equals("NS_CTRLBLOCK_WHILE")) {
			String NS_var_name = "";

			try {
				NS_var_name = "" + this.ns_var_name_while.getSelectedItem().toString();

				// The placeholder entry counts as no selection.
				if (NS_var_name.equals("-- Select Parameter --")) {
					strBuf.append("NS Variable is not selected.Please select NS Variable");
					this.ns_var_name_while.requestFocus(true);
					return false;
				}
				if (!this.textName.getText().equals(rlTreeNode.getName())) {
					rlTreeNode.setName(this.textName.getText());
				}

				// A provisional label and variable name. Both are replaced below once the
				// comparison has been validated.
				rlTreeNode.setUserObject(rlTreeNode.getName() + " (NSParam(" + NS_var_name + "))");
				rlTreeNode.setVariableName(NS_var_name);

			}

			catch (Exception e) {
				this.ns_var_name_while.requestFocus(true);
				strBuf.append("Please check the format, only characters are permitted");

				return false;
			}

			if (this.valTxtBoxWhile.getText().equals("")) {
				strBuf.append("Please enter Compare value.");
				this.valTxtBoxWhile.requestFocus(true);
				return false;
			}

			else {

				// A do-while block needs an iteration count of at least 1, and a while block one
				// of at least 0. The count is stored as the node's loop count.
				boolean isSuccess = setWeightValueToTreeNode(this.iterationTxtWhile);
				if (isSuccess == false) {
					return false;
				}

				this.runLogic.treeModifiedFlag = true;
				runLogic.rlToolBar.enableDisableSave(true);

				// The type is stored before the value is parsed. A NumberFormatException below
				// still returns false, but leaves this type on the node.
				String type = this.labelBoxWhile.getSelectedItem().toString();
				rlTreeNode.setIfBlockVariableType(type);
				try {

					if (type.equals("String")) {
						if (this.checkForConditionWhile.isSelected()) {

							rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " \"" + this.valTxtBoxWhile.getText() + "\")");

							// Example: parameter city, value New York, ignore case and operator ==
							// give the record "city:New+York:ic:==". The label shows the raw value
							// in quotes.
							variableValue = NS_var_name + ":" + URLEncoder.encode(this.valTxtBoxWhile.getText(), "UTF-8") + ":ic:" + this.operatorComboBoxWhile.getSelectedItem();
							rlTreeNode.setVariableName(variableValue);
						} else {
							rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " \"" + this.valTxtBoxWhile.getText() + "\")");
							variableValue = NS_var_name + ":" + URLEncoder.encode(this.valTxtBoxWhile.getText(), "UTF-8") + ":c:" + this.operatorComboBoxWhile.getSelectedItem();
							rlTreeNode.setVariableName(variableValue);
						}
					}

					else if (type.equals("Integer")) {
						rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " " + this.valTxtBoxWhile.getText() + ")");
						// Numeric values are normalized by parsing: Integer "007" is stored as 7,
						// and Double "5" is stored as 5.0 by the next branch.
						variableValue = NS_var_name + ":" + Integer.parseInt(this.valTxtBoxWhile.getText()) + ":" + this.operatorComboBoxWhile.getSelectedItem();
						rlTreeNode.setVariableName(variableValue);
					}

					else {
						rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " " + this.valTxtBoxWhile.getText() + ")");
						variableValue = NS_var_name + ":" + Double.parseDouble(this.valTxtBoxWhile.getText()) + ":" + this.operatorComboBoxWhile.getSelectedItem();
						rlTreeNode.setVariableName(variableValue);

					}
				}
				catch (NumberFormatException e) {
					strBuf.append("Please enter valid text value.");

					this.valTxtBoxWhile.requestFocus(true);
					return false;
				}

				catch (UnsupportedEncodingException e) {

					Log.stackTraceLog(className, "validateData", "", "", "Exception- ", e);

					return false;
				}
				try {
					if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
						if (updateConditionUserObject()) {
							dispose();
						} else {
							return false;
						}
					}
				}
				catch (Exception e) {
					strBuf.append("Please enter valid text value.");
					e.printStackTrace();
				}

			}
		}

		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {
			String NS_var_name = "";
			try {
				// Switch blocks read the parameter from setFunctionData's combo box.
				NS_var_name = "" + this.ns_var_name.getSelectedItem().toString();

				if (NS_var_name.equals("-- Select Parameter --")) {
					strBuf.append("NS Variable is not selected.Please select NS Variable");
					this.ns_var_name.requestFocus(true);
					return false;
				}
				
				rlTreeNode.setUserObject(rlTreeNode.getName());
				rlTreeNode.setVariableName(NS_var_name);

			}

			catch (Exception e) {
				e.printStackTrace();
				this.ns_var_name.requestFocus(true);
				strBuf.append("Please check the format, only characters are permitted");
				e.printStackTrace();
				return false;
			}

			try {
				int i = 0;
				boolean success = true;
				Vector valueList = new Vector();
				Vector caseValueList = new Vector();

				// index and node of the default case child
				int defaultIndex = -1;
				RLTreeNode defaultNode = null;

				// set the user object of the child tree nodes and update NSParam
				for (i = 0; i < rlTreeNode.getChildCount(); i++) {
					// All case cells are collected first. RLValidation.valCaseDefaultValue returns
					// a count, and anything other than exactly one Default is rejected before any
					// child is changed.
					caseValueList.add((String) this.childTable.getValueAt(i, 2));
				}
				int count = RLValidation.valCaseDefaultValue(caseValueList);
				if (count == 0) {
					strBuf.append("There is no child with default case value for the switch block. " + "Please assign default child");
					return false;
				} else if (count > 1) {
					strBuf.append("There are more than one child with default case value for the switch block. " + "Please assign default to only one child");
					return false;
				} else {
					// i advances only after a child is fully applied. Every failure path returns,
					// so the loop always ends.
					for (i = 0; i < rlTreeNode.getChildCount();) {
						RLTreeNode child = ((RLTreeNode) rlTreeNode.getChildAt(i));
						String value = ((String) this.childTable.getValueAt(i, 2));
						// This parse is outside the inner try. A non-numeric expected weight such
						// as "x" therefore reaches the outer NumberFormatException handler and its
						// weight message.
						double expectedWt = Double.parseDouble(((String) this.childTable.getValueAt(i, 3)));
						String childName = child.getName();

						try {
							child.setConditionWeightVal(expectedWt);

							// normalized case value
							String caseValue;
							// Only the exact text "Default" is kept as it is. Other values go
							// through parseInt, so "007" becomes "7", and text such as "abc"
							// throws into the catch that permits only integers and Default.
							if (value.equals("Default")) {
								caseValue = value;
							} else {
								Integer valueInt = Integer.parseInt(value);
								caseValue = Integer.toString(valueInt);
							}
							// Cases are compared after normalization, so "07" and "7" reach
							// valCaseValueVec as the same string. A case it refuses ends
							// validation with the already-assigned message.
							if (RLValidation.valCaseValueVec(valueList, caseValue)) {
								valueList.add(caseValue);
								child.setCaseValue(caseValue);
								if (child.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
									// The label uses the raw cell text, so "007" is displayed as
									// "(case=007)" while the stored case value is "7".
									child.setUserObject("(case=" + value + ")" + childName + " (min=" + child.getMin() + ",max=" + child.getMax() + ")");
								}
								else if (child.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
									child.setUserObject("(case=" + value + ")" + childName + " (NSParam(" + child.getVariableName() + "))");
								} else if (child.getBlockType().equals("NS_CTRLBLOCK_IF") || child.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || child.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {

									String[] strArr = child.getVariableName().split(":");
									if (!child.getVariableName().contains(":")) {
										child.setUserObject("(case=" + value + ")" + childName + " (NSParam(" + child.getVariableName() + "))");
									} else if (child.getIfBlockVariableType().equals("String")) {
										child.setUserObject("(case=" + value + ")" + childName + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");

									} else {
										child.setUserObject("(case=" + value + ")" + childName + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
									}

								} else if (child.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
									int total = 0;
									if (child.getChildCount() >= 0) {
										Enumeration e = child.children();
										while (e.hasMoreElements()) {

											RLTreeNode child1 = (RLTreeNode) e.nextElement();
											total = total + child1.getWeight();
										}
									}
									child.setUserObject("(case=" + value + ")" + childName + " (Total wt=" + total + ")");
								}

								else {
									child.setUserObject("(case=" + value + ")" + childName);
								}
								// The default child's label, already built above, is rewritten
								// with a lowercase "(case=default)" prefix.
								if (caseValue.equals("Default")) {
									if (child.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
										child.setUserObject("(case=default)" + childName + " (min=" + child.getMin() + ",max=" + child.getMax() + ")");
									} else if (child.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
										child.setUserObject("(case=default)" + childName + " (NSParam(" + child.getVariableName() + "))");

									} else if (child.getBlockType().equals("NS_CTRLBLOCK_IF") || child.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || child.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
										String[] strArr = child.getVariableName().split(":");
										if (!child.getVariableName().contains(":")) {
											child.setUserObject("(case=default)" + childName + " (NSParam(" + child.getVariableName() + "))");
										} else if (child.getIfBlockVariableType().equals("String")) {
											child.setUserObject("(case=default)" + childName + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");
										} else {
											child.setUserObject("(case=default)" + childName + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
										}

									} else if (child.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
										int total = 0;
										if (child.getChildCount() >= 0) {
											Enumeration e = child.children();
											while (e.hasMoreElements()) {
												RLTreeNode child1 = (RLTreeNode) e.nextElement();
												total = total + child1.getWeight();
											}
										}
										child.setUserObject("(case=default)" + childName + " (Total wt=" + total + ")");
									}

									else {
										child.setUserObject("(case=default)" + childName);
									}
									// The default child is remembered only if it is not already
									// last. For example, with three children and the default at
									// index 0, defaultIndex becomes 0.
									if ((this.rlTreeNode.getIndex(child)) != (rlTreeNode.getChildCount() - 1)) {
										defaultIndex = this.rlTreeNode.getIndex(child);
										defaultNode = child;

									}
								}

								child.printValues();
								rlTreeNode.printValues();
								i++;
							} else {
								strBuf.append("Please enter another Case value. This Case value is already assigned.");

								return false;
							}
						}

						catch (Exception e) {

							strBuf.append("Please check the format, only integer and Default are permitted");

							e.printStackTrace();
							return false;
						}
					}

				}
				if (!success) {
					return false;
				}

				if (!this.textName.getText().equals(rlTreeNode.getName())) {
					rlTreeNode.setName(this.textName.getText());
				}

				rlTreeNode.setUserObject(rlTreeNode.getName() + " (NSParam(" + NS_var_name + "))");
				rlTreeNode.setVariableName(NS_var_name);

				// move the default case to the last position
				if (defaultIndex != -1) {
					// The move happens after the loop, so the table rows still lined up with the
					// child indexes while the loop was reading them.
					getDefaultAtBottom(defaultNode, rlTreeNode.getChildCount() - 1);
				}

				this.runLogic.treeModifiedFlag = true;
				runLogic.rlToolBar.enableDisableSave(true);

			}
			catch (NumberFormatException e) {
				// a non-numeric Expected Weight
				strBuf.append("Please enter valid number in weight field");
				return false;
			}
			catch (Exception e) {

				e.printStackTrace();

			}
			try {
				if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
					if (updateConditionUserObject()) {
						dispose();
					} else {
						return false;
					}
				}
			}
			catch (Exception e) {
				strBuf.append("Please enter valid text value.");
				e.printStackTrace();
			}

		}

		else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_IF")) {
			// If blocks use the same panel as loop blocks. Here the name is written before the
			// placeholder check, so a rejected parameter still leaves the new name on the node.
			String NS_var_name = "";

			try {
				NS_var_name = "" + this.ns_var_name_while.getSelectedItem().toString();

				if (!this.textName.getText().equals(rlTreeNode.getName())) {
					rlTreeNode.setName(this.textName.getText());
				}

				if (NS_var_name.equals("-- Select Parameter --")) {
					strBuf.append("NS Variable is not selected.Please select NS Variable");
					this.ns_var_name_while.requestFocus(true);
					return false;
				}

				rlTreeNode.setUserObject(rlTreeNode.getName());
				rlTreeNode.setVariableName(NS_var_name);

			}

			catch (Exception e) {
				Log.stackTraceLog(className, "validateData", "", "", "Exception - ", e);

				this.ns_var_name_while.requestFocus(true);
				strBuf.append("Please check the format, only characters are permitted");
				return false;
			}

			if (this.valTxtBoxWhile.getText().equals("")) {
				strBuf.append("Please enter Compare value.");
				this.valTxtBoxWhile.requestFocus(true);
				return false;
			}

			// The Weight field of an IF block holds its condition weight.
			boolean isSuccess = setWeightValueToTreeNode(this.iterationTxtWhile);
			if (isSuccess == false) {
				return false;
			}

			this.runLogic.treeModifiedFlag = true;
			runLogic.rlToolBar.enableDisableSave(true);

			String type = this.labelBoxWhile.getSelectedItem().toString();
			rlTreeNode.setIfBlockVariableType(type);

			try {
				if (type.equals("String")) {
					if (this.checkForConditionWhile.isSelected()) {

						// The record format is the same as for loop blocks, for example "x:10:>"
						// for Integer and "city:New+York:c:==" for String.
						rlTreeNode.setUserObject(rlTreeNode.getName() + " (NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " \"" + this.valTxtBoxWhile.getText() + "\")");

						variableValue = NS_var_name + ":" + URLEncoder.encode(this.valTxtBoxWhile.getText(), "UTF-8") + ":ic:" + this.operatorComboBoxWhile.getSelectedItem();
						rlTreeNode.setVariableName(variableValue);
					} else {
						rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " \"" + this.valTxtBoxWhile.getText() + "\")");
						variableValue = NS_var_name + ":" + URLEncoder.encode(this.valTxtBoxWhile.getText(), "UTF-8") + ":c:" + this.operatorComboBoxWhile.getSelectedItem();
						rlTreeNode.setVariableName(variableValue);
					}
				}

				else if (type.equals("Integer")) {
					rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " " + this.valTxtBoxWhile.getText() + ")");
					variableValue = NS_var_name + ":" + Integer.parseInt(this.valTxtBoxWhile.getText()) + ":" + this.operatorComboBoxWhile.getSelectedItem();
					rlTreeNode.setVariableName(variableValue);
				}

				else {
					rlTreeNode.setUserObject(rlTreeNode.getName() + "(NSParam(" + NS_var_name + ") " + this.operatorComboBoxWhile.getSelectedItem() + " " + this.valTxtBoxWhile.getText() + ")");
					variableValue = NS_var_name + ":" + Double.parseDouble(this.valTxtBoxWhile.getText()) + ":" + this.operatorComboBoxWhile.getSelectedItem();
					rlTreeNode.setVariableName(variableValue);

				}
			}
			catch (NumberFormatException e) {
				strBuf.append("Please enter valid text value.");
				Log.stackTraceLog(className, "validateData", "", "", "Exception nFE - ", e);

				this.valTxtBoxWhile.requestFocus(true);
				return false;
			}

			catch (UnsupportedEncodingException e) {
				Log.stackTraceLog(className, "validateData", "", "", "Exception- uSE", e);

				return false;
			}
			try {
				if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION")) {
					if (updateConditionUserObject()) {
						dispose();
					} else {
						return false;
					}
				}
			}
			catch (Exception e) {
				strBuf.append("Please enter valid text value.");
				e.printStackTrace();
			}

		}
		// To update the user object of Sequence and condition block names
		else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_SEQUENCE") || rlTreeNode.getType().equals("NS_CTRLBLOCK_CONDITION")) {

			if (!rlTreeNode.getName().equals(this.textName.getText())) {
				rlTreeNode.setName(this.textName.getText());
			}

			rlTreeNode.setUserObject(rlTreeNode.getName());
		} else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_ABANDON")) {

			String oldName = rlTreeNode.getName();
			if (!rlTreeNode.getName().equals(this.textName.getText())) {
				rlTreeNode.setName(this.textName.getText());
			}
			// The old name is replaced everywhere in the current label by the trimmed new name,
			// and the rest of the label stays as it was. The stored name itself is not trimmed.
			rlTreeNode.setUserObject(rlTreeNode.getUserObject().toString().replace(oldName, this.textName.getText().trim()));
		}

		// Update the user object according to the type of the parent block
		try {
			// Whatever label the type section built, a child of a percent, weight or switch block
			// is relabelled here with its parent's prefix, using the values stored on the node.
			if (((RLTreeNode) rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_PERCENT")) {

				if (!rlTreeNode.getName().equals(this.textName.getText())) {
					rlTreeNode.setName(this.textName.getText());
				}

				if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
					rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName() + " (min=" + rlTreeNode.getMin() + ",max=" + rlTreeNode.getMax() + ")");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
					rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName() + " (NSParam(" + rlTreeNode.getVariableName() + "))");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_IF") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
					String[] strArr = rlTreeNode.getVariableName().split(":");
					if (rlTreeNode.getIfBlockVariableType().equals("String")) {

						// The String form reads the operator from slot 3 and the URL-decoded value
						// from slot 1.
						rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");
					} else {
						rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
					}
				}

				else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
					double total = 0;
					if (rlTreeNode.getChildCount() >= 0) {
						Enumeration e = rlTreeNode.children();
						while (e.hasMoreElements()) {

							RLTreeNode childNode = (RLTreeNode) e.nextElement();
							double value = childNode.getWeight();
							total = total + value;
						}
					}
					// The nested weight total is summed as a double and shown as an int, for
					// example "(Total wt=60))".
					rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName() + " (Total wt=" + (int) total + "))");
				}

				else {
					rlTreeNode.setUserObject("(pct=" + rlTreeNode.getPct() + "%)" + rlTreeNode.getName());
				}

			}

			// For Weight inside Tree Node whether Block or Content
			else if (((RLTreeNode) rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_WEIGHT")) {

				if (!rlTreeNode.getName().equals(this.textName.getText())) {
					rlTreeNode.setName(this.textName.getText());
				}

				if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
					rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName() + " (min=" + rlTreeNode.getMin() + ",max=" + rlTreeNode.getMax() + ")");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
					rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName() + " (NSParam(" + rlTreeNode.getVariableName() + "))");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_IF") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE")) {
					String[] strArr = rlTreeNode.getVariableName().split(":");
					if (rlTreeNode.getIfBlockVariableType().equals("String")) {

						rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");
					} else {
						rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
					}
				}

				else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
					double total = 0;
					if (rlTreeNode.getChildCount() >= 0) {
						Enumeration e = rlTreeNode.children();
						while (e.hasMoreElements()) {

							RLTreeNode childNode = (RLTreeNode) e.nextElement();
							double value = childNode.getWeight();
							total = total + value;
						}
					}
					rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName() + " (Total wt=" + (int) total + "))");
				}

				else {
					rlTreeNode.setUserObject("(wt=" + rlTreeNode.getWeight() + ")" + rlTreeNode.getName());
				}

			}

			// For Switch Tree Node whether Block or Content
			else if (((RLTreeNode) rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_SWITCH")) {

				if (!rlTreeNode.getName().equals(this.textName.getText())) {
					rlTreeNode.setName(this.textName.getText());
				}

				if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")) {
					// Switch children are prefixed with their numeric case value, for example
					// "(case=2)Login".
					rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName() + " (min=" + rlTreeNode.getMin() + ",max=" + rlTreeNode.getMax() + ")");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
					rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName() + " (NSParam(" + rlTreeNode.getVariableName() + "))");
				} else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_IF") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {
					String[] strArr = rlTreeNode.getVariableName().split(":");
					if (rlTreeNode.getIfBlockVariableType().equals("String")) {
						rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[3] + " \"" + URLDecoder.decode(strArr[1], "UTF-8") + "\")");
					} else {
						rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName() + " (NSParam(" + strArr[0] + ") " + strArr[2] + " " + strArr[1] + ")");
					}

				}

				else if (rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
					double total = 0;
					if (rlTreeNode.getChildCount() >= 0) {
						Enumeration e = rlTreeNode.children();
						while (e.hasMoreElements()) {

							RLTreeNode childNode = (RLTreeNode) e.nextElement();
							double value = childNode.getWeight();
							total = total + value;
						}
					}
					rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName() + " (Total wt=" + (int) total + ")");
				}

				else {
					rlTreeNode.setUserObject("(case=" + rlTreeNode.getCaseValueNum() + ")" + rlTreeNode.getName());
				}

			}

			// Tree Node having Condition has parent. Only nodes edited through the if or else panel
			// of setCurrentNodeDataPanel come here; count, while, do-while, if, percent, weight
			// and switch nodes applied their condition panel through updateConditionUserObject above.
			if (((RLTreeNode) rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && (this.iterationTxt != null || this.iterationTxtElse != null)) {
				// reset the user object based on condition with weight values

				int neededChanges = 0;
				String newUserObject = "";
				// oldUserObject is the label as it stands after the parent-based prefix above.
				String oldUserObject = rlTreeNode.getUserObject().toString();
				String oldCondition = "";
				String NS_var_name = "";

				try {
					// An else branch needs only a weight and, for a flow or page, a name the script
					// has. It returns here and skips the modified-value checks at the end of this
					// method.
					if (rlTreeNode.getCondition().equals("else")) {
						if (!rlTreeNode.getName().equals(this.textName.getText()) && isNameMissingInScript(strBuf)) {
							return false;
						}
						if (setWeightValueToTreeNode(this.iterationTxtElse)) {
							rlTreeNode.setName(this.textName.getText());
							this.runLogic.treeModifiedFlag = true;
							runLogic.rlToolBar.enableDisableSave(true);
							rlTreeNode.setUserObject(rlTreeNode.getCondition() + " -> " + rlTreeNode.getName());
							return true;
						} else {
							return false;
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// This step reads the if-panel widgets: the parameter combo, type, compare
					// value, operator and weight.
					NS_var_name = "" + this.ns_var_name.getSelectedItem().toString();

					if (!rlTreeNode.getName().equals(this.textName.getText())) {

						// A flow or page node can only be renamed to a flow or page name the script
						// already has.
						if (rlTreeNode.getType().equalsIgnoreCase(this.contentType)) {
							if (isNameMissingInScript(strBuf)) {
								return false;
							}
							// Example: the label "if(x==1) -> Login" with the name changed to Home
							// becomes "if(x==1) -> Home".
							newUserObject = oldUserObject.replace("-> " + rlTreeNode.getName(), "-> " + this.textName.getText());
							rlTreeNode.setName(this.textName.getText());
							
							neededChanges = 1;
						}

					} else {
						// An unchanged name makes this replacement a no-op, so newUserObject
						// starts as a copy of the current label.
						newUserObject = oldUserObject.replace("(" + rlTreeNode.getName(), "(" + this.textName.getText());
						rlTreeNode.setName(this.textName.getText());

					}
					if (NS_var_name.equals("-- Select Parameter --")) {
						strBuf.append("NS Variable is not selected.Please select NS Variable");
						this.ns_var_name.requestFocus(true);
						return false;
					}
				}

				catch (Exception e) {
					this.ns_var_name.requestFocus(true);
					strBuf.append("Please check the format, only characters are permitted");
					return false;
				}

				if (this.valTxtBox.getText().equals("")) {
					strBuf.append("Please enter Compare value.");
					this.valTxtBox.requestFocus(true);
					return false;
				}

				// A weight that passes the check is stored and alone counts as a change.
				boolean isSuccess = setWeightValueToTreeNode(this.iterationTxt);
				if (isSuccess) {
					neededChanges = 1;
				}

				String type = this.labelBox.getSelectedItem().toString();
				// Any single difference from the stored condition is enough to count as a change.
				if (!rlTreeNode.getConditionType().equals(type)) {
					neededChanges = 1;
				} else if (!NS_var_name.equals(rlTreeNode.getParamName())) {
					neededChanges = 1;
				} else if (!this.valTxtBox.getText().trim().equals(rlTreeNode.getConditionValue())) {
					neededChanges = 1;
				} else if (!this.operatorComboBox.getSelectedItem().toString().equals(rlTreeNode.getConditionOp())) {
					neededChanges = 1;
				}

				try {
					if (type.equals("String")) {
						if (this.checkForCondition.isSelected() != rlTreeNode.isConditionIgnoreCase()) {
							neededChanges = 1;
						}
						rlTreeNode.setConditionIgnoreCase(this.checkForCondition.isSelected());
					}

					else if (type.equals("Integer")) {
						// Integer and Double values are only parsed to check them. The value is
						// still stored as typed.
						Integer.parseInt(this.valTxtBox.getText().trim());
					}

					else {
						Double.parseDouble(this.valTxtBox.getText());
					}

					if (rlTreeNode.getType().equalsIgnoreCase(this.contentType)) {

						// Example: with stored parameter x, operator == and value 1, the text
						// "x==1" inside the label is replaced by the new triple, so "if(x==1) ->
						// Login" can become "if(y!=2) -> Login".
						oldCondition = rlTreeNode.getParamName() + rlTreeNode.getConditionOp() + rlTreeNode.getConditionValue();
						newUserObject = newUserObject.replace(oldCondition, this.ns_var_name.getSelectedItem().toString() + this.operatorComboBox.getSelectedItem().toString() + this.valTxtBox.getText().trim());
					} else {
						// Other nodes get the condition put in front of the current label, for
						// example "if(x>5) -> Seq1".
						newUserObject = rlTreeNode.getCondition() + "(" + NS_var_name + this.operatorComboBox.getSelectedItem().toString() + this.valTxtBox.getText() + ")" + " -> " + oldUserObject;
					}
					rlTreeNode.setConditionType(type);
					rlTreeNode.setConditionOp(this.operatorComboBox.getSelectedItem().toString());
					rlTreeNode.setConditionType(this.labelBox.getSelectedItem().toString());
					rlTreeNode.setConditionValue(this.valTxtBox.getText());
					rlTreeNode.setParamName(NS_var_name);

					if (neededChanges == 1) {
						this.runLogic.treeModifiedFlag = true;
						runLogic.rlToolBar.enableDisableSave(true);
					}

					rlTreeNode.setUserObject(newUserObject);
				}
				catch (NumberFormatException e) {
					strBuf.append("Please enter valid text value.");
					this.valTxtBox.requestFocus(true);
					return false;
				}

			}
		}
		catch (UnsupportedEncodingException e) {
			Log.stackTraceLog(className, "validateData", "", "", "Exception-", e);

		}

		// Compared with the constructor snapshot. A changed name or variable name marks the tree
		// modified even when no other value changed.
		if (!this.blockNamePrev.equals(rlTreeNode.getName()) || !this.variableNamePrev.equals(rlTreeNode.getVariableName())) {
			this.runLogic.treeModifiedFlag = true;
			runLogic.rlToolBar.enableDisableSave(true);
		}

		// set modified flag true if min max value changed
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_COUNT")) {
			if (this.minprev != rlTreeNode.getMin() || this.maxprev != rlTreeNode.getMax()) {
				this.runLogic.treeModifiedFlag = true;
				runLogic.rlToolBar.enableDisableSave(true);
			}
		}

		// set modified flag true if weight/percent/switch values changed
		if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT") || rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")) {
			// Children are walked in the same order as the snapshot. The first child whose weight,
			// percent or numeric case value differs marks the tree modified and ends the method
			// with true.
			int i = 0;
			if (rlTreeNode.getChildCount() >= 0) {
				Enumeration e = rlTreeNode.children();
				while (e.hasMoreElements()) {

					RLTreeNode child = (RLTreeNode) e.nextElement();
					if (rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
						if (this.childArrPrev[i] != child.getWeight()) {

							this.runLogic.treeModifiedFlag = true;
							runLogic.rlToolBar.enableDisableSave(true);
							return true;
						}
					} else if (rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")) {
						if (this.childArrPrev[i] != child.getPct()) {
							this.runLogic.treeModifiedFlag = true;
							runLogic.rlToolBar.enableDisableSave(true);
							return true;
						}
					} else {
						if (this.childArrPrev[i] != child.getCaseValueNum()) {
							this.runLogic.treeModifiedFlag = true;
							runLogic.rlToolBar.enableDisableSave(true);
							return true;
						}
					}
					i++;
				}
			}
		}

		return true;
	}

	/**
	 * Whether the flow or page name typed in the text field is missing from the script. If so, the
	 * message is given and the old name is put back into the text field.
	 */
	private boolean isNameMissingInScript(StringBuffer strBuf) {
		// Flow names are used for flow scripts and page names otherwise. The typed name is trimmed
		// first, so " Home " matches Home.
		if ((this.contentType.equals("Flow") ? runLogic.scriptFlowData.getAllFlowNames() : runLogic.scriptFlowData.getAllPageNames()).contains(this.textName.getText().trim())) {
			return false;
		}
		strBuf.append("The " + this.contentType.toLowerCase() + " name " + this.textName.getText() + " is not present in the script.");
		this.textName.setText(rlTreeNode.getName());
		return true;
	}

	/**
	 * Sets the loop count (while/do-while blocks) or the condition weight of
	 * the current node from the given text field.
	 * 
	 * @param iterationTxt text field holding the value
	 */
	private boolean setWeightValueToTreeNode(JTextField iterationTxt) {

		try {

			double value = Double.parseDouble(iterationTxt.getText());
			// The block type decides which node value is written: the loop count for while and
			// do-while blocks, the condition weight for everything else.
			if (this.rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || this.rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE")) {

				if (this.rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") && value < 1) {
					errMsg.append("Iteration must be greater than or equal to one.");
					return false;
				}

				else if (this.rlTreeNode.getBlockType().equals("NS_CTRLBLOCK_WHILE") && value < 0) {
					errMsg.append("Iteration can not be negative.");
					return false;
				}

				else {
					this.rlTreeNode.setLoopCount(value);
					return true;
				}
			} else {
				if (value < 0) {
					errMsg.append("Weight can not be negative.");
					return false;
				}

				else {
					this.rlTreeNode.setConditionWeightVal(value);
					return true;
				}
			}
		}
		catch (Exception e) {
			errMsg.append("Please enter valid number in text field");
			iterationTxt.requestFocus(true);
			return false;

		}
	}

	/**
	 * Validates the condition properties panel and applies its values to the
	 * current node.
	 */
	private boolean validateConditionProperty(StringBuffer strBuf) {
		// Checks run in this order: parameter, non-empty compare value, non-empty and non-negative
		// weight, then a type-specific parse. Any exception, including a non-numeric weight, ends
		// in the generic message.
		int neededChanges = 0;
		String oldUserObject = rlTreeNode.getUserObject().toString();
		String newUserObject = "";
		try {
			String NS_var_name = "" + this.var_Condition_property.getSelectedItem().toString();
			if (NS_var_name.equals("-- Select Parameter --")) {
				strBuf.append("NS Variable is not selected.Please select NS Variable");
				this.var_Condition_property.requestFocus(true);
				return false;
			}
			if (this.condition_property_value.getText().equals("")) {
				strBuf.append("Please enter Compare value.");
				this.condition_property_value.requestFocus(true);
				return false;
			}
			String type = this.Condition_property_type.getSelectedItem().toString();
			if (this.condition_property_weight.getText().equals("")) {
				strBuf.append("Please enter Weight value.");
				this.condition_property_weight.requestFocus(true);
				return false;
			}
			if (Double.parseDouble(this.condition_property_weight.getText()) < 0) {
				strBuf.append("Weight can not be negative.");
				return false;
			}
			if (type.equals("String")) {
				if (this.condition_property_ic.isSelected() != rlTreeNode.isConditionIgnoreCase()) {
					neededChanges = 1;
				}
				rlTreeNode.setConditionIgnoreCase(this.condition_property_ic.isSelected());
			} else if (type.equals("Integer")) {
				Integer.parseInt(this.condition_property_value.getText().trim());
			} else {
				Double.parseDouble(this.condition_property_value.getText());
			}
			// Example: condition if, parameter x, operator > and value 5 turn the label "Loop1
			// (min=1,max=3)" into "if(x>5) -> Loop1 (min=1,max=3)".
			newUserObject = rlTreeNode.getCondition() + "(" + NS_var_name + this.condition_property_operatorBox.getSelectedItem().toString() + this.condition_property_value.getText() + ")" + " -> " + oldUserObject;
			rlTreeNode.setConditionType(type);
			rlTreeNode.setConditionOp(this.condition_property_operatorBox.getSelectedItem().toString());
			rlTreeNode.setConditionType(this.Condition_property_type.getSelectedItem().toString());
			rlTreeNode.setConditionValue(this.condition_property_value.getText());
			rlTreeNode.setConditionWeightVal(Double.parseDouble(this.condition_property_weight.getText()));
			rlTreeNode.setParamName(NS_var_name);
			// Only a change of the ignore-case tick raises the flag here.
			// updateConditionUserObject, the caller, raises it anyway after a success.
			if (neededChanges == 1) {
				this.runLogic.treeModifiedFlag = true;
				runLogic.rlToolBar.enableDisableSave(true);
			}
			rlTreeNode.setUserObject(newUserObject);
			return true;
		}
		catch (Exception e) {
			strBuf.append("Please enter valid text value.");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Moves the given node to the given position under its parent.
	 */
	private void getDefaultAtBottom(RLTreeNode selectedNode, int pos) {

		Log.debugLog(className, "getDefaultAtBottom", "", "", "Method called.");
		((DefaultTreeModel) this.tree.getModel()).insertNodeInto(selectedNode, (RLTreeNode) selectedNode.getParent(), pos);
	}

	/**
	 * This method sets the properties of the Frame Table
	 */
	private JTable setTableProp(JTable Table, String[] columnNames) {
		// Applies the same look to every child table and attaches a ColumnRenderer to every
		// column.
		Log.debugLog(className, "setTableProp", "", "", "Method called.");
		Table.setBackground(NSColor.leftPanelcolor());
		Table.setFont(NSColor.mediumPlainFont());
		Table.setGridColor(NSColor.rightPanelcolor());
		Table.setSelectionBackground(NSColor.rightPanelcolor());
		Table.setSelectionForeground(new Color(0, 0, 0));

		// Set the properties of the header of the table
		JTableHeader tableHeader = Table.getTableHeader();
		tableHeader.setFont(NSColor.mediumFont());
		tableHeader.setPreferredSize(new Dimension(DEFAULT_WIDTH, 20));
		tableHeader.setAlignmentY(Component.CENTER_ALIGNMENT);
		tableHeader.setAlignmentX(Component.CENTER_ALIGNMENT);
		Table.setTableHeader(tableHeader);

		TableColumn column = null;
		for (int i = 0; i < columnNames.length; i++) {
			column = Table.getColumnModel().getColumn(i);
			// Column 2 holds the editable weight, percent or case value and gets 100 pixels. All
			// other columns get 200.
			if (i == 2) {
				column.setPreferredWidth(100);
			} else {
				column.setPreferredWidth(200);
			}
			// add a column renderer
			column.setCellRenderer(new ColumnRenderer());
		}
		return Table;
	}

}
