/*
 * Builds a fixed run-logic tree for replaying a recorded access log and saves it as a control flow
 * file through RLSave, all inside the constructor. The tree is a while block over
 * cav_replay_more_pages. It holds a switch over cav_replay_page_id, which has one case per used
 * flow name.
 */
package melroZo;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowData;

/**
 * Has no public methods, so constructing it is the whole operation.
 */
public class RLReplayAccessLog {
  private static final String className = "RLReplayAccessLog";
  private RunLogic runLogic = null;

  public RLReplayAccessLog(ScriptFlowData scriptFlowData) {
    Log.debugLog(className, "RLReplayAccessRunlogic", "", "", "Constructor called");
    runLogic = new RunLogic();
    runLogic.scriptFlowData = scriptFlowData;
    RLValidation.switchBlockDefaultValue = -1;
    // The operation parameter reads "Recording" only while the tree is built and saved.
    // createRunlogicTree catches exceptions, so the reset to an empty value still runs after a
    // failure.
    Config.addConfigParam("operation", "Recording");
    createRunlogicTree(scriptFlowData);
    Config.addConfigParam("operation", "");

  }
  
  private void createRunlogicTree(ScriptFlowData scriptFlowData) {
    Log.debugLog(className, "createRunlogicTree", "", "", "Method Starts");
    
    try {  
      Vector<String> flowNames = scriptFlowData.getUsedFlowNames();
      RLTreeNode rootNode = new RLTreeNode(runLogic, 1, "Root Node", "", 0, "");
      DefaultTreeModel model = new DefaultTreeModel(rootNode);
      
      RLTreeNode moreBlockNode = new RLTreeNode(runLogic, 1, "MorePages", "NS_CTRLBLOCK_WHILE" , 0,"");
      moreBlockNode.setVariableName("cav_replay_more_pages");
      model.insertNodeInto(moreBlockNode, rootNode, 0);
      
      RLTreeNode nextPageSwitchNode = new RLTreeNode(runLogic, 1, "NextPages", "NS_CTRLBLOCK_SWITCH", 0,"");
      nextPageSwitchNode.setVariableName("cav_replay_page_id");
      model.insertNodeInto(nextPageSwitchNode, moreBlockNode, 0);
      // With flows A, B and C the cases are 0, 1 and -1. A single flow gets only -1, and an empty
      // list leaves the switch with no children.
      for(int i=0;i<flowNames.size();i++) {
        RLTreeNode flowNode = new RLTreeNode(runLogic, 0, flowNames.get(i), "", i, "");
        
        // the last flow becomes the default case of the switch
        if(i != (flowNames.size()-1) ) {
          flowNode.setCaseValue(i);
        }
        else {
          flowNode.setCaseValue(-1);
        }
        Log.debugLog(className, "createRunlogicTree", "", "", "flow " + flowNames.get(i) + "inserted ");
        model.insertNodeInto(flowNode, nextPageSwitchNode, i);
      }
      
      // The JTree is a local handed to RLSave, which writes from the model root.
      JTree tree = new JTree(model);
      RLSave rlSave = new RLSave(runLogic, tree);
      StringBuffer flowString = new StringBuffer();
      boolean isSucc = rlSave.writeControlFlowFile((RLTreeNode)tree.getModel().getRoot(), flowString);
      // A failed save is only logged, and the caller gets no sign of it.
      if(isSucc)
        Log.debugLog(className, "createRunlogicTree", "", "", "RunLogic for Reply Access log saved successfully");
      else
        Log.debugLog(className, "createRunlogicTree", "", "", "Error is saving RunLogic for Reply Access log");
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
