/* Stand-in for the outside database library: Database.open(config) opens (creating if needed) the SQLite database the config names. */
package lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Database {
    private final SQLiteDatabase database;

    private Database(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens the database described by config. */
    public static Database open(Config config) {
        SQLiteDatabase db = config.context.openOrCreateDatabase(config.name, Context.MODE_PRIVATE, null);
        if (config.writeAheadLogging) {
            db.enableWriteAheadLogging();
        }
        return new Database(db);
    }

    /** Database config: file name, write-ahead logging, context. */
    public static class Config {
        private String name;
        private boolean writeAheadLogging;
        private Context context;

        public Config setName(String name) {
            this.name = name;
            return this;
        }

        public Config setWriteAheadLogging(boolean writeAheadLogging) {
            this.writeAheadLogging = writeAheadLogging;
            return this;
        }

        public Config setContext(Context context) {
            this.context = context;
            return this;
        }
    }
}
