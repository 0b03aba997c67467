/*
 * Gets the current time from a list of NTP servers over UDP, and formats times as strings.
 * currentNtpTime tries the hosts in a fixed order through one NtpClient and stops at the first
 * reply. The client stores the estimated server time together with the monotonic clock reading
 * taken at that reply, and currentNtpTime adds the monotonic time that has passed since then. If
 * no server answers, it falls back to the device clock. Each format method builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.nordaren.time;

import android.annotation.SuppressLint;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class NtpTime {
    /**
     * Every host reads the same property xm.ntp.host, so setting it replaces all eight hosts with
     * one value and each fallback asks that same host again.
     */
    public static String hostNist = System.getProperty("xm.ntp.host", "time.nist.gov");
    public static String hostPoolCn = System.getProperty("xm.ntp.host", "pool.ntp.org.cn");
    public static String hostJp = System.getProperty("xm.ntp.host", "jp.pool.ntp.org");
    public static String hostCn = System.getProperty("xm.ntp.host", "cn.ntp.org.cn");
    public static String hostUs = System.getProperty("xm.ntp.host", "us.ntp.org.cn");
    public static String hostSgp = System.getProperty("xm.ntp.host", "sgp.ntp.org.cn");
    public static String hostKr = System.getProperty("xm.ntp.host", "kr.ntp.org.cn");
    public static String hostDe = System.getProperty("xm.ntp.host", "de.ntp.org.cn");

    /**
     * Can block for up to 2000 ms on the receive for each of the eight hosts, plus name lookup.
     * The caller is never told when every host failed, because the result then comes from
     * System.currentTimeMillis instead.
     */
    public static long currentNtpTime() {
        NtpClient client = new NtpClient();
        boolean result = client.queryServer(hostNist, 2000);

        if (!result) {
            result = client.queryServer(hostJp, 2000);
        }
        if (!result) {
            result = client.queryServer(hostCn, 2000);
        }
        if (!result) {
            result = client.queryServer(hostUs, 2000);
        }
        if (!result) {
            result = client.queryServer(hostSgp, 2000);
        }
        if (!result) {
            result = client.queryServer(hostKr, 2000);
        }
        if (!result) {
            result = client.queryServer(hostDe, 2000);
        }
        if (!result) {
            result = client.queryServer(hostPoolCn, 2000);
        }
        long time = -1l;
        if (result) {
            // server time at sync plus the monotonic time elapsed since then, in milliseconds
            time = client.getOffset() + (System.nanoTime() / 1000000l) - client.getLastSyncTime();
        } else {
            time = System.currentTimeMillis();
        }
        return time;
    }


    /**
     * Blocks like currentNtpTime and formats the result in GMT; format is a SimpleDateFormat
     * pattern, and an invalid pattern throws IllegalArgumentException.
     */
    public static String formatNtpTime(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(currentNtpTime());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }

    /**
     * Same as formatNtpTime but uses the device clock, so it never touches the network.
     */
    public static String formatGmtTime(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }

    /**
     * Uses the default time zone, unlike the two GMT methods above.
     */
    public static String formatCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS");
        return simpleDateFormat.format(new Date());    }

    /**
     * Formats an epoch-millisecond value with the same pattern and default zone as
     * formatCurrentTime.
     */
    public static String formatTimeMillis(long mills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS");
        return simpleDateFormat.format(new Date(mills));
    }


    /**
     * Holds the result of the last successful queryServer call; a failed call leaves the earlier
     * values as they were, so offset and lastSyncTime mean something only after some call has
     * returned true.
     */
    static class NtpClient {

        /**
         * Estimated server time, on the same millisecond scale as System.currentTimeMillis, at the
         * moment lastSyncTime was read.
         */
        private long offset;
        private long roundTripDelay;
        /**
         * System.nanoTime in milliseconds at the reply; only its difference from a later nanoTime
         * reading is meaningful.
         */
        private long lastSyncTime;

        public boolean queryServer(String hostName, int timeOutMills) {
            boolean result = false;
            try {
                DatagramSocket socket = new DatagramSocket();
                socket.setSoTimeout(timeOutMills);
                InetAddress address = InetAddress.getByName(hostName);
                // One 48-byte buffer serves for both request and reply, and the reply overwrites
                // it, so the reads below see the server's fields.
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
                buffer[0] = 0x1B;
                long requestTime = System.currentTimeMillis();
                long requestTicks = System.nanoTime() / 1000000L;
                // The request's field at offset 40 carries the local send time.
                writeTimestamp(buffer, 40, requestTime);
                socket.send(request);
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                // Blocks until a reply arrives or the socket timeout passes; the timeout throws,
                // and the method then returns false.
                socket.receive(response);
                long responseTicks = System.nanoTime() / 1000000L;
                // Arrival wall time comes from the monotonic elapsed time, so a change to the wall
                // clock during the wait does not skew it.
                long responseTime = requestTime + (responseTicks - requestTicks);
                socket.close();
                long originalTime = readTimestamp(buffer, 24);
                long receiveTime = readTimestamp(buffer, 32);
                long transmitTime = readTimestamp(buffer, 40);
                // Example: send at local 1000, server clock 100 ms ahead, 10 ms each way, no hold
                // on the server: original 1000, receive 1110, transmit 1110, responseTime 1020;
                // leg1 is 110 and leg2 is 90, their mean is 100, and offset is 1120, the server
                // time at arrival.
                long leg1 = receiveTime - originalTime;
                long leg2 = transmitTime - responseTime;
                // local response time corrected by the mean of both clock-offset legs
                offset = responseTime + (leg1 + leg2) / 2;
                lastSyncTime = responseTicks;
                // Local round trip minus the time the server held the request between receive and
                // transmit: 20 ms in the example above.
                roundTripDelay = (responseTicks - requestTicks) - (transmitTime - receiveTime);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        public long getOffset() {
            return offset;
        }

        public long getLastSyncTime() {
            return lastSyncTime;
        }


        /**
         * Reads four bytes big-endian as an unsigned 32-bit value. Each branch undoes Java's sign
         * extension: byte 0xFF reads as -1, and (-1 & 0x7F) + 0x80 gives 255. The parameter offset
         * hides the field of the same name.
         */
        private long readUInt32(byte[] buffer, int offset) {
            int b0 = buffer[offset];
            int b1 = buffer[offset + 1];
            int b2 = buffer[offset + 2];
            int b3 = buffer[offset + 3];
            if ((b0 & 0x80) == 0x80) {
                b0 = (b0 & 0x7F) + 0x80;
            }
            if ((b1 & 0x80) == 0x80) {
                b1 = (b1 & 0x7F) + 0x80;
            }
            if ((b2 & 0x80) == 0x80) {
                b2 = (b2 & 0x7F) + 0x80;
            }
            if ((b3 & 0x80) == 0x80) {
                b3 = (b3 & 0x7F) + 0x80;
            }
            long intValue = 0;
            intValue += ((long) b0) << 24;
            intValue += ((long) b1) << 16;
            intValue += ((long) b2) << 8;
            intValue += (long) b3;
            return intValue;
        }

        /**
         * Turns the 32-bit seconds and 32-bit fraction into milliseconds, removing the same
         * constant that writeTimestamp adds, so the two methods undo each other up to rounding; a
         * fraction of 0x80000000 gives 500 ms.
         */
        private long readTimestamp(byte buffer[], int offset) {
            long seconds = readUInt32(buffer, offset);
            long fraction = readUInt32(buffer, offset + 4);
            return ((seconds - 0x83AA7E80L) * 1000) + ((fraction * 1000L) / 0x100000000L);
        }


        /**
         * Writes milliseconds in the same 8-byte big-endian layout: 500 ms gives a fraction of 500
         * * 2^32 / 1000 = 0x80000000, and each cast keeps only the low byte of its shift.
         */
        private void writeTimestamp(byte buffer[], int offset, long systemTimeMills) {
            long seconds = systemTimeMills / 1000L;
            long fraction = (systemTimeMills - seconds * 1000) * 0x100000000L / 1000L;
            seconds += 0x83AA7E80L;
            buffer[offset++] = (byte) (seconds >> 24);
            buffer[offset++] = (byte) (seconds >> 16);
            buffer[offset++] = (byte) (seconds >> 8);
            buffer[offset++] = (byte) (seconds >> 0);
            buffer[offset++] = (byte) (fraction >> 24);
            buffer[offset++] = (byte) (fraction >> 16);
            buffer[offset++] = (byte) (fraction >> 8);
            // Set the lower 8-bits to a random value
            buffer[offset++] = (byte) (Math.random() * 255.0);
        }
    }


}
