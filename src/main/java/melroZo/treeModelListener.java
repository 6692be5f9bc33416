/*
 * Marks the RunLogic's tree as modified and turns on the Save action in its toolbar and menu bar
 * for every kind of tree model change: node edits, insertions, removals and structure changes. The
 * toolbar and menu bar may not exist when a runlogic is built manually, so each handler catches
 * the resulting exception and only logs it.
 */
package melroZo;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import pac1.Bean.Log;

class treeModelListener implements TreeModelListener {

	private static String className = "treeModelListener";
	private RunLogic runLogic = null;

	public treeModelListener(RunLogic runLogic) {
		this.runLogic = runLogic;
	}

	public void treeNodesChanged(TreeModelEvent e) {
		RLTreeNode node;
		node = (RLTreeNode) (e.getTreePath().getLastPathComponent());

		/*	If the event lists children, then the changed
		 * node is the child of the node we've already
		 * gotten.  Otherwise, the changed node and the
		 * specified node are the same.
		 */

		try {

			if (e.getChildIndices() != null) {
				int index = e.getChildIndices()[0];
				node = (RLTreeNode) (node.getChildAt(index));
			}
			
			// Set before the toolbar call, so the tree stays marked as modified even when a
			// missing toolbar throws.
			runLogic.treeModifiedFlag = true;
			runLogic.rlToolBar.enableDisableSave(true);
			runLogic.rlMenuBar.enableDisableSave(true);
			
		} catch (NullPointerException e1) {
			Log.debugLog(className, "treeNodesInserted", "", "", "Exception handle for creating manually runlogic, then object of rltoolBar and rlMenuBar doesnot made.");
		}
	}

	public void treeNodesInserted(TreeModelEvent e) {
		
		// Set outside the try, so the change is recorded even if enabling Save fails.
		runLogic.treeModifiedFlag = true;
		
		try {
			
			runLogic.rlToolBar.enableDisableSave(true);
			runLogic.rlMenuBar.enableDisableSave(true);
			
		} catch (Exception e1) {
			Log.debugLog(className, "treeNodesInserted", "", "", "Exception handle for creating manually runlogic, then object of rltoolBar and rlMenuBar doesnot made.");
		}
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		
		runLogic.treeModifiedFlag = true;
		
		try {
			runLogic.rlToolBar.enableDisableSave(true);
			runLogic.rlMenuBar.enableDisableSave(true);
			
		} catch (Exception e1) {
			Log.debugLog(className, "treeNodesInserted", "", "", "Exception handle for creating manually runlogic, then object of rltoolBar and rlMenuBar doesnot made.");
		}
	}

	public void treeStructureChanged(TreeModelEvent e) {
		
		runLogic.treeModifiedFlag = true;
		
		try {
			
			runLogic.rlToolBar.enableDisableSave(true);
			runLogic.rlMenuBar.enableDisableSave(true);
			
		} catch (Exception e1) {
			Log.debugLog(className, "treeNodesInserted", "", "", "Exception handle for creating manually runlogic, then object of rltoolBar and rlMenuBar doesnot made.");
		}
	}
}
