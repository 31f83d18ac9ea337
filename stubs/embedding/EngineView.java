// Stand-in for the Flutter engine's view (FlutterView): records the display features it is given.
package embedding;

import window.LayoutInfo;

public class EngineView {
    public LayoutInfo displayFeatures;

    public void setWindowInfoListenerDisplayFeatures(LayoutInfo layoutInfo) {
        this.displayFeatures = layoutInfo;
    }
}
