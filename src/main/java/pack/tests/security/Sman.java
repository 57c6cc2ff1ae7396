package pack.tests.security;

import java.security.Permission;
import java.util.Arrays;

// Refuses an exit of the VM asked for by SecExec; allows everything else
public class Sman extends SecurityManager {
    @Override
    public void checkPermission(Permission perm) {
        if (perm.getName().startsWith("exitVM") && Arrays.asList(getClassContext()).contains(SecExec.class)) {
            throw new SecurityException("exit refused by Sman");
        }
    }
}
