/*
 * Robolectric tests pinning EncryptUtils to fixed outputs: Base64 of UTF-8 bytes must round-trip
 * through Base64DecodeToString, and EncryptPassword and paramsEncrypt must yield lowercase hex MD5
 * strings.
 */
package com.hm.mylibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void messageTextTravelsAsBase64OfUtf8() {
        // Encoding explicit UTF-8 bytes keeps the expected text independent of the platform
        // charset.
        String encoded = EncryptUtils.Base64EncodeToString("中天 ok".getBytes(StandardCharsets.UTF_8));
        assertEquals("5Lit5aSpIG9r", encoded);
        assertEquals("中天 ok", EncryptUtils.Base64DecodeToString(encoded));
    }

    @Test
    public void passwordAndFormSignatureAreHexMd5() {
        assertEquals("e14fcd72fc01736928c70c08a0328de5", EncryptUtils.EncryptPassword("123456"));
        // the values in order, joined without separators: md5("ab1")
        assertEquals("68b6a776378decbb4a79cda89087c4ce", EncryptUtils.paramsEncrypt(new String[]{"a", "b1"}));
    }
}
