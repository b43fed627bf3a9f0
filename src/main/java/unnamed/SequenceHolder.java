/*
 * Holds one mutable long; volatile makes each write visible to other threads.
 */
package unnamed;

/**
 * 序列号持有者
 */
public class SequenceHolder {
	public volatile long sequenceNumber;

	public SequenceHolder(long sequenceNumber) {
		super();
		this.sequenceNumber = sequenceNumber;
	}
}
