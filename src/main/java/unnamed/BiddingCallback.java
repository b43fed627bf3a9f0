/*
 * Marks bidding callbacks as AdLifecycle types without adding members of its own.
 */
package unnamed;

public interface BiddingCallback extends AdLifecycle {}
