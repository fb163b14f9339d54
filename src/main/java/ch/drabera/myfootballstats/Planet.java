package ch.drabera.myfootballstats;

/**
 * One entry of the matches list: its title "teamWinner:teamLooser" and the date that keys the
 * match in the database.
 */
public class Planet {

	private String name;

	private String date;

	public Planet(String name, String date) {
		this.name = name;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}
}
