/*
 * Holds doShutdown, which asks the VM to exit with status 0.
 */
package pack.tests.security;

public class SecExec {
    private static void doShutdown() {
        System.exit(0);
    }
}
