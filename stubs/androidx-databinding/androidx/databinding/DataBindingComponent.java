/* Stand-in for androidx.databinding (data binding runtime): the component interface the generated bindings pass around. */
package androidx.databinding;

public interface DataBindingComponent {
}
