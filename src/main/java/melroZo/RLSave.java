/*
 * Turns a JTree of RLTreeNode blocks and flows into run-logic program text and saves it. The
 * constructor does all of the generation. One pass numbers the block nodes and gives each flow an
 * index in the used-flow list, and page lists may then be fetched from a servlet. A second walk
 * fills the legacy C tables and the C, Java or JS body held in RunLogicBlockCCode. Generation
 * appends to instance string fields and to shared counters such as counterIdForEachNode, varCount
 * and nodeCount, so the call order fixed in init matters and each instance serves one tree.
 * writeControlFlowFile later joins the parts through getFinalStringNew, or getFinalString for
 * legacy scripts, and either writes the files locally or sends them in one compressed object to a
 * servlet.
 */
package melroZo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import pac1.Bean.Config;
import pac1.Bean.FileDataDto;
import pac1.Bean.KryoCompression;
import pac1.Bean.Log;

import pacServletClient.ServletReport;

public class RLSave extends JPanel
{
  /**
   * Next id to hand to a block node during traverseForAssignId; it is reset to 1 there and ends
   * one past the last id given.
   */
  private int blockId; // instance var used to assign id to block
  /**
   * Number of block nodes numbered, computed as blockId - 1 after numbering, so a tree with three
   * blocks gives 3 and a tree with none gives 0; emitted as numCtrlBlocks.
   */
  private int totalBlocks; //number of ctrl blocks including nested one
  /**
   * Block nodes (node type 1) in the order they were numbered, which is depth-first with a parent
   * before its children.
   */
  private ArrayList arrayListNode = new ArrayList();//array list in which nodes are stored
  /**
   * Legacy trailer text holding the numCtrlBlocks and switchBlockDefaultValue declarations.
   */
  private String ControlLogic = "";
  /**
   * Legacy ctrlBlock[] initializer, one row per block node in depth-first order.
   */
  private String LogicBlockCtrl = "";
  /**
   * Legacy elementsCtrBlock_<id> arrays, one per block node, emitted before ctrlBlock[] by
   * getFinalString.
   */
  private String LogicBlockElement = "";
  /**
   * Opening statements placed right after the function or method header, namely the init_script
   * call for the current script type.
   */
  private String ControlLogicNew = "";
  /**
   * Generated body for all three script types (C, JAVA, JS); every emitter in this class appends
   * to it with +=, so it only grows until init resets it.
   */
  public String RunLogicBlockCCode ="";
  /**
   * Closing statements: the session-end call followed by the braces that close the function, or
   * the method and class.
   */
  private String ControlLogicFinalNew = "";
  /**
   * Rebuilt from scratch on each getFinalStringNew call: the used-flow declarations followed by
   * the function, or class and method, header.
   */
  private String strExternList = "";
  
  /**
   * Base indent width; appendIndent always adds it, and the generators also use it as the step
   * between nesting levels.
   */
  private int indent = 4;
  /**
   * Extra C format text set while emitting the children of a count block, so that nested blocks
   * print the selected count and iteration; it replaces the closing quote of their debug string
   * and is reset to empty at the end of every genRunRunLogicBlockCCode call.
   */
  private String varCount = "";
  
  /**
   * Substitution text passed for the top-level block; it stays empty, so the first block's debug
   * line carries no value suffix.
   */
  private String topLevelSubstitution = "";
  
  //Storing list of used flow names
  private Vector<String> vecUsedFlowNames = new Vector();

  /**
   * Lookup from flow name to its index in vecUsedFlowNames, filled together with that vector by
   * updateUsedFlowList.
   */
  private HashMap hashMapFlowId = new HashMap(); //Key - Flow name, Value - flowId
  
  // Constant variables for blocks
  public static final int CTRLBLOCK_SEQUENCE = 1;
  public static final int CTRLBLOCK_COUNT = 2;
  public static final int CTRLBLOCK_PERCENT = 3;
  public static final int CTRLBLOCK_WEIGHT = 4;
  public static final int CTRLBLOCK_DOWHILE = 5;
  public static final int CTRLBLOCK_WHILE = 6;
  public static final int CTRLBLOCK_SWITCH = 7;
  public static final int CTRLBLOCK_IF = 8;
  public static final int CTRLBLOCK_CONDITION = 9;
  /**
   * getBlockTypeNum maps the NS_CTRLBLOCK_* names onto these numbers; an abandon block is never
   * opened by genRunRunLogicBlockCCode but is written inline by its parent.
   */
  public static final int CTRLBLOCK_ABANDON = 10;
  
  /**
   * Log tag; getFinalStringNew has a parameter with the same name, which is why it refers to
   * RLSave.className.
   */
  private static final String className = "RLSave";
  
  //Following variables are used for creating .idWithTreePath file 
  private int nodeCount = 0;
  
  //Following variable is used for creating unique id for each node
  //This counter id will be passed in UPDATE_USER_FLOW_COUNT function
  private int counterIdForEachNode = 0;
  /**
   * One line per numbered item, "n:path" for tree nodes and "n:path|page" for pages, saved as the
   * tree-path file.
   */
  private String idWithTreePath = "";
  
  //Following HashMap is used to check if pagelist is already fetched for flow or not
  //Key - Flow name
  //value - page list vector
  HashMap<String, Vector<String>> pageNameBasedOnFlow = new HashMap();
    
  //Constants for the C script  
  private static final String strIncludeLine = "\n#include \"../../include/runlogic.h\"\n\n";
  /**
   * C prologue. UPDATE_USER_FLOW_COUNT expands to a call only when ENABLE_RUNLOGIC_PROGRESS is
   * defined and to nothing otherwise, and FlowReturn is the void type used by the extern flow
   * declarations.
   */
  private static final String strIncludeLineNew = "#include <stdio.h>\n" +
                                                  "#include <stdlib.h>\n" +
                                                  "#include <string.h>\n"+
                                                  "#include \"ns_string.h\"\n"+
                                                  "#ifdef ENABLE_RUNLOGIC_PROGRESS\n" +
                                                    "  #define UPDATE_USER_FLOW_COUNT(count) update_user_flow_count(count);\n"+
                                                  "#else\n" +
                                                    "  #define UPDATE_USER_FLOW_COUNT(count)\n"+
                                                  "#endif\n\n\n" + // end of #ifdef
                                                    
                                                  "extern int init_script();\n" +
                                                  "extern int exit_script();\n\n" +
                                                  "typedef void FlowReturn;";
  // Constant that is stored in runlogic.js
  private static final String importStrJS = "import {NSApi} from '" + System.getenv("NS_WDIR") + "/libs/node_modules/jsnvm/bundle.js';\n" +
                                            "import { init_script } from '../init_script.js';\n";
  /**
   * Format filled with the flow name twice; for a flow named Login it gives import { Login } from
   * '../Login.js';
   */
  private static final String importFlowStrJS = "import { %s } from '../%s.js';\n";

  /**
   * Supplies scriptFlowData (script type, names and paths), the static codebase URL and the
   * run-logic file naming.
   */
  private RunLogic runLogic = null;

  /**
   * All generation happens here; the nodes of the given tree are changed along the way (ids are
   * set and some variable names get a suffix).
   */
  public RLSave(RunLogic runLogic, JTree tree) 
  {
    this.runLogic = runLogic;
    init(tree);
  }

  /**
   * The order below is required: numbering fills vecUsedFlowNames and totalBlocks, which the page
   * fetch and genControlLogic read, and genLogicBlockCtrl must rewrite if/while variable names
   * before the body generator splits them.
   */
  private void init(JTree tree)
  {
    Log.debugLog(className, "init", "", "", "Method Starts");

    // Clear the text fields and counters so that a fresh generation does not append to old output.
    LogicBlockElement = "";
    LogicBlockCtrl = "";
    ControlLogic = "";
    ControlLogicFinalNew = "";
    strExternList = "";
    RunLogicBlockCCode = "";
    ControlLogicNew = "";
    
    nodeCount = 0;
    counterIdForEachNode = 0;
    idWithTreePath = "";
    
    // Numbers the block nodes, gives each flow its index and collects the used flow names; later
    // steps depend on all three.
    traverseForAssignId(tree);
    
    //For Design Mode/Recording Mode: We cannot connect to server so we are not fetching pagelist
    //Here we are checking the mode
    try
    {
      // In Recording mode no server is reachable, so the page map keeps its current contents; any
      // exception from the fetch is printed and does not stop generation.
      if(!Config.getValue("operation").equals("Recording"))
      { 
        StringBuffer strBufArrServletResp = new StringBuffer();    
        //Fetching page list for all the used flows
        pageNameBasedOnFlow = new ServletReport().getPageListBasedOnUsedFlow(RunLogic.urlCodeBase,"../NetstormServlet",
                                  runLogic.scriptFlowData.getWorkspaceProfilePath(), runLogic.scriptFlowData.getProjName(),
                                  runLogic.scriptFlowData.getSubProjName(), runLogic.scriptFlowData.getScriptName(), 
                                  vecUsedFlowNames, strBufArrServletResp);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
               
    // Must come after traverseForAssignId, because it writes totalBlocks into the legacy trailer.
    genControlLogic();
    
    // Only these three types get an init call and closing code; for LEGACY both fields stay empty.
    if(runLogic.scriptFlowData.getScriptType().equals("C") ||
       runLogic.scriptFlowData.getScriptType().equals("JAVA") ||
       runLogic.scriptFlowData.getScriptType().equals("JS"))
    { 
      genControlLogicNew(); //init_script() call
      //Closing code which ends the session
      genControlLogicFinalNew();
    }
    
    // Builds both the legacy tables and the body text in a single walk.
    traverseForGenLogicBlockCtrl(tree);
    
    // Hands the used-flow list, in order of first appearance, back to the shared script data.
    runLogic.scriptFlowData.setUsedFlowNames(vecUsedFlowNames);
  }
  
  /**
   * The root node itself gets no line; numbering starts at its first child with nodeCount at 0, so
   * that child is id 0.
   */
  private void getIdForEachNode(RLTreeNode rootNode, String fileName, String operation)
  {
    //If root node has child, call method for root's child node
    if(rootNode.getChildCount() > 0)
      createIdForEachNode((RLTreeNode)rootNode.getChildAt(0), fileName, operation);
  }
  
  /**
   * Pre-order numbering: a node takes the current nodeCount, a leaf's pages take the following
   * numbers, and nodeCount is raised before each child. Example with block A holding flow F (2
   * pages) and flow G (1 page): "0:A", "1:A|F", "2:A|F|p1", "3:A|F|p2", "4:A|G", "5:A|G|q1".
   */
  private void createIdForEachNode(RLTreeNode rootNode, String fileName, String operation)
  {
    int childCount = rootNode.getChildCount();
    //.0:Flow, .1:Flow, .2:Flow
    String fullPath = getFullPathOfNode(rootNode.getUserObjectPath());
    // Record this node before its pages or children so that its number comes before theirs.
    idWithTreePath += nodeCount + ":" + fullPath + "\n";
 
    //If no child is present check if pageList is fetched for the same flow
    if(childCount == 0)
    {
      // A node with no children is treated as a flow; its cached page list is used when there is
      // one.
      if(pageNameBasedOnFlow.containsKey(rootNode.getName().trim()))
        createIdForEachPage(pageNameBasedOnFlow.get(rootNode.getName().trim()), fullPath);
      else
      {
        //Retrieve the page list
        String flowName = rootNode.getName().trim();
        // Page lists come from the servlet or from the flow's source file, depending on operation.
        Vector vecPageList = getPageListVectorForFlow(flowName, fileName, operation);
        
        //if vecPageList is null means some thing went wrong
        if(vecPageList == null)
          return;
        
        // Cache the list so that the same flow used again, and incrementFlowForPage, avoid another
        // fetch.
        pageNameBasedOnFlow.put(flowName, vecPageList);
        createIdForEachPage(vecPageList, fullPath);
      }      
    }
    
    // Each child is preceded by an increment, so numbers stay unique across siblings and their
    // pages.
    for(int i=0; i < childCount; i++)
    {
      nodeCount++;
      createIdForEachNode((RLTreeNode)rootNode.getChildAt(i), fileName, operation);  
    }
  }
  
    /**
     * With an empty operation the servlet is asked and element 1 of its reply holds the page
     * vector; otherwise the flow source file is read from the directory in fileName.
     */
    private Vector getPageListVectorForFlow(String flowName, String fileName, String operation)
  {
    Vector vecPageList = null;
    
    //Without operation the page list is fetched from the server,
    //otherwise the flow file is read to extract the pageList
    if(operation.equals("")) 
    {
      // Filled by the servlet call with response text; this method does not read it.
      StringBuffer strBufArrServletResp = new StringBuffer();    
      //Fetching page list for used flow, second element holds the page list
      vecPageList = (Vector) new ServletReport().getPagesAndTransactionsForFlow(RunLogic.urlCodeBase,"../NetstormServlet",
                        runLogic.scriptFlowData.getWorkspaceProfilePath(), runLogic.scriptFlowData.getProjName(),
                        runLogic.scriptFlowData.getSubProjName(), runLogic.scriptFlowData.getScriptName(), 
                        flowName, strBufArrServletResp).get(1);
    }
    else 
    {
      //For Design mode, File will be the Script directory.
      vecPageList = readFileAndGetPageName(flowName, fileName);
    }
    
    return vecPageList;
  }
  
  /**
   * Scans a flow's source file for page-making calls and returns their first quoted arguments,
   * without duplicates and in order of first appearance. It returns null when flowName is null,
   * when the file is missing (which includes a script type other than C, JAVA or JS, since the
   * path then stays empty), or on any exception.
   */
  public Vector<String> readFileAndGetPageName(String flowName, String fileName)
  {
    String filePath = "";
    Vector<String> vecPageList = null;
    String flowDir = fileName;
    // A path ending in "runlogic/" points at the run-logic subfolder, and flow files live one
    // level up; for example "/s/runlogic/" becomes "/s/".
    if(fileName.endsWith("runlogic/"))
      flowDir = new File(fileName).getParent() + "/";
    //List of Function name
    String functionNameList[] = {
                                  "ns_web_url", "ns_smtp_send", "ns_pop_get", "ns_pop_stat", "ns_pop_list", 
                                  "ns_ftp_get", "ns_dns_query", "ns_browser", "ns_link", "ns_button", 
                                  "ns_check_box", "ns_edit_field", "ns_form", "ns_img_link", "ns_map_area",
                                  "ns_image_submit", "ns_radio_group", "ns_element", "ns_list", "ns_span",
                                  "ns_ext_browser_url", "ns_ldap_login", "ns_ldap_add", "ns_ldap_delete",
                                  "ns_ldap_modify", "ns_ldap_rename", "ns_ldap_search", "ns_ldap_logout",
                                  "ns_jrmi_call","ns_jrmi_page","ns_jrmi_sub_step_start","ns_scroll"
                                };
    
    String str = "";
    BufferedReader br = null;
    String line = null;
    String pageName = "";
    
    try
    {
      // Checked before the vector exists so that a null name returns null rather than an empty
      // list.
      if(flowName == null)
        return null;
      
      vecPageList = new Vector<String>();
      
      // The file extension follows the script type: .c, .java or .js.
      if (runLogic.scriptFlowData.getScriptType().equals("C")) //C type
        filePath = flowDir + flowName + ".c";
      else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))// JAVA type
        filePath = flowDir + flowName + ".java";
      else if(runLogic.scriptFlowData.getScriptType().equals("JS"))// javascript type
        filePath = flowDir + flowName + ".js";
      
      //check weather file is exists of not at given path
      File f = new File(filePath);
      
      if(!f.exists())
      {
        System.out.println("file not found - "+ filePath);
        return null;
      }
      
      br = new BufferedReader(new FileReader(f));
      
      while((line = br.readLine()) != null)
      {
        //Removing space from start and end of line
        str = line.trim();
        //If str is equals to space continue
        if(str.equals(" ")) 
          continue;
        //Skipping comment lines
        if(str.startsWith("//") || str.startsWith("/*")) 
          continue;
        
        // checking weather page list contains the functionNameList String
        pageName = null;
        // The array order decides which name wins when a line contains more than one of them.
        for(int i=0; i<functionNameList.length; i++)
        {
          if(str.contains(functionNameList[i] ))
          {
            // The line may still fail the pattern, in which case pageName stays null and nothing
            // is added.
            pageName = getPageNameFromRegix(str, functionNameList[i]);
            break;
          }
        }
        
        // Pages that repeat in the file are stored only once.
        if(pageName != null)
        { 
          //To avoid duplication we need to add condition for adding the page name in vector
          if(!vecPageList.contains(pageName))
            vecPageList.add(pageName);
        }
      }
      
      br.close();

      return vecPageList;
    }
    catch(Exception e)
    {  
      // Any read or parse failure gives null, which callers take as no page list.
      vecPageList = null;
    }
      
    return vecPageList;
  }
  
  /**
   * Returns the page name that a call line passes as its first argument, or null. The two jrmi
   * calls take the text between the first and second double quote; every other function needs the
   * whole line to match the pattern. A line with no quote throws inside the try, and that
   * exception is printed and leaves null.
   */
  public static String getPageNameFromRegix(String str, String functionName)
  {
    String pName = null;

    //Matching only the page name passed as first argument of the function
    try
    {
      if(functionName.equals( "ns_jrmi_page") || functionName.equals("ns_jrmi_sub_step_start") )
      {
        // For example, ns_jrmi_page("Home", x) gives Home.
        pName = str.split("\"")[1];
        return pName;
      }

      // Group 1 is the quoted first argument after functionName and "(": a letter followed by at
      // most 63 letters, digits or underscores.
      String pageNameRegex = "^[[[ ]*[a-zA-Z]*[ .]*[a-zA-Z0-9_]*]*[ .]*[=][ ]*]*"+functionName+"[ ]*[(][\"][ ]*(([a-zA-Z]{1}[a-zA-Z0-9_]{0,63}))[\"][ ]*[,][ ]*[[ ]*[(][\"][ ]*(([a-zA-Z]{1}[a-zA-Z0-9_]{0,63}))[\"][ ]*[,][ ]]*]*$";

      Matcher matcher;
      Pattern pattern;    
      
      pattern = Pattern.compile(pageNameRegex);
    
      matcher = pattern.matcher(str);
    
      // matches() must cover the entire trimmed line, not just part of it.
      if(matcher.matches())
      {
        pName = matcher.group(1);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return pName;
  }
  
  /**
   * Gives each page the next number after its flow; with nodeCount 1, path "A|F" and pages p1, p2
   * it appends "2:A|F|p1" and "3:A|F|p2".
   */
  private void createIdForEachPage(Vector vecPageList, String fullPath)
  {
    if(vecPageList == null)
      return;
    
    //idWithTreePath
    for(int i=0; i < vecPageList.size(); i++)
    {
      nodeCount++;
      idWithTreePath += nodeCount + ":" + fullPath + "|" + vecPageList.get(i).toString() + "\n";
    }
  }
  
  //Adding UPDATE_USER_FLOW_COUNT statement after an "Executing" debug statement
  private void addUpdate_user_flow_count(int indent, Boolean addIndent, String strToCompare)
  {
    //Creating statement for updating the user flow count
    if(strToCompare.trim().startsWith("\"Executing "))
    {
      //Append update_user_flow_count after debug statement 
      if(addIndent)
        RunLogicBlockCCode += "\n" + appendIndent(indent + 4) + "UPDATE_USER_FLOW_COUNT" + "("+ counterIdForEachNode +")";
      else
        RunLogicBlockCCode += "\n" + appendIndent(indent) + "UPDATE_USER_FLOW_COUNT" + "("+ counterIdForEachNode +")";
      
      // The macro gets the current counter and the counter then moves on, so successive
      // "Executing" lines get 0, 1, 2 and so on; incrementFlowForPage adds the page counts on top.
      // Only strings starting with a quote followed by "Executing " qualify, which is the quoted C
      // form, so Java and JS lines and value lines never get the macro.
      ++counterIdForEachNode;
    }
  }
  
  /**
   * Joins every element after the root with "|" and turns spaces into underscores; [Root, "My
   * Block", "Flow1"] gives "My_Block|Flow1". On an exception the trace is printed and the partial
   * path is returned.
   */
  private String getFullPathOfNode(Object nodePath[])
  {
    String returnPath = "";
    try
    { 
      //Adding all the nodes except the first one to the returnPath with the token "|"
      for(int i=1; i< nodePath.length;i++)
      {
        // The first element after the root has no leading separator.
        if(i == 1)
          returnPath += nodePath[i].toString().replace(" ", "_");
        else
          returnPath += "|" + nodePath[i].toString().replace(" ", "_");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return returnPath;
  }
  
  /**
   * Legacy output; element arrays go before ctrlBlock[] because C needs each elementsCtrBlock_N
   * declared before the initializer refers to it.
   */
  public String getFinalString()
  {
    // The pieces are simply concatenated, so each one must already carry its own line breaks.
    String finalStr = strIncludeLine + LogicBlockElement + LogicBlockCtrl + ControlLogic;
    return finalStr;
  }
  
  /**
   * Assembles the full source as header, imports, flow declarations with the function or class
   * opening, init call, body and closing code. className becomes the C function name or the Java
   * or JS class name, isPackageRequired only changes the Java imports, and an unknown script type
   * gives null.
   */
  public String getFinalStringNew(String className, boolean isPackageRequired)
  {
    //Appending header
    String headerForRunLogic = getHeaderForRunLogic();
    
    // C: one extern per used flow, for example "extern FlowReturn Login();", then "void
    // <className>()" and its opening brace.
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      //Adding the list of used flows in runlogic in extern 
       strExternList = "\n\n// Note: Following extern declaration is used to find the list of used flows. Do not delete/edit it" +
                          "\n// Start - List of used flows in the runlogic";
       // With no used flows only the start and end marker comments are written.
       if(vecUsedFlowNames.size() != 0)
       {
         for(int i=0; i<vecUsedFlowNames.size(); i++)
         {
           strExternList += "\nextern FlowReturn " + vecUsedFlowNames.get(i) + "();"; 
         }
       }
       
       strExternList += "\n// End - List of used flows in the runlogic\n\n" +
                        "\nvoid " + className + "()\n{";
      
       return headerForRunLogic + getImportHeader(isPackageRequired) + strExternList + ControlLogicNew + RunLogicBlockCCode + ControlLogicFinalNew;
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    {
      // Java: each used flow becomes a field, for example "Login LoginObj = new Login();",
      // matching the LoginObj.execute(nsApi) calls in the body.
      strExternList = "\npublic class " + className + "\n{\n\n" + appendIndent() + "// Note: Following extern declaration is used to find the list of used flows. Do not delete/edit it\n" + appendIndent() + "//Start - List of used flows in the runlogic";
       if(vecUsedFlowNames.size() != 0)
       {
         for(int i=0; i<vecUsedFlowNames.size(); i++)
         {
           strExternList += "\n" + appendIndent() + "//Initialise the " + vecUsedFlowNames.get(i) + " class";
           strExternList += "\n" + appendIndent() + vecUsedFlowNames.get(i) +" " + vecUsedFlowNames.get(i)+"Obj = new "+vecUsedFlowNames.get(i)+"();";
         }
       }
       
       // The body is written inside execute, which ControlLogicFinalNew closes together with the
       // class.
       strExternList += "\n" + appendIndent() + "//End - List of used flows in the runlogic\n\n" + appendIndent() + "public void execute(NSApi nsApi) throws Exception\n" + appendIndent() + "{";
      
       return headerForRunLogic + getImportHeader(isPackageRequired) + strExternList + ControlLogicNew + RunLogicBlockCCode + ControlLogicFinalNew;
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    {
      // JS: the same flow objects as class fields, written without a type, inside an exported
      // class.
      strExternList = "\nexport class " + className + "\n{\n\n" + appendIndent() + "// Note: Following extern declaration is used to find the list of used flows. Do not delete/edit it\n" + appendIndent() + "//Start - List of used flows in the runlogic";
       if(vecUsedFlowNames.size() != 0)
       {
         for(int i=0; i<vecUsedFlowNames.size(); i++)
         {
           strExternList += "\n" + appendIndent() + "//Initialise the " + vecUsedFlowNames.get(i) + " class";
           strExternList += "\n" + appendIndent() + vecUsedFlowNames.get(i) + "Obj = new "+vecUsedFlowNames.get(i)+"();";
         }
       }
       
       // The method is async because the JS body awaits each API and flow call.
       strExternList += "\n" + appendIndent() + "//End - List of used flows in the runlogic\n\n" + appendIndent() + "async execute(nsApi)\n" + appendIndent() + "{";
      
       return headerForRunLogic + getImportHeader(isPackageRequired) + strExternList + ControlLogicNew + RunLogicBlockCCode + ControlLogicFinalNew;
    }
    else
    {
      // Callers receive null in this case and must handle it.
      Log.debugLog(RLSave.className, "getFinalStringNew", "", "", "unknown type of script.");
      return null;
    }
  }

  /*
   * To traverse node.
   * Purpose: to assign Id to each Node and traverse the tree so that childs will be traversed
   * @param tree
   */
  private void traverseForAssignId(JTree tree)
  {
    // Resets the node list and starts ids at 1, so block ids run 1..n and totalBlocks ends as n.
    Log.debugLog(className, "traverseForAssignId", "", "", "Method Starts");
    TreeModel tModel = tree.getModel();
    resetArrayListNode();
    // Starting at 1 is what makes blockId - 1 equal to the number of blocks.
    blockId = 1;
    if (tModel != null)
    {
      RLTreeNode rootNode = (RLTreeNode) tree.getModel().getRoot();
      rootNode.printValues();
      assignId(tModel, rootNode);
    }
    else
    {
      Log.debugLog(className, "traverseForAssignId", "", "", "Tree is empty.");
    }
    //blockId starts from 1
    totalBlocks = blockId - 1;
  }
  
  /**
   * Depth-first walk: a block child is numbered before its own children are visited. A flow leaf
   * gets its index in the used-flow list, so flows A, B, A get ids 0, 1, 0. An empty block is a
   * leaf but keeps its block id, because the flow branch skips type 1.
   */
  private void assignId(TreeModel tModel, RLTreeNode rootNode)
  {
    Log.debugLog(className, "assignId", "", "", "Method Starts");
    RLTreeNode childNode = null;
    int childCount = tModel.getChildCount(rootNode);
    for (int i = 0; i < childCount; i++)
    {
      childNode = (RLTreeNode) tModel.getChild(rootNode, i);
      // Type 1 marks a control block; only those are numbered and listed.
      if (childNode.getNodeType() == 1)
      { 
        childNode.setId(blockId);
        arrayListNode.add(childNode);
        blockId++;
      }

      // Leaves are flows or empty blocks, and only non-leaf nodes are descended into.
      if (tModel.isLeaf(childNode))
      {   
        if(runLogic.scriptFlowData.getScriptType().equals("C") ||
           runLogic.scriptFlowData.getScriptType().equals("JAVA") ||
           runLogic.scriptFlowData.getScriptType().equals("JS"))
        { 
          // Flow ids are assigned only for C, JAVA and JS scripts; for other types flows keep
          // whatever id they had.
          if(childNode.getNodeType() != 1)
          { 
            int flowId = updateUsedFlowList(childNode.getName());
            childNode.setId(flowId);
          }
        }
        childNode.printValues();
      }
      else
      {
        childNode.printValues();
        assignId(tModel, childNode);
      }

    }
  }

  /**
   * Resets the list of nodes which belong to ctrl block
   */
  public void resetArrayListNode(){
    Log.debugLog(className, "resetArrayListNode","","", "Method Starts");
    arrayListNode = new ArrayList();
  }
  /**
   * Returns the block nodes in numbering order as a new array.
   */
  public RLTreeNode[] getArrBlockNodes()
  {
    Log.debugLog(className, "getArrBlockNodes","","", "Method Starts");
    return (RLTreeNode[]) arrayListNode.toArray(new RLTreeNode[arrayListNode.size()]);
  }
  
  /**
   * Reads totalBlocks, so it must run after traverseForAssignId.
   */
  private void genControlLogic()
  {
    Log.debugLog(className, "genControlLogic","","", "Method Starts");
    
	ControlLogic = "\nint numCtrlBlocks = " + totalBlocks + ";\n";
    // The switch default value comes from a static in RLValidation.
    ControlLogic += "\nint switchBlockDefaultValue = " + RLValidation.switchBlockDefaultValue + ";\n";
  }
  
  /**
   * Chooses the init call for the script type. C code sits one level inside a function (4 spaces),
   * while Java and JS sit inside a method inside a class (8 spaces).
   */
  private void genControlLogicNew()
  {
    Log.debugLog(className, "genControlLogicNew","","", "Method Starts");
    
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    { 
      // The debug line comes first so that the C log shows init_script before it runs.
      ControlLogicNew = "\n" + appendIndent() + "NSDL2_RUNLOGIC(NULL, NULL, \"Executing init_script()\");\n\n" + appendIndent()+"init_script();";
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    {
      // The Java and JS versions store the init status in a local and do not test it.
      ControlLogicNew = "\n" + appendIndent(4) + "//Logging\n" + appendIndent(4) + "int initStatus = init_script.execute(nsApi);";
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    {
      ControlLogicNew = "\n" + appendIndent(4) + "//Logging\n" + appendIndent(4) + "const initStatus = " + "await "+" init_script.execute(nsApi);";
    }
    else
      Log.debugLog(className, "genControlLogicNew","","", "Unknown type of script");
  }
  /**
   * Writes the session-end call and the braces that close what getFinalStringNew opened: the
   * function for C, the method and the class for Java and JS.
   */
  private void genControlLogicFinalNew()
  {
    Log.debugLog(className, "genControlLogicFinalNew","","", "Method Starts");
    
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      // The final "}" closes the "void <className>()" function opened in getFinalStringNew.
      ControlLogicFinalNew = "\n\n" + appendIndent() + "NSDL2_RUNLOGIC(NULL, NULL, \"Executing ns_exit_session()\");\n" + appendIndent() +"ns_exit_session();\n}\n";
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    {
      // appendIndent() closes the method and the final "}" closes the class.
      ControlLogicFinalNew = "\n\n" + appendIndent(4) + "//logging\n" + appendIndent(4) + "nsApi.ns_end_session();\n" + appendIndent() +"}\n\n}\n";
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    {
      ControlLogicFinalNew = "\n\n" + appendIndent(4) + "//logging\n" + appendIndent(4) + "await " + " nsApi.ns_end_session();\n" + appendIndent() +"}\n\n}\n";
    }
    else
      Log.debugLog(className, "genControlLogicFinalNew","","", "Unknown type of script");
  }

  /*
   * To create ctrlBlock[] of type LogicBlockCtrl and elementsCtrBlock_<blockNumber> 
   * Also generate runlogic block code for C, JAVA and JS script
   * @param tree as JTree which contains all the nodes
   */
  private void traverseForGenLogicBlockCtrl(JTree tree)
  {
    // Only the root's first child is processed, as the single top-level block; every other node is
    // reached through it.
    Log.debugLog(className, "traverseForGenLogicBlockCtrl", "", "", "Method Starts");
    TreeModel tModel = tree.getModel();
    RLTreeNode rootNode = (RLTreeNode) tree.getModel().getRoot();
    // With no children the method returns at once, leaving the legacy table and the body empty.
    int count =  tModel.getChildCount(rootNode);
    try{
      //Nothing to generate if no node is present
      if(count == 0) 
        return;
      
      // A failure anywhere below, for example an unparseable condition value, is caught at the end
      // of this method, and the rest of the body is not generated.
      if (tModel != null)
      {
        //Fetching child node of root
        RLTreeNode childNode = (RLTreeNode)tModel.getChild(rootNode, 0);
        if(childNode != null)
        {
          // The rows added by genLogicBlockCtrl go between this opening and the closing appended
          // next.
          LogicBlockCtrl = "\nLogicBlockCtrl ctrlBlock[] = {";
          // Runs before the body is generated because it may rewrite if/while variable names into
          // the name:value:operator form that setConditionCType and setConditionJavaType split.
          genLogicBlockCtrl(tModel, childNode);
          LogicBlockCtrl += "\n};\n"; 
        }
        
      // topLevelSubstitution is "", so the top-level block gets no value suffix.
      if((runLogic.scriptFlowData.getScriptType().equals("C") ||
            runLogic.scriptFlowData.getScriptType().equals("JAVA") ||
            runLogic.scriptFlowData.getScriptType().equals("JS")) && childNode!=null)
          genRunRunLogicBlockCCode(tModel, childNode, 0, topLevelSubstitution);
      }
      else
      {     
        Log.debugLog(className, "traverseForGenLogicBlockCtrl", "", "", "Tree is empty.");
      }
    }
    catch(Exception e) {
      // Exceptions are logged, and the text produced up to that point is kept.
      Log.stackTraceLog(className, "traverseForGen", "", "", "Exception - ",e);
    }
  }
  
  /**
   * Appends one ctrlBlock row and one elementsCtrBlock_<id> array per block node, recursing so
   * that both come out depth-first. Non-block nodes return at once, which also ends the recursion
   * at flows.
   */
  private void genLogicBlockCtrl(TreeModel tModel, RLTreeNode rootNode){
    Log.debugLog(className, "genLogicBlockCtrl", "", "", "Method Starts");
    int childCount = tModel.getChildCount(rootNode);
    RLTreeNode childNode = null;
    // Flows produce no table entries of their own; they appear only as elements of their parent's
    // array.
    if(rootNode.getNodeType() !=1) return;
    
    //Each element of elementsCtrBlock_<id> is {nodeType, numId, property value}
    if(rootNode.getBlockType().equals("NS_CTRLBLOCK_COUNT")){
      // Count row layout: name, type, min, elements array, max, empty variable, child count.
      LogicBlockCtrl += "\n\t{ \"" + rootNode.getName() + "\", " + rootNode.getBlockType() + ", " + rootNode.getMin() + ", elementsCtrBlock_"+rootNode.getId()+", " + rootNode.getMax() + ", \"\", "+childCount + "},";
    }else if(rootNode.getBlockType().equals("NS_CTRLBLOCK_IF") ||
        rootNode.getBlockType().equals("NS_CTRLBLOCK_WHILE") ||
        rootNode.getBlockType().equals("NS_CTRLBLOCK_DOWHILE") )//create elementCtrBlock_ and add new field for if, while, do while
    {
      //Appending :0:> (if only it is not appended) because we are representing if, while and do while using ctrlBlock. 
      //here the loop condition is taken as numeric, thats why > 0 is appended. 
      if(!rootNode.getVariableName().contains(":"))
      { 
      	// A bare variable name gets ":0:>" so the loop or test means "value > 0"; for example
      	// "var1" becomes "var1:0:>" and the type becomes Integer. The change is stored on the
      	// node, so later passes and saves see the suffixed name.
      	if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
      	{
          rootNode.setVariableName(rootNode.getVariableName() + ":0" + ":>");
      	}
      	else
      	{
          rootNode.setVariableName(rootNode.getVariableName() + ":0" + ":>");
      	}
        rootNode.setIfBlockVariableType("Integer");
      }
      
      // If, while and do-while rows add the variable type as a last field; other blocks leave it
      // out.
      LogicBlockCtrl += "\n\t{ \"" + rootNode.getName() + "\", " + rootNode.getBlockType() + ", "+ childCount +", elementsCtrBlock_"+rootNode.getId()+", 0, \"" + rootNode.getVariableName() + "\", "+rootNode.getIfBlockVariableType()+"},";
    }
    else{
      // Row layout for the other blocks: name, type, child count, elements array, 0, variable
      // name.
      LogicBlockCtrl += "\n\t{ \"" + rootNode.getName() + "\", " + rootNode.getBlockType() + ", "+ childCount +", elementsCtrBlock_"+rootNode.getId()+", 0, \"" + rootNode.getVariableName() + "\"},";
    }

    // Each element is {node type, numeric id, property value}, with the value taken from the child
    // under this parent's block type.
    LogicBlockElement += "\nLogicBlockElement elementsCtrBlock_"+rootNode.getId()+" [] = {";
    int childId = 0;
    for(int i=0; i<childCount; i++){
      childNode = (RLTreeNode) tModel.getChild(rootNode, i);
      
      childId = childNode.getNumId(); //Fetching numeric id of the child
      
      if(childNode.getNodeType() == 1)  //If block
      { 
        // Block children are written with their numeric id lowered by one, while flow children
        // keep theirs.
        childId--; //Decrementing childId for block nodes
      }

      // Percent keeps the float value, such as 12.5; weights and switch cases are cut to int, so
      // 3.9 becomes 3.
      if(rootNode.getBlockType().equals("NS_CTRLBLOCK_PERCENT"))
        LogicBlockElement += "\n\t{" + childNode.getNodeType()+ ", " + childId + ", " +  childNode.getProperty(rootNode.getBlockType()) + "},";
      else  
        LogicBlockElement += "\n\t{" + childNode.getNodeType()+ ", " + childId + ", " +  (int)childNode.getProperty(rootNode.getBlockType()) + "},";  
    }
    // Closes this block's array before the children's arrays are appended.
    LogicBlockElement += "\n};\n"; 
      
    // A second loop over the children runs after this block's array is finished, so nested arrays
    // follow their parent's array.
    for(int i=0; i<childCount; i++)//calling again in next recursive calling to gen element
      genLogicBlockCtrl(tModel, (RLTreeNode) tModel.getChild(rootNode, i));
  }
  
  /**
   * First sight appends the flow and records its index; repeats return the stored index. For the
   * sequence Login, Search, Login the results are 0, 1, 0.
   */
  private int updateUsedFlowList(String flowName)
  {
    int flowId=-1; //-1 default value
    if(!vecUsedFlowNames.contains(flowName))
    {
      //Store index value as flowId
      vecUsedFlowNames.add(flowName);
      // The index is size - 1 taken right after the add, which is the flow's position in the
      // vector.
      setFlowId(flowName, vecUsedFlowNames.size()-1);
      flowId = getFlowId(flowName);
    }
    else
    {
      flowId= getFlowId(flowName);
    }
    
    return flowId;
  }
  
  private void setFlowId(String flowName, int flowId)
  {
    hashMapFlowId.put(flowName, flowId);   
  }
  
  private int getFlowId(String flowName)
  {
    // The name must already be in the map; a missing name makes get return null, and the toString
    // call then throws.
    return (Integer.parseInt(hashMapFlowId.get(flowName).toString()));
  } 
  
  //Returning int value for a BlockType
  public int getBlockTypeNum(String blockType)
  {
    // Unknown names stay at -1 and fall through to the default branch of the block switch in
    // genRunRunLogicBlockCCode.
    int value = -1;
    
    if(blockType.equals("NS_CTRLBLOCK_SEQUENCE")) //sequence
      value = CTRLBLOCK_SEQUENCE; 
    else if(blockType.equals("NS_CTRLBLOCK_COUNT")) //count ns
      value = CTRLBLOCK_COUNT;
    else if(blockType.equals("NS_CTRLBLOCK_PERCENT")) //percent
      value = CTRLBLOCK_PERCENT;  
    else if(blockType.equals("NS_CTRLBLOCK_WEIGHT")) //weight
      value = CTRLBLOCK_WEIGHT;
    else if(blockType.equals("NS_CTRLBLOCK_DOWHILE")) //dowhile
      value = CTRLBLOCK_DOWHILE;
    else if(blockType.equals("NS_CTRLBLOCK_WHILE")) //while
      value = CTRLBLOCK_WHILE;
    else if(blockType.equals("NS_CTRLBLOCK_SWITCH")) //switch
      value = CTRLBLOCK_SWITCH;
    else if(blockType.equals("NS_CTRLBLOCK_IF")) //if
      value = CTRLBLOCK_IF;
    else if(blockType.equals("NS_CTRLBLOCK_CONDITION")) //condition
      value = CTRLBLOCK_CONDITION;
    else if(blockType.equals("NS_CTRLBLOCK_ABANDON")) //abandon
      value = CTRLBLOCK_ABANDON;
   
    return value;
  }
  
  /*
   * Purpose: To generate blockcode for each tree node
   * @param tModel -- Tree model containing all the nodes
   * @param node - The node which will be process and its child's will be processed
   * @param indentLevel - Used for adjusting the indentation
   * @param strSubstitution - The parameter passed for DynVar ....
   */
  private void genRunRunLogicBlockCCode(TreeModel tModel, RLTreeNode node, int indentLevel, String strSubstitution)
  {
    // Emits one block and its children. The switch writes the block opening, then each child is
    // wrapped by type (case label, condition test, or if/else-if range), emitted (abandon inline,
    // nested block by recursion one step deeper, flow by debug line and call), and closed.
    // Trailing steps close the block. indentLevel is raised before a child and lowered after it by
    // the per-type steps.
    Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Method Starts");
    
    // Filled only for percent and weight blocks, where it holds the cumulative thresholds for the
    // if/else-if chain.
    float  arrCumulative[] = null;

    int totalChild = -1;
    RLTreeNode childNode = null;
    
    totalChild = tModel.getChildCount(node); //Fetching child count  
    
    // The type comes from the node's block type name; see getBlockTypeNum.
    int blockNum = getBlockTypeNum(node.getBlockType()); //Returning int value for the give block type
    
    //Generating code which printing blockName and start block bracket
    switch(blockNum)
    {
      case CTRLBLOCK_SEQUENCE: //Sequence case 
        // Inside a count block, varCount supplies the closing quote and the count arguments. For a
        // count block Cart, C output is NSDL2_RUNLOGIC(NULL, NULL, "Executing sequence block - X,
        // SelectedCount = %d, Iteration = %d",CartCount, CartLoop);
        if(varCount != ""){ //Refer runlogic block for understanding this code
          if(runLogic.scriptFlowData.getScriptType().equals("C"))
          {
            // In C this debug line also opens a brace, which the final step of this method closes.
            appendDebugLogCCode(indentLevel, true, "\"Executing sequence block - " + node.getName() + strSubstitution + varCount);
          }
          else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
          {
            // Java and JS get a comment line one step deeper instead, because their body already
            // sits inside a method.
            appendDebugLogCCode(indentLevel + indent, false, "Executing sequence block - " + node.getName() + strSubstitution + varCount);
          }
          else
          {
            Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Invalid script type");
          }
        }
        else
        {
          if(runLogic.scriptFlowData.getScriptType().equals("C"))
          {
            appendDebugLogCCode(indentLevel, true, "\"Executing sequence block - " + node.getName() + strSubstitution + "\"");
          }
          else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
          {
            appendDebugLogCCode(indentLevel + indent, false, "Executing sequence block - " + node.getName() + strSubstitution);
          }
          else
          {
            Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Invalid script type");
          }
        }
        
        break;
      case CTRLBLOCK_COUNT: //Count ns variable case
        // Writes the random count, the loop variable declaration and a for loop with its opening
        // brace.
        appendStartBlockForCount(indentLevel, node, varCount, strSubstitution);
        break;
      case CTRLBLOCK_PERCENT: //Percent case
        // The returned cumulative array is needed in the child loop for the if/else-if thresholds.
        arrCumulative = appendStartBlockForPctWt(tModel, indentLevel, node, "percent", varCount, strSubstitution); 
        break;
      case CTRLBLOCK_WEIGHT: //Weight case
        arrCumulative = appendStartBlockForPctWt(tModel, indentLevel, node, "weight", varCount, strSubstitution);
        break;     
      case CTRLBLOCK_DOWHILE: //Dowhile case
        // While, do-while, switch, if and condition openings are all built by
        // appendStartBlockForNsVarType, keyed by the literal passed.
        appendStartBlockForNsVarType(indentLevel, node, "dowhile", varCount, strSubstitution);
        break;
      case CTRLBLOCK_WHILE: //While case
        appendStartBlockForNsVarType(indentLevel, node, "while", varCount, strSubstitution);
        break; 
      case CTRLBLOCK_SWITCH: //Switch case 
        appendStartBlockForNsVarType(indentLevel, node, "switch", varCount, strSubstitution);
        break; 
      case CTRLBLOCK_IF: //If case
        appendStartBlockForNsVarType(indentLevel, node, "if", varCount, strSubstitution);
        break;
       case CTRLBLOCK_CONDITION: //Condition case
        appendStartBlockForNsVarType(indentLevel, node, "condition", varCount, strSubstitution);
       default:
        Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Invalid block type - " + blockNum);
    }
    
     //Generating code recursively for each child node
    for(int i=0; i<totalChild; i++)
    {
      // For switch, weight and percent blocks, strSubstitution becomes the child's value label,
      // such as " (wt value = 3)", and is then shown in the child's debug line and passed into
      // nested blocks.
      childNode = (RLTreeNode) tModel.getChild(node, i);
      //Calling genPropCCode for Switch, weight and percent block
      if(blockNum == CTRLBLOCK_SWITCH || blockNum == CTRLBLOCK_WEIGHT || blockNum == CTRLBLOCK_PERCENT)
        strSubstitution = genPropCCode(node, childNode, blockNum);
      
      if(blockNum == CTRLBLOCK_SWITCH)// Switch case
      {
        //Genrating case block code
        int value = (int)childNode.getProperty(node.getBlockType());
         
        // A child whose case value counts as default gets "default:" instead of a numeric case
        // label.
        if(RLTreeNode.isCaseDefault(childNode.getCaseValue()) == true) //If for default block
          appendRunLogicCCode(indentLevel + indent * 2, "default:");
        else //If for other switch block
          appendRunLogicCCode(indentLevel + indent * 2, "case " + value + ":");
        
        // Pairs with the decrease after the break at the end of this child.
        indentLevel += indent * 2; //Incremeting indentation
      }
      
      // Each condition child supplies its own if, else-if or else line from its condition fields,
      // and the brace opened here is closed after the child.
      if(blockNum == CTRLBLOCK_CONDITION)// Condition case
      {
        //Genrating test case block code
        String conditionStatement = getConditionStatementToAdd(childNode);
        // For example, a child with condition "else if", Integer, cnt, >= and 5 gives "else
        // if(ns_get_int_val("cnt") >= 5)" in C.
        appendRunLogicCCode(indentLevel + indent, conditionStatement);
        RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "{";
        indentLevel += indent; //Incremeting indentation
      }
      
      if(blockNum == CTRLBLOCK_COUNT) //If count ns variable block
      { 
        // Set again for every child of the count block, because a nested block's end clears
        // varCount.
        varCount = ", SelectedCount = %d, Iteration = %d\"," + node.getName() + "Count, " + node.getName() + "Loop";   
        // The children of a count block go inside its for loop's braces.
        indentLevel += indent; //Incremeting indentation
      }
      
      // The children of while, do-while and if blocks go inside the braces their opening lines
      // added.
      if(blockNum == CTRLBLOCK_DOWHILE || blockNum == CTRLBLOCK_WHILE || blockNum == CTRLBLOCK_IF)
        indentLevel += indent; //Incremeting indentation

      // The draw is compared with the cumulative thresholds in order, so each child owns a range.
      // Percents 30, 50, 20 give cumulative 30, 80, 100 and a draw in 1..10000, hence "if(Xpercent
      // <= 3000)", "else if(Xpercent <= 8000)", "else if(Xpercent <= 10000)".
      if(blockNum == CTRLBLOCK_PERCENT || blockNum == CTRLBLOCK_WEIGHT)// If percent or weight
      {
        //Generating if() or else if() block for percent or weight
        String blckName;
        if(blockNum == CTRLBLOCK_PERCENT) //If percent
        {
          blckName = "percent";
          if(i == 0)//If first child
          {
            // Multiplying by 100 keeps two decimals of fractional percents, so 12.5 becomes 1250
            // before the int cast.
            appendRunLogicCCode(indentLevel + indent, "if(" + node.getName() + blckName + " <= " + (int)(arrCumulative[i] * 100));
            RunLogicBlockCCode+= ")\n" + appendIndent(indentLevel + indent) + "{";
          }
          else //If others;
          {
            appendRunLogicCCode(indentLevel + indent, "else if(" + node.getName() + blckName + " <= " + (int)(arrCumulative[i] * 100));
            RunLogicBlockCCode+= ")\n" + appendIndent(indentLevel + indent) + "{";
          }
        }
        else //If weight
        {
          // Weights are used as they are: weights 2 and 3 give a draw in 1..5 with "if(Xweight <=
          // 2)" and "else if(Xweight <= 5)".
          blckName = "weight";
          if(i == 0)//If first child
          {
            appendRunLogicCCode(indentLevel + indent, "if(" + node.getName() + blckName + " <= " + (int)arrCumulative[i]);
            RunLogicBlockCCode+= ")\n" + appendIndent(indentLevel + indent) + "{";
          }
          else //If others
          {
            appendRunLogicCCode(indentLevel + indent, "else if(" + node.getName() + blckName + " <= " + (int)arrCumulative[i]);
            RunLogicBlockCCode+= ")\n" + appendIndent(indentLevel + indent) + "{";
          }
        }
        
        // Pairs with the decrease in the close step at the end of this child.
        indentLevel += indent; //Incremeting indentation
      }

      // A block child is either an abandon, written inline here, or any other block, handled by a
      // recursive call one step deeper with the current substitution.
      if(childNode.getNodeType() ==1)//If nested contrl block
      { 
        //If child node is abandon block generate exit code and in the bracket;
        if(getBlockTypeNum(childNode.getBlockType()) == CTRLBLOCK_ABANDON)
        {
          //Printing exit code for the abandon block
          if(runLogic.scriptFlowData.getScriptType().equals("JAVA")){
            // Java ends the session inline; the JS version that follows adds await.
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "//executing abandon block - " + childNode.getName();
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "nsApi.ns_end_session();";
          }
          else if(runLogic.scriptFlowData.getScriptType().equals("JS")){
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "//executing abandon block - " + childNode.getName();
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "await "+" nsApi.ns_end_session();";
          }
          else {
            //Generating Debug statement for abandon block and exiting script
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "NSDL2_RUNLOGIC(NULL, NULL, \"Executing Abandon block - " + childNode.getName() + "\");";
            // In C the exit call goes in its own braces, just after the debug line naming the
            // abandon block.
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "{";
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + (indent * 2)) + "ns_exit_session();";
            RunLogicBlockCCode+= "\n" + appendIndent(indentLevel + indent) + "}";
          }
          
        }
        else
          genRunRunLogicBlockCCode(tModel, childNode, indentLevel + indent, strSubstitution);   //Calling method recursively
      }
      else //Leaf node
      {
        // A flow leaf. Under switch, weight or percent the debug text includes the child's value
        // label. C writes a debug line, the progress macro and then moves the counter past the
        // flow's pages; Java and JS write only a comment. The call follows: "Login();" in C,
        // "LoginObj.execute(nsApi);" in Java, and an awaited this.LoginObj.execute(nsApi) in JS.
        if(blockNum == CTRLBLOCK_SWITCH || blockNum == CTRLBLOCK_WEIGHT || blockNum == CTRLBLOCK_PERCENT)           
        {
          if(runLogic.scriptFlowData.getScriptType().equals("C"))
          {
            appendRunLogicCCode(indentLevel + indent, "NSDL2_RUNLOGIC(NULL, NULL, \"Executing flow - " + childNode.getName() + strSubstitution + "\");");
            // Passes the same quoted "Executing flow" prefix so that addUpdate_user_flow_count
            // recognises it and adds the macro.
            addUpdate_user_flow_count(indentLevel + indent, false, "\"Executing flow - " + childNode.getName());
            //Increment counterIdForEachNode which is used for UPDATE_USER_FLOW_COUNT (within each flow pages) for each page
            incrementFlowForPage(childNode.getName());
          }
          else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
          {
            // The Java and JS comment copies the C text, closing characters included.
            appendRunLogicCCode(indentLevel + indent, "//Executing flow - " + childNode.getName() + strSubstitution + "\");");
          }
          else
          {
            Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Method Starts");
          }
        }
        else
        {
          if(runLogic.scriptFlowData.getScriptType().equals("C"))
          {
            // Outside switch, weight and percent the debug line has no value label.
            appendRunLogicCCode(indentLevel + indent, "NSDL2_RUNLOGIC(NULL, NULL, \"Executing flow - " + childNode.getName() + "\");");
            addUpdate_user_flow_count(indentLevel + indent, false, "\"Executing flow - " + childNode.getName());
            //Increment counterIdForEachNode which is used for UPDATE_USER_FLOW_COUNT (within each flow pages) for each page
            incrementFlowForPage(childNode.getName());
          }
          else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
          {
            appendRunLogicCCode(indentLevel + indent, "//Executing flow - " + childNode.getName());
          }
          else
          {
            Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Method Starts");
          }
        }
        
        //Calling the flow
        if(runLogic.scriptFlowData.getScriptType().equals("C")) 
          appendRunLogicCCode(indentLevel + indent, childNode.getName() + "();");
        else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))  
          appendRunLogicCCode(indentLevel + indent, childNode.getName() + "Obj.execute(nsApi);");
        else if(runLogic.scriptFlowData.getScriptType().equals("JS"))  
          appendRunLogicCCode(indentLevel + indent, "await " + " this." +childNode.getName() + "Obj.execute(nsApi);");
        else  
          Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Method Starts");
      }   

      //For switch block closing the parenthesis
      if(blockNum == CTRLBLOCK_SWITCH)// Switch case
      {
        // Each case ends with break so control does not run into the next case.
        appendRunLogicCCode(indentLevel + indent, "break;"); //Appending break for the switch
        // Returns to the level the loop started from, undoing the two steps added before the case
        // label.
        indentLevel -= indent * 2; //Decrementing indentation
      }
      
      // Closes the brace opened for this child's range or condition test.
      if(blockNum == CTRLBLOCK_PERCENT || blockNum == CTRLBLOCK_WEIGHT || blockNum == CTRLBLOCK_CONDITION) //If percent, weight or condition block
      {
        indentLevel -= indent; //Decrementing indentation
        appendRunLogicCCode(indentLevel + indent, "}"); //Appending close bracket
      }
    }
    
    // Closes the brace of the while, for or if opened by the block's start code.
    if(blockNum == CTRLBLOCK_WHILE || blockNum==CTRLBLOCK_COUNT || blockNum==CTRLBLOCK_IF ) //If while, count or if block
    {
      indentLevel -= indent; //Decrementing indentation
      appendRunLogicCCode(indentLevel + indent, "}"); //Appending close bracket
    }
    
    // A do-while closes with "}while(cond);". For variable "var1:0:>" C gives
    // "}while(ns_get_int_val("var1") > 0);".
    if(blockNum == CTRLBLOCK_DOWHILE) //If dowhile block
    {
      indentLevel -= indent; //Decrementing indentation
      
      if(runLogic.scriptFlowData.getScriptType().equals("C"))
      {
        setConditionCType("}while", node, indentLevel + indent);
        // The semicolon finishes the do-while statement that the condition builder started.
        RunLogicBlockCCode+= ";\n";
      }
      else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))  
      {
        // Java and JS use the same builder; the JS case gets its await inside
        // setConditionJavaType.
        setConditionJavaType("}while", node, indentLevel + indent);
        RunLogicBlockCCode+= ";\n";  //For java or js we do not need debug log on ending block
      }
      else if(runLogic.scriptFlowData.getScriptType().equals("JS"))  
      {
        setConditionJavaType("}while", node, indentLevel + indent);
        RunLogicBlockCCode += ";\n";  //For java or js we do not need debug log on ending block
      }
      else
      {
        Log.debugLog(className, "genRunRunLogicBlockCCode","","", "Invalid script type");
      }
    }
    
    // Closes the switch statement's own braces after all case labels.
    if(blockNum == CTRLBLOCK_SWITCH)
    {
      appendRunLogicCCode(indentLevel + indent, "}"); //Appending close bracket for the switch
    }
    
    // In C every block start opened an extra brace after its debug line; this closes it at the
    // block's own indent.
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      appendRunLogicCCode(indentLevel, "}"); //Appending close bracket for the linked with runlogic block
    }
    // Cleared so that count text does not leak into the next block emitted.
    varCount = "";
  }
  
  //Incrementing the flow counter by number of pages within the fow
  private void incrementFlowForPage(String flowName)
  {
    // Moves the progress counter past one value per page, so a flow whose counter was 5 and which
    // has 3 pages leaves it at 9 after the macro's own step.
    if(pageNameBasedOnFlow.containsKey(flowName))
    {
      counterIdForEachNode += pageNameBasedOnFlow.get(flowName).size();
    }
    else
    {
      //get operation
      String operation = Config.getValue("operation");
      
      //get the .runlogic directory path
      String scriptPathWithRunlogic = "";
      
      // With an operation, the flow source is read from the script's absolute directory; with
      // none, the empty path makes getPageListVectorForFlow ask the servlet.
      if(!operation.equals(""))
        scriptPathWithRunlogic += runLogic.scriptFlowData.getScriptAbsolPath() + "/";
      
      //Retrieve the page list
      Vector vecPageList = getPageListVectorForFlow(flowName, scriptPathWithRunlogic, operation);
      //if vecPageList is null means the flow file is missing or unreadable: no pages to count
      if(vecPageList == null)
        return;
      // Cached so that later uses of the same flow skip the lookup.
      pageNameBasedOnFlow.put(flowName, vecPageList);
      
      counterIdForEachNode += vecPageList.size();
    }
  }
  
  /**
  * @param node - testconditition block
  * @return string which can be added in runlogic to have the function call for condition node
  * ---------------
  * | Condition A |
  * ---------------
  * for example: ns_get_int_val("char_with_space") == 0
  */
  private String getConditionStatementToAdd(RLTreeNode node)
  {
    // Builds one line of a condition block: "else" on its own, or the trimmed condition keyword
    // followed by the test in parentheses. Integer and double values are parsed here, so a
    // non-numeric value throws and ends generation through the catch in
    // traverseForGenLogicBlockCtrl.
    String str = "";
    String condition = node.getCondition();
    String conditionType = node.getConditionType();
    String conditionOp = node.getConditionOp();
    String paramName = node.getParamName();
    String conditionValue  = node.getConditionValue();
    boolean ignoreCase = node.isConditionIgnoreCase();
    String testCaseToAdd = "";
    
    // An else branch takes no test, so the other fields are ignored.
    if(condition.equalsIgnoreCase("else"))
    {
      // The else branch keeps the value as it is, because no literal is written for it.
      str = "else";
    }
    else
    {
      // The value is escaped for the string literals below, as the other condition paths do
      conditionValue = getSpecialChangedChar(conditionValue);
      // C accepts "int" or "Integer" for integers (case ignored); the Java and JS branches accept
      // only "integer".
      if(runLogic.scriptFlowData.getScriptType().equalsIgnoreCase("C"))
      {
        // strcasecmp or strcmp on the expanded parameter, compared with 0 using the node's
        // operator; a value of a"b is written as a\"b.
        if(conditionType.equalsIgnoreCase("String")) //string case
        {
          //This condition block verifies (Case Sensitive and Case Insensitive) string comparision
          if(ignoreCase)
            testCaseToAdd = "strcasecmp(ns_eval_string(\"{" + paramName + "}\"), \"" + conditionValue + "\") " + conditionOp + " 0";
          else
            testCaseToAdd = "strcmp(ns_eval_string(\"{" + paramName + "}\"), \"" + conditionValue + "\") " + conditionOp + "0";            
        }
        else if(conditionType.equalsIgnoreCase("int") || conditionType.equalsIgnoreCase("Integer")) //int case
          testCaseToAdd = "ns_get_int_val(\"" + paramName + "\") " + conditionOp + " " +  Integer.parseInt(conditionValue.trim());
        else if(conditionType.equalsIgnoreCase("double")) //double case
        {
          // The parsed double is written with Java's formatting, so an input of 5 becomes 5.0.
          testCaseToAdd = "ns_get_double_val(\"" + paramName + "\") " + conditionOp + " " + Double.parseDouble(conditionValue.trim());
        }
      }
      else if(runLogic.scriptFlowData.getScriptType().equalsIgnoreCase("JS")){
        // JS uses the same string method calls as Java, with await before the API call.
        if(conditionType.equalsIgnoreCase("String")){ //string case
        //This condition block verifies (Case Sensitive and Case Insensitive) string comparision
        if(ignoreCase){
          testCaseToAdd = "await "+" nsApi.ns_eval_string(\"{" + paramName + "}\").compareToIgnoreCase(\""+ conditionValue+"\") " + conditionOp + " 0";
        }
        else{
          //example: await nsApi.ns_eval_string("{getDummyString}").compareTo("ns_exit_session") == 0
          testCaseToAdd = "await "+" nsApi.ns_eval_string(\"{" + paramName + "}\").compareTo(\"" + conditionValue + "\") " + conditionOp + " 0";
        }
        }
        else if(conditionType.equalsIgnoreCase("integer")) //integer case
          testCaseToAdd = "await "+" nsApi.ns_get_int_val(\"" + paramName + "\") " + conditionOp + " " +  Integer.parseInt(conditionValue.trim());
        else if(conditionType.equalsIgnoreCase("double")) //double case
        {
          testCaseToAdd = "await "+" nsApi.ns_get_double_val(\"" + paramName + "\") " + conditionOp + " " + Double.parseDouble(conditionValue.trim());
        }
        
      }
      else
      {
        // The remaining script type here is Java.
        if(conditionType.equalsIgnoreCase("String")) //string case
        {
          //This condition block verifies (Case Sensitive and Case Insensitive) string comparision
          if(ignoreCase)
            testCaseToAdd = "nsApi.ns_eval_string(\"{" + paramName + "}\").compareToIgnoreCase(\""+ conditionValue+"\") " + conditionOp + " 0";
          else
          //example: nsApi.ns_eval_string("{getDummyString}").compareTo("i_card_number") == 0
          testCaseToAdd = "nsApi.ns_eval_string(\"{" + paramName + "}\").compareTo(\"" + conditionValue + "\") " + conditionOp + " 0";
        }
        else if(conditionType.equalsIgnoreCase("integer")) //int case
          testCaseToAdd = "nsApi.ns_get_int_val(\"" + paramName + "\") " + conditionOp + " " +  Integer.parseInt(conditionValue.trim());
        else if(conditionType.equalsIgnoreCase("double")) //double case
        {
          testCaseToAdd = "nsApi.ns_get_double_val(\"" + paramName + "\") " + conditionOp + " " + Double.parseDouble(conditionValue.trim());
        }
      }
     
      // The keyword comes from the node, so "if", "else if" and similar are chosen per child by
      // the data.
      str = condition.trim() + "(" + testCaseToAdd + ")";
  }
   return str;
  }
  
  /**
   * Every body line starts on a new line at the given indent, plus the base indent.
   */
  private void appendRunLogicCCode(int indent, String str)
  {
    RunLogicBlockCCode+= "\n" + appendIndent(indent) +str;
  }
  
  /**
  * @param node - parent node
  * @param child - child node
  * @param blockType - block type number of parent node: percent, weight or switch
  * @return - string with the percent, weight or case value of the child
  */
  private String genPropCCode(RLTreeNode node, RLTreeNode child, int blockType)
  {
    // Labels a child by its value under the parent. Percent 12.5 gives " (pct value = 12.5%)",
    // weight 3.0 gives " (wt value = 3)", switch 2 gives " (case value = 2)"; prefix and suffix
    // stay empty.
    String str = "";
    String prefix = "";
    String suffix = "";
    
    if(blockType == RLSave.CTRLBLOCK_PERCENT)
      str = prefix + " (" + "pct" + " value = " +  child.getProperty(node.getBlockType()) + "%" + ")"; //For percent block
    else if(blockType == RLSave.CTRLBLOCK_WEIGHT)
      str = prefix + " ("  + "wt" + " value = " +  (int)child.getProperty(node.getBlockType()) + suffix + ")"; //For weight block
    else
      str = prefix + " ("  + "case" + " value = " +  (int)child.getProperty(node.getBlockType()) + suffix + ")"; //For Switch block
    return str;
  }
  
  /**
   * For C, debugStr must already be a C argument list that starts with a quoted format string.
   * With opensBrace true, a brace is opened after the debug line and the progress
   * counter goes inside it. That brace is closed at the end of genRunRunLogicBlockCCode.
   */
  private void appendDebugLogCCode(int indentLen, Boolean opensBrace, String debugStr)
  {
    // For C the string is pasted in as the argument list, so "\"Executing flow - A\"" gives
    // NSDL2_RUNLOGIC(NULL, NULL, "Executing flow - A");
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      RunLogicBlockCCode += "\n\n" + appendIndent(indentLen) + "NSDL2_RUNLOGIC(NULL, NULL, " + debugStr+ ");";
      // The brace opened here is the one that genRunRunLogicBlockCCode closes as its final C step.
      if(opensBrace == true) {
    	  RunLogicBlockCCode+= "\n" + appendIndent(indentLen) + "{";
      }
      // addIndent follows opensBrace, so when a brace was opened the macro goes one step inside
      // it.
      addUpdate_user_flow_count(indentLen, opensBrace, debugStr);
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
    {
      // Java and JS get the text as a line comment, so any quotes or expressions in it are never
      // run.
      RunLogicBlockCCode+= "\n\n" + appendIndent(indentLen) + "//" + debugStr;
    }
    else
    {
      Log.debugLog(className, "appendDebugLogCCode","","", "Invalid script type");
    }
  }

  
  /**
   * Writes the opening of an if, while, do-while, switch or condition block for the current script
   * type. The first debug line names the block (C also opens a brace), the next shows the
   * variable's value, and then the keyword line with its own brace follows. Do-while gets only "do
   * {"; its condition is written when the block closes.
   */
  public void appendStartBlockForNsVarType(int indentLen, RLTreeNode node, String ifOrWhile, String varCount, String returnStrForDynVar)
  {
    // The stored form is "name:value:operator[:comparator]", or just the name for switch blocks.
    String varName  = node.getVariableName();
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      // Inside a count block the count arguments replace the closing quote.
      if(varCount != "")
        appendDebugLogCCode(indentLen, true, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + varCount);
      else
      {
    	//For condition and abandon block we don't need NS_Variable
        if(ifOrWhile.equalsIgnoreCase("Condition"))
        { 
          // Condition and abandon blocks have no variable, so their debug line names only the
          // block.
          appendDebugLogCCode(indentLen, true, "\"Executing " + ifOrWhile + " block - " + node.getName() + "\"");
        }
        else if(ifOrWhile.equalsIgnoreCase("abandon"))
        {
          appendDebugLogCCode(indentLen, true, "\"Executing " + ifOrWhile + " block - " + node.getName() + "\"");
        }
        else  
          appendDebugLogCCode(indentLen, true, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + "\"");  

      }
      
      // Everything after the opening debug line goes one step deeper, inside the brace it opened.
      indentLen += indent;

      //Checking if it is a if or while block     
      if(ifOrWhile == "if" || ifOrWhile == "while" || ifOrWhile == "dowhile") //If or While or Dowhile
      {
        // Only the part before the first ":" is the variable, so "var1:0:>" gives var1.
        String[] tokens = varName.split(":");
        String paramName = tokens[0]; // output: var1
        
        //String conversions
        if(node.getIfBlockVariableType().equals("String"))
        {
          // The C format and reader follow the variable type: %s with ns_eval_string, %d with
          // ns_get_int_val, %f with ns_get_double_val.
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = %s\", ns_eval_string(\"{" + paramName + "}\")");
        }
        else if(node.getIfBlockVariableType().equals("Integer"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = %d\", ns_get_int_val(\"" + paramName + "\")");
        }
        else if(node.getIfBlockVariableType().equals("Double"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = %f\", ns_get_double_val(\"" + paramName + "\")");
        }
        else
        {
          Log.debugLog(className, "appendStartBlockForNsVarType", "", "", "Invalid user defind variable type in if block");
        }
      }
      else    //If switch, condition or abandon
      {
    	// Condition blocks print no variable value, and abandon exits at once.
    	if(ifOrWhile.equalsIgnoreCase("Condition"))
    	{
    		//Condition block has no debug data for NS variable value
    	}
        else if(ifOrWhile.equalsIgnoreCase("abandon"))
        { 
          RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "ns_exit_session();";
        } 
        else{
        // Switch reads its variable as an int, matching the integer case labels.
        appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = %d\", ns_get_int_val(\"" + node.getVariableName() + "\")"); 
      }
      }
      
      // Case labels and bodies are added by genRunRunLogicBlockCCode inside these braces.
      if(ifOrWhile == "switch")
      {
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + ifOrWhile + "(ns_get_int_val(\"" + node.getVariableName() + "\"))";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
      
      if(ifOrWhile == "while")
      {
        // Writes "while(condition)" from the name:value:operator form, and the loop's brace
        // follows.
        setConditionCType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      // The matching "}while(...);" is written by genRunRunLogicBlockCCode after the children.
      if(ifOrWhile == "dowhile")
      {
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "do";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      // Writes "if(condition)"; the closing brace comes after the children.
      if(ifOrWhile == "if")
      {
        setConditionCType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    {
      // The Java debug text is a comment, so the quoted expressions inside it are only shown,
      // never evaluated.
      if(varCount != "")
        appendDebugLogCCode(indentLen + indent, false, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + varCount);
      else
        appendDebugLogCCode(indentLen + indent, false, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + "\"");
      // Same layout as C, with no extra brace around the block.
      indentLen += indent;

      //Doing String Conversions
      if(ifOrWhile == "if" || ifOrWhile == "while" || ifOrWhile == "dowhile") ///If or While or Dowhile
      {
        // Same name extraction as the C branch.
        String[] tokens = varName.split(":");
        String paramName = tokens[0]; // output: var1

        if(node.getIfBlockVariableType().equals("String"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = nsApi.ns_eval_string(\"{" + paramName + "}\")");
        }
        else if(node.getIfBlockVariableType().equals("Integer"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = nsApi.ns_get_int_val(\"" + paramName + "\")");
        }
        else if(node.getIfBlockVariableType().equals("Double"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = nsApi.ns_get_double_val(\"" + paramName + "\")");
        }
        else
        {
          Log.debugLog(className, "appendStartBlockForNsVarType", "", "", "Invalid user defind variable type in if block");
        }
      }
      else
      {    
        // Switch, condition and abandon blocks all get an int value comment in Java.
        appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = nsApi.ns_get_int_val(\"" + node.getVariableName() + "\")");
      }
      
      if(ifOrWhile == "switch")
      {
        // The switch expression reads the variable through the nsApi object.
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + ifOrWhile + "(nsApi.ns_get_int_val(\"" + node.getVariableName() + "\"))";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
      
      if(ifOrWhile == "while")
      {
        setConditionJavaType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      if(ifOrWhile == "dowhile")
      {
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "do";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      if(ifOrWhile == "if")
      {
        setConditionJavaType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    {
      // JS mirrors the Java branch, adding await to each API call.
      if(varCount != "")
        appendDebugLogCCode(indentLen + indent, false, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + varCount);
      else
        appendDebugLogCCode(indentLen + indent, false, "\"Executing " + ifOrWhile + " block - " + node.getName() +". NS Variable = " + varName + returnStrForDynVar + "\"");
      indentLen += indent;

      //Doing String Conversions
      if(ifOrWhile == "if" || ifOrWhile == "while" || ifOrWhile == "dowhile") ///If or While or Dowhile
      {
        String[] tokens = varName.split(":");
        String paramName = tokens[0]; // output: var1

        if(node.getIfBlockVariableType().equals("String"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = " + "await "+" nsApi.ns_eval_string(\"{" + paramName + "}\")");
        }
        else if(node.getIfBlockVariableType().equals("Integer"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = " + "await "+" nsApi.ns_get_int_val(\"" + paramName + "\")");
        }
        else if(node.getIfBlockVariableType().equals("Double"))
        {
          appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = " + "await "+" nsApi.ns_get_double_val(\"" + paramName + "\")");
        }
        else
        {
          Log.debugLog(className, "appendStartBlockForNsVarType", "", "", "Invalid user defind variable type in if block");
        }
      }
      else
      {    
        appendDebugLogCCode(indentLen, false, "\"NS Variable value for block - " + node.getName() + " = " + "await "+" nsApi.ns_get_int_val(\"" + node.getVariableName() + "\")");
      }
      
      if(ifOrWhile == "switch")
      {
        // The switch expression awaits the API call before the value is compared with the cases.
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + ifOrWhile + " (" + "await "+" nsApi.ns_get_int_val(\"" + node.getVariableName() + "\"))";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
      
      if(ifOrWhile == "while")
      {
        setConditionJavaType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      if(ifOrWhile == "dowhile")
      {
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "do";
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }

      if(ifOrWhile == "if")
      {
        setConditionJavaType(ifOrWhile, node, indentLen);
        RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      }
    }
    else
    {
      Log.debugLog(className, "appendStartBlockForNsVarType", "", "", "Invalid script type");
    }
  }

  
  /**
   * Builds a Java or JS condition line from "name:value:operator[:comparator]". For strings the
   * value is URL-decoded and escaped; operator "ic" picks compareToIgnoreCase and any other picks
   * compareTo, and tokens[3] relates the result to 0. "name:J%20D:ic:==" gives if (
   * nsApi.ns_eval_string("{name}").compareToIgnoreCase("J D")==0).
   */
  private void setConditionJavaType(String keyword, RLTreeNode node, int indentLen)
  {
    Log.debugLog(className, "setConditionJavaType", "", "", "method called.");
    
    String conditionCode = "";
    String userVariableType = node.getIfBlockVariableType();
    String variableName = node.getVariableName();
    // At least three tokens are required, and four for strings; fewer throws an index exception.
    String[] tokens = variableName.split(":"); //varName[0]:Value[1]:Operator[2]:comparatorIfStringelse""
    String varName = tokens[0];
    String value = tokens[1];
    String operator = tokens[2];
    
    // JS needs await before each API call; Java does not.
    boolean addAwait = false;
    if(runLogic.scriptFlowData.getScriptType().equals("JS"))
      addAwait = true; 
    
    if(userVariableType.equals("String"))
    {
      // The comparator, such as == or !=, is used only for strings.
      String comparator = tokens[3];
      try
      {
        //tokens[1] is URL encoded
        value = URLDecoder.decode(tokens[1], "UTF-8");
      }
      catch(UnsupportedEncodingException e)
      {
        Log.stackTraceLog(className, "setConditionJavaType", "", "", "Exception-",e);
      }  
      
      // Escaping comes after decoding so that quotes and backslashes in the decoded text stay
      // inside the string literal.
      value = getSpecialChangedChar(value);
      
      if(operator.equals("ic"))
      {  
        conditionCode += "\n" + appendIndent(indentLen) + keyword+" ("+ ((addAwait) ?  "await " : "") +" nsApi.ns_eval_string(\"{" + varName + "}\").compareToIgnoreCase(\""+ value+"\")"+comparator+"0)";
      }
      else
      {
        conditionCode += "\n" + appendIndent(indentLen) + keyword+" ("+ ((addAwait) ?  "await " : "") +" nsApi.ns_eval_string(\"{" + varName + "}\").compareTo(\""+ value+"\")"+comparator+"0)";
      } 
    }
    else if(userVariableType.equals("Integer"))
    {
       // Integer form: "var1:0:>" gives if ( nsApi.ns_get_int_val("var1") > 0).
       conditionCode += "\n" + appendIndent(indentLen) + keyword+" ("+ ((addAwait) ?  "await " : "") +" nsApi.ns_get_int_val(\"" + varName + "\") "+operator+" "+value+")";
    }
    else if(userVariableType.equals("Double"))
    {
      conditionCode += "\n" + appendIndent(indentLen) + keyword+" ("+ ((addAwait) ?  "await " : "") +" nsApi.ns_get_double_val(\"" + varName + "\") "+operator+" "+value+")";
    }
    else
    {
      Log.debugLog(className, "setConditionJavaType", "", "", "Invalid user defind variable type in if block");
    }
      
    // An unknown type appends an empty string, so nothing is added.
    RunLogicBlockCCode += conditionCode;
  }
  
  /**
   * C version of the same builder. For strings the value is URL-decoded and escaped, "ic" selects
   * strcasecmp and any other operator strcmp, and tokens[3] is the comparison with 0.
   * "city:New+York:ic:!=" with keyword while gives while(strcasecmp(ns_eval_string("{city}"), "New
   * York") != 0).
   */
  private void setConditionCType(String keyword, RLTreeNode node, int indentLen)
  {
    Log.debugLog(className, "setConditionCType", "", "", "method called.");
    
    String conditionCode = "";
    String userVariableType = node.getIfBlockVariableType();
    String variableName = node.getVariableName();
    // The "}while" keyword passed for do-while puts the closing brace and the condition on one
    // line.
    String[] tokens = variableName.split(":"); //varName[0]:Value[1]:Operator[2]:comparatorIfStringelse""
    String varName = tokens[0];
    String value = tokens[1];
    String operator = tokens[2];
 
    if(userVariableType.equals("String"))
    {
      try
      {
        //tokens[1] is URL encoded
        value = URLDecoder.decode(tokens[1], "UTF-8");
      }
      catch(UnsupportedEncodingException e)
      {
        Log.stackTraceLog(className, "setConditionCType", "", "", "Exception- ",e);
      }  
      
      // A value of a"b is written into the C literal as a\"b.
      value = getSpecialChangedChar(value);
        
      if(operator.equals("ic"))
      { 
        conditionCode += "\n" + appendIndent(indentLen) + keyword+"(strcasecmp(ns_eval_string(\"{" + varName + "}\"), \"" + value + "\") " + tokens[3] + " 0)";
      }
      else
      {
        conditionCode += "\n" + appendIndent(indentLen) + keyword+"(strcmp(ns_eval_string(\"{" + varName + "}\"), \"" + value + "\") " + tokens[3] + " 0)";
      }
    }
    else if(userVariableType.equals("Integer"))
      conditionCode += "\n" + appendIndent(indentLen) + keyword+"(ns_get_int_val(\"" + varName + "\") "+ operator +" "+ value+")";
    else if(userVariableType.equals("Double"))
      conditionCode += "\n" + appendIndent(indentLen) + keyword+"(ns_get_double_val(\"" + varName + "\") "+ operator +" "+ value+")";
    else
    {
      Log.debugLog(className, "setConditionCType", "", "", "Invalid user defind variable type in if block");
    }

    // Appended directly; the caller adds the following brace or semicolon.
    RunLogicBlockCCode += conditionCode;
    
  }
  
  //Escaping double quotes and backslashes
  private String getSpecialChangedChar(String value)
  {
    // Escapes only quotes and backslashes so a value can sit inside a double-quoted literal: say
    // "hi" becomes say \"hi\", and a\b becomes a\\b.
    StringBuffer sb = new StringBuffer();
    char ch[] = value.toCharArray();

    for(int i=0; i<ch.length; i++)
    {
      if(ch[i] == '\"')
        sb.append("\\\"");
      else if(ch[i] == '\\')
        sb.append("\\\\");
      else
        sb.append(ch[i]);
    }

    return(sb.toString());
  }

  public void appendStartBlockForCount(int indentLen, RLTreeNode node, String varCount, String returnStrForDynVar)
  {
    // The node's name is used directly in the generated variables (nameCount, nameLoop), so it
    // must be a valid identifier in the target language.
    Log.debugLog(className, "appendStartBlockForCount", "", "", "Invalid script type");
    // For a count block Cart with min 1 and max 3, C gets "int CartCount =
    // ns_get_random_number_int(1, 3);", "int CartLoop;" and a for loop from 1 to CartCount.
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      if(varCount != "")
      {
        appendDebugLogCCode(indentLen, true, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() + returnStrForDynVar + varCount);
      }
      else
        appendDebugLogCCode(indentLen, true, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() +returnStrForDynVar + "\"");
      // Code after the debug line goes inside the brace that line opened.
      indentLen += indent;
      
      // For count block - Genrating random count code
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "int "+node.getName() + "Count"+ " = ns_get_random_number_int(" + node.getMin() + ", " + node.getMax() +");"; 
 
      // Declaring loop variable
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "int "+node.getName() + "Loop;"; 
   
      // The loop variable runs from 1 to the drawn count inclusive, and its opening brace is added
      // next.
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + " for("+node.getName() +"Loop"+" = 1; " + node.getName() + "Loop" + " <= " + node.getName() +"Count"+ "; " + node.getName() + "Loop++)";                             
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";
      
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    { 
      // Java has no outer brace, so its debug comment goes one step deeper and the loop variable
      // is declared inside the for.
      if(varCount != "")
        appendDebugLogCCode(indentLen + indent, false, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() + returnStrForDynVar + varCount);
      else
        appendDebugLogCCode(indentLen + indent, false, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() +returnStrForDynVar + "\"");
      indentLen += indent;
      
      // For count block - Genrating random count code
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "int "+node.getName() + "Count"+ " = "+"nsApi.ns_get_random_number_int(" + node.getMin() + ", " + node.getMax() +");";                             
      // The brace opened after this line is closed by genRunRunLogicBlockCCode once the children
      // are written.
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "for(int "+node.getName() +"Loop"+" = 1; " + node.getName() + "Loop" + " <= " + node.getName() +"Count"+ "; " + node.getName() + "Loop++)";  
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "{";      
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    { 
      // JS declares the count and loop variable with let and awaits the random draw.
      if(varCount != "")
        appendDebugLogCCode(indentLen + indent, false, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() + returnStrForDynVar + varCount);
      else
        appendDebugLogCCode(indentLen + indent, false, "\"Executing count block - " + node.getName() +". Min = " + node.getMin() +", Max = " + node.getMax() +returnStrForDynVar + "\"");
      indentLen += indent;
      
      // For count block - Genrating random count code
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "let "+node.getName() + "Count = "+ "await "+" nsApi.ns_get_random_number_int(" + node.getMin() + ", " + node.getMax() +");";                             
      RunLogicBlockCCode += "\n" + appendIndent(indentLen) + "for(let "+node.getName() +"Loop"+" = 1; " + node.getName() + "Loop" + " <= " + node.getName() +"Count"+ "; " + node.getName() + "Loop++)";  
      RunLogicBlockCCode+= "\n" + appendIndent(indentLen) + "{";      
    }
    else
    {
      Log.debugLog(className, "appendStartBlockForCount", "", "", "Invalid script type");
    }
  }
  
  /*
   * Purpose: Geneting block code for Percent and Weight block
   * @param tModel - Tree model
   * @param indentLen - Used for managing indentation
   * @param node - current node
   * @param kind - percent or weight
   * @param varCount - count info of the enclosing count block
   * @param returnStrForDynVar - used for appending str under block
   * @return - The cumulative array for percent/weight value from each nested child
   */
  private float[] appendStartBlockForPctWt(TreeModel tModel, int indentLen, RLTreeNode node, String kind, String varCount, String returnStrForDynVar)
  {
    // Sums the children's values under this block's type into cumulative thresholds, writes the
    // block's debug line and a random draw from 1 to the total, and returns the thresholds.
    // Weights 1, 2, 7 give [1, 3, 10] and a draw from 1 to 10.
    int totalChild = -1;
    float totalPercentWeight = 0;
    
    totalChild = tModel.getChildCount(node);
    // One threshold per child, in child order, matching the if/else-if chain built later.
    float arrCumulative[] = new float[totalChild];
   
    //Calculating cummulative percent
    RLTreeNode childNode = null;
    for(int i=0; i<totalChild; i++)
    {
      childNode = (RLTreeNode) tModel.getChild(node, i);
      // Each entry adds the child's own value to the entry before it.
      if(i == 0)
        arrCumulative[i] = childNode.getProperty(node.getBlockType()); //first node
      else
        arrCumulative[i] = arrCumulative[i - 1] + (childNode.getProperty(node.getBlockType()));     
    }
    
    // The last cumulative entry is the sum of all children and becomes the upper bound of the
    // draw; with no children the total stays 0.
    if(totalChild > 0 && totalChild != 0)
       totalPercentWeight = arrCumulative[totalChild - 1]; //last node
    
    // Inside a count block the count arguments close the debug text in place of a quote.
    if(varCount != "")
    {
      if(runLogic.scriptFlowData.getScriptType().equals("C"))
      { 
        appendDebugLogCCode(indentLen, true, "\"Executing " + kind + " block - " + node.getName() + returnStrForDynVar + varCount);
      }
      else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
      {
        appendDebugLogCCode(indentLen + indent, false, "Executing " + kind + " block - " + node.getName() + returnStrForDynVar + varCount);
      }
      else 
      {
        Log.debugLog(className, "appendStartBlockForPctWt", "", "", "Invalid script type");  
      }
    }else{
      if(runLogic.scriptFlowData.getScriptType().equals("C"))
      {
        appendDebugLogCCode(indentLen, true, "\"Executing " + kind + " block - " + node.getName() + returnStrForDynVar + "\"");
      }
      else if(runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))
      {
        appendDebugLogCCode(indentLen + indent, false, "Executing " + kind + " block - " + node.getName() + returnStrForDynVar);
      }
      else
      { 
        Log.debugLog(className, "appendStartBlockForPctWt", "", "", "Invalid script type");
      }
    }
    // Genrating random number code
   
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
    {
      // Percent totals are scaled by 100 to match the thresholds, so 99.99 becomes 9999 after the
      // int cast.
      if(kind.equals("percent"))  //percent special case, percent value is multiplied by 100
        RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "int "+ node.getName() + kind+" = ns_get_random_number_int(1, " + (int)(totalPercentWeight * 100)+");"; //percent
      else
       RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "int "+ node.getName() + kind+" = ns_get_random_number_int(1, " + (int)totalPercentWeight+");"; //weight                                                                                                      
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
    {  
      // Java stores the draw in an int named from the node name and kind, for example
      // Choosepercent.
      if(kind.equals("percent"))  //percent special case, percent value is multiplied by 100
        RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "int "+ node.getName() + kind+" = "+"nsApi.ns_get_random_number_int(1, " + (int)(totalPercentWeight * 100)+");"; //percent
      else
        RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "int "+ node.getName() + kind+" = "+"nsApi.ns_get_random_number_int(1, " + (int)totalPercentWeight+");"; //weight                                                                                                      
    }
    else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
    {  
      if(kind.equals("percent"))  //percent special case, percent value is multiplied by 100
        RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "let "+ node.getName() + kind+" = "+ "await "+" nsApi.ns_get_random_number_int(1, " + (int)(totalPercentWeight * 100)+");"; //percent
      else
        RunLogicBlockCCode += "\n" + appendIndent(indentLen + indent) + "let "+ node.getName() + kind+" = "+ "await "+" nsApi.ns_get_random_number_int(1, " + (int)totalPercentWeight+");"; //weight                                                                                                      
    }
    else 
    {
      Log.debugLog(className, "appendStartBlockForPctWt", "", "", "Invalid script type");  
    }
    
    // The same value line is written for both kinds; in C it logs the draw with %d, while Java and
    // JS get it as a comment.
    appendDebugLogCCode(indentLen + indent, false, "\"Percentage random number for block - " + node.getName() + " = %d\", " +node.getName()+ kind);
    
    // A blank line separates the draw from the if/else-if chain that follows.
    RunLogicBlockCCode += "\n";
    
    // The caller reads these thresholds when writing each child's range test.
    return arrCumulative;
  }
  ///////////////////////////////////////////////////////////////
  
  /* Writes the runlogic files for the given node
   *@param node     - jtree node
   *@param stringBuffer
   *@return boolean - boolean value for success and failure
  **/
    
  public boolean writeControlFlowFile(RLTreeNode node, StringBuffer strBufArrServletResp)
  {
    // Uses the current run-logic name, relative directory and default flag of the editor.
    return writeControlFlowFile(node, runLogic.getCurrentRunlogicName(), strBufArrServletResp, runLogic.rlRelativeDir, runLogic.isDefaultRl());
  }
  
  /**
   * Saves under another run-logic name with the current directory and default flag.
   */
  public boolean writeControlFlowFile(RLTreeNode node, String rlNameToSave, StringBuffer strBufArrServletResp)
  {
    return writeControlFlowFile(node, rlNameToSave, strBufArrServletResp, runLogic.rlRelativeDir, runLogic.isDefaultRl());
  }  
    
  /**
   * Saves the generated run logic. LEGACY scripts upload the legacy table text. For C, JAVA and
   * JS, with an operation set, four local files are written: main source, mirror, serialized tree
   * and tree path. With no operation, the same data goes to the servlet in one compressed object,
   * followed by an audit entry. Other script types return true without saving.
   */
  public boolean writeControlFlowFile(RLTreeNode node, String rlNameToSave, StringBuffer strBufArrServletResp, String rlRelativeDir, boolean isDefaultRl)
  { 
    Log.debugLog(className, "writeControlFlowFile", "", "", "Method Starts");
    
    // Three modes: "Recording" uses the script's own directory, "" builds a workspace-relative
    // path for the servlet, and any other value builds the same path under the local work folder.
    String operation = Config.getValue("operation");
    
    String scriptPathWithRunlogic = "";
    String fullFilePath = "";
    
    // With an operation (command line) the files are written locally, under the work folder
    if (!operation.equals("Recording"))                     //During Recording we will not connect to server
      scriptPathWithRunlogic += (operation.equals("") ? "" : Config.getWorkPath()) + "/webapps/workspace/" + runLogic.scriptFlowData.getWorkspaceProfilePath() +
                                "/" + "cavisson" + "/" + runLogic.scriptFlowData.getProjName() +
                                "/" + runLogic.scriptFlowData.getSubProjName() + "/" + "scripts" + "/" +
                                runLogic.scriptFlowData.getScriptName() +
                                rlRelativeDir;
    else
      scriptPathWithRunlogic += runLogic.scriptFlowData.getScriptAbsolPath() + "/" + rlRelativeDir;

    // The legacy table is saved where RLPopulateTree reads it; only the LEGACY branch uses it.
    fullFilePath = "/webapps/scripts/" + runLogic.scriptFlowData.getProjName() + "/" + runLogic.scriptFlowData.getSubProjName() + "/" +
                   runLogic.scriptFlowData.getScriptName() + "/.runlogic.legacy"; //full path for legacy runlogic file
    // Only the LEGACY branch below uses this text.
    String strData = getFinalString(); //Recreate the string  

    String userName  = "";
    String grpName   = "";
    String permision = "664";
    Boolean servRespFlag;

    byte[] byteArrForTreeRoot;
    long t1=0, t2=0;
    t1 = System.currentTimeMillis();
    String fName = "";
    // Legacy scripts return here with the upload result and skip the source files.
    if(runLogic.scriptFlowData.getScriptType().equals("LEGACY"))
    {
        return writeLegacyDataToScript(strBufArrServletResp, fullFilePath, strData, Config.getValue("userName"),Config.getValue("groupName"));
    }
    t2 = System.currentTimeMillis();
    Log.debugLog(className, "writeControlFlowFile", "", "", "The total time taken to save data = "+(t2-t1));

    // The extension chosen here is not used again in this method; file names come from
    // getRunlogicFileNameByType.
    if(runLogic.scriptFlowData.getScriptType().equals("C") ||
       runLogic.scriptFlowData.getScriptType().equals("JAVA") ||
       runLogic.scriptFlowData.getScriptType().equals("JS"))
    {  
      Log.debugLog(className, "writeControlFlowFile", "", "", "runLogic.scriptFlowData.getScriptType() = "+runLogic.scriptFlowData.getScriptType());
      
      //setting fileName
      String fileExt = ".c";
      if(runLogic.scriptFlowData.getScriptType().equals("C"))
        fileExt = ".c";
      else if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
        fileExt = ".java";
      else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
        fileExt = ".js";

      //created String for creating file
      String strDataNew = getFinalStringNew(rlNameToSave, isDefaultRl);

      // Serialized once and used by both save paths.
      byteArrForTreeRoot = getByteArrForTreeRoot(node);  //byteArr

      Log.debugLog(className, "writeControlFlowFile", "", "", "strDataNew = " + strDataNew);
      // A non-empty operation means the files are written directly to disk by this process.
      if(!operation.equals("")) //means we are running in server;
      {
        // Must run before the tree-path file is written, because it fills idWithTreePath; here
        // page lists are read from flow files in the run-logic directory.
        getIdForEachNode(node, scriptPathWithRunlogic, operation);
        
        //Saving the source file (type 1)
        fName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_MAIN, runLogic.scriptFlowData.getScriptType(), isDefaultRl);
        // The main and mirror files receive the same text.
        servRespFlag = writeControlFlowFile(strBufArrServletResp, scriptPathWithRunlogic + fName, strDataNew.getBytes());
        
        //Saving the function file (type 3)
        fName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_MIRROR, runLogic.scriptFlowData.getScriptType(), isDefaultRl);
        // Only the main file's result is returned below; the other three results are overwritten,
        // and their failures show only in strBufArrServletResp.
        Boolean servResp = writeControlFlowFile(strBufArrServletResp, scriptPathWithRunlogic + fName, strDataNew.getBytes());

        //Saving the object tree (type 0)
        fName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_OBJ, runLogic.scriptFlowData.getScriptType(), isDefaultRl);
        servResp =  writeControlFlowFile(strBufArrServletResp, scriptPathWithRunlogic + fName, byteArrForTreeRoot);

        //Saving of idWithTreePath string (type 2)
        fName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_TREE_PATH, runLogic.scriptFlowData.getScriptType(), isDefaultRl);
        servResp =  writeControlFlowFile(strBufArrServletResp, scriptPathWithRunlogic + fName, idWithTreePath.getBytes());
        
        // servRespFlag holds the main file's write result, which is what is returned.
        if(servRespFlag == null && servResp == null)
            return false;
        else
          return servRespFlag;
      }
      else
      {
        // With no operation, page lists come from the servlet.
        getIdForEachNode(node, "", "");
        
        userName  = Config.getValue("userName");
        grpName   = Config.getValue("groupName");
        
        //File names: source (1), function (3), object tree (0), idWithTreePath (2)
        String mainFileName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_MAIN, runLogic.scriptFlowData.getScriptType(), isDefaultRl);
        String mirrorFileName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_MIRROR, runLogic.istypeC.booleanValue(), isDefaultRl);
        String objFileName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_OBJ, runLogic.istypeC.booleanValue(), isDefaultRl);
        String treePathFileName = RunLogic.getRunlogicFileNameByType(rlNameToSave, RunLogic.RUNLOGIC_TREE_PATH, runLogic.istypeC.booleanValue(), isDefaultRl);
        // Names in the order main, mirror, tree path, object tree; the text for the first and
        // third goes in dataArr and the tree bytes in the byte array.
        String[] fileNames = {mainFileName, mirrorFileName, treePathFileName, objFileName};
        
        //For op mode usage
        Object[] dataArr = {strDataNew, idWithTreePath};

        //Fill the dto object 
        FileDataDto fileDataDtoObj = new FileDataDto();
        // The DTO carries the serialized tree, the two texts and the file names, and is compressed
        // as a whole before sending.
        fileDataDtoObj.setByteArr(byteArrForTreeRoot);
        fileDataDtoObj.setObjArray(dataArr);
        fileDataDtoObj.setStrFileArr(fileNames);

        //Send the data to server
    
        //Compressing the byte array using Serialization Library 
        byte[] compressedByteArr = new KryoCompression().serializeDTOObjectWithKryo(fileDataDtoObj);

        Log.debugLog(className, "writeControlFlowToObjFile", "", "", "The compressed byte arr size - " + compressedByteArr.length);
        // A null reply means the call failed and gives false; any other reply, true or false, is
        // followed by the audit entry and returned.
        servRespFlag = new ServletReport().saveRunLogicTreeData(RunLogic.urlCodeBase,"../NetstormServlet",compressedByteArr, scriptPathWithRunlogic, userName, grpName, permision, strBufArrServletResp);
        
        if(servRespFlag ==null) 
          return false;
         else //if true means success file uploaded.
          writeAuditLog(userName);
         
         return servRespFlag;
      }
      
    }
    
    // Reached only for script types other than LEGACY, C, JAVA and JS.
    return true;
  }
  /////////////////////////////////////////////////////
  private byte[] getByteArrForTreeRoot(RLTreeNode node)
  {
    // Uses Java serialization on the node and everything it references, so the tree's objects must
    // be Serializable. On failure it logs and returns an empty array, which is still saved as the
    // object file.
    Log.debugLog(className, "getByteArrForTreeRoot", "", "", "Method Starts");
    //creation of byte array
    byte[] treeByteArr = new byte[0];
    ObjectOutput out = null;

    try
    {
      ByteArrayOutputStream  baos = new ByteArrayOutputStream();
      try
      {
        // The stream is closed in finally, and errors while closing are ignored.
        out = new ObjectOutputStream(baos);
        out.writeObject(node);

        treeByteArr = baos.toByteArray();
        Log.debugLog(className, "getByteArrForTreeRoot", "", "", "The byte array size - " + treeByteArr.length);
      }
      finally 
      {
        // Both closes run even if writeObject threw, each in its own try.
        try 
        {
          if (out != null) 
            out.close();
        } 
        catch (IOException ex) 
        {
          //ignore close exe
        }

        try 
        {
          baos.close();
        } 
        catch (IOException ex) 
        {
          //ignore close exe
        }
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getByteArrFotTreeRoot", "", "", "Exception - ",e);
    }
    
    // Holds the bytes only when toByteArray was reached; otherwise it is the empty array.
    return treeByteArr;
  }
  
  /**
   * Writes raw bytes to a local path, replacing any existing file. With no operation set it writes
   * nothing and reports success, because that mode saves through the servlet. Errors are appended
   * to strBufArrServletResp and give false.
   */
  private boolean writeControlFlowFile(StringBuffer strBufArrServletResp, String fullFileName, byte[] fileBytes)
  {
    Log.debugLog(className, "writeControlFlowFile", "", "", "Method Starts. The fullFilePath - " + fullFileName);
        
    FileOutputStream fileOutputStream = null;
    
    try 
    {
      //here getting operation mode for writing file
      String operation = Config.getValue("operation");
     
      // Lets callers use the same call in both modes without checking the operation first.
      if(operation.equals("")) //No operation set, file is not written here
        return true;

      //Writing file
      Log.debugLog(className, "writingfile", "", "", "Method Starts");
      
      //It is use for create directory if is not 
      try
      {
        // Missing parent folders are created first; a failure here is ignored, and the open below
        // then reports it.
        new File(fullFileName).getParentFile().mkdirs();
      }
      catch(Exception e)
      {
        //ignore
      }
      
      //Writing the byte array into the specified file
      fileOutputStream = new FileOutputStream(fullFileName, false);
      // The stream is closed only on success; on an exception the catch logs and returns false.
      fileOutputStream.write(fileBytes);
      
      fileOutputStream.close();
      return true;
    }
    catch(Exception e)
    {
      // The message is also added to the response buffer so the caller can show it.
      Log.stackTraceLog(className, "writeControlFlowFile", "", "", "Exception - ",e);
      strBufArrServletResp.append("Exception - "+e);
      return false;
    }
  }
  
  //Uploading legacy file(plain text)
  private boolean writeLegacyDataToScript(StringBuffer strBufArrServletResp, String fullPath, String strData, String userName, String grpName)
  {
    // Uploads the text as a DATA file with mode 664 under the given user and group; a null reply
    // gives false, and otherwise the servlet's answer is returned.
    Log.debugLog(className, "writeLegacyDataToScript", "", "", "Method Starts");     
    
    String permision = "664";
    String fileType="DATA";
    //calling servlet method for uploading file at given path
    Boolean servResp = new ServletReport().FileUpload(RunLogic.urlCodeBase,"../NetstormServlet",
                                                        strData, fullPath, userName, grpName, permision, fileType, strBufArrServletResp);
    if(servResp ==null) 
      return false;
    
    return servResp;
  }
  
  /**
   * Base indent only, which is 4 spaces.
   */
  private String appendIndent()
  {
    return appendIndent(0);
  }
  
  /**
   * The result is indent + indentLen spaces, so appendIndent(8) gives 12; every level sits 4
   * spaces past its nominal number.
   */
  private String appendIndent(int indentLen) 
  {
    String str = "";
    
    // Builds the string one space at a time; a negative indentLen that cancels indent gives an
    // empty string.
    for(int k=0; k < indent + indentLen; k++)
      str += " ";
    
    return str;
  }
  
  /*
   * Purpose: To generate header
   * @param -- void
   * @return -- String
   */
  private String getHeaderForRunLogic()
  {
    // Fixed comment banner with the same text for every script type.
    Log.debugLog(className, "uploadingServer", "", "", "Method Starts");
    StringBuffer sb = new StringBuffer();
    sb.append("/*-----------------------------------------------------------------------------\n");
    sb.append(appendIndent());
    sb.append("Name: runlogic \n");
    sb.append(appendIndent());
    sb.append("runlogic details:\n");
    sb.append(appendIndent());
    sb.append("Modification History:\n");
    sb.append("-----------------------------------------------------------------------------*/\n\n");
    return sb.toString();
   }
  /**
   * C gets the include and macro prologue. Java gets a package line and imports, and JS gets fixed
   * imports plus one import per flow. Any other type gets an empty string.
   */
  private String getImportHeader(boolean isPackageRequired)
  { 
    if(runLogic.scriptFlowData.getScriptType().equals("C"))
      return strIncludeLineNew;
    else 
      if(runLogic.scriptFlowData.getScriptType().equals("JAVA"))
      {
        StringBuffer importStr = new StringBuffer();
        // With isPackageRequired the package is a fixed prefix plus the script name; without it,
        // it is "<script>.runlogic".
        importStr.append("package " + (isPackageRequired ? "com.cavisson.scripts." : "") + runLogic.scriptFlowData.getScriptName() + (isPackageRequired ? "" : ".runlogic") + ";\n");
        // Without the package prefix the flow classes sit in the script's own package, so they are
        // imported with a wildcard.
        if(!isPackageRequired)
        importStr.append("\nimport " + runLogic.scriptFlowData.getScriptName() + ".*;\n");
        importStr.append("\nimport pacJnvmApi.NSApi;\n");
        return importStr.toString();
      }else if(runLogic.scriptFlowData.getScriptType().equals("JS"))
      {
        StringBuffer importStr = new StringBuffer();
        // The fixed JS imports include a path read from the NS_WDIR environment variable when the
        // class loads.
        importStr.append(importStrJS);

        // Imports every flow of the script, not just the used ones; for example Login gives import
        // { Login } from '../Login.js';
        for(String flowName: runLogic.scriptFlowData.getAllFlowNames())
          importStr.append(String.format(importFlowStrJS, flowName, flowName));
      
        return importStr.toString();
        
      }else{
      return "";
    }
  }
  
  /**
   * Sends an audit GET request to the host and port of the codebase URL. Description and activity
   * are URL-encoded but the user name is inserted as is. All errors are swallowed, so the save
   * result does not depend on it.
   */
  private void writeAuditLog(String userName)
  {
    try
    {
      String protocol=RunLogic.urlCodeBase.getProtocol();
      String host=RunLogic.urlCodeBase.getHost();
      int port=RunLogic.urlCodeBase.getPort();

      String operation = URLEncoder.encode("Update Runlogic", "UTF-8");
      String description = URLEncoder.encode("Runlogic of script - '" + runLogic.scriptFlowData.getScriptName() + "' updated successfully", "UTF-8");
      // The host is also sent as the IP parameter.
      String url = protocol + "://" + host + ":" + port + "/DashboardServer/acl/auditLog/logsOfUserActivity?userName=" + userName + "&IP=" + host + "&description=" + description + "&module=Script&activityName=" + operation;

      // Opening the stream sends the request; the response body is not read.
      new URL(url).openStream().close();
    }catch(Exception ex){}
  }
  //Main Function for testing purpose
  public static void main(String a[])
  { 
     // Runs generation on an empty default tree; nothing is saved.
     JTree treeTrace = new JTree(); //Create JTree

     RunLogic r = new RunLogic();

     // Only the constructor runs here, which generates the code into fields without writing any
     // files.
     new RLSave(r, treeTrace); //save runlogic
  }
}
