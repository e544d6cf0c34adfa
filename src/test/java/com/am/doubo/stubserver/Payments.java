package com.am.doubo.stubserver;

/**
 * Test side of the pay channels: the payment of a coin order arrives. Nothing in the backend
 * replacement marks an order paid; only tests do, through this class.
 */
public final class Payments {
    private Payments() {
    }

    /** Marks the order paid: the buyer gets its coins and a recharge notice. */
    public static boolean markPaid(StubServer server, String orderId) {
        Backend b = server.mBackend;
        synchronized (b) {
            Backend.Order o = b.orders.get(orderId);
            if (o == null || o.status == 1) return false;
            o.status = 1;
            Backend.User u = b.users.get(o.userId);
            if (u != null) {
                u.coin += o.val;
                Backend.Notice n = b.notice(Backend.KIND_SYSTEM, u.id, u.id, null);
                n.sysType = "1";
                n.price = o.price;
                n.val = o.val;
            }
            return true;
        }
    }
}
