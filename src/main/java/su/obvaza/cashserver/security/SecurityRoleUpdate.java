/*
 * Declares one no-argument callback, disposeSecurityRole, with no return value.
 */
package su.obvaza.cashserver.security;

public interface SecurityRoleUpdate {

    void disposeSecurityRole();
}
