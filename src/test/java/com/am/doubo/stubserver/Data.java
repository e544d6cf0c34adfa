package com.am.doubo.stubserver;

/** Each test starts on an empty backend (the catalogue of music and coin packs stays; ids keep counting). */
public final class Data {
    private Data() {
    }

    public static void clear(StubServer server) {
        Backend b = server.mBackend;
        synchronized (b) {
            b.users.clear();
            b.tokens.clear();
            b.smsCodes.clear();
            b.videos.clear();
            b.comments.clear();
            b.replies.clear();
            b.notices.clear();
            b.orders.clear();
            b.withdraws.clear();
            b.reports.clear();
            b.shares.clear();
        }
    }
}
