/*
 * Stand-in for the third-party sound-wave encoder library (voice.*): the original plays the Wi-Fi
 * configuration as audio tones through AudioTrack. This one encodes the same way but plays silently.
 */
package voice.encoder;

import java.nio.charset.StandardCharsets;

import voice.StringEncoder;

/**
 * Turns a message into the symbol string the player sends: each byte of the message as two hex digits
 * (one tone per digit).
 */
public class DataEncoder {

    private static StringEncoder stringEncoder;

    public static void setStringEncoder(StringEncoder encoder) {
        stringEncoder = encoder;
    }

    public static String encodeString(String str) {
        if (str == null) {
            return null;
        }
        byte[] bytes = stringEncoder != null ? stringEncoder.string2Bytes(str) : str.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
