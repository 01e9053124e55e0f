package com.hm.ztiancloud.server;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the backend stand-in (stands in for the company's backend; see BackendStandIn).
 * Reads the app's string resources (src/main/res/values/*.xml) from disk, so that the stand-in
 * takes its port (hosts.xml: host_test_ip) and its endpoint paths (endpoints.xml) from the same
 * strings the app uses. "@string/name" aliases are resolved the way Android resolves them.
 */
final class ResourceValues {
    private final Map<String, String> all = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> byFile = new LinkedHashMap<>();

    ResourceValues(File valuesDir) throws Exception {
        File[] files = valuesDir.listFiles((d, n) -> n.endsWith(".xml"));
        if (files == null) {
            throw new IllegalStateException("no values directory: " + valuesDir);
        }
        for (File f : files) {
            Map<String, String> own = new LinkedHashMap<>();
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                    .getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                own.put(e.getAttribute("name"), e.getTextContent().trim());
            }
            byFile.put(f.getName(), own);
            all.putAll(own);
        }
    }

    /** The names defined in one values file, each with its resolved value, in file order. */
    Map<String, String> file(String fileName) {
        Map<String, String> own = byFile.get(fileName);
        if (own == null) {
            throw new IllegalStateException("missing values file: " + fileName);
        }
        Map<String, String> resolved = new LinkedHashMap<>();
        for (String name : own.keySet()) {
            resolved.put(name, get(name));
        }
        return resolved;
    }

    String get(String name) {
        String value = all.get(name);
        for (int hops = 0; value != null && value.startsWith("@string/"); hops++) {
            if (hops > 10) {
                throw new IllegalStateException("alias loop at " + name);
            }
            value = all.get(value.substring("@string/".length()));
        }
        if (value == null) {
            throw new IllegalStateException("no string resource " + name);
        }
        return value;
    }
}
