package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): factory maps, navigation and warehouse car queues.
 */
final class MapEndpoints {

    private MapEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
