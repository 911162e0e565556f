// Stands in for the host's class: whether this process has logged in with Kerberos.
package oracle.goldengate.handler.authentication;

public class AuthenticationState {
  private static volatile boolean authenticated = false;

  public static boolean isAuthenticated() {
    return authenticated;
  }

  public static void setIsAuthenticated() {
    authenticated = true;
  }
}
