/*
 * Resolves host names for the OkHttp client through the system resolver and reorders the results
 * so IPv4 addresses come before IPv6 ones, which means connection attempts try IPv4 first.
 */
package com.drarorex.sdk.http;

import com.drarorex.sdk.utils.JumpwsSDkLoger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                List<InetAddress> inetAddressList = new ArrayList<InetAddress>();
                InetAddress[] inetAddresses = InetAddress.getAllByName(hostname);
                // IPv4 addresses go first
                for ( InetAddress inetAddress:inetAddresses){
                    JumpwsSDkLoger.d("DNS:", inetAddress.toString());
                    if(inetAddress instanceof Inet4Address ){
                        // Inserting at index 0 puts each IPv4 address ahead of everything
                        // collected so far, so IPv4 entries end up in reverse resolver order; for
                        // example, resolver order v4a, v6, v4b yields v4b, v4a, v6.
                        inetAddressList.add(0, inetAddress);
                    }else{
                        inetAddressList.add(inetAddress);
                    }

                }
                return inetAddressList;
            } catch (NullPointerException e) {
                // A NullPointerException from the platform lookup is rethrown as
                // UnknownHostException with the original as its cause, because lookup may only
                // declare UnknownHostException.
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
