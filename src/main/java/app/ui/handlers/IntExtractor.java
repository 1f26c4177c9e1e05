/*
 * Turns an object into an int for stream-style code: kind 2 reads the order of a UserRecord, and
 * every other kind unboxes an Integer.
 */
package app.ui.handlers;

import app.sync.dto.UserRecord;

import java.util.function.ToIntFunction;

public final class IntExtractor implements ToIntFunction
{
    public final int kind;

    @Override
    public final int applyAsInt (Object paramObject)
    {
        switch (kind)
        {
            case 0:
            {
                // A null element throws NullPointerException on unboxing, and an object of the
                // wrong class throws ClassCastException.
                Integer it = (Integer)paramObject;
                return it;
            }

            case 1:
            {
                Integer it = (Integer)paramObject;
                return it;
            }

            case 2:
            {
                UserRecord userRecord = (UserRecord)paramObject;
                return userRecord.order;
            }

            case 3:
            {
                Integer it = (Integer)paramObject;
                return it;
            }
        }

        Integer it = (Integer)paramObject;
        return it;
    }

    public IntExtractor (int kind)
    {
        this.kind = kind;
    }
}
