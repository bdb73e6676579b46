/*
 * Part of the backend stand-in (see BackendServer): the service's HTTP API that the app calls,
 * and the customer's order call.
 */
package stub.backend;

public class Api {
    static void register() {
    }
}
