/*
 * Holds three objects and compares them field by field with equals, in order, so (a, b, c) does
 * not equal (b, a, c); an argument that is not a Triple is never equal.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

public class Triple {
    public Object first;
    public Object second;
    public Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof Triple) {
            object = (Triple)object;
            boolean result = equal;
            if (this.first.equals(((Triple)object).first)) {
                result = equal;
                if (this.second.equals(((Triple)object).second)) {
                    result = equal;
                    if (this.third.equals(((Triple)object).third)) {
                        result = true;
                    }
                }
            }
            return result;
        }
        return false;
    }
}
