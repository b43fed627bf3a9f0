/*
 * A Descriptor2 that also exposes its ad source, declared never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdSourceHolder extends Descriptor2 {

    @NotNull
    AdSource2 getSource();

}
