// Plays the host's part: hands the provider its settings from a properties file, then calls it as
// the host would. Arguments: the properties file, then schema.table names to resolve.
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Properties;

import oracle.goldengate.datasource.AuthType;
import oracle.goldengate.datasource.meta.TableMetaData;
import oracle.goldengate.datasource.meta.TableName;
import oracle.goldengate.datasource.metadata.provider.ResolutionException;
import oracle.goldengate.mdp.hive.HiveMetaDataProvider;

public class HiveMetaDataProviderExample {
  public static void main(String[] args) throws Exception {
    Properties settings = new Properties();
    try (Reader reader = new FileReader(args[0])) {
      settings.load(reader);
    }
    HiveMetaDataProvider provider = new HiveMetaDataProvider();
    provider.setConnectionUrl(settings.getProperty("connectionUrl"));
    provider.setDriverClassName(settings.getProperty("driverClassName"));
    provider.setUserName(settings.getProperty("userName"));
    provider.setPassword(settings.getProperty("password"));
    provider.setKerberosPrincipal(settings.getProperty("kerberosPrincipal"));
    provider.setKerberosKeytabFile(settings.getProperty("kerberosKeytabFile"));
    // An unset one keeps the provider's default.
    provider.setAuthType(AuthType.valueOf(settings.getProperty("authType", provider.getAuthType().name())));
    provider.setCharset(Charset.forName(settings.getProperty("charset", provider.getCharset().name())));
    provider.setNationalCharset(Charset.forName(settings.getProperty("nationalCharset", provider.getNationalCharset().name())));
    provider.setLocale(Locale.forLanguageTag(settings.getProperty("locale", provider.getLocale().toLanguageTag())));

    provider.init();
    System.out.println(provider.getEntityMetaData());
    TableMetaData tableMetaData = null;
    for (int i = 1; i < args.length; i++) {
      try {
        tableMetaData = provider.resolve(new TableName(args[i]));
        System.out.println(tableMetaData);
      } catch (ResolutionException e) {
        System.out.println(e.getMessage());
      }
    }
    System.out.println("apply: " + provider.apply(tableMetaData));
    provider.destroy();
    // HiveServer2's pool threads would keep the process alive.
    System.exit(0);
  }
}
