package androidx.databinding;

/**
 * Stand-in for the data-binding compiler's output, which does not run in this build: the app
 * declares no binding adapters, so the component it generates has no members.
 */
public interface DataBindingComponent {
}
