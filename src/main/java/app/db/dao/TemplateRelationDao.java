/*
 * Declares insert, lookup, and deletion by id or by book, classroom and template, for
 * TemplateRelation records.
 */
package app.db.dao;

import app.book.model.TemplateRelation;

public interface TemplateRelationDao {
    void insert(TemplateRelation relation);

    TemplateRelation getRelation(int bookId, int classroomId, int templateId);

    void deleteById(int id);

    void deleteRelation(int bookId, int classroomId, int templateId);
}
