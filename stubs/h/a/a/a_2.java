/* Stand-in for the outside database library: a_2.a(config) opens (creating if needed) the SQLite database the config names. */
package h.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class a_2 {
    private final SQLiteDatabase database;

    private a_2(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens the database described by config. */
    public static a_2 a(a_3 config) {
        SQLiteDatabase db = config.context.openOrCreateDatabase(config.name, Context.MODE_PRIVATE, null);
        if (config.writeAheadLogging) {
            db.enableWriteAheadLogging();
        }
        return new a_2(db);
    }

    /** Database config: file name, write-ahead logging, context. */
    public static class a_3 {
        private String name;
        private boolean writeAheadLogging;
        private Context context;

        public a_3 a(String name) {
            this.name = name;
            return this;
        }

        public a_3 a(boolean writeAheadLogging) {
            this.writeAheadLogging = writeAheadLogging;
            return this;
        }

        public a_3 a(Context context) {
            this.context = context;
            return this;
        }
    }
}
