// Stand-in for the streaming library's microphone source settings.
package audioconfig;

public class AudioConfig {
    public boolean stereo;
    public Object validator;
    public int sampleRate;
}
