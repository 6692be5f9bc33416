/*
 * Table cell renderer that keeps the default label's text and colours and only sets horizontal
 * alignment by view column index.
 */
package melroZo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnRenderer extends DefaultTableCellRenderer

{
	
	/**
	 *
	 * Renderer that right-aligns columns 2 and 3 and left-aligns the rest.
	 */
	public ColumnRenderer ()
	{
	}
	

	public Component getTableCellRendererComponent( JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column ) 
	{
	    Component renderer = super.getTableCellRendererComponent(jTable, obj, isSelected, hasFocus, row, column);
	    JLabel lbl = (JLabel)renderer;
	    // Alignment is set on every call because the same label instance paints every cell, so
	    // without the else a left column would keep RIGHT from an earlier cell.
	    if (column == 2 || column == 3) 
	    	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	    else
	    	lbl.setHorizontalAlignment(SwingConstants.LEFT);
	    return lbl;
	}
	
}
