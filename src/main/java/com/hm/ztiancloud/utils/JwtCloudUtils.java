/*
 * Decodes the payload segment of a JWT from URL-safe Base64 into a UTF-8 JSON string and maps it
 * with Gson onto a CloudToken or an AdminCLoudToken. Both mapping methods log the JSON and return
 * null when it is empty.
 */
package com.hm.ztiancloud.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.CloudToken;

import java.io.UnsupportedEncodingException;

public class JwtCloudUtils {
    /**
     * 获取cLoud后台JWT载荷部分的JSON
     */

    public static String getJson(String JWTEncoded) {
        // A null or empty token gives an empty string, which callers treat as no payload.
        if (UtilityTool.isNull(JWTEncoded)) {
            return "";
        }
        String json = null;
        try {
            // The payload is the second dot-separated segment, so the token needs at least one
            // dot.
            String[] split = JWTEncoded.split("\\.");
            byte[] bytes = Base64.decode(split[1], Base64.URL_SAFE);
            json = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return json;
    }

    public static CloudToken getLoginBean(String JWTEncoded) {
        // A bean already held by UtilityTool wins, and the given token is then not decoded at all.
        CloudToken parserData = UtilityTool.getCLoudLoginParserBean();
        if (parserData != null)
            return parserData;
        String json = getJson(JWTEncoded);
        UtilityTool.Logcat("login:" + json);
        if (UtilityTool.isNull(json))
            return null;
        Gson gson = new Gson();
        CloudToken bean = gson.fromJson(json, CloudToken.class);
        return bean;
    }

    /**
     * Like getLoginBean, but always decodes the token.
     */
    public static AdminCLoudToken getAdminLoginBean(String JWTEncoded) {
        String json = getJson(JWTEncoded);
        UtilityTool.Logcat("login:" + json);
        if (UtilityTool.isNull(json))
            return null;
        Gson gson = new Gson();
        AdminCLoudToken bean = gson.fromJson(json, AdminCLoudToken.class);
        return bean;
    }
}
