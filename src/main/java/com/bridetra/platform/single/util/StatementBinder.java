package com.bridetra.platform.single.util;

import android.database.sqlite.SQLiteStatement;

public final class StatementBinder {
    private StatementBinder() {
    }

    /** 绑定字符串参数，null 绑定为 NULL。 */
    public static void bind(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
