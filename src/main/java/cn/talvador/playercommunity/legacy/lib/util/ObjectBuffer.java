/*
 * Fixed-capacity list that, when full, keeps only its newest entries before adding more. add calls
 * compact, which at capacity slides the last keepCount entries to the front: with size 4 and
 * keepNum 2 holding a, b, c, d, adding e leaves c, d, e. indexOf searches live entries oldest
 * first.
 */
package cn.talvador.playercommunity.legacy.lib.util;

/*
 * 对象缓存,到达缓存长度后，
 * 自动清除部分数据
 */
public class ObjectBuffer {
    Object[] elements;
    int count;
    int keepCount;

    public ObjectBuffer(int size, int keepNum) {
        elements = new Object[size];
        if (keepNum < size) {
            keepCount = keepNum;
        } else {
            // A keep count not below the size falls back to half, so size 10 with keepNum 20 keeps
            // 5.
            keepCount = size / 2;
        }
    }

    // 缓冲区已满时，自动清除部分数据
    public void add(Object value) {
        compact();

        elements[count] = value;
        count++;
    }

    private void compact() {
        if (count == elements.length) {
            System.arraycopy(elements, count - keepCount, elements, 0, keepCount);
            count = keepCount;
        }
    }

    public int indexOf(Object obj) {
        Object[] objs = elements;
        int i = 0, size = count;
        if (size > 0) {
            if (obj != null) {
                while (i < size) {
                    if (obj.equals(objs[i])) {
                        return i;
                    }
                    i++;
                }
            } else {
                while (i < size) {
                    if (objs[i] == null) {
                        return i;
                    }
                    i++;
                }
            }
        }

        return -1;
    }
}
