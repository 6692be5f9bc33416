/*
 * Reads a script's run logic file, either from the work path on disk or through a URL two levels
 * above the code base, and keeps its trimmed non-comment lines. From those lines it builds a Swing
 * tree model. The LogicBlockCtrl table gives one node per block, and each block's
 * LogicBlockElement list gives its children, which are pages looked up in vecPage or other blocks
 * from nodeArr. populate reads the file and then builds; populateForReset rebuilds from lines
 * already read. The order is fixed because readRunLogicFile fills vecFile and numBlocks,
 * createBlockNodes sizes and fills nodeArr, and createTree links them. Any read or parse failure
 * falls back to a default tree: one "Start" sequence block holding every page.
 */
package melroZo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;

import pac1.Bean.Config;
import pac1.Bean.Log;

class RLPopulateTree {
	/**
	 * Parsed from the "int ... numCtrlBlocks" line; it sizes nodeArr and sets how many
	 * LogicBlockCtrl rows are read, and zero makes the read count as failed.
	 */
	private int numBlocks;// number of blocks in the whole runlogic file
	/**
	 * Indexed by row position in the LogicBlockCtrl table; child entries whose kind is nonzero
	 * refer to a block by this index, and entry 0 is the block placed directly under the root.
	 */
	private RLTreeNode nodeArr[];// array of created nodes. used for updating
									// parent nodes
	private DefaultTreeModel treeModel;
	private RLTreeNode rootNode = null;
	/**
	 * Later parsing finds sections here by line prefix ("LogicBlockCtrl", "{",
	 * "LogicBlockElement", "}"), so stored lines must already be trimmed.
	 */
	private Vector vecFile = new Vector();// vector for storing lines from the
											// .runlogic.c file.
	private RLTree tree;// RLTree object
	/**
	 * Page names indexed by page id; page children and the default tree take their labels from
	 * here.
	 */
	private Vector vecPage;
	private RunLogic runLogic = null;

	/**
	 * Set true only after a read that found a nonzero block count; populateForReset checks it to
	 * decide whether vecFile can be parsed again.
	 */
	boolean isRunLogicFileRead;

	private static final String className = "RLPopulateTree";

	/**
	 * Root and model come from the given tree, so every insert below goes straight into that
	 * tree's displayed model.
	 */
	public RLPopulateTree(RunLogic runLogic, RLTree tree, Vector vecPage) {
		this.runLogic = runLogic;
		this.rootNode = tree.rootNode;
		this.treeModel = tree.treeModel;
		this.vecPage = vecPage;
	}

	/***************************************************************************
	 * This is a private method which reads the file and collects lines in the
	 * vecFile.
	 **************************************************************************/

	private boolean readRunLogicFile() {
		Log.debugLog(className, "readRunLogicFile", "", "", "Method Starts");
		FileInputStream fis = null;
		BufferedReader dis = null;
		try {
			// "Recording" stops the read, any other non-empty value reads from local disk, and an
			// empty value reads through a URL; getChildNodes reads this key again for page-id
			// shifting.
			String operation = Config.getValue("operation");
			Config.getValue("userName");
			Config.getValue("groupName");
			String openFor = Config.getValue("openFor");
			Log.debugLog(className, "readRunLogicFile", "", "", "openFor = " + openFor);

			// Default location, e.g. script type "C" gives ".../<script>/.runlogic.c".
			String rlPath = "/scripts/" + "" + runLogic.scriptFlowData.getProjName() + "/"
					+ runLogic.scriptFlowData.getSubProjName() + "/" + runLogic.scriptFlowData.getScriptName()
					+ "/.runlogic." + runLogic.scriptFlowData.getScriptType().toLowerCase();

			// Here the script name carries a full path; the part from "/logs/" on is kept and the
			// suffix is appended with no separator. Without "/logs/", substring(-1) throws, which
			// the generic catch turns into a false result.
			if (!openFor.equals("")) {
				Log.debugLog(className, "readRunLogicFile", "", "",
						"runLogic.scriptFlowData.getScriptName() = " + runLogic.scriptFlowData.getScriptName());
				String scriptPath = runLogic.scriptFlowData.getScriptName();
				int startIndex = scriptPath.indexOf("/logs/");

				String tempLogPath = scriptPath.substring(startIndex);

				rlPath = tempLogPath + ".runlogic." + runLogic.scriptFlowData.getScriptType().toLowerCase();
				Log.debugLog(className, "readRunLogicFile", "", "", "fileName = " + rlPath);
			}

			// Returns before any I/O, so populate builds the default tree.
			if (operation.equals("Recording")) {
				return false;
			}
			// if runlogic file is not present then
			if ((!runLogic.isDefaultRl() && !runLogic.getRlAction().isOldRunlogic()
					? (!((Optional.ofNullable(
							runLogic.scriptFlowData.getrLDataPresentMap().get(runLogic.getCurrentRunlogicName()))
							.orElse(false)).booleanValue()))
					: (!runLogic.scriptFlowData.isRunLogicDataPresent()))
							&& (runLogic.scriptFlowData.getScriptType().equals("C")
									|| runLogic.scriptFlowData.getScriptType().equals("JAVA")
									|| runLogic.scriptFlowData.getScriptType().equals("JS"))) {
				// For a non-default, new-format run logic, presence comes from a per-name map
				// where a missing entry counts as absent; otherwise a single script-level flag
				// decides. Only C, JAVA and JS scripts stop here; other types go on to open the
				// file.
				JOptionPane.showMessageDialog(null, "Runlogic file for this script is not present."
						+ (this.runLogic.isFromTR() ? "" : " So creating new default runlogic."), "Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// A non-empty operation reads under the work path's "/webapps" folder; an empty
				// one resolves the same path against the code base URL.
				if (!operation.equals("")) {

					Log.debugLog(className, "readRunLogicFile", "", "",
							"filepath" + Config.getWorkPath() + "/webapps" + rlPath);
					fis = new FileInputStream(Config.getWorkPath() + "/webapps" + rlPath);
					dis = new BufferedReader(new InputStreamReader(fis));
				} else {
					URL fileUrl = new URL(runLogic.urlCodeBase + "../.." + rlPath);
					Log.debugLog(className, "readRunLogicFile", "", "",
							"filepath" + runLogic.urlCodeBase + "../.." + rlPath);
					URLConnection urlConnection = fileUrl.openConnection();
					dis = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				}

				// Reset so a count from an earlier read cannot pass the zero check below.
				numBlocks = 0;
				String line = "";

				while ((line = dis.readLine()) != null) {
					line = line.trim();
					// comment lines are not stored
					if (line.startsWith("/*") || line.startsWith("#") || line.startsWith("//")) {
						continue;
					}
					// Both counter lines are still added to vecFile after being parsed.
					if (line.startsWith("int")) {
						if (line.contains("numCtrlBlocks")) {
							numBlocks = getNumBlocks(line);
							// A negative result means the line had fewer than three tokens. A
							// parse failure returns 0 instead, which is caught by the zero check
							// after the loop.
							if (numBlocks < 0) {
								isRunLogicFileRead = false;
								Log.errorLog(className, "readRunLogicFile", "", "", "Getting numBlock less than zero");
								return false;
							}

						}
						if (line.contains("switchBlockDefaultValue")) {
							// Stored in a static field on RLValidation, so the value is shared
							// beyond this object.
							RLValidation.switchBlockDefaultValue = getSwitchBlockDefaultValue(line);
						}
					}
					vecFile.add(line);
				}// while end
				// Also reached when the file has no numCtrlBlocks line at all.
				if (numBlocks == 0) {
					Log.errorLog(className, "readRunLogicFile", "", "", "No blocks in the .runlogic.c file ");
					isRunLogicFileRead = false;
					return false;
				}
				isRunLogicFileRead = true;
				return true;
			}
		} catch (FileNotFoundException fnfe) {
			Log.errorLog(className, "readRunLogicFile", "", "", "File .runlogic.c is not found");
			isRunLogicFileRead = false;
			return false;
		} catch (Exception e) {
			Log.stackTraceLog(className, "readRunLogicFile", "", "", "Exception - ", e);
			isRunLogicFileRead = false;
			return false;
		} finally {
			// Closing the reader also closes the stream under it; errors on close are ignored
			// because the result is already decided.
			try {
				if (dis != null)
					dis.close();
			} catch (Exception e) {
			}
		}
	}// method end

	/***************************************************************************
	 * This private method will be used for getting number of blocks in the
	 * whole runlogic file.
	 **************************************************************************/

	private int getNumBlocks(String strLineNumBlock) {
		// Splits on space, '=' and ';' and parses the last token, e.g. "int numCtrlBlocks = 4;"
		// gives int, numCtrlBlocks, 4 and returns 4. It returns -1 for fewer than three tokens and
		// 0 when the last token is not an integer.
		Log.debugLog(className, "getNumBlocks", "", "", "strLines = " + strLineNumBlock);
		String token = null;
		try {
			StringTokenizer stToken = new StringTokenizer(strLineNumBlock, " =;");
			if (stToken.countTokens() < 3) {
				Log.debugLog(className, "getNumBlocks", "", "", "Tokens are not equal to the Tokens defined in numCtrlBlocks");
				return -1;
			}
			while (stToken.hasMoreTokens()) {
				token = stToken.nextToken().trim();
			}
			return Integer.parseInt(token);
		} catch (Exception e) {
			Log.stackTraceLog(className, "getNumBlocks", "", "", "Exception - ", e);
			return 0;
		}
	}// getNumBlock method end

	/**
	 * Same rule as getNumBlocks, so -1 or 0 on a bad line is stored as the value itself.
	 */
	private int getSwitchBlockDefaultValue(String strLineSwitchBlockDefaultValue) {
		Log.debugLog(className, "setSwitchBlockDefaultValue", "", "", "strLines = " + strLineSwitchBlockDefaultValue);
		String token = null;
		try {
			StringTokenizer stToken = new StringTokenizer(strLineSwitchBlockDefaultValue, " =;");
			if (stToken.countTokens() < 3) {
				Log.debugLog(className, "setSwitchBlockDefaultValue", "", "",
						"Tokens are not equal to the Tokens defined in numCtrlBlocks");
				return -1;
			}
			while (stToken.hasMoreTokens()) {
				token = stToken.nextToken().trim();
			}
			return Integer.parseInt(token);
		} catch (Exception e) {
			Log.stackTraceLog(className, "switchBlockDefaultValue", "", "", "Exception - ", e);
			return 0;
		}
	}

	/***************************************************************************
	 * This private method will be used to remove quotes(").
	 **************************************************************************/

	private String removeQuotes(String tempRecord) {
		// Returns the last quote-delimited segment, trimmed, e.g. "\"Loop1\"" gives Loop1; input
		// made only of quotes yields no tokens and returns null.
		Log.debugLog(className, "removeQuotes", "", "", "tempRecord =" + tempRecord);
		String token = null;
		try {
			StringTokenizer stToken = new StringTokenizer(tempRecord, "\"");
			while (stToken.hasMoreTokens()) {
				token = stToken.nextToken().trim();
			}
			return token;
		} catch (Exception e) {
			Log.stackTraceLog(className, "removeQuotes", "", "", "Exception - ", e);
			return null;
		}
	}// method end

	/***************************************************************************
	 * This is a private method which creates all blocks in the runlogic file.
	 **************************************************************************/

	private int createBlockNodes() {
		// Column layout of a row, by token index: 0 quoted name, 1 block type, 2 child count (the
		// minimum for count blocks), 3 element list name, 4 the maximum for count blocks, 5 quoted
		// variable, and an optional 6.
		Log.debugLog(className, "createBlockNodes", "", "", "Method Starts");
		String strName = " ";
		String strBlockType = "";
		String strLBCName = "";
		int tempIdx = 0, numChills = 0;
		int tempLineIdx = 0;
		RLTreeNode tempNode = null;
		try {
			// Array of RLTreeNode for storing created nodes
			nodeArr = new RLTreeNode[numBlocks];
			// till end of the file
			for (tempIdx = 0; (tempIdx < vecFile.size()); tempIdx++) {
				// get the line which is starting with LogicBlockCtrl
				if (vecFile.elementAt(tempIdx).toString().startsWith("LogicBlockCtrl"))
					break;
			}// for end
			// Without the table header the result is -1 and callers build the default tree.
			if (tempIdx == vecFile.size()) {
				Log.debugLog(className, "createBlockNodes", "", "", "LogicBlockCtrl is not found in the  file");
				return (-1);
			}
			tempLineIdx = tempIdx + 1;
			// One line is consumed per nodeArr slot. A line not starting with "{" still uses up a
			// slot and leaves that entry null; running past the end of vecFile throws and returns
			// -1.
			for (int idx = 0; idx < nodeArr.length; idx++) {
				if (vecFile.elementAt(tempLineIdx).toString().startsWith("{")) {
					// StringTokenizer drops empty fields, so ",," between values shifts every
					// later column.
					String strTokens[] = strToArrayData(vecFile.elementAt(tempLineIdx).toString(), "{,}");

					// Only 6 or 7 columns are accepted, which lets column 6 be optional for some
					// block types.
					if (strTokens.length > 7 || strTokens.length < 6) {
						Log.debugLog(className, "createBlockNodes", "", "",
								"Number of tokens is not matched in the LogicBlockCtrl line ");
						return (-1);
					}
					strName = removeQuotes(strTokens[0]);
					strBlockType = strTokens[1];
					strLBCName = strTokens[3];
					String strLBCVar = removeQuotes(strTokens[5]);
					// Default child count; count, while and dowhile blocks override it below.
					numChills = Integer.parseInt(strTokens[2]);
					tempNode = new RLTreeNode(runLogic, 1, strName.trim(), strBlockType.trim(), 0, strLBCName.trim());
					nodeArr[idx] = tempNode;
					// Because column 2 is the minimum here, the child count comes from column 6.
					// LEGACY scripts always get 1, and a 6-column row throws on index 6 and falls
					// back to 1.
					if (strBlockType.equals("NS_CTRLBLOCK_COUNT")) {
						if (runLogic.scriptFlowData.getScriptType().equalsIgnoreCase("LEGACY"))
							numChills = 1;
						else {
							try {
								numChills = Integer.parseInt(strTokens[6]);
							} catch (Exception e) {
								numChills = 1;
								Log.stackTraceLog(className, "", "", "", "old format of count block Exception - ", e);
							}
						}

						Log.debugLog(className, "createBlockNodes", "", "",
								"Number of child in count block is = " + numChills + ", lbcName = " + strLBCName
										+ ", blockName = " + strName + ", blockType = " + strBlockType);
						int min = Integer.parseInt(strTokens[2]);
						int max = Integer.parseInt(strTokens[4]);
						tempNode.setMinMax(min, max);
						tempNode.setUserObject(tempNode.getName() + " (min=" + min + ",max=" + max + ")");
					} else if (strBlockType.equals("NS_CTRLBLOCK_DOWHILE") || strBlockType.equals("NS_CTRLBLOCK_WHILE")) {
						if (runLogic.scriptFlowData.getScriptType().equalsIgnoreCase("LEGACY"))
							numChills = 1;
						tempNode.setVariableName(strLBCVar);
						if (strTokens.length == 6) {
							tempNode.setUserObject(tempNode.getName() + " (NSParam(" + strLBCVar + "))");
						} else {
							tempNode.setIfBlockVariableType(strTokens[6]);
							String variableDetail = "";
							String[] varParts = strLBCVar.split(":");
							if (strTokens[6].equals("String")) {
								variableDetail = varParts[0] + ") " + varParts[3] + " \""
										+ URLDecoder.decode(varParts[1], "UTF-8") + "\"";
							} else if (strTokens[6].equals("Integer") || strTokens[6].equals("Double")) {
								variableDetail = varParts[0] + ") " + varParts[2] + " " + varParts[1];
							} else {
								Log.debugLog(className, "createBlockNodes", "", "",
										"Invalid type of user defined variable for while or dowhile block.");
							}
							tempNode.setUserObject(tempNode.getName() + " (NSParam(" + variableDetail + ")");
						}
					} else if (strBlockType.equals("NS_CTRLBLOCK_IF")) {
						tempNode.setVariableName(strLBCVar);
						tempNode.setIfBlockVariableType(strTokens[6]);
						String variableDetail = "";
						String[] varParts = strLBCVar.split(":");
						if (strTokens[6].equals("String")) {
							variableDetail = varParts[0] + ") " + varParts[3] + " \""
									+ URLDecoder.decode(varParts[1], "UTF-8") + "\"";
						} else if (strTokens[6].equals("Integer") || strTokens[6].equals("Double")) {
							variableDetail = varParts[0] + ") " + varParts[2] + " " + varParts[1];
						} else {
							Log.debugLog(className, "createBlockNodes", "", "",
									"Invalid type of user defined variable for if block.");
						}
						tempNode.setUserObject(tempNode.getName() + " (NSParam(" + variableDetail + ")");
					} else if (strBlockType.equals("NS_CTRLBLOCK_SWITCH")) {
						tempNode.setVariableName(strLBCVar);
						tempNode.setUserObject(tempNode.getName() + " (NSParam(" + strLBCVar + "))");
					}
					// getChildNodes requires exactly this many element lines for the block, or it
					// attaches none.
					tempNode.setNumChilds(numChills);
				}
				tempLineIdx++;
			}
			// Returns the child count of the last row processed, or -1 on failure, on which the
			// populate methods build the default tree.
			return numChills;
		} catch (Exception e) {
			Log.stackTraceLog(className, "", "", "", "Exception - ", e);
			return (-1);
		}
	}

	private void clear() {
		Log.debugLog(className, "clear", "", "", "Method Starts");
		// delete all nodes from the root and reload the tree contents
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * nodeArr[0] is inserted before addNodes, so it already has a parent when its own label is set
	 * from its parent's block type.
	 */
	private void createTree() {
		Log.debugLog(className, "createTree", "", "", "Method Starts");
		clear();
		treeModel.insertNodeInto(nodeArr[0], rootNode, rootNode.getChildCount());
		// Adds nodes to this node
		addNodes(nodeArr[0]);
	}

	/***************************************************************************
	 * This private method will get all items for the each nodes and make nodes
	 * accordingly. NS_CTRLBLOCK_NONE <PageName> NS_CTRLBLOCK_SEQUENCE {1, 0}
	 * NS_CTRLBLOCK_WEIGHT {3, 0, 45} {3, 0, 55} NS_CTRLBLOCK_PERCENT { 2, 0,
	 * 40} { 2, 0, 60}
	 **************************************************************************/

	private void addNodes(RLTreeNode mNode) {
		// Depth-first: each child is inserted, then expanded. A null from getChildNodes leaves
		// only that node childless. Page nodes carry an empty list name, which no element line
		// normally matches, so their recursion ends there.
		Log.debugLog(className, "addNodes", "", "", "Method Starts");
		RLTreeNode rlNode[] = getChildNodes(mNode);
		if (rlNode == null)
			return;
		for (int i = 0; i < rlNode.length; i++) {
			RLTreeNode n = rlNode[i];
			treeModel.insertNodeInto(n, mNode, mNode.getChildCount());
			if (!n.type.equals("Page") || !n.type.equals("Flow"))
				addNodes(n);
		}
		return;
	}// addNodes end

	/***************************************************************************
	 * This function will return the list of nodes for node <pn>
	 ***************************************************************************/

	private RLTreeNode[] getChildNodes(RLTreeNode pn) {
		// The search matches the second word of a "LogicBlockElement" line, cut at '[', against
		// the block's list name, e.g. "LogicBlockElement LBE_1[] = {" gives LBE_1.
		Log.debugLog(className, "getChildNodes", "", "", "Method Starts for node = " + pn.getName());
		RLTreeNode rlNode[] = null;
		StringTokenizer stLineName = null;
		String strToken = "";
		int tempIdx = 0;
		Vector vecChild = new Vector();
		int totalWeight = 0;

		try {

			for (tempIdx = 0; tempIdx < vecFile.size(); tempIdx++) {
				if (vecFile.elementAt(tempIdx).toString().startsWith("LogicBlockElement")) {
					stLineName = new StringTokenizer(vecFile.elementAt(tempIdx).toString(), " ");
					// skip the "LogicBlockElement" keyword
					stLineName.nextToken();
					strToken = stLineName.nextToken().trim();

					stLineName = new StringTokenizer(strToken, "[]");
					strToken = stLineName.nextToken().trim();
					if (strToken.equals(pn.getLBCName())) {
						Log.debugLog(className, "getChildNodes", "", "", "Found ECB Name - " + pn.getLBCName());
						break;
					}
				}
			}// for end

			if (tempIdx == vecFile.size()) {
				Log.debugLog(className, "getChildNodes", "", "", "ECB not found for - " + pn.getLBCName());
				return null;
			}
			// Child lines run from the next line up to the first line starting with "}"; a missing
			// "}" runs off the end, throws, and returns null.
			tempIdx++;
			Log.debugLog(className, "getChildNodes", "", "", "Index in the vector for ECB Data = " + tempIdx);

			for (; !vecFile.elementAt(tempIdx).toString().trim().startsWith("}"); tempIdx++) {
				Log.debugLog(className, "getChildNodes", "", "",
						"Adding ECB Child line -  " + vecFile.elementAt(tempIdx).toString());
				vecChild.add(vecFile.elementAt(tempIdx).toString().trim());
			}
			// A count mismatch returns null, so the whole block shows no children.
			if (pn.getNumChilds() != vecChild.size()) {
				Log.debugLog(className, "getChildNodes", "", "", "Number of childs in the ECB not matched");
				return null;
			}
			rlNode = new RLTreeNode[vecChild.size()];
			int skippedCount = 0;
			for (int idx = 0; idx < rlNode.length; idx++) {
				int childKind = 0;
				int pageId = 0;
				float weight = -1;
				Log.debugLog(className, "getChildNodes", "", "",
						"Processing child line -" + vecChild.elementAt(idx).toString());
				// Each child line is "{kind, id, value}", and exactly three tokens are required.
				// The value therefore stays -1 only when it fails to parse, which switch children
				// then show as the default case.
				StringTokenizer stArr = new StringTokenizer(vecChild.elementAt(idx).toString(), "{,}");
				if (stArr.countTokens() != 3) {
					Log.debugLog(className, "getChildNodes", "", "", "Number of tokens not matched ");
					return null;
				}
				try {
					// A failed parse leaves kind and id at 0, so the child is taken as page 0.
					childKind = Integer.parseInt(stArr.nextToken().trim());
					pageId = Integer.parseInt(stArr.nextToken().trim());
				} catch (Exception e) {
					Log.stackTraceLog(className, "getChildNodes", "", "", "Exception - ", e);
				}
				if (stArr.hasMoreTokens()) {
					try {
						weight = Float.parseFloat(stArr.nextToken().trim());
					} catch (Exception e) {
						Log.stackTraceLog(className, "getChildNodes", "", "", "Exception - ", e);
					}
				}

				RLTreeNode nd = null;
				// Kind 0 means id is a page index into vecPage; any other kind means id is a block
				// index into nodeArr.
				if (childKind == 0) {
					// page ids are shifted when pages have been split or merged
					String operation = Config.getValue("operation");
					if (!operation.equals("")) {
						Log.debugLog(className, "getChildNodes", "", "",
								"Going to update .runlogic.c file for split OR merge current id = " + pageId);
						int currentId = Integer.parseInt(Config.getValue("currentIndex"));
						if (operation.equals("increment")) {
							Log.debugLog(className, "getChildNodes", "", "",
									"Going to increment current id  = " + pageId);
							if (pageId > currentId)
								pageId++;

						} else {
							if (pageId > currentId) {
								Log.debugLog(className, "getChildNodes", "", "",
										"Going to decrement current id  = " + pageId);
								pageId--;
							} else if ((pageId == currentId) && skippedCount == 0) {
								Log.debugLog(className, "getChildNodes", "", "",
										"currnet page matched with merged page under the block = " + pn.getName()
												+ ", so need to delete that page = " + pageId);
								// When the matched page is the block's only child it cannot be
								// removed, so it is replaced by the previous page, e.g. current 2
								// becomes id 1.
								if (rlNode.length == 1) {
									pageId = pageId - 1;
									System.out.println("Merged page is the only child of block '" + pn.getName()
											+ "'. So it is replaced by page '" + vecPage.get(pageId) + "'");
								} else {
									skippedCount = 1;
									// Skipping this slot makes every later child land at idx-1.
									// skippedCount stays 1, so at most one child per block is
									// dropped, and the array is shortened to fit below.
									continue;
								}

							}
						}

					}

					if (pn.isBlockTypePct()) {
						nd = new RLTreeNode(runLogic, 0, vecPage.get(pageId).toString(), "", pageId, "");
						nd.setUserObject(vecPage.get(pageId).toString() + " (pct=" + weight + "%)");
					} else if (pn.isBlockTypeWeight()) {
						// Weights are truncated to int and summed as children are read, e.g. 45.0
						// and 55.0 give 100; the block label below is rewritten on every child, so
						// only the final pass shows the full total.
						totalWeight = totalWeight + (int) weight;
						nd = new RLTreeNode(runLogic, 0, vecPage.get(pageId).toString(), "", pageId, "");
						nd.setUserObject(vecPage.get(pageId).toString() + " (wt=" + (int) weight + ")");
					} else if (pn.isBlockTypeSwitch()) {
						nd = new RLTreeNode(runLogic, 0, vecPage.get(pageId).toString(), "", pageId, "");
						if (weight != -1)
							nd.setUserObject(vecPage.get(pageId).toString() + " (case=" + (int) weight + ")");
						else
							nd.setUserObject(vecPage.get(pageId).toString() + " (case=default)");
					} else
						nd = new RLTreeNode(runLogic, 0, vecPage.get(pageId).toString(), "", pageId, "");

				} else {
					// A block child reuses the node built by createBlockNodes, and its label is
					// prefixed with that node's current text.
					nd = nodeArr[pageId];
					if (pn.isBlockTypePct())
						nd.setUserObject(nodeArr[pageId] + " (pct=" + weight + "%)");
					else if (pn.isBlockTypeWeight()) {
						totalWeight = totalWeight + (int) weight;
						nd.setUserObject(nodeArr[pageId] + " (wt=" + (int) weight + ")");
					} else {
						if (pn.isBlockTypeSwitch()) {
							if (weight != -1) {
								nd.setUserObject(nodeArr[pageId] + " (case=" + (int) weight + ")");
							} else
								nd.setUserObject(nodeArr[pageId] + " (case=default)");
						}
					}
				}
				if (pn.isBlockTypeWeight()) {
					// The weight block's own label shows the running total plus its own value,
					// formatted to match its parent's block type. This relies on pn having been
					// inserted before getChildNodes runs.
					if (((RLTreeNode) pn.getParent()).getBlockType().equals("NS_CTRLBLOCK_WEIGHT"))
						pn.setUserObject(pn.getName() + " (Total wt= " + totalWeight + ")" + "(" + "wt="
								+ pn.getWeight() + ")");
					else if (((RLTreeNode) pn.getParent()).getBlockType().equals("NS_CTRLBLOCK_PERCENT"))
						pn.setUserObject(pn.getName() + " (Total wt= " + totalWeight + ")" + "(" + "pct=" + pn.getPct()
								+ "%" + ")");
					else if (((RLTreeNode) pn.getParent()).getBlockType().equals("NS_CTRLBLOCK_SWITCH"))
						pn.setUserObject(pn.getName() + " (Total wt= " + totalWeight + ")" + "(" + "case="
								+ pn.getCaseValueNum() + ")");
					else
						pn.setUserObject(pn.getName() + " (Total wt= " + totalWeight + ")");
				}

				// After one page has been skipped, every later child lands one slot earlier.
				int index = idx;
				if (skippedCount != 0)
					index--;
				rlNode[index] = nd;

				// The value is also stored on the node: as a float percentage, or truncated to int
				// for weight and case.
				if (pn.isBlockTypePct())
					rlNode[index].setPct(weight);
				else if (pn.isBlockTypeWeight())
					rlNode[index].setWeight((int) weight);
				else if (pn.isBlockTypeSwitch())
					rlNode[index].setCaseValue((int) weight);
			}

			// Only the first size-1 slots are filled after a skip, so the copy drops the unused
			// last slot.
			if (skippedCount != 0) {
				Log.debugLog(className, "getChildNodes", "", "", "Going to shrink the RLTreeNode array");
				RLTreeNode[] shrunkNodes = new RLTreeNode[vecChild.size() - 1];
				System.arraycopy(rlNode, 0, shrunkNodes, 0, vecChild.size() - 1);
				return shrunkNodes;

			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "getChildNodes", "", "", "Exception - ", e);
			return null;
		}
		return rlNode;
	}// getChildNodes end

	/***************************************************************************
	 * This method divides a line into trimmed tokens as per the separator
	 * characters. Returns null on error.
	 **************************************************************************/

	public String[] strToArrayData(String tempRecord, String strToken) {
		// Splits on any of the given characters and trims each token, e.g. "{\"A\",
		// NS_CTRLBLOCK_SEQUENCE, 2}" with "{,}" gives "\"A\"", NS_CTRLBLOCK_SEQUENCE and 2.
		Log.debugLog(className, "strToArrayData", "", "", "tempRecord =" + tempRecord);
		String strOutArr[] = null;
		int i = 0;
		StringTokenizer stToken = null;
		try {
			stToken = new StringTokenizer(tempRecord, strToken);
			strOutArr = new String[(stToken.countTokens())];
			while (stToken.hasMoreTokens()) {
				strOutArr[i++] = stToken.nextToken().trim();
			}
		} catch (Exception e) {
			Log.errorLog(className, "strToArrayData", "", "", "Exception in change from string to array -" + e);
			return null;
		}
		return strOutArr;
	}// method end

	/**
	 * Does not read the file again: it reparses the lines an earlier populate left in vecFile, and
	 * builds the default tree if that read failed.
	 */
	public void populateForReset(RLTree rlTree) {
		Log.debugLog(className, "populateForReset", "", "", "Method Starts");
		if (isRunLogicFileRead && createBlockNodes() != -1) {
			createTree();
		} else
			createDefaultTree();
	}

	public void populate(RLTree rlTree) {
		Log.debugLog(className, "populate", "", "", "Method Starts");
		// A failed read goes straight to the default tree, so createBlockNodes never runs on
		// missing or partial lines.
		if (!readRunLogicFile()) {
			createDefaultTree();
		} else {
			if (numBlocks != 0 && createBlockNodes() != -1) {
				createTree();
			} else {
				createDefaultTree();
			}
		}
	}

	/**
	 * Pages are added in vecPage order, each with its index as page id, under a sequence block
	 * named "Start".
	 */
	private void createDefaultTree() {
		Log.debugLog(className, "createDefaultTree", "", "", "Method Starts");
		RLTreeNode parentNode = null;
		RLTreeNode nd = null;
		nd = new RLTreeNode(runLogic, 1, "Start", "NS_CTRLBLOCK_SEQUENCE", 0, "");
		parentNode = nd;
		treeModel.insertNodeInto(parentNode, rootNode, rootNode.getChildCount());
		for (int i = 0; i < vecPage.size(); i++) {
			nd = new RLTreeNode(runLogic, 0, vecPage.get(i).toString(), "", i, "");
			treeModel.insertNodeInto(nd, parentNode, parentNode.getChildCount());
		}
	}

}
