// Stands in for the host's class: a database's rules for catalogs, schemas and identifiers.
package oracle.goldengate.datasource.metadata.provider;

import java.nio.charset.Charset;
import java.util.Locale;

public class EntityMetaData {
  public enum IdentifierMode {
    IdentifierCILowerCase
  }

  private final Locale locale;
  private final Charset charset;
  private final Charset nationalCharset;
  private final boolean catalogSupported;
  private final boolean schemaSupported;
  private final IdentifierMode identifierMode;
  private final IdentifierMode quotedIdentifierMode;
  private final String entityType;
  private final String quotationMark;

  public EntityMetaData(Locale locale, Charset charset, Charset nationalCharset, boolean catalogSupported, boolean schemaSupported,
      IdentifierMode identifierMode, IdentifierMode quotedIdentifierMode, String entityType, String quotationMark) {
    this.locale = locale;
    this.charset = charset;
    this.nationalCharset = nationalCharset;
    this.catalogSupported = catalogSupported;
    this.schemaSupported = schemaSupported;
    this.identifierMode = identifierMode;
    this.quotedIdentifierMode = quotedIdentifierMode;
    this.entityType = entityType;
    this.quotationMark = quotationMark;
  }

  public String toString() {
    return new StringBuilder("EntityMetaData [type=").append(entityType).append(", locale=").append(locale).append(", charset=")
        .append(charset).append(", nationalCharset=").append(nationalCharset).append(", catalogs=").append(catalogSupported)
        .append(", schemas=").append(schemaSupported).append(", identifiers=").append(identifierMode).append(", quotedIdentifiers=")
        .append(quotedIdentifierMode).append(", quote=").append(quotationMark).append("]").toString();
  }
}
