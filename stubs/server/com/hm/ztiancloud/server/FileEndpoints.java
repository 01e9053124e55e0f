package com.hm.ztiancloud.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Part of the backend stand-in (stands in for the company's backend): file uploads and downloads, previews, scanning and web pages.
 *
 * Files: collection files (fid, name, store, size, data = the bytes in Base64).
 * The IM file store (ServerUtil.uploadOpenImStoreFile / downLoadOpenImStoreFile) and the app's own
 * file store (ServerUtil.uploadFile, fileup): a multipart
 * upload answers {"code":1,"fid":…}; a download (GetData2, the fid after the path) answers
 * {"code":1,"did": the file's address}, which serves the file itself.
 * Seed files: stubs/server/data/files/ (fid = file name), served under host_testdownimg_path
 * (/cloud/file/download/FID); weigh bills' files under host_teststorage3_path. fileSheets: workbook sheets, rendered as HTML by getHtmlBySheet.
 * adminHome: the leaders' web page, made from the staff user's record.
 */
final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(BackendStandIn standIn) throws Exception {
        seedFiles(standIn.store(), new File(System.getProperty("basedir", System.getProperty("user.dir")),
                "stubs/server/data/files"));
        BackendStandIn.Endpoint upload = r -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            multipart(r, fields, files);
            if (files.isEmpty()) {
                return BackendStandIn.error(500, "没有上传文件");
            }
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                JsonObject rec = new JsonObject();
                rec.addProperty("name", f.getKey());
                rec.addProperty("store", fields.get("storeName"));
                rec.addProperty("size", f.getValue().length);
                rec.addProperty("data", Base64.getEncoder().encodeToString(f.getValue()));
                rec.addProperty("fid", "F" + (r.store().where("files", x -> true).size() + 1));
                r.store().insert("files", "fid", rec);
                answer.addProperty("fid", JsonStore.text(rec, "fid"));
            }
            answer.addProperty("code", 1);
            answer.addProperty("message", "上传成功");
            return answer;
        };
        standIn.on("openimfileup", upload);
        // the app's own file store (ServerUtil.uploadFile, host_test_store + fileup): the same answer
        standIn.on("fileup", upload);

        standIn.on("openimdown", r -> {
            String fid = r.args.isEmpty() ? null : r.args.get(0);
            JsonObject file = r.store().find("files", "fid", fid);
            if (file == null) {
                return BackendStandIn.error(404, "文件不存在");
            }
            if (r.args.size() > 1) {
                // the file's address given by the answer below: the file itself
                return fileAnswer(file);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("did", "http://" + r.header("Host") + "/openim/file/download/" + fid + "/" + JsonStore.text(file, "name"));
            return answer;
        });

        // The app's own file store (ServerUtil.downLoadStoreFile, host_test_store + down + "/" + fid):
        // the file's address, which the app cuts from "/ztyun" on and puts after host_test_store.
        standIn.on("down", r -> {
            JsonObject file = r.args.size() != 1 ? null : r.store().find("files", "fid", r.args.get(0));
            if (file == null) {
                return BackendStandIn.error(404, "文件不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("did", "http://" + r.header("Host") + "/ztyun/" + r.args.get(0));
            return answer;
        });
        // host_test_store + "/ztyun/" + fid: the file itself
        standIn.on("store_ztyun_path", r -> {
            JsonObject file = r.args.size() != 1 ? null : r.store().find("files", "fid", r.args.get(0));
            return file == null ? BackendStandIn.error(404, "文件不存在") : fileAnswer(file);
        });

        // A stored file by its fid or name after the path (certificates, previews, app updates).
        standIn.on("host_testdownimg_path", r -> {
            String key = String.join("/", r.args);
            JsonObject file = r.store().find("files", "fid", key);
            if (file == null) {
                file = r.store().find("files", "name", key);
            }
            return file == null ? BackendStandIn.error(404, "文件不存在") : fileAnswer(file);
        });

        // A weigh bill's file: /cloud/file/storage3/third/{base code}/{fid}, the code naming the
        // bill's base (1126 CZ, 1226 NT, 1626 HA), as CloudProundListActivity builds it.
        standIn.on("host_teststorage3_path", r -> {
            String base = r.args.size() != 2 ? null
                    : Map.of("1126", "CZ", "1226", "NT", "1626", "HA").get(r.args.get(0));
            JsonObject bill = r.args.size() != 2 ? null : r.store().find("pickupWeighBills", "fid", r.args.get(1));
            JsonObject file = bill == null || !Objects.equals(base, JsonStore.text(bill, "baseName")) ? null
                    : r.store().find("files", "fid", r.args.get(1));
            return file == null ? BackendStandIn.error(404, "文件不存在") : fileAnswer(file);
        });

        // One sheet of a stored workbook as an HTML table (FragmentPage shows it in a web view).
        standIn.on("getHtmlBySheet", r -> {
            String workbook = r.param("filePathName");
            String sheetName = r.param("sheetName");
            List<JsonObject> sheets = r.store().where("fileSheets",
                    x -> Objects.equals(workbook, JsonStore.text(x, "filePathName"))
                            && Objects.equals(sheetName, JsonStore.text(x, "sheetName")));
            if (sheets.isEmpty()) {
                return BackendStandIn.error(500, "工作表不存在：" + sheetName);
            }
            StringBuilder html = new StringBuilder("<table border=\"1\">");
            for (JsonElement row : sheets.get(0).getAsJsonArray("rows")) {
                html.append("<tr>");
                for (JsonElement cell : row.getAsJsonArray()) {
                    html.append("<td>").append(escape(cell.getAsString())).append("</td>");
                }
                html.append("</tr>");
            }
            html.append("</table>");
            return BackendStandIn.ok(new JsonPrimitive(html.toString()));
        });

        // The leaders' home page (AdminBrowserActivity), for the staff user named by userId.
        standIn.on("adminHome", r -> {
            JsonObject user = r.store().find("staffUsers", "userId", r.param("userId"));
            if (user == null) {
                return BackendStandIn.error(401, "用户不存在");
            }
            StringBuilder roles = new StringBuilder();
            for (JsonElement role : user.getAsJsonArray("roleList")) {
                roles.append("<li>").append(escape(JsonStore.text(role.getAsJsonObject(), "description"))).append("</li>");
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>首页</title></head><body>"
                    + "<h1>" + escape(JsonStore.text(user, "name")) + "</h1>"
                    + "<p>" + escape(JsonStore.text(user.getAsJsonObject("deptList"), "name")) + "</p>"
                    + "<ul>" + roles + "</ul></body></html>";
        });
    }

    /** Puts the files of stubs/server/data/files/ into the store (fid = name), as if uploaded before. */
    static void seedFiles(JsonStore store, File dir) throws Exception {
        File[] seeds = dir.listFiles(File::isFile);
        if (seeds == null) {
            return;
        }
        for (File f : seeds) {
            byte[] bytes = Files.readAllBytes(f.toPath());
            JsonObject rec = new JsonObject();
            rec.addProperty("fid", f.getName());
            rec.addProperty("name", f.getName());
            rec.addProperty("store", "seed");
            rec.addProperty("size", bytes.length);
            rec.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            store.insert("files", "fid", rec);
        }
    }

    private static BackendStandIn.FileAnswer fileAnswer(JsonObject file) {
        String name = JsonStore.text(file, "name");
        String type = URLConnection.guessContentTypeFromName(name);
        return new BackendStandIn.FileAnswer(name, type == null ? "application/octet-stream" : type,
                Base64.getDecoder().decode(JsonStore.text(file, "data")));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Splits a multipart/form-data body into its text fields and its files (by file name). */
    static void multipart(BackendStandIn.Request r, Map<String, String> fields, Map<String, byte[]> files) throws Exception {
        int at = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/") || at < 0) {
            return;
        }
        String boundary = "--" + r.contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(URLDecoder.decode(fileName, StandardCharsets.UTF_8), value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
