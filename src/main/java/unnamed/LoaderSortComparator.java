package unnamed;

import java.util.Comparator;

/** Orders a position's listed candidates (AdLoaderSelector): the higher price first, then the higher priority. */
public final class LoaderSortComparator implements Comparator<AdConfig4> {
    @Override
    public int compare(AdConfig4 first, AdConfig4 second) {
        int byPrice = Double.compare(second.ecpm, first.ecpm);
        return byPrice != 0 ? byPrice : Integer.compare(first.priority, second.priority);
    }
}
