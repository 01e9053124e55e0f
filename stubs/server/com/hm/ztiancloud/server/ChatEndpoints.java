package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): chat, contacts, task groups, service accounts and company management.
 */
final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
