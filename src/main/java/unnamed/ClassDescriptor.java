/*
 * Combines the modifier, visibility, substitution and ad-config contracts, and adds an inner flag
 * and a non-null list of bidding configs.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor extends Modifiable, Visible, Substitutable<ClassDescriptor>, AdConfigProvider {
    boolean isInner();

    @NotNull
    List<BiddingConfig> getBiddingConfigs();
}
