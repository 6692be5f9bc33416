/*
 * Renders the tree of RLTreeNode entries in a JTree, picking an icon and building a tooltip from
 * each node's type string. The default renderer first sets text, colours and a default icon, and
 * this class then replaces the icon for recognised block types. The shared RunLogic's script type
 * decides whether leaf items are called Flow or Page in tooltips. Percentage and weight blocks
 * total their children's values, and the loop and IF blocks format a colon-separated variable
 * expression.
 */
package melroZo;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import pac1.Bean.Log;

class CustomTreeCellRenderer extends DefaultTreeCellRenderer {
	Icon seqIcon;
	Icon percentIcon;
	Icon weightIcon;
	Icon countIcon;
	Icon leafIcon;
	Icon doIcon;
	Icon whileIcon;
	Icon switchIcon;
	Icon conditionIcon;

	private static final String className = "CustomTreeCellRenderer";
	private RunLogic runLogic = null;
	
	/**
	 * icons must hold at least nine entries in the fixed order sequence, percent, weight, count,
	 * leaf, do-while, while, switch, condition. A shorter array throws
	 * ArrayIndexOutOfBoundsException, and runLogic is read on every render.
	 */
	public CustomTreeCellRenderer(RunLogic runLogic, ImageIcon[] icons) {
		this.runLogic = runLogic;
		seqIcon = icons[0];
		percentIcon = icons[1];
		weightIcon = icons[2];
		countIcon = icons[3];
		leafIcon = icons[4];
		doIcon = icons[5];
		whileIcon = icons[6];
		switchIcon = icons[7];
		conditionIcon = icons[8];
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// The super call sets text, selection colours and a default icon, and the branches below
		// only replace icon and tooltip, so unmatched types keep that default icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
		row, hasFocus);
		// Every value in the tree must be an RLTreeNode, or this cast throws ClassCastException.
		RLTreeNode node = (RLTreeNode) value;
		String TypeName="";
		// Script types C, JAVA and JS label leaf items Flow in tooltips; any other script type
		// labels them Page.
		if(runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS")){
			TypeName="Flow";
		} else{
			TypeName="Page";
		}

		// Page and Flow leaves take their tooltip value from the parent's block type: pct under a
		// percent block, weight under a weight block, case value under a switch. The parent must
		// be an RLTreeNode.
		if ((node.getType().equals("Page")) || (node.getType().equals("Flow"))) {
			setIcon(leafIcon);
			if (((RLTreeNode) node.getParent()).getBlockType().equals("NS_CTRLBLOCK_PERCENT")) {
				setToolTipText(TypeName+" Name - "+node.getName()+", Percentage value -" + node.getPct() +"%.");
			} else if (((RLTreeNode) node.getParent()).getBlockType().equals("NS_CTRLBLOCK_WEIGHT")) {
				setToolTipText(TypeName+" Name - "+node.getName()+", Weight value -" + node.getWeight());
			} else if (((RLTreeNode) node.getParent()).getBlockType().equals("NS_CTRLBLOCK_SWITCH")) {
				setToolTipText(TypeName+" Name - "+node.getName()+", Case value -" + node.getCaseValue());
			} else {
				setToolTipText(TypeName+" Name - "+node.getName());
			}
		} else if (node.getType().equals("NS_CTRLBLOCK_SEQUENCE")) {
			setIcon(seqIcon);
			setToolTipText("Block Name - " + node.getName() + ", Block Type - Sequence");
		} else if (node.getType().equals("NS_CTRLBLOCK_ABANDON")) {
			// Abandon blocks set no icon, so the default chosen by super stays.
			setToolTipText("Block Name - " + node.getName() + ", Block Type - Abandon");
		} else if (node.getType().equals("NS_CTRLBLOCK_PERCENT")) {
			Enumeration children;
			float totalPercentage = 0.0F;
			setIcon(percentIcon);
			// Children are summed only for display: pcts 30 and 70 report 100.0, and a block with
			// no children reports 0.0.
			if (node.getChildCount()>= 0) {
				children = node.children();
				while (children.hasMoreElements()) {
					RLTreeNode n = (RLTreeNode) children.nextElement();
					totalPercentage += n.getPct();
				}
			}
			setToolTipText("Block Name - "+node.getName()+", Block Type - Percentage, total percentage of this block = "+totalPercentage);
		} else if (node.getType().equals("NS_CTRLBLOCK_WEIGHT")) {
			Enumeration children;
			// Integer sum of the child weights, so weights 2 and 3 give 5.
			int totalWeight = 0;
			setIcon(weightIcon);
			if (node.getChildCount()>= 0) {
				children = node.children();
				while (children.hasMoreElements()) {
					RLTreeNode n = (RLTreeNode) children.nextElement();
					totalWeight += n.getWeight();
				}
			}
			setToolTipText("Block Name - "+node.getName()+", Block Type - Weight, total weight of this block = " + totalWeight);
		} else if (node.getType().equals("NS_CTRLBLOCK_COUNT")) {
			setIcon(countIcon);
			setToolTipText("Block Name - "+node.getName()+", Block Type - Count, Minimum iteration ="+node.getMin()+", Maximum iteration ="+node.getMax());
		} else if (node.getType().equals("NS_CTRLBLOCK_DOWHILE")) {
			setIcon(doIcon);
			// A colon marks a parameter expression. With four parts, part 0 is the parameter, part
			// 3 is placed after it, and part 1 is URL-decoded and quoted, so "v:a%20b:x:==" shows
			// NSParam(v) == "a b". Otherwise part 2 then part 1 follow unchanged, so "v:5:>" shows
			// NSParam(v) > 5.
			if(node.getVariableName().contains(":")){
				String[] varParts=node.getVariableName().split(":");
				if(varParts.length==4){
					try {
						setToolTipText("Block Name - "+node.getName()+", Block Type - DoWhile, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[3]+" \""+URLDecoder.decode(varParts[1], "UTF-8")+"\"");
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this catch only
						// logs.
						Log.stackTraceLog(className, "getTreeCellRendererComponent", "", "", "Exception-", e);
					}
				}else{
					setToolTipText("Block Name - "+node.getName()+", Block Type - DoWhile, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[2]+" "+varParts[1]);
				}
			}else{
				setToolTipText("Block Name - "+node.getName()+", Block Type - DoWhile, NS Variable Name"+" ="+node.getVariableName());
			}
		} else if (node.getType().equals("NS_CTRLBLOCK_WHILE")) {
			setIcon(whileIcon);
			// Same two colon formats as the do-while branch above, with Block Type - While.
			if(node.getVariableName().contains(":")){
				String[] varParts=node.getVariableName().split(":");
				if(varParts.length==4){
					try {
						setToolTipText("Block Name - "+node.getName()+", Block Type - While, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[3]+" \""+URLDecoder.decode(varParts[1], "UTF-8")+"\"");
					} catch (UnsupportedEncodingException e) {
						Log.stackTraceLog(className, "getTreeCellRendererComponent", "", "", "Exception-", e);
					}
				}else{
					setToolTipText("Block Name - "+node.getName()+", Block Type - While, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[2]+" "+varParts[1]);
				}
			}else{
				setToolTipText("Block Name - "+node.getName()+", Block Type - While, NS Variable Name"+" ="+node.getVariableName());
			}
		} else if (node.getType().equals("NS_CTRLBLOCK_SWITCH")) {
			setIcon(switchIcon);
			setToolTipText("Block Name - "+node.getName()+", Block Type - Switch, NS Variable Name"+" ="+node.getVariableName());
		} else if (node.getType().equals("NS_CTRLBLOCK_IF")) {
			setIcon(conditionIcon);
			// The split runs before the colon check, but its parts are used only when a colon is
			// present; formatting matches the loop branches.
			String[] varParts=node.getVariableName().split(":");
			if(!node.getVariableName().contains(":")){
				setToolTipText("Block Name - "+node.getName()+", Block Type - IF, NS Variable Name"+" ="+node.getVariableName());
			}else if(varParts.length==4){
				try {
					setToolTipText("Block Name - "+node.getName()+", Block Type - IF, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[3]+" \""+URLDecoder.decode(varParts[1], "UTF-8")+"\"");
				} catch (UnsupportedEncodingException e) {
					Log.stackTraceLog(className, "getTreeCellRendererComponent", "", "", "Exception-", e);
				}
			}else{
				setToolTipText("Block Name - "+node.getName()+", Block Type - IF, NS Variable Name"+" =NSParam("+varParts[0]+") "+varParts[2]+" "+varParts[1]);
			}
		} else if (node.getType().equals("NS_CTRLBLOCK_CONDITION")) {
			// Condition blocks share the IF icon.
			setIcon(conditionIcon);
			setToolTipText("Block Name - "+node.getName()+", Block Type - condition");
		}

		// The same renderer instance is returned for every node, so each branch sets its own
		// tooltip for the node being painted.
		return this;
	}
}
