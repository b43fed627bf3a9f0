package unnamed;

/**
 * Processor's third source: reads an ad object's material JSON the way JsonCache does (the JSON field
 * that JsonFieldParser finds in its class hierarchy, kept in a small LRU store).
 */
public class ThirdTransformer extends JsonCache {
}
