/*
 * Supplies the Hive settings for entity metadata: no catalog level, schema-qualified names,
 * case-insensitive lower-case identifiers in both identifier modes, the entity type tag DB_HIVE
 * and backtick quoting.
 */
package oracle.goldengate.mdp.hive;

import java.nio.charset.Charset;
import java.util.Locale;

import oracle.goldengate.datasource.metadata.provider.EntityMetaData;

public class HiveEntityMetaData extends EntityMetaData
{
  private static final boolean IS_CATALOG_SUPPORTED = false;
  private static final boolean IS_SCHEMA_SUPPORTED = true;
  private static final String HIVE_ENTITY_TYPE = "DB_HIVE";
  private static final String HIVE_QUOTATION_MARK = "`";

  public HiveEntityMetaData(Charset charSet, Charset nCharSet, Locale locale)
  {
    super(locale, charSet, nCharSet, IS_CATALOG_SUPPORTED, IS_SCHEMA_SUPPORTED, IdentifierMode.IdentifierCILowerCase, IdentifierMode.IdentifierCILowerCase, HIVE_ENTITY_TYPE, HIVE_QUOTATION_MARK);
  }
}
