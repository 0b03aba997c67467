/*
 * Stand-in for the third-party sound-wave encoder library (voice.*): the original plays the Wi-Fi
 * configuration as audio tones through AudioTrack. This one encodes the same way but plays silently.
 */
package voice.encoder;

/**
 * Plays one encoded message at a time on its own thread: onPlayStart, one silent tone per symbol
 * ({@link #TONE_MS} each), onPlayEnd. stop() cuts the current message short.
 */
public class VoicePlayer {

    public static final int TONE_MS = 10;

    private VoicePlayerListener listener;
    private int[] freqs = new int[0];
    private Thread playThread;
    private volatile boolean stopped;

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs == null ? new int[0] : freqs.clone();
    }

    public synchronized void play(final String text) {
        if (playThread != null && playThread.isAlive()) {
            return;
        }
        stopped = false;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                VoicePlayerListener l = listener;
                if (l != null) {
                    l.onPlayStart(VoicePlayer.this);
                }
                int symbols = text == null ? 0 : text.length();
                for (int i = 0; i < symbols && !stopped && freqs.length > 0; i++) {
                    try {
                        Thread.sleep(TONE_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (l != null) {
                    l.onPlayEnd(VoicePlayer.this);
                }
            }
        }, "VoicePlayer");
        playThread.start();
    }

    public synchronized void stop() {
        stopped = true;
        if (playThread != null) {
            playThread.interrupt();
        }
    }
}
