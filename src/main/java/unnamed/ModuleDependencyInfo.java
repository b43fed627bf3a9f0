/*
 * Declares three non-null accessors that relate a module to other ModuleDescriptorImpl instances:
 * all dependencies, modules it is visible to and modules that expect it.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;

import org.jetbrains.annotations.NotNull;

public interface ModuleDependencyInfo {
    @NotNull
    List<ModuleDescriptorImpl> getAllDependencies();

    @NotNull
    Set<ModuleDescriptorImpl> getVisibleToModules();

    @NotNull
    List<ModuleDescriptorImpl> getExpectedByModules();

}
