/*
 * Collects the block nodes of an RLTree's Swing tree model into arrBlockList as soon as it is
 * constructed, walking the model depth-first from the root so blocks appear in preorder. Page and
 * flow nodes are not added but are still searched for nested blocks, and removeFromList later
 * drops given nodes from the list.
 */
package melroZo;

import java.util.ArrayList;

import javax.swing.tree.TreeModel;

import pac1.Bean.Log;

public class RLTreeObject
{
	private RLTree rltree;
	private static final String className = "RLTreeObject";

	private ArrayList<RLTreeNode> arrBlockList = new ArrayList<RLTreeNode> ();

	public ArrayList<RLTreeNode> getArrBlockList() {
		return arrBlockList;
	}

	public RLTreeObject(RLTree rltree)
	{
		this.rltree = rltree;
		renderTreeData();
	}
	
	public void renderTreeData()
	{
		Log.debugLog (className, "getBlockList", "", "", "Method Starts");

		try
		{
			TreeModel model = rltree.tree.getModel();
			RLTreeNode root = (RLTreeNode) model.getRoot();
			// The root itself is never added; only its descendants are examined, and the list is
			// not cleared first, so a second call adds the nodes again.
			getRootChildList (model, root);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void getRootChildList(TreeModel model, RLTreeNode parent)
	{
		try{
			
			int childCount = model.getChildCount(parent);
			
			for(int i = 0;i < childCount;i++)
			{
				// Every node must be an RLTreeNode; a failed cast is caught below and ends this
				// level's loop, keeping nodes already added.
				RLTreeNode child = (RLTreeNode)model.getChild(parent,i);
				
				// collect block nodes only
				if(child.getNodeType() == 1)
				{
					arrBlockList.add (child);
				}
				if(!(model.isLeaf(child)))
				{
					getRootChildList(model,child);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void removeFromList(ArrayList<RLTreeNode> arrList)
	{
		try{
			for(int cnt = 0; cnt < arrList.size(); cnt++){
				
				arrBlockList.remove(arrList.get(cnt));
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
