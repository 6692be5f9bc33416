/*
 * Combo box list renderer that paints selection colours, font and text, and shows a per-row
 * tooltip on the list for the highlighted item.
 */
package melroZo;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboBoxRenderer extends BasicComboBoxRenderer {
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The list position picks the tooltip, so row 0 shows "greater than" and row 4 shows
		// "equal to".
		String[] tooltext ={"greater than","greater than equal to","less than","less than equal to","equal to","not eqaul to"};
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			// Swing passes index -1 when painting the closed combo's display area, so only popup
			// rows set a tooltip.
			if (-1 < index) {
				list.setToolTipText(tooltext[index]);
			}
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setFont(list.getFont());
		setText((value == null) ? "" : value.toString());
		return this;
	}
}
