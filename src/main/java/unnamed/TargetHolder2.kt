/*
 * Holds a Descriptor2 in a private property that no member of this class reads.
 */
package unnamed

class TargetHolder2(private val target: Descriptor2)
