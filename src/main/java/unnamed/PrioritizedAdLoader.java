/*
 * Wraps an AdLoader so loaders can be sorted by weight, highest first. compareTo delegates to
 * comparePriority, and toString summarises the loader's source, position, ad type, source type and
 * load status.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 包装一个AdLoader，按权重排序
 */
public class PrioritizedAdLoader implements Comparable {

	public final AdLoader loader;

	public PrioritizedAdLoader(AdLoader loader) {
		super();
		this.loader = loader;
	}

	/**
	 * 按权重从高到低比较
	 */
	@Override
	public int compareTo(Object oo) {
		// The argument is cast unchecked, so comparing with anything other than a
		// PrioritizedAdLoader throws ClassCastException.
		long startTime = System.currentTimeMillis();
		int result = comparePriority((PrioritizedAdLoader) oo);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1750412822049L) {
			System.out.println(elapsed + "");
		}
		return result;
	}

	/**
	 * 按权重从高到低比较，权重相同的不同加载器不视为相等
	 */
	public int comparePriority(PrioritizedAdLoader z) {
		long startTime = System.currentTimeMillis();
		// Equality depends on the wrapped loader's identity, not its weight: only two wrappers
		// around the same loader return 0.
		if (loader == z.loader) {
			// Same loader
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412822049L) {
				System.out.println(elapsed + "");
			}
			return 0;
		}
		double weight = this.loader.getWeight();
		double otherWeight = z.loader.getWeight();
		// Higher weight sorts first. For example, weights 3.0 against 1.5 return -1, which puts
		// this wrapper ahead.
		if (weight > otherWeight) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412822049L) {
				System.out.println(elapsed + "");
			}
			return -1;
		} else if (weight < otherWeight) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412822049L) {
				System.out.println(elapsed + "");
			}
			return 1;
		} else {
			// Equal weights still return 1, so distinct loaders with the same weight are never
			// treated as duplicates, for example by a sorted set.
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412822049L) {
				System.out.println(elapsed + "");
			}
			return 1;
		}
	}

	@Override
	public String toString() {
		long startTime = System.currentTimeMillis();
		// Builds the text by appending each loader field after a resolved separator text, then
		// closing with a brace.
		String description = KeyedTextHelper.resolveText("");
		description += loader.getSourceName();
		description += KeyedTextHelper.resolveText("");
		description += loader.getPositionId();
		description += KeyedTextHelper.resolveText("");
		description += loader.getAdType();
		description += KeyedTextHelper.resolveText("");
		description += loader.getAdSource().getSourceType();
		description += KeyedTextHelper.resolveText("");
		description += loader.getLoadStatus();
		description += "}";
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1750412822049L) {
			System.out.println(elapsed + "");
		}
		return description;
	}
}
