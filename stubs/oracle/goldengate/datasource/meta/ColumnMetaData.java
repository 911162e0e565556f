// Stands in for the host's class: one column of a table.
package oracle.goldengate.datasource.meta;

public class ColumnMetaData {
  private final String name;
  private final int index;
  private final ColumnDataType dataType;
  private final boolean nullable;
  private final boolean keyColumn;
  private final int keyIndex;
  private final boolean partitionColumn;
  private final int partitionIndex;

  public ColumnMetaData(String name, int index, ColumnDataType dataType, boolean nullable, boolean keyColumn, int keyIndex,
      boolean partitionColumn, int partitionIndex) {
    this.name = name;
    this.index = index;
    this.dataType = dataType;
    this.nullable = nullable;
    this.keyColumn = keyColumn;
    this.keyIndex = keyIndex;
    this.partitionColumn = partitionColumn;
    this.partitionIndex = partitionIndex;
  }

  public String toString() {
    return new StringBuilder("Column [name=").append(name).append(", index=").append(index).append(", type=").append(dataType)
        .append(", nullable=").append(nullable).append(", key=").append(keyColumn).append(", keyIndex=").append(keyIndex)
        .append(", partition=").append(partitionColumn).append(", partitionIndex=").append(partitionIndex).append("]").toString();
  }
}
