package unnamed;

import androidx.room.Entity;

/**
 * One sign-in of a mail account as kept in the security table: ids count up across the days of one
 * fetch, and only the first sign-in of a day carries the day as its label.
 */
@Entity(tableName = "login_record", primaryKeys = {"accountId", "id"})
public class LoginRecord {
    public int id;
    public int accountId;
    public String label;
    public Long time;
    public String city;
    public long entrance;
    public String entranceName;
    public String device;

    public LoginRecord(int id, int accountId, String label, Long time, String city, long entrance, String entranceName,
                       String device) {
        this.id = id;
        this.accountId = accountId;
        this.label = label;
        this.time = time;
        this.city = city;
        this.entrance = entrance;
        this.entranceName = entranceName;
        this.device = device;
    }
}
