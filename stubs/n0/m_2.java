// Stand-in for AndroidX core's MenuProvider.
package n0;

public interface m_2 {
}
