package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): delivery, transport and the driver's and vehicle's papers.
 */
final class DeliveryEndpoints {

    private DeliveryEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
