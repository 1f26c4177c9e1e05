/*
 * Maps each int it receives to a new KindedItem, paired with the single TreatmentRecord fixed at
 * construction.
 */
package app.ui.handlers;

import app.sync.dto.TreatmentRecord;

import java.util.function.IntFunction;

public final class ItemFactory implements IntFunction
{
    public final TreatmentRecord treatment;

    public ItemFactory(final TreatmentRecord treatment) {
        super();
        this.treatment = treatment;
    }

    @Override
    public final Object apply(final int n) {
        return new KindedItem(n, this.treatment);
    }
}
