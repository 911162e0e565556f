// Stands in for the host's class: a provider's settings do not work.
package oracle.goldengate.util;

public class ConfigException extends RuntimeException {
  public ConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
