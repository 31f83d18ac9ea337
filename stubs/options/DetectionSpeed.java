// Stand-in for the barcode scanner's detection speed option.
package options;

public enum DetectionSpeed {
    NO_DUPLICATES
}
