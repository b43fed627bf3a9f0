package unnamed;

/**
 * Processor's first source: reads an ad object's material JSON the way JsonCache does (the JSON field
 * that JsonFieldParser finds in its class hierarchy, kept in a small LRU store).
 */
public class FirstTransformer extends JsonCache {
}
