package lists;

/**
 * Owner of ObjectFunction kind 16's rows: a patient's appointments (TypedListItem type 2 rows). The kind only
 * checks its operand's type; no screen of the current program builds this list.
 */
public class AppointmentListAdapter {
}
