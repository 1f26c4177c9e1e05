package birthdays;

/**
 * Owner of ObjectFunction kind 17's rows (BirthdayRow). The kind only checks its operand's type;
 * the birthday screen (BirthdayListActivity) lists its rows with its own adapter.
 */
public class BirthdayListAdapter {
}
