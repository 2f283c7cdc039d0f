// Part of the stand-in for the app's backend, which can't be had: lists of registered users, dashboards and card stock.
package stubserver;

final class ListEndpoints {
    private ListEndpoints() {
    }

    static void register(StubServer s) {
    }
}
