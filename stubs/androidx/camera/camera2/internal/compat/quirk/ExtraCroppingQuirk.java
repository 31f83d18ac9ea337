// Stand-in for CameraX's ExtraCroppingQuirk (a device quirk marker).
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraCroppingQuirk {}
