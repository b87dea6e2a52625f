package com.dorvivia.game;

import java.security.Permission;

/**
 * Runs test code with System.exit turned into an exception, so that a path ending the process can
 * be walked without ending the test run.
 */
public final class ExitTrap {

    public interface Code {
        void run() throws Exception;
    }

    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /** Runs code on this thread; gives the status it exited with here, or null when it did not. */
    public static Integer run(Code code) throws Exception {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            code.run();
            return null;
        } catch (Exit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(old);
        }
    }
}
