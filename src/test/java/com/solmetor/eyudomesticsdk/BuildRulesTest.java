/*
 * Pins three string rules of EyuTool against fixed samples: how sign builds its digest, which
 * numbers isMobile accepts, and which passwords isPassword accepts.
 */
package com.solmetor.eyudomesticsdk;

import com.blankj.utilcode.util.EncryptUtils;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BuildRulesTest extends SdkTestCase {

    @Test
    public void signSortsPairsAndAppendsTheKey() {
        // HashMap order does not matter. Keys are sorted so that "b" comes before "gameId" before
        // "time", joined as key=value with "&", and the signing key follows a final "&". The MD5
        // of that string is the expected result.
        HashMap<String, String> map = new HashMap<>();
        map.put("time", "2");
        map.put("gameId", "1001");
        map.put("b", "x");
        assertEquals(EncryptUtils.encryptMD5ToString("b=x&gameId=1001&time=2&" + NetWorkConst.KSignKey), EyuTool.sign(map));
    }

    @Test
    public void mobileNumbersFollowTheCarrierPrefixes() {
        // Eleven digits with an accepted prefix pass, as with 138 and 199. The 154 and 128
        // prefixes fail, as do a ten-digit number and the empty string.
        assertTrue(EyuTool.isMobile("13800138000"));
        assertTrue(EyuTool.isMobile("19912345678"));
        assertFalse(EyuTool.isMobile("15412345678"));
        assertFalse(EyuTool.isMobile("1380013800"));
        assertFalse(EyuTool.isMobile("12800138000"));
        assertFalse(EyuTool.isMobile(""));
    }

    @Test
    public void passwordsAreSixToTwentyAllowedCharacters() {
        // Six to twenty characters pass, and "_", "@", "." and "-" are allowed. Five or twenty-one
        // characters fail, as do a space and Chinese characters.
        assertTrue(EyuTool.isPassword("abc_12@."));
        assertTrue(EyuTool.isPassword("a-b-c1"));
        assertFalse(EyuTool.isPassword("abc12"));
        assertFalse(EyuTool.isPassword("abcdefghij0123456789x"));
        assertFalse(EyuTool.isPassword("abc 123"));
        assertFalse(EyuTool.isPassword("密码密码密码"));
    }
}
