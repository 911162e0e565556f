// Stands in for the host's class: what the host calls on a metadata provider, and the settings it hands every provider.
package oracle.goldengate.datasource.metadata.provider;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import oracle.goldengate.datasource.AuthType;
import oracle.goldengate.datasource.meta.TableMetaData;
import oracle.goldengate.datasource.meta.TableName;

public abstract class AbstractMetaDataProvider {
  private Charset charset = StandardCharsets.UTF_8;
  private Charset nationalCharset = StandardCharsets.UTF_8;
  private Locale locale = Locale.getDefault();
  private AuthType authType = AuthType.none;
  private String kerberosPrincipal;
  private String kerberosKeytabFile;

  public abstract void init();

  public abstract TableMetaData resolve(TableName tableName) throws ResolutionException;

  public abstract boolean apply(TableMetaData tableMetaData);

  public abstract void destroy();

  public abstract EntityMetaData getEntityMetaData();

  public Charset getCharset() {
    return charset;
  }

  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  public Charset getNationalCharset() {
    return nationalCharset;
  }

  public void setNationalCharset(Charset nationalCharset) {
    this.nationalCharset = nationalCharset;
  }

  public Locale getDBLocale() {
    return locale;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public AuthType getAuthType() {
    return authType;
  }

  public void setAuthType(AuthType authType) {
    this.authType = authType;
  }

  public String getKerberosPrincipal() {
    return kerberosPrincipal;
  }

  public void setKerberosPrincipal(String kerberosPrincipal) {
    this.kerberosPrincipal = kerberosPrincipal;
  }

  public String getKerberosKeytabFile() {
    return kerberosKeytabFile;
  }

  public void setKerberosKeytabFile(String kerberosKeytabFile) {
    this.kerberosKeytabFile = kerberosKeytabFile;
  }
}
