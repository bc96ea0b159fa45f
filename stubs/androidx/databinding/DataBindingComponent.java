// Stand-in for the data binding runtime: the component interface the compiler generates (no instance adapters here, so it is empty).
package androidx.databinding;

public interface DataBindingComponent {
}
