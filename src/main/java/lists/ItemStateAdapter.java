package lists;

/**
 * Owner of ObjectFunction kind 28's rows: patients that can be ticked (ValueMapper kind 2 rows). The kind only
 * checks its operand's type; no screen of the current program builds this list.
 */
public class ItemStateAdapter {
}
