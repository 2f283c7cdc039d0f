// Part of the stand-in for the app's backend, which can't be had: mandi names, mandi types and their products.
package stubserver;

final class MandiEndpoints {
    private MandiEndpoints() {
    }

    static void register(StubServer s) {
    }
}
