/*
 * Stand-in for the third-party sound-wave encoder library (voice.*): the original plays the Wi-Fi
 * configuration as audio tones through AudioTrack. This one encodes the same way but plays silently.
 */
package voice.encoder;

public interface VoicePlayerListener {
    void onPlayStart(VoicePlayer player);

    void onPlayEnd(VoicePlayer player);
}
