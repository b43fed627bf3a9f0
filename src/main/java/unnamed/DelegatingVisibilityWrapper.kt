/*
 * Wraps a Visibility as a DescriptorVisibility, reusing its name and mapping its normalized form
 * back.
 */
package unnamed

abstract class DelegatingVisibilityWrapper(
  override val delegate: Visibility
) : DescriptorVisibility() {
  override val name: String
    get() = delegate.name

  override fun normalize(): DescriptorVisibility = VisibilityMapper.toDescriptorVisibility(delegate.normalize())
}
