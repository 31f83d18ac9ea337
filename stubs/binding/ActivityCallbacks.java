// Stand-in for the share plug-in's activity callbacks bound to an activity binding.
package binding;

public class ActivityCallbacks {
    public ActivityCallbacks(ActivityBinding binding) {
    }
}
