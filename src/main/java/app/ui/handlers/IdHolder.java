/*
 * Holds one int id, set once at construction and never changed afterwards.
 */
package app.ui.handlers;

public final class IdHolder {
    public final int id;
    public IdHolder(int id){
        this.id = id;
    }
}
