// Part of the stand-in for the app's backend, which can't be had: QR codes, scanning and attaching cards.
package stubserver;

final class QREndpoints {
    private QREndpoints() {
    }

    static void register(StubServer s) {
    }
}
