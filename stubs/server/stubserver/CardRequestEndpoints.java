// Part of the stand-in for the app's backend, which can't be had: QR card requests of partners and agents.
package stubserver;

final class CardRequestEndpoints {
    private CardRequestEndpoints() {
    }

    static void register(StubServer s) {
    }
}
