/*
 * Exposes a shared static array holding one int constant.
 */
package resources.ids;

public abstract class ResourceIds
{
    public static final int[] ids = new int[]{2130969058};
}
