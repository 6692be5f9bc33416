/*
 * Shows a run-logic tree of RLTreeNode objects in a Swing panel and keeps the popup menu, the menu
 * bar, the toolbar and a hint panel in step with whichever node is selected. Each mouse click or
 * release refreshes the menu bar and toolbar, the hint text and the popup actions, in that order,
 * from the selected node's type, blockType and condition. A double-click on a node whose type
 * equals nodeTypeName opens that node's file through scriptMain's left pane. Adds, removes and
 * moves go through treeModel, so its registered listener sees them. The shared RunLogic object
 * supplies the root, the script data, the search pattern and the bars, and it carries out the
 * popup actions.
 */
package melroZo;

import com.cavisson.netstorm.gui.java.client.common.CustomOptionPane;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pac1.Bean.IALParser.PatternMatcher;
import pac1.Bean.Log;
import pac1.Bean.ScriptNode;

public class RLTree extends JPanel
{
  /**
   * Wraps rootNode. Structural edits use insertNodeInto and removeNodeFromParent so that the
   * listener added in the constructor and the JTree are notified.
   */
  public  DefaultTreeModel treeModel;
  public  JTree tree;
  /**
   * Used only for the beep in removeCurrentNode when no node with a parent is selected.
   */
  private Toolkit toolkit = Toolkit.getDefaultToolkit();
  public  RLTreeNode rootNode, childNode;
  int countOccurence;
  /**
   * When non-null, this frame is disposed on every event handled by doMouseClicked and at the
   * start of removeCurrentNode.
   */
  public  Frame  f;

  private boolean parentNodeFlag = false;
  private int index=0;
  /**
   * Created in the constructor before addPopUpAction fills it, and shown only by PopupTrigger.
   */
  private JPopupMenu popupMenu = null;
  /**
   * The unnamed expand/collapse toggle at the top of the popup. PopupTrigger sets its label before
   * each showing.
   */
  protected Action popupAction;
  protected RunLogic runLogicObj;
  private static final String className = "RLTree";

  private Action addNode;
  private Action remove;
  private Action properties;
  private Action moveUp;
  private Action moveDown;
  private Action transactions;
  /**
   * Path under the pointer at the last click, or at the last right-button release over a node. It
   * is null after a click on empty space, and clear and removeCurrentNode also reset it; the
   * toggle action does nothing while it is null.
   */
  TreePath clickedPath;
  /**
   * "Flow" for C, JAVA and JS scripts and "Page" for every other type. Nodes whose type equals
   * this value are handled as openable files throughout the class.
   */
  String nodeTypeName;
  private Action changeType;

  /**
   * Builds the model, the JTree, drag-and-drop support, the popup and the mouse listeners. Any
   * exception is logged rather than thrown, so the panel may be left only partly set up.
   */
  public RLTree(RunLogic runLogicObj ) 
  {
    super();
    try {
      rootNode = null;
      this.runLogicObj = runLogicObj;
      // getScriptType() is compared case-sensitively here, so for example "java" falls through to
      // "Page".
      if(runLogicObj.scriptFlowData.getScriptType().equals("C") || runLogicObj.scriptFlowData.getScriptType().equals("JAVA") || runLogicObj.scriptFlowData.getScriptType().equals("JS"))
        nodeTypeName = "Flow";
      else
        nodeTypeName = "Page";
      // An existing root is reused only when RunLogic reports one and the script is not LEGACY,
      // compared ignoring case. Otherwise the tree starts from a fresh "Root Node".
      if(runLogicObj.isRunLogicObjExist && !(runLogicObj.scriptFlowData.getScriptType().equalsIgnoreCase("LEGACY")))
        rootNode = runLogicObj.getRlRootTreeNode();
      else
        rootNode = new RLTreeNode(runLogicObj,1,"Root Node","", 0,"");

      treeModel = new DefaultTreeModel(rootNode);
      // The listener is attached before the tree is built, so every later model change reaches it.
      treeModel.addTreeModelListener(new treeModelListener(runLogicObj));
      tree = new JTree(treeModel);
      tree.setEditable(false);
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      tree.setShowsRootHandles(true);

      tree.expandRow(tree.getRowForLocation(0,0));
      tree.expandPath(new TreePath(rootNode.getPath()));
      // Drag and drop is given the tree, the root, the RunLogic object and the current value of
      // clickedPath.
      new RLDragAndDrop(tree,TreeSelectionModel.SINGLE_TREE_SELECTION,clickedPath,rootNode,runLogicObj);
      tree.setRootVisible(false);
      popupMenu = new JPopupMenu ();
      addPopUpAction();
      tree.add(popupMenu);
      // The right-button popup has its own listener, separate from the click handling added below.
      tree.addMouseListener(new PopupTrigger());

      add(tree);

      tree.updateUI();
      // Both clicks and releases refresh the menus. Only mouseClicked passes true, so a
      // double-click opens a file once and not again on release.
      tree.addMouseListener(new java.awt.event.MouseAdapter()
      {
        public void mouseClicked(MouseEvent ev)
        {
          doMouseClicked(ev,true);
        }
        public void mouseReleased(MouseEvent ev)
          {
            doMouseClicked(ev,false);
          }
      });
      // A one-row grid layout lets the single tree component fill the panel.
      setLayout(new GridLayout(1, 0) );
    }
    catch(Exception e)
    { 
      Log.stackTraceLog(className,"RLTree","","", "Exception in constrictor", e);
    } 

  }

  /**
   * The three refresh calls read the tree's current selection, not the pointer position. They
   * return early when nothing is selected, which leaves their previous enable states in place.
   */
  void doMouseClicked(MouseEvent ev,boolean isClicked)
  {
      setEnableDisableMenuBarAndToolBar();
      setNodeHintPanelText();
      enableDisablePopUpMenu();

      // A double-click opens the node under the pointer, which may differ from the selection.
      // openSelectedFlowInRightPane ignores nodes that are not of nodeTypeName.
      if(ev.getClickCount() == 2 && isClicked)
      {
          TreePath selPath = null;
          selPath = tree.getPathForLocation(ev.getX(), ev.getY());
          if(selPath != null)
            openSelectedFlowInRightPane(selPath);
      }

      clickedPath = null;
      // Recorded after the refreshes and the open, so the popup toggle acts on the last node
      // clicked. Clicking empty space gives null.
      clickedPath = tree.getPathForLocation(ev.getX(), ev.getY());
      if(f != null)
      {
          f.dispose();
      }
  }

  /**
   * Runs the search on runLogicObj.nodeName, selects the matches and scrolls to the first one. The
   * selection model is single-selection, so only the first match stays selected. Failures are
   * printed and do not reach the caller.
   */
  public void getSearchNode()
  {
      try
      {
      ArrayList arr;
      arr = searchNodeList();
      TreePath[] path = (TreePath [])arr.toArray(new TreePath[arr.size()]);
      tree.setSelectionPaths(path);

      // The blank-pattern warning is given after the search has already run. A pattern that is not
      // blank and finds nothing gets the "No search Results" message instead.
      if(runLogicObj.nodeName.trim().equals(""))
          JOptionPane.showMessageDialog(runLogicObj.scriptMain.mainFrame, "Search field can not be blank.");
      else if(path.length == 0)
        JOptionPane.showMessageDialog(runLogicObj.scriptMain.mainFrame, "No search Results found for pattern \"" + runLogicObj.nodeName + "\"");

      if(path.length > 0)
          tree.scrollPathToVisible(path[0]);
      tree.updateUI();
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
  }

  /**
   * Walks the tree breadth-first from rootNode, the hidden root included, and keeps the path to
   * every node whose name PatternMatcher.scriptMatches accepts. Shallower matches therefore come
   * first. On an exception the paths gathered so far are still returned.
   */
  public ArrayList<TreePath> searchNodeList()
  {
      ArrayList <TreePath> list = new ArrayList ();
      try
      {
          RLTreeNode node;
          PatternMatcher pm = new PatternMatcher (runLogicObj.nodeName);
          Enumeration traverseNodes = rootNode.breadthFirstEnumeration();

          while(traverseNodes.hasMoreElements())
          {
            node = (RLTreeNode)traverseNodes.nextElement();
            if(pm.scriptMatches(node.getName().toString()))
            {
                // getPathToRoot gives the full chain from the root, which setSelectionPaths and
                // scrollPathToVisible need.
                list.add(new TreePath(treeModel.getPathToRoot(node)));
            }

          }
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
      return list;
  }

  /**
   * Opens the file behind a node of nodeTypeName, or focuses its tab if it is already open. The
   * key is built as ws/project/subproject/script/file and the left-pane tree is walked by those
   * names.
   */
  private void openSelectedFlowInRightPane(TreePath path)
  {
    Log.debugLog(className,"openSelectedFlowInRightPane ","","","Method Starts.");
    RLTreeNode pageNode = (RLTreeNode) path.getLastPathComponent();
    Log.debugLog(className,"openSelectedFlowInRightPane ","","","Selected Node Name = " + pageNode.getName());
    if(pageNode.type.equals(nodeTypeName) && runLogicObj.scriptMain != null)
    {

      String projName = runLogicObj.scriptFlowData.getProjName();
      String subprojName = runLogicObj.scriptFlowData.getSubProjName();
      String scrName = runLogicObj.scriptFlowData.getScriptName();
      String ws = "";
      // The workspace is the second '/'-separated segment of the profile path. For "/w1/prof",
      // split gives ["", "w1", "prof"], so ws is "w1". A path with no '/' leaves ws empty.
      if(runLogicObj.scriptFlowData.getWorkspaceProfilePath().split("/").length > 1)
        ws = runLogicObj.scriptFlowData.getWorkspaceProfilePath().split("/")[1];
      // The file name is the node name plus the lower-cased script type, e.g. node "Login" in a
      // JAVA script gives "Login.java".
      String absSCrName = pageNode.getName() + "." + runLogicObj.scriptFlowData.getScriptType().toLowerCase(); 

      // In test run project/subproject mode, take project and subproject from the script path
      if(runLogicObj.scriptMain.scriptConfig.getValue("openFor").startsWith("TR") && (runLogicObj.scriptMain.scriptConfig.getValue("isTestRunInProjSubProjMode").equals("1")))
      {
        // In this mode the script name holds a path. sInd + 8 skips "scripts/" itself. For
        // "a/scripts/P/S/X/T" the parts are [P, S, X, T]: P and S fill the project and subproject
        // only if those are empty, and T becomes the script name.
        int sInd = scrName.indexOf("scripts/"); 
        if(!scrName.isEmpty() && sInd != -1 )
        {
          try{
          String[] tmpArr = scrName.substring(sInd + 8).split("/");
          projName = projName.isEmpty()?tmpArr[0]:projName;
          subprojName = subprojName.isEmpty()?tmpArr[1]:subprojName;
          scrName = tmpArr[3];
          // The workspace name is taken from the left pane's root node instead of the profile
          // path.
          ws = ((ScriptNode)runLogicObj.scriptMain.scriptLeftPane.getTreeModel().getRoot()).getName();
          }catch(Exception e){
            // If the path has too few parts, the values assigned before the failure are kept and
            // the lookup below still runs with them.
            Log.stackTraceLog(className,"openSelectedFlowInRightPane","","","Exception in getting project subProject and scriptName - " +ws + " "+ projName+ " "+subprojName +"  "+scrName ,e);   
          }
        }
      }

      // The same key format must be used wherever getViewObjBasedOnProjSubProj is filled, or an
      // open file is opened again in a second tab.
      if(runLogicObj.scriptMain.getViewObjBasedOnProjSubProj.containsKey(ws+ "/" + projName + "/" + subprojName + "/" + scrName + "/" + absSCrName))
      {

        Log.debugLog(className,"openSelectedFlowInRightPane ","","","The file is already opened in rightPane = " + projName + "/" + subprojName + "/" + scrName + "/" + absSCrName);
      //File is already opened.  
        runLogicObj.scriptMain.scriptLeftPane.focusPrevOpenedTab(ws,projName, subprojName, scrName,absSCrName);  
      }
      else
      {
        Log.debugLog(className,"openSelectedFlowInRightPane ","","","Create view and open it in rightPane.");
      //File is not opened.  
        ScriptNode proj = runLogicObj.scriptMain.scriptLeftPane.getNodeByName((ScriptNode) runLogicObj.scriptMain.scriptLeftPane.getTreeModel().getRoot(),ws);
        ScriptNode subProj = runLogicObj.scriptMain.scriptLeftPane.getNodeByName(proj,projName);
        ScriptNode script = runLogicObj.scriptMain.scriptLeftPane.getNodeByName(subProj,subprojName);
        ScriptNode subScr = runLogicObj.scriptMain.scriptLeftPane.getNodeByName(script,scrName);
        ScriptNode dataFile = runLogicObj.scriptMain.scriptLeftPane.getNodeByName(subScr,absSCrName);  
        // The depth of the looked-up node decides the error case. At level 4, or level 3 when
        // isFromTR() is true, a "not found" dialog is shown and nothing is opened.
        if((dataFile.getLevel() == 4 + (runLogicObj.isFromTR() ? -1 : 0)))
        {
            CustomOptionPane.showMessageDialog(null, "File " + absSCrName + " not found", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }

        runLogicObj.scriptMain.scriptLeftPane.setFileToEditor(null,ws,projName, subprojName,scrName,absSCrName,false,dataFile);
      }
    }
  }

  /**
   * Resets all popup actions to disabled, Flow Details included, then enables them according to
   * the selected node. With no selection everything stays disabled. The branch order matters
   * because later branches assume the earlier tests failed.
   */
  private void enableDisablePopUpMenu()
  {
    RLTreeNode rlTreeNode = null;
    TreePath selPath = null;
        selPath = tree.getSelectionPath();
    setEnableDisable(false);
    transactions.setEnabled(false);
    if(selPath != null)
        rlTreeNode = (RLTreeNode) selPath.getLastPathComponent();
    else
        return;  
    // File nodes can be removed and moved, and Flow Details applies only to them. Add Node and
    // Properties stay off from the reset unless a branch below turns them on.
    if(rlTreeNode.type.equals(nodeTypeName))
    {
      remove.setEnabled(true);
      moveUp.setEnabled(true);
      moveDown.setEnabled(true);
      popupAction.setEnabled(false);
       changeType.setEnabled(false);
      transactions.setEnabled(true);
      // A file under a condition block that is not an "else if" branch gets Properties but keeps a
      // fixed position, so both moves are turned off.
      if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && !(rlTreeNode.getCondition()).equals("else if"))
      {
        properties.setEnabled(true);
        moveUp.setEnabled(false);
        moveDown.setEnabled(false);
      }
      else if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && (rlTreeNode.getCondition()).equals("else if"))
      {
          setEnableDisable(true);
          RLTreeNode parent = (RLTreeNode)rlTreeNode.getParent();


            // At index 1 the node cannot move up. For children [if, elseif A, elseif B, else], A
            // at index 1 cannot move up.
            if(rlTreeNode.getParent().getIndex(rlTreeNode)==1)
            {
                moveUp.setEnabled(false);
            }
            // B at index 2 equals 4 - 2 and the last child is "else", so B cannot move down past
            // it. With no trailing "else", only the last child loses Move Down.
            if(((rlTreeNode.getParent().getIndex(rlTreeNode)) == rlTreeNode.getParent().getChildCount()-2) && (((RLTreeNode)parent.getLastChild()).getCondition()).equals("else"))
            {
                moveDown.setEnabled(false);
            }
            else if((rlTreeNode.getNextSibling()) == null)
            {
                 moveDown.setEnabled(false);
            }
      }
    }
    else  if(rlTreeNode.getType().equals("NS_CTRLBLOCK_CONDITION"))
    {
      setEnableDisable(true);
       changeType.setEnabled(false);
    }else
    if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && !(rlTreeNode.getCondition()).equals("else if"))
    {
      setEnableDisable(true);
      moveUp.setEnabled(false);
      moveDown.setEnabled(false);
    }
    else if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && (rlTreeNode.getCondition()).equals("else if"))
    {
          setEnableDisable(true);
          RLTreeNode parent = (RLTreeNode)rlTreeNode.getParent();


            if(rlTreeNode.getParent().getIndex(rlTreeNode)==1)
            {
                moveUp.setEnabled(false);
            }
            if(((rlTreeNode.getParent().getIndex(rlTreeNode)) == rlTreeNode.getParent().getChildCount()-2) && (((RLTreeNode)parent.getLastChild()).getCondition()).equals("else"))
            {
                moveDown.setEnabled(false);
            }
            else if((rlTreeNode.getNextSibling()) == null)
            {
               moveDown.setEnabled(false);
            }
    }
    else if(!(rlTreeNode.blockType.equals("NS_CTRLBLOCK_COUNT")) && !(rlTreeNode.blockType.equals("NS_CTRLBLOCK_WHILE")) && !(rlTreeNode.blockType.equals("NS_CTRLBLOCK_DOWHILE")))
    {
        setEnableDisable(true);
    }
    else if(runLogicObj.scriptFlowData.getScriptType().equals("LEGACY"))
    {
      if(rlTreeNode.getChildCount()<1)
      {
          setEnableDisable(true);
      }
      else
      {
          remove.setEnabled(true);
          properties.setEnabled(true);
          moveUp.setEnabled(true);
          moveDown.setEnabled(true);
          changeType.setEnabled(true);
      }
     }
    else
    {
      setEnableDisable(true);
    }
    // Applied after every branch, so an Abandon node never offers Add Node or Change Type,
    // whatever was enabled above.
    if(rlTreeNode.getType().equals("NS_CTRLBLOCK_ABANDON"))
    {
       addNode.setEnabled(false);
       changeType.setEnabled(false);

    }

  }


  /**
   * Sets every popup action except Flow Details, which only enableDisablePopUpMenu controls.
   */
  private void setEnableDisable(boolean status)
  {
      addNode.setEnabled(status);
      remove.setEnabled(status);
      properties.setEnabled(status);
      moveUp.setEnabled(status);
      moveDown.setEnabled(status);
      popupAction.setEnabled(status);
      changeType.setEnabled(status);

  }

  /**
   * Builds each popup action once and adds it in menu order: toggle, separator, Add Node, Remove,
   * Properties, MoveUp, MoveDown, Change Type, Flow Details. Apart from the toggle, each action
   * only forwards to the matching RunLogic method.
   */
  private void addPopUpAction()
  {
    // Created without a name because PopupTrigger sets "Expand" or "Collapse" just before the menu
    // is shown.
    popupAction = new AbstractAction ()
            {
                public void actionPerformed (ActionEvent e)
                {
                  if(clickedPath == null)
                    return;
                  // The toggle follows the tree's current state for clickedPath, so it stays
                  // correct even if the node was expanded some other way since the menu opened.
                  if (tree.isExpanded(clickedPath))
                  {
                    tree.collapsePath(clickedPath);
                  }
                  else
                  {
                    tree.expandPath (clickedPath);
                  }
                }
            };

    popupMenu.add (popupAction);
    popupMenu.addSeparator();
    addNode = new AbstractAction ("Add Node")
            {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.addNode();
                }
            };

    popupMenu.add (addNode);
    
    remove = new AbstractAction ("Remove")
            {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.remove();
                }
            };

    popupMenu.add (remove);
    
    properties = new AbstractAction ("Properties")
            {
                public void actionPerformed (ActionEvent e)
                {
                  runLogicObj.getProperty();
                }
            };

    popupMenu.add (properties);
    
    moveUp = new AbstractAction ("MoveUp")
            {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.moveUp();
                }
            };

    popupMenu.add(moveUp);
    
    moveDown = new AbstractAction ("MoveDown")
            {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.moveDown();
                }
            };
    popupMenu.add(moveDown);
     changeType = new AbstractAction("Change Type") {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.changetype();
                  
                }
            };
        popupMenu.add(changeType);
       
            // Flow Details is enabled only for nodes of nodeTypeName, in enableDisablePopUpMenu.
            transactions = new AbstractAction ("Flow Details")
            {
                public void actionPerformed (ActionEvent e)
                {
                    runLogicObj.showFlowDetails();
                }
            };
    popupMenu.add(transactions);
  }

  /**
   * Writes a description of the selected node to the hint panel. The first argument is the main
   * sentence; the second carries the percentage or weight detail, or is empty. Nothing is written
   * when there is no selection or the block type matches none of the branches.
   */
  private void setNodeHintPanelText()
  {
      RLTreeNode rlTreeNode = null;
      TreePath selPath = null;
      MutableTreeNode parent = null;
      selPath = tree.getSelectionPath();
      if(selPath != null)
        rlTreeNode = (RLTreeNode) selPath.getLastPathComponent();
      else
        return;   
      parent = (MutableTreeNode)rlTreeNode.getParent();  
      String txt = "";
       runLogicObj.setHintPanelTitle("Node description ");

      // A file's detail depends on its parent: its own percentage under a Percent block, its
      // weight under a Weight block, otherwise none.
      if(rlTreeNode.type.equals(nodeTypeName))
      {
            if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_PERCENT"))
            {
              runLogicObj.setHintPanelText("This Node is of " + nodeTypeName +" type. Parent of this node is " + (parent.toString()) + ".", " Percentage of this " + nodeTypeName +" is " +  rlTreeNode.getPct() +"%.");
            }
            else if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_WEIGHT"))
            {
              runLogicObj.setHintPanelText("This Node is of " + nodeTypeName +" type. Parent of this node is " + (parent.toString()) + ".", " Weight of this " + nodeTypeName +" is " +  rlTreeNode.getWeight() +".");
            }
            else
            {
              runLogicObj.setHintPanelText("This Node is of " + nodeTypeName +" type. Parent of this node is " + (parent.toString()) + ".","");
            }
      }
      else if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_COUNT"))
      {
       txt = setChildText(rlTreeNode);
       runLogicObj.setHintPanelText(("This node is a block of type Count, having " + rlTreeNode.getChildCount()+ " " + txt + ". Min Value = " + rlTreeNode.getMin()+ " and Max Value = " + rlTreeNode.getMax() + " for this block."),"");
      }
      else if( rlTreeNode.blockType.equals("NS_CTRLBLOCK_SEQUENCE"))
      {
       txt = setChildText(rlTreeNode);

       runLogicObj.setHintPanelText(("This node is a block of type Sequence, having " + rlTreeNode.getChildCount()+ " " + txt + "."),"");

      }
      else if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_ABANDON"))
      {
              if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_PERCENT"))
              {
                runLogicObj.setHintPanelText("This Node is of Abandon block type. Parent of this node is " + (parent.toString()) + ".",
                        " Percentage of this block is " +  rlTreeNode.getPct() +"%.");

              }
               else if(((RLTreeNode)rlTreeNode.getParent()).blockType.equals("NS_CTRLBLOCK_WEIGHT"))
              {
                runLogicObj.setHintPanelText("This Node is of Abandon block type. Parent of this node is " + (parent.toString()) + ".",
                        " Weight of this block is " +  rlTreeNode.getWeight() +".");
              }
               else
                runLogicObj.setHintPanelText("This Node is of Abandon block type. Parent of this node is " + (parent.toString()) + ".","");
      }


      else if( rlTreeNode.blockType.equals("NS_CTRLBLOCK_IF"))
      {
       txt = setChildText(rlTreeNode);
      // A varName without ':' is shown as it stands. Otherwise, with four fields, index 1 is
      // URL-decoded as UTF-8 and quoted, and index 3 supplies the text before it; else index 2
      // supplies that text and index 1 is shown raw.
      String varParts[] = rlTreeNode.varName.split(":");
      if(!rlTreeNode.varName.contains(":"))
      {
       runLogicObj.setHintPanelText("This node is a block of type If, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is " + rlTreeNode.varName,"");
      }
      else if(varParts.length == 4)
      {
          try
          {
       // For varName "V:a%20b:x:==" the parts are [V, a%20b, x, ==], and the text ends with
       // NSParam(V) == "a b".
       runLogicObj.setHintPanelText("" + "This node is a block of type If, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam("+ varParts[0] +") " + (varParts[3].toString()) + " \"" + URLDecoder.decode(varParts[1], "UTF-8") + "\".","" );

          }
          catch(UnsupportedEncodingException e)
          {
            Log.stackTraceLog(className,"setNodeHintPanelText","","","Exception-",e);
          }
      }else
      {
       // For three parts such as "V:10:>" the text ends with NSParam(V) > 10, with the value shown
       // undecoded.
       runLogicObj.setHintPanelText("" + "This node is a block of type If, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam("+ varParts[0] +") " + (varParts[2].toString()) + " " + varParts[1] + ".","");
      }
      }
      else  if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_WEIGHT"))
      {
        txt = setChildText(rlTreeNode);
        int tot = 0;

    // The total is the sum of the children's weights. Children weighted 30, 50 and 20 give 100.
    if(rlTreeNode.getChildCount()>=0)
    {
        RLTreeNode child;
        Enumeration traverse = rlTreeNode.children();

        while(traverse.hasMoreElements())
        {
            child = (RLTreeNode) traverse.nextElement();
            tot = tot + child.getWeight();
        }
    }
    runLogicObj.setHintPanelText("This node is a block of type Weight, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Total weight of this block is " + tot + ".","");

      }
      else  if(rlTreeNode.blockType.equals("NS_CTRLBLOCK_PERCENT"))
      {
        txt = setChildText(rlTreeNode);
        double tot = 0, value;
        if(rlTreeNode.getChildCount()>=0)
        {
            RLTreeNode child;
            Enumeration traverse = rlTreeNode.children();

            while(traverse.hasMoreElements())
            {
                child = (RLTreeNode) traverse.nextElement();
                tot = tot + child.getPct();
            }
          value = tot;
          // Rounds the sum to two decimals. Three children of 33.3333 each give 99.9999,
          // Math.round(9999.99) is 10000, and 100.0 is shown.
          tot = Math.round (value * 100.0) / 100.0;
        }
        runLogicObj.setHintPanelText("This node is a block of type Percentage, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Total percentage of this block is " + tot + ".","");
      }
      else if( rlTreeNode.blockType.equals("NS_CTRLBLOCK_DOWHILE"))
      {
        txt = setChildText(rlTreeNode);
        // Same variable formatting as the If block: four parts are decoded and quoted, other
        // colon-separated forms are shown raw, and a name without ':' is shown as it is.
        if(rlTreeNode.varName.contains(":")) 
        {
          String varParts[] = rlTreeNode.varName.split(":");
          if(varParts.length == 4)
          {
            try
            {
              runLogicObj.setHintPanelText("This node is a block of type DoWhile, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam(" + varParts[0] +") " + (varParts[3].toString()) + " \"" + URLDecoder.decode(varParts[1], "UTF-8") + "\".","" );
            }
            catch(UnsupportedEncodingException e)
            {
              Log.stackTraceLog(className,"setNodeHintPanelText","","","Exception-",e);
            }
          }
          else
          {
            runLogicObj.setHintPanelText("This node is a block of type DoWhile, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam(" + varParts[0] +") " + (varParts[2].toString()) + " " + varParts[1] + ".","");
          }
        }else
        {
          runLogicObj.setHintPanelText("This node is a block of type DoWhile, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is " + rlTreeNode.varName,"");
        }
      }
      else if( rlTreeNode.blockType.equals("NS_CTRLBLOCK_WHILE"))
      {
        txt = setChildText(rlTreeNode);
        // Same formatting rules as DoWhile, with only the block name changed.
        if(rlTreeNode.varName.contains(":")) 
        {
          String varParts[] = rlTreeNode.varName.split(":");
          if(varParts.length == 4)
          {
            try
            {
              runLogicObj.setHintPanelText("This node is a block of type While, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam(" + varParts[0] +") " + (varParts[3].toString()) + " \"" + URLDecoder.decode(varParts[1], "UTF-8") + "\".","" );
            }
            catch(UnsupportedEncodingException e)
            {
              Log.stackTraceLog(className,"setNodeHintPanelText","","","Exception-",e);
            }
          }
          else
          {
            runLogicObj.setHintPanelText("This node is a block of type While, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is NSParam(" + varParts[0] +") " + (varParts[2].toString()) + " " + varParts[1] + ".","");
          }
        }else
        {
          runLogicObj.setHintPanelText("This node is a block of type While, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is " + rlTreeNode.varName,"");
        }
      }
      else if ( rlTreeNode.blockType.equals("NS_CTRLBLOCK_SWITCH"))
      {
       txt = setChildText(rlTreeNode);
       runLogicObj.setHintPanelText("This node is a block of type Switch, having " + rlTreeNode.getChildCount()+ " " + txt + ". " + "Associated variable name is " + rlTreeNode.varName + ".","");
      }

  }

  /**
   * Returns "children" only for more than one child, so zero children reads "having 0 child".
   */
  String setChildText(RLTreeNode rlTreeNode)
  {
    String txt = "child";

    if(rlTreeNode.getChildCount()>1)
        txt = "children";

    return txt;
  }

/**
 * Does for the menu bar and toolbar what enableDisablePopUpMenu does for the popup, changing each
 * item on both bars together. With no selection it returns before touching anything.
 */
private void setEnableDisableMenuBarAndToolBar()
{
        RLTreeNode rlTreeNode = null;
        TreePath selPath = null;
        selPath = tree.getSelectionPath();
        if(selPath != null)
            rlTreeNode = (RLTreeNode) selPath.getLastPathComponent();
        else
            return;
        // Called with true before any per-node rule is applied.
        runLogicObj.rlMenuBar.enableDisableOptions(true);

        // Files cannot take children or open Properties here, unlike the popup, which enables
        // Properties for a file under a condition.
        if(rlTreeNode.type.equals(nodeTypeName))
        {
            runLogicObj.rlMenuBar.enableDisableAddNode(false);
            runLogicObj.rlToolBar.enableDisableAddNode(false);
            runLogicObj.rlMenuBar.enableDisableDeleteNode(true);
            runLogicObj.rlToolBar.enableDisableRemove(true);
            runLogicObj.rlMenuBar.enableDisableMoveDown(true);
            runLogicObj.rlToolBar.enableDisableMoveDown(true);
            runLogicObj.rlMenuBar.enableDisableMoveUp(true);
            runLogicObj.rlToolBar.enableDisableMoveUp(true);
            runLogicObj.rlMenuBar.enableDisableProperty(false);
            runLogicObj.rlToolBar.enableDisableProperty(false);
            runLogicObj.rlMenuBar.enableDisableResetTree(true);
            runLogicObj.rlToolBar.enableDisableReset(true);
            runLogicObj.rlMenuBar.enableDisableExpand(true);
            runLogicObj.rlToolBar.enableDisableExpand(true);
            runLogicObj.rlMenuBar.enableDisableCollapse(true);
            runLogicObj.rlToolBar.enableDisableCollapse(true);
            runLogicObj.rlToolBar.enableDisableDownLoadTree(true);
            runLogicObj.rlMenuBar.enableDisableDownLoadTree(true);
            // A non-"else if" file under a condition block keeps its position, so Move Up and Move
            // Down are turned off on both bars.
            if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && !(rlTreeNode.getCondition()).equals("else if"))
            {
                runLogicObj.rlMenuBar.enableDisableMoveUp(false);
                runLogicObj.rlToolBar.enableDisableMoveUp(false);
                runLogicObj.rlMenuBar.enableDisableMoveDown(false);
                runLogicObj.rlToolBar.enableDisableMoveDown(false);
            }
            else if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && (rlTreeNode.getCondition()).equals("else if"))
            {
                RLTreeNode parent = (RLTreeNode)rlTreeNode.getParent();
                // Same index rules as the popup: index 1 cannot move up, and the node just before
                // a trailing "else" or the last child cannot move down.
                if(rlTreeNode.getParent().getIndex(rlTreeNode)==1)
                {
                  runLogicObj.rlMenuBar.enableDisableMoveUp(false);
                  runLogicObj.rlToolBar.enableDisableMoveUp(false);
                }
                if(((rlTreeNode.getParent().getIndex(rlTreeNode)) == rlTreeNode.getParent().getChildCount()-2) && (((RLTreeNode)parent.getLastChild()).getCondition()).equals("else"))
                {
                  runLogicObj.rlMenuBar.enableDisableMoveDown(false);
                  runLogicObj.rlToolBar.enableDisableMoveDown(false);
                }
                else if((rlTreeNode.getNextSibling()) == null)
                {
                  runLogicObj.rlMenuBar.enableDisableMoveDown(false);
                  runLogicObj.rlToolBar.enableDisableMoveDown(false);
                }
            }
        }
        else if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && !(rlTreeNode.getCondition()).equals("else if"))
       {
         enableDisableAllMenuAndToolBar(true);
          runLogicObj.rlMenuBar.enableDisableMoveUp(false);
          runLogicObj.rlToolBar.enableDisableMoveUp(false);
          runLogicObj.rlMenuBar.enableDisableMoveDown(false);
          runLogicObj.rlToolBar.enableDisableMoveDown(false);
       }
        else if(((RLTreeNode)rlTreeNode.getParent()).getType().equals("NS_CTRLBLOCK_CONDITION") && (rlTreeNode.getCondition()).equals("else if"))
        {
        enableDisableAllMenuAndToolBar(true);
            RLTreeNode parent = (RLTreeNode)rlTreeNode.getParent();
            if(rlTreeNode.getParent().getIndex(rlTreeNode)==1)
            {
                runLogicObj.rlMenuBar.enableDisableMoveUp(false);
                runLogicObj.rlToolBar.enableDisableMoveUp(false);
            }
            if(((rlTreeNode.getParent().getIndex(rlTreeNode)) == rlTreeNode.getParent().getChildCount()-2) && (((RLTreeNode)parent.getLastChild()).getCondition()).equals("else"))
            {
                runLogicObj.rlMenuBar.enableDisableMoveDown(false);
                runLogicObj.rlToolBar.enableDisableMoveDown(false);
            }
            else if((rlTreeNode.getNextSibling()) == null)
            {
                runLogicObj.rlMenuBar.enableDisableMoveDown(false);
                runLogicObj.rlToolBar.enableDisableMoveDown(false);
            }
        }
        else if(!(rlTreeNode.blockType.equals("NS_CTRLBLOCK_COUNT")) && !(rlTreeNode.blockType.equals("NS_CTRLBLOCK_WHILE")) && !(rlTreeNode.blockType.equals("NS_CTRLBLOCK_DOWHILE")))
        {
        enableDisableAllMenuAndToolBar(true);
        }
        else if(runLogicObj.scriptFlowData.getScriptType().equals("LEGACY"))
        {
            if(rlTreeNode.getChildCount()<1)
            {
                runLogicObj.rlMenuBar.enableDisableAddNode(true);
                runLogicObj.rlToolBar.enableDisableAddNode(true);
            }
                runLogicObj.rlMenuBar.enableDisableProperty(true);
                runLogicObj.rlToolBar.enableDisableProperty(true);
        }
        else
        {
        enableDisableAllMenuAndToolBar(true);
        }
        // Runs after every branch, so Add Node is always off for Abandon nodes.
        if(rlTreeNode.getType().equals("NS_CTRLBLOCK_ABANDON"))
    {
        runLogicObj.rlMenuBar.enableDisableAddNode(false);
        runLogicObj.rlToolBar.enableDisableAddNode(false);
    }

}

/**
 * Sets all nine menu-bar and toolbar pairs to the same state. Each pair covers a feature whose
 * method names differ between the two bars.
 */
private void enableDisableAllMenuAndToolBar(boolean status)
{
        runLogicObj.rlMenuBar.enableDisableAddNode(status);
        runLogicObj.rlToolBar.enableDisableAddNode(status);
        runLogicObj.rlMenuBar.enableDisableDeleteNode(status);
        runLogicObj.rlToolBar.enableDisableRemove(status);
        runLogicObj.rlMenuBar.enableDisableMoveDown(status);
        runLogicObj.rlToolBar.enableDisableMoveDown(status);
        runLogicObj.rlMenuBar.enableDisableMoveUp(status);
        runLogicObj.rlToolBar.enableDisableMoveUp(status);
        runLogicObj.rlMenuBar.enableDisableProperty(status);
        runLogicObj.rlToolBar.enableDisableProperty(status);
        runLogicObj.rlMenuBar.enableDisableResetTree(status);
        runLogicObj.rlToolBar.enableDisableReset(status);
        runLogicObj.rlMenuBar.enableDisableExpand(status);
        runLogicObj.rlToolBar.enableDisableExpand(status);
        runLogicObj.rlMenuBar.enableDisableCollapse(status);
        runLogicObj.rlToolBar.enableDisableCollapse(status);
        runLogicObj.rlMenuBar.enableDisableDownLoadTree(status);
        runLogicObj.rlToolBar.enableDisableDownLoadTree(status);
}


 //Shows the popup menu on right-click release over a tree node
    class PopupTrigger extends MouseAdapter {
      public void mouseReleased (MouseEvent e) {
        // Reacts only to the right button being released. Releases over empty space show no menu.
        if (e.getButton()== MouseEvent.BUTTON3 && e.getID()==MouseEvent.MOUSE_RELEASED) {
          int x = e.getX ();
          int y = e.getY ();
          TreePath path = tree.getPathForLocation (x, y);
          if (path != null) {
            if (tree.isExpanded (path)) {
              // Action.NAME is the item's text, so the single toggle item reads Collapse or Expand
              // for the node under the cursor.
              popupAction.putValue (Action.NAME, "Collapse");
            }
            else {
              popupAction.putValue (Action.NAME, "Expand");
            }
            popupMenu.show (tree, x, y);
            // The path is stored after the menu is shown, so the toggle and the other actions see
            // the node that was right-clicked.
            clickedPath = path;
          }
        }
      }
    }



  /**
   * Removes the selected node through the model, which notifies the listener. When nothing is
   * selected or the root is selected, it clears the selection and beeps instead.
   */
  public void removeCurrentNode()
  {
      Log.debugLog(className, "removeCurrentNode","","","Method Starts");
      RLTreeNode currentNode = null;
      if(f != null)
      {
          f.dispose();
      }
      TreePath currentSelection = tree.getSelectionPath();
      if (currentSelection != null)
      {
          currentNode = (RLTreeNode) (currentSelection.getLastPathComponent());
          // Removing a top-level Count, While or DoWhile block (level 1, directly under the root)
          // re-enables Add Node on both bars. This happens before the node is detached.
          if(((currentNode.blockType.equals("NS_CTRLBLOCK_COUNT")) || (currentNode.blockType.equals("NS_CTRLBLOCK_WHILE")) || (currentNode.blockType.equals("NS_CTRLBLOCK_DOWHILE"))) && currentNode.getLevel() == 1)
          {
            runLogicObj.rlMenuBar.enableDisableAddNode(true);
            runLogicObj.rlToolBar.enableDisableAddNode(true);
          }
          MutableTreeNode parent =(MutableTreeNode) (currentNode.getParent());
          // Only the root has no parent, so this is the case that falls through to the beep below.
          if (parent != null)
          {
              treeModel.removeNodeFromParent(currentNode);
              // A successful removal returns early and skips the selection reset and the beep.
              return;
          }

      }
      // Either there was no selection, or the root was selected.
      clickedPath = null;
      tree.setSelectionPath(null);
      tree.updateUI();
      toolkit.beep();
  }

  /**
   * Appends child as the last child of parent, using the root when parent is null, and returns the
   * same child. The new path is always expanded; scrolling happens only when shouldBeVisible is
   * true.
   */
  public RLTreeNode addObject(RLTreeNode parent,RLTreeNode child,boolean shouldBeVisible)
  {
      Log.debugLog(className, "addObject", "", "", "Method Starts. parent = " + parent + ", child = " + child.toString());
      if(parent == null)
          parent = rootNode;
      // Inserting at the current child count adds the child at the end.
      treeModel.insertNodeInto(child, parent, parent.getChildCount());
      // The count is read after the insert, so the logged position is one more than the index
      // used: an empty parent logs 1 for index 0.
      Log.debugLog(className, "addObject", "", "", "parent node is inserted at position = " + parent.getChildCount()+ ", childNode = " + child.toString() + ",  parent = " +  parent.toString());

      //Make sure the user can see the new node.
      if(shouldBeVisible)
      {
          tree.scrollPathToVisible(new TreePath(child.getPath()));
      }
      tree.expandPath(new TreePath(child.getPath()));
      tree.updateUI();
      return child;

  }

/**
 * Expects a selected node. insertNodeInto on the node's own parent detaches it first and then
 * inserts it at the lower index. A node at index 2 therefore ends at index 1, and one already at
 * index 0 does not move.
 */
public void moveUp()
{
      Log.debugLog(className, "moveUp", "", "", "Method Starts");
      RLTreeNode node = (RLTreeNode) tree.getSelectionPath().getLastPathComponent();
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

      int currentIndex = model.getIndexOfChild(node.getParent(), node);
      if (currentIndex != 0) {
          // The model reports only an insertion for this move, and the updateUI calls that follow
          // redraw the tree.
          model.insertNodeInto(node, (RLTreeNode) node.getParent(), currentIndex-1);

          tree.updateUI();
      }
      tree.updateUI();
      // The moved node stays selected at its new index, so the move rules are worked out again.
      setEnableDisableMenuBarAndToolBar();
      enableDisablePopUpMenu();
 }

/**
 * Expects a selected node. Detaching first shrinks the child list, so with four children a node at
 * index 1 is reinserted at index 2 and ends there. The last child does not move.
 */
public void moveDown()
{
      Log.debugLog(className, "moveDown", "", "", "Method Starts");
      RLTreeNode node = (RLTreeNode) tree.getSelectionPath().getLastPathComponent();
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      int currentIndex = model.getIndexOfChild(node.getParent(), node);
      if (currentIndex != model.getChildCount(node.getParent()) - 1)
      {
          model.insertNodeInto(node, (RLTreeNode) node.getParent(), currentIndex + 1);
      }
      tree.updateUI();
      setEnableDisableMenuBarAndToolBar();
      enableDisablePopUpMenu();
}

/**
 * Children are removed on the root node directly, which the model does not see, so reload() is
 * needed to refresh the view and notify listeners.
 */
public void clear()
{
      Log.debugLog(className, "clear", "", "", "Method Starts");
      rootNode.removeAllChildren();
      treeModel.reload();
      clickedPath = null;
}
/**
 * Starts the recursive expand or collapse at the model's root, which is hidden in this tree.
 */
public void expandAll(JTree tree, boolean expand)
{
  Log.debugLog(className, "expandAll", "", "", "Method Starts");
  TreeNode root = (TreeNode) tree.getModel().getRoot();
  expandAll(tree, new TreePath(root), expand);
}

/**
 * Visits the children depth-first before the node itself, so for a collapse every descendant is
 * closed before its parent.
 */
private void expandAll(JTree tree, TreePath parent, boolean expand)
{
    Log.debugLog(className, "expandAll", "", "", "Method Starts");
    TreeNode node = (TreeNode) parent.getLastPathComponent();
    if (node.getChildCount() >= 0)
    {
      Enumeration e = node.children();
      while (e.hasMoreElements())
      {
        TreeNode n = (TreeNode) e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        // Each level adds one child to the path, so every recursive call gets the full path from
        // the root.
        expandAll(tree, path, expand);
      }
    }
    // Expansion or collapse must be done bottom-up
    if (expand)
    {
        tree.expandPath(parent);
        // The tree is redrawn after each expanded path. The collapse branch does not redraw.
        tree.updateUI();
    }
    else
    {
        tree.collapsePath(parent);
    }
}
}
