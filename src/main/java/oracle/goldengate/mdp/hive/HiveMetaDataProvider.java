/*
 * Builds TableMetaData for Hive tables from two sources: HCatalog says which columns are partition
 * keys, and the Hive JDBC driver's column metadata gives names, types, nullability and positions.
 * init must run first. It loads the driver, may log in with Kerberos, opens the JDBC connection
 * and the HCatalog client, and builds the entity metadata. resolve then reads through those two
 * shared handles, and destroy closes them. Connection settings come from setters called before
 * init.
 */
package oracle.goldengate.mdp.hive;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.goldengate.datasource.AuthType;
import oracle.goldengate.datasource.meta.ColumnDataType;
import oracle.goldengate.datasource.meta.ColumnDataTypeImpl.HiveColumnDataType;
import oracle.goldengate.datasource.meta.ColumnMetaData;
import oracle.goldengate.datasource.meta.TableMetaData;
import oracle.goldengate.datasource.meta.TableName;
import oracle.goldengate.datasource.metadata.provider.AbstractMetaDataProvider;
import oracle.goldengate.datasource.metadata.provider.EntityMetaData;
import oracle.goldengate.datasource.metadata.provider.ResolutionException;
import oracle.goldengate.handler.authentication.AuthenticationState;
import oracle.goldengate.util.ConfigException;
import oracle.goldengate.util.GGException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;
import org.apache.hive.hcatalog.api.HCatClient;
import org.apache.hive.hcatalog.api.HCatTable;
import org.apache.hive.hcatalog.common.HCatException;
import org.apache.hive.hcatalog.data.schema.HCatFieldSchema;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HiveMetaDataProvider extends AbstractMetaDataProvider {
  private static final Logger logger = LoggerFactory.getLogger(HiveMetaDataProvider.class);

  /**
   * Both handles stay null until init sets them, and resolve and destroy use them without null
   * checks.
   */
  private HCatClient client = null;
  private Connection connection;
  /**
   * Built by init from the configured charsets and locale; null before init.
   */
  private EntityMetaData entityMetaData;
  /**
   * Filled through the setters below and read by init; a null user name or password is sent as an
   * empty string.
   */
  private String connectionUrl;
  private String driverClassName;
  private String userName;
  private String password;

  /**
   * Column labels of the result set from DatabaseMetaData.getColumns, read once per row in
   * resolve.
   */
  private static final String COL_MD_TYPE_NAME = "TYPE_NAME";
  private static final String COL_MD_COLUMN_SIZE = "COLUMN_SIZE";
  private static final String COL_MD_DECIMAL_DIGITS = "DECIMAL_DIGITS";
  private static final String COL_MD_COLUMN_NAME = "COLUMN_NAME";
  private static final String COL_MD_NULLABLE = "NULLABLE";
  private static final String COL_MD_POSITION = "ORDINAL_POSITION";
  
  public HiveMetaDataProvider() {
  }

  /**
   * Finds the partition columns through HCatalog, then builds one ColumnMetaData per JDBC column
   * row for the same schema and short name. Any failure is logged and rethrown as
   * ResolutionException, including a null pointer from a call before init.
   */
  public TableMetaData resolve(TableName tableName) throws ResolutionException {
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entry Hive MDP resolve for table name ").append(tableName.getOriginalName()).toString());
    }

    TableMetaData tableMetaData = null;
    ResultSet resultSet = null;
    try {
      // To determine partition columns.
      HCatTable hCatTable = client.getTable(tableName.getOriginalSchemaName(), tableName.getOriginalShortName());

      // Maps each partition column name to its 0-based place in the partition key list: for keys
      // dt then region, dt maps to 0 and region to 1.
      Map<String, Integer> partitionCols = new HashMap<String, Integer>();
      int partitionColumnIndex = 0;
      for (HCatFieldSchema hcatFieldSchema : hCatTable.getPartCols()) {
        partitionCols.put(hcatFieldSchema.getName(), partitionColumnIndex++);
      }

      // Use the Hive JDBC connection to fetch table metadata.
      DatabaseMetaData databaseMetaData = connection.getMetaData();
      // A null catalog does not narrow the search, so only the schema and table name select rows.
      resultSet = databaseMetaData.getColumns(null, tableName.getOriginalSchemaName(), tableName.getOriginalShortName(), null);

      ArrayList<ColumnMetaData> columnMetaDataList = new ArrayList<ColumnMetaData>();
      while (resultSet.next()) {
        String columnType = resultSet.getString(COL_MD_TYPE_NAME);
        ColumnDataType columnDataType = null;
        // get valid column data type
        if (HiveColumnDataType.NativeDataType.isVarLength(columnType)) {
          columnDataType = HiveColumnDataType.getInstance(columnType, resultSet.getLong(COL_MD_COLUMN_SIZE), resultSet.getInt(COL_MD_DECIMAL_DIGITS), getCharset());
        } else {
          columnDataType = HiveColumnDataType.getInstance(columnType, getCharset());
        }

        String columnName = resultSet.getString(COL_MD_COLUMN_NAME);
        // partition columns
        ColumnMetaData columnMetaData = new ColumnMetaData(columnName, resultSet.getInt(COL_MD_POSITION)-1, columnDataType,
            resultSet.getString(COL_MD_NULLABLE).equals("1"), false, -1, partitionCols.containsKey(columnName),
            partitionCols.containsKey(columnName) ? partitionCols.get(columnName) : -1);

        columnMetaDataList.add(columnMetaData);
      }
      // A table with no column rows counts as unresolved; the catch below catches this exception
      // and rethrows it wrapped in a new ResolutionException.
      if (columnMetaDataList.isEmpty()) {
        throw new ResolutionException(new StringBuilder("Unable to resolve table metadata. Table name : ").append(tableName.toString()).toString());
      }
      tableMetaData = new TableMetaData(tableName, columnMetaDataList);
    } catch (Exception e){
      logger.error(new StringBuilder("Unable to retrieve table matadata. Table : ").append(tableName.toString()).toString(), e);
      throw new ResolutionException(new StringBuilder("Unable to retrieve table matadata. Table : ").append(tableName.toString()).toString(), e);
    } finally {
      // The result set is closed on both success and failure; a failure to close is only logged,
      // so it does not replace the resolve result or exception.
      try {
        if (resultSet != null) {
          resultSet.close();
        }
      } catch (SQLException sqlException) {
        logger.error("Error closing column metadata ", sqlException);
      }
    }
    return tableMetaData;
  }

  /**
   * Always returns false and ignores the given table metadata.
   */
  public boolean apply(TableMetaData tableMetaData) {
    return false;
  }

  public void init() {
    if (logger.isDebugEnabled()) {
      logger.debug("Entry Hive MDP init");
    }

    // The same Configuration goes to the Kerberos login and to the HCatalog client.
    Configuration configuration = new Configuration();
    try {
      // Loads the configured JDBC driver class so DriverManager can find it; a missing class ends
      // as ConfigException.
      Class.forName(getDriverClassName());
      // AuthenticationState is a shared flag, and the keytab login runs only while it is unset.
      // Once it is set, a later init with kerberos auth takes the user name and password branch.
      if (getAuthType() == AuthType.kerberos && !AuthenticationState.isAuthenticated()) {
        if (logger.isDebugEnabled()) {
          logger.debug(
              new StringBuilder("Kerberos Authentication enabled. Logging in using keytab file \"").append(getKerberosKeytabFile()).append("\" ").append(
                  "and principal name \"").append(getKerberosPrincipal()).toString());
        }
        // The configuration is set on UserGroupInformation before the keytab login uses it.
        UserGroupInformation.setConfiguration(configuration);
        UserGroupInformation.loginUserFromKeytab(getKerberosPrincipal(), getKerberosKeytabFile());
        // If the login is not keytab based, init stops here with GGException before any connection
        // is opened.
        if (!(UserGroupInformation.isLoginKeytabBased())){
          logger.error("Hive metadata provider Kerberos authentication may fail. Kerberos login is not based on keytab.");
          throw new GGException("Hive metadata provider Kerberos authentication may fail. Kerberos login is not based on keytab.");
        }
        AuthenticationState.setIsAuthenticated();
        // The Kerberos branch passes only the URL, with no user name or password.
        connection = DriverManager.getConnection(getConnectionUrl());
      } else {
        // connect with user name and password, empty when not set
        connection = DriverManager.getConnection(getConnectionUrl(), getUserName() == null ? "" : getUserName(),
            getPassword() == null ? "" : getPassword());
      }

      client = HCatClient.create(configuration);
      entityMetaData = new HiveEntityMetaData(getCharset(), getNationalCharset(), getDBLocale());

      // Built only when info logging is on. The Kerberos lines appear only for the kerberos auth
      // type, and the password is never included.
      if (logger.isInfoEnabled()) {
        StringBuilder sb = new StringBuilder();
        sb.append("**** Begin Hive Metadata Provider - Configuration Summary ****");
        sb.append(System.lineSeparator());
        sb.append("Hive MDP JDBC Connection URL [");
        sb.append(getConnectionUrl()).append("]");
        sb.append(System.lineSeparator());
        sb.append("Hive MDP charset [");
        sb.append(getCharset()).append("]");
        sb.append(System.lineSeparator());
        sb.append("Hive MDP national charset [");
        sb.append(getNationalCharset()).append("]");
        sb.append(System.lineSeparator());
        sb.append("Hive MDP locale [");
        sb.append(getLocale()).append("]");
        sb.append(System.lineSeparator());
        sb.append("Hive MDP Authentication type has been configured to use [");
        sb.append(getAuthType()).append("]");
        sb.append(System.lineSeparator());
        if (getAuthType() == AuthType.kerberos) {
          sb.append("Kerberos Principal [").append(getKerberosPrincipal()).append("]");
          sb.append(System.lineSeparator());
          sb.append("Kerberos keytab file path [").append(getKerberosKeytabFile()).append("]");
          sb.append(System.lineSeparator());
        }
        sb.append("Hive Entity Metadata [");
        sb.append(getEntityMetaData()).append("]");
        sb.append(System.lineSeparator());
        sb.append("**** End Hive Metadata Provider - Configuration Summary ****");
        sb.append(System.lineSeparator());
        logger.info(sb.toString());
      }
    } catch (SQLException | ClassNotFoundException | IOException e) {
      logger.error("Error initializing Hive metadata provider.", e);
      throw new ConfigException("Error while initializing HiveMetaData Provider", e);
    }
  }

  /**
   * Closes the JDBC connection and then the HCatalog client. Errors while closing are logged and
   * not rethrown. Both handles must already have been opened by init.
   */
  public void destroy() {
    if (logger.isDebugEnabled()) {
      logger.debug("Entry Hive MDP destroy. Closing JDBC Connection and HCatalog client");
    }
    try {
      connection.close();
      client.close();
    } catch (SQLException sqlException) {
      logger.error("Error closing connection to database ", sqlException);
    } catch (HCatException hCatException) {
      logger.error("Error closing HCatalog connection ", hCatException);
    }
  }

  /**
   * Null until init has completed.
   */
  public EntityMetaData getEntityMetaData() {
    return entityMetaData;
  }
  
  public String getConnectionUrl() {
    return connectionUrl;
  }

  public void setConnectionUrl(String connectionUrl) {
    this.connectionUrl = connectionUrl;
  }

  public String getDriverClassName() {
    return driverClassName;
  }

  public void setDriverClassName(String driverClassName) {
    this.driverClassName = driverClassName;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
