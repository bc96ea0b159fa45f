/*
 * Fetches the current time from time.nist.gov with the Apache Commons Net Time protocol clients
 * over TCP or UDP, each with a 60-second timeout. timeTCP logs any failure and returns null, while
 * timeUDP lets lookup and I/O exceptions propagate; both release their connection in finally.
 */
package com.garvavo.modernage2.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.net.time.TimeTCPClient;
import org.apache.commons.net.time.TimeUDPClient;

public final class TimeClient {

    public static Date timeTCP() throws IOException {

        TimeTCPClient client = new TimeTCPClient();
        try {
            // We want to timeout if a response takes longer than 60 seconds
            client.setDefaultTimeout(60000);
            client.connect("time.nist.gov");

            return client.getDate();
        } catch (Exception e) {

            KievanLog.error("timeTCP " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            client.disconnect();
        }
    }

    public static Date timeUDP() throws IOException {

        TimeUDPClient client = new TimeUDPClient();
        // We want to timeout if a response takes longer than 60 seconds
        client.setDefaultTimeout(60000);
        client.open();
        try {
            InetAddress hostAddr = InetAddress.getByName("time.nist.gov");
            return client.getDate(hostAddr);
        } finally {
            client.close();
        }
    }
}
