// Stands in for the host's class: a column's data type.
package oracle.goldengate.datasource.meta;

public interface ColumnDataType {
}
