/*
 * Runnable that later acts on one id against one of two targets, chosen by which constructor built
 * it.
 */
package ui.pager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

public final class DeferredPagerAction implements Runnable {
    public final int kind;
    public final int id;
    public final Object target;

    public DeferredPagerAction(SystemForegroundService systemForegroundService, int id) {
        // Kind 1 marks a SystemForegroundService target; run passes the id to its e.cancel.
        this.kind = 1;
        this.target = systemForegroundService;
        this.id = id;
    }

    public DeferredPagerAction(RecyclerView recyclerView, int id) {
        // Kind 0 marks a RecyclerView target; run passes the id to its j0.
        this.kind = 0;
        this.id = id;
        this.target = recyclerView;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final int id = this.id;
        final Object target = this.target;
        
        switch (kind) {
            case 0:
                // The cast matches the kind each constructor set, so target type and kind stay
                // paired.
                final RecyclerView rv = (RecyclerView) target;
                rv.j0(id);
                return;
            default:
                final SystemForegroundService sfs = (SystemForegroundService) target;
                sfs.e.cancel(id);
                return;
        }
    }
}
