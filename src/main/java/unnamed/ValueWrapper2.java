/*
 * Abstract subclass of ValueWrapper that only passes its data to the parent constructor.
 */
package unnamed;

public abstract class ValueWrapper2<T> extends ValueWrapper<T> {
    public ValueWrapper2(T data) {
        super(data);
    }
}
