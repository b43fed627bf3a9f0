package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KVariance

/** Info about type parameter. */
@SinceKotlin("1.1")
public interface TypeParameterInfo: KClassifier {
    /** Name of the type parameter */
    public val name: String

    /** Upper bounds of the type parameter */
    public val upperBounds: List<KType>

    /** Variance specified for given type parameter. */
    public val variance: KVariance

    /** Whether the type parameter is reified. */
    public val isReified: Boolean
}
