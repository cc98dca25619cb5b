/*
 * Checks UrlUtil.parseUrl, which trims the URL and splits it into a base and query parameters.
 * Also checks putVersionFirst, which moves the v parameter to the front of the query.
 */
package com.bytedance.sdk.openadsdk.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class UrlUtilTest {

    @Test
    public void parsesQueryAndDropsPairsWithoutValue() {
        // Of four pairs, "d" has no '=' and is dropped, while "b=" keeps an empty value, leaving
        // three entries.
        UrlUtil.UrlParts parts = UrlUtil.parseUrl(" https://h/p?a=1&b=&c=3&d ");
        assertEquals("https://h/p", parts.baseUrl);
        assertEquals(3, parts.params.size());
        assertEquals("1", parts.params.get("a"));
        assertEquals("", parts.params.get("b"));
        assertEquals("3", parts.params.get("c"));
        // Without a query string the params map is null, not empty.
        assertNull(UrlUtil.parseUrl("https://h/p").params);
    }

    @Test
    public void putsVersionFirst() {
        String url = UrlUtil.putVersionFirst("https://h/p?a=1&v=2");
        assertTrue(url.startsWith("https://h/p?v=2&"));
        assertTrue(url.endsWith("a=1"));

        // 含等号、问号或为空的参数值原样保留
        url = UrlUtil.putVersionFirst("https://h/p?t=x=y&e=&r=a?b&v=2");
        assertTrue(url.startsWith("https://h/p?v=2&"));
        // The order of the remaining pairs is not asserted, only that each one survives unchanged
        // after the leading v=2.
        assertTrue(Arrays.asList(url.substring(url.indexOf('?') + 1).split("&")).containsAll(Arrays.asList("t=x=y", "e=", "r=a?b")));
    }
}
