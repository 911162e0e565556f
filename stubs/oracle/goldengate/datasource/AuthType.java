// Stands in for the host's class: how a provider authenticates.
package oracle.goldengate.datasource;

public enum AuthType {
  none, kerberos
}
