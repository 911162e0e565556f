// Stands in for the host's class: a table's name and columns.
package oracle.goldengate.datasource.meta;

import java.util.List;

public class TableMetaData {
  private final TableName tableName;
  private final List<ColumnMetaData> columns;

  public TableMetaData(TableName tableName, List<ColumnMetaData> columns) {
    this.tableName = tableName;
    this.columns = columns;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("TableMetaData [").append(tableName).append("]");
    for (ColumnMetaData column : columns) {
      sb.append(System.lineSeparator()).append("  ").append(column);
    }
    return sb.toString();
  }
}
