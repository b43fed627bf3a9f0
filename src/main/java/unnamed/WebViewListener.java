package unnamed;

/** The listener that a WebViewHolder keeps a weak reference to. */
public interface WebViewListener {
}
