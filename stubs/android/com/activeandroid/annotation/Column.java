// Stand-in for ActiveAndroid's @Column: a Model field stored as a column, with its constraints.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * Only three conflict actions exist in this stub, unlike ActiveAndroid, whose enum also has
     * ROLLBACK and FAIL.
     */
    enum ConflictAction { ABORT, IGNORE, REPLACE }

    enum ForeignKeyAction { NO_ACTION, CASCADE }

    String name();

    boolean unique() default false;

    boolean index() default false;

    /** Columns sharing a group name form one multi-column index. */
    String[] indexGroups() default {};

    /** Columns sharing a group name are unique together. */
    String[] uniqueGroups() default {};

    /** Conflict action of unique(), and of the unique groups onUniqueConflicts leaves out. */
    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    /** Conflict action per entry of uniqueGroups(). */
    ConflictAction[] onUniqueConflicts() default {};

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
