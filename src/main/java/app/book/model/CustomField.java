/*
 * Serializable holder for one custom field definition of a book detail. The constructor sets only
 * the definition, so value stays null until the caller copies it in from the book's values.
 */
package app.book.model;

import java.io.Serializable;

/**
 * One custom field of a book's detail (book_custom_field); value is filled from the book's
 * book_custom_field_value under the field's name.
 */
public class CustomField implements Serializable {
    public int companyId;
    public int fieldType;
    public String name;
    public String fieldProperty;
    public int fieldOrder;
    public int isSystem;
    public String value;

    public CustomField(int companyId, int fieldType, String name, String fieldProperty, int fieldOrder,
                       int isSystem) {
        this.companyId = companyId;
        this.fieldType = fieldType;
        this.name = name;
        this.fieldProperty = fieldProperty;
        this.fieldOrder = fieldOrder;
        this.isSystem = isSystem;
    }
}
