/*
 * Checks RequestUtils against MockHttpServletRequest instances: which proxy header or address
 * gives the client IP, the order in which the program token is looked for in parameter, headers
 * and session, and the default client type.
 */
package com.renvavex.hydrocarbon.web.common;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class RequestUtilsTest {

    @Test
    void clientIpTakesTheFirstKnownProxyHeaderAndItsFirstAddress() {
        MockHttpServletRequest r = new MockHttpServletRequest();
        r.setRemoteAddr("10.9.9.9");
        // With no proxy headers, the remote address is returned.
        assertThat(RequestUtils.getClientIp(r)).isEqualTo("10.9.9.9");

        r.addHeader("X-Real-IP", "10.0.0.5");
        r.addHeader("Proxy-Client-IP", "unknown");
        assertThat(RequestUtils.getClientIp(r)).isEqualTo("10.0.0.5");

        r.addHeader("X-Forwarded-For", "192.168.1.7, 10.0.0.1");
        assertThat(RequestUtils.getClientIp(r)).isEqualTo("192.168.1.7");
    }

    @Test
    void programTokenAndClientTypeFallBackInOrder() {
        MockHttpServletRequest r = new MockHttpServletRequest();
        assertThat(RequestUtils.getProgramToken(r)).isNull();
        assertThat(RequestUtils.getClientType(r)).isEqualTo("PC");

        r.addHeader("hydrocarbon-program-token", "undefined");
        // The text undefined counts as no token at all.
        assertThat(RequestUtils.getProgramToken(r)).isNull();

        MockHttpServletRequest p = new MockHttpServletRequest();
        p.addHeader("datamobile-program-token", "55");
        assertThat(RequestUtils.getProgramToken(p)).isEqualTo(55L);
        // The @programToken parameter, 77, is taken ahead of the datamobile header's 55.
        p.addParameter("@programToken", "77");
        p.addHeader("hydrocarbon-client", "APP");
        assertThat(RequestUtils.getProgramToken(p)).isEqualTo(77L);
        assertThat(RequestUtils.getClientType(p)).isEqualTo("APP");
    }

    @Test
    void programTokenOfTheSessionIsItsOwnAttributeNotTheUsersToken() {
        MockHttpServletRequest r = new MockHttpServletRequest();
        r.getSession().setAttribute("hydrocarbon-token", "a1b2c3d4");
        // The session's hydrocarbon-token is not used as the program token; only the
        // hydrocarbon-program-token attribute is, and its string 88 is parsed to a Long.
        assertThat(RequestUtils.getProgramToken(r)).isNull();
        r.getSession().setAttribute("hydrocarbon-program-token", "88");
        assertThat(RequestUtils.getProgramToken(r)).isEqualTo(88L);
    }
}
