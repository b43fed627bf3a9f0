package unnamed;

/** A message's payload wrapped for a retry ({@link StatEventHandler}): kind 1 marks a retried message. */
public class MessageWrapper {
    public int kind;
    public Object payload;
}
