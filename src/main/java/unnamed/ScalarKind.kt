/*
 * Defines a sealed SerialKind with exactly four singleton variants, so a when over it can be
 * exhaustive.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
public sealed class ScalarKind : SerialKind() {
  public object VariantA : ScalarKind()
  public object VariantB : ScalarKind()
  public object VariantC : ScalarKind()
  public object VariantD : ScalarKind()
}
