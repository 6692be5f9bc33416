/*
 * Lets the user move a node of a run-logic JTree under another node by drag and drop, asking for
 * the value that the new parent block needs. The constructor registers one instance as gesture
 * listener, drag source listener and drop target on the same tree. dragGestureRecognized records
 * the selected node in dragNode and starts the drag. drop checks the target, asks for
 * confirmation, then shows a modal value dialog chosen by the drop block's type. The dialog's
 * buttons and window-close set flagForDrop, which drop reads after the dialog returns to decide
 * whether to insert the node. The steps pass data through shared fields (dropNode, dropBlockType,
 * dragNodeParentType, val and the dialog inputs), and after insertion the node gets its new value
 * and label.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pac1.Bean.Log;

/**
 * One instance handles both ends of a drag on a single tree. Its own Transferable methods hand out
 * the constructor's path, while drags started here carry a TransferableTreeNode instead.
 */
public class RLDragAndDrop implements DragSourceListener,DragGestureListener,DropTargetListener,Transferable,Cloneable
{

	private static final String className="RLDragAndDrop";
	private DragSource source;
	private DragGestureRecognizer recognizer;
	/**
	 * Built fresh for each recognized gesture from the selected path; the drop side reads the
	 * TreePath from this object.
	 */
	private TransferableTreeNode transferable;
	/**
	 * dragNode is set when a gesture starts and stays set after the drop; dropNode is set in drop
	 * and read by dragDropEnd, which runs after drop.
	 */
	private DefaultMutableTreeNode dragNode,dropNode;
	private JTree tree;
	private DropTarget target;
	private JTree sourceTree, targetTree;
	/**
	 * Instance array holding the static flavor. The static field is initialized with the class, so
	 * it already exists when an instance builds this array.
	 */
	private DataFlavor flavors[] = { TREE_PATH_FLAVOR };
	/**
	 * Path passed to the constructor; getTransferData returns this, not the current selection.
	 */
	private TreePath path;
	private  RunLogic runLogicObj=null;
	/**
	 * The same objects as dragNode and dropNode, cast to RLTreeNode; the casts throw
	 * ClassCastException for nodes of any other class.
	 */
	private RLTreeNode dragRltreeNode, dropRltreeNode;
	/**
	 * Value box of the percent, weight and switch dialog. validateData and setNewBlockProperties
	 * read its text after the dialog closes, and it is replaced each time such a panel is built.
	 */
	private JTextField newBlockValueTxtBox;
	/**
	 * Modal dialog for the current drop; disposing it lets drop continue.
	 */
	private JDialog dialog;
	/**
	 * Block type of the drop node, stored by createDialogForPropertiesTypeBlock so that
	 * validateData, setNewBlockProperties and setUserObject all branch on the same type.
	 */
	private String dropBlockType;
	/**
	 * Block type of the dragged node's parent before the move, recorded by
	 * rltreeDragNodeProperties; setUserObject uses it to strip the old label prefix.
	 */
	private String dragNodeParentType;
	/**
	 * Outcome of the value dialog. OK with valid input sets it true; Cancel, a failed OK or
	 * closing the window sets it false; block types without a dialog set it true.
	 */
	private boolean flagForDrop = true;
	/**
	 * Operating system name, read each time a value panel is built to choose how the text box is
	 * sized.
	 */
	private String OSName;


	public RLDragAndDrop(JTree tree, int actionType, TreePath dragPath, RLTreeNode rltreeNode, RunLogic runLogicObj)
	{
		Log.debugLog( className, "RLDragAndDrop", "", "", "Constructor called");
		// The one tree serves as both drag source and drop target for this instance.
		this.tree=tree;
		this.runLogicObj=runLogicObj;
		sourceTree =tree;
		targetTree =tree;
		try{
			tree.setDragEnabled(true);
			// ON_OR_INSERT lets the tree show a drop line between rows as well as on them; drop
			// itself still uses the row closest to the cursor.
			tree.setDropMode(DropMode.ON_OR_INSERT);
			// Several rows may be selected, but a drag carries only the first selected path
			// returned by getSelectionPath.
			tree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			path = dragPath;
			source = new DragSource();
			// actionType is the DnDConstants action mask the recognizer allows; recognized
			// gestures are passed to dragGestureRecognized.
			recognizer = source
					.createDefaultDragGestureRecognizer(sourceTree, actionType,this);
			// Registering the DropTarget routes the tree's drop events to the DropTargetListener
			// methods of this object.
			target = new DropTarget(targetTree, this);
		}catch(Exception e) {
		
		}
	}
	
	// DataFlavor

		public static DataFlavor TREE_PATH_FLAVOR = new DataFlavor(
				TreePath.class, "Tree Path");
		// Transferable

		public synchronized DataFlavor[] getTransferDataFlavors() {
			// Returns the one-element array built from TREE_PATH_FLAVOR.
			return flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			// Only the representation class is compared, so any flavor whose class is TreePath is
			// accepted, whatever its MIME type or name.
			return flavor.getRepresentationClass() == TreePath.class;
		}

		public synchronized Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException, IOException {
			if (isDataFlavorSupported(flavor)) {
				return path;
			} else {
				throw new UnsupportedFlavorException(flavor);
			}
		}

		// DragGestureListener

		public void dragGestureRecognized(DragGestureEvent event) {
			// The drag starts from the current selection, not from the event's location, so the
			// node that moves is the selected one.
			Log.debugLog(className, "dragGestureRecognized", "", "", "Method Starts");

			TreePath path = sourceTree.getSelectionPath();

			// A null path means nothing is selected; a count of 1 is the root itself, which has no
			// parent to leave.
			if ((path == null) || (path.getPathCount() <= 1)) {
				return;
			}

			dragNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			dragRltreeNode= (RLTreeNode)dragNode; 
			transferable = new TransferableTreeNode(path);
			// The drag starts with the no-drop cursor. dragEnter switches it to the copy-drop
			// cursor when the pointer enters a drop site, and dragExit switches it back.
			source.startDrag(event, DragSource.DefaultCopyNoDrop, transferable,
					this);
		}

		// DragSourceListener

		public void dragEnter(DragSourceDragEvent event) {
			event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
		}

		public void dragExit(DragSourceEvent event) {
			event.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
		}

		public void dragOver(DragSourceDragEvent event) {
		}

		public void dropActionChanged(DragSourceDragEvent event) {
		}

		public void dragDropEnd(DragSourceDropEvent event) {
			Log.debugLog(className, "dragDropEnd", "", "", "");

			// The node leaves the source model only after a successful move; a copy leaves it in
			// place. A drop on this tree has already moved the node itself under the drop node.
			if (event.getDropSuccess()&& (event.getDropAction() == DnDConstants.ACTION_MOVE) && dragNode.getParent() != dropNode) {
				((DefaultTreeModel) sourceTree.getModel())
						.removeNodeFromParent(dragNode);
			}
		}

		// DropTargetListener

		public void dragEnter(DropTargetDragEvent event) {
			Log.debugLog(className, "dragEnter", "", "", "Method Starts");
			// Nodes at level 1, the direct children of the tree root, are refused as drag sources.
			// dragOver repeats the refusal, without the message, because it is called throughout the
			// drag. A drag that did not start in this tree has no dragNode and is refused.
			if(dragNode==null)
			{
				event.rejectDrag();
				return;
			}
			if(dragNode.getLevel()==1)
			{
				event.rejectDrag();
				JOptionPane.showMessageDialog(null, "Root Node cannot be Dragged",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			event.acceptDrag(event.getDropAction());
		}

		public void dragOver(DropTargetDragEvent event) {
			Log.debugLog(className, "drgover", "", "", "Method Starts");
			if(dragNode==null || dragNode.getLevel()==1)
			{
				event.rejectDrag();
				return;
			}
			event.acceptDrag(event.getDropAction());
		}

		public void dragExit(DropTargetEvent event) {
		}

		public void dropActionChanged(DropTargetDragEvent event) {
		}


		/********************************************************************************************
		 * Method                        drop (DropTargetDropEvent event)
		 * 
		 * Description                   Called when the drop action has accepted and the data is
		 * 								 dropped in it's target component.
		 *******************************************************************************************/
		public void drop(DropTargetDropEvent event) {
			Log.debugLog(className, "drop", "", "", "Method Starts");
			// The drop point picks the nearest row, so a drop on empty space below the rows lands
			// on the last row.
			Point loc = event.getLocation();
			String name = "";
			JTree tree = (JTree) event.getDropTargetContext().getComponent();
			dropNode = (DefaultMutableTreeNode) tree.getClosestPathForLocation(loc.x, loc.y).getLastPathComponent();
			// dropNode is kept in the field because dragDropEnd reads it to tell whether the node
			// has already moved.
			dropRltreeNode=(RLTreeNode)dropNode;
			// Rejects a drop on any node below the dragged node. The root has no parent.
			if(dragNode.isNodeDescendant((DefaultMutableTreeNode) dropNode.getParent()))
			{
				event.rejectDrop();
				JOptionPane.showMessageDialog(null, "Parent block cannot be added to its child block. ", "Error", JOptionPane.ERROR_MESSAGE);
				return;	
			}
			else if(dragNode.getParent().equals(dropNode))
			{
				event.rejectDrop();
				JOptionPane.showMessageDialog(null, " Invalid Insertion. ", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(dragRltreeNode.equals(dropRltreeNode))
			{
				event.rejectDrop();
				JOptionPane.showMessageDialog(null, " Drag and Drop Nodes cannot be same ", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(dropRltreeNode.getNodeType()==0)
			{
				event.rejectDrop();
				JOptionPane.showMessageDialog(null, "Node cannot be inserted inside Flow", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(dropRltreeNode.getType().equals("NS_CTRLBLOCK_ABANDON"))
			{
				event.rejectDrop();
				JOptionPane.showMessageDialog(null, "Node cannot be inserted inside Abandon block", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				// Names must be unique among the drop node's children. The check compares getName
				// values, not the displayed labels, so a label prefix such as a percentage does
				// not hide a clash.
				for(int i=0;i<dropRltreeNode.getChildCount();i++)
				{
					RLTreeNode tempRltreeNode = (RLTreeNode)dropRltreeNode.getChildAt(i);
					String childName = tempRltreeNode.getName();
					if(childName.equals(dragRltreeNode.getName()))
					{
						event.rejectDrop();
						JOptionPane.showMessageDialog(null, childName+" already exists ", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			
			// Only the Yes answer lets the drop continue; No or closing the confirm dialog
			// rejects it.
			if(JOptionPane.showConfirmDialog(null, "Do you want to drop "+dragRltreeNode.getName()+" to "+dropRltreeNode.getName()+" block?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			{
				event.rejectDrop();
				return;
			}

			// Runs only after the user confirmed. An exception here, including one from the casts
			// or the dialogs, rejects the drop.
			try {
					Transferable tr = event.getTransferable();
					DataFlavor[] flavors = tr.getTransferDataFlavors();
					new RLTreeNode();
					for (int i = 0; i < flavors.length; i++) {
						if(tr.isDataFlavorSupported(flavors[i])) {
							// The dropped node is read back from the transferred TreePath rather
							// than taken from dragNode.
							RLTreeNode droppedNode = (RLTreeNode)((TreePath)tr.getTransferData(flavors[i])).getLastPathComponent();
							// Must run before the insert below, because it records the block type
							// of the node's parent while the node still hangs under its old
							// parent.
							rltreeDragNodeProperties(droppedNode);
							// Blocks until the modal dialog is disposed, after which flagForDrop
							// holds the user's answer; for block types without a dialog it is set
							// to true at once.
							createDialogForPropertiesTypeBlock(droppedNode);
							if(flagForDrop)
							{
								// The drop is accepted only once the value is known, so a
								// cancelled dialog leaves the tree unchanged.
								event.acceptDrop(event.getDropAction());
								DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
								// Default position is after the last existing child.
								int index = dropNode.getChildCount();
								// Example: for an 'else if' in a condition block with children
								// [if, else], childCount is 2 and the node goes to index 1, giving
								// [if, else if, else]; with [if] it is appended at index 1.
								// validateData refuses an 'else if' on a block without children,
								// so getLastChild has a child to return.
								if(dropRltreeNode.getType().equals("NS_CTRLBLOCK_CONDITION")&&
										droppedNode.getCondition().equals("else if"))
								{									
									// an 'else if' has to stay in front of an existing 'else'
									if(((RLTreeNode)dropRltreeNode.getLastChild()).getCondition().equals("else"))
									{										
										model.insertNodeInto( droppedNode , dropRltreeNode,dropRltreeNode.getChildCount()-1 );
									}
									else
									{
										model.insertNodeInto( droppedNode , dropRltreeNode,dropRltreeNode.getChildCount());
									}
								}
								else
								{
									// DefaultMutableTreeNode.insert, called by insertNodeInto,
									// detaches the node from its old parent before adding it.
									// After this step the node's parent is dropNode, which
									// dragDropEnd relies on.
									model.insertNodeInto( droppedNode, dropNode, index);
								} 
								// Runs after the insert so that a weight block's total already
								// includes the new child.
								setNewBlockProperties(droppedNode);
								// Reports success to the drag source; dragDropEnd then sees it
								// through getDropSuccess.
								event.dropComplete(true);
								// The old parent lost the node through the node itself, so the
								// model fired no removal event for it; updateUI reinstalls the
								// tree's UI delegate so the rows are laid out again.
								tree.updateUI();
								return;
							}
						}

					}
					// Reached when no flavor is supported or the dialog ended with flagForDrop
					// false.
					event.rejectDrop();
				} 
				catch (Exception e) 
				{
					event.rejectDrop();
				}
		}


/********************************************************************************************
 * Method                       createDialogForPropertiesTypeBlock(RLTreeNode)
 * 
 * Description                  It invokes the panel creation method createPanelForPropertiesTypeBlock 
 * 								or createPanelForCondition based on the block type of the drop node
 ********************************************************************************************/
   private boolean createDialogForPropertiesTypeBlock(RLTreeNode rltreeNode) 
	{
		// Shows a modal value dialog built from a JOptionPane whose default message and buttons
		// are removed, so only the chosen panel with its own OK and Cancel buttons appears. It
		// returns true in every case; the real result travels through flagForDrop.
		Log.debugLog(className, "creatingNewPropertyBlockForDraggedNode", "", "", "Method called");	
		JOptionPane optPane = new JOptionPane();
		optPane.removeAll();
		optPane.setLayout(new GridBagLayout());
		dialog = optPane.createDialog("Adding Property Value");
		optPane.setLayout(new GridBagLayout());
		dialog.setSize(new Dimension(320, 140));
		dialog.setResizable(true);
		dialog.setLocation(500, 300);
		// Closing the window with its title-bar button counts as Cancel.
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent windowEvent1)
			{
				flagForDrop=false;
			}
		});
		GridBagConstraints propertyBlockGridBagConstraints = new  GridBagConstraints();  
		propertyBlockGridBagConstraints.gridx = 0;
		propertyBlockGridBagConstraints.gridy = 0;
		// Stored in a field so the later validation and labelling steps branch on the same type.
		dropBlockType = dropRltreeNode.getBlockType();

		// Percent, weight and switch blocks share the single-value panel and differ only in the
		// label text.
		if ((dropBlockType.equals("NS_CTRLBLOCK_PERCENT"))) 
		{
			optPane.add(createPanelForPropertiesTypeBlock("Percentage",rltreeNode ), propertyBlockGridBagConstraints);
			// JOptionPane.createDialog makes a modal dialog, so this call returns only after a
			// button disposes the dialog or the window is closed.
			dialog.setVisible(true);
		}
		else if ((dropBlockType.equals("NS_CTRLBLOCK_WEIGHT"))) 
		{
			optPane.add(createPanelForPropertiesTypeBlock("Weight", rltreeNode), propertyBlockGridBagConstraints);
			dialog.setVisible(true);
		}
		else if (dropBlockType.equals("NS_CTRLBLOCK_SWITCH")) 
		{
			optPane.add(createPanelForPropertiesTypeBlock("Switch Case", rltreeNode), propertyBlockGridBagConstraints);
			dialog.setVisible(true);
		}
		else if (dropBlockType.equals("NS_CTRLBLOCK_CONDITION")) 
		{
			optPane.add(createPanelForCondition("Condition", rltreeNode), propertyBlockGridBagConstraints);
			// The condition panel has three rows of nine columns, so the dialog is made larger.
			dialog.setSize(700,300);
			dialog.setVisible(true);
		}
		else
		{
			// Other drop block types need no value, so the dialog is never shown and the drop goes
			// ahead.
			flagForDrop=true;
			dialog.dispose();
		}
		return true;
	}

	
	/********************************************************************************************
	 *  Method                      createPanelForCondition(String, RLTreeNode)
	 *  
	 *  Returns                     panel 
	 *  
	 *  Description                 Returns a panel for Adding a Condition Block.
	 *  							In this panel we show the if, else if and else rows
	 *  							with parameter, operator, type and value
	 ********************************************************************************************/
		
	private Component createPanelForCondition(String value,final RLTreeNode rltreeNode)
	{
		
		// Builds three radio rows (if, else if and else), with parameter, operator, type and value
		// inputs on the first two. The inputs are kept in fields so validateData can read them
		// after the dialog closes; on an exception the stack trace is printed and null is
		// returned.
		try
		{
			JPanel conditionPanel = new JPanel();
			conditionPanel.setLayout(new BorderLayout());
			
			

			JPanel panelC = new JPanel();
			panelC.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(10, 5, 5, 10);
			// A new group for each panel, so only this panel's three buttons exclude each other;
			// validateData reads the selected button's action command.
			radioGrp= new ButtonGroup();
			
			 ifRadioBtn=new JRadioButton("If");
			 // The action commands are the exact strings that validateData and drop compare
			 // against.
			 ifRadioBtn.setActionCommand("if");

			 // Selecting If enables only the If row's inputs.
			 ifRadioBtn.addChangeListener(new ChangeListener()
			{
			      public void stateChanged(ChangeEvent e)
			      {
			          if(((JRadioButton)e.getSource()).isSelected())
			          { 
			        	  ifParamCombo.setEnabled(true);
			        	  ifOperatorCombo.setEnabled(true);
			        	  ifTypeCombo.setEnabled(true);
			        	  ifValueTxt.setEnabled(true);
			        	  
			        	  elseIfParamCombo.setEnabled(false);
			        	  elseIfOperatorCombo.setEnabled(false);
			        	  elseIfTypeCombo.setEnabled(false);
			        	  elseIfValueTxt.setEnabled(false);
			          }
			      }
			});
			radioGrp.add(ifRadioBtn);
			panelC.add(ifRadioBtn,gbc);

			
			gbc.gridx=1;
			panelC.add(new JLabel("Parameter"),gbc);
			
			gbc.gridx=2;
			
			// The parameter choices come from runLogicObj.scriptFlowData.
			ifParamCombo = new JComboBox(runLogicObj.scriptFlowData.getParamList());
			panelC.add(ifParamCombo,gbc);
			
			gbc.gridx=3;
			panelC.add(new JLabel("Operator"),gbc);
			
			gbc.gridx=4;
			ifOperatorCombo = new JComboBox(new Object[]{"==","!=",">","<","<=",">="});
			panelC.add(ifOperatorCombo,gbc);
			
			gbc.gridx=5;
			panelC.add(new JLabel("Type"),gbc);
			
			gbc.gridx=6;
			// The chosen type decides only whether validateData parses the value as an int.
			ifTypeCombo = new JComboBox(new Object[]{"Integer","String","Double"});
			panelC.add(ifTypeCombo,gbc);
					
			gbc.gridx=7;
			panelC.add(new JLabel("Value"),gbc);
			
			gbc.gridx=8;
			ifValueTxt = new JTextField(7);
			panelC.add(ifValueTxt,gbc);

			

			gbc.gridy=1;
			gbc.gridx=0;
			 elseIfRadioBtn=new JRadioButton("else If");
			 elseIfRadioBtn.setActionCommand("else if");
			// Selecting else If enables only the else-if row's inputs.
			elseIfRadioBtn.addChangeListener(new ChangeListener()
			{
			      public void stateChanged(ChangeEvent e)
			      {
			          if(((JRadioButton)e.getSource()).isSelected()){ 
			        	  ifParamCombo.setEnabled(false);
			        	  ifOperatorCombo.setEnabled(false);
			        	  ifTypeCombo.setEnabled(false);
			        	  ifValueTxt.setEnabled(false);
			        	  
			        	  elseIfParamCombo.setEnabled(true);
			        	  elseIfOperatorCombo.setEnabled(true);
			        	  elseIfTypeCombo.setEnabled(true);
			        	  elseIfValueTxt.setEnabled(true);
			          }
			      }
			});
			radioGrp.add(elseIfRadioBtn);
			panelC.add(elseIfRadioBtn,gbc);

			
			gbc.gridx=1;
			panelC.add(new JLabel("Parameter"),gbc);
			
			gbc.gridx=2;
			elseIfParamCombo = new JComboBox(runLogicObj.scriptFlowData.getParamList());
			panelC.add(elseIfParamCombo,gbc);
			
			gbc.gridx=3;
			panelC.add(new JLabel("Operator"),gbc);
			
			gbc.gridx=4;
			elseIfOperatorCombo = new JComboBox(new Object[]{"==","!=",">","<","<=",">="});
			panelC.add(elseIfOperatorCombo,gbc);
			
			gbc.gridx=5;
			panelC.add(new JLabel("Type"),gbc);
			
			gbc.gridx=6;
			elseIfTypeCombo = new JComboBox(new Object[]{"Integer","String","Double"});
			panelC.add(elseIfTypeCombo,gbc);
					
			gbc.gridx=7;
			panelC.add(new JLabel("Value"),gbc);
			
			gbc.gridx=8;
			elseIfValueTxt = new JTextField(7);
			panelC.add(elseIfValueTxt,gbc);

			 gbc.gridy=2;
			 gbc.gridx=0;
			final JRadioButton elseRadioBtn=new JRadioButton("else");
			 elseRadioBtn.setActionCommand("else");
			 // An else needs no inputs, so both rows are disabled.
			 elseRadioBtn.addChangeListener(new ChangeListener()
			{
			      public void stateChanged(ChangeEvent e)
			      {
			          if(((JRadioButton)e.getSource()).isSelected()){ 
			        	  ifParamCombo.setEnabled(false);
			        	  ifOperatorCombo.setEnabled(false);
			        	  ifTypeCombo.setEnabled(false);
			        	  ifValueTxt.setEnabled(false);
			        	  
			        	  elseIfParamCombo.setEnabled(false);
			        	  elseIfOperatorCombo.setEnabled(false);
			        	  elseIfTypeCombo.setEnabled(false);
			        	  elseIfValueTxt.setEnabled(false);
			          }
			      }
			});
			radioGrp.add(elseRadioBtn);
			// Selected only after all rows exist. Selecting fires the If listener, which touches
			// the else-if inputs and would throw if they were still null. It also sets the initial
			// enabled state of both rows.
			ifRadioBtn.setSelected(true);
			panelC.add(elseRadioBtn,gbc);


			conditionPanel.add(panelC, BorderLayout.CENTER);


			JPanel buttonPanel = new JPanel();
			JButton okbtn=new JButton("OK");
			JButton cancelbtn=new JButton("Cancel");
			buttonPanel.add(okbtn);
			buttonPanel.add(cancelbtn);
			/****************************************************************************
			 * Method                  ok (ActionEvent)
			 * 
			 * Description             It is the OK button action event to set the properties
			 *    					   value for the newly added block in property tree.
			 ****************************************************************************/
			okbtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// On invalid input the dialog stays open for correction, and the flag stays
					// false so that closing it now still rejects the drop.
					if(validateData(rltreeNode)){
						flagForDrop=true;
						tree.updateUI();
						// Disposing the dialog lets the blocked setVisible in
						// createDialogForPropertiesTypeBlock return to drop.
						dialog.dispose();
						// Enable the save option after inserting a new node
						runLogicObj.rlToolBar.enableDisableSave(true);
					}else{
						flagForDrop=false;
					}
				}
			});
				/****************************************************************************
				 * Method                 cancel (ActionEvent) 
				 * 
				 * Description            This is the cancel button action event.
				 ****************************************************************************/
			cancelbtn.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Cancel rejects the drop once drop reads the flag.
					flagForDrop=false;
					dialog.dispose();
				}
			});
			conditionPanel.add(buttonPanel, BorderLayout.SOUTH);
			return conditionPanel;
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
	}

	/**
	 * Input components of the condition panel, replaced each time the panel is built and read by
	 * validateData.
	 */
	private JRadioButton ifRadioBtn;
	private ButtonGroup radioGrp;
	private JComboBox ifParamCombo,ifOperatorCombo,ifTypeCombo;
	private JTextField ifValueTxt;
	
	private JRadioButton elseIfRadioBtn;
	private JComboBox elseIfParamCombo,elseIfOperatorCombo,elseIfTypeCombo;
	private JTextField elseIfValueTxt;
	

/********************************************************************************************
* Method                       createPanelForPropertiesTypeBlock(String, RLTreeNode)
* 
* Returns                      JPanel 
* 
* Description                  This method is used for creating windows for adding new property.
* 							   To add new Percenatage, Weight and Switch-case block
********************************************************************************************/
	private JPanel createPanelForPropertiesTypeBlock(String value,final RLTreeNode rltreeNode)

	{
		// Builds the single-value panel for percent, weight and switch blocks: a labelled text box
		// above OK and Cancel buttons. The buttons are wired to validateData and flagForDrop in
		// the same way as on the condition panel.
		Log.debugLog(className, "EnterNewNodeBlockValue", "", "", "Method called");

		JPanel propertyPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		JPanel enterValuePanel = new JPanel(new FlowLayout());
		JLabel valueLabel = new JLabel(value + " Value:");
		//retrieve the operating system name from where the tool is running
		OSName = System.getProperty( "os.name" );
		//depending on the os create the text box for entering the properties.
		if ( OSName.toLowerCase().contains( "windows" ) ) {
			newBlockValueTxtBox = new JTextField("", 20);
		} else {
			newBlockValueTxtBox = new JTextField();
			newBlockValueTxtBox.setPreferredSize( new Dimension( 105,30 ) );
		}
		newBlockValueTxtBox.addKeyListener(new KeyAdapter(){
			public void keyTyped(KeyEvent e){
				// Sign keys are refused while typing, but text pasted with a sign still reaches
				// validateData.
				if(e.getKeyChar() == '-' || e.getKeyChar() == '+')
				{
					JOptionPane.showMessageDialog(newBlockValueTxtBox, "Only digits are permitted in property field", "Error", JOptionPane.ERROR_MESSAGE);
					e.consume();
				}
				// keyTyped runs before the character is inserted, so the checks see the old text.
				// Once the text has 7 or more characters, or matches the pattern (for example
				// '12.34', with two digits after the point), the typed character is turned into a
				// newline, which a text field does not add as a typed character.
				if(e.getSource().equals(newBlockValueTxtBox))
				{
					if(newBlockValueTxtBox.getText().length()>6 || 
							Pattern.compile("[0-9]*[(.)][0-9]{2}").matcher(newBlockValueTxtBox.getText()).matches())
					{
						e.setKeyChar('\n');
					}
				}
			}
		});
		enterValuePanel.add(valueLabel);
		enterValuePanel.add(newBlockValueTxtBox);

		JButton valueOKButton = new JButton("OK");
		JButton valueCancelButton = new JButton("Cancel");
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(valueOKButton);
		buttonPanel.add(valueCancelButton);

		gbc2.gridx = 0;
		gbc2.gridy = 0;
		propertyPanel.add(enterValuePanel, gbc2);
		gbc2.gridy = 1;
		propertyPanel.add(buttonPanel, gbc2);

		/****************************************************************************
		 * Method                  ok (ActionEvent)
		 * 
		 * Description             It is the OK button action event to set the properties
		 *    					   value for the newly added block in property tree.
		 ****************************************************************************/
		valueOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Valid input is stored on the node, saving is enabled and the dialog closes;
				// otherwise the dialog stays open with the flag false.
				if(validateData(rltreeNode)){
					flagForDrop=true;
					tree.updateUI();
					dialog.dispose();
					// Enable the save option after inserting a new node
					runLogicObj.rlToolBar.enableDisableSave(true);
				}else{
					flagForDrop=false;
				}
			}
		});
			/****************************************************************************
			 * Method                 cancel (ActionEvent) 
			 * 
			 * Description            This is the cancel button action event.
			 ****************************************************************************/
		valueCancelButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
			{
				flagForDrop=false;
				dialog.dispose();
			}
		});
		return propertyPanel;
	}

		/**
		 * Checks the dialog input for the drop block's type and, when it is valid, stores it on
		 * the dropped node. When it is not, it shows an error and returns false, so the dialog
		 * stays open. Condition blocks read the radio group and row inputs; other types read
		 * newBlockValueTxtBox and leave the parsed number in val for setNewBlockProperties.
		 */
		private boolean validateData(RLTreeNode rltreeNode) {
				Log.debugLog( className, "validatingOkButton", "", "", "Method called" );
				if (dropBlockType.equals("NS_CTRLBLOCK_CONDITION")){
					
					// Holds 'if', 'else if' or 'else'; a selection always exists because If is
					// preselected.
					String caseStr= radioGrp.getSelection().getActionCommand();
					if(caseStr.equals("if")){
						// An if must be the block's first child, so it is refused as soon as the
						// block has any child.
						if(dropRltreeNode.getChildCount()>0){
							JOptionPane.showMessageDialog(null, "If condition already present", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						
						// "-- Select Parameter --" is the entry taken as no selection.
						if(ifParamCombo.getSelectedItem().equals("-- Select Parameter --")){
							JOptionPane.showMessageDialog(null, "Select a Parameter", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						
						// Only the Integer type is checked here, by parsing the value as an int,
						// so "3.5" is refused. String and Double values are stored as typed.
						if(ifTypeCombo.getSelectedItem().equals("Integer"))
							try{Integer.parseInt(ifValueTxt.getText());
							}catch(Exception e){
								JOptionPane.showMessageDialog(null, "Enter a valid value", "Error",JOptionPane.ERROR_MESSAGE);
									return false;
								}
						
						rltreeNode.setCondition(caseStr);
						rltreeNode.setParamName(ifParamCombo.getSelectedItem().toString());
						rltreeNode.setConditionOp(ifOperatorCombo.getSelectedItem().toString());
						rltreeNode.setConditionType(ifTypeCombo.getSelectedItem().toString());
						rltreeNode.setConditionValue(ifValueTxt.getText());
						return true;
						
					}else if(caseStr.equals("else if")){
						// An 'else if' needs at least one child before it; its position relative
						// to an existing else is set later in drop.
						int index=dropRltreeNode.getChildCount()-1;
						if(dropRltreeNode.getChildCount()<1){
							JOptionPane.showMessageDialog(null, "Cannot add 'else if' without 'if'", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						RLTreeNode rlTreeNode =(RLTreeNode)dropRltreeNode.getChildAt(index);
						if(elseIfParamCombo.getSelectedItem().equals("-- Select Parameter --")){
							JOptionPane.showMessageDialog(null, "Select a Parameter", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						
						if(elseIfTypeCombo.getSelectedItem().equals("Integer"))
							try{Integer.parseInt(elseIfValueTxt.getText());
							
							}catch(Exception e){
								JOptionPane.showMessageDialog(null, "Enter a valid value", "Error",JOptionPane.ERROR_MESSAGE);
									return false;
								}
						
						rltreeNode.setCondition(caseStr);
						rltreeNode.setParamName(elseIfParamCombo.getSelectedItem().toString());
						rltreeNode.setConditionOp(elseIfOperatorCombo.getSelectedItem().toString());
						rltreeNode.setConditionType(elseIfTypeCombo.getSelectedItem().toString());
						rltreeNode.setConditionValue(elseIfValueTxt.getText());
						return true;
						
					}else{
						// An else needs a child before it, and a second else is refused. Example:
						// with children [if, else if] it passes; with [if, else] it fails.
						int index=dropRltreeNode.getChildCount()-1;
						if(dropRltreeNode.getChildCount()<1){
							JOptionPane.showMessageDialog(null, "Cannot add 'else' without 'if' ", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						RLTreeNode lastNode =(RLTreeNode)dropRltreeNode.getChildAt(index);
						if(lastNode.getCondition().equals("else")){
							JOptionPane.showMessageDialog(null, "Cannot add 'else' without 'if' ", "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
						// An else stores only its condition; the row inputs are ignored.
						rltreeNode.setCondition(caseStr);
						return true;
					}
				}
				// Empty text is refused before parsing for every single-value type.
				if(newBlockValueTxtBox.getText().toString().equals(""))
				{
					JOptionPane.showMessageDialog(null, "Please enter value",
							"Error", JOptionPane.ERROR_MESSAGE);
					newBlockValueTxtBox.setText("");
					newBlockValueTxtBox.requestFocus();
					return false;
				}
				try
				{
					if (dropBlockType.equals("NS_CTRLBLOCK_PERCENT"))
					{

						val = 0;
						// "12.5" is stored as 12.5. "100" passes; "100.5" and a pasted "-5" are
						// rejected.
						val = Float.parseFloat(newBlockValueTxtBox.getText());
						if(val>=0 && val<=100){
							rltreeNode.setPct(val);
							return true;
						}
						else{
							JOptionPane.showMessageDialog(null, "Percentage cannot be greater than 100",
									"Error", JOptionPane.ERROR_MESSAGE);
							newBlockValueTxtBox.setText("");
							newBlockValueTxtBox.requestFocus();					
							return false;
						}
					}
					
					else if ( dropBlockType.equals("NS_CTRLBLOCK_WEIGHT")){
						val = 0;
						// Parsed as an int but kept in the float field val and cast back when
						// stored; the accepted range is left to RLValidation.valWeightValue.
						val = Integer.parseInt(newBlockValueTxtBox.getText());
						if(RLValidation.valWeightValue((int)val)){
							rltreeNode.setWeight((int)val);
							return true;
						}
						else{
							JOptionPane.showMessageDialog(null, "Value should be positive or less than 100000.",
									"Error", JOptionPane.ERROR_MESSAGE);
							newBlockValueTxtBox.setText("");
							newBlockValueTxtBox.requestFocus();					
							return false;
						}
					}
					else if (dropBlockType.equals("NS_CTRLBLOCK_SWITCH"))
					{
						// 'Default' is matched exactly, so 'default' goes to the integer parse and
						// is refused. Any int, negative included, is accepted as a case value, and
						// val is left untouched for Default.
						if(newBlockValueTxtBox.getText().toString().equals("Default"))
						{
							rltreeNode.setCaseValue("Default");
							return true;
						}
						else{
							try{
								val = 0;
								val = Integer.parseInt(newBlockValueTxtBox.getText().toString());
								rltreeNode.setCaseValue((int)val);
								return true;
							}catch(Exception e){
								JOptionPane.showMessageDialog(null, "Please check the format, only Default and digits are permitted",
										"Error", JOptionPane.ERROR_MESSAGE);
								newBlockValueTxtBox.setText("");
								newBlockValueTxtBox.requestFocus();
								return false;
							}
						}
					}else{
						// Other block types have no value to check.
						return true;
					}
				}
				catch(Exception e)
				{
					// Reached when percent or weight parsing fails, for example for '12a'.
					JOptionPane.showMessageDialog(null, "Please check the format, only digits are permitted",
							"Error", JOptionPane.ERROR_MESSAGE);
					newBlockValueTxtBox.setText("");
					newBlockValueTxtBox.requestFocus();
					return false;
				}
			}
		/**
		 * Last number parsed by validateData, shared with setNewBlockProperties and setUserObject.
		 * It is left unchanged for a switch 'Default' and for block types without a value.
		 */
		private float val;

 /********************************************************************************************
 * Method                     setNewBlockProperties(RLTreeNode)
 * 
 * Description                Sets the value for the newly inserted block of any 
 *                            type like percentage, weight and switch-case
 ********************************************************************************************/
private void setNewBlockProperties(RLTreeNode rltreeNode) 
{
	// Writes the value from val onto the inserted node again, then relabels it. Condition blocks
	// fall into the last branch, so a node moved under a condition block has its percent, case
	// value and weight reset to 0.
	Log.debugLog( className, "setPropertiesOfNewBlock", "", "", "Method called" );
	if (dropBlockType.equals("NS_CTRLBLOCK_PERCENT"))
	{
		rltreeNode.setPct(val);
	}
	else if ( dropBlockType.equals("NS_CTRLBLOCK_WEIGHT")){
		rltreeNode.setWeight((int)val);
		// Recomputed after setWeight so that the new weight is part of the total.
		calculateTotalWeight();
	}
	
	else if (dropBlockType.equals("NS_CTRLBLOCK_SWITCH"))
	{
		// The box text decides between the 'Default' case and the numeric val, just as in
		// validateData.
		if(newBlockValueTxtBox.getText().toString().equals("Default"))
		{
			rltreeNode.setCaseValue("Default");
		}
		else
		{
			rltreeNode.setCaseValue((int)val);
		}
	}

	else{
		rltreeNode.setPct(0);
		rltreeNode.setCaseValue(0);
		rltreeNode.setWeight(0);
	}
	
	setUserObject(rltreeNode);
}   
	
    /********************************************************************************************
	 * Method                     setUserObject(RLTreeNode)
	 * 
	 * Description                Full value of the user object of the newly dragged node will be 
	 *                            displayed on the property tree. 
	 ********************************************************************************************/
	   
	
	private void setUserObject(RLTreeNode rltreeNode) {
		// Relabels the node in two steps: it removes the prefix of the block type the node came
		// from, then adds the prefix of the block type it now sits in. Both types come from the
		// fields, not from the node's current parent.
		Log.debugLog( className, "setUserObject", "", "", "Method called" );
		// strip the suffix/prefix added by the old parent block
		if (dragNodeParentType.equals("NS_CTRLBLOCK_SWITCH"))
		{
			String userObject = (String) rltreeNode.getUserObject();
			// Removes the "(case=..)" before the name, or after it in labels read from an old
			// runlogic table ("Home (case=2)"). Without one the whole label is kept.
			rltreeNode.setUserObject( RLTreeNode.withoutValue(userObject, "case"));
		}
		else if (dragNodeParentType.equals("NS_CTRLBLOCK_PERCENT"))
		{
			String userObject = (String) rltreeNode.getUserObject();
			
			rltreeNode.setUserObject( RLTreeNode.withoutValue(userObject, "pct"));
			
		}
		else if (dragNodeParentType.equals("NS_CTRLBLOCK_WEIGHT")){
			String userObject = (String) rltreeNode.getUserObject();
			
			rltreeNode.setUserObject( RLTreeNode.withoutValue(userObject, "wt"));
			
		}
		else if (dragNodeParentType.equals("NS_CTRLBLOCK_CONDITION"))
		{
			// A condition label has the form 'if(a==5) -> Login'. indexOf finds '->' at 9, and
			// adding 3 skips the arrow and the following space, leaving 'Login'.
			String condition = (String) rltreeNode.getUserObject();
			
			rltreeNode.setUserObject( condition.substring(condition.indexOf("->")+ 3,
					condition.length()));
		}
		else{
			Log.debugLog(className, "setUserObject", "", "", "else part for dragnode parent type");
		}

		String blktype= dropBlockType;
		if (blktype.equals("NS_CTRLBLOCK_PERCENT"))
		{
			// val is a float, so a percentage typed as 50 shows as '(pct=50.0%)Home', and 12.5 as
			// '(pct=12.5%)Home'.
			rltreeNode.setUserObject("(pct="+ val + "%)" + rltreeNode.getUserObject());
		}
		else if (blktype.equals("NS_CTRLBLOCK_WEIGHT"))
		{
			
			// A weight of 3 gives '(wt=3)Home'.
			rltreeNode.setUserObject("(wt="+(int)val+")" + rltreeNode.getUserObject());
			
		}
		else if (blktype.equals("NS_CTRLBLOCK_SWITCH"))
		{
			
			// Uses the stored case value, giving labels such as '(case=Default)Home' or
			// '(case=2)Home'.
			rltreeNode.setUserObject("(case="+rltreeNode.getCaseValue()+")" + rltreeNode.getUserObject());
		}else if(blktype.equals("NS_CTRLBLOCK_CONDITION")){
			String condition = rltreeNode.getCondition();	
			// With parameter 'a', operator '==' and value 5, the label becomes 'if(a==5) -> Home'
			// or 'else if(a==5) -> Home', and an else gets 'else -> Home'. This is the form that
			// the condition branch above strips.
			if(!condition.equals("else"))
				condition=rltreeNode.getCondition()+"("+rltreeNode.getParamName()+rltreeNode.getConditionOp()+rltreeNode.getConditionValue()+")";
			rltreeNode.setUserObject(condition+" -> "+rltreeNode.getUserObject());
		}

		else{
			Log.debugLog(className, "setUserObject", "", "", "else part for drop node type");
		}

	}
/********************************************************************************************
* Method                       calculateTotalWeight()
* 
* Description                As the Weight value will be inserted inside the Weight block,
*                            it sums the weight values of all child nodes and shows the
*                            total in the Weight block's label; the block's own weight
*                            (its value in its own parent) is left as it is. 
********************************************************************************************/	


	private void calculateTotalWeight() {
		// Sums getWeight over every child of the drop node, including the one just inserted, and
		// writes the sum into the drop node's label.
		Log.debugLog( className, "setwtblocksum", "", "", "Method called" );
		int totalWt = 0;
		RLTreeNode rltreeNode;
		for (int i = 0; i < dropRltreeNode.getChildCount(); i++) 
		{
			try 
			{
				rltreeNode = (RLTreeNode)dropRltreeNode.getChildAt(i);
				totalWt = totalWt + rltreeNode.getWeight();
			} 
			catch (Exception e)
			{
				// A child that is not an RLTreeNode raises ClassCastException, is reported and
				// adds nothing; the loop goes on with the next child.
				JOptionPane.showMessageDialog(null, "Invalid data",
						"Error", JOptionPane.ERROR_MESSAGE);
			}

		}
		String uo = "";
		String[] uoe = null;
		uo = (String) dropRltreeNode.getUserObject();
		String wtxt="";
		if (uo.contains("Total wt="))
		{
			// Example: 'Mix (Total wt=5)' with children weighing 5 and 4 splits into 'Mix (' and
			// '5)', st is 1, the tail is ')', and the label becomes 'Mix (Total wt=9)'. Any text
			// after the ')' is kept.
			uoe = uo.split("Total wt=");
			// retrieving the substring after ')' and store in a temporary string
			int st = uoe[1].indexOf(")");
			wtxt = uoe[1].substring(st);
			wtxt = uoe[0]+ "Total wt="+ totalWt + wtxt;
		}
		else 
		{
			// First total: 'Mix' with children of weight 2 and 3 becomes 'Mix (Total wt=5)'.
			wtxt = uo +" (Total wt="+ totalWt + ")";
		}
		dropRltreeNode.setUserObject( wtxt);
	}
/*****************************************************************************
 * Method                    rltreeDragNodeProperties(RLTreeNode)
 * 
 * Description               It copies the properties of the dragged node to the given
 *                           node and records the block type of its current parent
 ***************************************************************************/
	RLTreeNode rltreeDragNodeProperties(RLTreeNode rltreeNode1)
	{
		// Copies the dragged node's stored properties onto the node that drop read back from the
		// transfer data, and records the block type of that node's current parent.
		Log.debugLog(className, "rltreeDragNodeProperties", "", "", "Method called");
		rltreeNode1.blockType = dragRltreeNode.blockType;
		rltreeNode1.setCaseValue(dragRltreeNode.getCaseValue());
		rltreeNode1.setPct(dragRltreeNode.getPct());
		rltreeNode1.setWeight(dragRltreeNode.getWeight());
		rltreeNode1.setIfBlockVariableType(dragRltreeNode.getIfBlockVariableType());
		rltreeNode1.setMinMax(dragRltreeNode.getMin(), dragRltreeNode.getMax());
		rltreeNode1.setName(dragRltreeNode.getName());
		rltreeNode1.setNumChilds(dragRltreeNode.getNumChilds());
		rltreeNode1.setType(dragRltreeNode.getType());
		rltreeNode1.setVariableName(dragRltreeNode.getVariableName());
		// The parent is read before the node moves, because after insertNodeInto it would be the
		// drop node. dragGestureRecognized starts no drag for the root, which has no parent.
		dragNodeParentType = ((RLTreeNode) rltreeNode1.getParent()).blockType;
		return rltreeNode1;
	}


}
