// Stand-in for the barcode scanner's detection speed option.
package options;

public enum DetectionSpeed {
    NORMAL,
    NO_DUPLICATES
}
