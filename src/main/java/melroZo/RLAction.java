/*
 * Runs copy, rename, delete and set-default actions on the runlogic files of the script open in a
 * RunLogic editor, each through a SwingWorker. Its doInBackground does the server work through
 * ServletReport or RLSave, and its done updates the left-pane ScriptNode tree, closes or opens
 * tabs and shows a toolbar message. Server paths are built from the same scriptFlowData fields
 * (workspace profile path, project, subproject, script name) under
 * workspace/.../cavisson/.../scripts/. The tree is changed only after the background step reports
 * success, and every operation goes through the shared runlogic object's progressBar, rlToolBar
 * and related state.
 */
package melroZo;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import net.infonode.docking.View;

import pac1.Bean.ScriptNode;

import pacAction.ScriptSaveFile;

import pacServletClient.ServletReport;

import pacUi.ScriptMain;
import pacUi.ScriptTabData;

public class RLAction
{
  /**
   * The editor whose tree, flow data, progress bar and toolbar every method here reads; the
   * constructor sets it and nothing in this class replaces it.
   */
  private RunLogic runlogic = null;
  /**
   * Exposed to callers only through isOldRunlogic and setOldRunlogic; no method in this class
   * reads it to choose a path.
   */
  private boolean isCopiedFromOldRl = false;
  
  public boolean isOldRunlogic() {
    return isCopiedFromOldRl;
  }
  public void setOldRunlogic(boolean oldRunlogic) {
    isCopiedFromOldRl = oldRunlogic;
  }
  
  public RLAction(RunLogic runlogic)
  {
    this.runlogic = runlogic;
  }
  
  /**
   * Copies by saving the runlogic tree currently loaded in the editor under rlName, not by reading
   * the old files from the server. On success it adds a node for rlName under the script's
   * runlogic folder in the left pane, creating that folder node when needed.
   */
  public void copyRunlogicFile(String rlName)
  {
    new SwingWorker<Boolean, Void>()
    {
      @Override
      protected Boolean doInBackground()  throws Exception
      {
        runlogic.progressBar.setLabelMsg("Copying runlogic to " + rlName + " ...");
        runlogic.progressBar.setVisible(true);
        // Runs off the event thread; its boolean becomes the value get() returns in done.
        return copyRunlogic(rlName);
      }
      
      @Override
      protected void done()
      {
        boolean status = false;
        try
        {
          // get() rethrows any exception from doInBackground wrapped in an ExecutionException,
          // which lands in the catch below and shows the same error as a false result.
          status = get();
          
          if(status)
          {
            ScriptMain scriptMain = runlogic.scriptMain;
            
            ScriptNode rootNode = (ScriptNode)scriptMain.scriptLeftPane.getTreeModel().getRoot();
            // Only the second segment of the workspace profile path names the tree node, so a
            // profile path such as "ws/p1" gives "p1". A path with no slash makes the index throw,
            // which the catch turns into the error message.
            ScriptNode workspaceProfileNode = scriptMain.scriptLeftPane.getNodeByName(rootNode, runlogic.scriptFlowData.getWorkspaceProfilePath().split("/")[1]);
            ScriptNode projNode = scriptMain.scriptLeftPane.getNodeByName(workspaceProfileNode, runlogic.scriptFlowData.getProjName());
            ScriptNode subProjNode = scriptMain.scriptLeftPane.getNodeByName(projNode, runlogic.scriptFlowData.getSubProjName());
            ScriptNode scriptNode = scriptMain.scriptLeftPane.getNodeByName(subProjNode, runlogic.scriptFlowData.getScriptName());
            // The replace strips the slashes from the runlogic folder path, so the name looked up
            // is "runlogic".
            ScriptNode runlogicDirScriptNode = scriptMain.scriptLeftPane.getNodeByName(scriptNode, "/runlogic/".replace("/", ""));
            
            // Besides a node of type 13, a lookup that hands back the script node itself is also
            // treated as no match.
            if (runlogicDirScriptNode.getType() == 13 || runlogicDirScriptNode == scriptNode) // runlogic dir not found under the script node, create it
            {
              runlogicDirScriptNode = new ScriptNode("/runlogic/".replace("/", ""));
              // The new folder node gets type 0, while the copied runlogic node below gets type
              // 13, the same type tested in the check above.
              runlogicDirScriptNode.setType(0);
              runlogicDirScriptNode.setCanWrite(true);
              runlogicDirScriptNode.setCanDelete(true);
              runlogicDirScriptNode.setCanRead(true);
              scriptNode.add(runlogicDirScriptNode);
            }
            
            ScriptNode copiedRlDirScriptNode = new ScriptNode(rlName);
            copiedRlDirScriptNode.setType(13);
            copiedRlDirScriptNode.setCanWrite(true);
            copiedRlDirScriptNode.setCanDelete(true);
            copiedRlDirScriptNode.setCanRead(true);
            runlogicDirScriptNode.add(copiedRlDirScriptNode);
            
            // updateUI repaints after the direct add calls, which change the nodes without going
            // through the tree model; expandPath then reveals the new node.
            scriptMain.scriptLeftPane.getTree().updateUI();
            scriptMain.scriptLeftPane.getTree().expandPath(new TreePath(copiedRlDirScriptNode.getPath()));
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showInfoMessage("Runlogic '" + rlName + "' copied successfully!");
          }
          else
          {
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showErrorMessage("Error while copying runlogic '" + rlName + "'.");
          }
        }
        catch (Exception e)
        {
          runlogic.progressBar.setVisible(false);
          runlogic.rlToolBar.showErrorMessage("Error while copying runlogic '" + rlName + "'.");
          e.printStackTrace();
        }
      }
    }.execute();
  } 
  
  /**
   * Returns only the result of writeControlFlowFile; the createDirs result is not checked. A fresh
   * RLSave built from the editor's current runLogicObj and tree replaces runlogic.rlSave, and the
   * tree's root is written under newRlName into the runlogic folder.
   */
  public boolean copyRunlogic(String newRlName)
  { 
    // Creating directory
    boolean status = false;
    ServletReport servletReport = new ServletReport();
    // Example: profile "ws/p1", project "A", subproject "B" and script "S" give
    // "workspace/ws/p1/cavisson/A/B/scripts/S/runlogic/", and createDirs receives it with a
    // leading slash.
    String fileName = "workspace/" +
                       runlogic.scriptFlowData.getWorkspaceProfilePath() + "/" +
                       "cavisson" + "/" +
                       runlogic.scriptFlowData.getProjName() + "/" +
                       runlogic.scriptFlowData.getSubProjName() + "/" +
                       "scripts" + "/" +
                       runlogic.scriptFlowData.getScriptName() + "/runlogic/";
    servletReport.createDirs(ScriptMain.urlCodeBase, "../NetstormServlet", "/"+fileName, runlogic.scriptMain.userName, runlogic.scriptMain.groupName);
    
    runlogic.rlSave = new RLSave(runlogic.rlTree.runLogicObj, runlogic.rlTree.tree);
    status = runlogic.rlSave.writeControlFlowFile((RLTreeNode) runlogic.rlTree.tree.getModel().getRoot(), newRlName, new StringBuffer(), "/runlogic/", false);
    
    return status;
  }
  
  // on left pane on rl dir
  public void renameRunlogic(String rlOldName, String rlNewName)
  { 
    // Renames by writing the current tree under rlNewName and then deleting the files of
    // rlOldName, so a failed write leaves the old files in place and nothing is deleted.
    new SwingWorker<Boolean, Void>()
    {
      @Override
      protected Boolean doInBackground()  throws Exception
      {
        runlogic.progressBar.setLabelMsg("Renaming runlogic to " + rlNewName + " ...");
        runlogic.progressBar.setVisible(true);
        // Creating directory
        boolean status = false;
        ServletReport servletReport = new ServletReport();
        String fileName = "workspace/" +
                           runlogic.scriptFlowData.getWorkspaceProfilePath() + "/" +
                           "cavisson" + "/" +
                           runlogic.scriptFlowData.getProjName() + "/" +
                           runlogic.scriptFlowData.getSubProjName() + "/" +
                           "scripts" + "/" +
                           runlogic.scriptFlowData.getScriptName() + "/runlogic/";
        servletReport.createDirs(ScriptMain.urlCodeBase, "../NetstormServlet", "/"+fileName, runlogic.scriptMain.userName, runlogic.scriptMain.groupName);
        
        runlogic.rlSave = new RLSave(runlogic.rlTree.runLogicObj, runlogic.rlTree.tree);
        status = runlogic.rlSave.writeControlFlowFile((RLTreeNode) runlogic.rlTree.tree.getModel().getRoot(), rlNewName, new StringBuffer(), "/runlogic/", false);
        
        // Only the write decides the returned status; deleteRlFles reports nothing back, so the
        // rename counts as successful whatever the deletion does.
        if(status)
        {
          // delete old runlogic files
          deleteRlFles(rlOldName);
        }
        
        return status;
      }
      
      @Override
      protected void done()
      {
        boolean status = false;
        try
        {
          status = get();
          
          if(status)
          {
            ScriptMain scriptMain = runlogic.scriptMain;
            
            // The runlogic folder node comes from the editor rather than from the path walk used
            // in copyRunlogicFile.
            ScriptNode runlogicScriptNode = runlogic.getRunlogicDirNode();
            ScriptNode oldRlDirScriptNode = scriptMain.scriptLeftPane.getNodeByName(runlogicScriptNode, rlOldName);
            
            ScriptNode copiedRlDirScriptNode = new ScriptNode(rlNewName);
            copiedRlDirScriptNode.setType(13);
            copiedRlDirScriptNode.setCanWrite(true);
            copiedRlDirScriptNode.setCanDelete(true);
            copiedRlDirScriptNode.setCanRead(true);
            runlogicScriptNode.add(copiedRlDirScriptNode);
            
            // The old node is removed only after the new one is added, and the old name's tab is
            // closed before the new runlogic is opened below.
            runlogicScriptNode.remove(oldRlDirScriptNode);
            
            // close that runlogic in the right pane which we have deleted
            closeRlTab(rlOldName);
            
            // The vector holds, in order, an empty string, the profile segment, project,
            // subproject, script name, another empty string and the new runlogic name; it is
            // passed to eventViewRunLogic to open the renamed runlogic.
            Vector<String> rlDirPath = new Vector<String>();
            rlDirPath.add("");
            rlDirPath.add(runlogic.scriptFlowData.getWorkspaceProfilePath().split("/")[1]);
            rlDirPath.add(runlogic.scriptFlowData.getProjName());
            rlDirPath.add(runlogic.scriptFlowData.getSubProjName());
            rlDirPath.add(runlogic.scriptFlowData.getScriptName());
            rlDirPath.add("");
            
            rlDirPath.add(rlNewName);
            
            scriptMain.scriptLeftPane.eventViewRunLogic(rlDirPath);
            
            scriptMain.scriptLeftPane.getTree().updateUI();
            scriptMain.scriptLeftPane.getTree().expandPath(new TreePath(copiedRlDirScriptNode.getPath()));
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showInfoMessage("Runlogic '" + rlNewName + "' renamed successfully!");
          }
          else
          {
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showErrorMessage("Error while renaming runlogic '" + rlNewName + "'.");
          }
        }
        catch (Exception e)
        {
          runlogic.progressBar.setVisible(false);
          runlogic.rlToolBar.showErrorMessage("Error while renaming runlogic '" + rlNewName + "'.");
          e.printStackTrace();
        }
      }
    }.execute();
  } 
  
  /**
   * Deletes the files first and changes the left pane and open tabs only if that step returns
   * true.
   */
  public void deleteRunlogic(String rlNameToDelete)
  {
    new SwingWorker<Boolean, Void>()
    {
      @Override
      protected Boolean doInBackground()
      {
        try
        {
          runlogic.progressBar.setLabelMsg("Deleting runlogic " + rlNameToDelete + " ...");
          runlogic.progressBar.setVisible(true);
          deleteRlFles(rlNameToDelete);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // Any exception is logged and turned into false, so done takes its else branch rather
          // than its catch.
          return false;
        }

        return true;
      }

      @Override
      protected void done()
      {
        boolean status = false;
        try
        {
          status = get();

          if (status)
          {
            ScriptNode runlogicDirScriptNode = runlogic.getRunlogicDirNode();
            
            ScriptNode rlScriptNodeToDelete = runlogic.scriptMain.scriptLeftPane.getNodeByName(runlogicDirScriptNode, rlNameToDelete);
            runlogicDirScriptNode.remove(rlScriptNodeToDelete);
            // close that runlogic in the right pane which we have deleted
            closeRlTab(rlNameToDelete);
            
            runlogic.scriptMain.scriptLeftPane.getTree().updateUI();
            runlogic.scriptMain.scriptLeftPane.getTree().expandPath(new TreePath(runlogicDirScriptNode.getPath()));
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showInfoMessage("Runlogic '" + rlNameToDelete + "' deleted successfully!");
          }
          else
          {
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showErrorMessage("Error while deleting runlogic '" + rlNameToDelete + "'.");
          }
        }
        catch (Exception e)
        {
          runlogic.progressBar.setVisible(false);
          runlogic.rlToolBar.showErrorMessage("Error while deleting runlogic '" + rlNameToDelete + "'.");
          e.printStackTrace();
        }
      }
    }.execute();
  }
  
  /**
   * Uses the standard runlogic folder of the current script.
   */
  public void deleteRlFles(String rlName)
  {
    deleteRlFles(rlName, "/runlogic/");
  }
  
  /**
   * rlDir is appended directly after the script name, so it needs its own leading and trailing
   * slash, as in "/runlogic/". Unlike the other path builders, this one already starts with a
   * slash.
   */
  public void deleteRlFles(String rlName, String rlDir)
  {
    ServletReport servletReport = new ServletReport();
    String fileName = "/workspace/" +
                       runlogic.scriptFlowData.getWorkspaceProfilePath() + "/" +
                       "cavisson" + "/" +
                       runlogic.scriptFlowData.getProjName() + "/" +
                       runlogic.scriptFlowData.getSubProjName() + "/" +
                       "scripts" + "/" +
                       runlogic.scriptFlowData.getScriptName() + rlDir;
    
    // delete the runlogic file of every type (1, 3, 0, 2)
    servletReport.deleteFile(ScriptMain.urlCodeBase, "../NetstormServlet", fileName + RunLogic.getRunlogicFileNameByType(rlName, 1, 
                                                                                                                runlogic.scriptFlowData.getScriptType(), runlogic.isDefaultRl()), new StringBuffer());
    // Each call asks RunLogic.getRunlogicFileNameByType for the file name of one type and deletes
    // that file. No deleteFile result is checked, so a file that is absent or fails to delete does
    // not stop the next call.
    servletReport.deleteFile(ScriptMain.urlCodeBase, "../NetstormServlet", fileName + RunLogic.getRunlogicFileNameByType(rlName, 3, 
                                                                                                                runlogic.isScriptTypeC(), runlogic.isDefaultRl()), new StringBuffer());
    servletReport.deleteFile(ScriptMain.urlCodeBase, "../NetstormServlet", fileName + RunLogic.getRunlogicFileNameByType(rlName, 0, 
                                                                                                                runlogic.isScriptTypeC(), runlogic.isDefaultRl()), new StringBuffer());
    servletReport.deleteFile(ScriptMain.urlCodeBase, "../NetstormServlet", fileName + RunLogic.getRunlogicFileNameByType(rlName, 2,
                                                                                                                runlogic.isScriptTypeC(), runlogic.isDefaultRl()), new StringBuffer());
  }
  
  /**
   * Closes the tab for rlName by its path key; for example, profile "ws/p1", project "A",
   * subproject "B", script "S" and rlName "R" give "p1/A/B/S/R".
   */
  public void closeRlTab(String rlName)
  {
    ScriptMain scriptMain = runlogic.scriptMain;
    scriptMain.scriptLeftPane.forClosingWindowOfSelectedDir(runlogic.scriptFlowData.getWorkspaceProfilePath().split("/")[1] + "/" +
                                                             runlogic.scriptFlowData.getProjName() +"/" +
                                                              runlogic.scriptFlowData.getSubProjName() +"/" +
                                                              runlogic.scriptFlowData.getScriptName() + "/" + rlName);
  }

  /**
   * Marks the runlogic open in the editor as the script's default, first in the .script.type file
   * on the server and then on the left-pane nodes. It then refreshes the advanced buttons of every
   * open runlogic tab.
   */
  public void setDefaultRunlogic()
  {
    new SwingWorker<Boolean, Void>()
    {
      @Override
      protected Boolean doInBackground() throws Exception
      {
        runlogic.progressBar.setLabelMsg("Setting default runlogic to " + runlogic.getCurrentRunlogicName() + " ...");
        runlogic.progressBar.setVisible(true);
        // Unlike the copy path, this ends at the script folder with no trailing slash, because the
        // overload appends "/.script.type" itself.
        String fileName = "workspace/" +
                           runlogic.scriptFlowData.getWorkspaceProfilePath() + "/" + 
                           "cavisson" + "/" + 
                           runlogic.scriptFlowData.getProjName() + "/" + 
                           runlogic.scriptFlowData.getSubProjName() + "/" + 
                           "scripts" + "/" + 
                           runlogic.scriptFlowData.getScriptName();
        return setDefaultRunlogic(runlogic.getCurrentRunlogicName(), fileName);
      }
      
      @Override
      protected void done()
      {
        boolean status = false;
        
        try
        {
          status = get();
            
          if(status)
          {
            ScriptMain scriptMain = runlogic.scriptMain;
          
            ScriptNode currentScriptNode = runlogic.getScriptNode();
            ScriptNode runlogicDirScriptNode = runlogic.getRunlogicDirNode();
            // Read before the nodes are changed, so the loop can still find the children marked
            // with the old default.
            String prevDefaultRunlogic = runlogic.getDefaultRunlogicName();
            
            if (!prevDefaultRunlogic.isEmpty()) // if there was a previous default runlogic remove it from there
            {
              int totalChildNodes = runlogicDirScriptNode.getChildCount();
              
              // Every child carrying the previous default name is cleared, not only the first one.
              for(int childIndex = 0; childIndex < totalChildNodes; ++childIndex)
              {
                ScriptNode childScriptNode = (ScriptNode) runlogicDirScriptNode.getChildAt(childIndex);
                
                if(childScriptNode.getDefaultRunlogic().equals(prevDefaultRunlogic))
                  childScriptNode.setDefaultRunlogic(null);
              }
            }
            
            ScriptNode defRlScriptNode = scriptMain.scriptLeftPane.getNodeByName(runlogicDirScriptNode, 
                                                                     runlogic.getCurrentRunlogicName());
            defRlScriptNode.setDefaultRunlogic(runlogic.getCurrentRunlogicName());
            
            // add rl in script's node
            currentScriptNode.setDefaultRunlogic(runlogic.getCurrentRunlogicName());
            
            // now update all the tree having this runlogic in the left pane
            refreshAllRunlogicUi();
            
            scriptMain.scriptLeftPane.getTree().updateUI();
            scriptMain.scriptLeftPane.getTree().expandPath(new TreePath(runlogicDirScriptNode.getPath()));
            runlogic.progressBar.setVisible(false);
            runlogic.rlToolBar.showInfoMessage("Default runlogic set to " + runlogic.getCurrentRunlogicName());
          }
          else
          {
            runlogic.rlToolBar.showInfoMessage("Error in setting default runlogic \"" + runlogic.getCurrentRunlogicName() + "\"");
          }
        }
        catch (Exception e)
        {
          runlogic.rlToolBar.showInfoMessage("Error in setting default runlogic \"" + runlogic.getCurrentRunlogicName() + "\"");
          e.printStackTrace();
        }
        
        // These two steps run on every outcome (success, false or exception), so the progress bar
        // hides and the toolbar buttons are refreshed in all cases.
        runlogic.progressBar.setVisible(false);
        runlogic.rlToolBar.updateAdvBtns();
      }
    }.execute();
  }
  
  /**
   * Walks every key of getProjSubprojBasedOnViewObj. For each View holding a JPanel, it maps the
   * view through newTabListHashMap to a document id and through tabListHashMap to its
   * ScriptTabData, then refreshes that tab's runlogic toolbar buttons.
   */
  public void refreshAllRunlogicUi()
  {
    try
    {
      for(Object object: runlogic.scriptMain.getProjSubprojBasedOnViewObj.keySet())
      {
        if (!(object instanceof View)) // key in getProjSubprojBasedOnViewObj can be view or string
          continue;
        
        // The inner try keeps one broken tab from stopping the rest. A view with no document id
        // unboxes null and throws; the exception is logged and the loop moves on.
        try
        {
          View view = (View)object;
          
          if (!(view.getComponent() instanceof JPanel)) // only views holding a JPanel are updated
            continue;
          
          int docId = (Integer)runlogic.scriptMain.scriptDockingWindow.newTabListHashMap.get(view);
          ScriptTabData scriptTabData = (ScriptTabData)runlogic.scriptMain.scriptDockingWindow.tabListHashMap.get(docId);
          
          scriptTabData.getScriptRightPaneObj().runLogic.rlToolBar.updateAdvBtns();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes "RUNLOGIC=" followed by rlName into the .script.type file under dirName and returns
   * whether the save succeeded.
   */
  public boolean setDefaultRunlogic(String rlName, String dirName)
  {
    String filepath = dirName;
    StringBuffer msg = new StringBuffer();
    StringBuffer msgBuff = new StringBuffer();
    ServletReport servletReport = new ServletReport();
    
    // When the file is absent, it is created holding only that line, with the NS_WDIR system
    // property as base directory, and the method returns without reading anything.
    if(!servletReport.isFileAvailOnServer(ScriptMain.urlCodeBase, 
                                           "../NetstormServlet", 
                                           filepath + "/.script.type", 
                                           false, 
                                           new StringBuffer()))
    {
      ScriptSaveFile scriptSaveFile = new ScriptSaveFile("RUNLOGIC=" + rlName, 
                                                          ".script.type", 
                                                          filepath + "/",
                                                          System.getProperty("NS_WDIR"), 
                                                          runlogic.scriptMain.scriptLog, 
                                                          runlogic.scriptMain.scriptUtils, 
                                                          runlogic.scriptMain.scriptConfig);
      return scriptSaveFile.saveFile();
    }
    
    msgBuff = servletReport.readFile(ScriptMain.urlCodeBase, 
                                      "../NetstormServlet", 
                                      filepath + "/.script.type", 
                                      msg);
    
    // Splitting on "\n" drops trailing empty strings, so "A=1\nRUNLOGIC=old\n" becomes two entries
    // and is rejoined as "A=1\nRUNLOGIC=new", without the final newline.
    String line[] = msgBuff.toString().split("\n");
    boolean isRunlogicFound = false;
    
    for(int lineNo = 0; lineNo < line.length; ++lineNo)
    {
      // Only the first RUNLOGIC= line is replaced; the break leaves any later ones unchanged.
      if(line[lineNo].startsWith("RUNLOGIC="))
      {
        isRunlogicFound = true;
        line[lineNo] = "RUNLOGIC=" + rlName; // replace currently chosen runlogic name
        break;
      }
    }
    
    if(!isRunlogicFound)
    {
      // The entry is appended to the buffer exactly as read, with no separator added before it.
      msgBuff.append("RUNLOGIC=" + rlName); // if runlogic name is not found in .script.type file, add it
    }
    else
    {
      msgBuff = new StringBuffer();  
      msgBuff.append(String.join("\n", line));
    }
    
    // The rewritten content is saved through the left pane using the script data work path, not
    // through ScriptSaveFile as in the missing-file case.
    return runlogic.scriptMain.scriptLeftPane.saveFile(msgBuff.toString(), 
                                                       ".script.type", 
                                                       filepath, 
                                                       runlogic.scriptMain.scriptData.getWorkPath());
  }
  
  /**
   * Returns true when a child of scriptNode has rlName as the part of its name before the first
   * dot; for example, a child "R1.x" matches "R1". Returns false when none matches or when reading
   * the children throws.
   */
  public boolean isNameAvailInScript(String rlName, ScriptNode scriptNode)
  {
  
    boolean isNameExist = false;
    
    try
    {
      int totalCtrlFlowFile = scriptNode.getChildCount();

      for(int flowIndx = 0; flowIndx < totalCtrlFlowFile; ++flowIndx)
      {
        String fileName = scriptNode.getChildAt(flowIndx).toString().split("\\.")[0];

        if(fileName.equals(rlName))
        {
          return true;
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return isNameExist;
  }
}
