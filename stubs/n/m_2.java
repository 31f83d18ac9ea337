// Stand-in for AppCompat's MenuBuilder (used only as a token here).
package n;

public class m_2 {
}
