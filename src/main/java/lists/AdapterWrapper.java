package lists;

/**
 * Owner of ObjectFunction kind 19's rows: the contacts offered for import (ValueMapper kind 1 rows). The kind only
 * checks its operand's type; no screen of the current program builds this list.
 */
public class AdapterWrapper {
}
