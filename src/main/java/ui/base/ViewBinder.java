/*
 * Attaches a model of type T, which must also be a LoadListener.
 */
package ui.base;

public interface ViewBinder<T extends LoadListener> {
    void attach(T model);
}
