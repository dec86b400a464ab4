// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent): the app's instance binding adapters; this app declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
