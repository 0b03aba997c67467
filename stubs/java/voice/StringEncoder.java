/*
 * Stand-in for the third-party sound-wave encoder library (voice.*): the original plays the Wi-Fi
 * configuration as audio tones through AudioTrack. This one encodes the same way but plays silently.
 */
package voice;

/**
 * Converts between the text carried by the sound wave and its bytes.
 */
public interface StringEncoder {
    byte[] string2Bytes(String str);

    String bytes2String(byte[] bs, int off, int len);
}
