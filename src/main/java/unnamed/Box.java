/*
 * Generic holder that pairs an int status code with an optional payload of any type, readable and
 * writable through public fields or accessors.
 */
package unnamed;

/**
 * 装箱类型实体
 *
 */
public class Box<T> {
    /**
     * 状态码
     */
    public int code;

    /**
     * 数据载物
     */
    public T payload;

    /**
     * 基础构造
     */
    public Box() {
    }

    /**
     * 仅状态码构造
     */
    public Box(int code) {
        // Delegates to the two-argument constructor, so a code-only box always starts with a null
        // payload.
        this(code, null);
    }

    /**
     * 状态码与数据构造
     */
    public Box(int code, T payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
