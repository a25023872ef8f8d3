/*
 * Generic callback that hands a listener a position and its item through ondel.
 */
package as.jeddahsoft.petroluser.interfaces;

public interface ItemClick<T> {
    void ondel(int pos, T item);
}
