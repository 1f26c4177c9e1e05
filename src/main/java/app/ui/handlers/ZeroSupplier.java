/*
 * Returns 0 on every call whatever the kind; both branches read the search screen's default mode
 * into a local before returning 0.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity;

import java.util.function.IntSupplier;

public final class ZeroSupplier implements IntSupplier {
    public final int kind;

    public ZeroSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getAsInt() {
        int mode;
        switch(this.kind){
            case 0: mode = SimpleElementsSearcherActivity.DEFAULT_MODE;
            return 0;
            default: mode = SimpleElementsSearcherActivity.DEFAULT_MODE;
            return 0;
        }
    }
}
