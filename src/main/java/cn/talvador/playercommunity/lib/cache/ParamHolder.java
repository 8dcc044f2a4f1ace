/*
 * Holds the given values in order. get throws for an index outside 0 to size()-1, and values
 * returns the held array itself rather than a copy.
 */
package cn.talvador.playercommunity.lib.cache;

/**
 * Request parameters passed to a CacheKey as one argument instead of positional values.
 */
public class ParamHolder {
    private final Object[] values;

    public ParamHolder(Object... values) {
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }

    public Object[] values() {
        return values;
    }
}
