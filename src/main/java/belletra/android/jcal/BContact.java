package belletra.android.jcal;

/**
 * Contact with a birthday. The date fields are parsed from a "yyyy-MM-dd" string, e.g.
 * "1985-03-15" gives 1985, 3, 15.
 */
public class BContact {

	public String name;
	public String contactId;
	public String birthday;
	public int birthday_y;
	public int birthday_m;
	public int birthday_d;

	public BContact(String name, String contactId, String birthday) {
		this.name = name;
		this.contactId = contactId;
		this.birthday = birthday;
		String[] ymd = birthday.split("-", 0);
		// With fewer than three parts, or one of them not a number, all three fields become -1.
		if (ymd.length >= 3 && ymd[0].matches("\\d+") && ymd[1].matches("\\d+")
				&& ymd[2].matches("\\d+")) {
			this.birthday_y = Integer.parseInt(ymd[0]);
			this.birthday_m = Integer.parseInt(ymd[1]);
			this.birthday_d = Integer.parseInt(ymd[2]);

		} else {

			this.birthday_y = -1;
			this.birthday_m = -1;
			this.birthday_d = -1;

		}

	}
}
