// Stand-in for the support-library Fragment that ARouter's route compiler (arouter-compiler 1.5.2) looks up by name.
package android.support.v4.app;

/**
 * The route compiler resolves this type before it reads any route; AndroidX builds get it through jetifier.
 * No route of this app points at it.
 */
public class Fragment {
}
