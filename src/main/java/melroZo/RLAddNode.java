/*
 * Runs a Swing window that adds one child node under a chosen node of the run-logic tree. The
 * Block tab picks an existing or newly named block and a block type. The second tab picks a page,
 * or a flow for C, JAVA and JS scripts. When the parent is a Percentage, Weight, Switch or
 * Condition block, each tab also shows a property panel for the child's percentage, weight, case
 * value or condition. Radio, combo and checkbox events reach actionPerformed and itemStateChanged,
 * which enable only the inputs the current choice uses. OK runs validateData, which builds the
 * RLTreeNode from the selected tab, checks it against its siblings and ancestors, inserts it into
 * the tree model and records new blocks in the run logic's block list.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

/**
 * The frame is its own listener. Radios, buttons, text fields, the block combo and the page-tab
 * Switch checkboxes send their action commands to actionPerformed. The block-tab Switch checkboxes
 * report through itemStateChanged instead.
 */
public class RLAddNode extends JFrame implements ActionListener, ItemListener
{
	private final static String className = "RLAddNode";
	/**
	 * The node the new child goes under. Its type string picks the property controls in
	 * getNodePropertyPanel and the per-parent checks in validateData. For a Weight parent,
	 * validateData also rewrites this node's own label with the new total weight.
	 */
	private RLTreeNode parentNode;
	private JTree tree;
	/**
	 * Set by validateData on each OK press, even when a later check rejects it. It reaches the
	 * tree only when every check passes.
	 */
	private RLTreeNode newNode;
	/**
	 * Existing blocks offered in the Block tab. The combo lists their names after a placeholder at
	 * index 0, so the combo index minus one is the array index. A selected name found here counts
	 * as an existing block, which validateData refuses to add again.
	 */
	private RLTreeNode[] blocksArr;
	private JTextField minTxtBox;
	private JTextField maxTxtBox;
	private JTextField newBlockTxtBox;
	private JTextField pagePropTextBox;
	private JTextField blockPropTextBox;
	private JCheckBox checkForDefaultVal;
	private JCheckBox checkForDefaultValBlock;
	private JCheckBox checkForNegVal;
	private JCheckBox checkForNegValBlock;
	private JCheckBox CheckForCondition;
	private JCheckBox CheckForConditionelseIf;
	private JCheckBox CheckForConditionIterate;
	private JComboBox pageItems;
	private JComboBox  blockItems;
	/**
	 * The numbered combos each hold one input: 1 is the While/DoWhile parameter, 3 the Switch
	 * parameter, 4 the condition parameter, 5 the condition value type, 6 the condition operator,
	 * 7 the iterator value type and 8 the iterator operator. The elseIf and Block suffixes mark
	 * the else-if row and the Block-tab copy.
	 */
	private JComboBox  nsVaraibleItems1;
	private JComboBox  nsVaraibleItems3;
	private JComboBox  nsVaraibleItems4;
	private JComboBox  nsVaraibleItems4elseIf;
	private JComboBox  nsVaraibleItems5;
	private JComboBox  nsVaraibleItems5elseIf;
	private JComboBox  nsVaraibleItems6;
	private JComboBox  nsVaraibleItems6elseIf;
	private JComboBox  nsVaraibleItems7;
	private JComboBox  nsVaraibleItems8;
	/**
	 * Holds every block-type radio of the Block tab, so one type is chosen at a time. validateData
	 * reads the chosen type from the action command of the group's selection.
	 */
	private ButtonGroup groupBlockTypes;
	/**
	 * Holds the page tab's If, else If and else radios when the parent is a Condition block. The
	 * Block tab keeps its own group in groupConditionTypesBlock, so the two tabs choose their
	 * branch kind independently.
	 */
	private ButtonGroup groupConditionTypes;
	private String[] blocks;
	private JRadioButton blockCount;
	private JRadioButton blockSequence;
	private JRadioButton blockWeight;
	private JRadioButton blockPercentage;
	private JRadioButton blockDoWhile;
	private JRadioButton blockWhile;
	private JRadioButton blockCase;
	private JRadioButton blockIf;
	private JRadioButton blockelseIf;
	private JRadioButton blockelse;
	private JLabel countMin;
	private JLabel countMax;
	private JLabel ns_var_name1;
	private JLabel ns_var_name3;
	private JLabel ns_var_name4; 
	private JLabel ns_var_name4elseIf; 
	private JLabel ns_var_name5; 
	private JLabel ns_var_name5elseIf;
	private JLabel conditionVal; 
	private JLabel conditionValelseIf; 
	private JLabel operatorLevel;
	private JLabel operatorLevelelseIf;
	private JLabel timeLabel;
	private JLabel ns_var_name6;
	private JLabel conditionValIterate; 
	private JLabel operatorLevelIterate;
	private JLabel weightVarIterate;
	/**
	 * Each call to getActionBtnPanel reassigns ok and cancel, so after construction they refer to
	 * the second tab's buttons. Both tabs' buttons still work, because the handler matches their
	 * commands and not these fields.
	 */
	private JButton ok;
	private JButton cancel ;
	private JTextField valTxtBox; 
	private JTextField valTxtBoxelseIf; 
	private JTextField valTxtBoxIterate; 
	private JTextField valWeightTextField;
	private JTextField valWeightTxt;
	private JTextField valWeightTxtIf; 
	private JLabel valWeightLabel;
	private JLabel valWeightBoxIf;
	/**
	 * Set by checkSelectedItemisOriginal and cleared by eventOk when a new name is accepted. It is
	 * true when the combo's current name belongs to an existing block.
	 */
	private boolean isOriginal;
	private RLTree rlTree;
	private RLPopulateTree populateTree;
	private JTabbedPane rlTabbedPane = null;
	/**
	 * True when the parent is shown as Percentage, Weight, Switch or Condition. It decides whether
	 * each tab shows the node property panel and how tall the second tab is sized.
	 */
	private boolean propertyPanelFlag = false;
	/**
	 * Either "Flow" or "Page". It is the second tab's title and the word in its labels, and
	 * validateData compares a tab name against it to tell which tab is active.
	 */
	private String kindName;
	private JPanel conditionPanel;
	/**
	 * Supplies the script type, the parameter list and the page or flow names, and owns the block
	 * list that new blocks are appended to.
	 */
	private RunLogic runLogic = null;

	private JRadioButton radioCondition;
	private JRadioButton blockIfBlock; 
	private JRadioButton blockelseIfBlock;
	private JRadioButton blockelseBlock;
	private JLabel ns_var_name4Block; 
	private JLabel ns_var_name4elseIfBlock;
	private JComboBox  nsVaraibleItems4Block;
	private JComboBox  nsVaraibleItems4elseIfBlock;
	private JLabel ns_var_name5Block; 
	private JLabel ns_var_name5elseIfBlock;
	private JComboBox  nsVaraibleItems5Block;
	private JComboBox  nsVaraibleItems5elseIfBlock;
	private JLabel conditionValBlock; 
	private JTextField valTxtBoxBlock; 
	private JLabel conditionValelseIfBlock; 
	private JLabel valWeightBoxIfBlock; 
	private JLabel valWeightBoxelseIfBlock;
	private JLabel valWeightBoxelseBlock;  
	private JLabel valWeightBoxelseFlow; 
	private JTextField valTxtBoxelseIfBlock; 
	private JTextField valWeightTxtIfBlock; 
	private JTextField valWeightTxtelseIfBlock; 
	private JTextField valWeightTxtelseBlock; 
	private JTextField valWeightTxtelseFlow; 
	private JTextField valWeightTxtelseIf; 
	private JTextField valWeightTxtelseIfFlow; 
	private JTextField valWeightFlowTxt;
	private JLabel valWeightFlowLabel; 
	private JLabel valWeightBoxelseIfFlow; 
	private JCheckBox CheckForConditionBlock;
	private JCheckBox CheckForConditionelseIfBlock;
	private JLabel operatorLevelBlock;
	private JLabel operatorLevelelseIfBlock;
	private JComboBox  nsVaraibleItems6Block;
	private JComboBox  nsVaraibleItems6elseIfBlock;
	/**
	 * Block-tab counterpart of groupConditionTypes, holding the If, else If and else radios for a
	 * Condition parent.
	 */
	private ButtonGroup groupConditionTypesBlock;
	private JRadioButton blockAbandon;
	private Font font = new Font("+Body",Font.PLAIN,12);

	public RLAddNode(RunLogic runLogic, String title, RLTreeNode parentNode, JTree tree, RLTreeNode [] blocksArr, RLTree rlt, RLPopulateTree pt, RLConstants commonConstants)
	{
		this.setTitle(RunLogic.controllerSpecificInformation + "Add child node for '"+(parentNode.getName())+"' of type "+RLConstants.getBlockDisplayName(parentNode.getType()));
		Log.debugLog(className,"RLAddNode","","","Constructor called");
		this.runLogic = runLogic;
		this.tree =  tree;
		this.blocksArr = blocksArr;
		this.parentNode = parentNode;
		this.rlTree = rlt;
		this.populateTree = pt;
		
		// C, JAVA and JS script types get a second tab listing flow names titled Flow. Any other
		// type gets page names and the title Page.
		if(runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS")) {
			this.kindName = "Flow";
		}else {
			this.kindName = "Page";
		}
		
		// Computed before the tabs are built, because getActionBtnPanel reads it while building
		// each tab to decide whether to include the node property panel.
		propertyPanelFlag = getPropertyPanelFlag();
		 rlTabbedPane = new JTabbedPane();
		rlTabbedPane.setFont(NSColor.largeFont());
		rlTabbedPane.setOpaque(true);
		rlTabbedPane.setBackground(NSColor.leftPanelcolor());
		rlTabbedPane.setForeground(NSColor.tableHeaderColor());
		
		// Resizes and recentres the frame whenever the selected tab changes. Adding the first tab
		// below selects index 0 and fires this listener, which is how the frame gets its first
		// size.
		rlTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ce) {
				int selectedIndex = rlTabbedPane.getSelectedIndex();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				
				// Tab 0 gets the same size with or without the property panel. On a 1366 by 768
				// screen that is 1216 by 668.
				if(selectedIndex == 0) {
					if(propertyPanelFlag)
						calculateLocation(screenSize.width-150, screenSize.height-100);
					else
						calculateLocation(screenSize.width-150, screenSize.height-100);
				}
				// The second tab is narrower and shorter, and shorter still without the property
				// panel. On a 1366 by 768 screen it is 816 by 298 with the panel and 816 by 168
				// without it. On a 720-high screen the panel-less height of 120 is raised to 200
				// by calculateLocation.
				if(selectedIndex == 1) {
					if(propertyPanelFlag)
						calculateLocation(screenSize.width-550, screenSize.height-470);
					else
						calculateLocation(screenSize.width-550, screenSize.height-600);
				}
		    }    
		});
		
		JPanel firstTab = new JPanel();
		firstTab.setBackground(NSColor.leftPanelcolor());
		// The Block tab must be built before the second tab. Its property-panel branch creates the
		// else-row weight label and field that the second tab's Condition panel places, and
		// getBlockTab writes the parameter placeholder into element 0 of the vector it receives.
		firstTab = getBlockTab(blocksArr, runLogic.scriptFlowData.getParamList());
		rlTabbedPane.add("Block", firstTab);
		rlTabbedPane.setMnemonicAt(0, KeyEvent.VK_B);
		
		JPanel secondTab = new JPanel();
		secondTab.setBackground(NSColor.leftPanelcolor());
		
		if(runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS")) {
			secondTab=getPageTab(runLogic.scriptFlowData.getAllFlowNames());
		}else {
			secondTab = getPageTab(runLogic.scriptFlowData.getAllPageNames());
		}
		rlTabbedPane.add(kindName, secondTab);
		// Alt+B and Alt+P select the tabs. P is used whether the second tab is titled Page or
		// Flow.
		rlTabbedPane.setMnemonicAt(1, KeyEvent.VK_P);
		rlTabbedPane.setBackground(NSColor.leftPanelcolor());
		rlTabbedPane.setToolTipTextAt(0, "Select block from list or create new block by clicking on 'Add New Block' button.");
		rlTabbedPane.setToolTipTextAt(1, "Select "+kindName+" from list.");

		getContentPane().add(rlTabbedPane, BorderLayout.CENTER);
		
		this.setResizable(false);
		this.addWindowListener(new MyWindowAdapter1(this));
		// The frame is shown last, after both tabs and every field they set exist.
		this.setVisible(true);
	}
	
	/**
	 * Compares the parent's display name, not its type string. Only these four parent kinds get
	 * the property panel, and calculateLocation reads this flag again when it sizes the frame.
	 */
	private boolean getPropertyPanelFlag() {
		Log.debugLog(className,"getPropertyPanelFlag","","","Method called");
		if(RLConstants.getBlockDisplayName(parentNode.getType()).equals("Percentage"))
			return true;
		else if (RLConstants.getBlockDisplayName(parentNode.getType()).equals("Weight"))
			return true;
		else if (RLConstants.getBlockDisplayName(parentNode.getType()).equals("Switch"))
			return true;
		else if (RLConstants.getBlockDisplayName(parentNode.getType()).equals("Condition"))
			return true;
		else
			return false;
	}	
	/**
	 * Clamps the height before sizing. Below 150 it becomes 200, and below 250 it becomes 270 when
	 * the property panel is shown, so a 120 clamped to 200 ends at 270 with the panel. The frame
	 * is centred horizontally and placed 10 pixels from the top; for a width of 816 on a 1366-wide
	 * screen, x is 275.
	 */
	private void calculateLocation(int w, int h) {
		Log.debugLog(className,"calculateLocation","","","Method called");
		if(h < 150)
			h = 200;
		if(h < 250 && getPropertyPanelFlag())
			h = 270;
		this.setSize(new Dimension(w, h));
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-w)/2,10);
	}
	
	/**
	 * Builds the second tab: a combo of page or flow names led by a "-- Select Page --" or "--
	 * Select Flow --" placeholder, with the action panel below. Because the placeholder takes
	 * index 0, validateData uses the selected index minus one as the page's index, so the third
	 * listed name gets 2.
	 */
	private JPanel getPageTab(Vector pageNames)
	{
		Log.debugLog(className,"getPageTab","","","Method called");
		JPanel pageTab = new JPanel(new BorderLayout());
		pageTab.setBackground(NSColor.leftPanelcolor());
		
		JPanel selectPageSubPanel = new JPanel(new BorderLayout());
		selectPageSubPanel.setBackground(NSColor.leftPanelcolor());
		
		JPanel selectPagePanel = new JPanel(new GridBagLayout());
		selectPagePanel.setBackground(NSColor.leftPanelcolor());
		selectPagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED ),"Select "+kindName,TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION , NSColor.mediumFont() , NSColor.tableHeaderColor() ));
		
		JLabel pageNamesLabel= new JLabel("Select "+kindName);
		Vector pageItemsTemp =new Vector();
		pageItemsTemp.add(0, "-- Select "+kindName+" --");
		pageItemsTemp.addAll(pageNames);
		pageItems = new JComboBox(pageItemsTemp);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(10, 5, 10, 5);
		selectPagePanel.add(pageNamesLabel,constraints);
		
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		selectPagePanel.add(pageItems, constraints);
		pageTab.add(selectPagePanel, BorderLayout.NORTH);
		pageTab.add(getActionBtnPanel(kindName), BorderLayout.SOUTH);
		return pageTab;
	}
	
	/**
	 * Builds the "Set Node Properties" panel for one tab. The title is kindName for the second tab
	 * and "block" for the Block tab, and the parent-type branches create a separate set of
	 * controls for each tab. It is built for every parent, but getActionBtnPanel shows it only
	 * when propertyPanelFlag is set. Controls go into fields so actionPerformed and validateData
	 * can reach them; for parent types without a branch those fields stay null.
	 */
	private JPanel getNodePropertyPanel(String title)
	{
		Log.debugLog(className,"getNodePropertyPanel","","","Method called");
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		JLabel valueLabel = new JLabel();
		JLabel valLabel = new JLabel();
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED ),"Set Node Properties",TitledBorder.LEFT,TitledBorder.DEFAULT_POSITION,NSColor.mediumFont() ,NSColor.tableHeaderColor() ));
		JPanel line1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line1.setBackground(NSColor.leftPanelcolor());
		line1.add(new JLabel("Parent node for this node is of type " + RLConstants.getBlockDisplayName(parentNode.getType()) + " block."));
		line1.add(new JLabel("Please specify following property of this node."));
		JPanel line2 = new JPanel();
		line2.setBackground(NSColor.leftPanelcolor());
		line2.add(valLabel);
		// valueLabel holds a unit text, "%" or "weight.", that is appended after the property box
		// at the end, only for Percentage and Weight parents.
		if (parentNode.getType().equals("NS_CTRLBLOCK_PERCENT")) {
			valLabel.setText("Percentage Value ");
			valueLabel.setText("%");
		}
		if (parentNode.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
			valLabel.setText("Weight Value ");
			valueLabel.setText("weight.");
		}
		
		if (parentNode.getType().equals("NS_CTRLBLOCK_SWITCH")) 
		{
			// Second-tab Switch controls. Its checkboxes report through actionPerformed by action
			// command, while the Block-tab pair below uses item listeners and component names,
			// which itemStateChanged tells apart.
			if(title.equals(kindName)){
				valLabel.setText("Case Value ");
				checkForDefaultVal = new JCheckBox("Default Value");
				checkForDefaultVal.setBackground(NSColor.leftPanelcolor());
				checkForDefaultVal.setSelected(false);
				checkForDefaultVal.addActionListener(this);
				checkForDefaultVal.setActionCommand("DefaultValue");
				
				checkForNegVal = new JCheckBox("Negative Value");
				checkForNegVal.setBackground(NSColor.leftPanelcolor());
				checkForNegVal.setSelected(false);
				checkForNegVal.addActionListener(this);
				checkForNegVal.setActionCommand("NegativeValue");
				
				// Weight of this case branch. For a Switch parent, validateData requires it to
				// parse as a non-negative number.
				valWeightFlowLabel = new JLabel("Weight");
				valWeightFlowTxt = addText("", "valtextElseIf", "Enter value", 5);
			}else {
				valLabel.setText("Case Value ");
				checkForDefaultValBlock = new JCheckBox("Default Value");
				checkForDefaultValBlock.setName("DefaultValueBlock");
				checkForDefaultValBlock.setBackground(NSColor.leftPanelcolor());
				checkForDefaultValBlock.setSelected(false);
				checkForDefaultValBlock.addItemListener(this);
				
				checkForNegValBlock = new JCheckBox("Negative Value");
				checkForNegValBlock.setName("NegativeValueBlock");
				checkForNegValBlock.setBackground(NSColor.leftPanelcolor());
				checkForNegValBlock.setSelected(false);
				checkForNegValBlock.addItemListener(this);
				
				valWeightLabel = new JLabel("Weight");
				valWeightTxt =  addText("", "valtextElseIf", "Enter value", 5);
			}
				
		}
		// For a Condition parent the second tab gets three rows. The If row holds parameter,
		// operator, type, value, weight and Ignore Case; the else If row has the same inputs but
		// starts disabled; the else row holds only a weight. actionPerformed enables the row of
		// the chosen radio and disables the rest.
		if (parentNode.getType().equals("NS_CTRLBLOCK_CONDITION")) {
			if(title.equals(kindName))
			{
				groupConditionTypes = new ButtonGroup();
				// Each button is marked selected before it joins the group, and ButtonGroup keeps
				// only the first, so If starts selected, which matches its row starting enabled.
				blockIf = addRadioButtons(groupConditionTypes, "If", "if", "Select if condition", false);
				blockIf.setBackground(NSColor.leftPanelcolor());
					
				blockelseIf = addRadioButtons(groupConditionTypes, "else If", "else if", "Select else if condition",false);
				blockelseIf.setBackground(NSColor.leftPanelcolor());
				blockelse = addRadioButtons(groupConditionTypes, "else", "else", "Select else condition",false);
				blockelse.setBackground(NSColor.leftPanelcolor());
					
				ns_var_name4 = new JLabel("NetStorm Parameter");
				ns_var_name4elseIf = new JLabel("NetStorm Parameter");
				ns_var_name4elseIf.setEnabled(false);
					
				// Both parameter combos list the script's parameters. validateData refuses the "--
				// Select Parameter --" entry.
				nsVaraibleItems4 = new JComboBox(runLogic.scriptFlowData.getParamList());
				nsVaraibleItems4elseIf = new JComboBox(runLogic.scriptFlowData.getParamList());
				nsVaraibleItems4elseIf.setEnabled(false);
					
				Vector Variabletypes = new Vector();
				Variabletypes.add("String");
				Variabletypes.add("Integer");
				Variabletypes.add("Double");
				
				ns_var_name5 = new JLabel("Type");
				ns_var_name5elseIf = new JLabel("Type");
				ns_var_name5elseIf.setEnabled(false);
					
					
				nsVaraibleItems5 = new JComboBox(Variabletypes);
					
				// Integer is the default type, so Ignore Case starts hidden. The listener reads
				// CheckForCondition only when it fires, after the box has been assigned below.
				nsVaraibleItems5.setSelectedItem("Integer");
				nsVaraibleItems5.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(nsVaraibleItems5.getSelectedItem().equals("String"))
						{
							CheckForCondition.setVisible(true);
							repaint();
						}
						else
						{
							CheckForCondition.setVisible(false);
							repaint();
						}
					}
				});
					
					
				nsVaraibleItems5elseIf = new JComboBox(Variabletypes);
				nsVaraibleItems5elseIf.setSelectedItem("Integer");
				nsVaraibleItems5elseIf.setEnabled(false);
				nsVaraibleItems5elseIf.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(nsVaraibleItems5elseIf.getSelectedItem().equals("String"))
						{
							CheckForConditionelseIf.setVisible(true);
							repaint();
						}
						else
						{
							CheckForConditionelseIf.setVisible(false);
							repaint();
						} 
					}
				});
					
				conditionVal = new JLabel("Value");
				// The comparison value. validateData checks it against the chosen type: String
				// must be non-blank, Integer and Double must parse.
				valTxtBox = addText("", "valtext", "Enter value", 5);
					
				conditionValelseIf = new JLabel("Value");
				conditionValelseIf.setEnabled(false);
				valTxtBoxelseIf = addText("", "valtextElseIf", "Enter value", 5);
				valTxtBoxelseIf.setEnabled(false);
					
				valWeightBoxIf= new JLabel("Weight");
				valWeightTxtIf = addText("", "valtext", "Enter value", 5);
					
				valWeightBoxelseIfFlow= new JLabel("Weight");
				valWeightBoxelseIfFlow.setEnabled(false);
				valWeightTxtelseIfFlow = addText("", "valtextElseIf", "Enter value", 5);
				valWeightTxtelseIfFlow.setEnabled(false);
				
				// Hidden unless the type combo shows String, since ignoring case only applies to
				// text comparisons.
				CheckForCondition = new JCheckBox("Ignore Case");
				CheckForCondition.setBackground(NSColor.leftPanelcolor());
				CheckForCondition.setVisible(false);
					
				CheckForConditionelseIf = new JCheckBox("Ignore Case");
				CheckForConditionelseIf.setBackground(NSColor.leftPanelcolor());
				CheckForConditionelseIf.setVisible(false);
					
				operatorLevel = new JLabel("Operator");
					
				operatorLevelelseIf = new JLabel("Operator");
				operatorLevelelseIf.setEnabled(false);
					
				Vector operators = new Vector();
				operators.add(">");
				operators.add(">=");
				operators.add("<");
				operators.add("<=");
				operators.add("==");
				operators.add("!=");
				// Operators offered for the comparison, defaulting to ==. The chosen text is
				// copied unchanged into the node's condition operator and label.
				nsVaraibleItems6 = new JComboBox(operators);
				nsVaraibleItems6.setSelectedItem("==");
				nsVaraibleItems6.setRenderer(new ComboBoxRenderer());
					
				nsVaraibleItems6elseIf = new JComboBox(operators);
				nsVaraibleItems6elseIf.setEnabled(false);
					
				nsVaraibleItems6elseIf.setSelectedItem("==");
				nsVaraibleItems6elseIf.setRenderer(new ComboBoxRenderer());
					
				JPanel conditionlevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
				conditionlevelPanel.setBackground(NSColor.leftPanelcolor());
				conditionlevelPanel.add(operatorLevel);
				conditionlevelPanel.add(nsVaraibleItems6);
				conditionlevelPanel.add(ns_var_name5);
				conditionlevelPanel.add(nsVaraibleItems5);
				conditionlevelPanel.add(conditionVal);
				conditionlevelPanel.add(valTxtBox);
				conditionlevelPanel.add(valWeightBoxIf);
				conditionlevelPanel.add(valWeightTxtIf);
				conditionlevelPanel.add(CheckForCondition);
					
				JPanel conditionlevelPanelelseIf = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
				conditionlevelPanelelseIf.setBackground(NSColor.leftPanelcolor());
				conditionlevelPanelelseIf.add(operatorLevelelseIf);
				conditionlevelPanelelseIf.add(nsVaraibleItems6elseIf);
				conditionlevelPanelelseIf.add(ns_var_name5elseIf);
				conditionlevelPanelelseIf.add(nsVaraibleItems5elseIf);
				conditionlevelPanelelseIf.add(conditionValelseIf);
				conditionlevelPanelelseIf.add(valTxtBoxelseIf);
				conditionlevelPanelelseIf.add(CheckForConditionelseIf);
				conditionlevelPanelelseIf.add(valWeightBoxelseIfFlow);
				conditionlevelPanelelseIf.add(valWeightTxtelseIfFlow);
	
				JPanel conditionlevelPanelelseFlow = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
				conditionlevelPanelelseFlow.setBackground(NSColor.leftPanelcolor());
				// This else-row weight label and field are created in the Block-tab branch further
				// down, which has already run because the Block tab is built first. The Block
				// tab's own else row uses a separate pair.
				conditionlevelPanelelseFlow.add(valWeightBoxelseFlow);
				conditionlevelPanelelseFlow.add(valWeightTxtelseFlow);
	
				JPanel conditionNodePanelFlow = new JPanel();
				conditionNodePanelFlow.setBackground(NSColor.leftPanelcolor());
				conditionNodePanelFlow.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				
				// Column 0 holds the three radios, one per row. Column 1 holds the parameter
				// labels, column 2 the parameter combos and column 3 the operator/type/value rows,
				// and the else row's weight sits under the labels in row 2.
				conditionNodePanelFlow.add(blockIf, getConstraints(gbc, 0, 0, 0, 0, 0, 0, 0, 0, 0.05, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(blockelseIf, getConstraints(gbc, 0, 1, 0, 0, 0, 0, 0, 0, 0.05, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(blockelse, getConstraints(gbc, 0, 2, 0, 0, 0, 0, 0, 0, 0.05, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
	
				conditionNodePanelFlow.add(ns_var_name4, getConstraints(gbc, 1, 0, 5, 25, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(ns_var_name4elseIf, getConstraints(gbc, 1, 1, 5, 25, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				
				conditionNodePanelFlow.add(nsVaraibleItems4, getConstraints(gbc, 2, 0, 5, 10, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(nsVaraibleItems4elseIf, getConstraints(gbc, 2, 1, 5, 10, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(conditionlevelPanel, getConstraints(gbc, 3, 0, 5, 5, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(conditionlevelPanelelseIf, getConstraints(gbc, 3, 1, 5, 5, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				conditionNodePanelFlow.add(conditionlevelPanelelseFlow, getConstraints(gbc, 1, 2, 0, 15, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				line2.add(conditionNodePanelFlow);
			}else{
				// Block-tab copy of the condition controls, with Block-suffixed fields, so each
				// tab keeps its own inputs. actionPerformed picks which set to enable by the
				// selected tab index.
				groupConditionTypesBlock = new ButtonGroup();
					blockIfBlock = addRadioButtons(groupConditionTypesBlock, "If", "if", "Select if condition", false);
					blockIfBlock.setBackground(NSColor.leftPanelcolor());
					
					blockelseIfBlock = addRadioButtons(groupConditionTypesBlock, "else If", "else if", "Select else if condition",false);
					blockelseIfBlock.setBackground(NSColor.leftPanelcolor());
					blockelseBlock = addRadioButtons(groupConditionTypesBlock, "else", "else", "Select else condition",false);
					blockelseBlock.setBackground(NSColor.leftPanelcolor());
					
					ns_var_name4Block = new JLabel("NetStorm Parameter");
					ns_var_name4elseIfBlock = new JLabel("NetStorm Parameter");
					ns_var_name4elseIfBlock.setEnabled(false);
					
					nsVaraibleItems4Block = new JComboBox(runLogic.scriptFlowData.getParamList());
					nsVaraibleItems4elseIfBlock = new JComboBox(runLogic.scriptFlowData.getParamList());
					nsVaraibleItems4elseIfBlock.setEnabled(false);
					
					Vector Variabletypes = new Vector();
					Variabletypes.add("String");
					Variabletypes.add("Integer");
					Variabletypes.add("Double");
					
					ns_var_name5Block = new JLabel("Type");
					ns_var_name5elseIfBlock = new JLabel("Type");
					ns_var_name5elseIfBlock.setEnabled(false);
					
					
					nsVaraibleItems5Block = new JComboBox(Variabletypes);
					
					nsVaraibleItems5Block.setSelectedItem("Integer");
					nsVaraibleItems5Block.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								if(nsVaraibleItems5Block.getSelectedItem().equals("String"))
								{
									CheckForConditionBlock.setVisible(true);
									repaint();
								}
								else
								{
									CheckForConditionBlock.setVisible(false);
									repaint();
								} 
							}
						});
					
					
					nsVaraibleItems5elseIfBlock = new JComboBox(Variabletypes);
					nsVaraibleItems5elseIfBlock.setSelectedItem("Integer");
					nsVaraibleItems5elseIfBlock.setEnabled(false);
					nsVaraibleItems5elseIfBlock.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								if(nsVaraibleItems5elseIfBlock.getSelectedItem().equals("String"))
								{
									CheckForConditionelseIfBlock.setVisible(true);
									repaint();
								}
								else
								{
									CheckForConditionelseIfBlock.setVisible(false);
									repaint();
								} 
							}
						});
					
					conditionValBlock = new JLabel("Value");
					valTxtBoxBlock = addText("", "valtext", "Enter value", 5);
					
					conditionValelseIfBlock = new JLabel("Value");
					conditionValelseIfBlock.setEnabled(false);
					valTxtBoxelseIfBlock = addText("", "valtextElseIf", "Enter value", 5);
					valTxtBoxelseIfBlock.setEnabled(false);
					
					valWeightBoxIfBlock= new JLabel("Weight");
					valWeightTxtIfBlock = addText("", "valtextElseIf", "Enter value", 5);
					
					valWeightBoxelseIfBlock= new JLabel("Weight");
					valWeightBoxelseIfBlock.setEnabled(false);
					valWeightTxtelseIfBlock = addText("", "valtextElseIf", "Enter value", 5);
					valWeightTxtelseIfBlock.setEnabled(false);				
					
					// Created here but placed in the second tab's else row. The Block tab's else
					// row uses valWeightBoxelseBlock and valWeightTxtelseBlock, created next.
					valWeightBoxelseFlow= new JLabel("Weight");
					valWeightBoxelseFlow.setEnabled(false);
					valWeightTxtelseFlow = addText("", "valtextElseIf", "Enter value", 5);
					valWeightTxtelseFlow.setEnabled(false);
					
					valWeightBoxelseBlock= new JLabel("Weight");
					valWeightBoxelseBlock.setEnabled(false);
					valWeightTxtelseBlock = addText("", "valtextElseIf", "Enter value", 5);
					valWeightTxtelseBlock.setEnabled(false);
					
					
					CheckForConditionBlock = new JCheckBox("Ignore Case");
					CheckForConditionBlock.setBackground(NSColor.leftPanelcolor());
					CheckForConditionBlock.setVisible(false);
					
					CheckForConditionelseIfBlock = new JCheckBox("Ignore Case");
					CheckForConditionelseIfBlock.setBackground(NSColor.leftPanelcolor());
					CheckForConditionelseIfBlock.setVisible(false);
					
					operatorLevelBlock = new JLabel("Operator");
					
					operatorLevelelseIfBlock = new JLabel("Operator");
					operatorLevelelseIfBlock.setEnabled(false);
					
					Vector operatorsBlock = new Vector();
					operatorsBlock.add(">");
					operatorsBlock.add(">=");
					operatorsBlock.add("<");
					operatorsBlock.add("<=");
					operatorsBlock.add("==");
					operatorsBlock.add("!=");
					nsVaraibleItems6Block = new JComboBox(operatorsBlock);
					nsVaraibleItems6Block.setSelectedItem("==");
					nsVaraibleItems6Block.setRenderer(new ComboBoxRenderer());
					
					nsVaraibleItems6elseIfBlock = new JComboBox(operatorsBlock);
					nsVaraibleItems6elseIfBlock.setSelectedItem("==");
					nsVaraibleItems6elseIfBlock.setEnabled(false);
					nsVaraibleItems6elseIfBlock.setRenderer(new ComboBoxRenderer());
					
					JPanel conditionlevelPanelBlock = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
					conditionlevelPanelBlock.setBackground(NSColor.leftPanelcolor());
					conditionlevelPanelBlock.add(operatorLevelBlock);
					conditionlevelPanelBlock.add(nsVaraibleItems6Block);
					conditionlevelPanelBlock.add(ns_var_name5Block);
					conditionlevelPanelBlock.add(nsVaraibleItems5Block);
					conditionlevelPanelBlock.add(conditionValBlock);
					conditionlevelPanelBlock.add(valTxtBoxBlock);
					conditionlevelPanelBlock.add(valWeightBoxIfBlock);
					conditionlevelPanelBlock.add(valWeightTxtIfBlock);
					conditionlevelPanelBlock.add(CheckForConditionBlock);
					
					JPanel conditionlevelPanelelseIfBlock = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
					conditionlevelPanelelseIfBlock.setBackground(NSColor.leftPanelcolor());
					conditionlevelPanelelseIfBlock.add(operatorLevelelseIfBlock);
					conditionlevelPanelelseIfBlock.add(nsVaraibleItems6elseIfBlock);
					conditionlevelPanelelseIfBlock.add(ns_var_name5elseIfBlock);
					conditionlevelPanelelseIfBlock.add(nsVaraibleItems5elseIfBlock);
					conditionlevelPanelelseIfBlock.add(conditionValelseIfBlock);
					conditionlevelPanelelseIfBlock.add(valTxtBoxelseIfBlock);
					conditionlevelPanelelseIfBlock.add(valWeightBoxelseIfBlock);
					conditionlevelPanelelseIfBlock.add(valWeightTxtelseIfBlock);
					conditionlevelPanelelseIfBlock.add(CheckForConditionelseIfBlock);
	
					JPanel conditionlevelPanelelseFlowBlock = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
					conditionlevelPanelelseFlowBlock.setBackground(NSColor.leftPanelcolor());
					conditionlevelPanelelseFlowBlock.add(valWeightBoxelseBlock);
					conditionlevelPanelelseFlowBlock.add(valWeightTxtelseBlock);
	
					JPanel conditionNodePanelBlock = new JPanel();
					conditionNodePanelBlock.setBackground(NSColor.leftPanelcolor());
					conditionNodePanelBlock.setLayout(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
				
					conditionNodePanelBlock.add(blockIfBlock, getConstraints(gbc, 0, 0, 0, 0, 0, 0, 0, 0, 0.05, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(blockelseIfBlock, getConstraints(gbc, 0, 1, 0, 0, 0, 0, 0, 0, 0.05, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(blockelseBlock, getConstraints(gbc, 0, 2, 0, 0, 0, 0, 0, 0, 0.05, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
	
					conditionNodePanelBlock.add(ns_var_name4Block, getConstraints(gbc, 1, 0, 5, 25, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(ns_var_name4elseIfBlock, getConstraints(gbc, 1, 1, 5, 25, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
				
					conditionNodePanelBlock.add(nsVaraibleItems4Block, getConstraints(gbc, 2, 0, 5, 10, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(nsVaraibleItems4elseIfBlock, getConstraints(gbc, 2, 1, 5, 10, 0, 0, 0, 0, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(conditionlevelPanelBlock, getConstraints(gbc, 3, 0, 5, 5, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(conditionlevelPanelelseIfBlock, getConstraints(gbc, 3, 1, 5, 5, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					conditionNodePanelBlock.add(conditionlevelPanelelseFlowBlock, getConstraints(gbc, 1, 2, 5, 15, 0, 0, 0, 0, 0.75, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1));
					line2.add(conditionNodePanelBlock);
		
			}
		}
		// A Switch, Weight or Percentage parent needs one value per child: a case value, weight or
		// percentage typed into this box. validateData reads the box of whichever tab is active.
		if (parentNode.getType().equals("NS_CTRLBLOCK_SWITCH") || parentNode.getType().equals("NS_CTRLBLOCK_WEIGHT")
						|| parentNode.getType().equals("NS_CTRLBLOCK_PERCENT") ){
			if(title.equals(kindName)){
				pagePropTextBox = addText("","text" , "Enter "+kindName+"'s Property value", 10);
				pagePropTextBox.addKeyListener(new KeyAdapter()
				{
					public void keyTyped(KeyEvent e)
					{
						// A minus or plus sign is refused with a message and the key is dropped. A
						// negative case is set with the Negative Value checkbox, which
						// validateData turns into a leading minus.
						if(e.getKeyChar() == '-' || e.getKeyChar() == '+')
						{
							JOptionPane.showMessageDialog(pagePropTextBox, "Only digits are permitted in property field", "Error", JOptionPane.ERROR_MESSAGE);
				        	e.consume();
						}
						
						// keyTyped runs before the character is inserted, so the test sees the old
						// text. The key is turned into a newline, which a text field does not
						// insert, once the text has 7 or more characters or matches up to two
						// digits, one of '(', '.' or ')', then two digits, as "12.50" does. Typing
						// so stops at 7 characters or at a two-decimal value.
						if(e.getSource().equals(pagePropTextBox) && 
								(pagePropTextBox.getText().length() > 6 || 
								Pattern.compile("[0-9]{0,2}[(.)][0-9]{2}").matcher(pagePropTextBox.getText()).matches()))
							e.setKeyChar('\n');
					}
				});
				line2.add(pagePropTextBox);
			}else{
				blockPropTextBox = addText("","text" , "Enter block's Property value", 10);
				
				blockPropTextBox.addKeyListener(new KeyAdapter()
				{
					public void keyTyped(KeyEvent e)
					{
						if(e.getKeyChar() == '-' || e.getKeyChar() == '+')
						{
							JOptionPane.showMessageDialog(blockPropTextBox, "Only digits are permitted in property field", "Error", JOptionPane.ERROR_MESSAGE);
				        	e.consume();
						}
						
						// Same limits as the second tab's box: signs refused, and typing stops at
						// 7 characters or a two-decimal value.
						if(e.getSource().equals(blockPropTextBox) && 
								(blockPropTextBox.getText().length() > 6 || 
								Pattern.compile("[0-9]{0,2}[(.)][0-9]{2}").matcher(blockPropTextBox.getText()).matches()))
							e.setKeyChar('\n');
					}
				});
				line2.add(blockPropTextBox);
			}
		}
		// For a Switch parent the Default and Negative checkboxes and the case weight follow the
		// case box on the same line.
		if (parentNode.getType().equals("NS_CTRLBLOCK_SWITCH"))
		{
			if(title.equals(kindName)){
				line2.add(checkForDefaultVal);
				line2.add(checkForNegVal);
				line2.add(valWeightFlowLabel);
				line2.add(valWeightFlowTxt);
			}else{
				line2.add(checkForDefaultValBlock);
				line2.add(checkForNegValBlock);
				line2.add(valWeightLabel);
				line2.add(valWeightTxt);	
			}
			
		}
		if (parentNode.getType().equals("NS_CTRLBLOCK_WEIGHT") || parentNode.getType().equals("NS_CTRLBLOCK_PERCENT"))
			line2.add(valueLabel);
		
		// The explanatory text goes in the centre and the inputs along the bottom.
		panel.add(line1, BorderLayout.CENTER);
		panel.add(line2, BorderLayout.SOUTH);
		
		return panel;
	}
	
	/**
	 * Builds the Block tab's top row: a combo of existing block names led by a placeholder, and an
	 * Add New Block button that opens a dialog appending a new name to the combo.
	 */
	private JPanel createSelectBlockPanelInBlockTab(RLTreeNode[] blocksArr)
	{
		JPanel selectBlockPanel = new JPanel(new GridBagLayout());
		selectBlockPanel.setBackground(NSColor.leftPanelcolor());
		selectBlockPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED ),"Select Block",TitledBorder.LEFT,TitledBorder.DEFAULT_POSITION,NSColor.mediumFont() ,NSColor.tableHeaderColor() ));
		// blocks holds the names of blocksArr, which Add New Block checks a new name against.
		// updateBlockItems uses its length to find names appended later.
		blocks=new String[blocksArr.length];
		// One extra slot holds the placeholder at index 0, and names follow in blocksArr order.
		// With blocks A and B the combo shows the placeholder, A, B, and B sits at combo index 2
		// but array index 1.
		String[] tempBlocks=new String[blocksArr.length+1];
		tempBlocks[0]="-- Select Block --";
		for(int i=0;i<blocksArr.length;i++)
		{
			tempBlocks[i+1]=new String(blocksArr[i].getName());
			blocks[i]=blocksArr[i].getName();
		}
		blockItems = new JComboBox(tempBlocks);
		// Selecting a name sends the command blockItems to actionPerformed. No branch matches it,
		// but on the Block tab the checkForExistingNode call there locks the type radios to an
		// existing block's type.
		blockItems.setActionCommand("blockItems");
		blockItems.addActionListener(this);
		JLabel label=new JLabel("Select Block");
		JButton addNewBlockBtn=new JButton("Add New Block");
		addNewBlockBtn.setToolTipText("Add a new block");
		
		// Opens the modal name dialog. A name it accepts is appended to blockItems and selected.
		addNewBlockBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showNewBlockWindow();
			}
		});
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		selectBlockPanel.add(label,gbc);
		
		gbc.gridx = 1;
		gbc.ipadx = 45;
		gbc.ipady=2;
		gbc.insets = new Insets(0, 10, 5, 10);
		selectBlockPanel.add(blockItems,gbc);
		
		gbc.gridx = 2;
		gbc.ipadx = 5;
		gbc.insets = new Insets(0, 20, 5, 0);
		selectBlockPanel.add(addNewBlockBtn,gbc);
		return selectBlockPanel;
	}
	
	private JPanel createSequenceBlockPanel()
	{
		JPanel sequencePanel = new JPanel(new GridBagLayout());
		sequencePanel.setBackground(NSColor.leftPanelcolor());
			
		// Sequence is the first radio added to groupBlockTypes, so it starts selected, which
		// matches the min/max and parameter inputs starting disabled.
		blockSequence = addRadioButtons(groupBlockTypes, "Sequence", "sequence", "Select if sequence", true);
		blockSequence.setBackground(NSColor.leftPanelcolor());
		blockAbandon = addRadioButtons(groupBlockTypes, "Abandon", "abandon", "Select if abandon", true);
		blockAbandon.setBackground(NSColor.leftPanelcolor());
		GridBagConstraints gbc = new GridBagConstraints();
		
		sequencePanel.add(blockSequence,getConstraints(gbc,0,0,0,0,10,0,0,0,0.05,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		sequencePanel.add(blockAbandon,getConstraints(gbc,0,1,0,0,0,0,0,0,0.05,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		return sequencePanel;
	}
	
	private Component createCountAndWhileAndDowhileBlockPanel(Vector paramList)
	{
		JPanel countPanel = new JPanel(new GridBagLayout());
		countPanel.setBackground(NSColor.leftPanelcolor());
			
		// DoWhile and While share one row of condition inputs. Every input starts disabled until
		// actionPerformed receives doWhile or while.
		blockDoWhile = addRadioButtons(groupBlockTypes, "DoWhile", "doWhile", "Select If doWhile",false);
		blockDoWhile.setBackground(NSColor.leftPanelcolor());
		blockWhile = addRadioButtons(groupBlockTypes, "While", "while", "Select If While",false);
		blockWhile.setBackground(NSColor.leftPanelcolor());
		
		ns_var_name1 = new JLabel("Iterate using NetStorm Parameter");
		nsVaraibleItems1 = new JComboBox(paramList);
		nsVaraibleItems1.setEnabled(false);
		
		Vector Variabletypes = new Vector();
		Variabletypes.add("String");
		Variabletypes.add("Integer");
		Variabletypes.add("Double");
		ns_var_name6 = new JLabel("Type");
		nsVaraibleItems7 = new JComboBox(Variabletypes);
		nsVaraibleItems7.setSelectedItem("Integer");
		nsVaraibleItems7.setEnabled(false);
		
		conditionValIterate = new JLabel("Value");
		valTxtBoxIterate = addText("", "valtext", "Enter value", 5);
		valTxtBoxIterate.setEnabled(false);
		
		CheckForConditionIterate = new JCheckBox("Ignore Case");
		CheckForConditionIterate.setBackground(NSColor.leftPanelcolor());
		CheckForConditionIterate.setVisible(false);
		CheckForConditionIterate.setEnabled(false);
		
		operatorLevelIterate = new JLabel("Operator");
		
		Vector operatorsIterate = new Vector();
		operatorsIterate.add(">");
		operatorsIterate.add(">=");
		operatorsIterate.add("<");
		operatorsIterate.add("<=");
		operatorsIterate.add("==");
		operatorsIterate.add("!=");
		// The iterator operator defaults to ">", unlike the condition operators, which default to
		// "==".
		nsVaraibleItems8 = new JComboBox(operatorsIterate);
		nsVaraibleItems8.setSelectedItem(">");
		nsVaraibleItems8.setRenderer(new ComboBoxRenderer());
		nsVaraibleItems8.setEnabled(false);
		weightVarIterate = new JLabel("Expected Iteration");
		// Expected iteration count. validateData stores it as the loop count and requires at least
		// 1 for DoWhile and at least 0 for While.
		valWeightTextField = addText("", "valtext", "For Calculating Expected Iteration", 5);
		valWeightTextField.setEnabled(false);
		
		JPanel conditionLevelPanelForWhileDoWhile = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		conditionLevelPanelForWhileDoWhile.setBackground(NSColor.leftPanelcolor());
		conditionLevelPanelForWhileDoWhile.add(nsVaraibleItems1);
		conditionLevelPanelForWhileDoWhile.add(operatorLevelIterate);
		conditionLevelPanelForWhileDoWhile.add(nsVaraibleItems8);
		conditionLevelPanelForWhileDoWhile.add(ns_var_name6);
		conditionLevelPanelForWhileDoWhile.add(nsVaraibleItems7);
		conditionLevelPanelForWhileDoWhile.add(conditionValIterate);
		conditionLevelPanelForWhileDoWhile.add(valTxtBoxIterate);
		conditionLevelPanelForWhileDoWhile.add(CheckForConditionIterate);
		conditionLevelPanelForWhileDoWhile.add(weightVarIterate);
		conditionLevelPanelForWhileDoWhile.add(valWeightTextField);
		// Count's min and max boxes stay disabled until this radio is chosen.
		blockCount = addRadioButtons(groupBlockTypes, "Count", "count", "Select if count", false);
		blockCount.setBackground(NSColor.leftPanelcolor());
		
		countMin = new JLabel("Repeat Block with min");
		minTxtBox = addText("", "mintext", "Enter min value", 5);
		minTxtBox.setEnabled(false);
		
		JPanel countPanelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		countPanelTemp.setBackground(NSColor.leftPanelcolor());
		countMax = new JLabel("and max");
		timeLabel = new JLabel("times");
		maxTxtBox = addText("", "maxtext", "Enter max value", 5);
		maxTxtBox.setEnabled(false);
		
		countPanelTemp.add(countMin);
		countPanelTemp.add(minTxtBox);
		countPanelTemp.add(countMax);
		countPanelTemp.add(maxTxtBox);
		countPanelTemp.add(timeLabel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Row 0 holds the DoWhile and While radios, row 1 the parameter label and condition
		// inputs, and row 2 the Count radio with its min/max line.
		countPanel.add(blockDoWhile,getConstraints(gbc,0,0,0,0,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(blockWhile,getConstraints(gbc,1,0,0,5,0,0,0,0,0.9,0,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(ns_var_name1,getConstraints(gbc,0,1,10,20,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(conditionLevelPanelForWhileDoWhile,getConstraints(gbc,1,1,10,0,0,0,0,0,0.9,0,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(blockCount,getConstraints(gbc,0,2,10,0,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(countPanelTemp,getConstraints(gbc,1,2,15,0,0,0,0,0,0.9,0,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,1,1));
		return countPanel;
	}
	
	private JPanel createSwitchWeightAndPercentBlockPanel(Vector paramList)
	{
		JPanel switchAndWeightPanel = new JPanel(new GridBagLayout());
		switchAndWeightPanel.setBackground(NSColor.leftPanelcolor());
		blockWeight = addRadioButtons(groupBlockTypes, "Weight", "weight", "Select if weight", false);
		blockWeight.setBackground(NSColor.leftPanelcolor());
		blockPercentage = addRadioButtons(groupBlockTypes, "Percentage", "percentage","Select If percentage",false);
		blockPercentage.setBackground(NSColor.leftPanelcolor());
		// The Switch radio sends the command "case". Only that choice enables the Switch parameter
		// combo.
		blockCase = addRadioButtons(groupBlockTypes, "Switch", "case", "Select if Switch",false);
		blockCase.setBackground(NSColor.leftPanelcolor());
		
		ns_var_name3 = new JLabel("Select using NetStorm Parameter");
		nsVaraibleItems3 = new JComboBox(paramList);
		nsVaraibleItems3.setEnabled(false);

		JPanel conditionLevelPanelForCase = new JPanel(new FlowLayout(FlowLayout.LEFT, 25, 0));
		conditionLevelPanelForCase.setBackground(NSColor.leftPanelcolor());
		conditionLevelPanelForCase.add(ns_var_name3);
		conditionLevelPanelForCase.add(nsVaraibleItems3);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		switchAndWeightPanel.add(blockWeight,getConstraints(gbc,0,0,0,0,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		switchAndWeightPanel.add(blockPercentage,getConstraints(gbc,1,0,0,90,0,0,0,0,0.9,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHWEST,1,1));
		switchAndWeightPanel.add(blockCase,getConstraints(gbc,0,1,5,0,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		switchAndWeightPanel.add(conditionLevelPanelForCase,getConstraints(gbc,1,1,5,70,0,0,0,0,0.05,0,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,1,1));

		return switchAndWeightPanel;
	}
	
	private JPanel createIfBlockPanel(Vector paramList)
	{
		JPanel ifBlockPanel = new JPanel(new GridBagLayout());
		ifBlockPanel.setBackground(NSColor.leftPanelcolor());
		// The Condition block radio. Creating a condition block takes no further input; its
		// branches are added later as its children.
		radioCondition = addRadioButtons(groupBlockTypes,"Condition","Condition","Condition Block",false );
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		ifBlockPanel.add(radioCondition,getConstraints(gbc,0,0,0,0,0,0,0,0,0.05,0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		
		return ifBlockPanel;
	}
	
	
	private JScrollPane createBlockPropertyPanel(Vector paramList)
	{
		JScrollPane blockPropertyPanel = null;
		try
		{		
			// A fresh group must exist before the builders below run, since each adds its radios
			// to it. The builder order decides which radio joins the group first and therefore
			// stays selected, which is Sequence.
			groupBlockTypes = new ButtonGroup();
			JXTaskPaneContainer blockPropertyTaskPane = new JXTaskPaneContainer();
			blockPropertyTaskPane.setBackground(NSColor.leftPanelcolor());
			JXTaskPane firstPane = new JXTaskPane(); 
			firstPane.getContentPane().setBackground(NSColor.leftPanelcolor());
			firstPane.setTitle("General Blocks");
			firstPane.add(createSequenceBlockPanel());
			firstPane.revalidate();
			blockPropertyTaskPane.add(firstPane);
					
			JXTaskPane secondPane = new JXTaskPane();
			secondPane.getContentPane().setBackground(NSColor.leftPanelcolor());
			secondPane.setTitle("Iterator Blocks");
			secondPane.add(createCountAndWhileAndDowhileBlockPanel(paramList));
			secondPane.revalidate();
			blockPropertyTaskPane.add(secondPane);
					
			JXTaskPane thirdPane = new JXTaskPane();
			thirdPane.getContentPane().setBackground(NSColor.leftPanelcolor());
			thirdPane.setTitle("Selection Blocks");
			thirdPane.add(createSwitchWeightAndPercentBlockPanel(paramList));
			thirdPane.revalidate();
			blockPropertyTaskPane.add(thirdPane);
			
			JXTaskPane fourthPane = new JXTaskPane();
			fourthPane.getContentPane().setBackground(NSColor.leftPanelcolor());
			fourthPane.setTitle("Conditional Block");
			fourthPane.add(createIfBlockPanel(paramList));
			fourthPane.revalidate();
			blockPropertyTaskPane.add(fourthPane);		
			// The four collapsible panes are stacked in a container inside a scroll pane, so the
			// block-type choices can scroll when they do not fit.
			blockPropertyPanel = new JScrollPane(blockPropertyTaskPane);
			blockPropertyPanel.setBackground(NSColor.leftPanelcolor());
			blockPropertyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED ),"Set Block Properties",TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(),NSColor.tableHeaderColor()));
		}
		catch(Exception e)
		{
			// On failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return blockPropertyPanel;		
	}
	
	
	private JPanel getBlockTab(RLTreeNode[] blocksArr, Vector paramList)
	{
		Log.debugLog(className,"getBlockTab","","","Method called");
		JPanel mainBlockPanel = new JPanel(new BorderLayout());
		try
		{
			mainBlockPanel.setBackground(NSColor.leftPanelcolor());
			JPanel selectBlockPanel = createSelectBlockPanelInBlockTab(blocksArr);
			// Writes the placeholder that validateData looks for into element 0 of the given
			// parameter vector, before any combo is built from it. The vector needs at least one
			// element; an empty one throws, and the exception is printed by the catch below.
			paramList.setElementAt("-- Select Parameter --", 0);
			JScrollPane blockPropertyPanel = createBlockPropertyPanel(paramList);
			
			mainBlockPanel.add(selectBlockPanel, BorderLayout.NORTH);
			mainBlockPanel.add(blockPropertyPanel, BorderLayout.CENTER);
			// The action panel gets the title "block", which makes getNodePropertyPanel build the
			// Block-suffixed property controls.
			mainBlockPanel.add(getActionBtnPanel("block"), BorderLayout.SOUTH);
		}
		catch(Exception e)
		{
			// Failures are printed and the panel is returned in whatever state it reached.
			e.printStackTrace();
		}
		return mainBlockPanel;
	}
	
	private JPanel getNSVarPanel(JLabel label, JComboBox item)
	{
		Log.debugLog(className,"getNSVarPanel","","","Method called");
		JPanel nsVarPanel = new JPanel();
		nsVarPanel.setBackground(NSColor.leftPanelcolor());
		nsVarPanel.add(label);
		nsVarPanel.add(item);
		return nsVarPanel;
	}
	
	private void setInitialfieldDisable()
	{
		Log.debugLog(className,"setInitialfieldDisable","","","Method called");
	
		setMinMax(false);
		nsVaraibleItems1.setEnabled(false);
		nsVaraibleItems3.setEnabled(false);
		nsVaraibleItems4elseIf.setEnabled(false); 
		nsVaraibleItems5.setEnabled(false);
		nsVaraibleItems5elseIf.setEnabled(false);
		ns_var_name1.setEnabled(false);
		ns_var_name3.setEnabled(false);
		ns_var_name5.setEnabled(false); 
		ns_var_name5elseIf.setEnabled(false);
		conditionVal.setEnabled(false); 
		conditionValelseIf.setEnabled(false); 
		valWeightTxtelseIfFlow.setEnabled(false);
		valWeightBoxelseIfFlow.setEnabled(false);
		valTxtBox.setEnabled(false); 
		valWeightBoxIf.setEnabled(false); 
		valWeightTxtIf.setEnabled(false); 
		valTxtBoxelseIf.setEnabled(false);
		CheckForCondition.setEnabled(false); 
		CheckForConditionelseIf.setEnabled(false);
		operatorLevel.setEnabled(false); 
		operatorLevelelseIf.setEnabled(false); 
		nsVaraibleItems6.setEnabled(false); 
		nsVaraibleItems6elseIf.setEnabled(false); 
		ns_var_name6.setEnabled(false);
		conditionValIterate.setEnabled(false); 
		valTxtBoxIterate.setEnabled(false);
		CheckForConditionIterate.setEnabled(false); 
		operatorLevelIterate.setEnabled(false);
		nsVaraibleItems7.setEnabled(false); 
		nsVaraibleItems8.setEnabled(false);
		valWeightTextField.setEnabled(false);  
		weightVarIterate.setEnabled(false);
	}
	
	/**
	 * Puts OK and Cancel under either the node property panel or an empty spacer. The property
	 * panel is built on every call, so its fields exist even when it is not shown.
	 */
	private JPanel getActionBtnPanel(String title) {
		Log.debugLog(className,"getActionBtnPanel","","","Method called");
		JPanel action = new JPanel();
		action.setBackground(NSColor.leftPanelcolor());
		action.setLayout(new BorderLayout());
		JPanel down1 = new JPanel();
		down1.setBackground(NSColor.leftPanelcolor());
		down1.add(new JLabel(""));
		JPanel down = new JPanel();
		down.setBackground(NSColor.leftPanelcolor());
		down.add(ok = addButton("OK", null, "Ok", "Save Changes"));
		down.add(cancel = addButton("Cancel", null, "cancel", "Abort Changes"));
		JPanel nodePropertyPanel = getNodePropertyPanel(title);
		nodePropertyPanel.setBackground(NSColor.leftPanelcolor());
		// Only parents shown as Percentage, Weight, Switch or Condition get the property panel.
		// Others get the spacer, so the buttons keep the same position.
		if(propertyPanelFlag)
			action.add(nodePropertyPanel, BorderLayout.NORTH);
		else
			action.add(down1, BorderLayout.NORTH);
		action.add(down, BorderLayout.CENTER);

		return action;
	}

	/**
	 * Fills every field of the shared gbc and returns it. Reusing one object across add calls
	 * works because GridBagLayout stores its own copy of the constraints at each add. Arguments
	 * run: column, row, top, left, bottom and right insets, internal padding, weights, fill,
	 * anchor and span.
	 */
	private GridBagConstraints getConstraints(GridBagConstraints gbc, int gridx, int gridy, int top, int left, int bottom, int right, int ipadx, int ipady, double wx, double wy, int fill, int anchor, int width, int height)
	{
		gbc.gridx=gridx;
		gbc.gridy=gridy;
		gbc.insets=new Insets(top,left,bottom,right);
		gbc.ipadx=ipadx;
		gbc.ipady=ipady;
		gbc.weightx=wx;
		gbc.weighty=wy;
		gbc.fill=fill;
		gbc.anchor=anchor; 
		gbc.gridwidth=width;
		gbc.gridheight=height;
		return gbc;
	}
	
	/**
	 * Opens the modal Add New Block dialog with no parent component. The call returns once OK
	 * accepts a name, Cancel hides the dialog or Escape disposes it.
	 */
	private void showNewBlockWindow()
	{
		Log.debugLog(className,"showNewBlockWindow","","","Method called");
		NewBlock nb=new NewBlock();
		nb. displayInputDialog(
				null,"Enter Block Name", "Add New Block" ,
				JOptionPane.WARNING_MESSAGE);
	}
	
	
	/**
	 * Text document capped at maxLen characters: an insert that would take the text past that
	 * many is refused with a beep. It is used for the 32-character new block name.
	 */
	class LimitDocument extends PlainDocument
	{
		int maxLen;

		public LimitDocument(int len)
		{
			maxLen=len; // max # of characters allowed
		}

		/**
		 * The whole insert is tested at once, not character by character. With 30 characters
		 * present, pasting "abc" beeps and inserts nothing, while typing one more character still
		 * succeeds.
		 */
		public void insertString (int loc, String s, AttributeSet a)
			throws BadLocationException
		{
			if (getLength()+s.length()>maxLen)
				Toolkit.getDefaultToolkit().beep();
			else super.insertString(loc,s,a);
		}
	}

	
	/**
	 * JOptionPane used as the content of a custom dialog. Its layout is replaced with a label, a
	 * name field and its own OK and Cancel buttons, which it handles itself.
	 */
	public class NewBlock extends JOptionPane implements ActionListener,KeyListener
	{

		private JLabel lbl=new JLabel("Enter Name of Block");
		private JDialog dlg=null;
		public int displayInputDialog(Component parentComponent,Object message, String title, int messageType)
		{
			// Setting the layout
			this.setLayout(new BorderLayout());
			this.setBackground(NSColor.leftPanelcolor());
			JPanel center= new JPanel();
			center.setBackground(NSColor.leftPanelcolor());
			this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),"Add New Block",TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, NSColor.mediumFont(),NSColor.tableHeaderColor()));

			// The caller's message replaces the label's initial text.
			lbl.setText(""+message);

			setMessageType(messageType);
			// The 32-character cap comes from LimitDocument. The 20 is only the field's display
			// width in columns.
			newBlockTxtBox=new JTextField(new LimitDocument(32), ""/* initial value */,20 /* width of textfield */);
			newBlockTxtBox.setToolTipText("Only alphanumeric and underscore(_) are allowed.");
			RLValidation.valTxtValue(newBlockTxtBox);
			newBlockTxtBox.addKeyListener(this);
			center.add(lbl);
			center.add(newBlockTxtBox);
			JButton ok=new JButton("OK");
			ok.addActionListener(this);
			JButton cancel=new JButton("Cancel");
			cancel.addActionListener(this);

			JPanel southButton= new JPanel();
			southButton.setBackground(NSColor.leftPanelcolor());
			southButton.add(ok);
			southButton.add(cancel);
			this.add(center,BorderLayout.CENTER);
			this.add(southButton,BorderLayout.SOUTH);

			// createDialog returns a modal dialog, so setVisible below blocks until OK, Cancel or
			// Escape hides it; it is then disposed. The return value is always 1.
			dlg=createDialog(this,title);

	
            // Each time the dialog gains focus, for instance after an error message closes, the
            // cursor goes back to the name field.
            dlg.addWindowFocusListener(new WindowAdapter()
                {
                    public void windowGainedFocus(WindowEvent e)
                    {
                    	newBlockTxtBox.requestFocusInWindow();
                    }
                });
			
			dlg.setVisible(true);
			dlg.dispose();
	
			return 1;
		}


		/**
		 * Buttons are told apart by their label text, so renaming a button also changes which
		 * branch it takes.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			// Made an object of button clicked
			JButton pressedButton=(JButton)ae.getSource();
			// comparing the name of button clicked
			if(pressedButton.getText().equals("OK"))
			{
				eventOk();
			}
			else if(pressedButton.getText().equals("Cancel"))
			{
				// Hiding the dialog ends the modal wait in displayInputDialog, which then disposes
				// it.
				dlg.setVisible(false);
				
			}
		}

		/**
		 * Checks run in order: a blank name, the naming rules in RLValidation, then a clash with
		 * an existing block name. Only a name passing all three is added. The comparison uses the
		 * untrimmed field text, while the blank check uses the trimmed name.
		 */
		private void eventOk()
		{
			Log.debugLog(className,"eventOk","","","Method called");
			StringBuffer message = new StringBuffer();
			String blockName = newBlockTxtBox.getText().trim();
			try
			{
				if(blockName.equals(""))
				{
				JOptionPane.showMessageDialog(this,"The Block Name cannot be blank. Please enter the new block name.","Error", JOptionPane.ERROR_MESSAGE);
				newBlockTxtBox.requestFocus(true);
				return;
				}
				else if(RLValidation.checkVaidationToBlockName(blockName, message))
				{
					// RLValidation reports a broken rule by returning true with its reason already
					// in message. The box is cleared before that reason is shown.
					newBlockTxtBox.setText("");
					newBlockTxtBox.requestFocus(true);
					JOptionPane.showMessageDialog(this,message.toString());
					return;
				}
				else	if(!checkForBlockNameInList(newBlockTxtBox.getText()))
				{
					// Accepted names are appended to the combo and selected through
					// updateBlockItems. The dialog then closes, and setBlockProp(true) unlocks
					// every block-type radio with Sequence selected, since a new block may take
					// any type.
					blockItems.addItem(newBlockTxtBox.getText());
					updateBlockItems(true);
					isOriginal = false;
					dlg.setVisible(false);
					setBlockProp(true);
					return;
				}
				else 
				{
					// A clashing name is cleared from the box. Control then falls through to hide
					// the dialog.
					JOptionPane.showMessageDialog(this,"The Block Name already exists in the list. Please give some other name to this new block.","Error", JOptionPane.ERROR_MESSAGE);
					newBlockTxtBox.setText("");
				}
			}
			catch(NumberFormatException e)
			{
				// A NumberFormatException raised during the checks shows whatever message has
				// collected and keeps the dialog open.
				JOptionPane.showMessageDialog(this,message.toString());
				newBlockTxtBox.requestFocus(true);
				return;
			}
			// Reached only after the duplicate-name error, so that case closes the dialog once the
			// message is dismissed.
			dlg.setVisible(false);
		}
		/**
		 * Escape disposes the dialog, which also ends the modal wait. Enter does what the OK
		 * button does.
		 */
		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
				dlg.dispose();
			else if(e.getKeyCode()==KeyEvent.VK_ENTER)
			{
				eventOk();
				newBlockTxtBox.requestFocus(true);
			}
		}
		public void keyReleased(KeyEvent e){}
		public void keyTyped(KeyEvent e)
		{
			
		}
	}
	
	/**
	 * Enables or disables the Count row's min and max boxes together with their three labels.
	 */
	private void setMinMax(boolean val)
	{
		Log.debugLog(className,"setMinMax","","","Method called");
		minTxtBox.setEnabled(val);
		maxTxtBox.setEnabled(val);
		countMin.setEnabled(val);
		countMax.setEnabled(val);
		timeLabel.setEnabled(val);
	}
	
	/**
	 * Disables the While/DoWhile condition row and the Switch parameter combo with their labels.
	 * Each listed control ends disabled whatever val is, so a type that needs them enables them
	 * itself afterwards.
	 */
	private void setNSVarControls(boolean val)
	{
		Log.debugLog(className,"setNSVarControls","","","Method called");
		nsVaraibleItems1.setEnabled(false);
		nsVaraibleItems3.setEnabled(false);
		ns_var_name1.setEnabled(false);
		ns_var_name3.setEnabled(false);
		
		ns_var_name6.setEnabled(false);
		conditionValIterate.setEnabled(false); 
		valTxtBoxIterate.setEnabled(false);
		CheckForConditionIterate.setEnabled(false); 
		operatorLevelIterate.setEnabled(false);
		nsVaraibleItems7.setEnabled(false); 
		nsVaraibleItems8.setEnabled(false);
		weightVarIterate.setEnabled(false);  
		valWeightTextField.setEnabled(false);
		
	}
	
	/**
	 * One handler for radios, buttons, text fields, the block combo and the second-tab checkboxes,
	 * dispatched on the action command. Each block-type branch enables only the inputs that type
	 * uses. The branch-kind commands "if", "else if" and "else" update the condition controls of
	 * whichever tab is selected.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Log.debugLog(className,"actionPerformed","","","Method called");
		String command=e.getActionCommand();
		int ind= rlTabbedPane.getSelectedIndex();
		// On the Block tab every event first runs checkForExistingNode. Selecting an existing
		// block's name in the combo therefore locks the type radios to that block's type.
		if(ind == 0)
			checkForExistingNode();
		// Count enables only the min/max row.
		if(command.equals("count"))
		{
			blockCount.setSelected(true);
			setMinMax(true);
			setNSVarControls(false);
		}
		else if(command.equals("sequence"))
		{
			// Sequence, Abandon, Weight and Percentage blocks take no input when created, so the
			// min/max row and the parameter inputs are all disabled.
			blockSequence.setSelected(true);
			setMinMax(false);
			setNSVarControls(false);
		}
		else if(command.equals("abandon"))
		{
			blockAbandon.setSelected(true);
			setMinMax(false);
			setNSVarControls(false);
		}
		else if(command.equals("weight"))
		{
			blockWeight.setSelected(true);
			setMinMax(false);
			setNSVarControls(false);
		}
		else if(command.equals("percentage"))
		{
			blockPercentage.setSelected(true);
			setMinMax(false);
			setNSVarControls(false);
		}
		else if(command.equals("doWhile"))
		{
			// DoWhile enables the parameter, operator, type, value and expected-iteration inputs,
			// and keeps the Switch parameter off.
			blockDoWhile.setSelected(true);
			setMinMax(false);
			nsVaraibleItems1.setEnabled(true);
			nsVaraibleItems3.setEnabled(false);
			ns_var_name1.setEnabled(true);
			ns_var_name3.setEnabled(false);
			weightVarIterate.setEnabled(true);
			valWeightTextField.setEnabled(true);  
			valWeightTextField.setEnabled(true);
			ns_var_name6.setEnabled(false);
			conditionValIterate.setEnabled(true); 
			valTxtBoxIterate.setEnabled(true);
			CheckForConditionIterate.setEnabled(true); 
			operatorLevelIterate.setEnabled(true);
			nsVaraibleItems7.setEnabled(true); 
			nsVaraibleItems8.setEnabled(true);
			
			// The listener that shows Ignore Case for String is attached only here and in the
			// While branch, in place of any attached before. Until one of them is picked, the
			// iterator's Ignore Case box stays hidden whatever type is chosen.
			for(ActionListener l : nsVaraibleItems7.getActionListeners())
				nsVaraibleItems7.removeActionListener(l);
			nsVaraibleItems7.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(nsVaraibleItems7.getSelectedItem().equals("String"))
					{
						CheckForConditionIterate.setVisible(true);
						repaint();
					}
					else
					{
						CheckForConditionIterate.setVisible(false);
						repaint();
					} 
				}
			});
		}
		else if(command.equals("while"))
		{
			// While enables the same inputs as DoWhile and attaches the same listener that shows
			// Ignore Case for a String type.
			blockWhile.setSelected(true);
			setMinMax(false);
			nsVaraibleItems1.setEnabled(true);
			nsVaraibleItems3.setEnabled(false);
			ns_var_name1.setEnabled(true);
			ns_var_name3.setEnabled(false);
			conditionValIterate.setEnabled(true); 
			valTxtBoxIterate.setEnabled(true);
			CheckForConditionIterate.setEnabled(true); 
			operatorLevelIterate.setEnabled(true);
			nsVaraibleItems7.setEnabled(true); 
			nsVaraibleItems8.setEnabled(true);
			weightVarIterate.setEnabled(true);  
			valWeightTextField.setEnabled(true);
			for(ActionListener l : nsVaraibleItems7.getActionListeners())
				nsVaraibleItems7.removeActionListener(l);
			nsVaraibleItems7.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(nsVaraibleItems7.getSelectedItem().equals("String"))
					{
						CheckForConditionIterate.setVisible(true);
						repaint();
					}
					else
					{
						CheckForConditionIterate.setVisible(false);
						repaint();
					} 
				}
			});
		}
		else if(command.equals("case"))
		{
			// Switch enables only its parameter combo and turns the iterator row off.
			blockCase.setSelected(true);
			setMinMax(false);
			nsVaraibleItems1.setEnabled(false);
			nsVaraibleItems3.setEnabled(true);
			ns_var_name1.setEnabled(false);
			ns_var_name3.setEnabled(true);
			conditionValIterate.setEnabled(false); 
			valTxtBoxIterate.setEnabled(false);
			CheckForConditionIterate.setEnabled(false); 
			operatorLevelIterate.setEnabled(false);
			nsVaraibleItems7.setEnabled(false); 
			nsVaraibleItems8.setEnabled(false);
			valWeightTextField.setEnabled(false);  
			weightVarIterate.setEnabled(false);
		}
		else if(command.equals("Ok"))
		{
			// validateData both checks the inputs and, when they pass, inserts the node. The
			// window closes only on success; otherwise the collected message is shown and the
			// window stays open for corrections.
			StringBuffer message = new StringBuffer();
			if(validateData(message))
			{
				tree.updateUI();
				dispose();
			}
			else
			{
				JOptionPane.showMessageDialog(this, message.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(e.getSource().getClass().toString().equals("class javax.swing.JCheckBox") && (ind==1))
		{
		 
			// Second-tab Switch checkboxes, matched by exact class name and only while the second
			// tab is selected. Default fills the case box with "Default", which validateData keeps
			// as the case value, and locks both the box and Negative. Clearing Default restores an
			// empty, editable box.
			if(command.equals("DefaultValue"))
			{
				if(checkForDefaultVal.isSelected())
				{
					pagePropTextBox.setText("Default");
					pagePropTextBox.setEnabled(false);
					checkForNegVal.setEnabled(false);
				}
				else 
				{
					checkForNegVal.setEnabled(true);
					pagePropTextBox.setText("");
					pagePropTextBox.setEnabled(true);
					valWeightFlowTxt.setEnabled(true);
				}
		    }
			if(command.equals("NegativeValue"))
			{
					
				// Negative and Default exclude each other: selecting Negative disables Default.
				// Clearing Negative empties and unlocks the case and weight boxes.
				if(checkForNegVal.isSelected())
				{
					checkForDefaultVal.setEnabled(false);
				}
				else
				{
					checkForDefaultVal.setEnabled(true);
					pagePropTextBox.setText("");
					pagePropTextBox.setEnabled(true);
					valWeightFlowTxt.setText("");
					valWeightFlowTxt.setEnabled(true);
				}
			}
		}
	  
		else if(command.equals("cancel"))
		{
			// Closes the window without touching the tree.
			dispose();
		}
		else if(command.equals("if"))
		{
			// Index 1 updates the second tab's condition controls and index 0 the Block-suffixed
			// ones. If enables its own row and disables the else-if and else rows, including the
			// else-row weights of both tabs.
			if (ind==1){
				ns_var_name4.setEnabled(true);
				ns_var_name4elseIf.setEnabled(false); 
				nsVaraibleItems4.setEnabled(true);
				nsVaraibleItems4elseIf.setEnabled(false);
				nsVaraibleItems5.setEnabled(true);
				nsVaraibleItems5elseIf.setEnabled(false); 
				ns_var_name5.setEnabled(true);
				ns_var_name5elseIf.setEnabled(false);
				conditionVal.setEnabled(true);
				valTxtBox.setEnabled(true);
				valWeightBoxIf.setEnabled(true); 
				valWeightTxtIf.setEnabled(true);
				conditionValelseIf.setEnabled(false); 
				valWeightTxtelseIfFlow.setEnabled(false);
				valWeightBoxelseIfFlow.setEnabled(false);
				valTxtBoxelseIf.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(false);
				valWeightTxtelseFlow.setEnabled(false);
				CheckForCondition.setEnabled(true); 
				CheckForConditionelseIf.setEnabled(false);
				operatorLevel.setEnabled(true); 
				valWeightBoxelseBlock.setEnabled(false);
				valWeightTxtelseBlock.setEnabled(false);
				operatorLevelelseIf.setEnabled(false);
				nsVaraibleItems6.setEnabled(true); 
				nsVaraibleItems6elseIf.setEnabled(false);		
			}else if(ind == 0){
				ns_var_name4Block.setEnabled(true);
				ns_var_name4elseIfBlock.setEnabled(false); 
				nsVaraibleItems4Block.setEnabled(true);
				nsVaraibleItems4elseIfBlock.setEnabled(false);
				nsVaraibleItems5Block.setEnabled(true);
				nsVaraibleItems5elseIfBlock.setEnabled(false); 
				ns_var_name5Block.setEnabled(true);
				ns_var_name5elseIfBlock.setEnabled(false);
				conditionValBlock.setEnabled(true);
				valTxtBoxBlock.setEnabled(true);
				valWeightBoxelseBlock.setEnabled(false);
				valWeightTxtelseBlock.setEnabled(false);
				valWeightBoxIfBlock.setEnabled(true); 
				valWeightTxtIfBlock.setEnabled(true);
				conditionValelseIfBlock.setEnabled(false); 
				valTxtBoxelseIfBlock.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(false);
				valWeightTxtelseFlow.setEnabled(false);
				valWeightBoxelseIfBlock.setEnabled(false);
				valWeightTxtelseIfBlock.setEnabled(false);
				CheckForConditionBlock.setEnabled(true); 
				CheckForConditionelseIfBlock.setEnabled(false);
				operatorLevelBlock.setEnabled(true); 
				operatorLevelelseIfBlock.setEnabled(false);
				nsVaraibleItems6Block.setEnabled(true); 
				nsVaraibleItems6elseIfBlock.setEnabled(false);		
			}
			
		}else if(command.equals("else if")){
			// else If enables only its own row, including its weight, and disables the If and else
			// rows.
			if ( ind == 1){
				ns_var_name4.setEnabled(false);
				ns_var_name4elseIf.setEnabled(true); 
				nsVaraibleItems4.setEnabled(false);
				nsVaraibleItems4elseIf.setEnabled(true);
				nsVaraibleItems5.setEnabled(false);
				nsVaraibleItems5elseIf.setEnabled(true); 
				ns_var_name5.setEnabled(false);
				ns_var_name5elseIf.setEnabled(true);
				conditionVal.setEnabled(false);
				conditionValelseIf.setEnabled(true);
				valWeightTxtelseIfFlow.setEnabled(true);
				valWeightBoxelseIfFlow.setEnabled(true);
				valTxtBox.setEnabled(false); 
				valWeightBoxelseBlock.setEnabled(false);
				valWeightTxtelseBlock.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(false);
				valWeightTxtelseFlow.setEnabled(false);
				valWeightBoxIf.setEnabled(false); 
				valWeightTxtIf.setEnabled(false);
				valTxtBoxelseIf.setEnabled(true);
				CheckForCondition.setEnabled(false); 
				CheckForConditionelseIf.setEnabled(true);
				operatorLevel.setEnabled(false); 
				operatorLevelelseIf.setEnabled(true);
				nsVaraibleItems6.setEnabled(false); 
				nsVaraibleItems6elseIf.setEnabled(true);		
			}else if(ind == 0){
				ns_var_name4Block.setEnabled(false);
				ns_var_name4elseIfBlock.setEnabled(true); 
				nsVaraibleItems4Block.setEnabled(false);
				nsVaraibleItems4elseIfBlock.setEnabled(true);
				nsVaraibleItems5Block.setEnabled(false);
				nsVaraibleItems5elseIfBlock.setEnabled(true); 
				ns_var_name5Block.setEnabled(false);
				ns_var_name5elseIfBlock.setEnabled(true);
				conditionValBlock.setEnabled(false); 
				valWeightBoxIfBlock.setEnabled(false); 
				valWeightTxtIfBlock.setEnabled(false);
				conditionValelseIfBlock.setEnabled(true);
				valWeightBoxelseIfBlock.setEnabled(true);
				valWeightTxtelseIfBlock.setEnabled(true);
				valTxtBoxBlock.setEnabled(false); 
				valWeightBoxelseBlock.setEnabled(false);
				valWeightTxtelseBlock.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(false);
				valWeightTxtelseFlow.setEnabled(false);
				valTxtBoxelseIfBlock.setEnabled(true);
				CheckForConditionBlock.setEnabled(false); 
				CheckForConditionelseIfBlock.setEnabled(true);
				operatorLevelBlock.setEnabled(false); 
				operatorLevelelseIfBlock.setEnabled(true);
				nsVaraibleItems6Block.setEnabled(false); 
				nsVaraibleItems6elseIfBlock.setEnabled(true);
			}	
		}else if(command.equals("else")){
			// else takes no parameter or comparison, so only the else-row weight of the current
			// tab is enabled.
			if( ind == 1){
				ns_var_name4.setEnabled(false);
				ns_var_name4elseIf.setEnabled(false); 
				nsVaraibleItems4.setEnabled(false);
				nsVaraibleItems4elseIf.setEnabled(false);
				nsVaraibleItems5.setEnabled(false);
				nsVaraibleItems5elseIf.setEnabled(false); 
				ns_var_name5.setEnabled(false);
				ns_var_name5elseIf.setEnabled(false);
				conditionVal.setEnabled(false);
				conditionValelseIf.setEnabled(false); 
				valWeightTxtelseIfFlow.setEnabled(false);
				valWeightBoxelseIfFlow.setEnabled(false);
				valTxtBox.setEnabled(false); 
				valWeightBoxIf.setEnabled(false); 
				valWeightTxtIf.setEnabled(false);
				valWeightBoxelseBlock.setEnabled(false);
				valWeightTxtelseBlock.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(true);
				valWeightTxtelseFlow.setEnabled(true);
				valTxtBoxelseIf.setEnabled(false);
				CheckForCondition.setEnabled(false); 
				CheckForConditionelseIf.setEnabled(false);
				operatorLevel.setEnabled(false); 
				operatorLevelelseIf.setEnabled(false);
				nsVaraibleItems6.setEnabled(false); 
				nsVaraibleItems6elseIf.setEnabled(false);		
			}else if(ind == 0){
				ns_var_name4Block.setEnabled(false);
				ns_var_name4elseIfBlock.setEnabled(false); 
				nsVaraibleItems4Block.setEnabled(false);
				nsVaraibleItems4elseIfBlock.setEnabled(false);
				nsVaraibleItems5Block.setEnabled(false);
				nsVaraibleItems5elseIfBlock.setEnabled(false); 
				ns_var_name5Block.setEnabled(false);
				ns_var_name5elseIfBlock.setEnabled(false);
				conditionValBlock.setEnabled(false); 
				valWeightBoxIfBlock.setEnabled(false); 
				valWeightTxtIfBlock.setEnabled(false);
				valWeightBoxelseFlow.setEnabled(false);
				valWeightTxtelseFlow.setEnabled(false);
				valWeightBoxelseBlock.setEnabled(true);
				valWeightTxtelseBlock.setEnabled(true);
				conditionValelseIfBlock.setEnabled(false);
				valWeightBoxelseIfBlock.setEnabled(false);
				valWeightTxtelseIfBlock.setEnabled(false);
				valTxtBoxBlock.setEnabled(false); 
				valTxtBoxelseIfBlock.setEnabled(false);
				CheckForConditionBlock.setEnabled(false); 
				CheckForConditionelseIfBlock.setEnabled(false);
				operatorLevelBlock.setEnabled(false); 
				operatorLevelelseIfBlock.setEnabled(false);
				nsVaraibleItems6Block.setEnabled(false); 
				nsVaraibleItems6elseIfBlock.setEnabled(false);		
			}
		}	
		else if(command.equals("Condition")){
			// A condition block needs no extra input when it is created, so every block-type input
			// is disabled. The page-side condition row exists only under a condition parent.
			setMinMax(false);
			nsVaraibleItems1.setEnabled(false);
			nsVaraibleItems3.setEnabled(false);
			ns_var_name1.setEnabled(false);
			ns_var_name3.setEnabled(false);
			if (conditionVal != null) {
				nsVaraibleItems5.setEnabled(false);
				ns_var_name5.setEnabled(false);
				conditionVal.setEnabled(false);
				valTxtBox.setEnabled(false);
				valWeightBoxIf.setEnabled(false);
				valWeightTxtIf.setEnabled(false);
				CheckForCondition.setEnabled(false);
				nsVaraibleItems6.setEnabled(false);
				operatorLevel.setEnabled(false);
			}
			//Iterate
			conditionValIterate.setEnabled(false); 
			valTxtBoxIterate.setEnabled(false);
			CheckForConditionIterate.setEnabled(false); 
			operatorLevelIterate.setEnabled(false);
			nsVaraibleItems7.setEnabled(false); 
			nsVaraibleItems8.setEnabled(false);
			valWeightTextField.setEnabled(false);  
			weightVarIterate.setEnabled(false);
		}	
	}
	/**
	 * Only the Block-tab Switch checkboxes register here, told apart by the names set on them.
	 * Default writes "Default" into the case box and locks the box and Negative; Negative locks
	 * Default; clearing either empties and unlocks the case box.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		JCheckBox checkBox = (JCheckBox)e.getItem();
		if(checkBox.getName().equals("DefaultValueBlock"))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				blockPropTextBox.setText("Default");
				blockPropTextBox.setEnabled(false);
				checkForNegValBlock.setEnabled(false);
			}
			else 
			{
				checkForNegValBlock.setEnabled(true);
				blockPropTextBox.setText("");
				blockPropTextBox.setEnabled(true);
			}
		}
		if(checkBox.getName().equals("NegativeValueBlock"))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				checkForDefaultValBlock.setEnabled(false);
			}
			else
			{
				checkForDefaultValBlock.setEnabled(true);
				blockPropTextBox.setText("");
				blockPropTextBox.setEnabled(true);
			}
		}
	}
	
	/**
	 * Called with true by the new-block dialog after it appends a name to the combo.
	 */
	private void updateBlockItems(boolean newItemAdded)
	{
		Log.debugLog(className,"updateBlockItems","","","Method called");
		int pos = 0;
		if(newItemAdded == true)
		{
			// The name just appended is the combo's last item. Selecting it fires
			// actionPerformed, and checkForExistingNode finds no match for a new name.
			blockItems.setSelectedIndex(blockItems.getItemCount()-1);
		}
		else	
		{
			blockItems = new JComboBox(blocks);
			blockItems.addActionListener(this);
			blockItems.setVisible(false);
			blockItems.setSelectedIndex(pos);
		}
	}
	/**
	 * Checks the active tab's inputs and, if they pass, builds and inserts the new node. message
	 * collects the text shown to the user. Most failures return false at once; the only failure
	 * that returns through isFlagOk is a page or flow at the root. The steps are: build the node,
	 * apply the parent's case, percentage, weight or condition property, reject a name used by a
	 * sibling or an ancestor, insert it, then register new blocks.
	 */
	private boolean validateData(StringBuffer message)
	{
		Log.debugLog(className,"validateData","","","Method called");
		int ind= rlTabbedPane.getSelectedIndex();
		float pctTemp = 0;
		JTextField propTxtBox = null;
		JCheckBox defaultVal = null;
		JCheckBox negVal = null;
		String tabName = "";
		// The selected tab decides which property box and which Default/Negative checkbox pair the
		// parent-type checks read.
		if(ind == 0) 
		{
			tabName = "block";
			propTxtBox = blockPropTextBox;
			defaultVal = checkForDefaultValBlock;
			negVal = checkForNegValBlock;
		}
		else if (ind == 1)
		{
			tabName = kindName;
			propTxtBox = pagePropTextBox;
			defaultVal = checkForDefaultVal;
			negVal = checkForNegVal;
		}
		
		boolean flagForDuplicateItems = false;

		boolean isFlagOk = true;
		int flagAncesOk = 1;
		// Compared by reference with the tree's root node. A page or flow must be placed inside a
		// block, so this case skips straight to the final result with nothing added.
		if(tabName.equals(kindName) && parentNode == rlTree.rootNode )
		{
			message.append(kindName + " cannot be added at root level");
			isFlagOk = false;
		}
		else
		{
			if(tabName.equals(kindName) )
			{
				// The placeholder at index 0 means nothing was chosen.
				if(pageItems.getSelectedItem().toString().equals("-- Select "+kindName+" --")  )
				{
					message.append("Select a "+kindName+" from list.");
					return false;
				}
				// Node type 0 marks a page or flow. Its index is the combo index minus one for the
				// placeholder, so the second listed page gets 1.
				newNode = new RLTreeNode(runLogic, 0,pageItems.getSelectedItem().toString(),"",pageItems.getSelectedIndex() -1,"");
			}
			else 
			{
				if(blockItems.getSelectedItem().toString().equals("-- Select Block --")  )
				{
					message.append("Select a block from list.");
					return false;
				}
				// The group starts with Sequence selected, so it holds a selection here. Its
				// command names the block type.
				String blockTypeCommand = groupBlockTypes.getSelection().getActionCommand();
				
				// Names already in blocksArr are refused with a message: an existing block cannot
				// be added to the tree again from this window.
				if(checkSelectedItemisOriginal() == true)
				{
					int b;
					for(b = 0; b < blocksArr.length; b++)
					{
						if(blocksArr[b].getName().equals(blockItems.getSelectedItem().toString()))
						{
							message.append(" Existing \""+blocksArr[b].getName()+" \" node cannot be added in the tree.");
							return false;
						}
					}
					newNode = blocksArr[b];
				}
				else
				{
					// Node type 1 marks a block. The type from getBlockTypeByOp is then set again
					// explicitly for each command below.
					newNode = new RLTreeNode(runLogic, 1, blockItems.getSelectedItem().toString(),RLTreeNode.getBlockTypeByOp(blockTypeCommand)	,blockItems.getSelectedIndex()-1,"");
					if(blockTypeCommand.equals("count"))
					{
						newNode.setType("NS_CTRLBLOCK_COUNT");
						try
						{
							// Both bounds must parse as integers. A blank or non-numeric box lands
							// in the catch with a format message; whether the bounds pass or fail,
							// both boxes are cleared.
							int tempMin = Integer.parseInt(minTxtBox.getText());
							int tempMax = Integer.parseInt(maxTxtBox.getText());
							if(!RLValidation.valMinMax(tempMin, tempMax))
							{
								minTxtBox.setText("");
								maxTxtBox.setText("");
								message.append("Min and Max value should be positive and Max value should not be zero or less than Min.");
								isFlagOk = false;
								return false;
							}
							else
							{
								newNode.setMinMax(tempMin, tempMax);
								// Label example: block Loop with min 2 and max 5 shows as "Loop
								// (min=2,max=5)".
								newNode.setUserObject(newNode.getName() + " (min=" + tempMin + ",max=" + tempMax +")");
								newNode.setMinMax(tempMin, tempMax);
								minTxtBox.setText("");
								maxTxtBox.setText("");
							}
						}
						catch(Exception ee)
						{
							message.append("Please check the format, only digits are permitted in Min and Max field, and it can not be blank.");
							minTxtBox.setText("");
							maxTxtBox.setText("");
							isFlagOk = false;
							return false;
						}
					}
					else if(blockTypeCommand.equals("weight"))
					{
						newNode.setType("NS_CTRLBLOCK_WEIGHT");
					}
					else if(blockTypeCommand.equals("percentage"))
					{
						newNode.setType("NS_CTRLBLOCK_PERCENT");
					}	
					else if(blockTypeCommand.equals("Condition"))
					{
						newNode.setType("NS_CTRLBLOCK_CONDITION");
					}
					else if(blockTypeCommand.equals("sequence"))
					{
						newNode.setType("NS_CTRLBLOCK_SEQUENCE");
					}
					else if(blockTypeCommand.equals("abandon"))
					{
						// Abandon is refused directly under the root or under a Count, While,
						// DoWhile or Sequence block. Under Weight, Percentage, Switch or Condition
						// parents it is allowed.
						if(parentNode == rlTree.rootNode || parentNode.getType().equals("NS_CTRLBLOCK_COUNT") || 
								parentNode.getType().equals("NS_CTRLBLOCK_WHILE") || 
								parentNode.getType().equals("NS_CTRLBLOCK_DOWHILE") || 
								parentNode.getType().equals("NS_CTRLBLOCK_SEQUENCE"))
						{
							message.append("Abandon block cannot be added here");
							isFlagOk = false;
							return false;
						}
						else
							newNode.setType("NS_CTRLBLOCK_ABANDON");
	
					} 
					else if(blockTypeCommand.equals("doWhile"))
					{
						newNode.setType("NS_CTRLBLOCK_DOWHILE");
						try
						{
							// The parameter must be chosen. The placeholder text in the combo
							// means none was picked.
							String nstemp = nsVaraibleItems1.getSelectedItem().toString();
							
							if(nstemp.equals("-- Select Parameter --"))
							{
								message.append("Variable Name is empty. ");
								nsVaraibleItems1.requestFocus(true);
								return false;
								
							}
							else if(RLValidation.checkVaidationToVariableName(nstemp,message ))
							{
								// checkVaidationToVariableName returns true when it rejects the
								// name, with its reason already in message. The combo is reset to
								// the placeholder.
								nsVaraibleItems1.setSelectedItem("-- Select Parameter --");
								nsVaraibleItems1.requestFocus(true);
								return false;
							}
							else
							{
								nsVaraibleItems1.requestFocus(true);
								newNode.setVariableName(nstemp);
								// A provisional label showing only the parameter. It is replaced
								// below once the comparison is known.
								newNode.setUserObject(newNode.getName()+" (NSParam("+nstemp+"))");
								newNode.setVariableName(nstemp);
							}
						}
						catch(Exception ex)
						{
							nsVaraibleItems1.requestFocus(true);
							nsVaraibleItems1.setSelectedItem("-- Select Parameter --");
							return false;
						}
						// The value type is stored on the node. The parent-type label code later
						// checks it to decide how to split the packed condition.
						newNode.setIfBlockVariableType(nsVaraibleItems7.getSelectedItem().toString());
						
						try
						{
							String tempNodeVariableDowhileType = nsVaraibleItems7.getSelectedItem().toString();
							String tempNodeVariableDowhile = newNode.getVariableName();
							if(valTxtBoxIterate.getText().equals(""))
							{
								message.append("Value Field can not be blank");
								valTxtBoxIterate.requestFocus(true);
								return false;
							}
							if(valWeightTextField.getText().equals(""))
							{
								message.append("Please enter expected iteration value");  
								valWeightTextField.requestFocus(true);
								return false;
							}
							try {
								double expectedVal=Double.parseDouble(valWeightTextField.getText());
								// DoWhile needs an expected iteration of at least 1, so 0 or 0.5
								// is refused. Fractions of 1 or more are kept, so 2.5 is stored as
								// the loop count.
								if(expectedVal<1)
								{
									message.append("Expected iteration must be greater than or equal to one.");
									valWeightTextField.requestFocus(true); 
									return false;

								}
								else
								{
									newNode.setLoopCount(expectedVal);
								}
							}
							catch(Exception expectedException)
							{
								message.append("Please enter valid number in expected iteration field.");
								valWeightTextField.requestFocus(true); 
								return false;
							}
						
							// The condition is packed into the variable name as colon-separated
							// parts. A String value is URL-encoded and followed by ic when Ignore
							// Case is checked or c otherwise. For parameter city, operator == and
							// value "New York" with Ignore Case this gives city:New+York:ic:==.
							// Encoding turns a colon in the value into %3A, so it cannot add a
							// part.
							if(tempNodeVariableDowhileType.equals("String"))
							{
								if(CheckForConditionIterate.isSelected())
								{

									newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableDowhile+") "+nsVaraibleItems8.getSelectedItem()+" \""+valTxtBoxIterate.getText()+"\")");
									tempNodeVariableDowhile=tempNodeVariableDowhile+":"+URLEncoder.encode(valTxtBoxIterate.getText(),"UTF-8")+":ic:"+nsVaraibleItems8.getSelectedItem();
								}
								else
								{
									newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableDowhile+") "+nsVaraibleItems8.getSelectedItem()+" \""+valTxtBoxIterate.getText()+"\")");
									tempNodeVariableDowhile=tempNodeVariableDowhile+":"+URLEncoder.encode(valTxtBoxIterate.getText(),"UTF-8")+":c:"+nsVaraibleItems8.getSelectedItem();
								}
								newNode.setVariableName(tempNodeVariableDowhile);

								// Ignore Case is cleared once its state has been packed into the
								// name.
								CheckForConditionIterate.setSelected(false);
							}
							else if(tempNodeVariableDowhileType.equals("Integer"))
							{
								newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableDowhile+") "+nsVaraibleItems8.getSelectedItem()+" "+valTxtBoxIterate.getText()+")");
								// Integer values are normalised by parsing: "007" with ">" on
								// parameter n gives n:7:>. A non-number ends in the catch below.
								tempNodeVariableDowhile=tempNodeVariableDowhile+":"+Integer.parseInt(valTxtBoxIterate.getText())+":"+nsVaraibleItems8.getSelectedItem();
								newNode.setVariableName(tempNodeVariableDowhile);
							}
							else
							{
								newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableDowhile+") "+nsVaraibleItems8.getSelectedItem()+" "+valTxtBoxIterate.getText()+")");
								// Double values are normalised the same way: "5" becomes 5.0,
								// giving n:5.0:>.
								tempNodeVariableDowhile=tempNodeVariableDowhile+":"+Double.parseDouble(valTxtBoxIterate.getText())+":"+nsVaraibleItems8.getSelectedItem();
								newNode.setVariableName(tempNodeVariableDowhile);
							}
						}
						catch(Exception ex)
						{
							message.append("Please enter valid text value field.");
							valTxtBoxIterate.requestFocus(true);
							return false;
						}
					}
					else if(blockTypeCommand.equals("while"))
					{	
						newNode.setType("NS_CTRLBLOCK_WHILE");

						try
						{
							String nstemp =nsVaraibleItems1.getSelectedItem().toString();
							
							if(nstemp.equals("-- Select Parameter --"))
							{
								message.append("Variable Name is empty. ");
								nsVaraibleItems1.requestFocus(true);
								return false;
								
							}
							else if(RLValidation.checkVaidationToVariableName(nstemp,message ))
							{
								nsVaraibleItems1.setSelectedItem("-- Select Parameter --");
								nsVaraibleItems1.requestFocus(true);
								return false;
							}
							else
							{
								nsVaraibleItems1.requestFocus(true);
								newNode.setVariableName(nstemp);
								newNode.setUserObject(newNode.getName() +" (NSparam("+nstemp+"))");
								newNode.setVariableName(nstemp);
							}
						}
						catch(Exception ex)
						{
							nsVaraibleItems1.requestFocus(true);
							nsVaraibleItems1.setSelectedItem("-- Select Parameter --");
							return false;
						}
						newNode.setIfBlockVariableType(nsVaraibleItems7.getSelectedItem().toString());
						try
						{
							String tempNodeVariableWhiletype = nsVaraibleItems7.getSelectedItem().toString();
							String tempNodeVariableWhile = newNode.getVariableName();
							if(valTxtBoxIterate.getText().equals(""))
							{
								message.append("Please enter value in Value field");
								valTxtBoxIterate.requestFocus(true);
								return false;
							}
							if(valWeightTextField.getText().equals(""))
							{
								message.append("Please enter expected iteration value");
								valWeightTextField.requestFocus(true);  
								return false;
							}
							try {
								double expectedVal=Double.parseDouble(valWeightTextField.getText());
								// While accepts an expected iteration of 0, unlike DoWhile's
								// minimum of 1; only negatives are refused. This refusal does not
								// move the focus.
								if(expectedVal<0)
								{
									message.append("Expected iteration can not be negative.");
									return false;
								}
								else
								{
									newNode.setLoopCount(expectedVal);
								}
							}
							catch(Exception expectedException)
							{
								message.append("Please enter valid number in expected iteration field.");
								valWeightTextField.requestFocus(true);
								return false;
							}
							// Same packing as DoWhile: a String gives parameter, encoded value, ic
							// or c, operator; a number gives parameter, parsed value, operator.
							if(tempNodeVariableWhiletype.equals("String"))
							{
								if(CheckForConditionIterate.isSelected())
								{

									newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableWhile+") "+nsVaraibleItems8.getSelectedItem()+" \""+valTxtBoxIterate.getText()+"\")");
									tempNodeVariableWhile=tempNodeVariableWhile+":"+URLEncoder.encode(valTxtBoxIterate.getText(),"UTF-8")+":ic:"+nsVaraibleItems8.getSelectedItem();
								}
								else
								{
									newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableWhile+") "+nsVaraibleItems8.getSelectedItem()+" \""+valTxtBoxIterate.getText()+"\")");
									tempNodeVariableWhile=tempNodeVariableWhile+":"+URLEncoder.encode(valTxtBoxIterate.getText(),"UTF-8")+":c:"+nsVaraibleItems8.getSelectedItem();
								}
								newNode.setVariableName(tempNodeVariableWhile);
								CheckForConditionIterate.setSelected(false);
							}
							else if(tempNodeVariableWhiletype.equals("Integer"))
							{
								newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableWhile+") "+nsVaraibleItems8.getSelectedItem()+" "+valTxtBoxIterate.getText()+")");
								tempNodeVariableWhile=tempNodeVariableWhile+":"+Integer.parseInt(valTxtBoxIterate.getText())+":"+nsVaraibleItems8.getSelectedItem();
								newNode.setVariableName(tempNodeVariableWhile);
							}
							else
							{
								newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableWhile+") "+nsVaraibleItems8.getSelectedItem()+" "+valTxtBoxIterate.getText()+")");
								tempNodeVariableWhile=tempNodeVariableWhile+":"+Double.parseDouble(valTxtBoxIterate.getText())+":"+nsVaraibleItems8.getSelectedItem();
								newNode.setVariableName(tempNodeVariableWhile);
							}
						}
						catch(Exception ex)
						{
							message.append("Please enter a valid number in value field");
							valTxtBoxIterate.requestFocus(true);
							return false;
						}
					}
					else if(blockTypeCommand.equals("case"))
					{

						// Switch reads its parameter from nsVaraibleItems3. No comparison value is
						// needed at the block itself; each child supplies its own case.
						newNode.setType("NS_CTRLBLOCK_SWITCH");
						try
						{
							String nstemp = nsVaraibleItems3.getSelectedItem().toString();
							
							if(nstemp.equals("-- Select Parameter --"))
							{
								message.append("Variable Name is empty. ");
								nsVaraibleItems3.requestFocus(true);
								return false;
							}
							else if(RLValidation.checkVaidationToVariableName(nstemp, message))
							{
								nsVaraibleItems3.requestFocus(true);
								nsVaraibleItems3.setSelectedItem("-- Select Parameter --");
								return false;	
							}
							else
							{
								nsVaraibleItems3.requestFocus(true);
								newNode.setVariableName(nstemp);
								newNode.setUserObject(newNode.getName() +" (NSParam("+nstemp+"))");
								newNode.setVariableName(nstemp);
								nsVaraibleItems3.setSelectedItem("-- Select Parameter --");
							}
						}
						catch(Exception ex)
						{
							nsVaraibleItems3.setSelectedItem("-- Select Parameter --");
							nsVaraibleItems3.requestFocus(true);
						
							return false;
						}
					}
					else if(blockTypeCommand.equals("if"))
					{
						if(runLogic.scriptFlowData.getScriptType().equals("LEGACY"))
						{
							message.append("IF block is not allowed for legacy type script.");
							return false;
						}
						else
						{
							newNode.setType("NS_CTRLBLOCK_IF");
							newNode.setIfBlockVariableType(nsVaraibleItems5.getSelectedItem().toString());
							new RLTreeNode(runLogic, 1, "if(x>0)",RLTreeNode.getBlockTypeByOp(blockTypeCommand)	,blockItems.getSelectedIndex()-1,"");
							try
							{
								String nstemp = nsVaraibleItems4.getSelectedItem().toString();
								if(nstemp.equals("-- Select Parameter --"))
								{
									message.append("Variable Name is empty. ");
									nsVaraibleItems4.requestFocus(true);
									return false;
								}
								else if(RLValidation.checkVaidationToVariableName(nstemp, message))
								{
										nsVaraibleItems4.requestFocus(true);
									nsVaraibleItems4.setSelectedItem("-- Select Parameter --");
									return false;
								}
								else 
								{
									nsVaraibleItems4.requestFocus(true);
									newNode.setVariableName(nstemp);
									nsVaraibleItems4.setSelectedItem("-- Select Parameter --");
									try
									{
										String tempNodeVariableIftypes  = nsVaraibleItems5.getSelectedItem().toString();
										String tempNodeVariableIf 		= newNode.getVariableName();
										
										if(valTxtBox.getText().equals(""))
										{
											message.append("Please enter value in Value field");
											valTxtBox.requestFocus(true);
											return false;
										}
										if(tempNodeVariableIftypes.equals("String"))
										{
											if(CheckForCondition.isSelected())
											{

												newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableIf+") "+nsVaraibleItems6.getSelectedItem()+" \""+valTxtBox.getText()+"\")");
												tempNodeVariableIf=tempNodeVariableIf+":"+URLEncoder.encode(valTxtBox.getText(),"UTF-8")+":ic:"+nsVaraibleItems6.getSelectedItem();
											}
											else
											{
												newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableIf+") "+nsVaraibleItems6.getSelectedItem()+" \""+valTxtBox.getText()+"\")");
												tempNodeVariableIf=tempNodeVariableIf+":"+URLEncoder.encode(valTxtBox.getText(),"UTF-8")+":c:"+nsVaraibleItems6.getSelectedItem();
											}
											newNode.setVariableName(tempNodeVariableIf);

											CheckForCondition.setSelected(false);
										}
										else if(tempNodeVariableIftypes.equals("Integer"))
										{
											newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableIf+") "+nsVaraibleItems6.getSelectedItem()+" "+valTxtBox.getText()+")");
											tempNodeVariableIf=tempNodeVariableIf+":"+Integer.parseInt(valTxtBox.getText())+":"+nsVaraibleItems6.getSelectedItem();
											newNode.setVariableName(tempNodeVariableIf);
										}
										else
										{
											newNode.setUserObject(newNode.getName()+"(NSParam("+tempNodeVariableIf+") "+nsVaraibleItems6.getSelectedItem()+" "+valTxtBox.getText()+")");
											tempNodeVariableIf=tempNodeVariableIf+":"+Double.parseDouble(valTxtBox.getText())+":"+nsVaraibleItems6.getSelectedItem();
											newNode.setVariableName(tempNodeVariableIf);
										}
									}
									catch(Exception exp)
									{
										message.append("Please enter valid text in value field.");
										valTxtBox.requestFocus(true);
										return false;
									}
								}
							}
							catch(Exception ex)
							{
								nsVaraibleItems4.setSelectedItem("-- Select Parameter --");
								nsVaraibleItems4.requestFocus(true);
								return false;
							}
						}
					}
				}
			}
			
			// A Switch parent needs two things from its child: a non-negative weight, and a case
			// value that no sibling already uses.
			if(parentNode.getType().equals("NS_CTRLBLOCK_SWITCH"))
			{
				double val=0;
				try
				{
					// The second tab reads valWeightFlowTxt and the Block tab valWeightTxt. Both
					// parse as double, so "2.5" is accepted.
					if(tabName.equals(kindName))
						val = Double.parseDouble(valWeightFlowTxt.getText());	
					else
						val = Double.parseDouble(valWeightTxt.getText());
					if(val<0)
					{
						message.append("Weight can not be negative.");
						return false;
					}
					
				
					newNode.setConditionWeightVal(val);
					
				}
				catch(Exception ex)
				{
					message.append("Please enter valid number in weight field");
					valWeightTxt.requestFocus(true);
					return false;
					
				}
				try 
				{ 
					// Case values are normalised. "Default" is kept as written; any other text is
					// parsed as an int and printed again, so "007" becomes "7", and with Negative
					// Value checked, "-7". Other text throws and reaches the catch below.
					String ctemp;
					if(propTxtBox.getText().equals("Default"))
					{	 
						ctemp = propTxtBox.getText();	
					}
					else
					{
						ctemp = Integer.toString(Integer.parseInt(propTxtBox.getText())); 
						if(negVal.isSelected())
							ctemp = "-" + ctemp;
					}
					// The case values of the parent's existing children are gathered and passed
					// with the new one to RLValidation.valCaseValue. A false result is reported as
					// a case already in use.
					String[] casesTemp = new String[parentNode.getChildCount()];
					for(int i = 0; i < parentNode.getChildCount(); i++)
					{
						RLTreeNode nodeTemp =(RLTreeNode) parentNode.getChildAt(i);
						
						casesTemp[i] = nodeTemp.getCaseValue();
						
					}
					if(RLValidation.valCaseValue(casesTemp, ctemp) == false)
					{
							message.append("Please enter another Case value, This Case value is already assigned.");
						defaultVal.setSelected(false);
						defaultVal.setEnabled(true);
						propTxtBox.setText("");
						propTxtBox.requestFocus(true);
						propTxtBox.setEnabled(true);
						valWeightFlowTxt.setEnabled(true);
						valWeightFlowLabel.setEnabled(true);
						negVal.setSelected(false);
						negVal.setEnabled(true);
						return false;
							
					} 

					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_COUNT"))
						newNode.setUserObject("(case="+ ctemp +") " + newNode.getName() + " (min=" + newNode.getMin() + ",max=" +newNode.getMax()+ ")");
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
					{
						// Each label gets a case prefix ahead of the block's usual details. A
						// Count child with case 7 reads "(case=7) Loop (min=2,max=5)".
						newNode.setUserObject("(case="+ ctemp +") " + newNode.getName() + " (NSParam("+newNode.getVariableName()+"))");
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_IF") ||newNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || 
								newNode.getBlockType().equals("NS_CTRLBLOCK_WHILE"))
					{
						// A String condition splits into parameter, encoded value, ic or c,
						// operator, so the operator is part 3 and the value is decoded back. A
						// number splits into parameter, value, operator. city:New+York:c:== is
						// shown as "NSParam(city) == "New York"".
						String[] temp = newNode.getVariableName().split(":");
						if(newNode.getIfBlockVariableType().equals("String"))
						{
							newNode.setUserObject("(case="+ ctemp +") " +newNode.getName()+ " (NSParam("+temp[0]+")"+" "+temp[3]+" \""+ URLDecoder.decode(temp[1],"UTF-8")+"\")");
						}
						else
						{
							newNode.setUserObject("(case="+ ctemp +") " +newNode.getName()+ " (NSParam("+temp[0]+")"+" "+temp[2]+" "+temp[1]+")");
						}
					}
					else
						newNode.setUserObject("(case="+ ctemp +") "  + newNode.getName() );
					
				
					// The normalised case is stored on the node, and the box is emptied.
					newNode.setCaseValue(ctemp);
					propTxtBox.setText("");
				}
				catch(Exception e1)
				{
					// Covers any failure after the weight: the case parse, the sibling check or
					// the label building. Both checkboxes and the case box are reset, so the case
					// is entered again from scratch.
					message.append("Please check the format, only digits are permitted in Switch Case " +
							"property field and it can not be blank.");
					
					defaultVal.setSelected(false);
					defaultVal.setEnabled(true);
					propTxtBox.setText("");
					propTxtBox.setEnabled(true);
					valWeightFlowTxt.setEnabled(true);
					valWeightFlowLabel.setEnabled(true);
					negVal.setSelected(false);
					negVal.setEnabled(true);
					propTxtBox.requestFocus();
					return false;
				}
			}
			else if(parentNode.getType().equals("NS_CTRLBLOCK_PERCENT"))
			{
				try
				{					
					// The percentage parses as a float, so "25" becomes 25.0 and the label reads
					// "(pct=25.0%) Name".
					pctTemp = Float.parseFloat(propTxtBox.getText());
					
					RLTreeNode child;
					// The percentages of the existing children are gathered and passed with the
					// new value to RLValidation.valPercentForNewNode. A false result is reported
					// as the sum passing 100.
					float[] siblingPcts = new float[parentNode.getChildCount()];
					for(int i = 0; i < parentNode.getChildCount(); i++)
					{
						child = (RLTreeNode) parentNode.getChildAt(i);
						siblingPcts[i] = child.getPct();
					}
					if(RLValidation.valPercentForNewNode(siblingPcts, pctTemp) == false)
					{
						message.append("Sum of percentage is greater than 100 please give appropriate value.");
						propTxtBox.setText("");
						return false;
							
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_COUNT"))
						newNode.setUserObject("(pct="+ pctTemp +"%) " + newNode.getName() + " (min=" + newNode.getMin() + ",max=" +newNode.getMax()+ ")");
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
					{
						newNode.setUserObject("(pct="+ pctTemp +"%) " +newNode.getName()+ " (NSParam("+newNode.getVariableName()+"))");
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_IF") ||newNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || 
								newNode.getBlockType().equals("NS_CTRLBLOCK_WHILE"))
					{
						String[] temp = newNode.getVariableName().split(":");
						
						if(newNode.getIfBlockVariableType().equals("String"))
						{
							newNode.setUserObject("(pct="+ pctTemp +"%) " + newNode.getName()+" "+"(NSParam("+temp[0]+")"+" "+temp[3]+" \""+ URLDecoder.decode(temp[1],"UTF-8")+"\")");
						}
						else
						{
							newNode.setUserObject("(pct="+ pctTemp +"%) " + newNode.getName()+" "+"(NSParam("+temp[0]+")"+" "+temp[2]+" "+temp[1]+")");
						}
					}
					
					else	
						newNode.setUserObject("(pct="+ pctTemp +"%) "  + newNode.getName() );
					// The percentage is stored on the node only after its label is built.
					newNode.setPct(pctTemp);
					propTxtBox.setText("");
				}
				catch(Exception e1)
				{
					message.append("Please check the format, only digits are permitted in Percent " +"property field and it can not be blank.");
					
					propTxtBox.setText("");
					return false;
				}
			}
			else if(parentNode.getType().equals("NS_CTRLBLOCK_WEIGHT"))
			{
				try
				{
					// Weights must parse as int, so "2.5" or a blank box ends in the catch below.
					// The range test is left to RLValidation.valWeightValue.
					int wtTemp = Integer.parseInt(propTxtBox.getText());
									
					if(RLValidation.valWeightValue(wtTemp) == false)
					{
						propTxtBox.setText("");
						message.append("Value should be positive number Or it should be in less than or equal to 100000");
						return false;
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_COUNT"))
						newNode.setUserObject("(wt="+ wtTemp +") " + newNode.getName() +" (min=" + newNode.getMin() + ",max=" +newNode.getMax()+ ")");
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
					{
						newNode.setUserObject("(wt="+ wtTemp +") " + newNode.getName() + " (NSParam("+newNode.getVariableName()+"))");
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_IF") ||newNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || 
								newNode.getBlockType().equals("NS_CTRLBLOCK_WHILE"))
					{
						String[] temp = newNode.getVariableName().split(":");
						if(newNode.getIfBlockVariableType().equals("String"))
						{
							newNode.setUserObject("(wt="+wtTemp+") "+newNode.getName() +" (NSParam("+temp[0]+")"+" "+temp[3]+" \""+URLDecoder.decode(temp[1],"UTF-8")+"\")");
						}
						else
						{
							newNode.setUserObject("(wt="+wtTemp+") "+newNode.getName() +" (NSParam("+temp[0]+")"+" "+temp[2]+" "+temp[1]+")");
						}
					}
					
					else	
					{
						newNode.setUserObject("(wt="+ wtTemp +")" + newNode.getName());
					}
					newNode.setWeight(wtTemp);
					propTxtBox.setText("");
					// The total is the new weight plus every existing child's weight, counted
					// before the insert. Siblings of 10 and 20 with a new 5 give 35.
					int totalwt = wtTemp;
					if(parentNode.getChildCount() >= 0)
					{
						Enumeration enuObject = parentNode.children(); 
						while (enuObject.hasMoreElements()) 
						{
							RLTreeNode nodeInTree = (RLTreeNode)enuObject.nextElement();
							totalwt += nodeInTree.getWeight();
						}
					}
					// The parent's own label is rebuilt to show the total. It keeps the prefix the
					// grandparent gives it: a weight, percentage, case or condition prefix, or
					// none.
					if(((RLTreeNode)parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_WEIGHT"))
					{
						
						parentNode.setUserObject("(wt="+ parentNode.getWeight() +") " + parentNode.getName() + " (Total wt= "+ (totalwt) +")");

					}	
					else if(((RLTreeNode)parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_PERCENT"))
					{
						parentNode.setUserObject("(pct=" + parentNode.getPct() + "%) " + parentNode.getName() + " (Total wt= "+(totalwt)+")");
						
					}
					else if(((RLTreeNode)parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
					{
						parentNode.setUserObject("(case="+ parentNode.getCaseValueNum() +") " + parentNode.getName() + " (Total wt= "+ (totalwt) +")");
					}
					else if(((RLTreeNode)parentNode.getParent()).getBlockType().equals("NS_CTRLBLOCK_CONDITION"))
					{
						// For a grandparent of type Condition the label reads like "if(city==Pune)
						// -> Group(Total wt=35)".
						String tempString = (parentNode).getCondition() + "(" + parentNode.getParamName() + parentNode.getConditionOp() + parentNode.getConditionValue() + ")";
						parentNode.setUserObject(tempString +" -> " + parentNode.getName()+"(Total wt="+ totalwt+")");
					}
					else
						parentNode.setUserObject(parentNode.getName()+"(Total wt="+ totalwt + ")");
				}
				catch(Exception e1)
				{
					message.append("Please check the format, only digits are permitted in property field and it can not be blank.");
					propTxtBox.setText("");
					propTxtBox.requestFocus();
					return false;
					
				}
			}
			else if(parentNode.getType().equals("NS_CTRLBLOCK_CONDITION"))
			{
				try
				{
					String tempNodeParameter ="";
					String tempNodeConditionOp = "";
					String tempNodeConditionValue = "";
					String tempNodeConditionType = "";
					boolean tempNodeConditionIgnore = false;
					String tempNodeCondition = "";
					// The second tab takes its branch kind from groupConditionTypes. The Block tab
					// below uses groupConditionTypesBlock and the same rules.
					if(ind == 1){
							
						tempNodeCondition = groupConditionTypes.getSelection().getActionCommand();
						newNode.setCondition(tempNodeCondition);
						if(tempNodeCondition.equals("if"))
						{
							
							// "if" must be the first child, so any existing child refuses it.
							if(parentNode.getChildCount() > 0)
							{
								message.append("If already present");
								return false;
							}
							tempNodeParameter = nsVaraibleItems4.getSelectedItem().toString();
							tempNodeConditionOp = nsVaraibleItems6.getSelectedItem().toString();
							tempNodeConditionValue = valTxtBox.getText().trim();
							tempNodeConditionType = nsVaraibleItems5.getSelectedItem().toString();
							tempNodeConditionIgnore = CheckForCondition.isSelected();
							// The condition text is the branch kind followed by parameter,
							// operator and value without spaces. if, city, == and Pune give
							// "if(city==Pune)".
							tempNodeCondition += "(" + tempNodeParameter + tempNodeConditionOp + tempNodeConditionValue + ")";
							
							try {
								// Each branch carries its own weight, which must parse as a
								// non-negative number.
								double valWeight=Double.parseDouble(valWeightTxtIf.getText());
								if(valWeight<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(valWeight);
							}
							catch(Exception ex)
							{
								message.append("Please enter valid number in weight field");
								valWeightTxtIf.requestFocus(true);
								return false;
								
							}
						
						}
						else if(tempNodeCondition.equals("else if"))
						{
							int chtemp = parentNode.getChildCount() - 1;
							
							
							// An "else if" needs at least one existing child, normally the "if".
							if(parentNode.getChildCount() < 1) {
								
								message.append("Cannot add 'else if' without 'if'");
								return false;
							}
							
							RLTreeNode childTemp = (RLTreeNode)parentNode.getChildAt(chtemp);
							
								
							tempNodeParameter = nsVaraibleItems4elseIf.getSelectedItem().toString();
							tempNodeConditionOp = nsVaraibleItems6elseIf.getSelectedItem().toString();
							tempNodeConditionValue = valTxtBoxelseIf.getText().trim();
							tempNodeConditionType = nsVaraibleItems5elseIf.getSelectedItem().toString();
							tempNodeConditionIgnore = CheckForConditionelseIf.isSelected();
							tempNodeCondition += "(" + tempNodeParameter + tempNodeConditionOp + tempNodeConditionValue + ")";
							try {
								double doubleWeightVal=Double.parseDouble(valWeightTxtelseIfFlow.getText());
								if(doubleWeightVal<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(doubleWeightVal);
							}
							catch(Exception ex)
							{
								
								System.out.println("Exception occur"+ex);
								message.append("Please enter valid number in weight field");
								valWeightBoxelseIfFlow.requestFocus(true);
								return false;
								
							}

						}
						else
						{
							// No parameter is read for "else". tempNodeParameter stays empty and
							// the condition text stays just "else", so the later parameter and
							// value checks pass.
							int chtemp = parentNode.getChildCount() - 1;
							
							if(parentNode.getChildCount() < 1) {
								message.append("Cannot add 'else' without 'if' ");
								return false;
							}
							
							
							RLTreeNode childTemp = (RLTreeNode)parentNode.getChildAt(chtemp);
							// "else" is refused only when the last child is already "else". It may
							// follow either "if" or "else if".
							if(childTemp.getCondition().equals("else"))
							{
								
								message.append("Cannot add 'else' without 'if'");
								return false;
							}
							
							try {
								double valWeight=Double.parseDouble(valWeightTxtelseFlow.getText());
								if(valWeight<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(valWeight);
							}
							catch(Exception ex)
							{
								message.append("Please enter valid number in weight field");
								valWeightTxtelseFlow.requestFocus(true);
								return false;
								
							}
						}
							
					}	
					// The Block tab applies the same ordering and weight rules with its
					// Block-suffixed controls.
					if(ind == 0){
						
						tempNodeCondition = groupConditionTypesBlock.getSelection().getActionCommand();
						newNode.setCondition(tempNodeCondition);
						if(tempNodeCondition.equals("if"))
						{
							
							if(parentNode.getChildCount() > 0)
							{
								(message).append("If already present");
								return false;
							}
							tempNodeParameter = nsVaraibleItems4Block.getSelectedItem().toString();
							tempNodeConditionOp = nsVaraibleItems6Block.getSelectedItem().toString();
							tempNodeConditionValue = valTxtBoxBlock.getText().trim();
							tempNodeConditionType = nsVaraibleItems5Block.getSelectedItem().toString();
							tempNodeConditionIgnore = CheckForConditionBlock.isSelected();
							tempNodeCondition += "(" + tempNodeParameter + tempNodeConditionOp + tempNodeConditionValue + ")";
							try {
								double valWeight=Double.parseDouble(valWeightTxtIfBlock.getText());
								if(valWeight<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(valWeight);
							}
							catch(Exception ex)
							{
								message.append("Please enter valid number in weight field");
								valWeightTxtIfBlock.requestFocus(true);
								return false;
								
							}
						
						}
						else if(tempNodeCondition.equals("else if"))
						{
						
							if(parentNode.getChildCount() < 1) {
								message.append("Cannot add 'else if' without 'if'");
								return false;
							}
							int chtemp = parentNode.getChildCount() - 1;
							RLTreeNode childTemp = (RLTreeNode)parentNode.getChildAt(chtemp);
							tempNodeParameter = nsVaraibleItems4elseIfBlock.getSelectedItem().toString();
							tempNodeConditionOp = nsVaraibleItems6elseIfBlock.getSelectedItem().toString();
							tempNodeConditionValue = valTxtBoxelseIfBlock.getText().trim();
							tempNodeConditionType = nsVaraibleItems5elseIfBlock.getSelectedItem().toString();
							tempNodeConditionIgnore = CheckForConditionelseIfBlock.isSelected();
							tempNodeCondition += "(" + tempNodeParameter + tempNodeConditionOp + tempNodeConditionValue + ")";
							try {
								double valWeight=Double.parseDouble(valWeightTxtelseIfBlock.getText());
								if(valWeight<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(valWeight);
							}
							catch(Exception ex)
							{
								message.append("Please enter valid number in weight field");
								valWeightTxtelseIfBlock.requestFocus(true);
								return false;
								
							}

						}
						else
						{
							
							int chtemp = parentNode.getChildCount() - 1;
							if(parentNode.getChildCount() < 1){
								message.append("Cannot add 'else' without 'if'");
								return false;
							}
							RLTreeNode childTemp = (RLTreeNode)parentNode.getChildAt(chtemp);
							if(childTemp.getCondition().equals("else")){
								message.append("Cannot add 'else' without 'if' or 'else if'");
								return false;
							}	
							try {
								double valWeight=Double.parseDouble(valWeightTxtelseBlock.getText());
								if(valWeight<0)
								{
									message.append("Weight can not be negative.");
									return false;
								}
								newNode.setConditionWeightVal(valWeight);
							}
							catch(Exception ex)
							{
								message.append("Please enter valid number in weight field");
								valWeightTxtelseBlock.requestFocus(true);
								return false;
								
							}
						}
							
					
					}
						
					// An "if" or "else if" whose parameter combo still shows the placeholder is
					// refused.
					if(tempNodeParameter.equals("-- Select Parameter --") )
					{
						message.append("Select Netstorm Paramter");
						return false;
					}
					try
					{
						// The value is checked against the chosen type: String must be non-blank,
						// while Integer and Double must parse. For "else" the type is empty and
						// nothing is checked.
						if(tempNodeConditionType.equalsIgnoreCase("String"))
						{	
							if(tempNodeConditionValue.trim().equals(""))
							{
								message.append("Value should not be blank");
								return false;
							}
						}
						else if(tempNodeConditionType.equalsIgnoreCase("Integer"))
							Integer.parseInt(tempNodeConditionValue);
						
						else if(tempNodeConditionType.equalsIgnoreCase("Double"))
							Double.parseDouble(tempNodeConditionValue);

					}
					catch(Exception ex)
					{
						message.append("Please enter a valid value.");
						return false;
					}
					// The condition fields are stored on the node only after every check above has
					// passed.
					newNode.setParamName(tempNodeParameter);
					newNode.setConditionOp(tempNodeConditionOp);
					newNode.setConditionType(tempNodeConditionType);
					newNode.setConditionValue(tempNodeConditionValue);
					newNode.setConditionIgnoreCase(tempNodeConditionIgnore);
					
					// The label joins the condition text and the block's details. A Count child of
					// "if(city==Pune)" reads "if(city==Pune) -> Loop (min=2,max=5)".
					if(newNode.getBlockType().equals("NS_CTRLBLOCK_COUNT"))
						newNode.setUserObject(tempNodeCondition + " -> " + newNode.getName() + " (min=" + newNode.getMin() + ",max=" + newNode.getMax() + ")");
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
					{
						newNode.setUserObject(tempNodeCondition + " -> " + newNode.getName() + " (NSParam(" + newNode.getVariableName() + ")");
					}
					else if(newNode.getBlockType().equals("NS_CTRLBLOCK_IF") ||newNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") || 
								newNode.getBlockType().equals("NS_CTRLBLOCK_WHILE"))
					{
						String[] temp = newNode.getVariableName().split(":");
						if(newNode.getIfBlockVariableType().equals("String"))
						{
							newNode.setUserObject(tempNodeCondition + " -> " + newNode.getName() + " (NSParam("+temp[0]+") "+temp[3]+" \""+URLDecoder.decode(temp[1],"UTF-8")+"\")");
						}
						else
						{
							newNode.setUserObject(tempNodeCondition + " -> " + newNode.getName() + " (NSParam("+temp[0]+") "+temp[2]+" "+temp[1]+")");
						}
						
					}	
					else
						newNode.setUserObject(tempNodeCondition + " -> " + newNode.getName() );
				}
				catch(Exception e1)
				{
					// The stack trace is printed and false is returned without adding a message.
					e1.printStackTrace();
					return false;
				}
				}
			
			
			// Only the parent's direct children are compared, by exact name. Adding Login under a
			// parent that already has a child named Login is refused, while the same name
			// elsewhere in the tree is allowed.
			if(parentNode.getChildCount() >= 0)
			{
				Enumeration enuObject = parentNode.children(); 
				while (enuObject.hasMoreElements()) 
				{
					RLTreeNode nodeInTree = (RLTreeNode)enuObject.nextElement();
					if(nodeInTree.getName().equals(newNode.getName()) == true)
					{
						// Children of a condition block may share a name
						if((parentNode.getBlockType().equalsIgnoreCase("NS_CTRLBLOCK_CONDITION")))
							break;
						flagForDuplicateItems = true; 
						break;
					}
				}
			}
			if(flagForDuplicateItems == true)
			{
				message.append(kindName + " or block with same name is already present at this level");
				return false;
			}
			else
			{
				// Walks from the parent up to, but not including, the root. A name match anywhere
				// on that path refuses the node: with root, then Outer, then Inner, adding a node
				// named Outer under Inner is refused.
				RLTreeNode ancestor = parentNode;
				while(ancestor != ancestor.getRoot())
				{
					if(ancestor.getName().equals(newNode.getName()))
						flagAncesOk = 0;
					ancestor = (RLTreeNode)ancestor.getParent();
				}
				if(flagAncesOk == 0)
				{
					message.append("A block cannot be made a child of its own child !!!");
					Log.errorLog(className,"validateData","","","A block cannot be made a child of its own child !!!");
					return false;
				}
				else 
				{
					// Only a Condition parent needs positional insertion; every other child goes
					// through rlTree.addObject.
					if(parentNode.getType().equals("NS_CTRLBLOCK_CONDITION"))
					{
						// An 'else if' goes before a trailing 'else'
						if(newNode.getCondition().equals("else if"))
						{
							// Example: with children if and else (count 2) the new else-if is
							// inserted at index 1, giving if, else if, else. Without a trailing
							// else it is appended.
							if(((RLTreeNode)parentNode.getLastChild()).getCondition().equals("else"))
								rlTree.treeModel.insertNodeInto(newNode,parentNode,parentNode.getChildCount()-1);
							
							else
								rlTree.treeModel.insertNodeInto(newNode,parentNode,parentNode.getChildCount());
							
						}
						else
							rlTree.addObject(parentNode,newNode, true);
					}
					else
					    rlTree.addObject(parentNode,newNode, true);
					// Refreshes the tree view so the new node and any relabelled parent appear.
					tree.updateUI();
				}
			}
		}
		if(isFlagOk)
		{
			// Only blocks, node type 1, are appended to the run logic's block list. A failure
			// there is logged and does not undo the insert or change the result.
			if(newNode.getNodeType() == 1)
			{try {
				runLogic.rLTreeObject.getArrBlockList().add(newNode);
			} catch (Exception e1) {
				Log.stackTraceLog(className,"validateData","","","Exception = ",e1);
			}}
		}
		
		return isFlagOk;
	}
	
	/**
	 * Runs on every Block-tab event. When the combo shows an existing block's name, every type
	 * radio is disabled and the min/max and parameter inputs are cleared or disabled; then only
	 * the radio for that block's type is enabled and selected. It returns whether a known type was
	 * found. Radios disabled here are enabled again by setBlockProp after a new block name is
	 * accepted.
	 */
	private boolean checkForExistingNode()
	{
		Log.debugLog(className,"checkForExistingNode","","","Method called");
		boolean found = false;
		for(int i = 0; i < blocksArr.length; i++)
		{
			if(blockItems.getSelectedItem().toString().equals(blocksArr[i].getName()))
			{
				blockSequence.setEnabled(false);
				blockCount.setEnabled(false);
				blockWeight.setEnabled(false);
				blockPercentage.setEnabled(false);
				blockDoWhile.setEnabled(false);
				blockWhile.setEnabled(false);
				blockCase.setEnabled(false);
				radioCondition.setEnabled(false);
				minTxtBox.setText("");
				maxTxtBox.setText("");
				setMinMax(false);
				setNSVarControls(false);
				if(blocksArr[i].getType().equals("NS_CTRLBLOCK_SEQUENCE"))
				{
					blockSequence.setEnabled(true);
					blockSequence.setSelected(true);
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_WEIGHT"))
				{
					blockWeight.setEnabled(true);
					blockWeight.setSelected(true);
					found = true;
				} 
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_PERCENT"))
				{
					blockPercentage.setEnabled(true);
					blockPercentage.setSelected(true);
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_COUNT"))
				{
					blockCount.setEnabled(true);
					blockCount.setSelected(true);
					countMin.setEnabled(true);
					countMax.setEnabled(true);
					// The stored bounds are shown, but the boxes stay disabled from
					// setMinMax(false) above, so they serve only as a display.
					minTxtBox.setText("" + blocksArr[i].getMin());
					maxTxtBox.setText("" + blocksArr[i].getMax());
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_DOWHILE"))
				{
					blockDoWhile.setEnabled(true);
					blockDoWhile.setSelected(true);
					ns_var_name1.setEnabled(true);
					nsVaraibleItems1.setSelectedItem(blocksArr[i].getVariableName());
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_WHILE"))
				{
					blockWhile.setEnabled(true);
					blockWhile.setSelected(true);
					nsVaraibleItems1.setSelectedItem(blocksArr[i].getVariableName());
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_SWITCH"))
				{
					blockCase.setEnabled(true);
					blockCase.setSelected(true);
					ns_var_name3.setEnabled(true);
					nsVaraibleItems3.setSelectedItem(blocksArr[i].getVariableName());
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_IF"))
				{
					radioCondition.setEnabled(true);
					
					if (conditionVal != null) {
						ns_var_name5.setEnabled(true);
						conditionVal.setEnabled(true);
						operatorLevel.setEnabled(true);
					}
					
					String tempNodeVariNS = blocksArr[i].getVariableName();
					
					String[] tempNodeAttiriNS=tempNodeVariNS.split(":");
					found = true;
				}
				else if(blocksArr[i].getType().equals("NS_CTRLBLOCK_CONDITION"))
				{
					radioCondition.setEnabled(true);
					radioCondition.setSelected(true);
					found = true;
				}
				
			}
		}
		return found;
	}
	
	/**
	 * Every button is marked selected before it joins the group. ButtonGroup.add deselects a
	 * selected button when the group already has a selection, so the first button added to each
	 * group stays selected. Each radio sends cmd to actionPerformed.
	 */
	private JRadioButton addRadioButtons(ButtonGroup group, String name, String cmd, String toolTip, boolean setFlag)
	{
		Log.debugLog(className,"addRadioButtons","","","Method Starts");
		JRadioButton temp=new JRadioButton(name); 
		temp.setActionCommand(cmd);
		temp.addActionListener(this);
		temp.setToolTipText(toolTip);
		temp.setPreferredSize(new Dimension(80,25));
		temp.setAlignmentX(Component.LEFT_ALIGNMENT);
		temp.setSelected(true);
		group.add(temp);
		return temp;
	}
	/**
	 * Pressing Enter in the field sends its command to actionPerformed. None of the commands
	 * passed here matches a branch, so on the Block tab the press only reruns
	 * checkForExistingNode.
	 */
	private JTextField addText(String s, String actcmd,String tip,int size)
	{	
		Log.debugLog(className,"addText","","","Method called");
		JTextField temp=new JTextField(s,size);
		temp.setActionCommand(actcmd);
		temp.addActionListener(this);
		temp.setToolTipText(tip);
		
		return temp;
	}
	/**
	 * The cmd becomes the action command actionPerformed matches: "Ok" runs validateData and
	 * "cancel" disposes the window.
	 */
	public JButton addButton(String name, ImageIcon icon, String cmd, String toolTip)
	{

		Log.debugLog(className,"addButton","","","Method called");
		JButton temp=new JButton(name,icon);
		temp.setFont(NSColor.labelText());
		temp.setActionCommand(cmd);
		temp.addActionListener(this);
		temp.setToolTipText(toolTip);
		temp.setPreferredSize(new Dimension(80,25));
		return temp;
	}
	/**
	 * With either flag Sequence ends enabled and selected, since the else branch passes !flag,
	 * which is true. The other type radios follow flag, the While/DoWhile and Switch parameter
	 * combos take the opposite, and min and max are cleared.
	 */
	private void setBlockProp(boolean flag)
	{	
		Log.debugLog(className,"setBlockProp","","","Method called. Enabled Flag = " + flag);
		
		if(flag)
		{
			blockSequence.setEnabled(flag);
			blockSequence.setSelected(flag);
		}
		else
		{
			blockSequence.setEnabled(!flag);
			blockSequence.setSelected(!flag);
		}
		blockCount.setEnabled(flag);
		blockWeight.setEnabled(flag);
		blockPercentage.setEnabled(flag);
		blockDoWhile.setEnabled(flag);
		blockWhile.setEnabled(flag);
		blockCase.setEnabled(flag);
		radioCondition.setEnabled(flag);
		minTxtBox.setText("");
		maxTxtBox.setText("");
		nsVaraibleItems1.setEnabled(!flag);
		nsVaraibleItems3.setEnabled(!flag);
		
	}
	
	/**
	 * Compares against blocks, the names that were in blocksArr when the tab was built. A match
	 * clears the name box and returns true.
	 */
	private boolean checkForBlockNameInList(String nameToCheck)
	{
		Log.debugLog(className,"checkForBlockNameInList","","","Method called");
		for(int i = 0; i < blocks.length; i++)
		{
			if(nameToCheck.equals(blocks[i]))
			{	
				newBlockTxtBox.setText("");
				return true;
			}
		}
		return false;
	}
	/**
	 * Sets isOriginal as a side effect and returns the same value: true when the combo's selected
	 * name belongs to an existing block.
	 */
	private boolean checkSelectedItemisOriginal()
	{	
		Log.debugLog(className,"checkSelectedItemisOriginal","","","Method called");
		for(int i = 0; i < blocksArr.length; i++)
		{
			if(blockItems.getSelectedItem().toString().equals(blocksArr[i].getName()))
			{	
				isOriginal = true;
				return true;	
			}
		}
		isOriginal = false;
		return false;
	}
}
