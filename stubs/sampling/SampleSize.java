// Stand-in for the streaming library's audio sample size enum.
package sampling;

public enum SampleSize { SND_8_BIT, SND_16_BIT }
