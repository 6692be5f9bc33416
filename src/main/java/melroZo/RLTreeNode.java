/*
 * Holds one node of a runlogic tree, either a page or flow step or a control block, with the
 * settings the editor needs for it: min and max counts, a percent, a weight, a switch case value,
 * if-block variable and condition parts, and loop and condition-weight values. The shown type in
 * type can differ from blockType, which keeps the block type passed in, and getNodeType reads type
 * to tell page or flow nodes from block nodes. Case values are kept as text, with the word Default
 * standing for RLValidation.switchBlockDefaultValue, and getProperty picks weight, percent or case
 * number by the parent's block type.
 */
package melroZo;

import pac1.Bean.Log;
import pac1.Bean.RLTreeNodeBase;

public class RLTreeNode extends RLTreeNodeBase
{
	String type;
	private String name;
	String blockType = ""; //Block Type
	String lbcName = "";
	private String id;
	int min;
	int max;
	float pct;
	int weight;
	String caseValue;
	int numChilds; // no of childs this block has
	String varName = "";
	private String ifBlockVariableType = "String"; // If If-Block is there then this variable holds its varible type
	private static final long serialVersionUID = 4375074674534509118L;
	private String paramName = "";
	private String conditionOp = "";
	private String conditionValue = "";
	private String conditionType = "";
	private String condition = "";
	static String className = "RLTreeNode";
	private boolean isConditionIgnoreCase;
	/**
	 * Both default to 1 until a caller sets them.
	 */
	double loopCount = 1;
	double conditionWeightVal = 1;
	private String runlogicName = "";

	public String getRunlogicName() {
		return runlogicName;
	}

	public void setRunlogicName(String runlogicName) {
		this.runlogicName = runlogicName;
	}

	RLTreeNode() {
		type = "";
		name = "";
		id = "";
	}
	
	public RLTreeNode(String name, String type, int id, String lbcName){
		super(name);
		this.type = type;
		this.name = name;
		this.blockType = type;
		this.id = id + "";
		this.lbcName = lbcName;
	}
	
	/**
	 * For the first node (idx 0) the shown type becomes Page for LEGACY scripts and Flow for C,
	 * JAVA and JS scripts, while blockType keeps the passed type; any other idx or script type
	 * keeps the passed type, and getScriptType is only read when idx is 0.
	 */
	public RLTreeNode(RunLogic runLogic, int idx, String name, String type, int id, String lbcName){
		super(name);
		
		if( idx == 0 && runLogic.scriptFlowData.getScriptType().equals("LEGACY")){
			this.type = ("Page");
		} else if( idx == 0 && (runLogic.scriptFlowData.getScriptType().equals("C") || runLogic.scriptFlowData.getScriptType().equals("JAVA") || runLogic.scriptFlowData.getScriptType().equals("JS"))){
			this.type = ("Flow");
		} else {
			this.type = type;
		}
		
		this.name = name;
		this.blockType = type;
		this.id = id + "";
		this.lbcName = lbcName;
	}
	
	public String getType(){
		return type;
	}
	
	public String getId(){
		return id;
	}
	
	/**
	 * Parses the stored id text, so id must hold a decimal integer; the no-argument constructor
	 * leaves it empty, which makes this throw NumberFormatException until setId runs.
	 */
	public int getNumId(){
		return new Integer(id).intValue();
	}
	
	public String getName(){
		return name;
	}
	
	public void setType(String s){
		type = s;
	}
	
	public void setName(String s){
		name = s;
	}

	// 0 for page/flow nodes, 1 for block nodes
	public int getNodeType(){
		// Any type other than exactly Page or Flow, including an empty one, counts as a block.
		if(type.equals("Page") || type.equals("Flow")){
			return 0;
		} else {
			return 1;
		}
	}
	
	public void setId(int id){
		this.id = new String(new Integer(id).toString());
	}
	
	public void printValues(){
		Log.debugLog(className, "printValues", "", "", "Node Info: " + type + ", " + name + ", " + blockType + ", " + id + ", " + lbcName);
	}
	
	public void setMinMax(int min, int max){
		this.min = min;
		this.max = max;
	}
	
	public int getMin(){
		return min;
	}
	
	public int getMax(){
		return max;
	}
	
	public void setPct(float pct){
		this.pct = pct;
	}
	
	public float getPct(){
		return pct;
	}
	
	public int getWeight(){
		return weight;
	}
	
	public void setWeight(int weight){
		this.weight = weight;
	}

	public double getLoopCount() {
		return loopCount;
	}

	public void setLoopCount(double loopCount) {
		this.loopCount = loopCount;
	}

	public double getConditionWeightVal() {
		return conditionWeightVal;
	}

	public void setConditionWeightVal(double conditionWeightVal) {
		this.conditionWeightVal = conditionWeightVal;
	}
	
	public String getCaseValue(){
		return caseValue;
	}
	
	/**
	 * Reverses setCaseValue(int): Default gives switchBlockDefaultValue (-1) and other text is
	 * parsed, so caseValue must be set and numeric, e.g. "3" gives 3.
	 */
	public int getCaseValueNum(){
		if(caseValue.equals("Default")){
			return RLValidation.switchBlockDefaultValue;
		} else {
			return Integer.parseInt(caseValue);
		}
	}
	
	public void setCaseValue(String s){
		caseValue = s;
	}
	
	/**
	 * Stores -1 as the word Default and other numbers as decimal text, so setCaseValue(-1)
	 * followed by getCaseValueNum() returns -1 again.
	 */
	public void setCaseValue(int i){
		if(i == RLValidation.switchBlockDefaultValue){
			caseValue = "Default";
		} else {
			caseValue = i + "";
		}
	}
	
	// The label without its "(key=..)" value, which stands before the name or, in labels read
	// from an old runlogic table, after it. A label without one is returned as it is.
	public static String withoutValue(String label, String key){
		// With key pct, "Page1 (pct=40)" becomes "Page1" because the optional space before the
		// bracket goes with it, while "(pct=40) Page1" becomes " Page1", keeping the space that
		// follows; only the first match is removed.
		return label.replaceFirst(" ?\\(" + key + "=[^)]*\\)", "");
	}
	
	public static boolean isCaseDefault(String str){
		if(str.equals("Default")){
			return true;		
		} else {
			return false;
		}
	}
	
	public String getBlockType(){
		return blockType;
	}
	
	public void setBlockType(String s){
		blockType = s;
	}
	
	public String getLBCName(){
		return lbcName;
	}
	
	public int getNumChilds(){
		return numChilds;
	}
	
	public void setNumChilds(int n){
		numChilds = n;
	}

	public String getVariableName(){
		return varName;
	}
	
	public void setVariableName(String s){
		varName = s;
	}
	
	public String getIfBlockVariableType() {
		return ifBlockVariableType;
	}

	public void setIfBlockVariableType(String ifBlockVariableType) {
		this.ifBlockVariableType = ifBlockVariableType;
	}

	public boolean isBlockTypePct(){
		if(blockType.equals("NS_CTRLBLOCK_PERCENT")){
			return true;
		} else {
			return false;
		}
	}

	public boolean isBlockTypeWeight(){
		if(blockType.equals("NS_CTRLBLOCK_WEIGHT")){
			return true;
		} else {
			return false;
		}
	}

	public boolean isBlockTypeSwitch(){
		if(blockType.equals("NS_CTRLBLOCK_SWITCH")){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the value this node carries under a parent of the given block type, widened to
	 * float: a switch child with case Default gives -1.0, and any other type gives 0.
	 */
	public float getProperty(String type){
		if(type.equals("NS_CTRLBLOCK_WEIGHT")){
			return getWeight();
		} else if(type.equals("NS_CTRLBLOCK_PERCENT")){
			return getPct();	// Percent is Float so value may be in decimal
		} else if(type.equals("NS_CTRLBLOCK_SWITCH")){
			return getCaseValueNum();
		}
		return 0;
	}
	
	public String getParamName() {
		return paramName;
	}

	public void setConditionIgnoreCase(boolean is) {
		isConditionIgnoreCase = is;
	}
	
	public boolean isConditionIgnoreCase() {
		return isConditionIgnoreCase;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	public String getConditionOp() {
		return conditionOp;
	}

	public void setConditionOp(String conditionOp) {
		this.conditionOp = conditionOp;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * Condition and abandon match in any letter case, the other keywords only exactly, and an
	 * unknown keyword gives an empty string that callers must check for.
	 */
	public static String getBlockTypeByOp(String op){
		if(op.equals("count")){
			return "NS_CTRLBLOCK_COUNT";
		} else if(op.equals("weight")){
			return "NS_CTRLBLOCK_WEIGHT";
		} else if(op.equals("percentage")){
			return "NS_CTRLBLOCK_PERCENT";
		} else if(op.equals("sequence")){
			return "NS_CTRLBLOCK_SEQUENCE";
		} else if(op.equals("doWhile")){
			return "NS_CTRLBLOCK_DOWHILE";
		} else if(op.equals("while")){
			return "NS_CTRLBLOCK_WHILE";
		} else if(op.equals("case")){
			return "NS_CTRLBLOCK_SWITCH";
		} else if(op.equals("if")){
			return "NS_CTRLBLOCK_IF";		
		} else if(op.equalsIgnoreCase("Condition")){
			return "NS_CTRLBLOCK_CONDITION";
		} else if(op.equalsIgnoreCase("abandon")){
			return "NS_CTRLBLOCK_ABANDON";
		}else {
			return "";
		}
	} 
}
