/*
 * Lets an action carry a security flag that can be set and queried.
 */
package su.obvaza.cashserver.security;

public interface SecurityAction {

    void setSecurityEnabled(boolean enabled);

    boolean isSecurityEnabled();
}
