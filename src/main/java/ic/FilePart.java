/*
 * Holds one upload part in two final fields. The constructor stores the given byte array itself
 * and does not copy it.
 */
package ic;

/**
 * One file part of a multipart upload: the form field name and the bytes sent under it.
 */
public class FilePart {
    public final String name;
    public final byte[] data;

    public FilePart(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
