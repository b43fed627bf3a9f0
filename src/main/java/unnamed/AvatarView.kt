/*
 * A page callback type that adds nothing to BaseCallback's default error handler.
 */
package unnamed

interface AvatarView : BaseCallback
