// Stands in for the host's class: a table's name, as the host gives it (schema.table).
package oracle.goldengate.datasource.meta;

public class TableName {
  private final String originalName;

  public TableName(String originalName) {
    this.originalName = originalName;
  }

  public String getOriginalName() {
    return originalName;
  }

  public String getOriginalSchemaName() {
    return originalName.substring(0, originalName.indexOf('.'));
  }

  public String getOriginalShortName() {
    return originalName.substring(originalName.indexOf('.') + 1);
  }

  public String toString() {
    return originalName;
  }
}
