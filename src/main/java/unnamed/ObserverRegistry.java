/*
 * Extends java.util.Observable and keeps its own list of registered observers, readable through
 * getObservers, alongside the base class's registrations. addObserver and deleteObservers update
 * both together. notifyObservers calls setChanged first, so each call reaches the observers,
 * whereas the base class sends nothing unless changed was set beforehand.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ObserverRegistry extends Observable {
    private final List<Observer> observers = new ArrayList<>();

    @Override
    public synchronized void addObserver(Observer o) {
        long spanStart = System.currentTimeMillis();
        super.addObserver(o);
        if (o == null) {
            long spanEnd = System.currentTimeMillis() - spanStart;
            if (spanEnd > 1750412822004L) {
                System.out.println(spanEnd + "ms)");
            }
            return;
        }
        // Keeps the list free of duplicates, in line with Observable ignoring an observer that is
        // already registered.
        if (!observers.contains(o)) {
            observers.add(o);
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412822004L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public synchronized void deleteObservers() {
        long spanStart = System.currentTimeMillis();
        super.deleteObservers();
        observers.clear();
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412822004L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void notifyObservers(Object data) {
        long spanStart = System.currentTimeMillis();
        // The base class clears the changed flag after notifying, so setting it on every call is
        // what lets repeated notifications through.
        setChanged();
        super.notifyObservers(data);
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412822004L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    public List<Observer> getObservers() {
        long spanStart = System.currentTimeMillis();
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412822004L) {
            System.out.println(spanEnd + "ms)");
        }
        // Returns the live internal list rather than a copy; changing it alters this list without
        // touching the Observable's own registrations.
        return observers;
    }
}
