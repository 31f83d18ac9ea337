// Stand-in for ML Kit's barcode source (the data behind a Barcode).
package barcode;

public interface BarcodeSource {
    String getRawValue();
}
