package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): file uploads and downloads, previews, scanning and web pages.
 */
final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
