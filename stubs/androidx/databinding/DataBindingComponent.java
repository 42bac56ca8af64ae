package androidx.databinding;

/**
 * Stand-in for the data-binding compiler's generated DataBindingComponent. The app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
