package com.nordaren.core.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

/**
 *
 * 录音器
 */
public class AudioRecorder {

    private AudioRecord recorder;			// 录音器
    private int bufferSize = 0;			// 缓冲区大小
    private int maxLevel = Short.MAX_VALUE;		// 最大音量
    private int volume = 0;				// 当前音量（最大100的百分比）
    private boolean initialized = false;	// 初始化状态

    private static boolean isEchoCancelerAvailable() {
        return android.media.audiofx.AcousticEchoCanceler.isAvailable();
    }

    private static boolean isNoiseSuppressorAvailable() {
        return android.media.audiofx.NoiseSuppressor.isAvailable();
    }

    /** Lookup table used to convert 16 bit audio samples to 8 bit audio samples (G.711 A-law of the magnitude >> 4, sign bit set) */
    private static char[] lookupTable = new char[2048];

    static {
        for (int i = 0; i < lookupTable.length; i++) {
            int segment = i < 16 ? 0 : 28 - Integer.numberOfLeadingZeros(i);
            int mantissa = segment == 0 ? i : (i >> (segment - 1)) & 0x0F;
            lookupTable[i] = (char) ((0x80 | segment << 4 | mantissa) ^ 0x55);
        }
    }

    public static int convertToEightBit(byte[] sixteenBitAudio, byte[] eightBitAudio) {
        final int length = sixteenBitAudio.length / 2;

        for (int counter = 0; counter < length; counter++) {
            // Convert to 16-bit signed int
            short packed = (short) (sixteenBitAudio[counter * 2 + 1] << 8 | (sixteenBitAudio[counter * 2] & 0xff));
            // Check sign
            char sign = packed < 0 ? (char) 0x7F : (char) 0xFF;
            // Take absolute value
            packed = packed < 0 ? (short) -packed : packed;
            // Clamp the value that overflowed on negation
            packed = packed == Short.MIN_VALUE ? Short.MAX_VALUE : packed;
            packed = (short) (packed >> 4);
            // Lookup in lookup table
            packed = (short) lookupTable[packed];
            // Apply sign
            packed &= sign;

            eightBitAudio[counter] = (byte) packed;
        }

        return length;
    }

    /**
     * Initialize the recorder
     */
    public void init() {
        if (!initialized) {
            initialized = true;

            try {
                bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                if (isEchoCancelerAvailable()) {
                    AcousticEchoCanceler.create(recorder.getAudioSessionId()).setEnabled(true);
                }
                if (isNoiseSuppressorAvailable()) {
                    NoiseSuppressor.create(recorder.getAudioSessionId()).setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Release the recorder
     */
    public void release() {
        if (initialized) {
            initialized = false;
            try {
                recorder.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启录音
     *
     * @return 1:成功。 -1:记录器未初始化。 -2:异常
     */
    public int startRecording() {
        if (!initialized) {
            return -1;
        }
        try {
            recorder.startRecording();

        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        return 1;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (!initialized) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read signed 16 bit audio and convert to 8 bit
     *
     * @return byte[] the next chunk of audio samples, or null if the recorder is not initialized
     */
    public byte[] readAudio() {

        if (!initialized) {
            return null;
        }

        byte[] sixteenBitAudio = new byte[bufferSize];
        byte[] eightBitAudio = new byte[sixteenBitAudio.length / 2];

        int bytesRead = 0;

        try {
            bytesRead = recorder.read(sixteenBitAudio, 0, bufferSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

        convertToEightBit(sixteenBitAudio, eightBitAudio);

        if (maxLevel != 0) {
            // Calculate the volume
            int current = 0;
            // Determine the number of channels from the recorder
            int channelCount = recorder.getChannelCount();
            int frames = bytesRead / (channelCount * 2);
            for (int frame = 0; frame < frames; frame++) {
                for (int channel = 0; channel < channelCount; channel++) {
                    int offset = (frame + channel) * 2;
                    // Extract the signed 16 bit value
                    int high = (sixteenBitAudio[offset + 1] & 0xFF) << 8;
                    short value = (short) (sixteenBitAudio[offset] & 0xFF | high);
                    if (value < 0) {
                        value = (short) -value;
                    }
                    // Grab the max value
                    current = Math.max(value, current);
                }
            }
            // Grab last measurement, and convert to percentage
            volume = Math.min(current, maxLevel) * 100 / maxLevel;
        }
        return eightBitAudio;
    }

    /**
     * Gets the last calculated volume level
     *
     * @return the volume level as a percentage between 0 and 100
     */
    public int getVolume() {
        return volume;
    }

}
