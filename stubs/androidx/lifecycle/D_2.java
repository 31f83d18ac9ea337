// Stand-in for an AndroidX lifecycle holder whose members no file uses.
package androidx.lifecycle;

public class D_2 {}
