// Stand-in for the obfuscated date-time library's immutable DateTime: hands on to java.util.Calendar.
package b.a.a;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class b_2 {
    private final long millis;

    public b_2() {
        this(System.currentTimeMillis());
    }

    public b_2(long millis) {
        this.millis = millis;
    }

    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private b_2 plus(int field, int amount) {
        Calendar c = calendar();
        c.add(field, amount);
        return new b_2(c.getTimeInMillis());
    }

    /** Milliseconds since the epoch. */
    public long a() {
        return millis;
    }

    public String a(String pattern) {
        return new SimpleDateFormat(pattern).format(calendar().getTime());
    }

    /** Month, 1 to 12. */
    public int e() {
        return calendar().get(Calendar.MONTH) + 1;
    }

    public int f() {
        return calendar().get(Calendar.DAY_OF_MONTH);
    }

    /** Start of this day. */
    public b_2 o_() {
        Calendar c = calendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new b_2(c.getTimeInMillis());
    }

    public b_2 a(int days) {
        return plus(Calendar.DAY_OF_MONTH, days);
    }

    public b_2 c(int days) {
        return plus(Calendar.DAY_OF_MONTH, -days);
    }

    public b_2 b(int hours) {
        return plus(Calendar.HOUR_OF_DAY, hours);
    }

    /** The same time on the given day of this year. */
    public b_2 d(int dayOfYear) {
        Calendar c = calendar();
        c.set(Calendar.DAY_OF_YEAR, dayOfYear);
        return new b_2(c.getTimeInMillis());
    }

    public boolean b(b_2 other) {
        return millis > other.millis;
    }

    public boolean c(b_2 other) {
        return millis < other.millis;
    }
}
