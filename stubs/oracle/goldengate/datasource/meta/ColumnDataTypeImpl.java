// Stands in for the host's class: the data types of the databases the host reads; only Hive's here.
package oracle.goldengate.datasource.meta;

import java.nio.charset.Charset;

public class ColumnDataTypeImpl {
  public static class HiveColumnDataType implements ColumnDataType {
    // Hive's type names as its JDBC driver gives them. The last three, and only they, are declared
    // with a length or precision.
    public enum NativeDataType {
      TINYINT, SMALLINT, INT, BIGINT, FLOAT, DOUBLE, BOOLEAN, STRING, BINARY, DATE, TIMESTAMP,
      TIMESTAMP_WITH_LOCAL_TIME_ZONE, INTERVAL_YEAR_MONTH, INTERVAL_DAY_TIME, ARRAY, MAP, STRUCT, UNIONTYPE,
      CHAR, VARCHAR, DECIMAL;

      // Throws IllegalArgumentException for a name that is no Hive type.
      static NativeDataType of(String typeName) {
        return valueOf(typeName.replace(' ', '_'));
      }

      public static boolean isVarLength(String typeName) {
        return of(typeName).compareTo(CHAR) >= 0;
      }
    }

    private final String text;

    private HiveColumnDataType(String text) {
      this.text = text;
    }

    public static HiveColumnDataType getInstance(String typeName, long length, int scale, Charset charset) {
      NativeDataType type = NativeDataType.of(typeName);
      return new HiveColumnDataType(type + "(" + length + (type == NativeDataType.DECIMAL ? "," + scale : "") + ")");
    }

    public static HiveColumnDataType getInstance(String typeName, Charset charset) {
      return new HiveColumnDataType(NativeDataType.of(typeName).toString());
    }

    public String toString() {
      return text;
    }
  }
}
