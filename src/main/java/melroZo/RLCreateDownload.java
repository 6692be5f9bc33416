/*
 * Turns the run-logic JTree into an indented XML text and moves that XML between the server and
 * the local disk. traverseForDownload walks the tree and appends to one shared StringBuffer.
 * Indentation lives in indentCounter and changes only through getSpace, so start and end tags must
 * pair their steps. saveXmlFile uploads given text, downloadXmlFile asks for a local file and
 * copies the server XML there, and deleteXmlFile removes it. Server paths are built from the
 * script identity, using the part of scriptName from "logs" on when the config value "openFor"
 * starts with "TR".
 */
package melroZo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ProgressBar;

import pacServletClient.ServletReport;

public class RLCreateDownload
{
  private final String className = "RLCreateDownload";

  /**
   * Created once in the constructor and only ever appended to, so a second traverseForDownload on
   * the same instance returns the output of both passes.
   */
  private StringBuffer xmlDataForRunlogicTree; 
  /**
   * getSpace adds its argument to this and returns that many spaces, so after a balanced traversal
   * it is back at its starting value.
   */
  private int indentCounter;  // track the spaces
  /**
   * Indent prefix for the lines being written, refreshed whenever getSpace is called.
   */
  private String indentAppend = "";
  /**
   * These four are copied once in the constructor; saveXmlFile reads scriptFlowData again instead
   * of using them.
   */
  private String projName = null;
  private String subProjName = null;
  private String scriptName = null;
  private String workProfileName = null;

  private RunLogic runlogic = null;

  private ServletReport servletReport = null;

  /**
   * Kept in a field so the anonymous subclass's approveSelection can reach the selected file.
   */
  private JFileChooser fileChooser = null;
  /**
   * Maps single-character keys to decimal character references, e.g. "<" to "&#60;".
   */
  HashMap<String, String> hashMapForSpecialChars = new HashMap<String, String>();

  public RLCreateDownload(RunLogic runlogic)
  {
    // The script identity is read from runlogic.scriptFlowData here, so a null scriptFlowData
    // throws NullPointerException at construction.
    this.runlogic = runlogic;
    xmlDataForRunlogicTree = new StringBuffer();
    servletReport = new ServletReport();
    projName = runlogic.scriptFlowData.getProjName();
    subProjName = runlogic.scriptFlowData.getSubProjName();
    scriptName = runlogic.scriptFlowData.getScriptName();
    workProfileName = runlogic.scriptFlowData.getWorkspaceProfilePath(); 

    // Creating hashmap for special characters
    hashMapForSpecialChars.put("!", "&#33;");
    hashMapForSpecialChars.put("\"", "&#34;");
    hashMapForSpecialChars.put("#", "&#35;");
    hashMapForSpecialChars.put("$", "&#36;");
    hashMapForSpecialChars.put("%", "&#37;");
    hashMapForSpecialChars.put("&", "&#38;");
    hashMapForSpecialChars.put("'", "&#39;");
    hashMapForSpecialChars.put("(", "&#40;");
    hashMapForSpecialChars.put(")", "&#41;");
    hashMapForSpecialChars.put("*", "&#42;");
    hashMapForSpecialChars.put("+", "&#43;");
    hashMapForSpecialChars.put(",", "&#44;");
    // Letters, digits, space and "." have no entry, so getEncodedXMLSpecialCharacter copies them
    // unchanged.
    hashMapForSpecialChars.put("-", "&#45;");
    hashMapForSpecialChars.put("/", "&#47;");
    hashMapForSpecialChars.put(":", "&#58;");
    hashMapForSpecialChars.put(";", "&#59;");
    hashMapForSpecialChars.put("<", "&#60;");
    hashMapForSpecialChars.put("=", "&#61;");
    hashMapForSpecialChars.put(">", "&#62;");
    hashMapForSpecialChars.put("?", "&#63;");
    hashMapForSpecialChars.put("@", "&#64;");
    hashMapForSpecialChars.put("[", "&#91;");
    hashMapForSpecialChars.put("\\", "&#92;");
    hashMapForSpecialChars.put("]", "&#93;");
    hashMapForSpecialChars.put("^", "&#94;");
    hashMapForSpecialChars.put("`", "&#96;");
    hashMapForSpecialChars.put("_", "&#95;");
    hashMapForSpecialChars.put("{", "&#123;");
    hashMapForSpecialChars.put("|", "&#124;");
    hashMapForSpecialChars.put("}", "&#125;");
    hashMapForSpecialChars.put("~", "&#126;");
  }

  // this method fetches root node from Runlogic tree and builds the XML only if it has exactly one child.
  public String traverseForDownload(JTree jtreeObj)
  {
    Log.debugLog(className, "traverseForDownload", "", "", "method called");
    // The cast assumes the model's root is an RLTreeNode; any other root type throws
    // ClassCastException.
    RLTreeNode rootNode = (RLTreeNode)jtreeObj.getModel().getRoot();    // fetch root node of the tree
    int nodeCount = rootNode.getChildCount();

    // With zero or several top-level children nothing is written, and a fresh instance returns an
    // empty string.
    if(nodeCount == 0)
      Log.debugLog(className, "traverseForDownload", "", "", "runlogicNodeCount is 0.");
    else if(nodeCount > 1)
      Log.debugLog(className, "traverseForDownload", "", "", "runlogicNodeCount is greater than 1.");
    else
    {
      traverseForXmlDownload(jtreeObj, rootNode);
    }

    return xmlDataForRunlogicTree.toString();
  }

  /**
   * The result is only logged and never returned to the caller.
   */
  public void deleteXmlFile()
  {
    Log.debugLog(className, "deletexmlFile", "", "", "method called");
    StringBuffer error = new StringBuffer();
    String scriptPathOnServer;
    boolean status;

    if(Config.getValue("openFor").startsWith("TR"))
    {
      // In TR mode scriptName holds a path containing "logs", e.g. "a/logs/x" gives
      // "/webapps/logs/x.runlogic.xml"; without "logs", indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      String filePath = scriptName.substring(scriptName.indexOf("logs")); 
      scriptPathOnServer = "/webapps/" + filePath; 
      status = servletReport.deleteFile(RunLogic.urlCodeBase, "../NetstormServlet", scriptPathOnServer + ".runlogic.xml", error);
    }
    else
    {
      // Here the script name is both the last directory and the file-name prefix, e.g.
      // ".../scripts/s/s.runlogic.xml".
      scriptPathOnServer = "/webapps/workspace/" + workProfileName + "/" + "cavisson" + "/" + projName + "/" + subProjName + "/" + "scripts" + "/" + scriptName + "/";
      status = servletReport.deleteFile(RunLogic.urlCodeBase, "../NetstormServlet", scriptPathOnServer + scriptName + ".runlogic.xml", error);
    }

    Log.debugLog(className, "deleteXmlFile", "", "", "status for delete .xml file from script directory: " + status);
  }

  public void downloadXmlFile(ProgressBar progressBar)
  {
    Log.debugLog(className, "downloadXmlFile", "", "", "method called");

    // The dialog opens in the Desktop folder under the user's home directory.
    fileChooser = new JFileChooser(new File(System.getProperty("user.home") + "/Desktop/"))
    {
      public void approveSelection()
      {
        File file = fileChooser.getSelectedFile();
        if (file.exists())
        {
          // Only an explicit No keeps the dialog open; Yes or closing the confirmation
          // (CLOSED_OPTION) lets the selection through.
          if (JOptionPane.showConfirmDialog(this, MessageFormat.format("The file \"{0}\" already exists!\nDo you want to replace it?", file.getName()), getDialogTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
            return;
        }
        super.approveSelection();
      }
    };
    fileChooser.setSelectedFile(new File("runlogic.xml"));
    // Uses the second "/"-separated segment of the profile path, e.g. "work/admin" gives "admin";
    // a path without "/" throws ArrayIndexOutOfBoundsException.
    fileChooser.setDialogTitle("Select directory to download - "+ workProfileName.split("/")[1] + "/" + projName + "/" + subProjName +"/" +scriptName);

    // The save dialog is modal, so eventForDownload runs on this same thread after approval.
    int returnValue = fileChooser.showSaveDialog(runlogic.frame);
    if (returnValue == JFileChooser.APPROVE_OPTION)
    {
      String fileName = fileChooser.getSelectedFile().getName(); 
      // Directory and file name are taken apart here and joined again with "/" in
      // eventForDownload.
      String pathForFileChooser = fileChooser.getCurrentDirectory().toString();
      eventForDownload(fileName, pathForFileChooser, progressBar);
    }
    else
    {
      Log.debugLog(className, "downloadXmlFile", "", "", "no need to download the runlogic because user cancel the file chooser window");
    }
  }

  /**
   * If the download call throws, the exception is only logged, and the progress bar stays visible
   * because setVisible(false) is skipped.
   */
  private void eventForDownload(String fileName, String pathForFileChooser , ProgressBar progressBar)
  {
    Log.debugLog(className, "eventForDownload", "", "", "method called");
    try
    {
      StringBuffer err = new StringBuffer();
      boolean downloadStatus;
      if(Config.getValue("openFor").startsWith("TR"))
      {
        String filePath = scriptName.substring(scriptName.indexOf("logs"));
        String scriptPath = "../../" + filePath;
        // In TR mode the file-name argument is just the ".runlogic.xml" suffix and the directory
        // argument is the path from "logs" on.
        downloadStatus = servletReport.downloadZipFileFromServer(RunLogic.urlCodeBase, scriptPath, ".runlogic.xml", pathForFileChooser + "/" + fileName, err);
      }
      else
      {
        String scriptPath = "../../workspace/" + workProfileName + "/" + "cavisson" + "/" + projName + "/" + subProjName + "/" + "scripts" + "/" + scriptName + "/";
        downloadStatus = servletReport.downloadZipFileFromServer(RunLogic.urlCodeBase, scriptPath, scriptName + ".runlogic.xml", pathForFileChooser + "/" + fileName, err);
      }

      progressBar.setVisible(false);
      if(downloadStatus == false)
      {
        JOptionPane.showMessageDialog(null, "Error in downloading Runlogic tree in XML format" , "ERROR", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        JOptionPane.showMessageDialog(null, "Runlogic tree successfully downloaded in XML format.", "Message",JOptionPane.INFORMATION_MESSAGE);
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "eventForDownload", "", "", "Exception-", e);
    }
  }

  public void saveXmlFile(String xmlData)
  {
    Log.debugLog(className, "savexmlFile", "", "", "method called, openFor = " + Config.getValue("openFor"));
    // This local name hides the field, and the value is read fresh from scriptFlowData.
    String scriptName = runlogic.scriptFlowData.getScriptName();

    String scriptPathOnServer = "/../" + "workspace/"+ runlogic.scriptFlowData.getWorkspaceProfilePath() + "/" + "cavisson" + "/" + runlogic.scriptFlowData.getProjName() + "/" + runlogic.scriptFlowData.getSubProjName() + "/" + "scripts" + "/" + scriptName + "/" + scriptName + ".runlogic.xml";
    if(Config.getValue("openFor").startsWith("TR"))
    {
      String filePath = scriptName.substring(scriptName.indexOf("logs")); 
      // The TR path replaces the workspace path entirely, e.g. "a/logs/x" gives
      // "/webapps/../logs/x.runlogic.xml".
      scriptPathOnServer = "/../" + filePath + ".runlogic.xml";
    }

    StringBuffer err = new StringBuffer();
    Boolean status;
    String userName = Config.getValue("userName");
    String groupName = Config.getValue("groupName");  
    // xmlData is the file content sent. The server copy gets mode "664" and the configured user
    // and group.
    status = servletReport.FileUpload(RunLogic.urlCodeBase, "../NetstormServlet", xmlData, "/webapps" + scriptPathOnServer, userName, groupName, "664", "DATA", err);

    Log.debugLog(className, "saveXmlFile", "", "", "status for save .xml file from script directory: " + status);
  }

  // It will add blank spaces according to the parameter passed
  private String getSpace(int space)
  {
    String spaces = "";

    indentCounter = indentCounter + space;
    for(int i = 0 ; i < indentCounter; ++i)
    {
      spaces = spaces + " ";
    }

    return spaces;
  }

  /**
   * Writes the header, then the single top-level block's own fields, then its subtree. Indent
   * trace: the counter goes 0→2 for "<node>", 2→4 for the fields and children, then addEndTag(2)
   * returns it to 2 and getSpace(-2) returns it to 0 for "</runlogic>".
   */
  private void traverseForXmlDownload(JTree jTreeObj, RLTreeNode rootNode)
  {
    Log.debugLog(className, "traverseForXmlDownload", "", "", "method called");
    RLTreeNode runLogicNode = (RLTreeNode)rootNode.getChildAt(0);
    Log.debugLog(className, "traverseForOutput", "", "", "runLogicNode: " + runLogicNode);
    // Day-first timestamp in the JVM's default time zone.
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    Calendar calobj = Calendar.getInstance();

    xmlDataForRunlogicTree.append("<runlogic>\n"); 
    xmlDataForRunlogicTree.append("<scriptName>" + projName + "/" + subProjName + "/" + scriptName + "</scriptName>\n");
    xmlDataForRunlogicTree.append("<downloadDateAndTime>" + df.format(calobj.getTime()) + "</downloadDateAndTime>\n");

    indentAppend = getSpace(2);
    addStartTag(0);
    indentAppend = getSpace(2);
    String blockType = runLogicNode.getBlockType();
    xmlDataForRunlogicTree.append(indentAppend + "<name>" + runLogicNode.getName() + "</name>\n" );
    xmlDataForRunlogicTree.append(indentAppend + "<type>Block</type>\n" );
    // The tag is spelled Blocktype here, while addNodeInXMLBuffer writes blocktype for nested
    // blocks.
    xmlDataForRunlogicTree.append(indentAppend + "<Blocktype>" + RLConstants.getBlockDisplayName(runLogicNode.getBlockType()) + "</Blocktype>\n" );

    if(blockType.equals("NS_CTRLBLOCK_COUNT"))
    {
      xmlDataForRunlogicTree.append(indentAppend + "<minIteration>" + runLogicNode.getMin() + "</minIteration>\n" );
      xmlDataForRunlogicTree.append(indentAppend + "<maxIteration>" + runLogicNode.getMax() + "</maxIteration>\n" );
    }
    else if(blockType.equals("NS_CTRLBLOCK_SWITCH"))
    {
      xmlDataForRunlogicTree.append(indentAppend + "<netstormParameter>" + runLogicNode.getVariableName() + "</netstormParameter>\n" );
    }
    else if(blockType.equals("NS_CTRLBLOCK_WEIGHT"))
    {
      // Sums the direct children's weights, e.g. children weighted 30 and 70 give totalweight 100.
      int weight = 0;
      if(runLogicNode.getChildCount() >= 0 )
      {
        Enumeration e = runLogicNode.children();
        while (e.hasMoreElements())
        {
          RLTreeNode n = (RLTreeNode) e.nextElement();
          weight += n.getWeight();
        }
      }
      xmlDataForRunlogicTree.append(indentAppend + "<totalweight>" + weight + "</totalweight>\n" );
    }
    else if(blockType.equals("NS_CTRLBLOCK_IF") || blockType.equals("NS_CTRLBLOCK_DOWHILE") || blockType.equals("NS_CTRLBLOCK_WHILE"))
    {
      // A name without ":" is a bare parameter. Otherwise String conditions are read as
      // param:encodedValue:?:operator and numeric ones as param:value:operator, e.g.
      // "p:a%3Cb:x:==" gives NSParam(p) &#61;&#61; "a&#60;b". Too few fields throws
      // ArrayIndexOutOfBoundsException, which nothing here catches.
      if(!runLogicNode.getVariableName().contains(":"))
      {
        xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + runLogicNode.getVariableName() + ")</condition>\n" );
      }
      else
      {
        String arr[] = runLogicNode.getVariableName().split(":");
        if(runLogicNode.getIfBlockVariableType().equals("String"))
        {
          String condition = getEncodedXMLSpecialCharacter(arr[3]);
          String value = null;
          try
          {
            // The stored value is URL-encoded. It is decoded, then escaped, e.g. "a%3Cb" gives
            // "a&#60;b". Decoding also turns "+" into a space.
            value = getEncodedXMLSpecialCharacter(URLDecoder.decode(arr[1], "UTF-8"));
          }
          catch (UnsupportedEncodingException e)
          {
            Log.stackTraceLog(className, "traverseForXmlDownload", "", "", "Exception-", e);
          }

          xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + arr[0] + ") " + condition +" \"" + value + "\"</condition>\n" );
        }
        else
        {
          String condition = getEncodedXMLSpecialCharacter(arr[2]);
          // Numeric values are written unquoted and unescaped, e.g. "p:5:>" gives NSParam(p) &#62;
          // 5.
          xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + arr[0] + ") " + condition +" " + arr[1] + "</condition>\n" );
        }

      }
    }

    // Children start with an indent step of 2 on top of the four spaces used for the fields.
    traverseNodeTillDepth(runLogicNode, 2);
    addEndTag(2);

    indentAppend = getSpace(-2);
    xmlDataForRunlogicTree.append(indentAppend + "</runlogic>\n" );
  }

  /**
   * Flow and Page children become complete leaf nodes at the current indent. Other children get a
   * start tag, their fields one step deeper, a recursive pass with the step raised by 2, and an
   * end tag that undoes that step. A caught exception is logged and ends the loop over this node's
   * remaining children.
   */
  private void traverseNodeTillDepth(RLTreeNode node, int spaceCounterToAdd)
  {
    Log.debugLog(className, "traverseNodeTillDepth", "", "", "methd called");
    try
    {
        String nodeType = node.getBlockType();

        Enumeration e = node.children();
        while (e.hasMoreElements())
        {
          RLTreeNode n = (RLTreeNode) e.nextElement();

          if(n.getType().equals("Flow") || n.getType().equals("Page"))
          {
            addNodeInXMLBuffer(n, nodeType, spaceCounterToAdd, true);
          }
          else
          {
            addStartTag(spaceCounterToAdd);

            addNodeInXMLBuffer(n, nodeType, spaceCounterToAdd, false);
            traverseNodeTillDepth(n, spaceCounterToAdd + 2);
            addEndTag(spaceCounterToAdd );       
          }
            
        }
    }
    catch(NullPointerException ex)
    {
      Log.stackTraceLog(className, "traverseNodeTillDepth","","","Exceiption", ex);
    }
    catch(ArrayIndexOutOfBoundsException exp)
    {
      Log.stackTraceLog(className, "traverseNodeTillDepth","","","Exceiption", exp);
    }
  }

  /**
   * Must get the same step that addNodeInXMLBuffer passed to getSpace, so the closing tag lines up
   * with its "<node>".
   */
  private void addEndTag(int spaceCounterToAdd)
  {
    indentAppend = getSpace(-spaceCounterToAdd);
    xmlDataForRunlogicTree.append(indentAppend + "</node>\n" );
  }
  /**
   * Writes at the current indent without changing indentCounter.
   */
  private void addStartTag(int spaceCounterToAdd)
  {
    xmlDataForRunlogicTree.append(indentAppend + "<node>\n" );
  }
  // nodeType is the block type of the parent node
  private void addNodeInXMLBuffer(RLTreeNode node, String nodeType, int spaceCounterToAdd, boolean isLeaf)
  {
    Log.debugLog(className, "addNodeInXMLBuffer", "", "", "method called.");
    try
    {
      if(isLeaf == true)
      {
        xmlDataForRunlogicTree.append(indentAppend + "<node>\n" );
        xmlDataForRunlogicTree.append(indentAppend + "<name>" + node.getName() + "</name>\n" );
        xmlDataForRunlogicTree.append(indentAppend + "<type>" + node.getType() + "</type>\n" );
        if(nodeType.equals("NS_CTRLBLOCK_PERCENT"))
        { 
          xmlDataForRunlogicTree.append(indentAppend + "<percentage>" + node.getPct() + "</percentage>\n" );
        }
        else if(nodeType.equals("NS_CTRLBLOCK_WEIGHT"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<weight>" + node.getWeight() + "</weight>\n" );
        }
        else if(nodeType.equals("NS_CTRLBLOCK_SWITCH"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<casevalue>" + node.getCaseValue()+ "</casevalue>\n" );
        } 
        xmlDataForRunlogicTree.append(indentAppend + "</node>\n" );
      }
      else
      {
        String blockType = node.getBlockType();

        indentAppend = getSpace(spaceCounterToAdd);
        xmlDataForRunlogicTree.append(indentAppend + "<name>" + node.getName() + "</name>\n" );
        xmlDataForRunlogicTree.append(indentAppend + "<type>Block</type>\n" );
        xmlDataForRunlogicTree.append(indentAppend + "<blocktype>" + RLConstants.getBlockDisplayName(blockType) + "</blocktype>\n" );
        if(blockType.equals("NS_CTRLBLOCK_COUNT"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<minIteration>" + node.getMin() + "</minIteration>\n" );
          xmlDataForRunlogicTree.append(indentAppend + "<maxIteration>" + node.getMax() + "</maxIteration>\n" );
        }
        else if(blockType.equals("NS_CTRLBLOCK_SWITCH"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<netstormParameter>" + node.getVariableName() + "</netstormParameter>\n" );
        }
        else if(blockType.equals("NS_CTRLBLOCK_WEIGHT"))
        {
          int weight = 0;
          if(node.getChildCount() >= 0 )
          {
            Enumeration e = node.children();
            while (e.hasMoreElements())
            {
              RLTreeNode n = (RLTreeNode) e.nextElement();
              weight += n.getWeight();
            }
          }
          xmlDataForRunlogicTree.append(indentAppend + "<totalweight>" + weight + "</totalweight>\n" );
        }
        else if(blockType.equals("NS_CTRLBLOCK_IF") || blockType.equals("NS_CTRLBLOCK_DOWHILE") || blockType.equals("NS_CTRLBLOCK_WHILE"))
        {
          if(!node.getVariableName().contains(":"))
          {
            xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + node.getVariableName() + ")</condition>\n" );
          }
          else
          {
            String arr[] = node.getVariableName().split(":");
            if(node.getIfBlockVariableType().equals("String"))
            {
              String condition = getEncodedXMLSpecialCharacter(arr[3]);
              // Here a decoding exception skips the rest of this node's fields, because the catch
              // is at the end of the method.
              String value = getEncodedXMLSpecialCharacter(URLDecoder.decode(arr[1], "UTF-8"));
              xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + arr[0] + ") " + condition +" \"" + value + "\"</condition>\n" );
            }
            else
            {
              String condition = getEncodedXMLSpecialCharacter(arr[2]);
              xmlDataForRunlogicTree.append(indentAppend + "<condition>NSParam(" + arr[0] + ") " + condition +" " + arr[1] + "</condition>\n" );
            }
          }
        }

        // A block inside a weight block therefore gets both its own totalweight and its own
        // weight.
        if(nodeType.equals("NS_CTRLBLOCK_PERCENT"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<percentage>" + node.getPct() + "</percentage>\n" );
        }
        else if(nodeType.equals("NS_CTRLBLOCK_WEIGHT"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<weight>" + node.getWeight() + "</weight>\n" );
        }
        else if(nodeType.equals("NS_CTRLBLOCK_SWITCH"))
        {
          xmlDataForRunlogicTree.append(indentAppend + "<casevalue>" + node.getCaseValue()+ "</casevalue>\n" );
        }
      }
    }
    catch(UnsupportedEncodingException e)
    {
      Log.stackTraceLog(className, "addNodeInXMLBuffer", "", "", "Exception- ", e);
    }
  }

  /**
   * Replaces each mapped character and copies the rest, e.g. "<=" gives "&#60;&#61;". Only
   * operators and String values pass through here. Names, parameters and numeric values are
   * written as they are. A null argument throws NullPointerException.
   */
  private String getEncodedXMLSpecialCharacter(String str)
  {
    StringBuffer temp = new StringBuffer();
    char[] array = str.toCharArray();
    for(int counter=0; counter<array.length; counter++)
    {
      // Each character is looked up as a one-character string key.
      if(hashMapForSpecialChars.containsKey(Character.toString(array[counter])))
        temp.append(hashMapForSpecialChars.get(Character.toString(array[counter])));
      else
        temp.append(array[counter]);
    }
    return temp.toString();
  }
}
