/*
 * Typed declaration whose original is a DeclarationNode and whose ValueType is never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypedResource extends TypedDeclaration {

	@Override
	@NotNull
	DeclarationNode getOriginal();

	@NotNull ValueType getType();
}
