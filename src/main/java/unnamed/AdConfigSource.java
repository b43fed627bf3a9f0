/*
 * Extends three interfaces and adds one accessor returning a non-null AdConfig.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdConfigSource extends AdLoadable, MemberDescriptor, AdBiddable {

    @NotNull
    AdConfig getAdConfig();

}
