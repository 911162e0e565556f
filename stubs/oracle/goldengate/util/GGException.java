// Stands in for the host's class: a provider can't go on.
package oracle.goldengate.util;

public class GGException extends RuntimeException {
  public GGException(String message) {
    super(message);
  }
}
