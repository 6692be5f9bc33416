/*
 * Builds a DefaultTableModel whose every cell holds text copied out of a two-dimensional array,
 * with the first two columns read-only.
 */
package melroZo;

import javax.swing.table.DefaultTableModel;

// Table of a block's children in the properties window: the cells are text, and only the value
// columns (from the third on) can be edited.
public class MyTableModel extends DefaultTableModel
{
  public MyTableModel(Object[][] rowData, String[] columnNames)
  {
    super(columnNames, rowData.length);
    // Each row must have at least as many entries as there are column names, or the copy throws; a
    // null cell becomes "" and any other value its toString(), so row {null, 5} gives "" and "5".
    for (int i = 0; i < rowData.length; i++)
      for (int j = 0; j < columnNames.length; j++)
        setValueAt(rowData[i][j] == null ? "" : rowData[i][j].toString(), i, j);
  }

  public Class<?> getColumnClass(int column)
  {
    return String.class;
  }

  public boolean isCellEditable(int row, int column)
  {
    return column >= 2;
  }
}
