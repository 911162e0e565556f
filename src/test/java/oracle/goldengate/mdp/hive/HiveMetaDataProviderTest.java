/*
 * Tests the Hive metadata provider against one in-process Hive server. A single shared provider is
 * built and initialized once before all tests and destroyed after them, so every test that only
 * reads through it uses the same connection. Tests that need a fresh, closed or failing provider
 * build their own through provider(String), which leaves init to the caller. One test swaps the
 * shared provider's private connection through reflection and must put it back before the others
 * run.
 */
package oracle.goldengate.mdp.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import oracle.goldengate.datasource.AuthType;
import oracle.goldengate.datasource.meta.TableName;
import oracle.goldengate.datasource.metadata.provider.ResolutionException;
import oracle.goldengate.handler.authentication.AuthenticationState;
import oracle.goldengate.util.ConfigException;
import oracle.goldengate.util.GGException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs against the embedded Hive of example/: its hive-site.xml and the tables of example/sales.sql.
public class HiveMetaDataProviderTest {
  private static final String DRIVER = "org.apache.hive.jdbc.HiveDriver";
  private static HiveMetaDataProvider provider;

  /**
   * Returns an uninitialized provider. nationalCharset is set to UTF-16 so the entity-metadata
   * test can tell it apart from charset, which keeps its UTF-8 default.
   */
  private static HiveMetaDataProvider provider(String driverClassName) {
    HiveMetaDataProvider provider = new HiveMetaDataProvider();
    provider.setConnectionUrl("jdbc:hive2:///;initFile=example/sales.sql");
    provider.setDriverClassName(driverClassName);
    provider.setNationalCharset(StandardCharsets.UTF_16);
    return provider;
  }

  @BeforeClass
  public static void init() {
    provider = provider(DRIVER);
    provider.init();
  }

  @AfterClass
  public static void destroy() {
    provider.destroy();
  }

  @Test
  public void resolveGivesColumnsTypesAndPartitions() throws Exception {
    String column = System.lineSeparator() + "  Column [name=";
    String plain = ", nullable=true, key=false, keyIndex=-1, partition=false, partitionIndex=-1]";
    // Partition columns dt and hr follow the data columns, with partitionIndex 0 and 1. Only
    // VARCHAR and DECIMAL carry a size: the stub's getInstance with length 10 and scale 2 gives
    // DECIMAL(10,2), and no column is a key (keyIndex -1).
    assertEquals("TableMetaData [sales.orders]" + column + "id, index=0, type=INT" + plain + column + "note, index=1, type=STRING" + plain
        + column + "amount, index=2, type=DECIMAL(10,2)" + plain + column + "status, index=3, type=VARCHAR(20)" + plain + column
        + "placed, index=4, type=TIMESTAMP" + plain + column + "dt, index=5, type=STRING, nullable=true, key=false, keyIndex=-1, "
        + "partition=true, partitionIndex=0]" + column + "hr, index=6, type=INT, nullable=true, key=false, keyIndex=-1, partition=true, "
        + "partitionIndex=1]", provider.resolve(new TableName("sales.orders")).toString());
  }

  @Test
  public void resolveClosesItsColumnResultSet() throws Exception {
    // The private connection field of the shared provider is read so it can be wrapped and later
    // restored.
    Field field = HiveMetaDataProvider.class.getDeclaredField("connection");
    field.setAccessible(true);
    Connection connection = (Connection) field.get(provider);
    DatabaseMetaData metaData = connection.getMetaData();
    ResultSet[] columns = new ResultSet[1];
    ClassLoader loader = getClass().getClassLoader();
    // The proxy forwards every DatabaseMetaData call to the real object and keeps the latest
    // result, so columns[0] is the last ResultSet that resolve obtained.
    Object recording = Proxy.newProxyInstance(loader, new Class<?>[] {DatabaseMetaData.class}, (proxy, method, args) -> {
      columns[0] = (ResultSet) method.invoke(metaData, args);
      return columns[0];
    });
    // Only getMetaData is redirected to the recording proxy; every other Connection call goes to
    // the real connection.
    field.set(provider, Proxy.newProxyInstance(loader, new Class<?>[] {Connection.class},
        (proxy, method, args) -> method.getName().equals("getMetaData") ? recording : method.invoke(connection, args)));
    try {
      provider.resolve(new TableName("sales.customers"));
    } finally {
      // This runs even when resolve throws, because later tests share this provider and need its
      // real connection back.
      field.set(provider, connection);
    }
    assertTrue(columns[0].isClosed());
  }

  @Test
  public void entityMetaDataTellsHiveIdentifierRules() {
    // The locale is read back from the provider because it defaults to Locale.getDefault(), which
    // differs between machines.
    assertEquals("EntityMetaData [type=DB_HIVE, locale=" + provider.getDBLocale() + ", charset=UTF-8, nationalCharset=UTF-16, "
        + "catalogs=false, schemas=true, identifiers=IdentifierCILowerCase, quotedIdentifiers=IdentifierCILowerCase, quote=`]",
        provider.getEntityMetaData().toString());
  }

  @Test
  public void applyAnswersFalse() throws Exception {
    assertFalse(provider.apply(provider.resolve(new TableName("sales.customers"))));
  }

  @Test
  public void destroyClosesTheConnection() {
    // A separate provider is used so that closing it leaves the shared connection open. After
    // destroy, resolve must fail with ResolutionException.
    HiveMetaDataProvider closed = provider(DRIVER);
    closed.init();
    closed.destroy();
    assertThrows(ResolutionException.class, () -> closed.resolve(new TableName("sales.customers")));
  }

  @Test
  public void resolveFailsForMissingTableAndBeforeInit() {
    // The first call checks a table the script does not create. The second resolves on a provider
    // whose init was never called.
    assertThrows(ResolutionException.class, () -> provider.resolve(new TableName("sales.nosuch")));
    assertThrows(ResolutionException.class, () -> provider(DRIVER).resolve(new TableName("sales.customers")));
  }

  @Test
  public void wrongDriverIsConfigException() {
    // A driver class that cannot be loaded must surface from init as ConfigException.
    assertThrows(ConfigException.class, () -> provider("org.example.NoSuchDriver").init());
  }

  @Test
  public void kerberosWithoutHadoopSecurityIsGGException() {
    // The embedded setup has no Hadoop security, so the Kerberos login in init must fail.
    // AuthenticationState is static and process-wide, so the failure must leave it unset for every
    // later test.
    HiveMetaDataProvider kerberos = provider(DRIVER);
    kerberos.setAuthType(AuthType.kerberos);
    kerberos.setKerberosPrincipal("hive/localhost@EXAMPLE.COM");
    kerberos.setKerberosKeytabFile("hive.keytab");
    assertThrows(GGException.class, kerberos::init);
    assertFalse(AuthenticationState.isAuthenticated());
  }
}
