/*
 * Serializable attachment record holding an id, a label and a url. Equality and hashing both use
 * exactly these three fields, null-safely, so equal attachments hash alike. OperateActivityInfo
 * compares its attachment arrays element by element through this equals.
 */
package cn.talvador.playercommunity.legacy.pojo;

import java.io.Serializable;

public class ActivityAttachment implements Serializable {
    public long id;
    public String label;
    public String url;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActivityAttachment that = (ActivityAttachment) o;

        if (id != that.id) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return !(label != null ? !label.equals(that.label) : that.label != null);

    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
