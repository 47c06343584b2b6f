// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// per app (no served artifact holds it): the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
