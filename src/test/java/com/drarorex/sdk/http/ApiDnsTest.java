/*
 * Checks that ApiDns.lookup returns the same addresses for localhost as the system resolver, with
 * every IPv4 address ahead of any IPv6 one, and that a null host throws UnknownHostException.
 */
package com.drarorex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiDnsTest {

    @Test
    public void ipv4ComesBeforeIpv6() throws Exception {
        List<InetAddress> addresses = new ApiDns().lookup("localhost");
        // Compared as sets, so only membership is checked here and order is left to the loop
        // below.
        assertEquals(new HashSet<InetAddress>(Arrays.asList(InetAddress.getAllByName("localhost"))), new HashSet<InetAddress>(addresses));
        boolean seenIpv6 = false;
        for (InetAddress address : addresses) {
            assertFalse(seenIpv6 && address instanceof Inet4Address);
            seenIpv6 |= !(address instanceof Inet4Address);
        }
    }

    @Test(expected = UnknownHostException.class)
    public void nullHostThrows() throws Exception {
        new ApiDns().lookup(null);
    }
}
