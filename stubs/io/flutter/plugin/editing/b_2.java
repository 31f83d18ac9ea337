// Stand-in for a Flutter engine editing-plugin interface; no member is called.
package io.flutter.plugin.editing;

public interface b_2 {
}
