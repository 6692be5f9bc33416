/*
 * Builds and shows a modal Swing dialog that changes the control-block type of one run-logic tree
 * node and rewrites the stored values and tree labels of the node and its children to match. The
 * constructor picks the child display type, then init_window stacks four panels: a summary with a
 * combo of target types, a middle panel whose contents ChangeNode swaps for each chosen type, a
 * child table whose current-value column depends on the node's present type, and OK/Cancel
 * buttons. On OK, validateData checks the inputs for the chosen type and caches parsed values in
 * fields (min, max, varTxt, userobj, iteration, totalWt). changeBlockTypeProperty then reads those
 * cached fields to write the node, so it must only run after a successful validation. A successful
 * change marks the run logic as modified and enables saving.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

/**
 * Extends JFrame, but the window the user sees is the JDialog built in init_window; the frame only
 * receives a title here and is never made visible in this class.
 */
public class RLChangeType extends JFrame  {
	private final String className = "RLChangeType";
	
	/**
	 * Tree that holds rlTreeNode; it gets updateUI after a successful OK so the rewritten labels
	 * are drawn.
	 */
	private JTree tree;
	/**
	 * The block node being changed. Its getType decides which child table is built, its
	 * getBlockType decides which label is left out of the combo, and everything on OK is written
	 * into it and its children.
	 */
	private RLTreeNode rlTreeNode;
	/**
	 * Preferred width of the child table header, applied in setTableProp.
	 */
	private int DEFAULT_WIDTH = 550;

	/**
	 * Rebuilt on each OK click; a validator appends one message and returns false, and the message
	 * is then shown in an error box.
	 */
	private StringBuffer errMsg;
	/**
	 * "Flow" for C, JAVA and JS scripts, otherwise "Page"; shown in the Node Type column for
	 * children whose own type is Flow or Page.
	 */
	private String type;
	private RunLogic runLogic;
	/**
	 * Modal dialog made from a JOptionPane; disposed by Cancel or by a successful OK.
	 */
	private JDialog dialog;
	/**
	 * Model behind childTable. Column 2 holds the child's current value, column 3 the new value
	 * typed by the user, and column 4 the expected weight used only for Switch. It stays null
	 * until one of the set*BlockDataPanel methods runs.
	 */
	private DefaultTableModel tablemodel = null;
	private JTable childTable = null;
	/**
	 * Holder whose single child panel ChangeNode replaces when the target type changes.
	 */
	JPanel middleMainPanel;
	JPanel commonPctSequencePanel; //middle panel for percent , weight, sequence block
	JPanel countPanel;
	JPanel sequencePanel;
	JPanel ifWhileAndDoWhilePanel;
	JPanel switchPanel;
	JPanel ifBlockPanel;
	/**
	 * Value type combo (String, Integer, Double) of the condition panel; it decides how the
	 * compare value is parsed and quoted.
	 */
	private JComboBox labelBox;
	private JComboBox operatorComboBox;
	private JComboBox blockTypeBox;
	/**
	 * Reassigned by both createWhileDowhileIfBlockPanel and createSwitchPanel, so it always points
	 * at the combo built most recently. init_window builds the switch one last, and ChangeNode
	 * rebuilds whichever the chosen type needs.
	 */
	private JComboBox ns_var_name;
	private JCheckBox checkForCondition;
	private JButton okButton,cancelButton;
 	/**
 	 * These fields are also replaced each time their panel is rebuilt, so validators read the
 	 * fields of the panel currently on screen.
 	 */
 	private JTextField minValue,maxValue,valTxtBox,valIterationtxt;
	/**
	 * Starts as the chosen parameter name; condition validation turns it into name:value:operator
	 * (with a c or ic flag for strings), and it is then stored as the node's variable name.
	 */
	private String varTxt="";
	/**
	 * Tree label built during condition validation and applied in
	 * setWhileDoWhileIFBlockProperties.
	 */
	private String userobj=null;
	/**
	 * Last parsed percent or weight; the validators add it to totalPct or totalWt.
	 */
	float num=0.0f;
	/**
	 * min and max are parsed by validateCountBlockProperties and then written by
	 * setCountBlockPanel.
	 */
	private int min=0;
	private int max=0;
	/**
	 * Sum of the new child weights; for 3 and 2 it becomes 5 and the block label ends with "(Total
	 * wt=5)".
	 */
	private int totalWt=0;
	/**
	 * Sum of the new child percentages, checked by RLValidation.valPercentChild.
	 */
	private  float totalPct=0.0f;
	/**
	 * Child currently being rewritten inside the set*BlockProperties loops.
	 */
	private RLTreeNode tempTreeNode=null;
	private String userObject;
	private int index;
	private String name=null;
	/**
	 * Value type chosen in labelBox when the condition was validated, stored on the node later.
	 */
	private String userDefinedType=null;
	/**
	 * Optional expected iteration or IF weight; null when the field was left blank, so the node's
	 * existing value is kept.
	 */
	private Double iteration=null;
	
	/**
	 * Shared constraints object used by middleMainWindow and ChangeNode. getConstraints overwrites
	 * every field it sets, so reuse does not leak values from one call into the next.
	 */
	GridBagConstraints middlegrid=new GridBagConstraints();
	
	/*
	 * Create a 3-panel structure and add components into it.
	 * In First panel will put all common fields for block(current block type & new block type) modification and 
	 * in second panel will put block specific fields for block modification.In third panel will put the all the 
	 * actions button. Here "ok" action applies the changed block to the tree. "Cancel" action closes the
	 * dialog.
	 * 
	 */
	
	public RLChangeType(RunLogic runLogic, String title, JTree tree, RLTreeNode rlTreeNode) {
		// Sets only the frame title.
		super(title);
		this.runLogic = runLogic;
		this.tree = tree;
		this.rlTreeNode = rlTreeNode;
		
		// The script type decides whether leaf children are shown as Flow or Page in the child
		// table.
		if(runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") ||
				runLogic.scriptFlowData.getScriptType().equals("JS"))
		 	type = "Flow";
		else
			type = "Page";
		 
		// init_window blocks here while the modal dialog is open.
		init_window();
	}
	
	private void init_window() {
		// UIManager.put changes the look-and-feel defaults for every component created afterwards
		// in the application, not only this dialog. It runs before the JOptionPane is created so
		// the pane and its panels pick up the color.
		Log.debugLog(className, "init_window", "", "", "Method called.");
		UIManager.put("OptionPane.background",NSColor.leftPanelcolor());
		UIManager.put("Panel.background",NSColor.leftPanelcolor());
		UIManager.put("Button.background",NSColor.leftPanelcolor());
		
		try{
			// The option pane's default message and buttons are removed so it serves as a plain
			// container, and createDialog wraps it in a modal dialog. The GridBag layout is then
			// set for the four stacked rows.
			JOptionPane pane = new JOptionPane();
			pane.removeAll();
			pane.setLayout(new BorderLayout());
			dialog = pane.createDialog("Change Block Type");
			pane.setLayout(new GridBagLayout());
			dialog.setSize(new Dimension(1000,500));
			dialog.setResizable(true);
			dialog.setLocation(200,100);
			
			// Builds every property panel once so that fields such as minValue, valTxtBox and
			// ns_var_name exist before any listener or validator reads them. The switch panel is
			// built after the condition panel, so ns_var_name ends up as the switch combo.
			createWhileDowhileIfBlockPanel("");
			createSwitchPanel();
			createCountPanel();
			createWeightSequencePctPanel();
			GridBagConstraints grid = new GridBagConstraints() ; 
			// Arguments are evaluated in order, so setCommonDataPanel creates blockTypeBox before
			// middlePanel and setChildNodeDataPanel read its selection. The vertical weights give
			// 20%, 20%, 50% and 10% of any extra height to the four rows.
			pane.add(setCommonDataPanel(),getConstraints(grid, 0,0,0,0,0,0,0,0,1.0,0.2,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
			pane.add(middlePanel(),getConstraints(grid, 0,1,0,0,0,0,0,0,1.0,0.2,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
			pane.add(setChildNodeDataPanel(),getConstraints(grid, 0,2,0,0,0,0,0,0,1.0,0.5,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
			pane.add(setActionButtonsPanel(),getConstraints(grid, 0,3,0,0,0,0,0,0,1.0,0.1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
			// The dialog is modal, so this call returns only after OK or Cancel disposes it.
			dialog.setVisible(true);
		}catch(Exception e){
			// Any failure while building is logged, and the dialog may then not appear.
			Log.stackTraceLog(className, "init_window", "", "", "Exception-",e);
		}
	}
	
	/*
	 * creating child table panel for the current block type (weight,percent,switch etc).
	 */
	
	private JPanel setChildNodeDataPanel() {
		// Picks the child table builder from the node's present type, so the Current Property
		// Value column shows weights, percentages, case values, or NA. A type outside these lists
		// adds nothing and leaves tablemodel null.
		Log.debugLog(className, "setChildNodeDataPanel", "", "", "Start method");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Child Node Details",
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,NSColor.mediumFont(),NSColor.tableHeaderColor()));
		GridBagConstraints grid = new GridBagConstraints() ; 
		
		if(rlTreeNode.getType().equals("NS_CTRLBLOCK_WEIGHT")){
			panel.add(setWeightBlockDataPanel(),getConstraints(grid, 0,0,20,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(rlTreeNode.getType().equals("NS_CTRLBLOCK_PERCENT")){
			panel.add(setPercentBlockDataPanel(),getConstraints(grid, 0,0,20,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(rlTreeNode.getType().equals("NS_CTRLBLOCK_SWITCH")){
			// The switch panel gets a smaller top inset because it also stacks a hint label under
			// the table.
			panel.add(setSwitchBlockDataPanel(),getConstraints(grid, 0,0,5,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(rlTreeNode.getType().equals("NS_CTRLBLOCK_IF") ||
				rlTreeNode.getType().equals("NS_CTRLBLOCK_SEQUENCE")|| rlTreeNode.getType().equals("NS_CTRLBLOCK_DOWHILE") ||
				rlTreeNode.getType().equals("NS_CTRLBLOCK_WHILE")|| rlTreeNode.getType().equals("NS_CTRLBLOCK_COUNT"))
		{
			// One builder serves IF, Sequence, Do-While, While and Count, since none of these
			// keeps a value per child.
			panel.add(setIfBlockDataPanel(),getConstraints(grid, 0,0,20,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		return panel;
	}
	
	private JPanel setCommonDataPanel() {
		Log.debugLog(className, "setCommonDataPanel", "", "", "Method called");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Present Node Details",
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,NSColor.mediumFont(),NSColor.tableHeaderColor()));
		
		//sub panel
		JPanel subPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,20,0));
		subPanel1.setBackground(NSColor.leftPanelcolor());
		JLabel nameLable = new JLabel("Name - ");
	
		// This local name label shadows the field name; the field is not touched here.
		JLabel name = new JLabel(rlTreeNode.getName());
		nameLable.setFont(NSColor.mediumFont());
	
		subPanel1.add(nameLable);
		subPanel1.add(name);
	
		JLabel typeLable = new JLabel("Type - ");
		// The local type label shadows the field type, which keeps its Flow/Page value.
		JLabel type = new JLabel(RLConstants.getBlockDisplayName(rlTreeNode.getType()));
		typeLable.setFont(NSColor.mediumFont());
		type.setFont(NSColor.mediumPlainFont());
		subPanel1.add(typeLable);
		subPanel1.add(type);
	
		JLabel blockTypelabel = new JLabel("New Block Type");
		// The two arrays are parallel: blockTypeLabels[i] is the combo text for
		// blockTypeValues[i]. The loop below finds the index of the node's present type.
		String blockTypeValues[]={"NS_CTRLBLOCK_SEQUENCE","NS_CTRLBLOCK_COUNT","NS_CTRLBLOCK_WHILE","NS_CTRLBLOCK_DOWHILE","NS_CTRLBLOCK_SWITCH","NS_CTRLBLOCK_WEIGHT","NS_CTRLBLOCK_PERCENT"};
		String blockTypeLabels[]={"Sequence","Count","While","Do-While","Switch","Weight","Percent"};
		blockTypeBox = new JComboBox(blockTypeLabels) ;
		int i=0;
		// current block type is not offered as a new type
		for(i=0;i<blockTypeValues.length;i++){
			if(rlTreeNode.getBlockType().equals(blockTypeValues[i]))
				break;
		}
		// The matching label is removed before the listener below is attached. Removing the
		// selected item changes the selection and fires an action event, and ChangeNode would then
		// run while middleMainPanel and tablemodel are still null. A type not in the list (IF)
		// keeps every label.
		if(i<blockTypeValues.length)
			blockTypeBox.removeItem(blockTypeLabels[i]);
	
		blockTypelabel.setFont(NSColor.mediumFont());
		blockTypeBox.setFont(NSColor.mediumPlainFont());
		// Runs on every change of the target type. ChangeNode first swaps the middle panel, then
		// each row's new value is reset: "NA" for types without a child value, empty for Weight
		// and Percent, and empty value and weight for Switch, which also shows the Expected Weight
		// column. For example, going from Count to Switch turns each "NA" into "" and reveals
		// column 4. With no child rows, showHideTableColumn is never reached and the columns keep
		// their widths.
		blockTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangeNode(blockTypeBox.getSelectedItem().toString());
				String newName = (String)blockTypeBox.getSelectedItem();
				// Needs tablemodel, so the child table has to exist before the user can change the
				// selection.
				int rowCount = tablemodel.getRowCount();
				for(int i=0;i<rowCount;i++){
					if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
							newName.equals("IF") || newName.equals("While")){
						tablemodel.setValueAt("NA", i, 3);
					showHideTableColumn(childTable,false);			
					}
				else if(newName.equals("Switch")){
					tablemodel.setValueAt("", i, 3);
					tablemodel.setValueAt("", i, 4);
					showHideTableColumn(childTable,true);			 
				}
				else{
					tablemodel.setValueAt("", i, 3);
					showHideTableColumn(childTable,false);			
				}
			}
	
		}
		});
		
	
		subPanel1.add(blockTypelabel);
		subPanel1.add(blockTypeBox);
		// The small horizontal weight keeps the summary row packed to the left.
		panel.add(subPanel1,getConstraints(new GridBagConstraints(), 0,0,0,0,0,0,0,0,0.05,0.0,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,1,1));
	
		return panel;
	}
	
	public JPanel middleMainWindow(){
		// Called once, from middlePanel. The combo's first remaining label is always Sequence, or
		// Count when the present type is Sequence. So the dialog opens with either the
		// no-properties panel or a freshly built count panel, which replaces the minValue and
		// maxValue built in init_window.
		Log.debugLog(className, "middleMainWindow", "", "", "Method called.");
		middleMainPanel=new JPanel();
		middleMainPanel.setBackground(NSColor.leftPanelcolor());
		middlegrid.gridx=0;
		middlegrid.gridy=0;
		middlegrid.insets=new Insets(5,5,0,0);
		middleMainPanel.setLayout(new GridBagLayout());
		middlegrid.fill=18;
		// The selection is compared with the display label, not the block constant.
		if(blockTypeBox.getSelectedItem().equals("Count"))
			middleMainPanel.add(createCountPanel(),middlegrid);
		else
			middleMainPanel.add(createWeightSequencePctPanel(),middlegrid);
		return middleMainPanel;
	}

	public void ChangeNode(String type){
		// Replaces the middle panel's only child with a panel built fresh for the chosen label.
		// Each rebuild creates new input components, so values typed for an earlier choice are
		// dropped. Sequence, Weight and Percent fall into the last branch and show the
		// no-properties message.
		Log.debugLog(className, "ChangeNode", "", "", "Method called.");
		middleMainPanel.removeAll();
		if(type.equals("Count")){
			middleMainPanel.add(createCountPanel(),getConstraints(middlegrid, 0,0,5,5,0,0,0,0,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(type.equals("IF")){
			// The type label is passed on so the condition panel names its last field Weight for
			// IF and Expected Iteration otherwise.
			middleMainPanel.add(createWhileDowhileIfBlockPanel(type),getConstraints(middlegrid, 0,0,5,5,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(type.equals("While")){
			middleMainPanel.add(createWhileDowhileIfBlockPanel(type),getConstraints(middlegrid, 0,0,5,5,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(type.equals("Do-While")){
			middleMainPanel.add(createWhileDowhileIfBlockPanel(type),getConstraints(middlegrid, 0,0,5,5,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else if(type.equals("Switch")){
			middleMainPanel.add(createSwitchPanel(),getConstraints(middlegrid, 0,0,5,5,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		}
		else{
			// Added without constraints, so this panel uses GridBag's default constraints.
			middleMainPanel.add(createWeightSequencePctPanel());
		}
		// revalidate recomputes the layout after the swap so the new panel appears.
		middleMainPanel.revalidate();
	}

	
	public JPanel middlePanel(){
		// Titled wrapper around middleMainWindow; the content spans four grid columns and takes
		// all the extra space.
		Log.debugLog(className, "middlePanel", "", "", "Method called.");
		JPanel panel = new JPanel();
		panel.setBackground(NSColor.leftPanelcolor());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"New Node Details",
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,NSColor.mediumFont(),NSColor.tableHeaderColor()));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		panel.add(middleMainWindow(),getConstraints(grid, 0,0,1,1,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,4,1));

		return panel;
	}
	
	/**
	 * It is used for adding label,text box of Count block property to countPanel and return a count panel.
	 */	
	
	private JPanel createCountPanel() {
		// Builds new Min Value and Max Value fields on each call and stores them in the shared
		// fields, so validateCountBlockProperties reads the pair currently shown. Each field is
		// four columns wide.
		Log.debugLog(className, "createCountPanel", "", "", "Method called.");
		countPanel = new JPanel(new GridBagLayout());    
		countPanel.setBackground(NSColor.leftPanelcolor());
		countPanel.setLayout(new GridBagLayout());
		
		JLabel minLabel=new JLabel("Min Value");
		minLabel.setFont(NSColor.mediumFont());
		minValue=new JTextField(4);
		JLabel maxLabel=new JLabel("Max Value");
		maxLabel.setFont(NSColor.mediumFont());
		maxValue=new JTextField(4);
		GridBagConstraints gridcount = new GridBagConstraints();
		countPanel.add(minLabel,getConstraints(gridcount,0,0,5,5,0,0,0,0,0.2,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(minValue,getConstraints(gridcount,1,0,5,5,0,0,0,0,0.3,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(maxLabel,getConstraints(gridcount,2,0,5,5,0,0,0,0,0.2,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		countPanel.add(maxValue,getConstraints(gridcount,3,0,5,5,0,0,0,0,0.3,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,4,1));
		
		return countPanel;
	}

	/*
	 * It is used for adding label,text box,combo box of while /do-while/if block property to ifWhileAndDoWhilePanel
	 * and return ifWhileAndDoWhilePanel.
	 */
	
	private Component createWhileDowhileIfBlockPanel(String type) {
		// Builds the condition row used by While, Do-While and IF: parameter, operator, value
		// type, compare value, expected iteration or weight, and an Ignore Case box. The parameter
		// type shadows the field type and only changes the text of the last label. All input
		// fields are rebuilt and stored in the shared fields.
		Log.debugLog(className, "createWhileDowhileIfBlockPanel", "", "", "Method called.");

		ifWhileAndDoWhilePanel=new JPanel(new GridBagLayout());
		ifWhileAndDoWhilePanel.setLayout(new GridBagLayout());
		ifWhileAndDoWhilePanel.setBackground(NSColor.leftPanelcolor());
		GridBagConstraints grid=new GridBagConstraints();
		JLabel paramlabel=new JLabel("Iterate using NetStorm Parameter");
		// Validation treats the item at index 0 as "nothing selected", so a real parameter must be
		// at index 1 or later in getParamList.
		ns_var_name=new JComboBox(runLogic.scriptFlowData.getParamList());

		String valueType[]={"String","Integer","Double"};
		JLabel valueTypelabel=new JLabel("Type");
		labelBox=new JComboBox(valueType);
		// Integer is preselected, so the compare value must parse as an integer unless the user
		// changes the type.
		labelBox.setSelectedItem("Integer");
		JLabel valuelabel=new JLabel("Value");
		valTxtBox=new JTextField(4);
		JLabel conditionLabel=new JLabel("Expected Iteration");
		
		if(type.equals("IF"))
			conditionLabel.setText("Weight");
		else
			conditionLabel.setText("Expected Iteration");
   		valIterationtxt=new JTextField(4);
   		// Ignore Case is relevant only for String comparisons; it starts hidden and the labelBox
   		// listener shows it.
   		checkForCondition=new JCheckBox("Ignore Case");
		checkForCondition.setBackground(NSColor.leftPanelcolor());  
   		checkForCondition.setVisible(false);
   		JLabel opratorlabel=new JLabel("Operator");
   		String operatorValues[]={">",">=","<","<=","==","!="};
   		operatorComboBox=new JComboBox(operatorValues);
   		operatorComboBox.setSelectedItem("==");
   		// All eleven components share one row, placed at gridx 0 through 10 with the same insets.
   		grid.fill = GridBagConstraints.BOTH;
		grid.gridx=0;
		grid.gridy=0;
		grid.insets=new Insets(5,5,0,0);
		ifWhileAndDoWhilePanel.add(paramlabel,grid);
		grid.gridx=1;
		grid.insets=new Insets(5,5,0,0);
		ifWhileAndDoWhilePanel.add(ns_var_name,grid);
		grid.gridx=2;
		grid.insets=new Insets(5,5,0,0);
		ifWhileAndDoWhilePanel.add(opratorlabel,grid);
		grid.gridx=3;
		grid.insets=new Insets(5,5,0,0);
		ifWhileAndDoWhilePanel.add(operatorComboBox,grid);
		grid.gridx=4;
		ifWhileAndDoWhilePanel.add(valueTypelabel,grid);
		grid.gridx=5;
		ifWhileAndDoWhilePanel.add(labelBox,grid);
		grid.gridx=6;
		ifWhileAndDoWhilePanel.add(valuelabel,grid);
		grid.gridx=7;
		ifWhileAndDoWhilePanel.add(valTxtBox,grid);
		grid.gridx=8;
		ifWhileAndDoWhilePanel.add(conditionLabel,grid);
		grid.gridx=9;
		ifWhileAndDoWhilePanel.add(valIterationtxt,grid);
		grid.gridx=10;
		ifWhileAndDoWhilePanel.add(checkForCondition,grid);
		// Shows the Ignore Case box only while String is selected. The repaint() here resolves to
		// the enclosing frame's method.
		labelBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				if(labelBox.getSelectedItem().equals("String")){
					checkForCondition.setVisible(true);
					repaint();
				}
				else{
					checkForCondition.setVisible(false);
					repaint();
				}
			}
		});
		return ifWhileAndDoWhilePanel;
	}

	/**
	 * It is used for adding label,text box of switch block property to switchPanel
	 * and return switchPanel.
	 */
	
	private JPanel createSwitchPanel() {
		// Switch needs only the parameter to switch on; case values and weights come from the
		// child table. The combo is rebuilt on each call and stored in ns_var_name.
		Log.debugLog(className, "createSwitchPanel", "", "", "Method called.");
		switchPanel=new JPanel(new GridBagLayout());
		switchPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridicount = new GridBagConstraints();
		JLabel swithParamlabel=new JLabel("Select using NetStorm Parameter");
		ns_var_name=new JComboBox(runLogic.scriptFlowData.getParamList());
		
		switchPanel.setBackground(NSColor.leftPanelcolor());
		switchPanel.add(swithParamlabel, getConstraints(gridicount,0,0,5,5,0,0,0,0,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,0));
		switchPanel.add(ns_var_name,getConstraints(gridicount,1,0,5,5,0,0,0,0,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,5,0));
		
		return switchPanel;
	}
	
	private JPanel createWeightSequencePctPanel() {
		// Shown for Sequence, Weight and Percent, which have no block-level inputs; Weight and
		// Percent take their values from the child table.
		Log.debugLog(className, "createWeightSequencePctPanel", "", "", "Method called.");
		commonPctSequencePanel=new JPanel();
		commonPctSequencePanel.setBackground(NSColor.leftPanelcolor());
		JLabel nopropert=new JLabel("NO BLOCK PROPERTIES AVAILAIBLE FOR THIS BLOCK");
		commonPctSequencePanel.add(nopropert);
		return commonPctSequencePanel;
	}
	
	/*
	 * creating panel for weight block type & it shows old child table data.
	 * Used tablemodel for editing child data before save action perform on child table.
	 */
		
	private JPanel setWeightBlockDataPanel() {
		// One table row per child: name, display type, the current weight as text, and the new
		// value. Because the combo opens on Sequence or Count, the new-value cells start as "NA";
		// the type listener later resets them to "" when a property type is chosen. Column 4 is
		// left null.
		Log.debugLog(className, "setWeightBlockDataPanel", "", "", "Method called.");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		String columnName[]={"Node Name","Node Type","Current Property Value","New Property Value","Expected Weight"};
		Object data[][]=new Object[rlTreeNode.getChildCount()][5];
		for(int i=0;i<rlTreeNode.getChildCount();i++){
			data[i][0]=((RLTreeNode)rlTreeNode.getChildAt(i)).getName();
			// Leaf children show the Flow/Page type; nested blocks show "Block(" plus the display
			// name of their block type.
			if(((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Flow") || ((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Page"))
				data[i][1]=type;
			else
				data[i][1]="Block("+RLConstants.getBlockDisplayName(((RLTreeNode)rlTreeNode.getChildAt(i)).getBlockType())+")";
			data[i][2]=((RLTreeNode)rlTreeNode.getChildAt(i)).getWeight()+"";
			data[i][3]=null;
			// Reads blockTypeBox for every row, so setCommonDataPanel must already have run.
			String newName = (String)blockTypeBox.getSelectedItem();
			if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
					newName.equals("IF") || newName.equals("While")){
				data[i][3] = "NA";
			}
		}
		// getChildtable sets both tablemodel and childTable as a side effect.
		JScrollPane scrollPane=new JScrollPane(getChildtable(data,columnName));
		scrollPane.setBackground(NSColor.leftPanelcolor());
		panel.add(scrollPane, getConstraints(new GridBagConstraints(), 0,0,0,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		// Weight targets do not use Expected Weight, so that column starts hidden.
		showHideTableColumn(childTable,false);
		return panel;
	}
	
	/**
	 * It is used for creation of JTable for child table and return child table.
	 * @param data child table data shown and edited in the table.	
	 */

	private JTable getChildtable(Object[][] data,String[] columnName) {
		// Creates the shared model and table. Cells are editable only in columns 3 and 4, and only
		// while the target is Weight, Percent or Switch. With the target Count nothing can be
		// edited; with Switch both the new case value and the expected weight can be typed.
		Log.debugLog(className, "getChildtable", "", "", "Method called.");
		tablemodel= new DefaultTableModel(data,columnName) {

			public boolean isCellEditable(int row, int column){
				String newName = (String)blockTypeBox.getSelectedItem();
				if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
						newName.equals("IF") || newName.equals("While")){
					return false;
				}
				else {
					if(column>2)
						return true;
					else if(column < 3)
						return false;
				}
				return false;
			}
		};
		// Stripes the rows: even rows use one color and odd rows another, unless the cell is
		// selected.
		childTable=new JTable(tablemodel) {
			public Component prepareRenderer(TableCellRenderer renderer,int Index_row, int Index_col) {
				try {
					Component comp = super.prepareRenderer(renderer, Index_row,Index_col);
					if (Index_row%2 == 0 && !isCellSelected(Index_row, Index_col))
						comp.setBackground(NSColor.ltableEvenrowcolor());
					if (Index_row%2 != 0 && !isCellSelected(Index_row, Index_col))
						comp.setBackground(NSColor.ltableOddrowcolor());
					return comp;
				} catch (Exception e) {
					Log.stackTraceLog(className, "prepareRenderer", "", "", "Exception",e);
				}
				return null;
			}
		};
		setTableProp(childTable,columnName);
		// Centers the header text through the header's default renderer.
		DefaultTableCellRenderer centerRenderer = (DefaultTableCellRenderer) childTable.getTableHeader().getDefaultRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		return childTable;
	}

	/*
	 * creating panel for percent block type & it shows old child table data.
	 * Used tablemodel for editing child data before save action perform on child table.
	 */
	
	private JPanel setPercentBlockDataPanel() {
		// Same layout as the weight table, but column 2 shows each child's current percentage.
		Log.debugLog(className, "setPercentBlockDataPanel", "", "", "Method called.");
		String columnName[]={"Node Name","Node Type","Current Property Value","New Property Value","Expected Weight"};
		Object data[][]=new Object[rlTreeNode.getChildCount()][5];
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		for(int i=0;i<rlTreeNode.getChildCount();i++){
			data[i][0]=((RLTreeNode)rlTreeNode.getChildAt(i)).getName();
			if(((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Flow") || ((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Page"))
				data[i][1]=type;
			else
				data[i][1]="Block("+RLConstants.getBlockDisplayName(((RLTreeNode)rlTreeNode.getChildAt(i)).getBlockType())+")";
			data[i][2]=((RLTreeNode)rlTreeNode.getChildAt(i)).getPct()+"";
			data[i][3]=null;
			String newName = (String)blockTypeBox.getSelectedItem();
			if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
					newName.equals("IF") || newName.equals("While")){
				data[i][3] = "NA";
			}
		}
		JScrollPane scrollPane=new JScrollPane( getChildtable(data,columnName));
		scrollPane.setBackground(NSColor.leftPanelcolor());
		panel.add(scrollPane, getConstraints(new GridBagConstraints(), 0,0,0,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		showHideTableColumn(childTable,false);

		return panel;
	}

	/*
	 * creating panel for switch block type & it shows old child table data.
	 * Used tablemodel for editing child data before save action perform on child table.
	 */
	
	private JPanel setSwitchBlockDataPanel() {
		// Same table, but column 2 shows each child's current case value. Column 4 holds the
		// expected weight typed for each case when the target is a property type.
		Log.debugLog(className, "setSwitchtBlockDataPanel", "", "", "Method called.");
		String columnName[]={"Node Name","Node Type","Current Property Value","New Property Value","Expected Weight"};
		Object data[][]=new Object[rlTreeNode.getChildCount()][5];
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		JPanel labelPanel=new JPanel(new GridBagLayout());
		labelPanel.setBackground(NSColor.leftPanelcolor());
		for(int i=0;i<rlTreeNode.getChildCount();i++){
			data[i][0]=((RLTreeNode)rlTreeNode.getChildAt(i)).getName();
			if(((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Flow") || ((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Page"))
				data[i][1]=type;
			else
				data[i][1]="Block("+RLConstants.getBlockDisplayName(((RLTreeNode)rlTreeNode.getChildAt(i)).getBlockType())+")";
			data[i][2]=((RLTreeNode)rlTreeNode.getChildAt(i)).getCaseValue()+"";
			data[i][3]=null;
			String newName = (String)blockTypeBox.getSelectedItem();
			if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
					newName.equals("IF") || newName.equals("While")){
				data[i][3] = "NA";
			}
			else 
				data[i][4]=null;
		}
		JScrollPane scrollPane=new JScrollPane( getChildtable(data,columnName));
		// Hint that a child takes the default branch when its case value is the word Default,
		// which validateSwitchBlockPanel requires for exactly one child.
		JLabel labelExp = new JLabel(" Use Case Value Default for default. ");
		labelExp.setFont(NSColor.mediumPlainFont());
		GridBagConstraints grid = new GridBagConstraints();
		panel.add(scrollPane, getConstraints(grid, 0,0,0,0,0,0,0,0,0.9,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		panel.add(labelExp, getConstraints(grid, 0,1,5,0,0,0,0,0,0.05,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		// A switch node keeps the Expected Weight column visible.
		showHideTableColumn(childTable,true);

		return panel;
	}
	
	/*
	 * creating panel for if/sequence/while/do-while/count block types & it shows old child table data.
	 * These blocks have no child property, so current property value is shown as NA.
	 */
	
	private JPanel setIfBlockDataPanel() {
		// Table for If, Sequence, While, Do-While and Count nodes. These keep no value per child,
		// so column 2 is always "NA".
		Log.debugLog(className, "IfBlockDataPanel", "", "", "Method called.");
		String newName = (String)blockTypeBox.getSelectedItem();
		String columnName[]={"Node Name","Node Type","Current Property Value","New Property Value","Expected Weight"};
		Object data[][]=new Object[rlTreeNode.getChildCount()][5];
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		JPanel labelPanel=new JPanel(new GridBagLayout());
		labelPanel.setBackground(NSColor.leftPanelcolor());
		for(int i=0;i<rlTreeNode.getChildCount();i++){
			data[i][0]=((RLTreeNode)rlTreeNode.getChildAt(i)).getName();
			if(((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Flow") || ((RLTreeNode)rlTreeNode.getChildAt(i)).getType().equals("Page"))
				data[i][1]=type;
			else
				data[i][1]="Block("+RLConstants.getBlockDisplayName(((RLTreeNode)rlTreeNode.getChildAt(i)).getBlockType())+")";
			data[i][2]="NA";
			data[i][3]=null;
			if( newName.equals("Sequence") || newName.equals("Do-While") || newName.equals("Count") ||
					newName.equals("IF") || newName.equals("While")){
				data[i][3] = "NA";
			}
			data[i][4]=null;
		}
		JScrollPane scrollPane=new JScrollPane( getChildtable(data,columnName));
		panel.add(scrollPane, getConstraints(new GridBagConstraints(), 0,0,0,0,0,0,0,0,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		showHideTableColumn(childTable,false);
		return panel;
	}

	private JPanel setActionButtonsPanel() {
		// Builds the OK and Cancel row. Nothing is written to the tree until OK passes validation,
		// so Cancel leaves the node unchanged even after failed OK attempts.
		Log.debugLog(className, "setActionButtonsPanel", "", "", "Method called.");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(NSColor.leftPanelcolor());
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,0));
		btnPanel.setBackground(NSColor.leftPanelcolor());
		
		
		okButton = new JButton();
		btnPanel.add(addButton(okButton,"OK",null,"Save Changes"));
		cancelButton = new JButton();
		btnPanel.add(addButton(cancelButton,"Cancel",null,"Abort Changes"));

		// Validates, then applies. On failure the dialog stays open and the collected message is
		// shown. On success the tree is marked modified, saving is enabled, the dialog closes, and
		// the tree redraws its labels.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				errMsg = new StringBuffer();
				// A cell still being edited holds the typed value in its editor until editing stops.
				if(childTable != null && childTable.isEditing())
					childTable.getCellEditor().stopCellEditing();
				if ( validateData(errMsg) ) {
					changeBlockTypeProperty();
					runLogic.rlToolBar.enableDisableSave(true);
					runLogic.treeModifiedFlag = true;
					dialog.dispose();
					tree.updateUI();
				} else {
					// A null parent centers the error box on the screen.
					JOptionPane.showMessageDialog(null,errMsg.toString(),"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only closes the dialog; the fields cached by any failed validation are discarded
				// with it.
				dialog.dispose();
			}
		});
		panel.add(btnPanel, getConstraints(new GridBagConstraints(), 0,0,0,0,0,0,0,0,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,1,1));
		return panel;
	}
	
	/**
	 * Fills the given constraints and returns the same object. The arguments are: column and row;
	 * top, left, bottom and right insets; internal x and y padding; x and y weights; fill; anchor;
	 * and grid width and height.
	 */
	private GridBagConstraints getConstraints(GridBagConstraints grid,int c,int r,int t,int l,int b,int ri,int ix,int iy,double wx,double wy,int f,int a,int cs,int rs) {
		grid.gridx = c; grid.gridy = r;
		grid.insets = new Insets(t,l,b,ri);
		grid.ipadx = ix; grid.ipady = iy;
		grid.weightx = wx; grid.weighty = wy;
		grid.fill = f;grid.anchor = a;
		grid.gridwidth = cs;grid.gridheight = rs;
		return grid;
	}
	
	private JButton addButton(JButton btname,String name,ImageIcon im,String tt) {
		// Sets text, an optional icon (null gives none), a small fixed font and size, and the
		// tooltip.
		Log.debugLog(className, "addButton", "", "", "Method called.");
		btname.setText(name);
		btname.setIcon(im);
		btname.setFont(new Font("Verdana",Font.PLAIN,9));
		btname.setPreferredSize(new Dimension(90,25));
		btname.setToolTipText(tt);
		return btname;
	}	
	
	// validate new node details
	
	private boolean validateData(StringBuffer errMsg) {
		// Sends the check to the validator for the chosen label. Sequence has no branch and always
		// passes. Besides checking, each validator stores the parsed values that
		// changeBlockTypeProperty reads afterwards.
		Log.debugLog(className, "validateData", "", "", "Method called.");
		String newName = blockTypeBox.getSelectedItem().toString();
			if(newName.equals("Percent")){
				if(!validatePercentBlock(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("Weight")){
				if(!validateWeightBlockProperties(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("Count")){
				if(!validateCountBlockProperties(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("While")){
				if(!validateWhileDoWhileIFBlockPanel(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("IF")){
				if(!validateWhileDoWhileIFBlockPanel(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("Do-While")){
				if(!validateWhileDoWhileIFBlockPanel(errMsg)){
					return false; 
				}
			}
			else if(newName.equals("Switch")){
				if(!validateSwitchBlockPanel(errMsg)){
					return false; 
				}
			}
		
		return true;
	}
	
	/*
	 * Here first check new block is percent,weight,count,switch,or while block and according to that
	 * set old block type property of block to new block type.
	 */
	
	private void changeBlockTypeProperty() {
		Log.debugLog(className, "changeBlockTypeProperty", "", "", "Method called.");
	   	// The variable name is cleared first; only the Switch and condition paths set a new one.
	   	rlTreeNode.setVariableName("");
       	String blockTypeSelected = blockTypeBox.getSelectedItem().toString();
    	// For targets without a child value, the children's old values and label markers are
    	// removed according to rlTreeNode.blockType, which still holds the old type. This must
    	// happen before setUserObjectAndPropertyForBlockNodeForNonPropertyNode overwrites
    	// blockType.
    	if(blockTypeSelected.equals("Sequence") || blockTypeSelected.equals("Count") || blockTypeSelected.equals("IF") || blockTypeSelected.equals("While") ||blockTypeSelected.equals("Do-While")){
    		if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_SWITCH"))
    			setUserObjectAndPropertiesForChidNodesForNonPropertyNodes("NS_CTRLBLOCK_SWITCH");
    		else if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_PERCENT"))
    			setUserObjectAndPropertiesForChidNodesForNonPropertyNodes("NS_CTRLBLOCK_PERCENT");
    		else if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_WEIGHT"))
    			setUserObjectAndPropertiesForChidNodesForNonPropertyNodes("NS_CTRLBLOCK_WEIGHT");
    		setUserObjectAndPropertyForBlockNodeForNonPropertyNode(blockTypeSelected);
		}
    	else if(blockTypeSelected.equals("Switch") || blockTypeSelected.equals("Percent") || blockTypeSelected.equals("Weight")){
    		if(blockTypeSelected.equals("Switch"))
    			setSwitchBlockProperties(varTxt,rlTreeNode.blockType);
    		else if(blockTypeSelected.equals("Percent"))
    			setPercentBlockProperties(rlTreeNode.blockType);
    		else if(blockTypeSelected.equals("Weight"))
    			setWeightBlockProperties(rlTreeNode.blockType);
		}
    	/*
    	 * update the rlTreeNode userObject So that From  tree userobject is displayed correctly.
    	 */
    	setUserObjectForPercentSwitchWeightBlockChild();
	}
	
	private void setUserObjectAndPropertiesForChidNodesForNonPropertyNodes(String blockType){
		// For the old type, resets each child's stored value (weight 0, percent 0, or an empty
		// case) and removes the matching wt, pct or case marker from its label.
		Log.debugLog(className, "setUserObjectAndPropertiesForChidNodesForNonPropertyNodes", "", "", "Method called.");
		if(blockType.equals("NS_CTRLBLOCK_WEIGHT")){
    		Enumeration childEnum = rlTreeNode.children();
    		while(childEnum.hasMoreElements()){
    			RLTreeNode child = (RLTreeNode)childEnum.nextElement();
    			child.setWeight(0);
    			// userObject and name are shared scratch fields, overwritten for each child.
    			userObject=((String)child.getUserObject());
    			// Child labels carry a prefix such as "(wt=3)Login", or, read from an old runlogic
    			// table, a suffix such as "Login (wt=3)". Removing it gives "Login". Without one
    			// the whole label is kept.
    			name = RLTreeNode.withoutValue(userObject, "wt");
    			child.setUserObject(name);
    		}
		}
		else  if(blockType.equals("NS_CTRLBLOCK_PERCENT")){
    		Enumeration childEnum = rlTreeNode.children();
    		while(childEnum.hasMoreElements()){
    			RLTreeNode child = (RLTreeNode)childEnum.nextElement();
    			child.setPct(0);
    			userObject=((String)child.getUserObject());
    			// Same removal as for weights, using the pct key that setPercentBlockProperties
    			// writes as "(pct=40%)".
    			name = RLTreeNode.withoutValue(userObject, "pct");
    			child.setUserObject(name);
    		}
		}
		else if(blockType.equals("NS_CTRLBLOCK_SWITCH")){
    		Enumeration childEnum = rlTreeNode.children();
    		while(childEnum.hasMoreElements()){
    			RLTreeNode child = (RLTreeNode)childEnum.nextElement();
    			child.setCaseValue("");
    			userObject=((String)child.getUserObject());
    			name = RLTreeNode.withoutValue(userObject, "case");
    			child.setUserObject(name);
    		}
		}
	}
	
	private void setUserObjectAndPropertyForBlockNodeForNonPropertyNode(String blockTypeSelected){
		// Sets the block constant in both the blockType field and the type, then applies the
		// values cached by validation. Sequence has no inputs and gets its plain name as its
		// label.
		Log.debugLog(className, "setUserObjectAndPropertyForBlockNodeForNonPropertyNode", "", "", "Method called.");
		if(blockTypeSelected.equals("Sequence")){
			rlTreeNode.setVariableName("");
    		rlTreeNode.blockType = "NS_CTRLBLOCK_SEQUENCE";
    		rlTreeNode.setType("NS_CTRLBLOCK_SEQUENCE");
    		rlTreeNode.setUserObject(rlTreeNode.getName());
		}
		// This chain starts a new if, so Sequence, already handled above, matches none of its
		// branches.
		if(blockTypeSelected.equals("Do-While")){
    		rlTreeNode.blockType = "NS_CTRLBLOCK_DOWHILE";
    		rlTreeNode.setType("NS_CTRLBLOCK_DOWHILE");
    		setWhileDoWhileIFBlockProperties(varTxt);
		}
		else if(blockTypeSelected.equals("While")){
    		rlTreeNode.blockType = "NS_CTRLBLOCK_WHILE";
    		rlTreeNode.setType("NS_CTRLBLOCK_WHILE");
    		setWhileDoWhileIFBlockProperties(varTxt);
		}
		else if(blockTypeSelected.equals("Count")){
    		rlTreeNode.blockType = "NS_CTRLBLOCK_COUNT";
    		rlTreeNode.setType("NS_CTRLBLOCK_COUNT");
    		// min and max are the values cached by validateCountBlockProperties.
    		setCountBlockPanel(min,max);
		}
		else if(blockTypeSelected.equals("IF")){
    		rlTreeNode.blockType = "NS_CTRLBLOCK_IF";
    		rlTreeNode.setType("NS_CTRLBLOCK_IF");
    		setWhileDoWhileIFBlockProperties(varTxt);
		}
	}
	
	/*
	 * Here first check percent child's having a valid percent value or not and also check these values 
	 * are valid or not.
	 */

	private boolean validatePercentBlock(StringBuffer errMsg) {
		// Each new percentage must be present, parse as a float, and have at most two digits after
		// the point: "33.33" passes, "33.333" and "abc" fail with the format message. The sum then
		// goes to RLValidation.valPercentChild; for example "50", "30.5" and "19.5" add up to
		// 100.0.
		Log.debugLog(className, "validatePercentBlock", "", "", "Method called.");
		totalPct = 0.0f;
		for(int i=0;i<rlTreeNode.getChildCount();i++){
			String newPct=(String)childTable.getValueAt(i, 3);
			if(newPct.equals(""))
			{
				errMsg.append("Please enter Values");
				return false;
			}
			try{
				num=Float.parseFloat(newPct);
				// Float.parseFloat runs first, so text that is not a number fails before the
				// pattern is checked.
				Pattern p = Pattern.compile("[0-9]*[(.)]?[0-9]{0,2}");
				Matcher m=p.matcher(newPct);
				if(!m.matches()) 
				{
					throw new Exception();
				}
			}catch(Exception e){
				errMsg.append("Please check the format, only digits upto two decimal are permitted");
				return false;
			}
			totalPct=totalPct+num;
		}
		if(!RLValidation.valPercentChild(totalPct)){
			errMsg.append("Sum of percentages don't add up to 100.");
			return false;		
		}
		  
		return true;
	}
	
	private boolean setPercentBlockProperties(String oldBlockType) {
		// Writes each child's percentage from column 3 and relabels it. For example, with the new
		// value "40", a child labeled "(wt=3)Login" becomes "(pct=40%)Login". Children of other
		// old types are prefixed without anything being removed. The block itself gets its plain
		// name.
		Log.debugLog(className, "setPercentBlockProperties", "", "", "Method called.");
		rlTreeNode.blockType ="NS_CTRLBLOCK_PERCENT";
		rlTreeNode.setType("NS_CTRLBLOCK_PERCENT");
		int i=0;
		for(;i<rlTreeNode.getChildCount();i++){
			tempTreeNode = (RLTreeNode)rlTreeNode.getChildAt(i);
			String newPct=(String)childTable.getValueAt(i, 3);
			tempTreeNode.setPct(Float.parseFloat(newPct));
			userObject=((String)tempTreeNode.getUserObject());
			if(oldBlockType.equals("NS_CTRLBLOCK_SWITCH")){
				userObject = RLTreeNode.withoutValue(userObject, "case");
			}
			else if(oldBlockType.equals("NS_CTRLBLOCK_WEIGHT")){
				userObject = RLTreeNode.withoutValue(userObject, "wt");
			}
			tempTreeNode.setUserObject("(pct="+newPct+"%)"+userObject);
		}
		rlTreeNode.setUserObject(rlTreeNode.getName());
		return true;
	}

	private boolean validateWeightBlockProperties(StringBuffer errMsg) {
		// Each new weight must be present, parse as an int, and pass RLValidation.valWeightValue.
		// The total is kept for the block label. "2.5" fails parsing and gives the digits-only
		// message.
		Log.debugLog(className, "validateWeightBlockProperties", "", "", "Method called.");
		int i=0;
		totalWt=0;
		for(;i<rlTreeNode.getChildCount();i++){
			String newWt=(String)childTable.getValueAt(i, 3);
			if(newWt.equals(""))
			{
				errMsg.append("Please enter Values");
				return false;
			}
			try{
				num=Integer.parseInt(newWt);
				if(!RLValidation.valWeightValue((int)num)){
					errMsg.append("Value should be positive or less than 100000.");
					return false;
				}
			}catch(Exception e){
				errMsg.append("Please check the format, only digits are permitted");						
				return false;
			}
			totalWt=totalWt+(int)num;
		}
		   
		return true;
	}

	private boolean setWeightBlockProperties(String oldBlockType) {
		// Writes each child's weight from column 3 and relabels it. For example, "(pct=40%)Login"
		// with the new value 3 becomes "(wt=3)Login". The block label uses the totalWt from
		// validation, for example "Name(Total wt=5)".
		Log.debugLog(className, "setWeightBlockProperties", "", "", "Method called.");
		rlTreeNode.blockType = "NS_CTRLBLOCK_WEIGHT";
		rlTreeNode.setType("NS_CTRLBLOCK_WEIGHT");
		int i=0;
		for(;i<rlTreeNode.getChildCount();i++){
			tempTreeNode = (RLTreeNode)rlTreeNode.getChildAt(i);
			String newWt=(String)childTable.getValueAt(i, 3);
			String userObject=((String)tempTreeNode.getUserObject());
			if(oldBlockType.equals("NS_CTRLBLOCK_PERCENT")){
				// A child coming from a percent block has its weight zeroed, then set from the
				// table a few lines below.
				tempTreeNode.setWeight(0);
				userObject = RLTreeNode.withoutValue(userObject, "pct");
			}
			else if(oldBlockType.equals("NS_CTRLBLOCK_SWITCH")){
				userObject = RLTreeNode.withoutValue(userObject, "case");
			}
			tempTreeNode.setUserObject("(wt="+newWt+")"+userObject);
			tempTreeNode.setWeight(Integer.parseInt(newWt));
		}
		rlTreeNode.setUserObject(rlTreeNode.getName()+"(Total wt="+totalWt+")");
		return true;
	}

	private boolean validateCountBlockProperties(StringBuffer errMsg) {
		// Both fields are required and must parse as ints; RLValidation.valMinMax decides whether
		// the pair is accepted. On a rejection or parse error both fields are cleared, so the user
		// re-enters both.
		Log.debugLog(className, "validateCountBlockProperties", "", "", "Method called.");
		String minText=minValue.getText();
		String maxText=maxValue.getText();
		if(minValue.getText().equals("") || maxValue.getText().equals("")){
			errMsg.append("Please Enter Values");
			return false;
		}
		try{
			min=Integer.parseInt(minText);
			max=Integer.parseInt(maxText);
			if(RLValidation.valMinMax(min,max)){
				return true;
			}
			else{
				errMsg.append("Please Enter Valid Values");
				minValue.setText("");
				maxValue.setText("");
				return false;
			}
		}catch(Exception e){
			errMsg.append("Please check the format, only digits are permitted");						
			minValue.setText("");
			maxValue.setText("");
			return false;
		}
	}
	
	/*
	 * Here sets the min max value to count block node property and display new min and max value 
	 * with userobject.
	 */

	private boolean setCountBlockPanel(int min,int max) {
		// For min 1 and max 5 the block label becomes its name followed by " (min=1,max=5)".
		Log.debugLog(className, "setCountBlock", "", "", "Method called.");
		rlTreeNode.setMinMax(min,max);
		rlTreeNode.setUserObject(rlTreeNode.getName()+" (min="+min+",max="+max+")");
		return true;
	}

	private boolean validateWhileDoWhileIFBlockPanel(StringBuffer errMsg) {
		// Checks the condition inputs in order: a parameter at index 1 or later, a compare value,
		// and an optional expected iteration. It then builds the tree label and the encoded
		// condition. For example, parameter city, ==, String, value New York and no Ignore Case
		// give the label Name(NSParam(city) == "New York") and varTxt city:New+York:c:==.
		Log.debugLog(className, "validateWhileDoWhileIF", "", "", "Method called.");
		userDefinedType = labelBox.getSelectedItem().toString();
		try{
			// Keeps only the text before the first colon of the combo item. varTxt is reset here
			// on every call, so a second OK click does not append the condition twice.
			varTxt = ns_var_name.getSelectedItem().toString().split(":")[0];
			// Index 0 and -1 (no selection) are both rejected.
			if((ns_var_name.getSelectedIndex() <1)){
				errMsg.append("NS Variable is not selected.Please select NS Variable");
				ns_var_name.requestFocus(true);
				return false;
			}
		}catch(Exception e){
			ns_var_name.requestFocus(true);
			errMsg.append("Please check the format, only characters are permitted");
			return false;
		}
		if(valTxtBox.getText().equals("")){
			errMsg.append("Please enter Compare value.");
			valTxtBox.requestFocus(true);
			return false;

		} 
		try{
			// Expected Iteration is optional. When given, Do-While needs at least 1 and While at
			// least 0. The value is kept here and written to the node, as the IF condition weight or
			// as the loop count, only when the change is applied.
			iteration = null;
			if(!valIterationtxt.getText().equals("")){
				// This local num shadows the field num.
				double num=Double.parseDouble(valIterationtxt.getText());
				// Do-While rejects values below 1 (so 0 fails), and While rejects negative values
				// (so 0 passes). IF has no lower bound.
				if(blockTypeBox.getSelectedItem().equals("Do-While") && num < 1){
					errMsg.append("Excepted iteration must be greater than or equal to one.");
					return false;
				}
				else if(blockTypeBox.getSelectedItem().equals("While") && num < 0){
					errMsg.append("Excepted iteration can not be negative.");
					return false;
				}
				iteration = num;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			errMsg.append("Please enter valid number in Expected Iteration field.");
			return false;
		}
			
		// Strings are URL-encoded and quoted in the label, with a flag of ic when Ignore Case is
		// checked and c otherwise. Integer and Double values are parsed, so "5.5" with Integer
		// fails, and "2.50" as Double is stored as 2.5.
		try{
			if(userDefinedType.equals("String")){
				if(checkForCondition.isSelected())
				{
	  				userobj = rlTreeNode.getName()+"(NSParam("+varTxt+") "+operatorComboBox.getSelectedItem()+" \""+valTxtBox.getText()+"\")";
					varTxt = varTxt+":"+URLEncoder.encode(valTxtBox.getText(), "UTF-8")+":ic:"+operatorComboBox.getSelectedItem();
				}
				else
				{
					userobj = rlTreeNode.getName()+"(NSParam("+varTxt+") "+operatorComboBox.getSelectedItem()+" \""+valTxtBox.getText()+"\")";
					varTxt = varTxt+":"+URLEncoder.encode(valTxtBox.getText(), "UTF-8")+":c:"+operatorComboBox.getSelectedItem();
				}
			}
			else if(userDefinedType.equals("Integer")){
				userobj = rlTreeNode.getName()+"(NSParam("+varTxt+") "+operatorComboBox.getSelectedItem()+" "+valTxtBox.getText()+")";
				varTxt = varTxt+":"+Integer.parseInt(valTxtBox.getText())+":"+operatorComboBox.getSelectedItem();
			}
			else{
				userobj = rlTreeNode.getName()+"(NSParam("+varTxt+") "+operatorComboBox.getSelectedItem()+" "+valTxtBox.getText()+")";
				varTxt = varTxt+":"+Double.parseDouble(valTxtBox.getText())+":"+operatorComboBox.getSelectedItem();
			}
			return true;
		}
		catch(NumberFormatException e){
			errMsg.append("Please enter valid text value.");
			valTxtBox.requestFocus(true);
			return false;
		}catch(UnsupportedEncodingException e){
			Log.stackTraceLog(className, "validateData", "", "", "Exception- ", e);
			return false;
		}
	}
	
	private boolean setWhileDoWhileIFBlockProperties(String varTxt) {
		// The caller has already set the new type, so an IF stores the cached value as its
		// condition weight, while While and Do-While store it as the loop count. A null iteration
		// leaves the existing value in place.
		Log.debugLog(className, "setWhileDoWhileIF", "", "", "Method called.");
		if(iteration != null && rlTreeNode.getType().equals("NS_CTRLBLOCK_IF"))
			rlTreeNode.setConditionWeightVal(iteration);
		else if(iteration != null)
			rlTreeNode.setLoopCount(iteration);
		rlTreeNode.setIfBlockVariableType(userDefinedType);
		rlTreeNode.setVariableName(varTxt);
		rlTreeNode.setUserObject(userobj);
		return true;
	}
	
	/*
	 * Here first check switch child data which are valid or not.
	 */

	private boolean validateSwitchBlockPanel(StringBuffer errMsg) {
		// Unlike the condition check, this keeps the full combo text as the parameter. Exactly one
		// child must have Default as its case value, as counted by
		// RLValidation.valCaseDefaultValue. Each row then needs a case value and a non-negative
		// weight, and every case must be Default or an integer.
		Log.debugLog(className, "validateSwitchBlockPanel", "", "", "Method called.");
		try{
			varTxt = ns_var_name.getSelectedItem().toString();
			if((ns_var_name.getSelectedIndex() <1)){
				errMsg.append("NS Variable is not selected.Please select NS Variable");
				ns_var_name.requestFocus(true);
				return false;
			}
		}catch(Exception e){
			ns_var_name.requestFocus(true);
			errMsg.append("Please check the format, only characters are permitted");
			return false;

		}
		int i=0;
		Vector previousValueVector = new Vector();
		//check whether all new case values are unique  
		Vector valueCol = new Vector();
		for(int k=0;k<rlTreeNode.getChildCount();k++){
			String caseVal=(String)childTable.getValueAt(k, 3);
			valueCol.add(caseVal);	
		}
		int count = RLValidation.valCaseDefaultValue(valueCol);
		if(count==0)
		{
			errMsg.append("There is no child with default case value for the switch block. Please assign default child");
			return false;
		}
		else if(count>1)
		{
			errMsg.append("There are more than one child with default case value for the switch block. Please assign default to only one child");
			return false;
		}
		for(;i<rlTreeNode.getChildCount();i++){
			String newCase=(String)childTable.getValueAt(i, 3);
			// The weight comes from column 4, which is visible and editable only for a Switch
			// target.
			String weight=(String)childTable.getValueAt(i, 4);
			if(newCase.equals("") || weight.equals("")){
				errMsg.append("Please enter Values");
				return false;
			}
			else{
				try{
					if(Double.parseDouble(weight)<0){
						errMsg.append("Expected Weight can not be negative");
						return false;
					}
					String casetValue;
					// Integer case values are normalized, so "007" becomes "7". The duplicate
					// check therefore runs on the normalized form, where "7" and "07" collide.
					if(newCase.equals("Default"))
							casetValue=newCase;
					else
							casetValue=Integer.toString(Integer.parseInt(newCase));
					// The case is compared with the values accepted so far; a false result from
					// RLValidation.valCaseValueVec rejects the row.
					if(!RLValidation.valCaseValueVec(previousValueVector,casetValue))
					{
						errMsg.append("Please enter another Case value. This Case value is already assigned.");
						return false;

					}
					else{
						previousValueVector.add(casetValue);
					}
				 }catch(Exception e){
				 			errMsg.append("Please check the format, only integer and Default are permitted");
				 			return false;
				 }
			}
		}
		return true;
	}
	
	private boolean setSwitchBlockProperties(String varTxt,String oldBlockType) {
		// Writes each child's normalized case value and expected weight and replaces the old
		// marker: "(wt=3)Login" with case 7 becomes "(case=7)Login". The block label becomes its
		// name plus (NSParam(parameter)), and the parameter is stored as the variable name. Any
		// exception is printed and the method still returns true.
		try{
			Log.debugLog(className, "setSwitchBlockPanel", "", "", "Method called.");
			rlTreeNode.setType("NS_CTRLBLOCK_SWITCH");
			rlTreeNode.blockType = "NS_CTRLBLOCK_SWITCH";
			int i=0;
			Vector previousValueVector = new Vector();
			Vector valueCol = new Vector();
			for(int k=0;k<rlTreeNode.getChildCount();k++){
				String caseVal=(String)childTable.getValueAt(k, 3);
				valueCol.add(caseVal);
			}
			
			for(i=0;i<rlTreeNode.getChildCount();i++){
				tempTreeNode=(RLTreeNode)rlTreeNode.getChildAt(i);
				String newCase=(String)childTable.getValueAt(i, 3);
				String weight=(String)childTable.getValueAt(i, 4);
				double wt=Double.parseDouble(weight);
				String casetValue;
				if(newCase.equals("Default"))
						casetValue=newCase;
				else
						casetValue=Integer.toString(Integer.parseInt(newCase));
				previousValueVector.add(casetValue);
				tempTreeNode.setCaseValue(casetValue);
				tempTreeNode.setConditionWeightVal(wt);
				userObject=((String)tempTreeNode.getUserObject());
				if(oldBlockType.equals("NS_CTRLBLOCK_PERCENT")){
					userObject = RLTreeNode.withoutValue(userObject, "pct");
				}
				else if(oldBlockType.equals("NS_CTRLBLOCK_WEIGHT")){
					userObject = RLTreeNode.withoutValue(userObject, "wt");
				}
				
				tempTreeNode.setUserObject("(case="+casetValue+")"+userObject);
			}
			rlTreeNode.setUserObject(rlTreeNode.getName()+"(NSParam("+varTxt+"))");
			rlTreeNode.setVariableName(varTxt);
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	/*
	 * update the rlTreeNode userObject So that From  tree userobject is displayed correctly.
	 */
	
	private boolean setUserObjectForPercentSwitchWeightBlockChild() {
		// Restores the marker the block's own parent expects in front of its label. For example, a
		// block with weight 4 under a weight parent labeled "Blk" becomes "(wt=4)Blk". Under a
		// condition parent the prefix is "else->" or the condition text with its parameter,
		// operator and value. Exceptions are logged and the label stays as it was.
		String conditionLabel = "";
		try{
			if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_PERCENT"))
				   rlTreeNode.setUserObject("(pct="+rlTreeNode.getPct()+"%)"+rlTreeNode.getUserObject());
			else if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_WEIGHT"))
				rlTreeNode.setUserObject("(wt="+rlTreeNode.getWeight()+")"+rlTreeNode.getUserObject());
			else if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_SWITCH"))
				rlTreeNode.setUserObject("(case="+rlTreeNode.getCaseValueNum()+")"+rlTreeNode.getUserObject());
			else if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_CONDITION")){
				if(rlTreeNode.getCondition().equals("else")){
				   conditionLabel = "else->";
				}
				else{
					 conditionLabel = rlTreeNode.getCondition()+"("+rlTreeNode.getParamName()+rlTreeNode.getConditionOp()+rlTreeNode.getConditionValue()+") -> ";
				}
				rlTreeNode.setUserObject(conditionLabel+rlTreeNode.getUserObject());
			}
		}catch(Exception e){
			Log.stackTraceLog(className, "validateData", "", "", "Exception-", e);
		}
		return true;
	}
	
	/**
	 * Hiding sets the last column's widths to 0 and shares the table width equally among the rest,
	 * with min and max fixed to that share. Before layout the width is 0, so 950 is used: four
	 * visible columns get 237 each (950/4 rounded down), and five get 190 each.
	 */
	private void showHideTableColumn(JTable table,boolean show) {
		try{
			int colCount=table.getModel().getColumnCount();
			// hide the last (Expected Weight) column
			if(!show){
				table.getColumnModel().getColumn(colCount-1).setPreferredWidth(0);
				table.getColumnModel().getColumn(colCount-1).setMinWidth(0);
				table.getColumnModel().getColumn(colCount-1).setMaxWidth(0);
				colCount=colCount-1;
			}
			double width=table.getSize().getWidth();
			if(width==0)
			{
				width=950;
			}
			for(int i=0;i<colCount;i++)
			{
				table.getColumnModel().getColumn(i).setPreferredWidth((int)(width/(colCount)));
				table.getColumnModel().getColumn(i).setMinWidth((int)(width/(colCount)));
				table.getColumnModel().getColumn(i).setMaxWidth((int)(width/(colCount)));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Styles the table and header. The header is DEFAULT_WIDTH wide and 20 high. The widths set
	 * here (100 for column 2, 200 for the others) are overwritten when the caller next runs
	 * showHideTableColumn.
	 */
	private JTable setTableProp(JTable table,String[] tblHeaders) {
		Log.debugLog(className, "setTableProp", "", "", "Method called.");
		table.setBackground(NSColor.leftPanelcolor());
		table.setFont(NSColor.mediumPlainFont());
		table.setGridColor(NSColor.rightPanelcolor());
		table.setSelectionBackground(NSColor.rightPanelcolor());
		table.setSelectionForeground(Color.BLACK);
		JTableHeader th =table.getTableHeader();
		th.setFont(NSColor.mediumFont());
		th.setPreferredSize(new Dimension(DEFAULT_WIDTH,20));
		th.setAlignmentY(Component.CENTER_ALIGNMENT);
		th.setAlignmentX(Component.CENTER_ALIGNMENT);
		table.setTableHeader(th);
		TableColumn ipcolumn = null;
		for(int i=0;i<tblHeaders.length;i++){
			ipcolumn = table.getColumnModel().getColumn(i);
			if(i==2)
				ipcolumn.setPreferredWidth(100);
			else
				ipcolumn.setPreferredWidth(200);
		}
		return table;
	}
}
