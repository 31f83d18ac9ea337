// Stand-in for the Flutter engine's activity plug-in binding.
package binding;

public class ActivityBinding {
}
