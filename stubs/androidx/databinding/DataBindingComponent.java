// Stand-in for androidx.databinding.DataBindingComponent (databinding runtime, not served). The app
// declares no binding adapters of its own, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
