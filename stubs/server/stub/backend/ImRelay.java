/*
 * Part of the backend stand-in (see BackendServer): the IM relay that the NIM SDK stand-in in
 * stubs/java talks to, and the customer's chat and call actions.
 */
package stub.backend;

import java.util.Map;

public class ImRelay {
    static void register() {
    }

    /** Whether an account is logged in to the relay now. */
    public static boolean isOnline(String account) {
        return false;
    }

    /** Queues a tip message from one account to another, with its remote extension. */
    public static void pushTip(String fromAccount, String toAccount, String content, Map<String, Object> remoteExtension) {
    }
}
