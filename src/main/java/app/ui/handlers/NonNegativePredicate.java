/*
 * Tests whether an int is zero or greater. The kind passed to the constructor changes nothing,
 * since every branch of every method behaves the same.
 */
package app.ui.handlers;

import java.util.function.IntPredicate;

public final class NonNegativePredicate implements IntPredicate
{
    public final int kind;

    @Override
    public final IntPredicate and (IntPredicate other)
    {
        int kind = this.kind;

        switch (kind)
        {
            case 0:
            {
                // The default and evaluates other only when this test is true, so other never sees
                // a negative value.
                return IntPredicate.super.and(other);
            }

            case 1:
            {
                return IntPredicate.super.and(other);
            }
        }

        return IntPredicate.super.and(other);
    }

    @Override
    public final IntPredicate negate ()
    {
        int kind = this.kind;

        switch (kind)
        {
            case 0:
            {
                // The negated predicate is true exactly for values below zero.
                return IntPredicate.super.negate();
            }

            case 1:
            {
                return IntPredicate.super.negate();
            }
        }

        return IntPredicate.super.negate();
    }

    @Override
    public final IntPredicate or (IntPredicate other)
    {
        int kind = this.kind;

        switch (kind)
        {
            case 0:
            {
                // The default or evaluates other only when this test is false, that is, only for
                // negative values.
                return IntPredicate.super.or(other);
            }

            case 1:
            {
                return IntPredicate.super.or(other);
            }
        }

        return IntPredicate.super.or(other);
    }

    @Override
    public final boolean test (int value)
    {
        int kind = this.kind;

        switch (kind)
        {
            case 0:
            {
                // Example: test(0) and test(5) are true, while test(-1) and
                // test(Integer.MIN_VALUE) are false.
                boolean result = value>=0;
                return result;
            }

            case 1:
            {
                boolean result = value>=0;
                return result;
            }
        }

        boolean result = value>=0;
        return result;
    }

    public NonNegativePredicate (int kind)
    {
        this.kind = kind;
    }
}
