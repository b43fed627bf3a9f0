/*
 * Narrows the chain link type from chainNext to providers, declared non-null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdChainProvider extends AdChainBase
{
    @Override
    @NotNull
    AdChainBase.ChainLink<? extends AdChainProvider> chainNext();
}
