/*
 * Holds the control-block keywords used for runlogic blocks and maps each one to the label shown
 * for it. The constants are package-private, while getBlockDisplayName is the public lookup from a
 * keyword to its label.
 */
package melroZo;

public class RLConstants
{
  /**
   * Element names kept apart from the block keywords below; getBlockDisplayName does not use them.
   */
  static final String ControlLogic = "ControlLogic";
  static final String LogicBlockCtrl = "LogicBlockCtrl";
  static final String LogicBlockElement = "LogicBlockElement";

  /**
   * Each of these twelve keywords has a matching label below and its own branch in
   * getBlockDisplayName, so adding a keyword needs all three.
   */
  static final String NS_CTRLBLOCK_SEQUENCE = "NS_CTRLBLOCK_SEQUENCE";
  static final String NS_CTRLBLOCK_COUNT = "NS_CTRLBLOCK_COUNT";
  static final String NS_CTRLBLOCK_PERCENT = "NS_CTRLBLOCK_PERCENT";
  static final String NS_CTRLBLOCK_WEIGHT = "NS_CTRLBLOCK_WEIGHT";
  static final String NS_CTRLBLOCK_DOWHILE = "NS_CTRLBLOCK_DOWHILE";
  static final String NS_CTRLBLOCK_WHILE = "NS_CTRLBLOCK_WHILE";
  static final String NS_CTRLBLOCK_SWITCH = "NS_CTRLBLOCK_SWITCH";
  static final String NS_CTRLBLOCK_IF = "NS_CTRLBLOCK_IF";
  static final String NS_CTRLBLOCK_ELSEIF = "NS_CTRLBLOCK_ELSEIF";
  static final String NS_CTRLBLOCK_ELSE = "NS_CTRLBLOCK_ELSE";
  static final String NS_CTRLBLOCK_CONDITION = "NS_CTRLBLOCK_CONDITION";
  static final String NS_CTRLBLOCK_ABANDON = "NS_CTRLBLOCK_ABANDON";

  /**
   * Labels shown for the keywords; the ELSEIF and ELSE labels start in lower case, unlike the
   * rest.
   */
  static final String BLK_SEQUENCE_DISP_NAME = "Sequence";
  static final String BLK_PERCENTAGE_DISP_NAME = "Percentage";
  static final String BLK_COUNT_DISP_NAME = "Count";
  static final String BLK_WEIGHT_DISP_NAME = "Weight";
  static final String BLK_DOWHILE_DISP_NAME = "DoWhile";
  static final String BLK_WHILE_DISP_NAME = "While";
  static final String BLK_SWITCH_DISP_NAME = "Switch";
  static final String BLK_IF_DISP_NAME = "If";
  static final String BLK_ELSEIF_DISP_NAME = "else If";
  static final String BLK_ELSE_DISP_NAME = "else";
  static final String BLK_CONDITION_DISP_NAME = "Condition";
  static final String BLK_ABANDON_DISP_NAME = "Abandon";
  
  /**
   * Compares blockName against each keyword with equals in turn and returns the matching label, so
   * "NS_CTRLBLOCK_PERCENT" gives "Percentage". A null blockName throws NullPointerException at the
   * first comparison.
   */
  public static String getBlockDisplayName(String blockName)
  {
    if(blockName.equals(NS_CTRLBLOCK_COUNT)) return BLK_COUNT_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_WEIGHT)) return BLK_WEIGHT_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_PERCENT)) return BLK_PERCENTAGE_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_SEQUENCE)) return BLK_SEQUENCE_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_DOWHILE)) return BLK_DOWHILE_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_WHILE)) return BLK_WHILE_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_SWITCH)) return BLK_SWITCH_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_IF)) return BLK_IF_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_ELSEIF)) return BLK_ELSEIF_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_ELSE)) return BLK_ELSE_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_CONDITION)) return BLK_CONDITION_DISP_NAME;
    else if(blockName.equals(NS_CTRLBLOCK_ABANDON)) return BLK_ABANDON_DISP_NAME;
    
    // Any name matching no keyword, including a label itself such as "Count", falls through to an
    // empty string.
    return "";
  }
}
