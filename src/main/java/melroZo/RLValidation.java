/*
 * Static checks used when editing runlogic blocks: percent totals, min and max ranges, weight
 * bounds, unique switch case values and the first character of block and variable names. The value
 * checks return true when the input is accepted, while the two name checks return true on error
 * and append the message to the caller's buffer. switchBlockDefaultValue is the number reserved
 * for a Default case.
 */
package melroZo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import pac1.Bean.Log;

public class RLValidation {
	
	private static final String className = "RLValidation";
	public static int switchBlockDefaultValue = -1;
	
	public static boolean valPercentForNewNode(float[] pct, float value){
		Log.debugLog(className, "valPercentForNewNode", "", "", "value = " + value);
		
		float total = 0;
		
		if(value < 0){
			return false;
		}
		
		for(int i=0; i<pct.length; i++){
			total = total + pct[i];
		}
		
		// Example: existing shares 40 and 50 accept a new 10 (total 100) but reject 11.
		if(total + value <= 100){
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean valPercentChild(float value){
		Log.debugLog(className, "valPercentChild", "", "", "Method Starts");
		// Rounded to two decimals as the save does, so shares such as 33.33, 33.33 and 33.34 total 100.
		if(Math.round(value * 100.0D) / 100.0D == 100.0D){
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean valMinMax(int min, int max)
	{
		Log.debugLog(className, "valMinMax", "", "", "Min = " + min + ", Max = " + max);

		// Both must be non-negative with min not above max, and 0,0 is refused: (0,3) passes,
		// (2,1) and (0,0) fail.
		if (min <= max && !(min == max && min == 0) && min >= 0 && max >= 0) return true;
		
		return false;
	}
	
	public static boolean valWeightValue(int value){
		Log.debugLog(className, "valWeightValue", "", "", "value = " + value);
		if(value >= 0 && value <= 100000){
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean valCaseValue(String[] values, String value){
		Log.debugLog(className, "valCaseValue", "", "", "value = " + value);
		boolean flag = true;
		
		// Any value other than Default must parse as an integer or NumberFormatException is
		// thrown, and -1 is refused because it stands for Default; the loop then refuses a value
		// already present by text, so a second Default fails too.
		if(!value.equals("Default") && Integer.parseInt(value) == switchBlockDefaultValue){
			return false;
		}
		
		for(int i=0; i<values.length; i++){
			if(values[i].equals(value)){
				flag = false;
				break;
			}
		}
		return flag; 
	}
	
	public static int valCaseDefaultValue(Vector caseVec){
		Log.debugLog(className, "valCaseDefaultValue", "", "", "Method Starts");
		
		int defaultCount = 0;
		
		for(int i=0; i<caseVec.size(); i++){
			if(RLTreeNode.isCaseDefault(caseVec.elementAt(i).toString())){
				defaultCount++;
			}
		}
		return defaultCount;
	}
	
	public static boolean valCaseValueVec(Vector caseVec, String value)
	{
		Log.debugLog(className, "valCaseValueVec", "", "", "value = " + value);
		
		String[] values = new String[caseVec.size()];
		
		for(int i=0; i<values.length; i++){
			values[i] = caseVec.elementAt(i).toString();
		}
		return valCaseValue(values, value);
	}
	
	
	public static void valTxtValue(JTextField txtValue){
		
		txtValue.addKeyListener(new KeyAdapter(){
			
			public void keyTyped(KeyEvent ke){
				// Accepts digits, ASCII letters, underscore, backspace and delete; any other typed
				// character is consumed so it never reaches the field, and each call adds one more
				// listener to the field.
				if((ke.getKeyChar()>='0'&&ke.getKeyChar()<='9')|| (ke.getKeyChar()>='A'&&ke.getKeyChar()<='Z')|| (ke.getKeyChar()>='a' && ke.getKeyChar() <='z') || (ke.getKeyChar() == '_') || (ke.getKeyChar() == '\b') ||(ke.getKeyChar() == (char)127))
					return ;
				else
				{
					ke.consume();
					JOptionPane.showMessageDialog(null,"Special characters are not allowed. Only AlphaNumeric and Underscore(_) are allowed.","Error",JOptionPane.ERROR_MESSAGE);
				}
			}	
		});	
	}
		
	public static boolean checkVaidationToBlockName(String blockName,StringBuffer buf){
	
		boolean error = false;
		
		if(blockName.startsWith("_"))
		{
			buf.append("Block Name should start with alpha.");	
			error = true;
		}
		
		// The name must be non-empty here, since its first character is read.
		char temp = blockName.charAt(0);
		
		if(Character.isDigit(temp))
		{
			buf.append("Block Name should start with alpha.");	
			error = true;
		}
		return error;
	}

	public static boolean checkVaidationToVariableName(String varibleName,StringBuffer buf){
	
		boolean error = false;
		
		if(varibleName.startsWith("_"))
		{
			buf.append("Variable Name should start with alpha.");	
			error = true;
		}
		
		char temp = varibleName.charAt(0);
		
		if(Character.isDigit(temp))
		{
			buf.append("Variable Name should start with alpha.");	
			error = true;
		}
		return error;
	}
}
