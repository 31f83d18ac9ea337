// Stand-in for the streaming library's microphone parameter check, asking Android's AudioRecord.
package validation;

import android.media.AudioFormat;
import android.media.AudioRecord;

import audioconfig.AudioConfig;

public class AudioValidator {
    public final AudioConfig config;

    public AudioValidator(AudioConfig config) {
        this.config = config;
    }

    public boolean isValid(int sampleRate, boolean stereo) {
        int channel = stereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        return AudioRecord.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }
}
