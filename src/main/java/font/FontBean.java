/*
 * Describes one font entry by path, size, title, type and in-use flag, with a status and a
 * progress value. The five-argument constructor starts at status 2 and moves to status 3 with
 * progress 100 when the cache check passes; any exception there is printed and leaves status 2.
 * The one-argument constructor builds an empty-path type-0 entry already at status 3, with
 * progress left at 0.
 */
package font;

import java.io.File;
import java.io.Serializable;

import app.fragments.CachePathUtil;

public class FontBean implements Serializable {
    public String path;
    public int type;
    public float size;
    public String title;
    public int status;
    public boolean inUse;
    public int progress;

    public FontBean(String path, float size, String title, int type, boolean inUse) {
        this.path = path;
        this.type = type;
        this.size = size;
        this.title = title;
        this.status = 2;
        this.inUse = inUse;
        // type 0 is ready at once; any other type only when its cached file exists
        switch (type) {
            default:
                try {
                    // The file name comes from path alone, so beans with equal paths check the
                    // same cached file.
                    File tempFile = CachePathUtil.getCacheFile(CachePathUtil.toFileName(path));
                    if (tempFile.exists()) {
                        this.status = 3;
                        this.progress = 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                this.status = 3;
                this.progress = 100;
                break;
        }
    }

    public FontBean(boolean inUse) {
        this.path = "";
        this.title = "";
        this.type = 0;
        this.inUse = inUse;
        this.status = 3;
    }

    @Override
    public String toString() {
        // Only type and inUse appear in the text form.
        return "FontBean{" +
                "type=" + type +
                ", inUse=" + inUse +
                '}';
    }
}
