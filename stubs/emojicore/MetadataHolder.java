// Stands in for AndroidX emoji2's holder of the loaded metadata.
package emojicore;

public final class MetadataHolder {
    public final MetadataRepo repository;

    public MetadataHolder(MetadataRepo repository) {
        this.repository = repository;
    }
}
